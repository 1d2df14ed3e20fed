/*
 * Settings screen fragment. Three checkboxes mirror SwipeMode, WifiLocked and SoundEnabled in
 * shared preferences, and each change is committed, logged as an analytics event and, for swipe
 * and sound, passed on through the Bus or the app singleton. The store banner hides once
 * StoreService reports everything purchased, and its text comes from two static strings when they
 * are set. A permission row appears only when the active device reports is14Point1Plus, and Bus
 * subscriptions keep these views current while the view exists.
 */
package com.cyvavex.robyte;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.BillingRefreshed;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.RemoteConfigLoaded;
import com.cyvavex.robyte.bus.SwipeSettingChanged;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.StoreService;

public class SettingsActivity extends Fragment {

    /**
     * Read when the view is created and again on each RemoteConfigLoaded; null keeps the layout's
     * own text.
     */
    public static String settingsProButtonTitle;
    public static String settingsProButtonDescription;

    @BindView(R.id.wifi_lock_checkbox)
    protected CheckBox wifiCheckbox;

    @BindView(R.id.sound_checkbox)
    protected CheckBox soundCheckbox;

    @BindView(R.id.swipe_checkbox)
    protected CheckBox swipeCheckbox;

    @BindView(R.id.store)
    protected RelativeLayout storeButton;

    @BindView(R.id.banner_text_title)
    protected TextView storeButtonTitle;

    @BindView(R.id.banner_text_description)
    protected TextView storeButtonDescription;

    @BindView(R.id.permission)
    protected LinearLayout permission;

