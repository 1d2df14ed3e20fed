/*
 * Runs RokuChannelService syncs against the test box and checks the channel rows they store in the
 * content provider. The checks cover rows added, updated and removed, and icons fetched again only
 * for changed apps. They also cover the ECP2 path being taken only with both the switch and a
 * non-empty key, the channels grid gating launches behind the channels purchase, and the grid's
 * text when no box is stored. sync drives one service run to completion; stored and channels read
 * back the rows for the box's serial.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvavex.robyte.adapter.ChannelAdapter;
import com.cyvavex.robyte.contentprovider.StoredChannel;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.StoreService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChannelsTest extends WithBox {

    @Test
    public void syncAddsUpdatesAndRemovesTheBoxsAppsWithTheirIcons() throws Exception {
        storeBox(true);
        sync();
        // The box's three appl apps come first, then its two tvin inputs, in sequence order.
        assertEquals(Arrays.asList("101|News Now|appl|1.2.0", "102|Movie Box|appl|3.4.1", "103|Music Hub|appl|2.0.5",
                "tvinput.dtv|Live TV|tvin|1.0.0", "tvinput.hdmi1|HDMI 1|tvin|1.0.0"), stored());
        try (Cursor c = channels()) {
            while (c.moveToNext()) {
                byte[] icon = c.getBlob(c.getColumnIndex("rawdata"));
                // Every stored icon blob must decode as a bitmap 32 pixels wide.
                assertEquals(32, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
            }
        }

        // Clearing the log lets the second sync's requests be checked on their own.
        box.clearCommands();
        box.removeApp("102");
        // Re-adding 101 with version 1.3.0 makes it a changed app.
        box.addApp("101", "appl", "1.3.0", "News Now", 0x000000);
        box.addApp("104", "appl", "0.9.0", "Sports Live", 0xffeb3b);
        sync();
        // Row 102 is gone and 101 keeps its place with the new version. The new app 104 is
        // appended after the existing rows.
        assertEquals(Arrays.asList("101|News Now|appl|1.3.0", "103|Music Hub|appl|2.0.5", "tvinput.dtv|Live TV|tvin|1.0.0",
                "tvinput.hdmi1|HDMI 1|tvin|1.0.0", "104|Sports Live|appl|0.9.0"), stored());
        // Icons are fetched again only for the changed and the new app.
        assertEquals(Arrays.asList("GET /query/apps", "GET /query/icon/101", "GET /query/icon/104"), box.commands());
    }

    @Test
    public void syncGoesOverEcp2OnlyWithTheSwitchAndAKey() throws Exception {
        storeBox(true);
        ECP2Service.Companion.setUseEcp2(true);
        // With the switch on but an empty key, the sync still goes over HTTP and stores all 5
        // apps.
        ECP2Service.Companion.setEcp2Key("");
        sync();
        assertEquals(5, stored().size());
        assertTrue(box.commands().contains("GET /query/apps"));

        box.clearCommands();
        box.addApp("104", "appl", "0.9.0", "Sports Live", 0xffeb3b);
        // With a key set, the next sync opens the websocket session, authenticates, then queries
        // apps and the one new icon.
        ECP2Service.Companion.setEcp2Key("ecp2-key");
        sync();
        // The ECP2 exchange runs on its own, so the test waits up to 3 s for the last command.
        assertTrue(awaitCommand("ECP2 query-icon 104", 3000));
        assertEquals(Arrays.asList("WS /ecp-session", "ECP2 authenticate ok", "ECP2 query-apps", "ECP2 query-icon 104"), box.commands());
        // Lets pending main-thread work run before the rows are read.
        idleFor(200);
        try (Cursor c = channels()) {
            // The last row in sequence order must be the new app 104, with its icon stored.
            assertTrue(c.moveToLast());
            assertEquals("104", c.getString(c.getColumnIndex("number")));
            assertNotNull(c.getBlob(c.getColumnIndex("rawdata")));
        }
    }

    @Test
    public void gridShowsTheAppsAndATapOpensTheStoreUntilChannelsArePurchased() throws Exception {
        storeBox(true);
        // Adds an app of type menu, which the grid leaves out of the numbers checked below.
        box.addApp("200", "menu", "1.0.0", "Home Menu", 0x9e9e9e);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.channels);
        idleFor(100);
        // Before any service has run, nothing is stored, so the grid's text reads no channels
        // found.
        assertEquals(activity.getString(R.string.no_channels_found), ((TextView) activity.findViewById(R.id.no_devices_text)).getText().toString());

        runStartedServices();
        // The request for app 200's icon marks the sync as having reached the box.
        assertTrue(awaitCommand("GET /query/icon/200", 5000));
        idleFor(300);
        GridView grid = activity.findViewById(R.id.channel_grid);
        ChannelAdapter adapter = (ChannelAdapter) grid.getAdapter();
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getCursor().moveToPosition(i);
            numbers.add(adapter.getCursor().getString(adapter.getCursor().getColumnIndex("number")));
        }
        assertEquals(Arrays.asList("101", "102", "103", "tvinput.dtv", "tvinput.hdmi1"), numbers);
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());

        // Drains the activities opened at start so the next check sees only what the tap opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // Position 1 is app 102 in the numbers above.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StoreService.getInstance(app).purchaseChannels();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(awaitCommand("POST /launch/102", 3000));
        // One tap must send exactly one launch.
        assertEquals(1, Collections.frequency(box.commands(), "POST /launch/102"));
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void gridSaysNoDeviceWithoutABox() {
        // No box is stored here, so the tab says no device and hides the grid.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.channels);
        TextView text = controller.get().findViewById(R.id.no_devices_text);
        assertEquals(app.getString(R.string.no_device_found), text.getText().toString());
        assertEquals(View.GONE, controller.get().findViewById(R.id.channel_grid).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Runs one sync of RokuChannelService as the host would, until its worker is done. */
    private void sync() throws Exception {
        // Starts the service with flags 0 and start id 1, then polls every 50 ms, at most 100
        // times (about 5 s), until it stops itself.
        ServiceController<RokuChannelService> service = Robolectric.buildService(RokuChannelService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // Fails if the worker has not stopped itself within that time.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        idleFor(50);
    }

    private Cursor channels() {
        // Selects only this box's rows, ordered by their sequence column.
        return app.getContentResolver().query(StoredChannel.StoredChannels.CONTENT_URI, null, "serial = ?",
                new String[] {box.getSerial()}, "sequence ASC");
    }

    /** The stored channels in sequence order as number|name|type|version, each with an icon. */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = channels()) {
            while (c.moveToNext()) {
                // Every stored row must carry an icon blob.
                assertNotNull(c.getBlob(c.getColumnIndex("rawdata")));
                rows.add(c.getString(c.getColumnIndex("number")) + "|" + c.getString(c.getColumnIndex("name")) + "|"
                        + c.getString(c.getColumnIndex("type")) + "|" + c.getString(c.getColumnIndex("version")));
            }
        }
        return rows;
    }
}
