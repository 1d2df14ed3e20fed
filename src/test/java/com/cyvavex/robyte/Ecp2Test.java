/*
 * Drives the main screen against a simulated box with ECP2 switched on, and checks which commands
 * reach the box over the session socket and which go over plain HTTP. Each test's setup writes a
 * properties file that turns ECP2 on and names a key, points the remoteconfig.file system property
 * at it and stores a box. Teardown winds down the activity, clears the property and deletes the
 * file. Tests read the box's command log through ecp2Commands and poll with awaitEcp2 or
 * awaitCommand, because the requests travel on other threads.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ECP2 switched on through remote config (the Firebase stand-in reads the file written here). */
public class Ecp2Test extends WithBox {

    /**
     * Temporary properties file created for each test and deleted in closeActivity.
     */
    private File config;
    /**
     * Stays null until a test calls start(), so closeActivity only winds down an activity that was
     * actually built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void switchEcp2OnAndStart() throws Exception {
        config = File.createTempFile("remote_config", ".properties");
        // Two lines: the ECP2 switch and the key the app will authenticate with.
        // aWrongKeyFailsTheSessionAndLeavesRequestsUnsent gives the box a different key so that
        // this one is refused.
        Files.write(config.toPath(), "android_use_ecp2=true\nandroid_ecp2_key=ecp2-key\n".getBytes());
        // Set before any activity starts, because start() relies on remote config turning ECP2 on
        // after launch.
        System.setProperty("remoteconfig.file", config.getPath());
        storeBox(true);
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Runs the remaining lifecycle steps so the activity does not outlive the test.
            controller.pause().stop().destroy();
        }
        // Cleared so that later tests in the same JVM do not read this file.
        System.clearProperty("remoteconfig.file");
        config.delete();
    }

    @Test
    public void keysGoOverTheSessionAfterAuthentication() throws Exception {
        start();
        // Sets the switch and key directly, without waiting for remote config, which arrives about
        // a second after launch.
        ECP2Service.Companion.setUseEcp2(true);
        ECP2Service.Companion.setEcp2Key("ecp2-key");
        activity.findViewById(R.id.home_button).performClick();
        assertTrue(awaitEcp2("key-press Home", 5000));
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(awaitEcp2("key-press Back", 3000));
        // The socket opens once and authenticates once. Both key presses then reuse it, in click
        // order.
        assertEquals(Arrays.asList("WS /ecp-session", "ECP2 authenticate ok", "ECP2 key-press Home", "ECP2 key-press Back"), ecp2Commands());
        // The HTTP keypress route must stay unused while ECP2 is on.
        assertFalse(box.commands().contains("POST /keypress/Home"));
    }

    @Test
    public void powerToggleSendsPowerOffToABoxThatIsOnAndPowerOnOtherwise() throws Exception {
        start();
        // Waits for the session itself, because this test does not set the ECP2 flags directly.
        assertTrue(awaitCommand("ECP2 authenticate ok", 5000));
        activity.findViewById(R.id.power_remote).performClick();
        assertTrue(awaitCommand("ECP2 key-press PowerOff", 3000));
        // The first toggle found the box on and turned its display off.
        assertEquals("DisplayOff", box.getPowerMode());
        activity.findViewById(R.id.power_remote).performClick();
        assertTrue(awaitCommand("ECP2 key-press PowerOn", 3000));
        // Each toggle first queries device info for the power mode, then sends PowerOff or PowerOn
        // depending on the answer.
        assertEquals(Arrays.asList("WS /ecp-session", "ECP2 authenticate ok", "ECP2 query-device-info", "ECP2 key-press PowerOff",
                "ECP2 query-device-info", "ECP2 key-press PowerOn"), ecp2Commands());
        assertEquals("PowerOn", box.getPowerMode());
    }

    @Test
    public void aWrongKeyFailsTheSessionAndLeavesRequestsUnsent() throws Exception {
        // The box now expects a different key from ecp2-key in the config, so authentication is
        // refused.
        box.setEcp2Key("another-key");
        start();
        assertTrue(awaitCommand("ECP2 authenticate failed", 5000));
        idleFor(200);
        activity.findViewById(R.id.home_button).performClick();
        // Four entries means the click caused a second connect and a second authenticate attempt.
        waitFor(() -> ecp2Commands().size() >= 4, 5000);
        // Extra idle time lets any late command show up before the exact list is compared.
        idleFor(300);
        // The next request reconnected, and was refused again; no key reached the box.
        assertEquals(Arrays.asList("WS /ecp-session", "ECP2 authenticate failed", "WS /ecp-session", "ECP2 authenticate failed"), ecp2Commands());
        assertFalse(box.commands().contains("POST /keypress/Home"));
    }

    @Test
    public void tvQueriesAndLaunchesGoOverTheSession() throws Exception {
        // Makes the TV tab available and buys channels and TV, so both tabs open without the
        // store.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putBoolean("tv_tab_available", true).commit();
        ECP2Service.Companion.setUseEcp2(true);
        ECP2Service.Companion.setEcp2Key("ecp2-key");
        StoreService.getInstance(app).purchaseChannels();
        StoreService.getInstance(app).purchaseTV();
        start();
        runStartedServices();
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);
        // The TV item appears later, so this polls instead of assuming it is already visible.
        waitFor(() -> bar.getMenu().findItem(R.id.tv).isVisible(), 5000);
        bar.setSelectedItemId(R.id.tv);
        // The active-channel query still goes over HTTP GET. Only POSTs and the tv-channels GET
        // are ruled out at the end.
        assertTrue(awaitCommand("GET /query/tv-active-channel", 3000));
        idleFor(200);
        ((ListView) activity.findViewById(R.id.contentListView)).performItemClick(null, 1, 1);
        assertTrue(awaitEcp2("launch tvinput.dtv {\"ch\":\"2.1\"}", 3000));
        assertEquals("2.1", box.getActiveChannel());

        bar.setSelectedItemId(R.id.channels);
        GridView grid = activity.findViewById(R.id.channel_grid);
        // At least five channels must be loaded before clicking position 1, which launches channel
        // id 102.
        waitFor(() -> grid.getAdapter().getCount() >= 5, 5000);
        grid.performItemClick(null, 1, 1);
        assertTrue(awaitEcp2("launch 102", 3000));
        assertTrue(ecp2Commands().contains("ECP2 query-tv-channels-ex"));
        // No logged command may be a POST or the HTTP tv-channels query, because those now go over
        // the session.
        for (String command : box.commands()) {
            assertFalse(command, command.startsWith("POST") || command.startsWith("GET /query/tv-channels"));
        }
    }

    /** Starts the main screen; remote config switches ECP2 on about a second later. */
    private void start() throws Exception {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleFor(100);
    }

    /** The session's commands, trimmed (a key press carries an empty channel id). */
    private List<String> ecp2Commands() {
        List<String> commands = new ArrayList<>();
        for (String command : box.commands()) {
            if (command.startsWith("ECP2") || command.startsWith("WS")) {
                // Keeps the order in which the box logged the commands, so tests can compare exact
                // sequences.
                commands.add(command.trim());
            }
        }
        return commands;
    }

    private boolean awaitEcp2(String command, long millis) throws InterruptedException {
        // Adds the ECP2 prefix itself, so callers pass only the command, for example key-press
        // Home.
        return waitFor(() -> ecp2Commands().contains("ECP2 " + command), millis);
    }
}
