/*
 * One request shape for several commands, where paramKey and channel may be null. Gson's default
 * serializer leaves null fields out of the JSON.
 */
package com.cyvavex.robyte.model

import com.google.gson.annotations.SerializedName

data class ECPRequestMessage(
    var request: String,
    @SerializedName("request-id")
    override var requestId: String,
    @SerializedName("param-key")
    val paramKey: String?,
    @SerializedName("param-channel-id")
    val channel: String?
) : ECPBaseRequestMessage
