/*
 * Shared contract that lets request messages of different shapes expose a mutable request id.
 */
package com.cyvavex.robyte.model

interface ECPBaseRequestMessage {
    var requestId: String
}
