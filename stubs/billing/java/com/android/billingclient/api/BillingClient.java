// Stand-in for Play Billing's client, which is not served here: it connects at once, lists
// the two subscriptions with their prices, and answers every purchase unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** The products the store sells: id and price. */
    static final String[][] PRODUCTS = {{"ipi_sub_m_03", "\u20ac4.99"}, {"ipi_sub_a_01", "\u20ac39.99"}};

    private static boolean answerPaid = false;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: makes the following purchases answer paid. Nothing in the app calls it.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The context is ignored here; Play Billing's builder requires one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the calling thread; Play Billing reports asynchronously once its
        // service connects.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** The products of params that the store sells. */
    List<SkuDetails> skuDetails(SkuDetailsParams params) {
        List<SkuDetails> list = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (params.skus.contains(product[0])) {
                list.add(new SkuDetails(product[0], product[1]));
            }
        }
        return list;
    }

    /**
     * Opens the purchase and hands its answer to the purchases listener: not purchased
     * (USER_CANCELED, no purchases) unless a test has called answerPaidForTest(true).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens: the listener is answered before this returns, while Play
        // Billing answers after the user finishes.
        if (answerPaid) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(params.skuDetails.getSku()));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }
}
