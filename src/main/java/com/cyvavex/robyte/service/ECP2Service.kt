/*
 * Keeps one WebSocket session to the active device, sends JSON requests over it and hands the JSON
 * replies to per-request callbacks on the main thread. connect opens the socket in CONNECTING
 * state, respondToAuthChallenge answers the device's notify challenge, and only a successful
 * authenticate reply sets OPEN and flushes the requests queued in the meantime. Each request takes
 * the next number from requestNumber and stores its callback under that number, and onMessage
 * finds the callback by the reply's responseId. A socket failure or close resets the numbering and
 * drops pending callbacks and queued requests, and a later send reconnects to lastConnectedIp.
 */
package com.cyvavex.robyte.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.squareup.otto.Subscribe
import com.cyvavex.robyte.bus.ActiveDeviceChanged
import com.cyvavex.robyte.bus.Bus
import com.cyvavex.robyte.bus.DevicesChanged
import com.cyvavex.robyte.model.ECPAuthChallengeMessage
import com.cyvavex.robyte.model.ECPAuthResponseMessage
import com.cyvavex.robyte.model.ECPBaseRequestMessage
import com.cyvavex.robyte.model.ECPLaunchChannelMessage
import com.cyvavex.robyte.model.ECPLaunchTvChannelMessage
import com.cyvavex.robyte.model.ECPRequestMessage
import com.cyvavex.robyte.model.ECPResponseMessage
import com.cyvavex.robyte.model.NullCall
import com.cyvavex.robyte.model.NullCallback
import com.cyvavex.robyte.rest.model.RokuDeviceInfo

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for every socket it opens, so callbacks from a replaced socket also arrive
 * here; onFailure and onClosed compare against the current webSocket to ignore them.
 */
class ECP2Service(private val context: Context): WebSocketListener() {

