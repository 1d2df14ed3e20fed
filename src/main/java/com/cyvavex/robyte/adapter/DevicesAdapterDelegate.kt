/*
 * Callbacks for a device row's edit button and for a tap on the row.
 */
package com.cyvavex.robyte.adapter

import com.cyvavex.robyte.model.DeviceListRow

interface DevicesAdapterDelegate {
    fun edit(device: DeviceListRow)
    fun activate(device: DeviceListRow)
}
