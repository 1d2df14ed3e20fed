/*
 * Shows the channels stored for the active device in a grid and launches the one the user taps.
 * onCreateView binds the views, installs a ChannelAdapter with no cursor, fills it through
 * refreshChannels, starts RokuChannelService and registers on the Bus; onDestroyView unregisters
 * and closes the adapter's cursor. refreshChannels is the shared path: onStart and most bus
 * handlers call it to requery the content provider, swap the adapter's cursor, and switch between
 * the grid and the "no devices / no channels" panel. The spinner is shown only by the
 * LoadingChannelImage handler, and is hidden again by image refresh, an empty result, no device,
 * or onPause.
 */
package com.cyvavex.robyte.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.MainActivity;
import com.cyvavex.robyte.NullCallback;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.adapter.ChannelAdapter;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.ChannelImagesRefreshed;
import com.cyvavex.robyte.bus.ChannelsRefreshed;
import com.cyvavex.robyte.bus.DevicesChanged;
import com.cyvavex.robyte.bus.LoadingChannelImage;
import com.cyvavex.robyte.contentprovider.StoredChannel;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.StoreService;

public class ChannelFragment extends Fragment {
    @BindView(R.id.channel_grid)
    protected GridView grid;

    @BindView(R.id.spinner)
    protected ProgressBar spinner;

    @BindView(R.id.no_devices)
    protected ConstraintLayout noDevices;

    @BindView(R.id.no_devices_text)
    protected TextView noDevicesText;

    protected ChannelAdapter gridAdapter;

    /**
     * A launch happens only if channels are purchased or the trial has not expired; otherwise the
     * tap is ignored with no feedback. The cursor is moved to the tapped row, and its "number"
     * column is sent either through ECP2 or through the app's service call, whose response goes to
     * NullCallback.
     */
    @OnItemClick(R.id.channel_grid)
    protected void channelClicked(int position) {
        if (StoreService.getInstance(getActivity()).isChannelsPurchased() || !StoreService.getInstance(getActivity()).isTrialExpired(getActivity())) {
            RobyteAppSingleton.getSingleton(requireContext()).haptic(getView());
            Cursor cursor = gridAdapter.getCursor();
            cursor.moveToPosition(position);

            if (ECP2Service.Companion.shouldUseEcp2()) {
                String channelId = cursor.getString(cursor.getColumnIndex("number"));
                ECP2Service.Companion.getInstance(requireContext()).launchChannel(channelId, null);
            } else {
                RobyteAppSingleton.getSingleton(getActivity().getApplicationContext())
                        .getService()
                        .launchChannel(cursor.getString(cursor.getColumnIndex("number")))
                        .enqueue(new NullCallback());

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channels, container, false);
        ButterKnife.bind(this, v);

        // The adapter starts with a null cursor; refreshChannels just below supplies the first
        // one.
        gridAdapter = new ChannelAdapter(getActivity(), R.layout.channel_cell, null);
        grid.setAdapter(gridAdapter);

        refreshChannels();

        // start the RokuChannelService in case it isn't already running

        Intent myIntent = new Intent(getMainActivity(), RokuChannelService.class);

        // startService can throw IllegalStateException when the service cannot be started right
        // now, and catching it lets the view still be returned.
        try {
            getMainActivity().startService(myIntent);
        } catch (IllegalStateException e) {
            // Ignored; the service can't be started right now.
        }

        // Registration comes after the views are bound and first filled, so handlers never touch
        // unbound fields; the matching unregister is in onDestroyView.
        Bus.getBus().register(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bus.getBus().unregister(this);
        // onCreateView makes a new adapter, so the last cursor is closed with the view.
        if (gridAdapter.getCursor() != null) {
            gridAdapter.getCursor().close();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshChannels();
    }

    protected MainActivity getMainActivity() {
        return (MainActivity)getActivity();
    }

    /**
     * The query keeps rows whose serial matches the active device, drops rows typed "menu" but
     * keeps rows with a null type, and sorts them by sequence. The previous cursor is closed
     * before the new one is set, so repeated refreshes leave one open cursor. With no active
     * device the adapter keeps its old cursor and only the no-device message is shown.
     */
    protected void refreshChannels() {
        ActiveDevice device = RokuChannelService.getActiveDevice(getActivity());
        if (device != null) {
            String serial = device.getSerialNumber();
            Cursor cursor = getActivity().getContentResolver().query(StoredChannel.StoredChannels.CONTENT_URI,
                    null,
                    "serial = ? AND (type != ? OR type IS NULL)",
                    new String[] { serial, "menu" },
                    "sequence ASC");
            if (gridAdapter.getCursor() != null) {
                gridAdapter.getCursor().close();
            }
            gridAdapter.setCursor(cursor);
            // Zero rows shows the "no channels" text and hides the spinner; when rows exist, the
            // spinner's visibility is left as it was.
            if (cursor.getCount() > 0) {
                noDevices.setVisibility(View.GONE);
                grid.setVisibility(View.VISIBLE);
            } else {
                noDevicesText.setText(getString(R.string.no_channels_found));
                noDevices.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
            }

            gridAdapter.notifyDataSetChanged();
        } else {
            noDevicesText.setText(getString(R.string.no_device_found));
            noDevices.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        spinner.setVisibility(View.GONE);
    }

    /**
     * Each handler returns early when the fragment is detached, because refreshChannels needs
     * getActivity() for the content resolver and strings.
     */
    @Subscribe
    public void handleChannelsRefreshed(ChannelsRefreshed ev) {
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
    }

    @Subscribe
    public void handleActiveDeviceChanged(ActiveDeviceChanged ev) {
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
    }

    @Subscribe
    public void handleChannelImagesRefreshed(ChannelImagesRefreshed ev) {
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
        // These run after refreshChannels and override its choice, so the grid is shown even when
        // the query returned zero rows.
        noDevices.setVisibility(View.GONE);
        grid.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
    }

    @Subscribe
    public void imageLoadHandler(LoadingChannelImage imageEvent) {
        if (getActivity() == null) {
            return;
        }
        // While a channel image loads, both the grid and the empty panel are hidden behind the
        // spinner.
        noDevices.setVisibility(View.GONE);
        grid.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void devicesChanged(DevicesChanged ev) {
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
    }
}
