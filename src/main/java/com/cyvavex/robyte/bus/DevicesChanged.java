package com.cyvavex.robyte.bus;

/**
 * Event indicating the list of devices has been modified.
 */
public class DevicesChanged {

}
