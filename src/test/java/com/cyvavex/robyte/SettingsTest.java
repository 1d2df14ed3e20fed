/*
 * Robolectric tests of the settings page of the main screen. Each test stores a TV box through the
 * content provider, starts MainActivity and switches the bottom navigation to settings. It then
 * finds the page's view among the fragment manager's fragments. Rows are tapped through click,
 * which idles the main looper so listeners, preference writes and bus events finish before the
 * asserts run. The asserts read preferences, the app singleton, started intents and view
 * visibility. setVersion changes both the box object and its stored row, so code reacting to a
 * posted ActiveDeviceChanged sees the new version from either source.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends WithBox {

    /**
     * Returns the root view of the first SettingsActivity among the activity's current fragments.
     * requireView throws if that fragment has no view yet. The AssertionError fails the test when
     * settings was never shown. StoreTest calls this too.
     */
    static View settingsView(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsActivity) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no settings page");
    }

    /**
     * The tap's listeners may post work to the main looper, so idling here lets that work run
     * before the caller asserts.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup runs create, start and resume. The 200 ms idle lets background work begun at start
     * post back before the tab changes. The final idle commits the fragment switch so settingsView
     * can find the page.
     */
    private ActivityController<MainActivity> startOnSettings() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.settings);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void eachRowTogglesItsSettingStoresItAndTheAppActsOnIt() throws Exception {
        // An active box gives the main screen a remote with a d-pad to check.
        storeBox(true);
        ActivityController<MainActivity> controller = startOnSettings();
        MainActivity activity = controller.get();
        View settings = settingsView(activity);
        CheckBox sound = settings.findViewById(R.id.sound_checkbox);
        CheckBox wifi = settings.findViewById(R.id.wifi_lock_checkbox);
        CheckBox swipe = settings.findViewById(R.id.swipe_checkbox);
        // Each getBoolean below uses the opposite of the value it expects as its default, so a key
        // that was never written makes the assert fail.
        SharedPreferences prefs = app.getSharedPreferences("RokuBytePreferences", 0);
        // Starting state: sound on, Wi-Fi lock off and swipe off. Swipe off is why the button
        // d-pad is in the view tree.
        assertTrue(sound.isChecked() && !wifi.isChecked() && !swipe.isChecked());
        assertNotNull(activity.findViewById(R.id.dpad_buttons));

        click(settings, R.id.settings_sound_container);
        assertFalse(sound.isChecked());
        assertFalse(prefs.getBoolean("SoundEnabled", true));
        // The sound row also drives the singleton's haptic flag.
        assertFalse(RobyteAppSingleton.getSingleton(app).hapticEnabled);

        click(settings, R.id.settings_wifi_container);
        assertTrue(wifi.isChecked());
        assertTrue(prefs.getBoolean("WifiLocked", false));
        // The tap alone leaves the lock released. Only the pause and resume that follow take it,
        // so the setting is applied on resume.
        assertFalse(activity.wifiLock.isHeld());
        controller.pause().resume();
        assertTrue(activity.wifiLock.isHeld());

        // Swipe mode replaces the button d-pad with the swipe pad in the activity's view tree.
        click(settings, R.id.settings_swipe_container);
        assertTrue(swipe.isChecked());
        assertTrue(prefs.getBoolean("SwipeMode", false));
        assertNotNull(activity.findViewById(R.id.dpad_swipe));
        assertNull(activity.findViewById(R.id.dpad_buttons));

        // The second tap turns sound back on. Here the defaults are false, so only a stored true
        // passes.
        click(settings, R.id.settings_sound_container);
        assertTrue(prefs.getBoolean("SoundEnabled", false));
        assertTrue(RobyteAppSingleton.getSingleton(app).hapticEnabled);
        // Runs the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerPrivacyAndHelpRowsOpenWhatTheyName() throws Exception {
        storeBox(true);
        MainActivity activity = startOnSettings().get();
        View settings = settingsView(activity);
        // The store banner shows while nothing is purchased.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.store).getVisibility());

        // With no billing on the host, a purchase from the banner ends in the
        // problem-making-purchase dialog. The extra 100 ms lets that dialog appear before
        // dialogMessage reads it.
        click(settings, R.id.store);
        idleFor(100);
        assertEquals(activity.getString(R.string.problem_making_purchase), StoreTest.dialogMessage());

        click(settings, R.id.privacyPolicyLink);
        // getNextStartedActivity removes the intent it returns from the queue.
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-website.example/android_privacy_policy.html", privacy.getDataString());

        click(settings, R.id.help_button);
        // nextStarted skips any queued intents for other activities until it reaches one for
        // FAQActivity.
        Intent help = nextStarted(FAQActivity.class);
        // Builds the FAQ screen from the started intent. Its page is the first child of the
        // content root, and the shadow records the last URL it loaded.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, help).setup().get();
        WebView page = (WebView) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://faq-pages.example", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePermissionRowShowsForAnActiveBoxOn14Point1OrLater() throws Exception {
        storeBox(true);
        // 14.0.9 is below 14.1, so the permission row stays gone.
        setVersion("14.0.9");
        MainActivity activity = startOnSettings().get();
        View settings = settingsView(activity);
        assertEquals(View.GONE, settings.findViewById(R.id.permission).getVisibility());

        setVersion("14.1.0");
        // The page changes only when ActiveDeviceChanged is posted. The asserts follow with no
        // idling, so they rely on the bus delivering on the posting thread.
        Bus.getBus().post(new ActiveDeviceChanged());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.permission).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.permission_divider).getVisibility());

        click(settings, R.id.permission);
        Intent intent = nextStarted(RokuPermissionActivity1.class);
        // The permission screen receives the active box's serial under serial_number.
        assertEquals(box.getSerial(), intent.getStringExtra("serial_number"));
    }

    /**
     * Updates the box object and the stored device row whose serial matches.
     */
    private void setVersion(String version) {
        box.setSoftwareVersion(version);
        ContentValues values = new ContentValues();
        values.put("softwareVersion", version);
        app.getContentResolver().update(StoredDevice.StoredDevices.CONTENT_URI, values, "serial = ?", new String[] {box.getSerial()});
    }
}
