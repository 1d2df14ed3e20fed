/*
 * Fills a spinner with RokuChannel items, showing only each item's name in channel_spinner_layout
 * both when the spinner is closed and in its drop-down list.
 */
package com.cyvavex.robyte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvavex.robyte.R;

import java.util.ArrayList;

public class ChannelSelectionListAdapter extends ArrayAdapter<RokuChannel> {
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.channel_spinner_layout, null);
        }
        TextView tname = (TextView) convertView.findViewById(R.id.channelName);
        tname.setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.channel_spinner_layout, null);
        }
        TextView tname = (TextView) convertView.findViewById(R.id.channelName);
        tname.setText(getItem(position).getName());
        return convertView;
    }

    public ChannelSelectionListAdapter(Context context, int resource, ArrayList<RokuChannel> objects) {
        // Neither overridden view method uses the resource id passed here; both always inflate
        // channel_spinner_layout.
        super(context, resource, objects);
    }
}
