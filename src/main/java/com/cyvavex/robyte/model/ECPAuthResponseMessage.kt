/*
 * Gson model for a challenge reply, mapping the hyphenated JSON keys onto Kotlin properties.
 */
package com.cyvavex.robyte.model

import com.google.gson.annotations.SerializedName

data class ECPAuthResponseMessage(
    val request: String,
    @SerializedName("request-id")
    val requestId: String,
    @SerializedName("param-response")
    val paramResponse: String
)
