// Stand-in for Play Billing's Kotlin extensions (not served here): the product lookup as
// a suspend call.
package com.android.billingclient.api

/** The answer of [querySkuDetails]: its code and the products found. */
data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

/** Looks up the products of [params] with their prices. */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), skuDetails(params))
