/*
 * Shows each device as a list row with its name, its initials in a coloured circle, and a
 * highlight for the enabled device; the row's edit icon opens AddDeviceActivity. Rows are inflated
 * only when no recycled view is given, and their child views are cached in a RowTag. The row count
 * and row data come from items, which setItems() can replace. The edit handler reads the device
 * from mainActivity.getDevices() at the row's position rather than from items, so both lists must
 * share the same order.
 */
package com.cyvavex.robyte.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavex.robyte.AddDeviceActivity;
import com.cyvavex.robyte.MainActivity;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.model.DeviceListRow;

import java.util.List;

public class DeviceListAdapter extends ArrayAdapter<DeviceListRow> {
	
	protected int textViewResourceId;
	protected List<DeviceListRow> items;
	protected MainActivity mainActivity;

	public DeviceListAdapter(Context context, int textViewResourceId, List<DeviceListRow> objects, MainActivity mainActivity) {
		super(context, textViewResourceId, objects);
		// Kept separately from the superclass's copy; setItems() replaces only this reference, and
		// getCount() counts this list, so the rows follow it.
		this.items = objects;
		this.textViewResourceId = textViewResourceId;
		this.mainActivity = mainActivity;
	}

	/**
	 * Circle colours are picked by position modulo 6. For example, position 7 gives 7 % 6 = 1,
	 * which is "#e87147".
	 */
	protected String[] colors = {"#6fa120", "#e87147", "#109fd4", "#e84747", "#b42ad6", "#1ba385"};

	public View getView(final int position, View convertView, ViewGroup parent) {

		RowTag tag = null;

		// Inflates and caches child lookups only for a new row. A recycled view already carries
		// its RowTag.
		if(convertView == null){	
			final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate(textViewResourceId, parent, false);
			tag = new RowTag();
			tag.deviceName = (TextView) convertView.findViewById(R.id.device_name);
			tag.initials = (TextView) convertView.findViewById(R.id.device_initials);
			// Requires initials_container to be a LinearLayout whose background is a
			// GradientDrawable. setColor below changes that drawable directly.
			tag.initialsContainer = (GradientDrawable)((LinearLayout)convertView.findViewById(R.id.initials_container)).getBackground();
			tag.panel = (RelativeLayout)convertView.findViewById(R.id.device_list_row_panel);
			tag.editIcon = (ImageView)convertView.findViewById(R.id.edit_icon);
			convertView.setTag(tag);
		}

		final DeviceListRow row = items.get(position);
		TextView deviceName = ((RowTag) convertView.getTag()).deviceName;
		((RowTag) convertView.getTag()).editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The devices title is the shared element of the transition, under the name
				// "title".
				Pair pair = new Pair<>(mainActivity.findViewById(R.id.devices_title), "title");
				ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mainActivity, pair);
				Intent intent = new Intent(mainActivity, AddDeviceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", mainActivity.getDevices().get(position).getText());
				bundle.putString("serial", mainActivity.getDevices().get(position).getSerial());
				bundle.putString("ip", mainActivity.getDevices().get(position).getIp());
				bundle.putBoolean("isTv", mainActivity.getDevices().get(position).isTv());
				intent.putExtra("bundle", bundle);
				mainActivity.startActivity(intent, options.toBundle());
			}
		});
		if (row != null) {
			((RowTag) convertView.getTag()).deviceName.setText(row.getText());
			((RowTag) convertView.getTag()).initials.setText(row.getInitials());

			getContext().getResources().getDrawable(R.drawable.device_circle);
			GradientDrawable drawable = ((RowTag) convertView.getTag()).initialsContainer;
			drawable.setColor(Color.parseColor(colors[position % colors.length]));
			
			// The highlight appears only when the list has more than one row, so a single device
			// always gets a transparent background.
			if (row.isEnabled() && items.size()>1) {
				((RowTag) convertView.getTag()).panel.setBackgroundColor(getContext().getResources().getColor(R.color.device_row_selected));
			} else {
				((RowTag) convertView.getTag()).panel.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
			}
		}

		return convertView;

	}

	@Override
	public int getCount() {
		// Counts the adapter's own list, not the superclass's copy.
		return items.size();
	}

	public List<DeviceListRow> getItems() {
		return items;
	}

	/**
	 * Only the reference changes and nothing is redrawn here. The new rows appear when the list
	 * next asks for views, for example after notifyDataSetChanged().
	 */
	public void setItems(List<DeviceListRow> objects) {
		this.items = objects;
	}

	/**
	 * Caches one row's child views so that getView skips findViewById on reused rows.
	 */
	class RowTag {
		TextView deviceName;
		ImageView editIcon;
		TextView initials;
		GradientDrawable initialsContainer;
		RelativeLayout panel;
	}

}
