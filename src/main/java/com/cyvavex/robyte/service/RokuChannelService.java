/*
 * Synchronises the list of installed channels on the active Roku device into the local channel
 * content provider, then downloads icons for new or changed channels. Each intent looks up the
 * active device and fetches its app list, either through ECP2Service or through an HTTP REST call.
 * It deletes stored rows the device no longer reports, updates or inserts the rest with their
 * position, and then fetches and stores icons. Progress and completion are announced on the shared
 * Bus with ChannelsRefreshed, LoadingChannelImage and ChannelImagesRefreshed events.
 */
package com.cyvavex.robyte.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.cyvavex.robyte.adapter.RokuChannel;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.ChannelImagesRefreshed;
import com.cyvavex.robyte.bus.ChannelsRefreshed;
import com.cyvavex.robyte.bus.LoadingChannelImage;
import com.cyvavex.robyte.contentprovider.StoredChannel;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.model.ECPResponseMessage;
import com.cyvavex.robyte.rest.RokuRestService;
import com.cyvavex.robyte.rest.model.RokuApp;
import com.cyvavex.robyte.rest.model.RokuApps;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Runs as an IntentService, so onHandleIntent executes on a background worker thread one intent at
 * a time, which is what lets the REST path block on network calls.
 */
public class RokuChannelService extends IntentService {

    private final static String tag = "RokuChannelService";
    private static final String serviceName = "RokuChannelService";

    /**
     * IntentService needs a no-argument constructor so the system can instantiate it; the name is
     * given to the worker thread.
     */
    public RokuChannelService() {
        super(serviceName);
    }

    /**
     * Receives the parsed channel list; getChannelList calls it only after a successful fetch and
     * parse.
     */
    public interface ChannelListCallback {
        void onChannelsLoaded(ArrayList<RokuChannel> channels);
    }

