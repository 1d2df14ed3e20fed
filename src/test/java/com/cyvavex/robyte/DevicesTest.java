/*
 * Drives discovery, connect-by-IP, the Devices tab, ConnectionPinger and onboarding against the
 * test box at 127.0.0.2. Some tests also use a second address, OTHER_IP, which is either stored
 * without a server, served by a second BoxStandIn, or served by a MockWebServer with scripted
 * replies. Rows are written and read straight through the StoredDevice content provider with store
 * and row. waitFor and awaitCommand poll up to a timeout, because discovery, pinging and requests
 * run off the main thread.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.service.ConnectionPinger;
import com.cyvavex.robyte.service.RokuChannelService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import box.BoxStandIn;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Discovery, connect by IP, the Devices tab, the pinger and onboarding, against the box stand-in. */
public class DevicesTest extends WithBox {

    /**
     * A second loopback address; nothing listens there unless a test starts a server on it.
     */
    private static final String OTHER_IP = "127.0.0.3";
    private static final String OTHER_SERIAL = "BOX000000002";

    @Test
    public void thePingersDiscoveryStoresTheBoxAndMakesItActive() throws Exception {
        // ping(true) starts discovery; runStartedServices runs the services that discovery starts.
        new ConnectionPinger(app).ping(true);
        runStartedServices();
        // Waits up to 15 s until the box's row exists with its icon stored.
        assertTrue(waitFor(() -> row(box.getSerial()) != null && row(box.getSerial()).get("icon_data") != null, 15000));

        ContentValues row = row(box.getSerial());
        assertEquals("127.0.0.2", row.getAsString("ip"));
        assertEquals(8060, (int) row.getAsInteger("port"));
        assertEquals("Stand-in TV", row.getAsString("name"));
        assertEquals(1, (int) row.getAsInteger("istv"));
        assertEquals("12.5.0", row.getAsString("softwareVersion"));
        // The discovered box becomes the active one.
        assertEquals(1, (int) row.getAsInteger("active"));
        try (InputStream icon = new URL("http://127.0.0.2:8060/device-image.png").openStream()) {
            // The stored icon must equal, byte for byte, the image the box serves.
            assertArrayEquals(icon.readAllBytes(), row.getAsByteArray("icon_data"));
        }
        // The services started once the box was stored go on to query its apps.
        runStartedServices();
        assertTrue(awaitCommand("GET /query/apps", 5000));
        // Discovery ends 5 s after the last reply and frees the SSDP port for the next run.
        assertTrue(waitFor(DevicesTest::ssdpPortFree, 10000));
    }

    @Test
    public void connectByIpStoresTheBoxAsTheActiveOne() throws Exception {
        // The other box starts as the active one, so the test can check that it is switched off.
        storeOther(true);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        add.findViewById(R.id.connectByIpButton).performClick();
        // The connect-by-IP button opens ConnectManuallyActivity for a result; that activity is
        // built from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        ConnectManuallyActivity connect = Robolectric.buildActivity(ConnectManuallyActivity.class, request.intent).setup().get();

        ((EditText) connect.findViewById(R.id.ipEditText)).setText(box.getAddress());
        connect.findViewById(R.id.connectManuallyButton).performClick();
        assertTrue(waitFor(connect::isFinishing, 8000));
        // Result code 0 is the value of Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(connect).getResultCode());
        assertEquals(box.getSerial(), RokuChannelService.getActiveDevice(app).getSerialNumber());
        // Only one row stays active: the previously active box is reset to 0.
        assertEquals(0, (int) row(OTHER_SERIAL).getAsInteger("active"));

        // Handing that result back makes the add screen finish too.
        shadowOf(add).receiveResult(request.intent, 0, null);
        assertTrue(add.isFinishing());
    }

