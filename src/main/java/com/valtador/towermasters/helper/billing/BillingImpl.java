/*
 * Wraps the Play Billing client for one-time in-app products. initialize connects and sets the
 * ready flag, and reconnects a few times after a disconnect. Purchase looks up the product,
 * launches the buy flow, and remembers the product and user data. The final result arrives later
 * in onPurchasesUpdated, which matches it against those remembered values. Consume and
 * CheckUnconsumed read the owned in-app purchases directly and act on the first match. The lock
 * guards the ready flag and client reference, which callbacks and queued tasks both touch.
 */
package com.valtador.towermasters.helper.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtador.towermasters.common.Global;

import java.util.ArrayList;
import java.util.List;

public class BillingImpl implements PurchasesUpdatedListener {

    private BillingClient _billingClient = null;
    private boolean _inited = false;
    /**
     * Product and user data of the latest Purchase call, read back when the purchase update
     * arrives. A second Purchase before the first completes overwrites them.
     */
    private String _productid = "";
    private String _userdata = "";
    private Activity _activity = null;
    /**
     * Consecutive disconnects that have triggered a reconnect; reset to 0 on a successful setup.
     */
    private int _retryCount = 0;
    /**
     * Per-connection account identifier sent with each buy flow; regenerated on every initialize,
     * including reconnects.
     */
    private String _randomAccountId;
    /**
     * Guards _inited and _billingClient only; _retryCount is updated outside it.
     */
    private final Object lock = new Object();

    public void initialize(Activity activity) {
        _activity = activity;
        // Yields a 12-digit number from 100000000000 up to 999999999999. For example,
        // Math.random() = 0.5 gives 450000000000 + 100000000000 = 550000000000.
        _randomAccountId = String.valueOf((long) Math.floor(Math.random() * 900000000000L + 100000000000L));
        try {
            // Registers this object as the purchases listener, so every buy-flow result reaches
            // onPurchasesUpdated.
            _billingClient = BillingClient.newBuilder(_activity).enablePendingPurchases()
                    .setListener(this).build();
            _billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup marks the client ready; any other response code leaves
                    // _inited as it was.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        synchronized (lock) {
                            _inited = true;
                            _retryCount = 0;
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    synchronized (lock) {
                        _inited = false;
                    }
                    // The compare happens before the increment, so counts 0 to 3 pass. That gives
                    // four reconnect attempts; a fifth consecutive disconnect schedules nothing
                    // until a setup succeeds.
                    if (_retryCount++ < 4) {
                        // Waits 500 ms on the UI queue, then hops to the plain queue to rebuild
                        // the client through initialize.
                        BillingHelper.AddUITask(new Runnable() {
                            @Override
                            public void run() {
                                BillingHelper.AddTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        initialize(_activity);
                                    }
                                });
                            }
                        }, 500L);
                    }
                }
            });
        } catch (Exception ex) {
            // If building or connecting throws, the client reference is dropped so IsInited
            // reports false.
            synchronized (lock) {
                _inited = false;
                _billingClient = null;
            }
        }
    }

    /**
     * Ready only when setup succeeded and the client exists; a failed initialize nulls the client.
     */
    public boolean IsInited() {
        synchronized (lock) {
            return _inited && _billingClient != null;
        }
    }

    public void Purchase(String productid, String userdata) {
        if(userdata == null)
            userdata = "";

        // Stored before the readiness check, so even the early failure callback carries the
        // caller's product and user data.
        this._productid = productid;
        this._userdata = userdata;
        if(!this.IsInited()) {
            BillingHelper.CallbackPurchasedFail(_productid, _userdata);
            return;
        }
        // Looks up just this one product as an in-app (non-subscription) item.
        List<String> skuList = new ArrayList<>();
        skuList.add(productid);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        _billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            // Only the first returned detail is used, since exactly one SKU was
                            // requested.
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(_randomAccountId)
                                    .setObfuscatedProfileId(_userdata)
                                    .build();
                            // Launches from Global's main activity rather than the _activity
                            // stored at initialize.
                            BillingResult result = _billingClient.launchBillingFlow(Global.GetMainActivity(), billingFlowParams);
                            // On OK the outcome arrives later through onPurchasesUpdated, so no
                            // callback is sent here.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                return;
                            }
                        }
                        // Covers a failed lookup, an empty result and a failed launch alike, each
                        // reported as error 999.
                        BillingHelper.CallbackPurchasedFail(_productid, _userdata);
                    }
                });
    }

    /**
     * Consumes the first owned, fully purchased item whose SKU equals productid. Pending purchases
     * are skipped, and the outcome is never reported back to the caller.
     */
    public void Consume(String productid) {
        if(!this.IsInited()) {
            return;
        }
        // Reads the client's current list of owned in-app purchases synchronously; an error code
        // or a null list ends the call silently.
        Purchase.PurchasesResult result = _billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
            || result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getSku().equals(productid)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                ConsumeResponseListener onCons = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        billingResult.getResponseCode();
                    }
                };
                _billingClient.consumeAsync(consumeParams, onCons);
                // At most one purchase is consumed per call, even if several match.
                break;
            }
        }
    }

    /**
     * Reports only the first fully purchased item per call, so a caller must consume it and check
     * again to reach any others. Nothing is sent when billing is not ready or the query fails.
     */
    public void CheckUnconsumed() {
        if(!this.IsInited()) {
            return;
        }
        Purchase.PurchasesResult result = _billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                || result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Falls back to "" when the purchase carries no developer payload.
                String developerPayload = "";
                if (purchase.getDeveloperPayload().length() > 0) {
                    developerPayload = purchase.getDeveloperPayload();
                }
                // Prefer the obfuscated profile id set at purchase time, else the developer payload
                String userData = purchase.getAccountIdentifiers() != null
                        && purchase.getAccountIdentifiers().getObfuscatedProfileId() != null
                        && purchase.getAccountIdentifiers().getObfuscatedProfileId().length() > 0
                        ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : developerPayload;
                // The SKU is passed as both the product id and the sku field.
                BillingHelper.CallbackCheckUnconsumed(
                        purchase.getSku(),
                        userData,
                        purchase.getOrderId(),
                        purchase.getPurchaseState(),
                        purchase.getPurchaseToken(),
                        purchase.getSku(),
                        purchase.getOriginalJson(),
                        purchase.getSignature()
                );
                break;
            }
        }
    }

    /**
     * On OK, only the first purchase whose SKU equals the remembered _productid and is fully
     * PURCHASED is reported. If none matches, for example while still pending, no callback is
     * sent. Cancellation and every other error both report a failure.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(_productid)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // purchased
                    BillingHelper.CallbackPurchasedSuccess(
                            _productid,
                            _userdata,
                            purchase.getOrderId(),
                            purchase.getPurchaseState(),
                            purchase.getPurchaseToken(),
                            purchase.getSku(),
                            purchase.getOriginalJson(),
                            purchase.getSignature()
                    );
                    break;
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // canceled
            BillingHelper.CallbackPurchasedFail(_productid, _userdata);
        } else {
            // error
            BillingHelper.CallbackPurchasedFail(_productid, _userdata);
        }
    }
}
