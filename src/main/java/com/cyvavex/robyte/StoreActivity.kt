/*
 * A subscription store screen that shows annual and monthly plan prices from StoreService, lets
 * the user pick a plan and starts a Google Play Billing purchase for it. onCreate sets up the
 * window, orientation and click handlers, then either connects billing or checks after a delay
 * whether store info failed to load. reloadPrices fills the price labels from StoreService values
 * and the optional text overrides in the companion object. Billing updates arrive through the Otto
 * bus at billingRefreshed, which shows an error, closes the screen or refreshes prices. Purchases
 * flow from buySKU, which makes sure billing is connected, to the companion launchSKUBuy, which
 * looks up the product details and opens the billing flow.
 */
package com.cyvavex.robyte

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.Window
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import com.cyvavex.robyte.bus.BillingRefreshed
import com.cyvavex.robyte.bus.Bus
import com.cyvavex.robyte.databinding.ActivityStoreSubsBinding
import com.cyvavex.robyte.service.StoreService
import java.text.NumberFormat
import java.util.Currency

class StoreActivity : Activity() {

    /**
     * Assigned in onCreate before any other member reads it; its data-binding variables drive the
     * plan selection highlight and all label text.
     */
    private lateinit var binding: ActivityStoreSubsBinding

    /**
     * Mirrors binding.annualSelected; both click listeners set the two together, and the purchase
     * button reads only this field.
     */
    private var annualSelected: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Public through the companion so it can be read from outside; onStop and finish clear it
        // again.
        showing = true
        // Window features must be requested before setContentView, so these calls have to stay
        // ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)

