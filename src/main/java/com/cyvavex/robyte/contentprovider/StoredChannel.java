/*
 * Holds the channels table's content URI, built from the provider's authority plus the /channels
 * path.
 */
package com.cyvavex.robyte.contentprovider;

import android.net.Uri;

/**
 * Contract of the channels provider.
 */
public class StoredChannel {

    public static final class StoredChannels {
        public static final Uri CONTENT_URI = Uri.parse("content://" + RokuChannelsContentProvider.AUTHORITY + "/channels");
    }
}
