/*
 * Drives the app's device and channel content providers through the ContentResolver under
 * Robolectric and checks what comes back. Device and channel rows are inserted, read back column
 * by column, updated and deleted by their selection. Databases written at older schema versions
 * are then opened through the providers, to check that the upgrade keeps existing rows and adds
 * the newer columns. Each test runs its steps in order: insert, then query, then update, then
 * delete.
 */
package com.cyvavex.robyte.contentprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    /**
     * Both fields come from the Robolectric application. Each test expects its tables to start
     * empty. The upgrade test also needs its database files not to exist yet when it creates them
     * by hand.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void devicesAreStoredQueriedUpdatedAndDeleted() {
        ContentValues values = new ContentValues();
        values.put("ip", "127.0.0.2");
        values.put("port", 8060);
        values.put("serial", "SER1");
        values.put("model", "Box");
        values.put("model_number", "3930X");
        values.put("friendly_name", "Living Room");
        values.put("name", "Living Room");
        values.put("visible", 1);
        values.put("active", 1);
        values.put("istv", 1);
        values.put("icon_url", "/icon.png");
        values.put("icon_data", new byte[] {1, 2, 3});
        values.put("has_tv_channels", 1);
        values.put("failed_to_connect", 0);
        values.put("notifiedNetworkSettings", 0);
        values.put("softwareVersion", "14.1.4");
        resolver.insert(StoredDevice.StoredDevices.CONTENT_URI, values);

        // Every column but the blob is compared through getString. This works for numbers too:
        // getAsString turns the Integer 8060 into "8060", and the cursor reads the INTEGER column
        // back as "8060".
        try (Cursor c = resolver.query(StoredDevice.StoredDevices.CONTENT_URI, null, "serial = ?", new String[] {"SER1"}, null)) {
            assertTrue(c.moveToFirst());
            for (String column : values.keySet()) {
                if (!column.equals("icon_data")) {
                    assertEquals(column, values.getAsString(column), c.getString(c.getColumnIndexOrThrow(column)));
                }
            }
            // The blob is checked byte for byte, because a string comparison of icon_data would
            // not compare its content.
            assertArrayEquals(new byte[] {1, 2, 3}, c.getBlob(c.getColumnIndexOrThrow("icon_data")));
        }

        ContentValues rename = new ContentValues();
        rename.put("name", "Den");
        // The count of 1 shows that the selection matched exactly the row inserted above.
        assertEquals(1, resolver.update(StoredDevice.StoredDevices.CONTENT_URI, rename, "serial = ?", new String[] {"SER1"}));
        // There is no selection, so moveToFirst lands on the renamed row only because the table
        // holds nothing else.
        try (Cursor c = resolver.query(StoredDevice.StoredDevices.CONTENT_URI, new String[] {"name"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Den", c.getString(0));
        }

        assertEquals(1, resolver.delete(StoredDevice.StoredDevices.CONTENT_URI, "serial = ?", new String[] {"SER1"}));
        try (Cursor c = resolver.query(StoredDevice.StoredDevices.CONTENT_URI, null, null, null, null)) {
            // After the delete the table is empty, so moveToFirst answers false.
            assertFalse(c.moveToFirst());
        }
    }

    @Test
    public void channelsReadBackEveryColumnIncludingSerial() {
        ContentValues values = new ContentValues();
        values.put("number", "12");
        values.put("version", "4.1.1");
        values.put("serial", "SER1");
        values.put("rawdata", new byte[] {9, 8});
        values.put("name", "Movies");
        values.put("type", "appl");
        resolver.insert(StoredChannel.StoredChannels.CONTENT_URI, values);

        // Selecting on both serial and number checks that serial is a stored, queryable channel
        // column.
        try (Cursor c = resolver.query(StoredChannel.StoredChannels.CONTENT_URI, null, "serial = ? AND number = ?", new String[] {"SER1", "12"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("4.1.1", c.getString(c.getColumnIndexOrThrow("version")));
            assertEquals("SER1", c.getString(c.getColumnIndexOrThrow("serial")));
            assertEquals("Movies", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals("appl", c.getString(c.getColumnIndexOrThrow("type")));
            assertArrayEquals(new byte[] {9, 8}, c.getBlob(c.getColumnIndexOrThrow("rawdata")));
        }

        ContentValues version = new ContentValues();
        version.put("version", "5.0");
        // The update selects by number and the delete selects by serial, and each must touch the
        // single inserted row.
        assertEquals(1, resolver.update(StoredChannel.StoredChannels.CONTENT_URI, version, "number = ?", new String[] {"12"}));
        assertEquals(1, resolver.delete(StoredChannel.StoredChannels.CONTENT_URI, "serial = ?", new String[] {"SER1"}));
    }

    @Test
    public void oldDatabasesAreUpgradedWithTheNewColumns() {
        SQLiteDatabase devices = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rokudevices.db"), null);
        // The hand-made table lacks the newer device columns, such as softwareVersion, istv and
        // icon_data. setVersion(2) then makes the provider's open see an old schema.
        devices.execSQL("CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, ip VARCHAR(30), port INTEGER,"
                + " serial VARCHAR(50), model VARCHAR(50), name VARCHAR(50), visible INTEGER, active INTEGER)");
        devices.execSQL("INSERT INTO devices (ip, port, serial, name, visible, active) VALUES ('10.0.0.5', 8060, 'OLD', 'Old box', 1, 1)");
        devices.setVersion(2);
        devices.close();
        SQLiteDatabase channels = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("rokuchannels.db"), null);
        // This channels table has no type or sequence column and is marked as version 4.
        channels.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, number VARCHAR(30),"
                + " version VARCHAR(30), serial VARCHAR(50), rawdata BLOG, name VARCHAR(50))");
        channels.setVersion(4);
        channels.close();

        ContentValues values = new ContentValues();
        values.put("softwareVersion", "14.1.4");
        values.put("has_tv_channels", 1);
        values.put("istv", 1);
        // This update can only count 1 if the upgrade added softwareVersion, has_tv_channels and
        // istv to the old table while keeping the row whose serial is 'OLD'.
        assertEquals(1, resolver.update(StoredDevice.StoredDevices.CONTENT_URI, values, "serial = ?", new String[] {"OLD"}));
        try (Cursor c = resolver.query(StoredDevice.StoredDevices.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The old row's name survives, so the upgrade altered the table rather than recreating
            // it empty.
            assertEquals("Old box", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals("14.1.4", c.getString(c.getColumnIndexOrThrow("softwareVersion")));
        }

        ContentValues channel = new ContentValues();
        channel.put("number", "7");
        channel.put("type", "appl");
        channel.put("sequence", 0);
        // The insert writes type and sequence, which exist only once the channels upgrade has run.
        resolver.insert(StoredChannel.StoredChannels.CONTENT_URI, channel);
        // Ordering by sequence fails if that column is missing, so a successful query also proves
        // the upgrade.
        try (Cursor c = resolver.query(StoredChannel.StoredChannels.CONTENT_URI, null, null, null, "sequence")) {
            assertTrue(c.moveToFirst());
            assertEquals("appl", c.getString(c.getColumnIndexOrThrow("type")));
            // The upgrade must keep serial alongside the added columns.
            assertTrue(Arrays.asList(c.getColumnNames()).contains("serial"));
        }
    }
}
