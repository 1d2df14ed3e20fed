/*
 * Event type with no fields, so subscribers react to its class alone.
 */
package com.cyvavex.robyte.bus

class RemoteConfigLoaded {

}
