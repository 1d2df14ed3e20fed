/*
 * Like the channel request, but it adds a "param-params" string that Gson sends alongside the
 * channel id under hyphenated keys.
 */
package com.cyvavex.robyte.model

import com.google.gson.annotations.SerializedName

data class ECPLaunchTvChannelMessage(
    val request: String,
    @SerializedName("request-id")
    override var requestId: String,
    @SerializedName("param-channel-id")
    val channel: String,
    @SerializedName("param-params")
    val params: String
) : ECPBaseRequestMessage