    @BindView(R.id.permission_divider)
    protected View permissionDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_settings, container, false);
        ButterKnife.bind(this, v);

        // The same preferences file the app singleton reads at startup.
        final SharedPreferences prefs = requireActivity().getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);

        boolean swipeMode = prefs.getBoolean("SwipeMode", false);
        boolean wifiLocked = prefs.getBoolean("WifiLocked", false);
        boolean soundEnabled = prefs.getBoolean("SoundEnabled", true);

        // The saved state is restored before the listeners are attached, so restoring it writes
        // nothing and logs no event.
        swipeCheckbox.setChecked(swipeMode);
        wifiCheckbox.setChecked(wifiLocked);
        soundCheckbox.setChecked(soundEnabled);

        // Logs SettingSwipeYes or SettingSwipeNo with an empty bundle, then posts
        // SwipeSettingChanged for Bus subscribers.
        swipeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SwipeMode", isChecked);
            editor.commit();

            Bundle bundle = new Bundle();

            RobyteAppSingleton.getSingleton(requireActivity()).getmFirebaseAnalytics().logEvent("SettingSwipe" + (isChecked ? "Yes" : "No"), bundle);

            Bus.getBus().post(new SwipeSettingChanged());

        });

        wifiCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("WifiLocked", isChecked);
            editor.commit();

            Bundle bundle = new Bundle();

            RobyteAppSingleton.getSingleton(requireActivity()).getmFirebaseAnalytics().logEvent("SettingWifiLock" + (isChecked ? "Yes" : "No"), bundle);

        });

        // Besides storing the key, updates the singleton right away, since the singleton reads
        // SoundEnabled only once at construction; this switch therefore also turns haptics on and
        // off.
        soundCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SoundEnabled", isChecked);
            editor.commit();

            Bundle bundle = new Bundle();

            RobyteAppSingleton.getSingleton(requireActivity()).getmFirebaseAnalytics().logEvent("SettingSoundEnabled" + (isChecked ? "Yes" : "No"), bundle);

            RobyteAppSingleton.getSingleton(requireActivity()).setHapticEnabled(isChecked);

        });

        if (SettingsActivity.settingsProButtonTitle != null) {
            this.storeButtonTitle.setText(SettingsActivity.settingsProButtonTitle);
        }

        if (SettingsActivity.settingsProButtonDescription != null) {
            this.storeButtonDescription.setText(SettingsActivity.settingsProButtonDescription);
        }

        // Hidden once everything is purchased, and recomputed on each BillingRefreshed.
        storeButton.setVisibility(StoreService.getInstance(this.getContext()).isEverythingPurrchased() ? View.GONE : View.VISIBLE);

        updatePermissions();

        // Registered on every onCreateView; onDestroyView unregisters.
        Bus.getBus().register(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops subscribers from touching views that were bound to the
        // destroyed view.
        Bus.getBus().unregister(this);
    }

    /**
     * Rechecks the permission row each time the screen starts, since the active device may have
     * changed meanwhile.
     */
    @Override
    public void onStart() {
        super.onStart();
        updatePermissions();
    }

    /**
     * Shows the permission row and its divider only for an active device whose is14Point1Plus is
     * true; with no active device, both stay hidden.
     */
    private void updatePermissions() {

        boolean show = false;
        ActiveDevice activeDevice = RokuChannelService.getActiveDevice(getContext());

        if (activeDevice != null) {
            show = activeDevice.is14Point1Plus();
        }

        this.permission.setVisibility(show ? View.VISIBLE : View.GONE);
        this.permissionDivider.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    @Subscribe
    public void handleActiveDeviceChanged(ActiveDeviceChanged event) {
        updatePermissions();
    }

    /**
     * Runs on each BillingRefreshed, so the banner disappears once StoreService reports everything
     * purchased.
     */
    @Subscribe
    public void updateStoreButtonVisibility(BillingRefreshed billingRefreshed) {
        storeButton.setVisibility(StoreService.getInstance(this.getContext()).isEverythingPurrchased() ? View.GONE : View.VISIBLE);
    }

    /**
     * Reapplies the static banner strings, which may have been set after onCreateView, and
     * refreshes the permission row.
     */
    @Subscribe
    public void remoteConfigLoaded(RemoteConfigLoaded remoteConfigLoaded) {

        if (SettingsActivity.settingsProButtonTitle != null) {
            this.storeButtonTitle.setText(SettingsActivity.settingsProButtonTitle);
        }

        if (SettingsActivity.settingsProButtonDescription != null) {
            this.storeButtonDescription.setText(SettingsActivity.settingsProButtonDescription);
        }

        updatePermissions();

    }

    @OnClick(R.id.store)
    protected void storeClicked() {

        if (this.getActivity() == null) {
            return;
        }

        // Goes straight to buying the annual sku.
        StoreActivity.Companion.launchSKUBuy("annual", this.getActivity());

    }

    /**
     * A row tap toggles its checkbox, which fires that checkbox's change listener and so saves and
     * logs the new value.
     */
    @OnClick(R.id.swipe)
    protected void swipClicked() {
        this.swipeCheckbox.setChecked(!this.swipeCheckbox.isChecked());
    }

    @OnClick(R.id.sound)
    protected void soundClicked() {
        this.soundCheckbox.setChecked(!this.soundCheckbox.isChecked());
    }

    @OnClick(R.id.wifi_lock)
    protected void wifiClicked() {
        this.wifiCheckbox.setChecked(!this.wifiCheckbox.isChecked());
    }

    @OnClick(R.id.privacy_policy)
    protected void privacyPolicyTapped() {
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
        privacyIntent.setData(Uri.parse("https://app-website.example/android_privacy_policy.html"));
        // The tap is ignored when no app can open the link.
        try {
            startActivity(privacyIntent);
        } catch (ActivityNotFoundException ignored) {}
    }

    @OnClick(R.id.permission)
    protected void permissionTapped() {

        if (this.getActivity() == null) {
            return;
        }

        // Passes the active device's serial number under the extra serial_number for the
        // permission screen.
        ActiveDevice activeDevice = RokuChannelService.getActiveDevice(getContext());

        Intent intent = new Intent(requireActivity(), RokuPermissionActivity1.class);
        intent.putExtra("serial_number", activeDevice.getSerialNumber());
        startActivity(intent);

    }

    @OnClick(R.id.lets_talk_about)
    protected void helpClicked() {

        if (this.getActivity() == null) {
            return;
        }

        startActivity(new Intent(requireActivity(), FAQActivity.class));

    }
}
