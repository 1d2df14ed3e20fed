/*
 * Event type with no payload, so only its class tells subscribers anything.
 */
package com.cyvavex.robyte.bus

class AllPurchaseInfoLoaded {

}
