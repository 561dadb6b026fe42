// Stand-in for Google Play Billing's SkuDetails (billing service not rebuilt here).
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
