/*
 * Static entry point that the native side calls for in-app billing. Each public request is wrapped
 * in a Runnable and queued on the main activity's UI task queue. When it runs, the task checks
 * that the shared BillingImpl is ready and then delegates to it. Results come back through the
 * Callback methods, which pack a BillingResponseData and queue an invoker through AddTask so the
 * native handler runs from the activity's plain queue. StartUp must run first; until then tasks
 * log an error, and purchases also report failure.
 */
package com.valtador.towermasters.helper.billing;

import android.app.Activity;
import android.util.Log;

import com.valtador.towermasters.common.Global;
import com.valtador.towermasters.common.IQueueableActivity;

public class BillingHelper {

    /**
     * Single shared billing backend; StartUp replaces it with a fresh instance on every call.
     */
    static BillingImpl  _billingImpl;
    static String TAG = "com.valtador.towermasters.helper.billing.BillingHelper";

    static boolean m_IscheckingInventory = false;

    /**
     * Creates a new BillingImpl and starts its connection. Setup finishes asynchronously, so
     * IsInited can still be false right after this returns.
     */
    public static void StartUp(final Activity activity, String key) {
        _billingImpl = new BillingImpl();
        _billingImpl.initialize(activity);
    }

    /**
     * True only once an instance exists and its billing connection reported success.
     */
    public static boolean IsInited() {
        return _billingImpl != null && _billingImpl.IsInited();
    }

    static final int RC_REQUEST = 10001;

    private static void LogD(String message) {
        Log.d(TAG, message);
    }

    private static void LogE(String message) {
        Log.e(TAG, message);
    }

    /**
     * Queued unconsumed-purchase scan; when billing is not ready it only logs and sends no
     * callback.
     */
    static class CheckUnconsumedTransactionTask implements java.lang.Runnable {
        public CheckUnconsumedTransactionTask() {

        }

        @Override
        public void run() {
            if(!IsInited()) {
                LogE("IAP is not inited.");
                return;
            }

            _billingImpl.CheckUnconsumed();
        }
    }

    public static void CheckUnconsumedTransaction() {
        AddUITask(new CheckUnconsumedTransactionTask());
    }

    /**
     * Carries one purchase request; a null userdata becomes "" so callbacks never receive null for
     * it.
     */
    static class PurchaseTask implements java.lang.Runnable {
        String _productid = "";
        String _userdata = "";

        public PurchaseTask(String productid, String userdata) {
            if(userdata == null)
                userdata = "";

            this._productid = productid;
            this._userdata = userdata;
            Log.d(TAG, this._productid);
        }

        /**
         * Both the not-ready path and any exception thrown by BillingImpl.Purchase still queue an
         * OnPurchased failure, after logging the exception and its stack frames.
         */
        @Override
        public void run() {
            Log.d(TAG, this._productid);
            if(!IsInited()) {
                LogE("IAP is not inited.");
                CallbackPurchasedFail(this._productid, this._userdata);
                return;
            }

            LogD("ProductID: " + _productid);

            try {
                _billingImpl.Purchase(_productid, _userdata);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                for (StackTraceElement st: e.getStackTrace()) {
                    Log.e(TAG, st.toString());
                }
                CallbackPurchasedFail(this._productid, this._userdata);
            }
        }
    }

    public static void Purchase(String productid, String userdata) {
        AddUITask(new PurchaseTask(productid, userdata));
    }

    /**
     * Queued consume request; like the unconsumed scan, it sends no callback when billing is not
     * ready.
     */
    static class ConsumeTask implements java.lang.Runnable {
        String _productid = "";
        public ConsumeTask(String productid) {
            this._productid = productid;
        }

        @Override
        public void run() {
            if(!IsInited()) {
                LogE("IAP is not inited.");
                return;
            }

            _billingImpl.Consume(_productid);
        }
    }

    public static void Consume(String productid) {
        AddUITask(new ConsumeTask(productid));
    }

    /**
     * Failure result with error code 999; order, token, state and signature keep the
     * BillingResponseData defaults.
     */
    static void CallbackPurchasedFail(String productid, String userdata) {
        AddTask(new BillingNativeInvoker.OnPurchasedInvoker(999, productid, userdata));
    }

    /**
     * Success result with error code 0, carrying the purchase fields exactly as given by
     * BillingImpl.onPurchasesUpdated.
     */
    static void CallbackPurchasedSuccess(String productid, String userdata, String orderid, int state, String token,
                                         String sku, String originalJson, String signature) {
        BillingResponseData response = new BillingResponseData();
        response.setErrorcode(0);
        response.setOrderid(orderid);
        response.setProductid(productid);
        response.setState(state);
        response.setToken(token);
        response.setUserdata(userdata);
        response.setSKU(sku);
        response.setOriginalJson(originalJson);
        response.setSignature(signature);

        AddTask(new BillingNativeInvoker.OnPurchasedInvoker(response));
    }

    /**
     * Reports error code 999 with no purchase data.
     */
    static void CallbackCheckUnconsumedFailed(int errcode) {
        AddTask(new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker(999));
    }

    /**
     * Same packing as a purchase success, but delivered to the unconsumed-transaction handler
     * instead.
     */
    static void CallbackCheckUnconsumed(String productid, String userdata, String orderid, int state, String token,
                                        String sku, String originalJson, String signature) {
        BillingResponseData response = new BillingResponseData();
        response.setErrorcode(0);
        response.setOrderid(orderid);
        response.setProductid(productid);
        response.setState(state);
        response.setToken(token);
        response.setUserdata(userdata);
        response.setSKU(sku);
        response.setOriginalJson(originalJson);
        response.setSignature(signature);

        AddTask(new BillingNativeInvoker.OnDetectedUnconsumedTransactionInvoker(response));
    }

    /**
     * Requires the main activity to implement IQueueableActivity; otherwise the cast throws
     * ClassCastException.
     */
    public static void AddTask(final Runnable func) {
        ((IQueueableActivity)(Global.GetMainActivity())).Queue(func);
    }

    /**
     * Shorthand for a UI task with no delay.
     */
    public static void AddUITask(final Runnable task) {
        BillingHelper.AddUITask(task, 0);
    }

    public static void AddUITask(final Runnable task, long delay) {
        ((IQueueableActivity)(Global.GetMainActivity())).QueueUITask(task, delay);
    }

    public static void Dispose() {
    }
}
