/*
 * Robolectric tests of the store screen and of purchase handling. purchase builds a Purchase from
 * a JSON string, and grant feeds it to the singleton's onPurchasesUpdated the way billing would.
 * The tests then read StoreService flags, preferences, dialogs and the commands the box received.
 * StoreService and the singleton are process-wide, so tests set their state directly before or
 * after starting activities. dialogMessage is shared with SettingsTest.
 */
package com.cyvavex.robyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cyvavex.robyte.bus.Bus;
import com.cyvavex.robyte.service.StoreService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

public class StoreTest extends WithBox {

    /**
     * The JSON holds one product id, the given purchase state, a fixed token and acknowledged set
     * to true. The second argument, the signature, is empty.
     */
    static Purchase purchase(String sku, int state) throws Exception {
        return new Purchase("{\"productIds\":[\"" + sku + "\"],\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t\",\"acknowledged\":true}", "");
    }

    /**
     * Wraps the response code in a BillingResult and passes the purchase as a one-element list.
     */
    static void grant(RobyteAppSingleton singleton, int responseCode, Purchase purchase) {
        BillingResult result = BillingResult.newBuilder().setResponseCode(responseCode).build();
        singleton.onPurchasesUpdated(result, Collections.singletonList(purchase));
    }

    /** The message of the latest dialog, or null when none is showing. */
    static String dialogMessage() {
        // The latest dialog may already be dismissed; the isShowing check returns null in that
        // case. An alert dialog's text sits in the view with id android.R.id.message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The cast throws if a plan's background is not a GradientDrawable. A plan counts as selected
     * only when its fill's default colour equals this one value.
     */
    private static boolean selected(View plan) {
        return ((GradientDrawable) plan.getBackground()).getColor().getDefaultColor() == 0xFFFCE4EC;
    }

    @Test
    public void showsThePlansAnnualFirstAndATapSelectsAPlan() throws Exception {
        // Prices are in micros: 29990000 micros is 29.99, and with USD it reads $29.99 per year.
        // Likewise 2990000 micros becomes $2.99 per month.
        StoreService store = StoreService.getInstance(app);
        store.setCurrencyCode("USD");
        store.setAnnualPriceMicros(29990000);
        store.setMonthlyPriceMicros(2990000);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Gives the store's setup work time to fill in the plan views.
        idleFor(50);
        View annual = activity.findViewById(R.id.annual_layout);
        View monthly = activity.findViewById(R.id.monthly_layout);

        assertEquals("Annual, with free trial", text(annual, R.id.title));
        assertEquals("Free trial, then $29.99 per year", text(annual, R.id.sub_title));
        assertEquals("Monthly", text(monthly, R.id.title));
        assertEquals("$2.99 per month", text(monthly, R.id.sub_title));
        assertEquals("Start free trial", text(activity.getWindow().getDecorView(), R.id.purchase_button));
        // Annual is selected before any tap.
        assertTrue(selected(annual));
        assertFalse(selected(monthly));

        // Each tap moves the selection; the test checks it in both directions.
        monthly.performClick();
        idleFor(50);
        assertTrue(selected(monthly));
        assertFalse(selected(annual));
        annual.performClick();
        idleFor(50);
        assertTrue(selected(annual));
    }

    @Test
    public void billingUnavailableEndsInTheProblemLoadingStoreDialog() throws Exception {
        // The app's start connects billing first; the host has no Play services.
        RobyteAppSingleton.getSingleton(app);
        // Load complete with no store info loaded is the failure state the store screen reacts to.
        assertTrue(StoreService.getInstance(app).isStoreLoadComplete());
        assertFalse(StoreService.getInstance(app).isStoreInfoLoaded());

        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // No dialog appears at creation. It shows only once the main looper's clock has advanced
        // 500 ms. This idleFor moves simulated time, unlike WithBox.idleFor, which waits in real
        // time.
        assertNull(dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.problem_loading_store), dialogMessage());
    }

    @Test
    public void aGrantedSubscriptionClosesTheStoreAndUnlocksTheGatedKeys() throws Exception {
        storeBox(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        View volumeUp = main.get().findViewById(R.id.volume_up_button);
        // Volume up is gated. Without a purchase, the tap opens StoreActivity and sends nothing to
        // the box.
        volumeUp.performClick();
        idleFor(300);
        Intent storeIntent = nextStarted(StoreActivity.class);
        assertEquals(StoreActivity.class.getName(), storeIntent.getComponent().getClassName());
        assertFalse(box.commands().contains("POST /keypress/VolumeUp"));

        // The store is built from the intent MainActivity produced, as the system would launch it.
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup();
        // A purchase can only come from a billing that loaded the plans.
        StoreService.getInstance(app).setStoreInfoLoaded(true);
        // An OK response with a purchased annual subscription.
        grant(RobyteAppSingleton.getSingleton(app), BillingClient.BillingResponseCode.OK,
                purchase(StoreService.ANNUAL_SKU, Purchase.PurchaseState.PURCHASED));
        idleFor(50);

        // A granted purchase makes the open store finish itself.
        assertTrue(store.get().isFinishing());
        store.pause().stop().destroy();
        // Otto refuses to unregister what is not registered: the closed store has left the bus.
        assertThrows(IllegalArgumentException.class, () -> Bus.getBus().unregister(store.get()));
        StoreService service = StoreService.getInstance(app);
        // The annual subscription sets every feature flag.
        assertTrue(service.isTvPurchased() && service.isChannelsPurchased() && service.isKeyboardPurchased()
                && service.isWidgetsPurchased() && service.isEverythingPurrchased());
        // The subscription is also written to preferences.
        assertTrue(app.getSharedPreferences("RokuBytePreferences", 0).getBoolean("AnnualActive", false));
        // The still-running main screen hides its store banner.
        assertEquals(View.GONE, SettingsTest.settingsView(main.get()).findViewById(R.id.store).getVisibility());

        // The same tap now reaches the box. awaitCommand polls because the request completes off
        // the main thread, and the null result shows no store was opened.
        volumeUp.performClick();
        assertTrue(awaitCommand("POST /keypress/VolumeUp", 3000));
        assertNull(nextStarted(StoreActivity.class));
        main.pause().stop().destroy();
    }

    @Test
    public void onlyAnOkPurchasedSubscriptionUnlocksAndItOutlivesTheProcess() throws Exception {
        RobyteAppSingleton singleton = RobyteAppSingleton.getSingleton(app);
        // A cancelled response is ignored even when the purchase state is purchased.
        grant(singleton, BillingClient.BillingResponseCode.USER_CANCELED, purchase("annual", Purchase.PurchaseState.PURCHASED));
        assertFalse(StoreService.getInstance(app).isSomethingPurchased());
        grant(singleton, BillingClient.BillingResponseCode.OK, purchase("annual", 4)); // pending
        assertFalse(StoreService.getInstance(app).isSomethingPurchased());

        // Only OK with a purchased state unlocks. Here the monthly product makes the subscription
        // active.
        grant(singleton, BillingClient.BillingResponseCode.OK, purchase("monthly", Purchase.PurchaseState.PURCHASED));
        assertTrue(StoreService.getInstance(app).isSubActive());

        // A new process reads the flags back from the preferences.
        java.lang.reflect.Field instance = StoreService.class.getDeclaredField("instance");
        // Clearing the static instance makes getInstance build a new StoreService, which can only
        // know the TV flag from what was saved.
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(StoreService.getInstance(app).isTvPurchased());
    }
}
