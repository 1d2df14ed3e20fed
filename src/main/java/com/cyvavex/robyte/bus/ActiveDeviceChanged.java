package com.cyvavex.robyte.bus;

/**
 * Event indicating the active device has changed.
 */
public class ActiveDeviceChanged {

}
