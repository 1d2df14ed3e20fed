package com.cyvavex.robyte.model

import java.net.URL

/**
 * The stored device marked active, as RokuChannelService.getActiveDevice reads it.
 */
class ActiveDevice(
    val url: URL,
    val serialNumber: String?,
    val ip: String,
    val name: String?,
    val isTv: Boolean,
    val hasTvChannels: Boolean,
    val softwareVersion: String?,
    val notifiedNetworkSettings: Boolean
) {

    fun is14Point1Plus(): Boolean = is14Point1Plus(softwareVersion)

    companion object {
        /**
         * True for software version 14.1 or later, e.g. "14.1.4", "15.0"; false for null or an
         * unreadable version.
         */
        @JvmStatic
        fun is14Point1Plus(version: String?): Boolean {
            val parts = version?.split(".") ?: return false
            // If the text before the first dot is not a number, e.g. "abc.1", the result is false.
            val major = parts[0].trim().toIntOrNull() ?: return false
            // A missing or unreadable minor counts as 0, so "15" is true while "14" and "14.x" are
            // false.
            val minor = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            return major > 14 || major == 14 && minor >= 1
        }
    }
}
