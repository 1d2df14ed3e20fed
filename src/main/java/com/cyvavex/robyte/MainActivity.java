/*
 * Runs the main tabbed screen. A pager of fragments from MainPagerAdapter stays in step with a
 * bottom navigation bar in both directions, and there are buttons for search, power and voice
 * input. Key presses go either through ECP2Service or, as timestamped RokuCommand objects, into
 * the shared CommandQueue held by RobyteAppSingleton. The activity registers on the event bus in
 * onCreate and unregisters in onDestroy; device and channel events rebuild the TV tab, and remote
 * config events may open the store. onResume and onPause pair up a Wi-Fi lock and a wearable
 * client connection, while onStart and onStop start and stop ConnectionPinger.
 */
package com.cyvavex.robyte;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.transition.Slide;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.cyvavex.robyte.adapter.MainPagerAdapter;
import com.cyvavex.robyte.bus.ActiveDeviceChanged;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.RemoteConfigLoaded;
import com.cyvavex.robyte.bus.TVChannelsUpdated;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.fragment.ChannelFragment;
import com.cyvavex.robyte.fragment.DevicesFragment;
import com.cyvavex.robyte.fragment.RemoteFragment;
import com.cyvavex.robyte.fragment.TVFragment;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.service.CommandQueue;
import com.cyvavex.robyte.service.ConnectionPinger;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.RokuCommand;
import com.cyvavex.robyte.service.StoreService;
import com.cyvavex.robyte.service.TVChannelChecker;
import com.cyvavex.robyte.widget.CustomViewPager;
import com.cyvavex.robyte.widget.StoreOnboardingDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * It implements three listeners: the wearable connection callbacks send a message once connected,
 * the onboarding dialog handler opens the store, and the bottom-navigation listener moves the
 * pager.
 */
public class MainActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        StoreOnboardingDialogFragment.StoreOnboardingDialogFragmentHandler, NavigationBarView.OnItemSelectedListener {
    @BindView(R.id.bottom_navigation) protected BottomNavigationView bottomNavigationView;
    @BindView(R.id.pager) protected CustomViewPager viewPager;
    @BindView(R.id.keyboard_entry_text) protected TextView keyboardEntryText;
    @BindView(R.id.power_remote) protected ImageButton powerRemote;
    /**
     * storeButtonClickedFromOnboarding dereferences this without a null check, so it has to hold
     * the shown dialog when that callback arrives.
     */
    protected StoreOnboardingDialogFragment storeOnboardingDialogFragment;
    /**
     * Only one toast is kept at a time. toastImage and toastText cancel it before replacing it, so
     * rapid key presses do not queue up a backlog of toasts.
     */
    protected Toast toast;
    protected WifiManager wifiManager;
    protected WifiManager.WifiLock wifiLock;
    private Toolbar toolBarWidget;

    /**
     * Assigned once in onCreate and handed out through getNullCallback.
     */
    protected NullCallback nullCallback;
    private FirebaseAnalytics mFirebaseAnalytics;


    @OnClick(R.id.search_button)
    public void searchClicked() {
        // The search button is paired with the shared element name "search". KeyboardActivity must
        // use the same transition name for the button to animate into it.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, new Pair<View, String>(findViewById(R.id.search_button), "search"));
        startActivity(new Intent(this, KeyboardActivity.class), options.toBundle());
    }

    @OnClick(R.id.power_remote)
    public void powerClicked() {
        SharedPreferences settings = getSharedPreferences("RokuBytePreferences", MODE_PRIVATE);
        // On the first press, Power is sent without a toast, the flag is saved and an explanatory
        // dialog is shown. The flag is written before the dialog appears, so the dialog is shown
        // only once even if it is dismissed.
        if (!settings.getBoolean("PowerWarningShown", false)) {
            sendKeyPress("Power", null, null);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("PowerWarningShown", true);
            editor.apply();
            new MaterialAlertDialogBuilder(this)
                    .setTitle(getString(R.string.tv_power_button))
                    .setMessage(getString(R.string.tv_power_modal))
                    .setPositiveButton(getString(R.string.dialog_done), (dialog, which) -> {
                    })
                    .show();
        } else {
            // Later presses send Power through the three-argument overload and show both the text
            // and the image toast.
            sendKeyPress("Power", getString(R.string.tv_power), R.drawable.power_toast);

        }
    }

