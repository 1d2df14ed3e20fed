package com.cyvavex.robyte.bus;

/**
 * Event indicating that the billing information has been refreshed.
 */
public class BillingRefreshed {
    
}
