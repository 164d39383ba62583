/*
 * Inflates the subscriptions layout, finds each view and throws at once if one is missing. It then
 * wires the buttons and opens the billing connection. loadSkus fills skuDetails and puts each
 * price on its button, and launchPurchaseFlow can buy only products already in skuDetails. The
 * billing client reports each result through onPurchasesUpdated, because this activity is the
 * client's purchases listener.
 */
package ie.obvotra.insight.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import app.callbacks.BottomBarActivity
import app.callbacks.SubscriptionClickListener
import app.callbacks.SubscriptionsBillingListener
import app.clicks.ClickListener
import app.listeners.ScreenActionClickListener
import app.ui.clicks.ClickHandler
import bindings.SubscriptionsBinding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import ie.obvotra.insight.Components.ArrowButton
import ie.obvotra.insight.Components.SubscriptionButton
import ie.obvotra.insight.R
import network.ApiClient

/**
 * Subscriptions: the monthly and annual Premium Plus products with their prices from billing,
 * buying one, and the Terms and Privacy policy links. The extra available_trial_period shows the
 * trial offer on both products.
 */
class SubscriptionsActivity : BottomBarActivity(), PurchasesUpdatedListener {
    lateinit var binding: SubscriptionsBinding
    /**
     * Built in onCreate. loadSkus and launchPurchaseFlow use it, so neither may run before
     * onCreate.
     */
    lateinit var billingClient: BillingClient

    /** The products loadSkus has found, by product id. */
    val skuDetails = HashMap<String, SkuDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = inflateContent(R.layout.activity_subscriptions)
        // Each lookup must find its view. A missing id ends onCreate with a NullPointerException
        // naming the resource, instead of a failure later when the view is used.
        val annualBtn: SubscriptionButton = ApiClient.findChildViewById(inflated, R.id.annualBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.annualBtn))
        val closeBtn: ImageView = ApiClient.findChildViewById(inflated, R.id.closeBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.closeBtn))
        val monthlyBtn: SubscriptionButton = ApiClient.findChildViewById(inflated, R.id.monthlyBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.monthlyBtn))
        val privacyPolicyBtn: ArrowButton = ApiClient.findChildViewById(inflated, R.id.privacyPolicyBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.privacyPolicyBtn))
        val termsBtn: ArrowButton = ApiClient.findChildViewById(inflated, R.id.termsBtn)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.termsBtn))
        // The cast assumes the layout's root is a LinearLayout.
        binding = SubscriptionsBinding(inflated as LinearLayout, annualBtn, closeBtn, monthlyBtn, privacyPolicyBtn, termsBtn)

        // Defaults to false, so without the extra neither button shows the trial offer.
        val trial = intentExtras.getBoolean("available_trial_period", false)
        monthlyBtn.setTrial(trial)
        annualBtn.setTrial(trial)

        closeBtn.setOnClickListener(SubscriptionClickListener(this, 0))
        monthlyBtn.setOnClickListener(ClickHandler(11, this))
        annualBtn.setOnClickListener(SubscriptionClickListener(this, 1))
        termsBtn.setOnClickListener(ClickListener(16, this))
        privacyPolicyBtn.setOnClickListener(ScreenActionClickListener(this, 12))
        hideOverlay()

        // The products are loaded once billing has connected (SubscriptionsBillingListener).
        billingClient = BillingClient.newBuilder(this).setListener(this).build()
        billingClient.startConnection(SubscriptionsBillingListener(this))
    }

    /**
     * Buys the product [sku]; the answer comes to onPurchasesUpdated. Products whose prices have
     * not been loaded can't be bought yet.
     */
    fun launchPurchaseFlow(sku: String) {
        // A miss returns silently: no message is shown and no billing screen opens.
        val details = skuDetails[sku] ?: return
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only an OK result with a purchase list counts as bought. A cancel, an error, or an OK
        // without purchases shows the failure toast and keeps the screen open.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            showToast("Thank you for subscribing to Premium Plus")
            // Closing the screen returns to the one that opened it.
            finish()
        } else {
            showToast("The subscription was not purchased")
        }
    }

    companion object {
        /**
         * Looks up the product [sku] and shows its price on its button.
         */
        suspend fun loadSkus(activity: SubscriptionsActivity, sku: String) {
            // Each call asks for one product, as a subscription rather than a one-time product.
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build()
            val result = activity.billingClient.querySkuDetails(params)
            // When the list is null, nothing is stored and the buttons keep whatever they showed.
            result.skuDetailsList?.forEach { details ->
                activity.skuDetails[details.sku] = details
                // Only the product id ipi_sub_m_03 goes to the monthly button; every other id is
                // shown on the annual button.
                val button = if (details.sku == "ipi_sub_m_03") activity.binding.monthlyBtn else activity.binding.annualBtn
                button.setPrice(details.price)
            }
        }
    }
}
