/*
 * Serves two modes, chosen by whether the launching intent carries a "bundle" extra. In add mode
 * it registers on the bus and starts RokuDiscoveryService, then waits for DiscoveryComplete to
 * change its status text. Its manual-connect button launches ConnectManuallyActivity for a result,
 * and onActivityResult closes this screen when that child reports success. In edit mode there is
 * no bus registration and no discovery: the save button writes a trimmed new name through the
 * devices content provider, matched by serial, and posts DevicesChanged. The device field decides
 * both modes, so onDestroy unregisters only when onCreate registered.
 */
package com.cyvavex.robyte;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.DevicesChanged;
import com.cyvavex.robyte.bus.DiscoveryComplete;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.databinding.AddDeviceToolbarBinding;
import com.cyvavex.robyte.service.RokuDiscoveryService;

/**
 * Without extras, searches for devices and offers ConnectManuallyActivity. With the "bundle" extra
 * (name, serial, ip, isTv of a stored device), edits that device's name.
 */
public class AddDeviceActivity extends Activity {

    /**
     * Request code that ties onActivityResult to the ConnectManuallyActivity launch and to no
     * other result.
     */
    private static final int CONNECT_MANUALLY = 1;

    /**
     * The device being edited; null in add mode.
     */
    private Bundle device;

    private TextView text;

    private EditText nameEditText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_device);

        AddDeviceToolbarBinding toolbarBinding =
                AddDeviceToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbarBinding.toolbar.setNavigationIcon(R.drawable.back);
        toolbarBinding.toolbar.setNavigationOnClickListener(v -> finish());

        text = findViewById(R.id.text);
        nameEditText = findViewById(R.id.nameEditText);
        View saveButton = findViewById(R.id.saveButton);
        View connectByIpButton = findViewById(R.id.connectByIpButton);

        // Read once here; onDestroy repeats the same null test to pick the mode, so this field
        // must not change after onCreate.
        device = getIntent().getBundleExtra("bundle");
        if (device == null) {
            toolbarBinding.title.setText(R.string.add_device);
            nameEditText.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            connectByIpButton.setOnClickListener(v -> startActivityForResult(
                    new Intent(this, ConnectManuallyActivity.class), CONNECT_MANUALLY));
            text.setText(R.string.onboarding_find_searching);
            // Registered before the service starts, so a DiscoveryComplete the service posts finds
            // this subscriber.
            Bus.getBus().register(this);
            startService(new Intent(this, RokuDiscoveryService.class));
        } else {
            toolbarBinding.title.setText(R.string.edit_device);
            text.setText(device.getString("ip"));
            nameEditText.setText(device.getString("name"));
            connectByIpButton.setVisibility(View.GONE);
            saveButton.setOnClickListener(v -> saveName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: only add mode registered, and Otto throws when asked to unregister an
        // object it never registered.
        if (device == null) {
            Bus.getBus().unregister(this);
        }
    }

    private void saveName() {
        String name = nameEditText.getText().toString().trim();
        // An empty or whitespace-only name, or one equal to the stored name, skips the write. For
        // example, "  Den " trims to "Den" and is saved only if the stored name differs; the
        // screen closes either way.
        if (name.length() > 0 && !name.equals(device.getString("name"))) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // Updates every row whose serial matches the edited device; the DevicesChanged post
            // that follows lets subscribers reload the list.
            getContentResolver().update(StoredDevice.StoredDevices.CONTENT_URI, values,
                    "serial = ?", new String[]{device.getString("serial")});
            Bus.getBus().post(new DevicesChanged());
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ConnectManuallyActivity ends with 0 once a device is stored (1 when backed out of).
        if (requestCode == CONNECT_MANUALLY && resultCode == 0) {
            finish();
        }
    }

    /**
     * Called only in add mode, because that is the only mode that registers this object on the
     * bus.
     */
    @Subscribe
    public void discoveryComplete(DiscoveryComplete event) {
        text.setText(R.string.add_device_search_done);
    }
}
