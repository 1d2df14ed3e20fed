/*
 * Finds out whether the active device has TV channels, stores the answer as has_tv_channels in the
 * stored-devices provider, and posts TVChannelsUpdated when it differs from the flag the active
 * device already held. getChannels fetches the list one of two ways: through the ECP2Service
 * query-tv-channels-ex command, whose decoded XML is parsed into TVChannels and handed to the
 * callback as a success response, or through a Retrofit call to the device URL. activateDevice
 * marks one serial active and every other row inactive, starts RokuChannelService, then runs the
 * channel check and posts ActiveDeviceChanged.
 */
package com.cyvavex.robyte.service

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.util.Log
import com.cyvavex.robyte.bus.ActiveDeviceChanged
import com.cyvavex.robyte.bus.Bus
import com.cyvavex.robyte.bus.TVChannelsUpdated
import com.cyvavex.robyte.contentprovider.StoredDevice
import com.cyvavex.robyte.model.ActiveDevice
import com.cyvavex.robyte.model.ECPResponseMessage
import com.cyvavex.robyte.rest.RokuRestService
import com.cyvavex.robyte.rest.model.TVChannels
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Timeout
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class TVChannelChecker {

    fun checkForChannels(context: Context) {
        // No request is made unless the TV tab is available, and the check also stops when there
        // is no active device.
        if (!ECP2Service.tvTabAvailable) {
            return
        }
        val activeDevice = RokuChannelService.getActiveDevice(context) ?: return
        val callback = object : Callback<TVChannels> {
            override fun onResponse(call: Call<TVChannels>, response: Response<TVChannels>) {
                val channels = response.body()
                val values = ContentValues()
                // A null body or null channel list counts as size 0, so only a non-empty list
                // stores 1; three channels give 1, an empty body gives 0.
                val hasChannels = if (channels?.channels?.size ?: 0 > 0) 1 else 0
                values.put("has_tv_channels", hasChannels)
                context.contentResolver.update(
                    StoredDevice.StoredDevices.CONTENT_URI,
                    values, "serial =  ${DatabaseUtils.sqlEscapeString("${activeDevice.serialNumber}")}", null
                )
                // activeDevice was read before the request, so the event fires only on a change; a
                // device that held false and now stores 1 posts it.
                if (hasChannels != if (activeDevice.hasTvChannels) 1 else 0) {
                    Bus.getBus().post(TVChannelsUpdated())
                }
            }

            // Failures are only logged, and the stored flag keeps its previous value.
            override fun onFailure(call: Call<TVChannels>, throwable: Throwable) {
                Log.e("TVChannelChecker", "Failed to fetch channels", throwable)
            }
        }

        getChannels(context, callback, activeDevice)
    }

    /**
     * Setting this serial active and then clearing every other serial leaves only rows with this
     * serial active.
     */
    fun activateDevice(context: Context, serialNumber: String) {
        val activeValues = ContentValues()
        activeValues.put("active", 1)
        context.contentResolver.update(
            StoredDevice.StoredDevices.CONTENT_URI,
            activeValues, "serial = ${DatabaseUtils.sqlEscapeString(serialNumber)}", null
        )

        val inactiveValues = ContentValues()
        inactiveValues.put("active", 0)
        context.contentResolver.update(
            StoredDevice.StoredDevices.CONTENT_URI,
            inactiveValues, "serial !=  ${DatabaseUtils.sqlEscapeString(serialNumber)}", null
        )

        // A failure to start the service is printed and does not stop the channel check or the
        // event below.
        try {
            context.startService(Intent(context, RokuChannelService::class.java))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Called after the active flags are written, so the check looks up the active device after
        // the change.
        checkForChannels(context)
        Bus.getBus().post(ActiveDeviceChanged())
    }

    companion object {
        /**
         * Shared instance callers use instead of constructing their own.
         */
        val instance = TVChannelChecker()

        /**
         * Both paths report to the same callback, so the caller handles channels the same way
         * whichever source answered.
         */
        fun getChannels(
            context: Context,
            callback: Callback<TVChannels>,
            device: ActiveDevice
        ) {
            if (ECP2Service.shouldUseEcp2()) {
                ECP2Service.getInstance(context)
                    .sendCommand("query-tv-channels-ex", null,null, object : Callback<ECPResponseMessage> {
                        override fun onResponse(
                            call: Call<ECPResponseMessage>,
                            response: Response<ECPResponseMessage>
                        ) {
                            val body = response.body()
                            val decoded = body?.decodedString()
                            // A missing body or a null decoded string ends here with a log; the
                            // callback is not called, so nothing is stored.
                            if (decoded == null) {
                                Log.e(
                                    "TVChannelChecker",
                                    "Failed to fetch channels, list was empty"
                                )
                                return
                            }

                            try {
                                // Simple XML's Persister parses the decoded text; a parse error
                                // goes to the catch and the callback is not called.
                                val serializer: Serializer = Persister()
                                val readValue = serializer.read(TVChannels::class.java, decoded)
                                // The parsed value is passed as Response.success so the callback
                                // receives it as it would a network reply; checkForChannels reads
                                // only the response body.
                                callback.onResponse(object: Call<TVChannels> {
                                    override fun clone(): Call<TVChannels> {
                                        TODO("Not yet implemented")
                                    }

                                    override fun execute(): Response<TVChannels> {
                                        TODO("Not yet implemented")
                                    }

                                    override fun isExecuted(): Boolean {
                                        TODO("Not yet implemented")
                                    }

                                    override fun cancel() {
                                        TODO("Not yet implemented")
                                    }

                                    override fun isCanceled(): Boolean {
                                        TODO("Not yet implemented")
                                    }

                                    override fun request(): Request {
                                        TODO("Not yet implemented")
                                    }

                                    override fun timeout(): Timeout {
                                        TODO("Not yet implemented")
                                    }

                                    override fun enqueue(callback: Callback<TVChannels>) {
                                        TODO("Not yet implemented")
                                    }

                                }, Response.success(readValue))
                            } catch (fetchEx: Exception) {
                                Log.e("TVChannelChecker", "Failed to fetch channels", fetchEx)
                            }
                        }

                        override fun onFailure(
                            call: Call<ECPResponseMessage>,
                            throwable: Throwable
                        ) {
                            Log.e("TVChannelChecker", "Failed to fetch channels", throwable)
                        }
                    })
            } else {
                // Connect and read each time out after 5 seconds on this direct request to the
                // device.
                val okhttpClient: OkHttpClient = OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build()
                try {
                    // The device URL is the base URL for getTvChannels, and enqueue delivers the
                    // result to the callback asynchronously; an exception while building, such as
                    // an invalid base URL, is ignored and the callback is never called.
                    Retrofit.Builder().baseUrl(device.url.toString())
                        .addConverterFactory(SimpleXmlConverterFactory.create())
                        .client(okhttpClient)
                        .build()
                        .create(RokuRestService::class.java)
                        .getTvChannels()
                        .enqueue(callback)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
