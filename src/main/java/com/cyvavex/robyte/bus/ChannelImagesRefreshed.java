package com.cyvavex.robyte.bus;

/**
 * Event indicating that channel images have been refreshed.
 */
public class ChannelImagesRefreshed {
}
