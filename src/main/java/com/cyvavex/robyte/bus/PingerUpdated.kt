/*
 * Event with no payload, and DevicesFragment reloads its device list when one arrives.
 */
package com.cyvavex.robyte.bus

class PingerUpdated {

}
