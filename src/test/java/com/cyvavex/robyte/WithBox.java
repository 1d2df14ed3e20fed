package com.cyvavex.robyte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.fragment.RemoteFragment;
import com.cyvavex.robyte.service.ConnectionPinger;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.StoreService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import box.BoxStandIn;

/**
 * Runs a test with the box stand-in on 127.0.0.2 and the host a phone would be: Wi-Fi on and
 * connected, Retrofit handing callbacks to the main thread as on a device. Static app state is
 * reset before each test, since Robolectric keeps classes loaded between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBox {

    protected BoxStandIn box;
    protected Application app;
    /**
     * One controller per service class, reused across runStartedServices calls within a test, so a
     * service keeps its state between intents.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Start ids grow across all services, so each startCommand gets a distinct id.
     */
    private int startIds = 1;

    @Before
    public void startBox() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the box starts, so singletons from the last test cannot reach the new box.
        resetStatics();
        box = new BoxStandIn();
        box.start();
        setWifiConnected(true);
        // commit writes the box address synchronously, before any activity a test builds.
        app.getSharedPreferences("RokuBytePreferences", 0).edit().putString("SsdpAddress", box.getAddress()).commit();
    }

    @After
    public void stopBox() throws Exception {
        // StoreService applies remote config 1 s after it is made: let that land in this test.
        StoreService store = (StoreService) getStatic(StoreService.class, "instance");
        // Polls at most 100 × 20 ms = 2 s, so a missing config cannot hang the teardown.
        for (int i = 0; store != null && !store.isRemoteConfigLoaded() && i < 100; i++) {
            idleFor(20);
        }
        // Stops the pinger and the command queue before the box goes away.
        if (ConnectionPinger.Companion.getInstance() != null) {
            ConnectionPinger.Companion.getInstance().stop();
        }
        // Read by reflection rather than getSingleton, so teardown never creates a singleton the
        // test did not make.
        RobyteAppSingleton singleton = (RobyteAppSingleton) getStatic(RobyteAppSingleton.class, "singleton");
        if (singleton != null) {
            singleton.getQueue().setRunning(false);
        }
        box.stop();
    }

    /** Stores the stand-in as a visible box, active or not. */
    protected void storeBox(boolean active) {
        ContentValues values = new ContentValues();
        values.put("ip", box.getAddress());
        values.put("port", 8060);
        values.put("serial", box.getSerial());
        values.put("name", "Living Room");
        values.put("visible", 1);
        values.put("active", active ? 1 : 0);
        values.put("istv", 1);
        // 12.5.0 is below 14.1, so the permission row is hidden unless a test raises the version.
        values.put("softwareVersion", "12.5.0");
        app.getContentResolver().insert(StoredDevice.StoredDevices.CONTENT_URI, values);
    }

    protected void setWifiConnected(boolean connected) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Both parts are set. Wi-Fi is enabled, and the supplicant state COMPLETED is what reads
        // as connected.
        wifi.setWifiEnabled(connected);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Does the host's part for services the app started: runs each one as the system would, one
     * instance per service class (an IntentService handles its intents one after another).
     */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        Intent intent;
        // Runs until the queue is empty, including services started by the services it runs.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            ServiceController<? extends Service> service = services.get(type);
            if (service == null) {
                // create() runs onCreate once. Later intents for the same class reuse that
                // instance.
                services.put(type, service = Robolectric.buildService(type, intent).create());
            }
            service.withIntent(intent).startCommand(0, startIds++);
        }
    }

    /** Lets the main looper run, and background work post to it, for up to the given time. */
    protected void idleFor(long millis) throws InterruptedException {
        // Uses the wall clock because background threads, such as HTTP to the box, run in real
        // time. The final drain means millis 0 still idles once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the condition holds; false when it still fails after millis. */
    protected boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so one already true returns true even
            // for millis 0.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idleFor(20);
        }
        return true;
    }

    /** Waits on the main looper until the box got the command. */
    protected boolean awaitCommand(String command, long millis) throws InterruptedException {
        return waitFor(() -> box.commands().contains(command), millis);
    }

    /** The next started activity of the given type, skipping others; null when there is none. */
    protected static Intent nextStarted(Class<?> type) {
        Intent intent;
        // Matches are consumed and so are the intents skipped before them. Implicit intents with
        // no component are always skipped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The commands the box received over HTTP POST, in order. */
    protected List<String> posts() {
        // Entries look like "POST /keypress/Home".
        return box.commands().stream().filter(c -> c.startsWith("POST ")).collect(Collectors.toList());
    }

    private static void resetStatics() throws Exception {
        // Makes the host JVM report the VM name that devices report.
        System.setProperty("java.vm.name", "Dalvik");
        // Robolectric keeps classes loaded, so these statics would otherwise carry over from the
        // previous test.
        setStatic(RobyteAppSingleton.class, "singleton", null);
        setStatic(StoreService.class, "instance", null);
        ECP2Service.Companion.setInstance(null);
        ECP2Service.Companion.setUseEcp2(false);
        ECP2Service.Companion.setEcp2Key(null);
        ConnectionPinger.Companion.setInstance(null);
        RemoteFragment.remoteLoaded = false;
        StoreActivity.Companion.setAnnualTitle(null);
        StoreActivity.Companion.setAnnualDescription(null);
        StoreActivity.Companion.setContinueButtonText(null);
        StoreActivity.Companion.setDisclaimerText(null);
        SettingsActivity.settingsProButtonTitle = null;
        SettingsActivity.settingsProButtonDescription = null;
        BottomSheetAreYouSure.Companion.setPermissionClosedTime(null);
        // Otto keeps registrations in these private maps. Clearing them drops subscribers and
        // producers left by earlier tests.
        Object bus = com.cyvavex.robyte.bus.Bus.getBus();
        for (String name : new String[] {"handlersByType", "producersByType"}) {
            ((Map<?, ?>) field(com.squareup.otto.Bus.class, name).get(bus)).clear();
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
