// Stand-in for Google Play Billing's Purchase (billing service not rebuilt here). Its fields
// live in its original JSON; the signature is Base64 of the JSON's SHA-1.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.List;

public class Purchase {

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    // Always OK: the store here never fails a query.
    public static class PurchasesResult {
        private final List<Purchase> list;

        PurchasesResult(List<Purchase> list) {
            this.list = list;
        }

        public int getResponseCode() {
            return BillingClient.BillingResponseCode.OK;
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }

    public class AccountIdentifiers {
        public String getObfuscatedProfileId() {
            return json.optString("obfuscatedProfileId");
        }
    }

    private final JSONObject json = new JSONObject();
    private final String signature;

    Purchase(String orderId, String sku, String token, String accountId, String profileId) {
        try {
            json.put("orderId", orderId).put("productId", sku)
                    .put("purchaseState", PurchaseState.PURCHASED).put("purchaseToken", token)
                    .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId)
                    .put("developerPayload", "");
            // Unlike Google Play, whose signature is an RSA signature checked against the app's
            // public key, this value is only a digest of the JSON.
            signature = Base64.encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest(json.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public String getSignature() {
        return signature;
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers();
    }
}
