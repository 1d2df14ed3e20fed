/*
 * Runs a discovery pass on create and again on each search-again tap, updating an icon, the status
 * text and the retry button's visibility. Every exit goes through returnIfActive, which is checked
 * on resume and on each DiscoveryComplete, DevicesChanged or ActiveDeviceChanged event. It leaves
 * only when RokuChannelService reports an active device. The bus registration made in onCreate
 * lasts until onDestroy, so events are also handled while the screen is paused.
 */
package com.cyvavex.robyte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.DevicesChanged;
import com.cyvavex.robyte.bus.DiscoveryComplete;
import com.cyvavex.robyte.databinding.OnboardingAddDeviceToolbarBinding;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.RokuDiscoveryService;

/**
 * Finds a device by discovery, or by IP through ConnectManuallyActivity, and returns to
 * MainActivity as soon as a stored device is active.
 */
public class OnboardingActivity extends Activity {

    /**
     * Read by search() and discoveryComplete, but no findViewById in this class assigns it.
     */
    protected ImageView image;

    private TextView text;

    private View searchAgainButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_onboarding);
        // Must run before search() below, which uses image.
        ButterKnife.bind(this);

        OnboardingAddDeviceToolbarBinding.bind(findViewById(R.id.toolbar)).title
                .setText(R.string.onboarding_find_title);
        text = findViewById(R.id.text);
        searchAgainButton = findViewById(R.id.searchAgainButton);
        searchAgainButton.setOnClickListener(v -> search());
        findViewById(R.id.connectByIpButton).setOnClickListener(
                v -> startActivity(new Intent(this, ConnectManuallyActivity.class)));

        // Registered before the first search starts, so the result posted when discovery ends
        // reaches discoveryComplete.
        Bus.getBus().register(this);
        search();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a device added by ConnectManuallyActivity while this screen was paused.
        returnIfActive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getBus().unregister(this);
    }

    private void search() {
        image.setImageResource(android.R.drawable.ic_menu_search);
        text.setText(R.string.onboarding_find_searching);
        searchAgainButton.setVisibility(View.GONE);
        startService(new Intent(this, RokuDiscoveryService.class));
    }

    /**
     * Goes back to the main screen when a device is active; false while none is.
     */
    private boolean returnIfActive() {
        // The isFinishing check stops a second launch when two events arrive after this screen has
        // already finished, such as DevicesChanged followed by ActiveDeviceChanged.
        if (isFinishing() || RokuChannelService.getActiveDevice(this) == null) {
            return false;
        }
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already below this screen
        // instead of stacking a new one.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
        return true;
    }

    @Subscribe
    public void discoveryComplete(DiscoveryComplete event) {
        // If the search activated a device, this screen leaves instead of showing the no-device
        // state.
        if (!returnIfActive()) {
            image.setImageResource(android.R.drawable.ic_dialog_alert);
            text.setText(R.string.onboarding_find_none);
            searchAgainButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void devicesChanged(DevicesChanged event) {
        returnIfActive();
    }

    @Subscribe
    public void activeDeviceChanged(ActiveDeviceChanged event) {
        returnIfActive();
    }
}
