/*
 * Keeps the app's purchase and subscription state as boolean flags. The flags are loaded from the
 * "RokuBytePreferences" shared preferences when the single instance is built, and the purchase and
 * unpurchase methods write them back. The is...Purchased checks combine these flags: premium or
 * any active subscription unlocks every feature, and keyboard and widgets unlock each other. Store
 * prices, currency and loading progress are held in memory only, through plain setters. Building
 * the instance also schedules a remote config fetch, whose values are pushed into other screens
 * and services and then announced on the bus.
 */
package com.cyvavex.robyte.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cyvavex.robyte.RobyteAppSingleton;
import com.cyvavex.robyte.SettingsActivity;
import com.cyvavex.robyte.StoreActivity;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.bus.RemoteConfigLoaded;
import com.cyvavex.robyte.widget.WidgetService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StoreService {

	public static final String CHANNELS_PURCHASED = "channels";
	public static final String KEYBOARD_PURCHASED_DEPRECATED = "keyboard";
	public static final String WIDGETS_PURCHASED_DEPRECATED = "widget";
	public static final String WIDGETS_V2_PURCHASED_DEPRECATED = "widget_v2";
	
	public static final String KEYBOARD_WIDGETS_PURCHASED = "keyboard_widgets_watch";
	public static final String KEYBOARD_WIDGETS_V2_PURCHASED = "keyboard_widgets_watch_v2";
	
	public static final String TV_PURCHASED = "tv_channels_volume";
	public static final String PREMIUM_PURCHASED = "premium";
	public static final String PREMIUM_V2_PURCHASED = "premium_v2";

	// subscriptions
	public static final String MONTHLY_SKU = "monthly";
	public static final String ANNUAL_SKU = "annual";

	/**
	 * Created lazily by getInstance and shared by every caller for the life of the process.
	 */
	private static StoreService instance;
	
	/**
	 * Holds the application context rather than the caller's, so the long-lived instance does not
	 * keep an activity alive.
	 */
	private Context context;
	
	/**
	 * These loading flags are only set from outside through setters, and isAllPurchaseInfoLoaded
	 * needs both purchase and grandfathered info.
	 */
	private boolean grandfatheredInfoLoaded;
	private boolean purchaseInfoLoaded;
	private boolean storeInfoLoaded;
	private String currencyCode;
	private boolean storeLoadComplete;
	private String monthlyPrice;
	private String annualPrice;
	private long monthlyPriceMicros;
	private long annualPriceMicros;
	private boolean remoteConfigLoaded;

    /**
     * In-memory copies of the persisted flags; each purchase method updates a field and its
     * preference key together so the two stay in step.
     */
    private boolean channelsPurchased;
    private boolean keyboardPurchased;
    private boolean widgetsPurchased;
    private boolean tvPurchased;
    private boolean premiumPurchased;
    private boolean annualActive;
    private boolean monthlyActive;

    SharedPreferences settings;
	
	/**
	 * Every flag defaults to false, so a fresh install starts with nothing purchased; the delayed
	 * remote config refresh then starts.
	 */
	private StoreService(Context context){
		this.context = context.getApplicationContext();
		settings = context.getSharedPreferences("RokuBytePreferences", Context.MODE_PRIVATE);
		channelsPurchased = settings.getBoolean("ChannelsPurchased", false); 
		keyboardPurchased = settings.getBoolean("KeyboardPurchased",false);
		widgetsPurchased = settings.getBoolean("WidgetsPurchased",false);
		tvPurchased = settings.getBoolean("TVPurchased",false);
		premiumPurchased = settings.getBoolean("PremiumPurchased",false);
		annualActive = settings.getBoolean("AnnualActive",false);
		monthlyActive = settings.getBoolean("MonthlyActive",false);
		
		refreshRemoteConfig();
	}
	
	/**
	 * Returns true regardless of any stored flag.
	 */
	public boolean isRemotePurchased(){
		return true;
	}
	
	/**
	 * The context is only used on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static StoreService getInstance(Context context){
		if(instance == null){
			instance = new StoreService(context);
		}
		return instance;
	}
	
	/**
	 * The two subscriptions are tracked separately, so turning one off leaves the other in force.
	 */
	public boolean isSubActive(){
		return monthlyActive || annualActive;
	}
	
	public boolean isChannelsPurchased() {
		return channelsPurchased || premiumPurchased || isSubActive();
	}

	/**
	 * Keyboard and widgets flags each unlock both features, e.g. with only WidgetsPurchased set,
	 * this and isWidgetsPurchased both return true.
	 */
	public boolean isKeyboardPurchased() {
		return keyboardPurchased || widgetsPurchased || premiumPurchased || isSubActive();
	}
	
	public boolean isWidgetsPurchased() {
		return widgetsPurchased || keyboardPurchased || premiumPurchased || isSubActive();
	}

	public boolean isTvPurchased() {
		return tvPurchased || premiumPurchased || isSubActive();
	}
	
	public boolean isPremiumPurchased(){
		return premiumPurchased;
	}
	
	/**
	 * Each feature check already includes premium and subscriptions, so the leading terms only
	 * short-circuit; otherwise it needs channels, keyboard-or-widgets and TV, e.g. channels plus
	 * keyboard plus TV is enough.
	 */
	public boolean isEverythingPurrchased(){
		return isSubActive() || isPremiumPurchased() || (
				isChannelsPurchased() &&
				isKeyboardPurchased() &&
				isWidgetsPurchased() &&
				isTvPurchased()
			);
	}
	
	/**
	 * Since the feature checks already fold in premium and subscriptions, the result is true
	 * whenever any one of the seven stored flags is set.
	 */
	public boolean isSomethingPurchased(){
		return isChannelsPurchased() ||
				isKeyboardPurchased() ||
				isWidgetsPurchased() ||
				isTvPurchased() ||
				isPremiumPurchased() ||
				isSubActive();
	}
	
	/**
	 * Opens the store whenever the activity is non-null.
	 */
	public boolean isTrialExpired(Activity activity){
		return isTrialExpired(activity, true);
	}
	
	/**
	 * Always returns true; a null context or a false showStore only skips launching StoreActivity.
	 */
	public boolean isTrialExpired(Context context, boolean showStore){
		if( context != null && showStore){
			context.startActivity(new Intent(context, StoreActivity.class));
		}
		return true;
	}
	
	/**
	 * The field is set before commit, so checks on this instance see the new state at once; commit
	 * blocks until the write finishes and its result is ignored.
	 */
	public void purchaseChannels(){
		channelsPurchased = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("ChannelsPurchased", true);
	    editor.commit();
	}
	
	public void purchaseKeyboard(){
		keyboardPurchased = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("KeyboardPurchased", true);
	    editor.commit();
	}
	
	public void purchaseWidgets(){
		widgetsPurchased = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("WidgetsPurchased", true);
	    editor.commit();
	}
	
	public void purchaseTV(){
		tvPurchased = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("TVPurchased", true);
	    editor.commit();
	}

	public void purchasePremium(){
		premiumPurchased = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("PremiumPurchased", true);
	    editor.commit();
	}
	
	/**
	 * Subscriptions can be switched off again by the unPurchase methods, while the one-time
	 * purchases have no reverse here.
	 */
	public void purchaseAnnual(){
		annualActive = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("AnnualActive", true);
	    editor.commit();
	}
	
	public void purchaseMonthly(){
		monthlyActive = true;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("MonthlyActive", true);
	    editor.commit();

	}
	
	/**
	 * Clears only the annual flag; isSubActive stays true if monthly is still set.
	 */
	public void unPurchaseAnnual(){
		annualActive = false;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("AnnualActive", false);
	    editor.commit();
	}
	
	public void unPurchaseMonthly(){
		monthlyActive = false;
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("MonthlyActive", false);
	    editor.commit();
	}

	public boolean isStoreInfoLoaded() {
		return storeInfoLoaded;
	}

	public void setStoreInfoLoaded(boolean storeInfoLoaded) {
		this.storeInfoLoaded = storeInfoLoaded;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public boolean isStoreLoadComplete() {
		return storeLoadComplete;
	}

	public void setStoreLoadComplete(boolean storeLoadComplete) {
		this.storeLoadComplete = storeLoadComplete;
	}

	public String getAnnualPrice() {
		return annualPrice;
	}

	public void setAnnualPrice(String annualPrice) {
		this.annualPrice = annualPrice;
	}

	public String getMonthlyPrice() {
		return monthlyPrice;
	}

	public void setMonthlyPrice(String monthlyPrice) {
		this.monthlyPrice = monthlyPrice;
	}

	public long getAnnualPriceMicros() {
		return annualPriceMicros;
	}

	public void setAnnualPriceMicros(long annualPriceMicros) {
		this.annualPriceMicros = annualPriceMicros;
	}

	public long getMonthlyPriceMicros() {
		return monthlyPriceMicros;
	}

	public void setMonthlyPriceMicros(long monthlyPriceMicros) {
		this.monthlyPriceMicros = monthlyPriceMicros;
	}

	public boolean isPurchaseInfoLoaded() {
		return purchaseInfoLoaded;
	}

	public void setPurchaseInfoLoaded(boolean purchaseInfoLoaded) {
		this.purchaseInfoLoaded = purchaseInfoLoaded;
	}

	public boolean isGrandfatheredInfoLoaded() {
		return grandfatheredInfoLoaded;
	}

	public void setGrandfatheredInfoLoaded(boolean grandfatheredInfoLoaded) {
		this.grandfatheredInfoLoaded = grandfatheredInfoLoaded;
	}

	/**
	 * True only once both are marked done; store info and remote config loading are not part of
	 * it.
	 */
	public boolean isAllPurchaseInfoLoaded() {
		return isPurchaseInfoLoaded() && isGrandfatheredInfoLoaded();
	}

	public boolean isRemoteConfigLoaded() {
		return remoteConfigLoaded;
	}

	/**
	 * Set from the remote config callback after all values are applied and before the bus event is
	 * posted.
	 */
	public void setRemoteConfigLoaded(boolean remoteConfigLoaded) {
		this.remoteConfigLoaded = remoteConfigLoaded;
	}

	// Fetches and activates remote config one second from now, then applies the store, settings and ECP2 values.
	protected void refreshRemoteConfig() {
		// A new single-thread executor is made on each call, and the shutdown below lets it finish
		// this one task.
		ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
		final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		// Default settings, so the interval passed to fetch below decides how old a cached config
		// may be.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
		mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		Runnable r = () -> {
			// fetch(1) accepts cached values at most one second old, so nearly every run asks the
			// server.
			mFirebaseRemoteConfig.fetch(1).addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					// Only success is handled here; if activation fails, none of the values below
					// are applied and remoteConfigLoaded stays false.
					mFirebaseRemoteConfig.activate().addOnSuccessListener(new OnSuccessListener<Boolean>() {
						@Override
						public void onSuccess(Boolean result) {
							// Math.toIntExact throws ArithmeticException if the value does not fit
							// an int, which would stop the rest of this callback.
							Long storeFrequence = mFirebaseRemoteConfig.getLong("ios_store_display_launch_frequency");
							if (storeFrequence != null) {
								RobyteAppSingleton.getSingleton(context).storeLaunchFrequency = Math.toIntExact(storeFrequence);
							}
							// These strings go into static fields on other screens, so they only
							// change what those screens show after this runs.
							String upgradeBannerTitle = mFirebaseRemoteConfig.getString("settings_banner_title_trial_available");
							if (upgradeBannerTitle != null) {
								SettingsActivity.settingsProButtonTitle = upgradeBannerTitle;
							}
							String upgradeBannerDesciption = mFirebaseRemoteConfig.getString("settings_banner_description_trial_available");
							if (upgradeBannerDesciption != null) {
								SettingsActivity.settingsProButtonDescription = upgradeBannerDesciption;
							}
							String annualTitle = mFirebaseRemoteConfig.getString("sub_annual_button_title_trial_available_android");
							if (annualTitle != null) {
								StoreActivity.Companion.setAnnualTitle(annualTitle);
							}
							String annualDescription = mFirebaseRemoteConfig.getString("sub_annual_button_description_android");
							if (annualDescription != null) {
								StoreActivity.Companion.setAnnualDescription(annualDescription);
							}
							String disclaimerText = mFirebaseRemoteConfig.getString("store_disclaimer_text_android");
							if (disclaimerText != null) {
								StoreActivity.Companion.setDisclaimerText(disclaimerText);
							}
							String continueButton = mFirebaseRemoteConfig.getString("trial_button_text_android");
							if (continueButton != null) {
								StoreActivity.Companion.setContinueButtonText(continueButton);
							}
							// The ECP2 settings are kept in their own preferences file as well as
							// set on ECP2Service, so they persist across restarts.
							SharedPreferences prefs  = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);

							String key = mFirebaseRemoteConfig.getString("android_ecp2_key");
							if (key != null) {
								ECP2Service.Companion.setEcp2Key(key);
								prefs.edit().putString("ecp2_key", key).apply();
							}
							// A key absent from the config reads as false, which turns ECP2 off.
							boolean useEcp2 = mFirebaseRemoteConfig.getBoolean("android_use_ecp2");
							prefs.edit().putBoolean("use_ecp2", useEcp2).apply();
							ECP2Service.Companion.setUseEcp2(useEcp2);

							// The flag is set before the bus post so listeners checking
							// isRemoteConfigLoaded see true; ECP2Service is then obtained and
							// widgets reloaded with the new settings in place.
							setRemoteConfigLoaded(true);
							Bus.getBus().post(new RemoteConfigLoaded());
							ECP2Service.Companion.getInstance(context);
							WidgetService.Companion.reloadAllWidgets(context);
						}
					});
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					// A failed fetch is only logged, with no retry scheduled, so
					// remoteConfigLoaded stays false until another refresh.
					e.printStackTrace();
				}
			});
		};
		service.schedule(r, 1, TimeUnit.SECONDS);
		// The scheduled fetch still runs; the thread ends after it.
		service.shutdown();
	}
}
