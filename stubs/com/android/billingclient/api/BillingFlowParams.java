// Stand-in for Google Play Billing's BillingFlowParams (billing service not rebuilt here).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails sku;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new BillingFlowParams().new Builder();
    }

    public class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            sku = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            accountId = id;
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            profileId = id;
            return this;
        }

        public BillingFlowParams build() {
            // Hands back the very object the setters write to, so setter calls after build still
            // change the params already built.
            return BillingFlowParams.this;
        }
    }
}
