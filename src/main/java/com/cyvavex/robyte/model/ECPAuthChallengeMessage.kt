/*
 * Gson model for the challenge string read from the "param-challenge" field.
 */
package com.cyvavex.robyte.model

import com.google.gson.annotations.SerializedName

data class ECPAuthChallengeMessage(
    @SerializedName("param-challenge")
    val paramChallenge: String
)
