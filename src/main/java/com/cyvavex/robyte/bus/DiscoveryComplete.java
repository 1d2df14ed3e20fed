package com.cyvavex.robyte.bus;

/**
 * Event indicating that device discovery has completed.
 */
public class DiscoveryComplete {

}
