/*
 * Writes remote config values to a temporary properties file named by the remoteconfig.file
 * property, then checks where each fetched value lands. The values go to the store launch
 * frequency on the app singleton, the settings banner texts, and the store screen's annual option,
 * button and disclaimer. The ECP2 switch and key are also kept in the remote_config preferences.
 * Tests poll isRemoteConfigLoaded because loading happens in the background, and the property is
 * cleared after each test.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RemoteConfigTest extends WithBox {

    @After
    public void clearConfig() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void fetchedValuesSetTheStoreFrequencyAndTextsTheSettingsBannerAndEcp2() throws Exception {
        config("ios_store_display_launch_frequency=3",
                "settings_banner_title_trial_available=Try Premium",
                "settings_banner_description_trial_available=Seven days free",
                "sub_annual_button_title_trial_available_android=Yearly",
                "sub_annual_button_description_android=Then %s a year",
                "store_disclaimer_text_android=Cancel anytime",
                "trial_button_text_android=Try it",
                "android_ecp2_key=secret",
                "android_use_ecp2=true");
        // The box expects the same key that the config hands out.
        box.setEcp2Key("secret");
        storeBox(true);
        // The third launch with a stored box: the frequency of 3 opens the store.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putInt("LaunchCount", 2).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View settings = SettingsTest.settingsView(activity);
        // Allows up to eight seconds for the config to load before the banner and ECP2 values are
        // read.
        waitFor(() -> StoreService.getInstance(app).isRemoteConfigLoaded(), 8000);

        assertTrue(StoreService.getInstance(app).isRemoteConfigLoaded());
        assertEquals(3, RobyteAppSingleton.getSingleton(app).storeLaunchFrequency);
        assertEquals("Try Premium", text(settings, R.id.banner_text_title));
        assertEquals("Seven days free", text(settings, R.id.banner_text_description));
        assertEquals("secret", ECP2Service.Companion.getEcp2Key());
        assertTrue(ECP2Service.Companion.shouldUseEcp2());
        // The key is also persisted under ecp2_key in the remote_config preferences.
        assertEquals("secret", app.getSharedPreferences("remote_config", 0).getString("ecp2_key", null));

        // The store screen is built from the intent the main screen fired, so it sees the same
        // extras.
        Intent storeIntent = nextStarted(StoreActivity.class);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup().get();
        idleFor(50);
        View annual = store.findViewById(R.id.annual_layout);
        assertEquals("Yearly", text(annual, R.id.title));
        // The %s in the description is filled with a price, here $0.00.
        assertEquals("Then $0.00 a year", text(annual, R.id.sub_title));
        assertEquals("Try it", text(store.getWindow().getDecorView(), R.id.purchase_button));
        assertEquals("Cancel anytime", text(store.getWindow().getDecorView(), R.id.disclaimer_text));
    }

    @Test
    public void ecp2SwitchedOffIsStoredOff() throws Exception {
        config("android_ecp2_key=secret", "android_use_ecp2=false");
        // Getting the service instance is enough to start the config load; this test builds no
        // activity.
        StoreService.getInstance(app);
        assertTrue(waitFor(() -> StoreService.getInstance(app).isRemoteConfigLoaded(), 8000));

        assertFalse(ECP2Service.Companion.shouldUseEcp2());
        // The read defaults to true, so false shows that the off value was actually written.
        assertFalse(app.getSharedPreferences("remote_config", 0).getBoolean("use_ecp2", true));
    }

    private static void config(String... lines) throws Exception {
        File file = File.createTempFile("remote_config", ".properties");
        // Files are removed when the JVM exits, not after each test.
        file.deleteOnExit();
        // Lines are joined with newlines and encoded as UTF-8, one key=value pair per line.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
    }
}