    /**
     * Receives a decoded icon; getChannelImage calls it only on success, and on the ECP2 path only
     * when the bitmap decoded to non-null.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(tag, "Intent Received");
        // Without an active device row there is no address to query, so the intent is dropped.
        final ActiveDevice device = getActiveDevice(getApplicationContext());
        if (device == null) {
            Log.w(tag, "Failed to send command, no active device selected");
            return;
        }
        Log.v(tag, "Retrieving channels");
        getChannelList(device.getUrl(), new ChannelListCallback() {
            @Override
            public void onChannelsLoaded(ArrayList<RokuChannel> channels) {
                // An empty list returns before any database work, so an empty reply leaves the
                // stored channels untouched.
                if (channels.size() < 1)
                    return;
                // First pass: every stored channel number for this device serial is compared
                // against the fetched identifiers, and those the device no longer reports are
                // collected. Deletion happens after the cursor is closed rather than while
                // iterating it.
                Cursor cur = getContentResolver().query(StoredChannel.StoredChannels.CONTENT_URI, null, "serial = ?", new String[] {device.getSerialNumber()}, null);
                List<String> chansToDelete = new ArrayList<>();
                if (cur.moveToFirst()) {
                    do {
                        boolean found = false;
                        for (RokuChannel chan : channels) {
                            if (chan.getIdentifier().equals(cur.getString(cur.getColumnIndex("number"))))
                                found = true;
                        }
                        if (!found)
                            chansToDelete.add(cur.getString(cur.getColumnIndex("number")));
                    } while (cur.moveToNext());
                }
                cur.close();
                for (String chId : chansToDelete) {
                    getContentResolver().delete(StoredChannel.StoredChannels.CONTENT_URI, "serial = ? AND number = ?", new String[] { device.getSerialNumber(), chId });
                }
                // Second pass: each fetched channel is either updated or inserted. Its identifier
                // is queued for an icon download when it is new, when its version string changed,
                // or when no image blob has been saved yet.
                List<String> chansToUpdate = new ArrayList<>();
                for (RokuChannel chan : channels) {
                    Cursor matches = getContentResolver().query(StoredChannel.StoredChannels.CONTENT_URI, null, "serial = ? AND number = ?", new String[] {device.getSerialNumber(), chan.getIdentifier()}, null);
                    if (matches.moveToFirst()) {
                        if (!matches.getString(matches.getColumnIndex("version")).equals(chan.getVersion()) || matches.getBlob(matches.getColumnIndex("rawdata")) == null) {
                            chansToUpdate.add(chan.getIdentifier());
                        }
                        ContentValues channel = new ContentValues();
                        channel.put("version", chan.getVersion());
                        channel.put("name", chan.getName());
                        channel.put("type", chan.getType());
                        // sequence stores the channel's position in the device's list as found by
                        // indexOf; for example, the third app gets 2, which keeps the device's
                        // ordering.
                        channel.put("sequence", channels.indexOf(chan));
                        getContentResolver().update(StoredChannel.StoredChannels.CONTENT_URI, channel, "serial = ? AND number = ?", new String[] {device.getSerialNumber(), chan.getIdentifier()});
                        Log.v(tag, "Updated Channel " + chan.getName());
                    } else {
                        chansToUpdate.add(chan.getIdentifier());
                        ContentValues chanVals = new ContentValues();
                        chanVals.put("number", chan.getIdentifier());
                        chanVals.put("version", chan.getVersion());
                        chanVals.put("serial", device.getSerialNumber());
                        chanVals.put("name", chan.getName());
                        chanVals.put("type", chan.getType());
                        chanVals.put("sequence", channels.indexOf(chan));
                        getContentResolver().insert(StoredChannel.StoredChannels.CONTENT_URI, chanVals);
                        Log.v(tag, "Inserted Channel " + chan.getName());
                    }
                    matches.close();
                }
                // Posted before icons load so listeners can show names straight away; icons follow
                // one at a time.
                Bus.getBus().post(new ChannelsRefreshed());
                // One LoadingChannelImage object is reused and reposted with current counting from
                // 0, so with 4 queued icons listeners see 0/4, 1/4, 2/4, 3/4 and then
                // ChannelImagesRefreshed.
                LoadingChannelImage progressUpdate= new LoadingChannelImage();
                progressUpdate.setTotal(chansToUpdate.size());
                int i = 0;
                for (final String chanToUpdate : chansToUpdate) {
                    progressUpdate.setCurrent(i++);
                    Bus.getBus().post(progressUpdate);
                    loadImage(chanToUpdate, device.getUrl(), device.getSerialNumber());
                }
                Bus.getBus().post(new ChannelImagesRefreshed());
            }
        });
    }

    /**
     * Fetches one channel icon and stores it as PNG bytes in the rawdata column of the row
     * matching serial and number. It posts ChannelImagesRefreshed after each save so listeners can
     * refresh as icons arrive.
     */
    private void loadImage(final String id, URL url, final String deviceId) {
        getChannelImage(url, id, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                byte[] imgData = bytes.toByteArray();
                ContentValues updateValues = new ContentValues();
                updateValues.put("rawdata", imgData);
                getContentResolver().update(StoredChannel.StoredChannels.CONTENT_URI, updateValues, "serial = ? AND number = ?", new String[] {deviceId, id});
                Log.v(tag, "Saved Image for Channel " + id);
                Bus.getBus().post(new ChannelImagesRefreshed());
            }
        });
    }

    /**
     * Chooses the transport the same way as getChannelList: the ECP2 path sends query-icon with
     * the channel id, and otherwise a plain GET goes to the device URL plus /query/icon/ and the
     * id.
     */
    private void getChannelImage(final URL url, final String id, final BitmapCallback callback) {
        try {
            if (ECP2Service.Companion.shouldUseEcp2()) {
                ECP2Service ecpService = ECP2Service.Companion.getInstance(this);
                ecpService.sendCommand("query-icon", null, id, new Callback<ECPResponseMessage>() {
                    @Override
                    public void onResponse(Call<ECPResponseMessage> call, Response<ECPResponseMessage> response) {
                        Bitmap bitmap = response.body().decodedBitmap();
                        if (bitmap != null)
                            callback.onBitmapLoaded(bitmap);
                    }

                    @Override
                    public void onFailure(Call<ECPResponseMessage> call, Throwable t) {
                        Log.e(tag, "Failed to load bitmap", t);
                    }
                });
            } else {
                URL imageUrl = new URL(url + "/query/icon/" + id);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setRequestMethod("GET");
                // Only the connect timeout is set, to 3 seconds; the read timeout keeps the
                // HttpURLConnection default.
                connection.setConnectTimeout(3000);
                InputStream in = new BufferedInputStream(connection.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                // The callback runs inside the try, so an exception thrown while storing the image
                // is logged by the catch below as a load failure, and the caller's loop carries on
                // with the next channel.
                callback.onBitmapLoaded(bitmap);
            }
        } catch (Exception e) {
            Log.e(tag, "Failed to load bitmap", e);
        }
    }

    /**
     * Builds RokuChannel objects from the device's app list, copying id, name, version and type in
     * the order the device returns them, and hands the list to the callback. Any failure is only
     * logged and the callback is not invoked, so onHandleIntent makes no changes.
     */
    private void getChannelList(final URL url, final ChannelListCallback callback) {
        final ArrayList<RokuChannel> channels = new ArrayList<>();
        if (ECP2Service.Companion.shouldUseEcp2()) {
            ECP2Service ecpService = ECP2Service.Companion.getInstance(this);
            ecpService.sendCommand("query-apps", null, null, new Callback<ECPResponseMessage>() {
                @Override
                public void onResponse(Call<ECPResponseMessage> call, Response<ECPResponseMessage> response) {
                    // A null decoded string stops here without calling back.
                    String rtnString = response.body().decodedString();
                    if (rtnString == null) {
                        return;
                    }
                    // The reply text is parsed as XML into RokuApps with a Simple XML Persister;
                    // parse errors are caught and logged.
                    Serializer serializer = new Persister();
                    try {
                        RokuApps apps = serializer.read(RokuApps.class, rtnString);

                        for (RokuApp app : apps.getApps()) {
                            RokuChannel chan = new RokuChannel();
                            chan.setIdentifier(app.getId());
                            chan.setName(app.getName());
                            chan.setVersion(app.getVersion());
                            chan.setType(app.getType());
                            channels.add(chan);
                        }
                        callback.onChannelsLoaded(channels);
                    } catch (Exception e) {
                        Log.e(tag, "Failed to load channels", e);
                    }
                }

                @Override
                public void onFailure(Call<ECPResponseMessage> call, Throwable t) {
                    Log.e(tag, "Failed to load channels", t);
                }
            });
        } else {
            try {
                // A fresh client and Retrofit adapter are built on each call, with 5-second
                // connect and read timeouts and the device URL as the base.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(5, TimeUnit.SECONDS)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build();

                Retrofit adapter = new Retrofit.Builder()
                        .baseUrl(url.toString())
                        .addConverterFactory(SimpleXmlConverterFactory.create())
                        .client(okHttpClient)
                        .build();

                RokuRestService service = adapter.create(RokuRestService.class);

                // execute() blocks on this worker thread, so on this path the callback runs before
                // getChannelList returns; a null body from an error response ends up in the catch.
                Response<RokuApps> response = service.getApps().execute();

                RokuApps apps = response.body();

                for (RokuApp app : apps.getApps()) {
                    RokuChannel chan = new RokuChannel();
                    chan.setIdentifier(app.getId());
                    chan.setName(app.getName());
                    chan.setVersion(app.getVersion());
                    chan.setType(app.getType());
                    channels.add(chan);
                }
                callback.onChannelsLoaded(channels);
            } catch (Exception ex) {
                Log.d(tag, "Failed to load channels", ex);
            }
        }
    }

    public static ActiveDevice getActiveDevice(Context context) {
        if (context == null) {
            return null;
        }
        Uri cUri = StoredDevice.StoredDevices.CONTENT_URI;
        Cursor cur = context.getApplicationContext()
                .getContentResolver()
                .query(cUri, null,
                        "active = 1",
                        null, null);
        // If several rows are marked active, only the first one the provider returns is used.
        if (cur.moveToFirst()) {
            String ip = cur.getString(cur.getColumnIndex("ip"));
            int port = cur.getInt(cur.getColumnIndex("port"));
            try {
                URL deviceUrl = new URL("http://" + ip + ":" + port);
                ActiveDevice activeDevice = new ActiveDevice(deviceUrl,
                        cur.getString(cur.getColumnIndex("serial")),
                        ip,
                        cur.getString(cur.getColumnIndex("name")),
                        cur.getInt(cur.getColumnIndex("istv")) == 1,
                        cur.getInt(cur.getColumnIndex("has_tv_channels")) == 1,
                        cur.getString(cur.getColumnIndex("softwareVersion")),
                        cur.getInt(cur.getColumnIndex("notifiedNetworkSettings")) == 1
                );
                cur.close();
                return activeDevice;
            } catch (MalformedURLException e) {
                cur.close();
                return null;
            }
        } else {
            cur.close();
            return null;
        }
    }
}
