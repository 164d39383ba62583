// Stand-in for Play Billing (not served here): a paid purchase of one product.
package com.android.billingclient.api;

public final class Purchase {
    final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
