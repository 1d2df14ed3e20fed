/*
 * Marker event with no data, so its class alone is the signal.
 */
package com.cyvavex.robyte.bus

class SwipeSettingChanged {

}
