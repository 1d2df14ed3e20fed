package com.cyvavex.robyte.bus;

/**
 * Event indicating AB Test variations have been loaded.
 */
public class ABTestVariationsLoaded {

}
