/*
 * Shows the first screen of a two-step permission flow and passes the serial_number extra it
 * received on to RokuPermissionActivity2 when continue is tapped. The companion helpers read the
 * single top task via ActivityManager.getRunningTasks(1) and compare its top activity's class name
 * against these screens and OnboardingActivity, so callers can check whether this flow is in the
 * foreground.
 */
package com.cyvavex.robyte

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.cyvavex.robyte.databinding.ActivityRokuPermission1Binding

class RokuPermissionActivity1 : Activity() {

    private lateinit var binding: ActivityRokuPermission1Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRokuPermission1Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // May be null when the extra is absent; it is forwarded unchanged, and the next screen
        // then hides its device label.
        val serialNumber = intent.getStringExtra("serial_number")

        binding.continueButton.setOnClickListener {
            val activityIntent = Intent(this, RokuPermissionActivity2::class.java)
            activityIntent.putExtra("serial_number", serialNumber)
            startActivity(activityIntent)
        }

        // Lay the content out behind the system bars.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    companion object {
        /**
         * True when the top activity is either permission screen, or OnboardingActivity while
         * onboardingIsOk is false; passing true leaves onboarding out of the match. Returns false
         * when no task or no top activity is reported.
         */
        fun isPermissionOpen(context: Context, onboardingIsOk: Boolean = false): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val runningTasks = manager.getRunningTasks(1)
            if (runningTasks.isEmpty()) return false
            val topActivity = runningTasks[0].topActivity
            if (topActivity != null) {
                Log.d("CurrentActivity", "Top activity is: " + topActivity.className)
                // && binds tighter than ||, so the onboarding test is the single term
                // (!onboardingIsOk && name matches), e.g. OnboardingActivity on top with
                // onboardingIsOk = true gives false.
                return (topActivity.className == RokuPermissionActivity1::class.java.name
                        || topActivity.className == RokuPermissionActivity2::class.java.name
                        || !onboardingIsOk && topActivity.className == OnboardingActivity::class.java.name)
            }
            return false
        }

        fun isOnboardingOpen(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val runningTasks = manager.getRunningTasks(1)
            if (runningTasks.isEmpty()) return false
            val topActivity = runningTasks[0].topActivity
            if (topActivity != null) {
                Log.d("CurrentActivity", "Top activity is: " + topActivity.className)
                return topActivity.className == OnboardingActivity::class.java.name
            }
            return false
        }
    }
}