    /**
     * Rebuilt on every connect, so each session gets its own client.
     */
    private var client: OkHttpClient? = null
    var connectedSerialNumber: String? = null
    /**
     * Remembered by connect so that sendRequest and launchTvChannel can reconnect without a device
     * change.
     */
    private var lastConnectedIp: String? = null
    private var webSocket: WebSocket? = null
    /**
     * Starts CLOSED, so the first send before any device is active queues the request and tries to
     * reconnect.
     */
    private var socketState = WebSocketState.CLOSED
    /**
     * Requests made while the socket is not OPEN; flushed in order once authentication succeeds,
     * cleared on failure or close.
     */
    private val savedRequests: MutableList<ECPBaseRequestMessage> = ArrayList()
    /**
     * Int fields may arrive as JSON strings or numbers: "200" and 200 both give 200, and any other
     * JSON gives 0. A non-numeric string makes toInt throw NumberFormatException.
     */
    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, JsonDeserializer<Int> { json, _, _ ->
                if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
                    return@JsonDeserializer json.asString.toInt()
                } else {
                    return@JsonDeserializer if (json.isJsonPrimitive && json.asJsonPrimitive.isNumber) {
                        json.asInt
                    } else {
                        0
                    }
                }
            }).create()
    private val requestNumber: AtomicInteger = AtomicInteger(0)
    /**
     * Keyed by request number and matched against responseId in onMessage; concurrent because
     * onMessage and the main-thread removal touch it from different threads.
     */
    private val requestCallbacks: MutableMap<Int, Callback<ECPResponseMessage>> = ConcurrentHashMap()

    /**
     * Power is toggled in two round trips: query the device info, then send the opposite power key
     * once the reply arrives.
     */
    fun togglePower() {
        val rn = getRequestNumber()
        val message = ECPRequestMessage("query-device-info", rn.toString(), null, null)
        requestCallbacks[rn] = object : Callback<ECPResponseMessage> {
            override fun onFailure(call: Call<ECPResponseMessage>, t: Throwable) {
                Log.v("ECP2Service", "Failed to assess power status", t)
            }

            override fun onResponse(call: Call<ECPResponseMessage>, response: Response<ECPResponseMessage>) {
                val responseMessage:ECPResponseMessage? = response.body()
                // The reply body decodes to XML, which SimpleXML reads into RokuDeviceInfo; a
                // parse error only logs and sends no key.
                responseMessage?.decodedString()?.let {
                    val serializer: Serializer = Persister()
                    try {
                        val info = serializer.read(RokuDeviceInfo::class.java, it)
                        // Any powerMode other than exactly "PowerOn" counts as off, so an unknown
                        // mode sends PowerOn.
                        if (info.powerMode == "PowerOn") {
                            sendCommand("key-press", "PowerOff", null, NullCallback.nullCallback)
                        } else {
                            sendCommand("key-press", "PowerOn", null, NullCallback.nullCallback)
                        }
                    } catch (ex: Exception) {
                        Log.v("ECP2Service", "Failed to assess power status", ex)
                    }
                }
            }
        }
        sendRequest(message)
    }

    /**
     * With a null callback the request is still sent, but its reply is only logged as having no
     * callback.
     */
    fun sendCommand(command: String, param: String?, paramChannelId: String?, callback: Callback<ECPResponseMessage>?) {
        val rn = getRequestNumber()
        if (callback != null) {
            requestCallbacks[rn] = callback
        } else {
            Log.e("ECP2Service", "No Callback passed in")
        }
        val ecpRequestMessage: ECPRequestMessage = ECPRequestMessage(command, rn.toString(), param, paramChannelId)
        sendRequest(ecpRequestMessage)
    }

    fun launchChannel(channelId: String, callback: Callback<ECPResponseMessage>?) {
        val rn = getRequestNumber()
        if (callback != null) {
            requestCallbacks[rn] = callback
        }
        val ecpLaunchChannelMessage = ECPLaunchChannelMessage("launch", rn.toString(), channelId)
        sendRequest(ecpLaunchChannelMessage)
    }

    /**
     * Sends at once only when OPEN; otherwise the request is queued, and a CLOSED or FAILED socket
     * also triggers connect.
     */
    private fun sendRequest(ecpRequestMessage: ECPBaseRequestMessage) {
        if (socketState == WebSocketState.CONNECTING) {
            Log.e("ECP2Service", "Failed to send command, websocket connecting, saving for later")

            // A queued key-down becomes a key-press so it replays as one whole press; its matching
            // key-up is then dropped rather than queued.
            if (ecpRequestMessage is ECPRequestMessage && ecpRequestMessage.request == "key-down") {
                ecpRequestMessage.request = "key-press"
            } else if (ecpRequestMessage is ECPRequestMessage && ecpRequestMessage.request == "key-up") {
                return
            }

            savedRequests.add(ecpRequestMessage)
        } else if (socketState == WebSocketState.CLOSED || socketState == WebSocketState.FAILED) {
            Log.e("ECP2Service", "Failed to send command, websocket closed, saving for later and connecting")

            if (ecpRequestMessage is ECPRequestMessage && ecpRequestMessage.request == "key-down") {
                ecpRequestMessage.request = "key-press"
            } else if (ecpRequestMessage is ECPRequestMessage && ecpRequestMessage.request == "key-up") {
                return
            }

            savedRequests.add(ecpRequestMessage)
            lastConnectedIp?.let {
                connect(it)
            } ?: Log.e("ECP2Service", "Failed to open connection, we did not have a last connected IP")
        } else {
            // Sent as JSON through the same Gson that parses replies.
            val serializedMessage = gson.toJson(ecpRequestMessage)
            Log.v("ECP2Service", "Sending command $serializedMessage")
            webSocket?.send(serializedMessage)
        }
    }

    /**
     * Repeats the sendRequest state handling without the key rewriting, building the channel
     * parameter as a small JSON string, e.g. channelId 5 gives {"ch":"5"}.
     */
    fun launchTvChannel(channelId: String, callback: Callback<ECPResponseMessage>?) {
        val rn = getRequestNumber()
        if (callback != null) {
            requestCallbacks[rn] = callback
        }
        val ecpLaunchTvChannelMessage = ECPLaunchTvChannelMessage("launch", rn.toString(), "tvinput.dtv", "{\"ch\":\"$channelId\"}")

        if (socketState == WebSocketState.CONNECTING) {
            Log.e("ECP2Service", "Failed to send command, websocket connecting, saving for later")
            savedRequests.add(ecpLaunchTvChannelMessage)
        } else if (socketState == WebSocketState.CLOSED || socketState == WebSocketState.FAILED) {
            Log.e("ECP2Service", "Failed to send command, websocket closed, saving for later and connecting")
            savedRequests.add(ecpLaunchTvChannelMessage)
            lastConnectedIp?.let { connect(it) }
                    ?: Log.e("ECP2Service", "Failed to open connection, we did not have a last connected IP")
        } else {
            val serializedMessage = gson.toJson(ecpLaunchTvChannelMessage)
            Log.v("ECP2Service", "Sending command $serializedMessage")
            webSocket?.send(serializedMessage)
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Log.v("ECP2Service", "Message received $text")
        // Any text containing "notify" is treated as the authentication challenge; everything else
        // is parsed as a reply to a numbered request.
        if (text.contains("notify")) {
            val message = gson.fromJson(text, ECPAuthChallengeMessage::class.java)
            respondToAuthChallenge(message)
        } else {
            val message = gson.fromJson(text, ECPResponseMessage::class.java)
            // Callbacks run on the main looper, and the entry is removed there after it runs, so
            // each callback fires at most once.
            val handler = Handler(Looper.getMainLooper())
            requestCallbacks[message.responseId]?.let {
                handler.post {
                    // Only statuses 200 through 299 count as success; for example 401 reaches
                    // onFailure with the status and message in the Throwable.
                    if (message.status >= 200 && message.status < 300) {
                        it.onResponse(NullCall.nullCall, Response.success(message))
                    } else {
                        Log.v("ECP2Service", message.status.toString())
                        Log.e("ECP2Service", message.statusMessage)
                        it.onFailure(NullCall.nullCall, Throwable("Websocket command failed with ${message.status} - ${message.statusMessage}"))
                    }
                    requestCallbacks.remove(message.responseId)
                }
            } ?: Log.d("ECP2Service", "Unable to find callback for request ${message.responseId}")
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
        super.onFailure(webSocket, t, response)
        // A failure from a socket that connect() has already replaced is ignored.
        if (webSocket != this@ECP2Service.webSocket) {
            return
        }
        // Request numbers restart at 0 for each session, so callbacks held under old numbers are
        // dropped with it.
        requestNumber.set(0)
        requestCallbacks.clear()
        Log.v("ECP2Service", "WS failed", t)
        // Unlike CLOSED, FAILED also makes connect close the old socket before opening a new one.
        socketState = WebSocketState.FAILED
        savedRequests.clear()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Log.v("ECP2Service", "WS closed")
        // A close from a socket that connect() has already replaced belongs to the old session
        // and must not mark the new one CLOSED or drop its queue.
        if (webSocket != this@ECP2Service.webSocket) {
            return
        }
        requestNumber.set(0)
        requestCallbacks.clear()
        // connect() also sets CONNECTING before closing the old socket, so a close that arrives
        // while connecting is taken as the old socket's too.
        if (socketState == WebSocketState.CONNECTING) {
            //We are handling immediate closing of open socket, this callback is for the old closing socket
            return
        }
        socketState = WebSocketState.CLOSED
        savedRequests.clear()
    }

    /**
     * getAndIncrement returns the number before the increment, so the first request of a session
     * is 0.
     */
    private fun getRequestNumber(): Int = requestNumber.getAndIncrement()

    /**
     * The answer is the Base64 (NO_WRAP) SHA-1 of the challenge text followed by ecp2Key, sent as
     * an authenticate request with its own request number.
     */
    private fun respondToAuthChallenge(message: ECPAuthChallengeMessage) {
        val md = MessageDigest.getInstance("SHA-1")
        val toHash = message.paramChallenge + ecp2Key
        val hashed = Base64.encodeToString(md.digest(toHash.toByteArray()), Base64.NO_WRAP)
        val rn = getRequestNumber()

        val responseMessage = ECPAuthResponseMessage("authenticate", rn.toString(), hashed)
        val serializedMessage = gson.toJson(responseMessage)
        Log.v("ECP2Service", "Responding to challenge with $serializedMessage")
        requestCallbacks[rn] = object : Callback<ECPResponseMessage> {
            override fun onFailure(call: Call<ECPResponseMessage>, t: Throwable) {
                Log.e("ECP2Service", "Auth response failed", t)
                // After a rejected authenticate the socket stays FAILED, so the next send
                // reconnects.
                socketState = WebSocketState.FAILED
            }

            override fun onResponse(
                call: Call<ECPResponseMessage>,
                response: Response<ECPResponseMessage>
            ) {
                socketState = WebSocketState.OPEN
                // Iterates over a copy while sending the queued requests, then empties the queue.
                val dupSavedCopy = ArrayList<ECPBaseRequestMessage>(savedRequests)
                for (eachMessage in dupSavedCopy) {
                    val serialized = gson.toJson(eachMessage)
                    Log.v("ECP2Service", "Sending queued command $serialized")
                    webSocket?.send(serialized)
                }
                savedRequests.clear()
            }
        }
        // The callback is registered before sending, so a fast reply still finds it.
        webSocket?.send(serializedMessage)
    }

    /**
     * Bus events land here; the event payload is unused because the active device is read again.
     */
    @Subscribe
    fun handleDeviceChanged(ignored: ActiveDeviceChanged) {
        handleDeviceChange()
    }

    private fun handleDeviceChange() {
        val device = RokuChannelService.getActiveDevice(context)
        device?.let {
            // Reselecting the device that is already connected does nothing, which avoids a
            // needless reconnect.
            if (it.serialNumber == connectedSerialNumber) {
                Log.v("ECP2Service", "Device $connectedSerialNumber was already active")
                return
            }
            Log.v("ECP2Service", "Changing away from  $connectedSerialNumber")
            connectedSerialNumber = it.serialNumber
            // DevicesChanged is posted before connecting, once the serial number has been updated.
            Bus.getBus().post(DevicesChanged())
            Log.v("ECP2Service", "Turning on WS")
            connect(it.ip)
        }
    }

    private fun connect(ip: String) {
        // Any existing session is closed first; socketState is set to CONNECTING before close so
        // that onClosed treats the close as the old socket's.
        if (socketState == WebSocketState.OPEN || socketState == WebSocketState.CONNECTING || socketState == WebSocketState.FAILED) {
            Log.v("ECP2Service", "Websocket was already open, closing first")
            socketState = WebSocketState.CONNECTING
            // Close code 1000 is the WebSocket normal-closure code.
            webSocket?.close(/* code = */ 1000, /* reason = */ "")
        } else {
            socketState = WebSocketState.CONNECTING
        }
        lastConnectedIp = ip
        val request = Request.Builder()
                .url("ws://$ip:8060/ecp-session")
                .addHeader("Sec-WebSocket-Origin", "Android")
                .addHeader("Sec-WebSocket-Protocol", "ecp-2")
                .build()
        //Need to set the read timeout to 0 as this is a long lived connection and should be reused without having to reconnect.
        client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
        // The new socket becomes current before any callbacks for it arrive, so the comparisons in
        // onFailure and onClosed hold.
        webSocket = client!!.newWebSocket(request, this)
        client!!.dispatcher().executorService().shutdown()
    }

    companion object {
        var instance: ECP2Service? = null
        /**
         * Lazily creates one shared instance; a later call's context is ignored once it exists.
         */
        fun getInstance(context: Context): ECP2Service {
            if (instance != null) {
                return instance as ECP2Service
            }
            instance = ECP2Service(context)
            return instance as ECP2Service
        }

        var ecp2Key: String? = null
        var useEcp2: Boolean = false

        /**
         * True only when the flag is on and a non-empty key is set, since the challenge answer
         * needs the key.
         */
        fun shouldUseEcp2(): Boolean = useEcp2 && !ecp2Key.isNullOrEmpty()

        var tvTabAvailable: Boolean = false
    }

    enum class WebSocketState {
        CONNECTING,
        OPEN,
        CLOSED,
        FAILED
    }

    init {
        // Posted to the main looper, so bus registration and the first device check run after
        // construction, on the main thread.
        Handler(Looper.getMainLooper()).post {
            Bus.getBus().register(this)
            handleDeviceChange()
        }
    }
}