    @Test
    public void connectByIpWhereNoBoxAnswersShowsTheFailure() throws Exception {
        ConnectManuallyActivity connect = Robolectric.buildActivity(ConnectManuallyActivity.class).setup().get();
        ((EditText) connect.findViewById(R.id.ipEditText)).setText("127.0.0.9");
        connect.findViewById(R.id.connectManuallyButton).performClick();

        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 8000));
        assertEquals(connect.getString(R.string.onboarding_ip_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen stays open after the failure, and no box becomes active.
        assertFalse(connect.isFinishing());
        assertNull(RokuChannelService.getActiveDevice(app));
    }

    @Test
    public void connectByIpWhereTheBoxAnswersAnErrorAtEitherStepShowsTheFailure() throws Exception {
        // The three replies are served in order to three requests. The first click fails on its
        // first request with a 500. The second click gets the root document with an icon list,
        // then a 500 on its next request.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setBody("<root><device><iconList><icon><url>/i.png</url></icon></iconList></device></root>"));
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start(InetAddress.getByName(OTHER_IP), 8060);
        try {
            ConnectManuallyActivity connect = Robolectric.buildActivity(ConnectManuallyActivity.class).setup().get();
            ((EditText) connect.findViewById(R.id.ipEditText)).setText(OTHER_IP);
            for (int step = 0; step < 2; step++) {
                connect.findViewById(R.id.connectManuallyButton).performClick();
                // A hidden loading layout means the attempt has ended.
                assertTrue(waitFor(() -> connect.findViewById(R.id.manual_loading_layout).getVisibility() == View.GONE, 8000));
                assertEquals(connect.getString(R.string.onboarding_ip_failed),
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                // Resetting ensures the next pass reads the new dialog rather than this one.
                ShadowAlertDialog.reset();
            }
            // One request from the first click plus two from the second.
            assertEquals(3, failing.getRequestCount());
            assertNull(RokuChannelService.getActiveDevice(app));
        } finally {
            failing.shutdown();
        }
    }

    @Test
    public void devicesTabShowsOnlineStateTapActivatesThatRowsBoxAndEditRenames() throws Exception {
        storeBox(true);
        storeOther(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.devices);
        // Waits until the pinger has pinged both stored IPs.
        assertTrue(waitFor(() -> ConnectionPinger.Companion.getInstance().getPingedDeviceIps().size() == 2, 5000));
        idleFor(100);

        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The active box comes first and answers, so it shows connected; nothing listens at
        // OTHER_IP, so that row shows not available.
        assertEquals(2, list.getChildCount());
        assertEquals("Living Room", text(list.getChildAt(0), R.id.device_name));
        assertEquals(main.getString(R.string.connected), text(list.getChildAt(0), R.id.connected_text));
        assertEquals(main.getString(R.string.not_available), text(list.getChildAt(1), R.id.connected_text));

        list.getChildAt(1).performClick();
        assertEquals(OTHER_SERIAL, RokuChannelService.getActiveDevice(app).getSerialNumber());
        // The active box changing rebuilds the pager's pages, so the list is found again.
        idleFor(100);
        // Clears the queue so the next started activity is the edit screen.
        shadowOf(app).clearNextStartedActivities();
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        // The edit intent carries the row's serial inside the bundle extra named bundle.
        assertEquals(OTHER_SERIAL, edit.getBundleExtra("bundle").getString("serial"));
        AddDeviceActivity editor = Robolectric.buildActivity(AddDeviceActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.nameEditText)).setText("Bedroom");
        editor.findViewById(R.id.saveButton).performClick();
        // Saving writes the new name to the provider before the click returns.
        assertEquals("Bedroom", row(OTHER_SERIAL).getAsString("name"));
    }

    @Test
    public void tappingARowScrolledIntoViewActivatesThatRowsBox() throws Exception {
        storeBox(true);
        for (int i = 1; i <= 8; i++) {
            store("127.0.1." + i, "SERIAL" + i, "Box " + i, false);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.devices);
        idleFor(100);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.scrollBy(0, 2000);
        idleFor(100);

        // After scrolling 2000 px, the last child on screen must be Box 8, and tapping it must
        // activate SERIAL8.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Box 8", text(last, R.id.device_name));
        last.performClick();
        assertEquals("SERIAL8", RokuChannelService.getActiveDevice(app).getSerialNumber());
    }

    @Test
    public void thePingerTracksOnlineBoxesAndSwitchesWhenTheActiveOneIsGone() throws Exception {
        // Serves a second box at OTHER_IP under OTHER_SERIAL, with version 12.5.0 and key "key".
        BoxStandIn other = new BoxStandIn(OTHER_IP, OTHER_SERIAL, "12.5.0", "key");
        other.start();
        try {
            storeBox(true);
            storeOther(false);
            ConnectionPinger pinger = new ConnectionPinger(app);
            pinger.ping(true);
            // Both boxes answer, so two IPs go online.
            assertTrue(waitFor(() -> pinger.getOnlineDeviceIps().size() == 2, 8000));

            box.stop();
            // ping(false) drops the stopped box from the online set but leaves it active.
            pinger.ping(false);
            assertTrue(waitFor(() -> !pinger.getOnlineDeviceIps().contains(box.getAddress()), 8000));
            assertEquals(box.getSerial(), RokuChannelService.getActiveDevice(app).getSerialNumber());

            // ping(true) then switches to the box still online. The toast replaces $0 in
            // now_connected_to with that box's stored name.
            pinger.ping(true);
            assertTrue(waitFor(() -> OTHER_SERIAL.equals(RokuChannelService.getActiveDevice(app).getSerialNumber()), 8000));
            assertEquals(app.getString(R.string.now_connected_to).replace("$0", "Bedroom TV"), ShadowToast.getTextOfLatestToast());
        } finally {
            other.stop();
        }
    }

    @Test
    public void withoutWifiThePingerOpensTheWifiScreenUntilWifiConnects() throws Exception {
        // Without wifi, the main screen's start goes to LoadingActivity; the one-element array
        // carries that intent out of the lambda.
        setWifiConnected(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] loading = new Intent[1];
        assertTrue(waitFor(() -> (loading[0] = nextStarted(LoadingActivity.class)) != null, 5000));

        // LoadingActivity then opens WifiConnectActivity, which stays open while wifi is down.
        Robolectric.buildActivity(LoadingActivity.class, loading[0]).setup();
        ActivityController<WifiConnectActivity> wifi = Robolectric.buildActivity(WifiConnectActivity.class,
                nextStarted(WifiConnectActivity.class)).setup();
        assertFalse(wifi.get().isFinishing());

        setWifiConnected(true);
        // A wifi STATE_CHANGE broadcast with a connected NetworkInfo extra makes the wifi screen
        // finish.
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        idleFor(50);
        assertTrue(wifi.get().isFinishing());
    }

    @Test
    public void withWifiAndNoBoxFoundTheMainScreenOpensOnboardingWhichFindsTheBox() throws Exception {
        // Points SsdpAddress at an address where no box answers, so discovery finds nothing. The
        // loop runs services for up to 20 s until LoadingActivity is started.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putString("SsdpAddress", "127.0.0.9").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent loading;
        long end = System.currentTimeMillis() + 20000;
        while ((loading = nextStarted(LoadingActivity.class)) == null && System.currentTimeMillis() < end) {
            runStartedServices();
            idleFor(50);
        }
        assertTrue(loading != null);

        // Pointing SsdpAddress at the box lets onboarding's discovery find it.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putString("SsdpAddress", box.getAddress()).commit();
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                nextStarted(OnboardingActivity.class)).setup().get();
        runStartedServices();
        // Onboarding finishes, opens the main screen and leaves the box active.
        assertTrue(waitFor(onboarding::isFinishing, 15000));
        assertTrue(nextStarted(MainActivity.class) != null);
        assertEquals(box.getSerial(), RokuChannelService.getActiveDevice(app).getSerialNumber());
    }

    private static boolean ssdpPortFree() {
        // Binding succeeds only if no socket still holds UDP port 1900 on that address; the socket
        // is closed straight away.
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(OTHER_IP, 1900))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void storeOther(boolean active) {
        store(OTHER_IP, OTHER_SERIAL, "Bedroom TV", active);
    }

    /**
     * Inserts a visible row on port 8060 with no icon; active is stored as 1 or 0.
     */
    private void store(String ip, String serial, String name, boolean active) {
        ContentValues values = new ContentValues();
        values.put("ip", ip);
        values.put("port", 8060);
        values.put("serial", serial);
        values.put("name", name);
        values.put("visible", 1);
        values.put("active", active ? 1 : 0);
        app.getContentResolver().insert(StoredDevice.StoredDevices.CONTENT_URI, values);
    }

    /**
     * Returns null when no row has the serial, otherwise the first matching row's columns.
     */
    private ContentValues row(String serial) {
        try (Cursor cursor = app.getContentResolver().query(StoredDevice.StoredDevices.CONTENT_URI, null,
                "serial = ?", new String[] {serial}, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        }
    }
}
