/*
 * Shows the active box's TV channels as a list, marks the one it reports as playing, and sends
 * channel up and down keys. onStart and both bus events call refreshChannels. It asks
 * TVChannelChecker for the channel list, stores the reply in the adapter, and only then asks the
 * REST service for the active channel, so the marker lands on the new list. Replies arrive after
 * the fact, so each callback checks the activity and binding first. showChannels picks between the
 * list and the no-antenna panel from the adapter's count.
 */
package com.cyvavex.robyte.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.FAQActivity;
import com.cyvavex.robyte.MainActivity;
import com.cyvavex.robyte.NullCallback;
import com.cyvavex.robyte.R;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.adapter.ChannelListAdapter;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.TVChannelsUpdated;
import com.cyvavex.robyte.databinding.FragmentTvBinding;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.rest.model.ActiveTvChannel;
import com.cyvavex.robyte.rest.model.TVChannel;
import com.cyvavex.robyte.rest.model.TVChannels;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.StoreService;
import com.cyvavex.robyte.service.TVChannelChecker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The TV tab: the active box's TV channels with the active one marked, channel up/down, and the
 * no-antenna panel when the box lists no channels.
 */
public class TVFragment extends Fragment {
    /**
     * Set in onCreateView and nulled in onDestroyView; the network callbacks test it before
     * touching any view.
     */
    protected FragmentTvBinding binding;
    protected ChannelListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTvBinding.inflate(inflater, container, false);

        // Starts with no channels and is filled only by refreshChannels.
        adapter = new ChannelListAdapter(getActivity(), R.layout.channel_list_row,
                R.layout.active_channel_list_row, new ArrayList<>(), null);
        binding.contentListView.setAdapter(adapter);
        // The position is an index into the adapter, read back in channelClicked.
        binding.contentListView.setOnItemClickListener((parent, view, position, id) -> channelClicked(position));

        binding.channelUp.setOnClickListener(v -> sendKey("ChannelUp"));
        binding.channelDown.setOnClickListener(v -> sendKey("ChannelDown"));
        binding.helpButton.setOnClickListener(v -> startActivity(new Intent(requireActivity(), FAQActivity.class)));

        // With the adapter still empty, this shows the no-antenna panel until the first reply
        // arrives.
        showChannels();
        // Registered only once the binding exists, because the handlers reach showChannels, which
        // reads the binding.
        Bus.getBus().register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before the binding is dropped stops bus events from reaching a fragment
        // with no view.
        Bus.getBus().unregister(this);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the list is fetched again whenever the tab comes
        // back.
        refreshChannels();
    }

    /**
     * Launching a TV channel needs the TV purchase; without it the store opens instead.
     */
    protected void channelClicked(int position) {
        // The launch goes ahead when the TV purchase is owned or the trial has not expired;
        // otherwise this method does nothing.
        if (StoreService.getInstance(requireContext()).isTvPurchased()
                || !StoreService.getInstance(requireContext()).isTrialExpired(getActivity())) {
            RobyteAppSingleton.getSingleton(requireContext()).haptic(getView());
            TVChannel channel = (TVChannel) adapter.getItem(position);
            // Launches over ECP2 when that switch is on, otherwise through the REST service, whose
            // reply NullCallback receives.
            if (ECP2Service.Companion.shouldUseEcp2()) {
                ECP2Service.Companion.getInstance(requireContext()).launchTvChannel(channel.getNumber(), null);
            } else {
                RobyteAppSingleton.getSingleton(requireContext().getApplicationContext())
                        .getService()
                        .launchTvChannel(null, null, channel.getNumber())
                        .enqueue(new NullCallback());
            }
            // Marks the tapped channel at once, without waiting for the box; a later
            // refreshActiveChannel can move the marker.
            adapter.setActiveChannel(channel);
            adapter.notifyDataSetChanged();
        }
    }

    protected void sendKey(String key) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.sendKeyPress(key, null, null);
        }
    }

    /**
     * Asks the active box for its channels, then for its active channel.
     */
    protected void refreshChannels() {
        final ActiveDevice device = RokuChannelService.getActiveDevice(getActivity());
        // With no active box, nothing is fetched: the list and marker are cleared, so showChannels
        // brings up the no-antenna panel.
        if (device == null) {
            adapter.setChannels(new ArrayList<>());
            adapter.setActiveChannel(null);
            showChannels();
            return;
        }
        TVChannelChecker.Companion.getChannels(requireContext(), new Callback<TVChannels>() {
            @Override
            public void onResponse(Call<TVChannels> call, Response<TVChannels> response) {
                TVChannels body = response.body();
                // The reply can arrive after the fragment is detached or its view is gone.
                if (getActivity() == null || binding == null) {
                    return;
                }
                // In Retrofit an error response has a null body, so it is treated like a box with
                // no channels and shows the panel.
                adapter.setChannels(body != null && body.getChannels() != null ? body.getChannels() : new ArrayList<>());
                showChannels();
                refreshActiveChannel();
            }

            @Override
            public void onFailure(Call<TVChannels> call, Throwable t) {
                // On failure the previous list stays on screen unchanged.
                Log.e("TVFragment", "Failed to fetch channels", t);
            }
        }, device);
    }

    protected void refreshActiveChannel() {
        RobyteAppSingleton.getSingleton(requireContext().getApplicationContext())
                .getService()
                .getActiveChannel()
                .enqueue(new Callback<ActiveTvChannel>() {
                    @Override
                    public void onResponse(Call<ActiveTvChannel> call, Response<ActiveTvChannel> response) {
                        ActiveTvChannel active = response.body();
                        // A missing body leaves the current marker where it is.
                        if (getActivity() == null || binding == null || active == null) {
                            return;
                        }
                        adapter.setActiveChannel(active.getChannel());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<ActiveTvChannel> call, Throwable t) {
                        Log.e("TVFragment", "Failed to fetch active channel", t);
                    }
                });
    }

    /**
     * The list when there are channels, the no-antenna panel when there are none.
     */
    protected void showChannels() {
        // For example, zero channels make noAntenna VISIBLE and the list GONE; one or more reverse
        // that.
        boolean empty = adapter.getCount() == 0;
        binding.noAntenna.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.contentListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void handleTVChannelsUpdated(TVChannelsUpdated updated) {
        // Bus events can arrive while the fragment is detached, and refreshChannels needs a
        // context.
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
    }

    @Subscribe
    public void handleActiveDeviceChanged(ActiveDeviceChanged changed) {
        if (getActivity() == null) {
            return;
        }
        refreshChannels();
    }
}
