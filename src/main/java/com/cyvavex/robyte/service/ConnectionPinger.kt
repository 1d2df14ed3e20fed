/*
 * Checks every few seconds whether the stored visible devices answer a device-info request on port
 * 8060. It tracks which IPs answered and which have had any result, and posts PingerUpdated on the
 * bus each time an IP enters or leaves the online set. A successful answer updates the device row,
 * may open the permission screen and may make that device active. If no visible device shows up
 * for more than 5 seconds, or Wi-Fi is off or not fully associated, it stops its timer and opens
 * LoadingActivity. Otherwise it starts RokuDiscoveryService on each tick. getInstance creates one
 * shared pinger and starts it.
 */
package com.cyvavex.robyte.service

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.util.Log
import android.widget.Toast
import com.cyvavex.robyte.BottomSheetAreYouSure
import com.cyvavex.robyte.LoadingActivity
import com.cyvavex.robyte.R
import com.cyvavex.robyte.RokuPermissionActivity1
import com.cyvavex.robyte.bus.Bus
import com.cyvavex.robyte.bus.PingerUpdated
import com.cyvavex.robyte.contentprovider.StoredDevice
import com.cyvavex.robyte.fragment.RemoteFragment
import com.cyvavex.robyte.model.ActiveDevice
import com.cyvavex.robyte.rest.RokuRestService
import com.cyvavex.robyte.rest.model.RokuDeviceInfo
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ConnectionPinger(private val context: Context) {

    /**
     * A new Timer replaces this one on each start(), because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    private var timer = Timer()

    /**
     * When the pinger started finding no visible device; set to null whenever a visible device
     * exists.
     */
    var startedLookingForDevice: Long? = null

    /**
     * Holds IPs whose latest request succeeded. A failure removes an IP only while Wi-Fi looks
     * connected, so losing Wi-Fi leaves the set unchanged.
     */
    val onlineDeviceIps = mutableSetOf<String>()

    /**
     * Holds IPs that have had at least one result counted, whether success or a failure while on
     * Wi-Fi. Nothing here ever removes an entry. It lets the device-switch check tell "tried and
     * offline" apart from "not tried yet".
     */
    val pingedDeviceIps = mutableSetOf<String>()

    companion object {
        var instance: ConnectionPinger? = null

        // Only the first call creates and starts the pinger, so the context passed on that call is
        // the one kept for good; later contexts are ignored.
        fun getInstance(context: Context): ConnectionPinger {
            instance?.let {
                return it
            }

            val pinger = ConnectionPinger(context)

            instance = pinger

            instance?.start()

            return pinger
        }
    }

    /**
     * Cancelling before replacing means repeated start() calls leave one running timer. The first
     * ping runs after 1000 ms, then every 5000 ms with a fixed delay between runs.
     */
    fun start() {
        timer.cancel()

        timer = Timer()

        timer.schedule(object : TimerTask() {
            override fun run() {
                ping()
            }
        }, 1000, 5000)
    }

    /**
     * After this the timer is dead; only start() resumes pinging.
     */
    fun stop() {
        timer.cancel()
    }

    /**
     * Requests are enqueued asynchronously, so their callbacks run after this method returns. The
     * onboarding decision below therefore depends only on the stored rows and Wi-Fi state, never
     * on this tick's answers. With changeDevice false, a device that answers never replaces the
     * active one.
     */
    fun ping(changeDevice: Boolean = true) {
        // If the provider returns no cursor, the tick ends with neither onboarding nor discovery.
        val cursor = context.contentResolver.query(
            StoredDevice.StoredDevices.CONTENT_URI,
            null,
            "visible = 1",
            null,
            null
        ) ?: return

        var onboard = false

        if (cursor.moveToFirst()) {
            // Any visible row resets the no-device clock.
            startedLookingForDevice = null

            do {
                val ip = cursor.getString(cursor.getColumnIndex("ip"))
                val nickname = cursor.getString(cursor.getColumnIndex("name"))
                val serialNumber = cursor.getString(cursor.getColumnIndex("serial"))
                val connectedOSVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"))
                val active = cursor.getInt(cursor.getColumnIndex("active")) == 1
                val notifiedBefore = cursor.getInt(cursor.getColumnIndex("notifiedNetworkSettings")) == 1

                val baseUrl = "http://$ip:8060/"

                // Each row gets a fresh client on every tick. A 5-second timeout can let a slow
                // request finish around the next tick.
                val httpClient = OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build()

                // Building the service sits inside try, so an ip that makes the base URL invalid
                // reaches the catch and counts as a failed ping.
                try {
                    val rokuRestService = Retrofit.Builder().baseUrl(baseUrl)
                        .addConverterFactory(SimpleXmlConverterFactory.create()).client(httpClient)
                        .build().create(RokuRestService::class.java)

                    rokuRestService.deviceInfo
                        .enqueue(object : Callback<RokuDeviceInfo> {
                            override fun onResponse(
                                call: Call<RokuDeviceInfo>,
                                response: Response<RokuDeviceInfo>
                            ) {
                                // Their device is online.
                                if (!onlineDeviceIps.contains(ip)) {
                                    onlineDeviceIps.add(ip)

                                    Bus.getBus().post(PingerUpdated())
                                }

                                val deviceInfo = response.body()

                                // The row, matched by serial, is updated only when the body and
                                // its isTV value are both non-null.
                                deviceInfo?.isTV?.let { isTV ->
                                    context.contentResolver.update(
                                        StoredDevice.StoredDevices.CONTENT_URI,
                                        ContentValues().apply {
                                            put("istv", isTV)
                                            put("softwareVersion", deviceInfo.softwareVersion)
                                        },
                                        "serial = ?",
                                        arrayOf(serialNumber)
                                    )

                                    var closedTooRecently = BottomSheetAreYouSure.isWithin5SecondsOfClosing()

                                    // The permission screen opens only when all these hold: no
                                    // permission screen is already open, the remote and remote
                                    // config are loaded, this row is active on a 14.1+ version,
                                    // the user wasn't notified before, and a sheet didn't close
                                    // too recently.
                                    if (!RokuPermissionActivity1.isPermissionOpen(context) && RemoteFragment.remoteLoaded
                                        && StoreService.getInstance(context).isRemoteConfigLoaded
                                        && active
                                        && ActiveDevice.is14Point1Plus(connectedOSVersion)
                                        && !notifiedBefore
                                        && !closedTooRecently
                                    ) {
                                        // The launch time is stored through
                                        // setPermissionClosedTime before the activity starts.
                                        BottomSheetAreYouSure.setPermissionClosedTime(Date().time)

                                        val permissionIntent = Intent(context, RokuPermissionActivity1::class.java)
                                        permissionIntent.putExtra("serial_number", serialNumber)

                                        context.startActivity(permissionIntent)
                                    }
                                }

                                val activeDevice = RokuChannelService.getActiveDevice(context)

                                // Switch to this device when there is no active device
                                // or the active one was pinged and is offline
                                if (changeDevice
                                    && (activeDevice == null || (!onlineDeviceIps.contains(activeDevice.ip)) && pingedDeviceIps.contains(activeDevice.ip))
                                ) {
                                    TVChannelChecker.instance.activateDevice(context, serialNumber)

                                    // The "$0" placeholder in the string resource is replaced with
                                    // the row's name, or removed if the name is null.
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.now_connected_to)
                                            .replace("$0", nickname ?: ""),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                // This is added after the switch check, so a device's own first
                                // answer never counts against it.
                                pingedDeviceIps.add(ip)
                            }

                            // A failure counts as offline only when Wi-Fi is enabled and the
                            // supplicant is COMPLETED. Without that check, leaving Wi-Fi would
                            // mark every device offline.
                            override fun onFailure(call: Call<RokuDeviceInfo>, t: Throwable) {
                                val wifiManager =
                                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                                val supposedToBeConnected = wifiManager != null
                                        && wifiManager.isWifiEnabled
                                        && wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED

                                if (!supposedToBeConnected) {
                                    return
                                }

                                if (onlineDeviceIps.contains(ip)) {
                                    onlineDeviceIps.remove(ip)

                                    Bus.getBus().post(PingerUpdated())
                                }

                                pingedDeviceIps.add(ip)
                            }
                        })
                } catch (e: Exception) {
                    val wifiManager =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    val supposedToBeConnected = wifiManager != null
                            && wifiManager.isWifiEnabled
                            && wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED

                    if (!supposedToBeConnected) {
                        // In this do-while, continue jumps to cursor.moveToNext(), so the
                        // remaining rows are still pinged.
                        continue
                    }

                    if (onlineDeviceIps.contains(ip)) {
                        onlineDeviceIps.remove(ip)

                        Bus.getBus().post(PingerUpdated())
                    }

                    pingedDeviceIps.add(ip)
                }
            } while (cursor.moveToNext())
        } else {
            // Set only on the first empty tick, so it keeps the earliest time.
            startedLookingForDevice = startedLookingForDevice ?: Date().time

            if (startedLookingForDevice != null) {
                Log.v("test", "No device found")
            }

            // Example: the first empty tick at t=0 and the next at about t=5000 don't pass the
            // strict > 5000 check, so onboarding usually waits until about t=10000. Even then it
            // happens only if remote config is loaded. The clock is cleared either way, so a fresh
            // count starts.
            startedLookingForDevice?.let { startedLookingForDevice ->
                if (Date().time - startedLookingForDevice > 5000) {
                    // Send to onboarding.
                    Log.v("test", "OK, Send to onboarding")

                    onboard = StoreService.getInstance(context).isRemoteConfigLoaded

                    this.startedLookingForDevice = null
                }
            }
        }

        cursor.close()

        // Even with visible devices, Wi-Fi being off or not COMPLETED forces onboarding, and the
        // no-device clock is cleared.
        if (!onboard) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                val connected = wifiInfo?.supplicantState == SupplicantState.COMPLETED

                if (!connected) {
                    // Send to onboarding.
                    startedLookingForDevice = null

                    onboard = true
                }
            } else {
                // Send to onboarding.
                startedLookingForDevice = null

                onboard = true
            }
        }

        // Stopping first keeps later ticks from launching LoadingActivity again; pinging resumes
        // only through start().
        if (onboard) {
            // Stop the pinging, because they're about to be onboarded
            stop()

            val loadingIntent = Intent(context, LoadingActivity::class.java)

            context.startActivity(loadingIntent)
        } else {
            val discoveryServiceIntent = Intent(context, RokuDiscoveryService::class.java)

            // On newer Android versions, startService throws IllegalStateException while the app
            // is in the background. That case is caught, so the tick just skips discovery.
            try {
                context.startService(discoveryServiceIntent)
            } catch (e: IllegalStateException) {
                // Ignore.
            }
        }
    }

}
