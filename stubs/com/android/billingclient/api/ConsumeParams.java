// Stand-in for Google Play Billing's ConsumeParams (billing service not rebuilt here).
package com.android.billingclient.api;

public class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new ConsumeParams().new Builder();
    }

    public class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return ConsumeParams.this;
        }
    }
}
