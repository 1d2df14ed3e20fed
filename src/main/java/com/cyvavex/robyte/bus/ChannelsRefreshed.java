package com.cyvavex.robyte.bus;

/**
 * Event indicating that channels have been refreshed.
 */
public class ChannelsRefreshed {
}
