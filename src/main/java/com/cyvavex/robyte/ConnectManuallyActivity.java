/*
 * Lets the user add a device by typing its IP address. connectManually builds a REST client for
 * port 8060 on that address and fetches general info, then device info. It then stores or updates
 * the device through the content provider as the active device. On success it starts background
 * work, finishes with result 0 and posts bus events; on any failure it hides the loading overlay
 * and shows one error dialog. onCreate prefills the field with the phone's Wi‑Fi network prefix,
 * and back or the toolbar's up arrow finishes with result 1.
 */
package com.cyvavex.robyte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.DevicesChanged;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.rest.RokuRestService;
import com.cyvavex.robyte.rest.model.RokuDeviceInfo;
import com.cyvavex.robyte.rest.model.RokuInfo;
import com.cyvavex.robyte.service.ImagePuller;
import com.cyvavex.robyte.service.ModelNameResolver;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.TVChannelChecker;
import com.cyvavex.robyte.widget.AddDeviceToolBarWidget;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ConnectManuallyActivity extends Activity {

    /**
     * Address typed by the user; it is read again when the row is stored, so the stored ip is
     * whatever the field holds when the device-info response arrives.
     */
    @BindView(R.id.ipEditText)
    protected EditText ip;

    /**
     * Overlay shown while the requests run; each outcome's handler hides it again.
     */
    @BindView(R.id.manual_loading_layout)
    protected ViewGroup loadingLayout;

    @OnClick(R.id.connectManuallyButton)
    protected void connectManually() {

        // Hides the soft keyboard that onCreate opened before the request starts.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ip.getWindowToken(), 0);

        this.loadingLayout.setVisibility(View.VISIBLE);

        String url = "http://" + this.ip.getText() + ":8060/";
        try {
            // Five-second connect and read timeouts make an unreachable or silent address fail
            // after about five seconds instead of the client's longer default.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS).build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(
                    SimpleXmlConverterFactory.create()).client(okHttpClient).build();
            final RokuRestService rest = retrofit.create(RokuRestService.class);

            // The general info call comes first, and its result is kept in info so the icon URL
            // can be stored once the device-info call succeeds.
            Call<RokuInfo> call = rest.getInfo();
            call.enqueue(new Callback<RokuInfo>() {

                @Override
                public void onResponse(Call<RokuInfo> call, Response<RokuInfo> response) {

                    // An empty body, as an error status gives, fails like an unreachable address.
                    if (response.body() == null) {
                        onFailure(call, null);
                        return;
                    }

                    final RokuInfo info = response.body();
                    Call<RokuDeviceInfo> deviceInfoCall = rest.getDeviceInfo();
                    deviceInfoCall.enqueue(new Callback<RokuDeviceInfo>() {
                        @Override
                        public void onResponse(Call<RokuDeviceInfo> call,
                                               Response<RokuDeviceInfo> response) {

                            if (response.body() == null) {
                                // Inside the nested callback this resolves to the device-info
                                // callback's own onFailure, which shows the same dialog as the
                                // outer one.
                                onFailure(call, null);
                                return;
                            }

                            RokuDeviceInfo deviceInfo = response.body();

                            String serialNumber = deviceInfo.getSerialNumber();
                            Log.v("test", "manual serial number is " + serialNumber);
                            String[] args = new String[]{serialNumber};
                            Uri uri = StoredDevice.StoredDevices.CONTENT_URI;
                            // Looks up a row with this serial only to choose between update and
                            // insert below; the cursor is closed right away.
                            Cursor cursor = getContentResolver()
                                    .query(uri, null, "serial = ?",
                                            args, null);
                            boolean alreadyInDB = false;

                            if (cursor != null && cursor.getCount() > 0) {
                                alreadyInDB = true;
                            }

                            if (cursor != null) {
                                cursor.close();
                            }

                            loadingLayout.setVisibility(View.GONE);

                            ContentValues values = new ContentValues();
                            values.put("ip", ip.getText().toString());
                            values.put("port", 8060);
                            String friendlyName = deviceInfo.getFriendlyModelName();
                            // A missing or empty friendly name falls back to a name built by
                            // ModelNameResolver from the model name and number.
                            if (friendlyName == null || friendlyName.length() < 1) {
                                values.put("name", ModelNameResolver
                                        .resolveModelName(deviceInfo.getModelName(),
                                                deviceInfo.getModelNumber()));
                            } else {
                                values.put("name", friendlyName);
                            }
                            values.put("model_number", deviceInfo.getModelNumber());
                            values.put("model", deviceInfo.getModelName());
                            values.put("friendly_name", deviceInfo.getFriendlyModelName());
                            values.put("visible", 1);
                            values.put("active", 1);
                            values.put("failed_to_connect", 0);
                            values.put("serial", serialNumber);
                            // Stores the URL of the first icon in the general info's icon list.
                            values.put("icon_url",
                                    info.getDevice().getIconList().getIcons().get(0).getUrl());
                            values.put("istv", deviceInfo.isTV());
                            values.put("softwareVersion", deviceInfo.getSoftwareVersion());

                            ContentValues inactive = new ContentValues();
                            inactive.put("active", 0);
                            // Every row with a different serial is set inactive before this device
                            // is written with active 1, so the new or updated device becomes the
                            // active one.
                            getContentResolver().update(uri, inactive, "serial != ?", args);

                            // Updates when the serial was found and inserts otherwise; either way
                            // the row gets the full set of values above.
                            if (alreadyInDB) {
                                getContentResolver().update(uri, values, "serial = ?", args);
                            } else {
                                getContentResolver().insert(uri, values);
                            }

                            // Analytics - Device Added Manually
                            Bundle params = new Bundle();

                            // Logs a DeviceAddedManually event with an empty parameter bundle
                            // through the app singleton's analytics instance.
                            FirebaseAnalytics mFirebaseAnalytics = RobyteAppSingleton.getSingleton(
                                    getApplicationContext()).getmFirebaseAnalytics();
                            mFirebaseAnalytics.logEvent("DeviceAddedManually", params);

                            // With the device stored, this starts the channel service, pulls the
                            // device image by serial and checks for channels, all using the
                            // application context.
                            Intent startIntent = new Intent(ConnectManuallyActivity.this,
                                    RokuChannelService.class);
                            ConnectManuallyActivity.this.startService(startIntent);

                            ImagePuller.Companion.getShared()
                                    .pullImage(getApplicationContext(), serialNumber);

                            TVChannelChecker.Companion.getInstance()
                                    .checkForChannels(getApplicationContext());

                            // Result 0 marks a stored device, while back navigation finishes with
                            // 1, so the caller can tell the two apart.
                            setResult(0);

                            finish();

                            // The bus events are posted after finish() is requested and tell
                            // listeners that the device list and the active device changed.
                            Bus.getBus().post(new DevicesChanged());
                            Bus.getBus().post(new ActiveDeviceChanged());
                        }

                        @Override
                        public void onFailure(Call<RokuDeviceInfo> call, Throwable t) {
                            loadingLayout.setVisibility(View.GONE);

                            AlertDialog alert = new AlertDialog.Builder(
                                    ConnectManuallyActivity.this).create();
                            alert.setMessage(getString(R.string.onboarding_ip_failed));
                            alert.setButton(
                                    getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }
                            );
                            // show() can throw if the activity's window is gone by the time the
                            // callback runs; the exception is dropped and only the overlay stays
                            // hidden.
                            try {
                                alert.show();
                            } catch (Exception e) {

                            }

                        }
                    });
                }

                @Override
                public void onFailure(Call<RokuInfo> call, Throwable t) {
                    loadingLayout.setVisibility(View.GONE);

                    AlertDialog alert = new AlertDialog.Builder(ConnectManuallyActivity.this)
                            .create();
                    alert.setMessage(getString(R.string.onboarding_ip_failed));
                    alert.setButton(
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    );
                    try {
                        alert.show();
                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {
            // Reached when building the client or enqueueing throws, for example on an address
            // that doesn't form a valid URL; it shows the same dialog as a failed request.
            loadingLayout.setVisibility(View.GONE);

            AlertDialog alert = new AlertDialog.Builder(ConnectManuallyActivity.this)
                    .create();
            alert.setMessage(getString(R.string.onboarding_ip_failed));
            alert.setButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }
            );
            try {
                alert.show();
            } catch (Exception f) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        int currentOrientation = this.getResources().getConfiguration().orientation;

        // Tablets follow the sensor, while phones are locked to portrait only if they aren't in
        // portrait already.
        if (MainActivity.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // make this activity always portrait.
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.activity_connect_manually);

        ButterKnife.bind(this);

        AddDeviceToolBarWidget toolbar = (AddDeviceToolBarWidget) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        this.setActionBar(toolbar);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);

        // Prefills the field with this phone's Wi‑Fi IPv4 address minus its last number, so on the
        // same network only the device's last number needs typing.
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        String ip = Formatter.formatIpAddress(ipAddress);

        if (ip.length() > 0) {
            String[] parts = ip.split(Pattern.quote("."));
            StringBuilder ipString = new StringBuilder();
            for (int i = 0; i < parts.length - 1; i++) {
                ipString.append(parts[i]);
                ipString.append(".");
            }

            this.ip.setText(ipString.toString());
        }

        this.ip.requestFocus();
        // Keeps the soft keyboard open on the focused field when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Lets the layout extend under the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Result 1 tells the caller that no device was added.
        setResult(1);
        finish();
    }
}
