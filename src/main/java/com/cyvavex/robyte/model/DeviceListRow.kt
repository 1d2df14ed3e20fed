/*
 * Holds one device's display state for a list row. It derives up to two initials from the display
 * text and provides a data-binding adapter that turns raw icon bytes into an ImageView bitmap.
 */
package com.cyvavex.robyte.model

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.databinding.BindingAdapter

class DeviceListRow {
    var serial: String? = null
    var text: String? = null

    var initials: String? = null

    var ip: String? = null
    var iconData = byteArrayOf()
    var enabled = false

    var connected = true
    var isTv = false

    /**
     * Takes the first character of each of the first two non-blank words, so "Living  Room TV"
     * gives "LR". Requires text to be non-null, or the !! throws.
     */
    fun updateInitials() {
        val words = text!!.split(" ").toTypedArray()
        val initBuilder = StringBuilder(3)
        var count = 0
        var ind = 0
        while (ind < words.size && count < 2) {
            val word = words[ind]
            if (word.trim { it <= ' ' }.length > 0) {
                val initial = words[ind].substring(0, 1)
                initBuilder.append(initial)
                count++
            }
            ind++
        }
        initials = initBuilder.toString()
    }

    companion object {
        @JvmStatic
        @BindingAdapter("get_image")
        fun getImage(imageView: ImageView, iconBytes: ByteArray) {

            // An empty array leaves the view's current image untouched.
            if (iconBytes.size == 0) {
                return
            }

            val bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.size)
            imageView.setImageBitmap(bitmap)
        }

    }
}