        binding = ActivityStoreSubsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val orientation = resources.configuration.orientation
        // Tablets follow the sensor; a phone not in portrait is forced to portrait, and a phone
        // already in portrait keeps its current setting.
        if (MainActivity.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The connect callback is empty, so nothing on this screen runs directly when the
        // connection finishes.
        if (!StoreService.getInstance(this).isStoreLoadComplete) {
            updateBilling()
        } else {
            val activity = this
            // After 500 ms on the main looper, both flags are read again, and the error dialog
            // appears only if loading finished without store info.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!StoreService.getInstance(activity).isStoreInfoLoaded && StoreService.getInstance(
                        activity
                    ).isStoreLoadComplete
                ) {
                    val alertDialogBuilder =
                        MaterialAlertDialogBuilder(activity)
                            .setTitle(activity.getString(R.string.oops)).setMessage(
                                activity.getString(R.string.problem_loading_store)
                            )
                            .setPositiveButton(activity.getString(R.string.dialog_done))
                            { _, _ -> }
                    alertDialogBuilder.show()
                }
            }, 500)
        }


        val activity: StoreActivity = this
        binding.closeButton.setOnClickListener{
            activity.finish()
        }

        // Highlights annual by default, matching the field's initial value of true.
        binding.annualSelected = true
        binding.annualLayout.containerLayout.setOnClickListener{
            activity.binding.annualSelected = true
            activity.annualSelected = true
        }

        binding.monthlyLayout.containerLayout.setOnClickListener{
            activity.binding.annualSelected = false
            activity.annualSelected = false
        }

        binding.purchaseButton.setOnClickListener{
            // These two SKU strings must match the cases in the fallback of the companion
            // launchSKUBuy, or a purchase with no returned details ends in an error dialog.
            val sku = if (activity.annualSelected)  "annual" else "monthly"
            activity.buySKU(sku)
        }

        reloadPrices()
        // Registers for BillingRefreshed events; onDestroy unregisters, so events can reach this
        // instance until it is destroyed.
        Bus.bus.register(this)
    }

    private fun updateBilling() {
        RobyteAppSingleton.getSingleton(this).connectBillingClient{}
    }

    /**
     * Otto subscriber with three outcomes: if loading finished but store info is missing, it shows
     * a dialog and returns; if a subscription is active, it closes the screen; otherwise it
     * redraws the prices.
     */
    @Subscribe
    fun billingRefreshed(billingRefreshed: BillingRefreshed) {
        if (!StoreService.getInstance(this).isStoreInfoLoaded && StoreService.getInstance(this).isStoreLoadComplete) {
            // Any exception from building or showing the dialog is swallowed, and the method
            // returns either way.
            try {
                val alertDialogBuilder =
                    MaterialAlertDialogBuilder(this)
                        .setTitle(getString(R.string.oops)).setMessage(
                            getString(R.string.problem_loading_store)
                        )
                        .setPositiveButton(getString(R.string.dialog_done))
                        { _, _ -> }
                alertDialogBuilder.show()
            } catch (e: Exception) {
            }
            return
        }
        if (StoreService.getInstance(this).isSubActive) {
            finish()
        } else {
            reloadPrices()
        }
    }

    private fun launchSKUBuy(sku: String) {
        Companion.launchSKUBuy(sku, this)
    }

    /**
     * When billing is not connected, the purchase starts only from the connect callback, so
     * nothing launches if that callback never runs.
     */
    private fun buySKU(sku: String) {
        val singleton = RobyteAppSingleton.getSingleton(applicationContext)
        val connected = singleton.billingConnected
        if (connected) {
            launchSKUBuy(sku)
        } else {
            val activity: StoreActivity = this
            singleton.connectBillingClient {
                activity.launchSKUBuy(sku)
            }
        }
    }

    /**
     * Prices come in micros: annualPriceMicros 29990000 / 1000000.0 gives 29.99, formatted in the
     * default locale with the store currency, or USD when the code is null.
     */
    private fun reloadPrices() {
        try {
            val currencyCode: String? = StoreService.getInstance(this).currencyCode
            // Currency.getInstance throws on an unrecognised code, and the catch below then shows
            // plan names without prices.
            val currency: Currency = Currency.getInstance(if (currencyCode != null) currencyCode else "USD")
            val format = NumberFormat.getCurrencyInstance()
            format.currency = currency

            binding.disclaimerLabelText = Companion.disclaimerText ?: getString(R.string.store_disclaimer_text)
            binding.continueButtonText = Companion.continueButtonText ?: getString(R.string.store_button_trial)
            binding.annualTitle = Companion.annualTitle ?: getString(R.string.annual_trial)

            val annualDescription: String = Companion.annualDescription ?:   getString(R.string.per_year_trial)
            // The description is a format string whose first placeholder takes the formatted
            // price; an override without a placeholder drops the price, and an incompatible one
            // throws into the catch.
            val annualSubCharge = String.format(annualDescription, format.format(StoreService.getInstance(this).annualPriceMicros / 1000000.0))
            binding.annualSubTitle = annualSubCharge

            val monthlySubCharge = format.format(StoreService.getInstance(this).monthlyPriceMicros / 1000000.0)
            binding.monthlySubTitle = getString(R.string.per_month,  monthlySubCharge)
        } catch (e: Exception) {
            // Only the three plan labels are reset here; the disclaimer and button text keep
            // whatever was set before the failure.
            binding.annualTitle = Companion.annualTitle ?: getString(R.string.annual_trial)
            binding.annualSubTitle = getString(R.string.annual)
            binding.monthlySubTitle = getString(R.string.monthly)
        }
    }

    /**
     * The home/up item closes the screen with its exit transition; every other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finishAfterTransition()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * View positions are read here rather than in onCreate, because views are not laid out yet
     * there and report zero positions.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateFeaturesForSize()
    }

    // Hides feature rows that would reach down into the plan selector.
    fun updateFeaturesForSize() {

        // Each checked row's bottom on screen is compared with the top of the annual plan box. For
        // example, a top of 1200 plus a height of 40 gives 1240, and 1240 >= 1230 hides row 4.
        // Rows that no longer overlap are shown again, and row 1 is never changed.
        val topOfCheckmarkPositionArray4 = IntArray(2)
        binding.checkmark4.getLocationOnScreen(topOfCheckmarkPositionArray4)
        val topOfCheckmarkY4 = topOfCheckmarkPositionArray4[1]

        val bottomOfCheckmarkY4 = topOfCheckmarkY4 + binding.checkmark4.height

        val topOfCheckmarkPositionArray3 = IntArray(2)
        binding.checkmark3.getLocationOnScreen(topOfCheckmarkPositionArray3)
        val topOfCheckmarkY3 = topOfCheckmarkPositionArray3[1]
        val bottomOfCheckmarkY3 = topOfCheckmarkY3 + binding.checkmark3.height

        val topOfCheckmarkPositionArray2 = IntArray(2)
        binding.checkmark2.getLocationOnScreen(topOfCheckmarkPositionArray2)
        val topOfCheckmarkY2 = topOfCheckmarkPositionArray2[1]
        val bottomOfCheckmarkY2 = topOfCheckmarkY2 + binding.checkmark2.height

        val containerPositionArray = IntArray(2)
        binding.annualLayout.containerLayout.getLocationOnScreen(containerPositionArray)
        val topOfContainer = containerPositionArray[1]

        if (bottomOfCheckmarkY4 >= topOfContainer) {
            binding.checkmark4.visibility = View.GONE
            binding.feature4.visibility = View.GONE
        } else {
            binding.checkmark4.visibility = View.VISIBLE
            binding.feature4.visibility = View.VISIBLE
        }

        if (bottomOfCheckmarkY3 >= topOfContainer) {
            binding.checkmark3.visibility = View.GONE
            binding.feature3.visibility = View.GONE
        } else {
            binding.checkmark3.visibility = View.VISIBLE
            binding.feature3.visibility = View.VISIBLE
        }

        if (bottomOfCheckmarkY2 >= topOfContainer) {
            binding.checkmark2.visibility = View.GONE
            binding.feature2.visibility = View.GONE
        } else {
            binding.checkmark2.visibility = View.VISIBLE
            binding.feature2.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the screen, including after the billing flow closes, so the
        // labels pick up any price or override changes.
        reloadPrices()
    }

    override fun onStop() {
        super.onStop()
        showing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.bus.unregister(this)
    }

    /**
     * Clears showing before finishing, in case the screen closes before onStop runs.
     */
    override fun finish() {
        showing = false
        super.finish()
    }

    /**
     * Shared across all instances. A null override falls back to a string resource, and
     * reloadPrices reads the overrides on each call, so a change shows at the next reload.
     */
    companion object {
        var showing: Boolean = false
        var annualTitle: String? = null
        var annualDescription: String? = null
        var continueButtonText: String? = null
        var disclaimerText: String? = null

        /**
         * Takes any Activity, so it can be used outside this screen. It queries subscription
         * details for the single requested SKU and then starts the billing flow.
         */
        fun launchSKUBuy(sku: String, activity: Activity) {
            val singleton = RobyteAppSingleton.getSingleton(activity.applicationContext)
            val skuList: MutableList<String> = ArrayList()
            skuList.add(sku)
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
            singleton.billingClient
                .querySkuDetailsAsync(params.build())
            { billingResult: BillingResult?,
                skuDetailsList: MutableList<SkuDetails>? ->

                if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    // A null result or a non-OK response shows a purchase error dialog, swallows
                    // any exception from showing it, and then stops.
                    try {
                        val alertDialogBuilder =
                            MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.oops)).setMessage(
                                activity.getString(R.string.problem_making_purchase)
                            )
                                .setPositiveButton(
                                    activity.getString(R.string.dialog_done)
                                )
                                { _, _ -> }

                        alertDialogBuilder.show()
                    } catch (e: Exception) {
                    }
                    return@querySkuDetailsAsync
                }

                // Launches only for the entry whose SKU matches; if the list has entries but none
                // match, nothing launches and no dialog appears.
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    for (skuDetails2 in skuDetailsList) {
                        if (skuDetails2.sku == sku) {
                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails2).build()
                            singleton.billingClient
                                .launchBillingFlow(activity, billingFlowParams)
                            return@querySkuDetailsAsync
                        }
                    }
                } else {
                    // When the query returns no details, it falls back to the details cached on
                    // the singleton; an unknown SKU shows a connection error instead.
                    val skuDetails = when (sku) {
                        "annual" -> singleton.annualDetails
                        "monthly" -> singleton.monthlyDetails
                        else -> {
                            MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.oops)).setMessage(
                                activity.getString(R.string.problem_connecting_store)
                            )
                                .setPositiveButton(
                                    activity.getString(R.string.dialog_done)
                                )
                                { _, _ -> }
                                .show()
                            return@querySkuDetailsAsync
                        }
                    }
                    // If the cached details are null, the method ends without a dialog or a
                    // purchase.
                    skuDetails?.let {
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(it).build()
                        singleton.billingClient.launchBillingFlow(activity, billingFlowParams)
                    }
                }
            }
        }
    }
}
