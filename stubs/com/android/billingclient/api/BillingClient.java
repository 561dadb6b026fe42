// Stand-in for Google Play Billing's BillingClient (billing service not rebuilt here).
// It plays the store, which leaves purchases unpaid unless a test makes it take a payment.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    public class Builder {
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        /**
         * Returns the client without checks, unlike Play Billing, whose build throws when no
         * listener is set or pending purchases are not enabled.
         */
        public BillingClient build() {
            return BillingClient.this;
        }
    }

    // The store, shared by all clients: owned holds the unconsumed purchases. The app, the tests
    // and the answers all run on the main thread.
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClientStateListener> connected = new ArrayList<>();
    private static boolean payNext;
    private static int orders;

    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) {
        return new BillingClient().new Builder();
    }

    /** Test switch: the store takes the payment of the next launched flow only. */
    public static void payNextPurchaseForTest() {
        payNext = true;
    }

    /** Test switch: drops the connection of every client connected so far. */
    public static void disconnectForTest() {
        for (final BillingClientStateListener l : connected) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onBillingServiceDisconnected();
                }
            });
        }
        connected.clear();
    }

    // Every answer reaches the app through the main thread's queue.
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Setup always answers OK here, while the real client can report the billing service
     * unavailable.
     */
    public void startConnection(final BillingClientStateListener l) {
        connected.add(l);
        post(new Runnable() {
            @Override
            public void run() {
                l.onBillingSetupFinished(new BillingResult(OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        // Every non-empty SKU gets details here, whereas the real store returns only products it
        // knows.
        for (String sku : params.skus) {
            if (sku != null && !sku.isEmpty()) {
                list.add(new SkuDetails(sku));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(new BillingResult(OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase p = null;
        if (payNext) {
            payNext = false;
            p = new Purchase("GPA." + ++orders, params.sku.sku, UUID.randomUUID().toString(),
                    params.accountId, params.profileId);
            owned.add(p);
        }
        final BillingResult r = new BillingResult(p != null ? OK : USER_CANCELED);
        final List<Purchase> list = p != null ? Collections.singletonList(p) : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(r, list);
            }
        });
        return new BillingResult(OK);
    }

    // Only in-app products exist here, so the type is not checked.
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        boolean held = false;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext() && !held; ) {
            held = it.next().getPurchaseToken().equals(params.token);
            if (held) {
                it.remove();
            }
        }
        final BillingResult r = new BillingResult(held ? OK : ITEM_NOT_OWNED);
        post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(r, params.token);
            }
        });
    }
}
