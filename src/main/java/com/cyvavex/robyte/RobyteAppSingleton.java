/*
 * Holds app-wide state built once per process. It connects the billing client, loads subscription
 * prices and purchase state into StoreService, builds the REST service for the active device and
 * starts the CommandQueue that uses it, preloads UI sounds and their volumes, and tracks
 * engagement times and launch flags in the app's shared preferences. Billing results reach
 * StoreService through the async queries started by refreshBilling and through onPurchasesUpdated,
 * and completion is announced by posting BillingRefreshed or AllPurchaseInfoLoaded on the Bus.
 * Callers reach the instance through getSingleton, and the constructor keeps only the application
 * context, so the instance never holds an Activity.
 */
package com.cyvavex.robyte;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cyvavex.robyte.bus.AllPurchaseInfoLoaded;
import com.cyvavex.robyte.bus.BillingRefreshed;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.contentprovider.StoredDevice;
import com.cyvavex.robyte.model.ActiveDevice;
import com.cyvavex.robyte.rest.RokuRestService;
import com.cyvavex.robyte.service.CommandQueue;
import com.cyvavex.robyte.service.ECP2Service;
import com.cyvavex.robyte.service.RokuChannelService;
import com.cyvavex.robyte.service.StoreService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Also acts as the billing client's purchase listener, so purchases finished in a buy flow arrive
 * in onPurchasesUpdated.
 */
public class RobyteAppSingleton implements PurchasesUpdatedListener {

    /**
     * Created lazily by getSingleton; the shown code never clears it, so it lives as long as the
     * process.
     */
    private static RobyteAppSingleton singleton;

    public int storeLaunchFrequency = Integer.MAX_VALUE;

    /**
     * Built once in the constructor with pending purchases enabled; every billing query and
     * acknowledgement in this class goes through it.
     */
    private BillingClient billingClient;

    /**
     * Set by the sku details callback in refreshBilling; null until that query returns the
     * matching sku.
     */
    public SkuDetails monthlyDetails;
    public SkuDetails annualDetails;

    /**
     * Boxed, so it stays null until the first setup or disconnect callback; after that it is true
     * only while the last callback was a successful setup.
     */
    public Boolean billingConnected;

    protected Context applicationContext;

    protected CommandQueue queue;
    private FirebaseAnalytics mFirebaseAnalytics;

    protected RokuRestService service;

    /**
     * One second applies to connect, read and write alike on every REST call, so an unreachable
     * device fails quickly.
     */
    private static long TIMEOUT_IN_MILLIS = 1000;

    /**
     * Loaded from the SoundEnabled key, so the settings sound switch also controls haptic
     * feedback.
     */
    protected boolean hapticEnabled;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, compared against the gap between two logged
     * actions.
     */
    private static long engagementThreshold = 7 * 24 * 60 * 60 * 1000; // one week

    /**
     * Persisted as FirstEngagement and LastEngagement; both read as 0 when never stored.
     */
    protected long firstEngagementTime;
    protected long lastEngagementTime;

    /**
     * All the sound ids below belong to this pool, which plays at most 10 streams at once.
     */
    protected SoundPool soundPool;

    protected int clickSoundId;
    protected int swooshSoundId;
    protected int settingsSoundId;
    protected int keyboardSoundId;
    protected int settingsReverseSoundId;
    protected int keyboardReverseSoundId;

    protected AudioManager audioManager;

    /**
     * Read as floats from dimension resources in the constructor.
     */
    protected float clickVolume;
    protected float swooshVolume;
    protected float settingsVolume;
    protected float keyboardVolume;

