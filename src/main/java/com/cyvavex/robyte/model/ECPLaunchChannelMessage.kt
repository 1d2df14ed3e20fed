/*
 * Request message whose channel id is serialized under "param-channel-id", next to the request
 * type and its id.
 */
package com.cyvavex.robyte.model

import com.google.gson.annotations.SerializedName

data class ECPLaunchChannelMessage(
    val request: String,
    @SerializedName("request-id")
    override var requestId: String,
    @SerializedName("param-channel-id")
    val channel: String
) : ECPBaseRequestMessage
