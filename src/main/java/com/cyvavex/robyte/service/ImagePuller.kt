/*
 * Downloads a stored device's icon in the background and saves the bytes into that device's row in
 * the stored-devices content provider. A coroutine reads icon_url, icon_data and ip for the
 * serial, closes the cursor, and downloads only when an ip and an icon path exist and no icon
 * bytes are stored yet.
 */
package com.cyvavex.robyte.service

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import com.cyvavex.robyte.contentprovider.StoredDevice
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImagePuller {

    fun pullImage(context: Context, serialNumber: String) {
        GlobalScope.launch {
            val uri = StoredDevice.StoredDevices.CONTENT_URI
            // sqlEscapeString quotes and escapes the serial, and the update below reuses this
            // selection so it writes the row that was read.
            val selection = "serial =  ${DatabaseUtils.sqlEscapeString(serialNumber)}"
            val cursor = context.contentResolver.query(uri, null, selection, null, null)
            if (cursor == null) {
                return@launch
            } else if (!cursor.moveToFirst()) {
                cursor.close()
                return@launch
            }

            val iconUrlIndex = cursor.getColumnIndex("icon_url")
            val logo = cursor.getString(iconUrlIndex)
            val imageData = cursor.getBlob(cursor.getColumnIndex("icon_data"))
            val ip = cursor.getString(cursor.getColumnIndex("ip"))
            cursor.close()
            if (ip.isNullOrEmpty()) {
                return@launch
            }

            // The icon is only fetched when none is stored yet
            if (imageData != null && imageData.isNotEmpty()) {
                return@launch
            }
            if (logo == null) {
                return@launch
            } else if (logo.isEmpty()) {
                return@launch
            }

            val urlStr = "http://${ip}:8060/${logo}"
            val url = URL(urlStr)

            val values = ContentValues()
            try {
                url.openStream().use {
                    values.put("icon_data", it.readBytes())
                }
                // Reached only after the whole stream is read, so a failed open or read goes to
                // the catch and nothing is written.
                context.contentResolver.update(uri, values, selection, null)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Shared instance used in place of creating new pullers.
         */
        val shared = ImagePuller()

    }
}
