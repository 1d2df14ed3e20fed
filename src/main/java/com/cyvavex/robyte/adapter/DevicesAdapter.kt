/*
 * Shows a list of DeviceListRow items in a RecyclerView, one data-bound row each, and passes taps
 * on a row or its edit button to an optional delegate.
 */
package com.cyvavex.robyte.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvavex.robyte.databinding.DeviceRowBinding
import com.cyvavex.robyte.model.DeviceListRow

/**
 * dataSet is read by index on every bind and every click, so after it is replaced a notify call is
 * needed to keep the rows in step.
 */
class DevicesAdapter constructor(var dataSet: List<DeviceListRow>) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {
    var delegate: DevicesAdapterDelegate? = null
    /**
     * Holds whichever binding was inflated last, while each ViewHolder keeps its own binding for
     * binding and clicks.
     */
    private lateinit var binding: DeviceRowBinding

    class ViewHolder constructor(val binding: DeviceRowBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(device: DeviceListRow) {
            binding.device = device
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        binding = DeviceRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(dataSet[position])
        // Both listeners keep the position from bind time and look the row up in dataSet only when
        // tapped. If no delegate is set, a tap does nothing.
        viewHolder.binding.containerLayout.setOnClickListener {
            delegate?.activate(dataSet[position])
        }
        viewHolder.binding.editButton.setOnClickListener {
            delegate?.edit(dataSet[position])
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }
}
