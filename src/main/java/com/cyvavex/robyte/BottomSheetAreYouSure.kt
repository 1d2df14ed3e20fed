package com.cyvavex.robyte

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvavex.robyte.contentprovider.StoredDevice
import com.cyvavex.robyte.databinding.BottomSheetConfirmSetupBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Date

/**
 * Last step of the permission flow: continue marks the active device as notified, so the flow is
 * not shown for it again, and closes the flow; back only closes the sheet.
 */
class BottomSheetAreYouSure : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BottomSheetConfirmSetupBinding.inflate(inflater, container, false)

        binding.backButton.setOnClickListener { dismiss() }

        binding.continueButton.setOnClickListener {
            val activity = requireActivity()
            // Every row with active = "1" is marked, not one chosen by serial.
            activity.contentResolver.update(
                StoredDevice.StoredDevices.CONTENT_URI,
                ContentValues().apply { put("notifiedNetworkSettings", 1) },
                "active = ?",
                arrayOf("1")
            )
            // Starts the 5-second window that isWithin5SecondsOfClosing checks.
            setPermissionClosedTime(Date().time)

            // Clears both permission screens off the task, back to the main screen.
            startActivity(
                Intent(activity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            activity.finish()
        }

        return binding.root
    }

    companion object {
        /**
         * When the permission flow was last opened or closed; ConnectionPinger does not open it
         * again within 5 seconds of that.
         */
        private var closedTime: Long? = null

        /**
         * False when no time was set or it was reset to null. For example, closed at 10000 ms
         * gives true up to 14999 ms and false from 15000 ms.
         */
        fun isWithin5SecondsOfClosing(): Boolean {
            val time = closedTime ?: return false
            return Date().time - time < 5000
        }

        /**
         * Null clears the window. The value lives in the process only and is gone when the process
         * ends.
         */
        fun setPermissionClosedTime(time: Long?) {
            closedTime = time
        }
    }
}