    @OnClick(R.id.voice)
    public void voiceClicked() {
        // This finds the activities that can handle speech recognition. With none, starting the
        // intent would throw ActivityNotFoundException, so the size check below skips it.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

        // Voice input is allowed when the keyboard is purchased or the trial has not expired.
        // Otherwise the click does nothing, with no message.
        if (StoreService.getInstance(this).isKeyboardPurchased() || !StoreService.getInstance(this).isTrialExpired(this)) {
            if (activities.size() != 0) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                // The recognized text comes back in onActivityResult under this same request code.
                startActivityForResult(intent, KeyboardActivity.VOICE_RECOGNITION_REQUEST_CODE);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each menu id is mapped to a pager position through positionForType. Returning true for
        // every id marks the tapped item as selected.
        switch (item.getItemId()) {
            case R.id.tv:
                viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).positionForType(TVFragment.class));
                break;
            case R.id.remote:
                viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).positionForType(RemoteFragment.class));
                break;
            case R.id.channels:
                viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).positionForType(ChannelFragment.class));
                break;
            case R.id.devices:
                viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).positionForType(DevicesFragment.class));
                break;
            case R.id.settings:
                viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).positionForType(SettingsActivity.class));
                break;
        }
        return true;
    }

    /**
     * The size bits are masked out of screenLayout and compared with the platform constants. For
     * example, SCREENLAYOUT_SIZE_LARGE (3) or XLARGE (4) counts as a tablet, and NORMAL (2) does
     * not.
     */
    static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        int currentOrientation = getResources().getConfiguration().orientation;

        // Tablets rotate with the sensor. Phones are forced to portrait only when they are not
        // already in portrait, which avoids requesting an orientation that is already in effect.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            if (currentOrientation != Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Window features must be requested before setContentView, or the platform throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        Slide slide = new Slide();
        getWindow().setExitTransition(slide);

        setContentView(R.layout.activity_main);
        RobyteAppSingleton.getSingleton(getApplicationContext());
        // Binding has to follow setContentView so the @BindView fields find their views; before
        // this call they are null.
        ButterKnife.bind(this);
        toolBarWidget = (Toolbar) findViewById(R.id.toolbar);

        toast = new Toast(this);

        if (this.viewPager != null) {
            viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), this));
            // With fewer than two pages the navigation bar is hidden and the toolbar gets its own
            // shadow elevation. Otherwise the toolbar elevation is zero because the bar sits below
            // it.
            if (viewPager.getAdapter().getCount() < 2) {
                bottomNavigationView.setVisibility(View.GONE);
                toolBarWidget.setElevation(getResources().getDimension(R.dimen.search_toolbar_shadow));
            } else {
                bottomNavigationView.setVisibility(View.VISIBLE);
                toolBarWidget.setElevation(0);
            }
            setDefaultTab();
            // This keeps up to ten pages on each side of the current one alive, so switching tabs
            // does not recreate the fragments.
            viewPager.setOffscreenPageLimit(10);
        }

        bottomNavigationView.setOnItemSelectedListener(this);
        // This is the reverse of onNavigationItemSelected: a swipe updates the bottom bar. Setting
        // the selected item fires the item listener again, but the resulting setCurrentItem
        // targets the page already shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page's class is used only to pick which toolbar and navigation item belong
                // to that page.
                Class fragmentClass = ((MainPagerAdapter) viewPager.getAdapter()).getItem(position).getClass();

                // The TV, remote and channel pages show the full toolbar. Of the five branches,
                // only the TV page logs an analytics event.
                if (fragmentClass == TVFragment.class) {
                    bottomNavigationView.setSelectedItemId(R.id.tv);
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.simple_toolbar).setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("TvTabSelected", bundle);
                } else if (fragmentClass == RemoteFragment.class) {
                    bottomNavigationView.setSelectedItemId(R.id.remote);
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.simple_toolbar).setVisibility(View.GONE);

                } else if (fragmentClass == DevicesFragment.class) {
                    bottomNavigationView.setSelectedItemId(R.id.devices);
                    // The devices and settings pages swap in the simple toolbar and set its title
                    // text.
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                    findViewById(R.id.simple_toolbar).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.devices_title);

                } else if (fragmentClass == ChannelFragment.class) {
                    bottomNavigationView.setSelectedItemId(R.id.channels);
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.simple_toolbar).setVisibility(View.GONE);

                } else if (fragmentClass == SettingsActivity.class) {
                    bottomNavigationView.setSelectedItemId(R.id.settings);
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                    findViewById(R.id.simple_toolbar).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.settings);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setNullCallback(new NullCallback());
        // These flags let the content lay out behind the status bar while keeping the insets
        // stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // This sets the first state of the TV tab and power button before any bus event can
        // arrive.
        updateTvTab();

        // Registration makes the @Subscribe handlers below receive events; onDestroy undoes it.
        Bus.getBus().register(this);

        TVChannelChecker.Companion.getInstance().checkForChannels(this);

        ConnectionPinger.Companion.getInstance(this).start();

        // If the remote config finished loading before registration, its event has already passed,
        // so the handler is called directly.
        if (StoreService.getInstance(this).isRemoteConfigLoaded()) {
            remoteConfigLoaded(new RemoteConfigLoaded());
        }

        // The singleton rebuilds its command queue here and again on every active-device change.
        RobyteAppSingleton.getSingleton(this).recreateQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The lock object is created once and reused across resumes. It is acquired only if the
        // "WifiLocked" preference is on and the lock is not already held. onPause releases it.
        if (wifiLock == null) {
            // WiFi Lock
            if (wifiManager == null) {
                wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            wifiLock = wifiManager.createWifiLock("RokuByteWifiLock");
        }

        SharedPreferences settings = this.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);
        boolean lockActive = settings.getBoolean("WifiLocked", false);

        if (lockActive && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // A new client is built and connected on every resume, and onPause disconnects it.
        initGoogleApiClient();

        displayRatings();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // apiClient is always assigned in onResume, so it is non-null by the time onPause runs.
        apiClient.disconnect();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }


    @Override
    public void storeButtonClickedFromOnboarding() {
        storeOnboardingDialogFragment.dismiss();
        startActivity(new Intent(this, StoreActivity.class));
    }

    /**
     * This method logs a NewInstall event while LaunchCount is below 1, then may ask for a store
     * review. The review is requested only when all of these hold: at least two launches, no
     * earlier request, at least one visible stored device, the permission screen not open,
     * has_no_remote off, and no pending network-settings notice.
     */
    protected void displayRatings() {
        SharedPreferences settings = this.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);
        int launchCount = settings.getInt("LaunchCount", 0);
        boolean hasNoRemote = settings.getBoolean("has_no_remote", false);

        if (launchCount < 1) {
            Bundle bundle = new Bundle();
            RobyteAppSingleton.getSingleton(getApplicationContext()).getmFirebaseAnalytics().logEvent("NewInstall", bundle);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("NewInstall", true);
            editor.commit();
        }

        boolean ratingRequested = settings.getBoolean("ratingRequested", false);
        // The cursor only tests whether any stored device has visible = 1. It is closed at the end
        // of the method on every path.
        Cursor c = getContentResolver().query(StoredDevice.StoredDevices.CONTENT_URI, null, "visible = 1", null, null);
        ActiveDevice d = RokuChannelService.getActiveDevice(this);
        // 14.1+
        boolean networkPermissionNotified = (d != null && d.is14Point1Plus() && !d.getNotifiedNetworkSettings());
        if (launchCount >= 2 && !ratingRequested && c != null && c.moveToFirst() && !RokuPermissionActivity1.Companion.isPermissionOpen(this, false) && !hasNoRemote && !networkPermissionNotified) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    // ratingRequested is stored only after a successful request, so a failed
                    // request is tried again on a later resume.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("ratingRequested", true);
                    editor.commit();

                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                    });
                }
            });
        }
        if (c != null) {
            c.close();
        }
    }

    protected void setDefaultTab() {
        // The starting page is whatever position the adapter reports as its default.
        viewPager.setCurrentItem(((MainPagerAdapter) viewPager.getAdapter()).defaultTab());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only voice results with RESULT_OK are handled, and the first entry is the recognizer's
        // most likely match.
        if (requestCode == KeyboardActivity.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            if (results.size() > 0) {
                String mostLikely = results.get(0);

                char[] chars = mostLikely.toCharArray();

                // Each character is queued as its own KEYBOARD command stamped with the current
                // time. For example, "hi" becomes two commands, 'h' then 'i'.
                for (char character : chars) {
                    Calendar cal = Calendar.getInstance();
                    long l = cal.getTimeInMillis();
                    getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.KEYBOARD, Character.toString(character), l));
                }
            }
        }

        // The super call passes the result on so fragments can receive their own request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initGoogleApiClient() {
        // The client uses only the Wearable API. Its onConnected callback sends the "main" message
        // to connected devices.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();

        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        sendNotification("main");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private void sendNotification(final String text) {
        // await() blocks, so this work runs on a new thread instead of the main thread. The text
        // bytes are sent on the path "/note" to every connected node, and the send results are not
        // checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(apiClient).await();
                for (Node node : nodes.getNodes()) {
                    MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(apiClient, node.getId(),
                            "/note", text.getBytes()).await();
                }
            }
        }).start();
    }

    public NullCallback getNullCallback() {
        return nullCallback;
    }

    public void setNullCallback(NullCallback nullCallback) {
        this.nullCallback = nullCallback;
    }

    /**
     * The queue is fetched from the singleton on every call, so a queue replaced by recreateQueue
     * is picked up at once.
     */
    public CommandQueue getQueue() {
        return RobyteAppSingleton.getSingleton(getApplicationContext()).getQueue();
    }


    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are taken over only when the TV feature is purchased; otherwise the
        // system handles volume as usual. Returning true consumes the key.
        if (StoreService.getInstance(getApplicationContext()).isTvPurchased()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendKeyPress("VolumeUp");
                toastImage(R.drawable.vol_toast_up);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendKeyPress("VolumeDown");
                toastImage(R.drawable.vol_toast_down);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendKeyPress("VolumeMute");
                toastImage(R.drawable.vol_toast_mute);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toastImage(int id) {
        toast.cancel();

        toast = new Toast(this);

        ImageView view = new ImageView(this);
        view.setImageResource(id);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toastText(String text) {
        toast.cancel();

        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * This overload always queues a PRESS command. It does not check ECP2Service, give haptic
     * feedback or show a toast.
     */
    protected void sendKeyPress(String key) {
        Calendar cal = Calendar.getInstance();
        long l = cal.getTimeInMillis();
        getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, key, l));
    }

    public void sendKeyPress(String key, String text, Integer imageId) {
        sendKeyPress(key, text, imageId, true);
    }

    protected void sendKeyPress(String key, String text, Integer imageId, boolean ecpSupport) {
        // The haptic feedback fires before the command is sent, on every call.
        RobyteAppSingleton.getSingleton(this).haptic(viewPager);
        // When ECP2Service applies, Power is sent as togglePower and every other key as a
        // "key-press" command. Otherwise a timestamped PRESS command goes to the queue.
        if (ECP2Service.Companion.shouldUseEcp2()) {
            if ("Power".equals(key)) {
                ECP2Service.Companion.getInstance(this).togglePower();
            } else {
                ECP2Service.Companion.getInstance(this).sendCommand("key-press", key, "", com.cyvavex.robyte.model.NullCallback.Companion.getNullCallback());
            }
        } else {
            Calendar cal = Calendar.getInstance();
            long l = cal.getTimeInMillis();
            getQueue().addCommand(new RokuCommand(RokuCommand.COMMAND_TYPE.PRESS, key, l));
        }

        // When both a text and an image are given, toastImage cancels the text toast. So
        // powerClicked's later presses end up showing only the power image.
        if (text != null && text.length() > 0) {
            toastText(text);
        }

        if (imageId != null) {
            toastImage(imageId);
        }
    }

    /**
     * A device change can add or remove the TV tab and needs a fresh command queue for the new
     * device.
     */
    @Subscribe
    public void handleActiveDeviceChanged(ActiveDeviceChanged changed) {
        updateTvTab();
        RobyteAppSingleton.getSingleton(this).recreateQueue();
    }

    @Subscribe
    public void handleTVChannelsUpdated(TVChannelsUpdated updated) {
        updateTvTab();
    }

    void updateTvTab() {
        // Whether the devices page is showing is captured before the adapter changes, because
        // adding or removing the TV page shifts the positions.
        boolean currentTabDevices = ((MainPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()) instanceof DevicesFragment;
        final ActiveDevice activeDevice = RokuChannelService.getActiveDevice(this);
        viewPager.post(() -> {
            // The TV tab is shown only when ECP2Service allows it and the active device is a TV
            // that has TV channels.
            boolean activeTv = ECP2Service.Companion.getTvTabAvailable() && activeDevice != null && activeDevice.isTv() && activeDevice.getHasTvChannels();

            ((MainPagerAdapter) viewPager.getAdapter()).setTV(activeTv);
            viewPager.getAdapter().notifyDataSetChanged();
            if (activeTv) {
                bottomNavigationView.getMenu().findItem(R.id.tv).setVisible(true);
            } else {
                bottomNavigationView.getMenu().findItem(R.id.tv).setVisible(false);

            }

            // After the page set changes, the devices page is reselected at its new position so
            // the user stays on it.
            if (currentTabDevices) {
                int position = ((MainPagerAdapter) viewPager.getAdapter()).positionForType(DevicesFragment.class);
                viewPager.setCurrentItem(position);
            }
        });
        // The power button is updated at once, while the page change is posted to the pager's
        // message queue.
        if (activeDevice != null && activeDevice.isTv()) {
            powerRemote.setVisibility(View.VISIBLE);
        } else {
            powerRemote.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void remoteConfigLoaded(RemoteConfigLoaded loaded) {
        ActiveDevice d = RokuChannelService.getActiveDevice(this);
        // 14.1+
        boolean networkPermissionNotified = (d != null && d.is14Point1Plus() && !d.getNotifiedNetworkSettings());
        // The store is not opened while the network-settings notice is pending or the permission
        // screen is open.
        if (networkPermissionNotified || RokuPermissionActivity1.Companion.isPermissionOpen(this, false)) {
            return;
        }
        SharedPreferences settings = this.getSharedPreferences("RokuBytePreferences", MODE_PRIVATE);
        int launchCount = settings.getInt("LaunchCount", 0);

        // The store opens on launches that are positive multiples of storeLaunchFrequency. For
        // example, a frequency of 5 opens it at launches 5, 10 and 15. A frequency of 0 turns this
        // off, and the check for a value above zero also avoids taking a modulo by zero.
        if (launchCount >= RobyteAppSingleton.getSingleton(this).storeLaunchFrequency && RobyteAppSingleton.getSingleton(this).storeLaunchFrequency > 0 && launchCount % RobyteAppSingleton.getSingleton(this).storeLaunchFrequency == 0 && !StoreService.getInstance(this).isEverythingPurrchased()) {
            startActivity(new Intent(this, StoreActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getBus().unregister(this);
        // The no-argument getInstance may return null, so stop is called only when an instance
        // exists.
        if (ConnectionPinger.Companion.getInstance() != null) {
            ConnectionPinger.Companion.getInstance().stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // App moved to background
        ConnectionPinger.Companion.getInstance(this).stop();
        Log.d("ActivityLifecycle", "App is in background");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // App returned to foreground
        ConnectionPinger.Companion.getInstance(this).start();
        Log.d("ActivityLifecycle", "App is in foreground");
    }

}
