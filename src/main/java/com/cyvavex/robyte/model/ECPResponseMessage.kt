/*
 * Gson model of a response with a status and base64 content. It has helpers that decode that
 * content as an image or as UTF-8 text. Both helpers log and return null when decoding throws,
 * instead of passing the exception on.
 */
package com.cyvavex.robyte.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.google.gson.annotations.SerializedName
import java.nio.charset.StandardCharsets

data class ECPResponseMessage(
    val response: String,
    @SerializedName("response-id")
    val responseId: Int,
    val status: Int,
    @SerializedName("status-msg")
    val statusMessage: String,
    @SerializedName("content-data")
    val base64Data: String
) {
    fun decodedBitmap(): Bitmap? {
        // Gson may still leave the field null despite its declared type
        base64Data?.let {
            try {
                val bytes = Base64.decode(it, Base64.NO_WRAP)
                // BitmapFactory returns null when the bytes are not a decodable image, so the
                // result can be null even without an exception.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: Exception) {
                Log.e("ECP2Service", "Failed to decode bitmap", e)
            }
        }
        return null
    }

    fun decodedString(): String? {
        base64Data?.let {
            try {
                val bytes = Base64.decode(it, Base64.NO_WRAP)
                // Invalid UTF-8 sequences become replacement characters rather than raising an
                // exception.
                return String(bytes, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                Log.e("ECP2Service", "Failed to decode string", e)
            }
        }
        return null
    }
}
