/*
 * Holds the devices table's content URI: the provider's authority plus the /devices path.
 */
package com.cyvavex.robyte.contentprovider;

import android.net.Uri;

/**
 * Contract of the devices provider.
 */
public class StoredDevice {

    public static final class StoredDevices {
        public static final Uri CONTENT_URI = Uri.parse("content://" + RokuDevicesContentProvider.AUTHORITY + "/devices");
    }
}