    /**
     * Starts the async billing connection. On success it marks billingConnected, starts
     * refreshBilling and then runs completionCallback, so the callback runs before the billing
     * queries have answered; a null callback is skipped. On failure or disconnect it marks the
     * store load complete, so the store counts as finished even though no billing data arrived.
     */
    public void connectBillingClient(Runnable completionCallback) {

        billingClient.startConnection(new BillingClientStateListener() {

            @Override

            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    billingConnected = true;
                    refreshBilling();

                    if (completionCallback != null) {
                        completionCallback.run();
                    }
                } else {
                    billingConnected = false;
                    StoreService.getInstance(applicationContext).setStoreLoadComplete(true);
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

                billingConnected = false;

                StoreService.getInstance(applicationContext).setStoreLoadComplete(true);
            }
        });

    }

    /**
     * Order matters here: StoreService exists before billing connects because the billing
     * callbacks write into it, and the REST client is built before the CommandQueue, which takes
     * getService() when it is created.
     */
    private RobyteAppSingleton(Context context) {

        this.applicationContext = context.getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        StoreService.getInstance(applicationContext);

        final SharedPreferences prefs = this.applicationContext.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);

        this.hapticEnabled = prefs.getBoolean("SoundEnabled", true);
        this.firstEngagementTime = prefs.getLong("FirstEngagement", 0);
        this.lastEngagementTime = prefs.getLong("LastEngagement", 0);

        // Built from a context that getSingleton has already reduced to the application context;
        // this object receives purchase updates.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        connectBillingClient(null);

        setupUpRestClient();

        if (queue == null || !queue.isRunning()) {
            queue = new CommandQueue(this.applicationContext, getService());
            queue.start();
        }

        // Each load returns a sound id at once, while decoding continues in the background.
        soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        clickSoundId = soundPool.load(this.applicationContext, R.raw.click_sound, 1);

        swooshSoundId = soundPool.load(this.applicationContext, R.raw.swoosh, 1);
        settingsSoundId = soundPool.load(this.applicationContext, R.raw.settings, 1);
        keyboardSoundId = soundPool.load(this.applicationContext, R.raw.keyboard, 1);

        settingsReverseSoundId = soundPool.load(this.applicationContext, R.raw.settings_reverse, 1);
        keyboardReverseSoundId = soundPool.load(this.applicationContext, R.raw.keyboard_reverse, 1);

        audioManager = (AudioManager) this.applicationContext.getSystemService(Context.AUDIO_SERVICE);

        // One TypedValue is reused, and each getValue overwrites it; resolveRefs true follows
        // resource references down to the final float.
        TypedValue typedValue = new TypedValue();

        applicationContext.getResources().getValue(R.dimen.click_volume, typedValue, true);
        this.clickVolume = typedValue.getFloat();

        applicationContext.getResources().getValue(R.dimen.swoosh_volume, typedValue, true);
        this.swooshVolume = typedValue.getFloat();

        applicationContext.getResources().getValue(R.dimen.settings_volume, typedValue, true);
        this.settingsVolume = typedValue.getFloat();

        applicationContext.getResources().getValue(R.dimen.keyboard_volume, typedValue, true);
        this.keyboardVolume = typedValue.getFloat();

        final Uri CONTENT_URI = StoredDevice.StoredDevices.CONTENT_URI;

        // The presence of any visible stored device decides below whether this launch is counted.
        Cursor data = context.getApplicationContext().getContentResolver().query(CONTENT_URI, null, "visible = 1", null, null);

        // this enables the tv tab on upgrade, and hides it otherwise
        SharedPreferences.Editor editor = prefs.edit();

        // Holds the count from before this launch.
        int launches = prefs.getInt("LaunchCount", 0);

        // The tab is switched on only when checked_tv_tab is still unset and earlier launches were
        // counted. For example, LaunchCount 3 with no flag stores tv_tab_available true. A count
        // of 0 takes the else branch, whose default is false.
        if (!prefs.getBoolean("checked_tv_tab", false) && launches > 0) {
            editor.putBoolean("tv_tab_available", true);
            ECP2Service.Companion.setTvTabAvailable(true);
        } else {
            boolean tvTabAvailable = prefs.getBoolean("tv_tab_available", false);
            ECP2Service.Companion.setTvTabAvailable(tvTabAvailable);
        }

        // Written on every launch and never cleared in this code, so the first branch above is
        // skipped on all later launches.
        editor.putBoolean("checked_tv_tab", true);

        // launches are only counted once a visible device has been stored
        if (data != null && data.moveToFirst()) {
            editor.putInt("LaunchCount", launches + 1);
        }

        if (data != null) {
            data.close();
        }

        // commit writes synchronously, so the flags and count are stored before the constructor
        // returns.
        editor.commit();
    }

    /**
     * Records a user action. LastEngagement always becomes now, while FirstEngagement resets to
     * now only when the previous action was more than a week ago. For example, a last action 8
     * days ago gives a delta above 604,800,000 ms and resets the start, but 3 days ago keeps it.
     * With no stored last time (0) the delta is huge, so the first call sets both values.
     */
    public void logAction() {

        SharedPreferences prefs = this.applicationContext.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);

        long now = new Date().getTime();

        long delta = now - this.lastEngagementTime;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LastEngagement", now);

        this.lastEngagementTime = now;

        if (delta  > engagementThreshold) {

            editor.putLong("FirstEngagement", now);
            this.firstEngagementTime = now;

        }

        editor.commit();

    }

    /**
     * Creates the instance on the first call only; later calls ignore the context passed in.
     */
    public static RobyteAppSingleton getSingleton(Context context) {

        if (null == singleton) {
            singleton = new RobyteAppSingleton(context.getApplicationContext());
        }

        return singleton;
    }

    /**
     * Returns the music stream volume as a fraction of its maximum, capped at 0.99. For example, 7
     * of 15 gives about 0.467, and 15 of 15 gives 1.0, which becomes 0.99.
     */
    protected float getVolumeLevels() {
        float amount = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return amount > 0.99f ? 0.99f : amount;
    }

    /**
     * Rebuilds the REST service for the device that is active now and hands it to the existing
     * queue without restarting it; with no queue, only the service field changes.
     */
    public void recreateQueue() {

        setupUpRestClient();

        if (queue != null) {
            queue.setService(getService());
        }

    }

    /**
     * Builds a Retrofit service with XML conversion against the active device's URL, or against a
     * fixed local fallback URL when no device is active.
     */
    protected void setupUpRestClient() {
        ActiveDevice activeDevice = RokuChannelService.getActiveDevice(this.applicationContext);

        String baseUrl = activeDevice != null  ? activeDevice.getUrl().toString() : "http://192.168.0.1";

        OkHttpClient httpclient = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .build();

        try {

            // Retrofit requires a base URL that ends in a slash, hence the appended "/". If
            // building throws, for example on a malformed URL, the exception is swallowed and
            // service keeps its previous value, which is null if none was built yet.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(httpclient)
                    .build();

            service = retrofit.create(RokuRestService.class);

        } catch (Exception ignored) {
        }
    }

    /**
     * Starts up to three independent async queries whose callbacks may finish in any order:
     * subscription prices (only until StoreService reports them loaded), subscription purchases
     * and one-time purchases. Flags in StoreService gate the Bus events. BillingRefreshed needs
     * both prices and subscription purchases, and AllPurchaseInfoLoaded is posted by whichever
     * purchase callback finds all info loaded.
     */
    public void refreshBilling()  {

        if (!StoreService.getInstance(applicationContext).isStoreInfoLoaded()) {

            // These ids are queried as subscriptions; the callback matches on the same strings.
            ArrayList skuList = new ArrayList<String>();
            skuList.add("annual");
            skuList.add("monthly");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

            billingClient.querySkuDetailsAsync(params.build(),  (billingResult, skuDetailsList) -> {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Every returned sku overwrites the currency code, so the last one wins; an
                    // unknown sku only sets the currency.
                    for (Object skuDetailsObject: skuDetailsList) {

                        SkuDetails skuDetails = (SkuDetails)skuDetailsObject;

                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        long priceMicros = skuDetails.getPriceAmountMicros();
                        String currencyCode = skuDetails.getPriceCurrencyCode();
                        StoreService.getInstance(applicationContext).setCurrencyCode(currencyCode);

                        if (sku.equals("annual")) {
                            StoreService.getInstance(applicationContext).setAnnualPrice(price);
                            StoreService.getInstance(applicationContext).setAnnualPriceMicros(priceMicros);
                            annualDetails = skuDetails;
                        } else if (sku.equals("monthly")) {
                            StoreService.getInstance(applicationContext).setMonthlyPrice(price);
                            StoreService.getInstance(applicationContext).setMonthlyPriceMicros(priceMicros);
                            monthlyDetails = skuDetails;
                        }
                    }

                    // Marked loaded even if a sku was missing from the list, so later refreshes
                    // skip the price query.
                    StoreService.getInstance(applicationContext).setStoreInfoLoaded(true);

                    // Posts only if the subscription purchase callback has already marked the
                    // store load complete; in the other order, that callback posts instead.
                    if (StoreService.getInstance(applicationContext).isStoreLoadComplete()) {
                        Bus.getBus().post(new BillingRefreshed());
                    }
                }

            });
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,  (result, purchaseList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                boolean annualSet = false;
                boolean monthlySet = false;

                // A purchase may carry several skus, and each is granted or revoked by the
                // purchase state. For example, a pending annual purchase revokes annual.
                for (Object purchaseObject: purchaseList) {

                    Purchase purchase = (Purchase)purchaseObject;

                    int state = purchase.getPurchaseState();

                    List<String> skus = purchase.getSkus();

                    for (String sku: skus) {

                        if (state == Purchase.PurchaseState.PURCHASED) {

                            if (sku.equals("annual")) {

                                annualSet = true;
                                StoreService.getInstance(applicationContext).purchaseAnnual();

                            } else if (sku.equals("monthly")) {

                                monthlySet = true;
                                StoreService.getInstance(applicationContext).purchaseMonthly();

                            }

                        } else {

                            if (sku.equals("annual")) {

                                StoreService.getInstance(applicationContext).unPurchaseAnnual();

                            } else if (sku.equals("monthly")) {

                                StoreService.getInstance(applicationContext).unPurchaseMonthly();

                            }

                        }
                    }

                    // Any purchase not yet acknowledged is acknowledged whatever its state; the
                    // empty callback ignores the outcome.
                    if (!purchase.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                        });
                    }

                }

                // A subscription missing from the returned list is revoked, so one that has ended
                // is cleared on refresh.
                if (!annualSet) {
                    StoreService.getInstance(applicationContext).unPurchaseAnnual();
                }
                if (!monthlySet) {
                    StoreService.getInstance(applicationContext).unPurchaseMonthly();
                }

                // Marks subscription data done; if prices are also loaded it posts
                // BillingRefreshed, and the price callback covers the opposite order.
                StoreService.getInstance(applicationContext).setPurchaseInfoLoaded(true);
                StoreService.getInstance(applicationContext).setStoreLoadComplete(true);
                if (StoreService.getInstance(applicationContext).isStoreInfoLoaded()) {
                    Bus.getBus().post(new BillingRefreshed());
                }

                if (StoreService.getInstance(applicationContext).isAllPurchaseInfoLoaded()) {
                    Bus.getBus().post(new AllPurchaseInfoLoaded());
                }

            }
        });

        // For one-time purchases, PURCHASED items grant features, including monthly and annual
        // bought as one-time products. Other states change nothing, and nothing is revoked here.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,  (result, purchaseList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                for (Object purchaseObject: purchaseList) {

                    Purchase purchase = (Purchase)purchaseObject;

                    int state = purchase.getPurchaseState();

                    List<String> skus = purchase.getSkus();

                    for (String sku: skus) {

                        if (state == Purchase.PurchaseState.PURCHASED) {

                            if (sku.equals("premium") ||
                                sku.equals("premium_v2")) {
                                StoreService.getInstance(applicationContext).purchasePremium();
                            } else if (sku.equals("tv_channels_volume")) {
                                StoreService.getInstance(applicationContext).purchaseTV();
                            } else if (sku.equals("channels")) {
                                StoreService.getInstance(applicationContext).purchaseChannels();
                            } else if (sku.equals("keyboard_widgets_watch") ||
                                       sku.equals("keyboard_widgets_watch_v2")) {
                                // The combined sku grants both widgets and keyboard.
                                StoreService.getInstance(applicationContext).purchaseWidgets();
                                StoreService.getInstance(applicationContext).purchaseKeyboard();
                            } else if (sku.equals("keyboard")) {
                                StoreService.getInstance(applicationContext).purchaseKeyboard();
                            } else if (sku.equals("widget") ||
                                       sku.equals("widget_v2")) {
                                StoreService.getInstance(applicationContext).purchaseWidgets();
                            } else if (sku.equals("monthly")) {
                                StoreService.getInstance(applicationContext).purchaseMonthly();
                            } else if (sku.equals("annual")) {
                                StoreService.getInstance(applicationContext).purchaseAnnual();
                            }
                        }
                    }

                    if (!purchase.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                        });
                    }

                }

                // Marks one-time purchase data done, then posts AllPurchaseInfoLoaded if the
                // subscription side has already finished.
                StoreService.getInstance(applicationContext).setGrandfatheredInfoLoaded(true);
                if (StoreService.getInstance(applicationContext).isAllPurchaseInfoLoaded()) {
                    Bus.getBus().post(new AllPurchaseInfoLoaded());
                }
            }
        });

    }

    public RokuRestService getService() {
        return service;
    }

    public void setService(RokuRestService service) {
        this.service = service;
    }

    public CommandQueue getQueue() {
        return queue;
    }

    public void setQueue(CommandQueue queue) {
        this.queue = queue;
    }

    /**
     * Plays a virtual-key haptic on the view even when the system haptic setting is off. It does
     * nothing while disabled, and exceptions from the view are swallowed.
     */
    public void haptic(View view) {

        if (hapticEnabled) {

            try {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            } catch (Exception ignored) {}
        }
    }

    public void setHapticEnabled(boolean enabled) {
        this.hapticEnabled = enabled;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Receives the results of purchase flows. On OK it grants annual or monthly for PURCHASED
     * items only, acknowledges unacknowledged purchases, then marks the store load complete and
     * posts BillingRefreshed. Any other response code, such as a user cancel, changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


            for (Object purchaseObject: purchases) {

                Purchase purchase = (Purchase)purchaseObject;

                int state = purchase.getPurchaseState();

                List<String> skus = purchase.getSkus();

                for (String sku: skus) {

                    if (state == Purchase.PurchaseState.PURCHASED) {

                        if (sku.equals("annual")) {

                            StoreService.getInstance(applicationContext).purchaseAnnual();

                        } else if (sku.equals("monthly")) {

                            StoreService.getInstance(applicationContext).purchaseMonthly();

                        }
                    }
                }

                if (!purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams acknowledgePurchaseParams =  AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
                    });
                }
            }

            StoreService.getInstance(applicationContext).setStoreLoadComplete(true);

            Bus.getBus().post(new BillingRefreshed());

        }
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }
}
