/*
 * Lists the stored visible devices, lets the user activate, edit or add one, and keeps the list
 * current. Every refresh path ends in updateDevices, which rebuilds the shared devices list from
 * the content provider and tells the adapter to redraw. It runs when the view is created, on
 * resume, after an activation, and on three bus events. The fragment acts as the adapter's
 * delegate and stays registered on the bus only while its view exists.
 */
package com.cyvavex.robyte.fragment

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.otto.Subscribe
import com.cyvavex.robyte.AddDeviceActivity
import com.cyvavex.robyte.MainActivity
import com.cyvavex.robyte.adapter.DevicesAdapter
import com.cyvavex.robyte.adapter.DevicesAdapterDelegate
import com.cyvavex.robyte.bus.ActiveDeviceChanged
import com.cyvavex.robyte.bus.Bus
import com.cyvavex.robyte.bus.DevicesChanged
import com.cyvavex.robyte.bus.PingerUpdated
import com.cyvavex.robyte.contentprovider.StoredDevice
import com.cyvavex.robyte.databinding.FragmentDevicesBinding
import com.cyvavex.robyte.model.DeviceListRow
import com.cyvavex.robyte.service.ConnectionPinger
import com.cyvavex.robyte.service.ECP2Service
import com.cyvavex.robyte.service.ModelNameResolver
import com.cyvavex.robyte.service.TVChannelChecker

open class DevicesFragment : Fragment(), DevicesAdapterDelegate {
    private lateinit var binding: FragmentDevicesBinding

    /**
     * The adapter holds this same list instance, so updateDevices clears and refills it in place.
     */
    private val devices: MutableList<DeviceListRow> = ArrayList()
    private val adapter = DevicesAdapter(devices)

    /**
     * Opens AddDeviceActivity filled in from the row, with the bundle attached under the extra key
     * "bundle".
     */
    override fun edit(device: DeviceListRow) {
        val context = binding.root.context
        val i = Intent(context, AddDeviceActivity::class.java)
        val b = Bundle()
        b.putString("name", device.text)
        b.putString("serial", device.serial)
        b.putString("ip", device.ip)
        b.putBoolean("isTv", device.isTv)
        i.putExtra("bundle", b)
        startActivity(i, b)
    }

    /**
     * Does nothing if the fragment is detached. A row with no serial is not activated, but the
     * list still reloads so the enabled flags are refreshed.
     */
    override fun activate(device: DeviceListRow) {
        val activity: FragmentActivity = getActivity() ?: return
        val serial: String? = device.serial
        if (serial != null) {
            TVChannelChecker.instance.activateDevice(activity, serial)
        }
        updateDevices()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDevicesBinding.inflate(inflater)

        binding.manuallyAddBtn.setOnClickListener {
            startActivity(Intent(requireActivity(), AddDeviceActivity::class.java))
        }

        binding.recyclerView.adapter = adapter;
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        adapter.delegate = this
        // Fills the list before first display. onResume reloads it again, so changes made in
        // AddDeviceActivity appear on return.
        updateDevices()

        // Registers on every view creation, and onDestroyView unregisters.
        Bus.getBus().register(this)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.getBus().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updateDevices()
    }
    
    /**
     * Rebuilds devices from the rows where visible = 1. If the fragment is detached or the query
     * gives no cursor, the current list is kept unchanged.
     */
    protected fun updateDevices() {
        if (getActivity() == null) {
            return
        }

        val uri: Uri = StoredDevice.StoredDevices.CONTENT_URI
        val cursor: Cursor? = requireActivity().getContentResolver().query(uri, null, "visible = 1", null, null)
        if (cursor == null) {
            return
        }

        // The list is cleared only once a cursor is in hand, so a failed query never empties the
        // screen.
        devices.clear()
        if (cursor.moveToFirst()) {
            do {
                val row = DeviceListRow()
                row.text = cursor.getString(cursor.getColumnIndex("name"))
                val model: String? = cursor.getString(cursor.getColumnIndex("model"))
                val modelNumber: String? = cursor.getString(cursor.getColumnIndex("model_number"))
                var friendlyName: String? = cursor.getString(cursor.getColumnIndex("friendly_name"))
                // A missing or empty friendly name falls back to the name resolved from the model
                // and model number.
                if (friendlyName == null || friendlyName.isEmpty()) {
                    friendlyName = ModelNameResolver.resolveModelName(model, modelNumber)
                }
                // Model-based initials are used only when the stored name still equals the
                // friendly name. For example, name "X" with friendly name "X" takes the model
                // initials. A user-chosen name takes updateInitials from its own text, and so does
                // a model for which initialsForModel returns null.
                val initials: String? = if (row.text.equals(friendlyName)) ModelNameResolver.initialsForModel(model, modelNumber) else null
                if (initials != null) {
                    row.initials = initials
                } else {
                    row.updateInitials()
                }
                row.serial = cursor.getString(cursor.getColumnIndex("serial"))
                // In ECP2 mode a row is enabled only if its serial matches the connected serial
                // the service reports, and a missing service instance counts as no connection.
                // Otherwise the stored active column must equal 1.
                if (ECP2Service.shouldUseEcp2()) {
                    val connectedSerial: String? = ECP2Service.instance?.connectedSerialNumber
                    row.enabled = connectedSerial != null && connectedSerial == row.serial
                } else {
                    row.enabled = 1 == cursor.getInt(cursor.getColumnIndex("active"))
                }
                row.ip = cursor.getString(cursor.getColumnIndex("ip"))
                row.isTv = 1 == cursor.getInt(cursor.getColumnIndex("istv"))
                val iconData: ByteArray? = cursor.getBlob(cursor.getColumnIndex("icon_data"))
                // A null blob becomes an empty array, so iconData is never null.
                row.iconData = iconData ?: byteArrayOf()

                // Online state is checked against the pinger's set of online IPs, and only when
                // the host is MainActivity. Otherwise connected keeps the default from
                // DeviceListRow.
                val activity: MainActivity? = requireActivity() as? MainActivity
                if (activity != null) {
                    val pinger: ConnectionPinger = ConnectionPinger.getInstance(activity)
                    row.connected = pinger.onlineDeviceIps.contains(row.ip)
                }
                devices.add(row)
            } while (cursor.moveToNext())
        }

        cursor.close()

        // dataSet is already this list. The full notify rebinds every row because rows were
        // rebuilt in place.
        adapter.dataSet = devices
        adapter.notifyDataSetChanged()
    }

    /**
     * Otto event bus subscribers: refresh the list when devices might have changed.
     */
    @Subscribe
    fun devicesChanged(event: DevicesChanged) {
        updateDevices()
    }

    @Subscribe
    fun pingerUpdated(event: PingerUpdated) {
        // Recomputes each row's connected flag from the pinger's current online IPs.
        updateDevices()
    }

    @Subscribe
    fun activeDeviceChanged(event: ActiveDeviceChanged) {
        // Recomputes the enabled flags after the active device changes.
        updateDevices()
    }
}
