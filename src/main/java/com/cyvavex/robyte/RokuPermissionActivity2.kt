/*
 * Shows the second permission screen, whose two labels switch to onboarding wording when
 * from_onboarding is true, and names the stored device whose serial matches the serial_number
 * extra. Continue opens a confirmation bottom sheet, while the help area first records
 * has_no_remote in shared preferences and then opens a no-remote sheet.
 */
package com.cyvavex.robyte

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.View
import com.cyvavex.robyte.contentprovider.StoredDevice
import com.cyvavex.robyte.databinding.ActivityRokuPermission2Binding
import androidx.fragment.app.FragmentActivity

class RokuPermissionActivity2 : FragmentActivity() {

    private lateinit var binding: ActivityRokuPermission2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRokuPermission2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.continueButton.setOnClickListener {
            val bottomSheetAreYouSure = BottomSheetAreYouSure()
            bottomSheetAreYouSure.show(this.supportFragmentManager, "BottomSheetAreYouSure")
        }

        binding.helpContainer.setOnClickListener {
            val sharedPreferences =
                getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("has_no_remote", true)
            // commit writes synchronously, so the flag is already stored when the sheet below is
            // shown.
            editor.commit()

            val bottomSheetNoRemote = BottomSheetNoRemote()
            bottomSheetNoRemote.show(this.supportFragmentManager, "BottomSheetNoRemote")
        }

        val fromOnboarding = intent.getBooleanExtra("from_onboarding", false)
        val serialNumber = intent.getStringExtra("serial_number")

        binding.text.text =
            getString(if (fromOnboarding) R.string.roku_permission_label_2_1_onboarding else R.string.roku_permission_label_2_1)
        binding.text2.text =
            getString(if (fromOnboarding) R.string.roku_permission_label_2_2_onboarding else R.string.roku_permission_label_2_2)

        // A null or empty serial skips the device lookup entirely and hides the device label.
        if (!serialNumber.isNullOrEmpty()) {

            // If the provider returns a null cursor, onCreate returns here, so the system-bar
            // layout flags at the end are never applied.
            val cursor: Cursor = contentResolver.query(
                StoredDevice.StoredDevices.CONTENT_URI, null,
                "serial = ?", arrayOf(serialNumber), null
            ) ?: return

            // When several rows share the serial, only the first row's name is shown; when none
            // match, the label is hidden.
            if (cursor.moveToFirst()) {
                binding.textDevice.text =
                    cursor.getString(cursor.getColumnIndex("name"))
            } else {
                binding.textDevice.visibility = View.GONE
            }
            cursor.close()
        } else {
            binding.textDevice.visibility = View.GONE
        }

        // Lay the content out behind the system bars.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}
