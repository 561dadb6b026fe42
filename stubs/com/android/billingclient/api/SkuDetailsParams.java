// Stand-in for Google Play Billing's SkuDetailsParams (billing service not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;

    public static Builder newBuilder() {
        return new SkuDetailsParams().new Builder();
    }

    public class Builder {
        public Builder setSkusList(List<String> skusList) {
            skus = skusList;
            return this;
        }

        // Only in-app products exist here, so the type is not kept.
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return SkuDetailsParams.this;
        }
    }
}
