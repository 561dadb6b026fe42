/*
 * Runnables that hand a BillingResponseData to native handlers. BillingHelper queues them through
 * AddTask, so each native call runs later from the activity's queue.
 */
package com.valtador.towermasters.helper.billing;

public class BillingNativeInvoker {
    /**
     * Implemented through JNI; receives the response object exactly as built by the invoker.
     */
    static native private void OnPurchased(BillingResponseData response);

    static native private void OnDetectedUnconsumedTransaction(BillingResponseData response);

    public static class OnPurchasedInvoker implements java.lang.Runnable {
        BillingResponseData _data = null;
        public OnPurchasedInvoker(BillingResponseData data) {
            _data = data;
        }
        /**
         * Builds a failure result: only the product id, user data and error code are set, and the
         * rest keep their defaults.
         */
        public OnPurchasedInvoker(int errcode, String productid, String userdata) {
            _data = new BillingResponseData();
            _data.setProductid(productid);
            _data.setErrorcode(errcode);
            _data.setUserdata(userdata);
        }

        @Override
        public void run() {
            OnPurchased(_data);
        }
    }

    public static class OnDetectedUnconsumedTransactionInvoker implements java.lang.Runnable {
        BillingResponseData _data = null;

        public OnDetectedUnconsumedTransactionInvoker(BillingResponseData data) {
            _data = data;
        }
        /**
         * Failure form for an unconsumed-purchase scan: only the error code is set.
         */
        public OnDetectedUnconsumedTransactionInvoker(int errcode) {
            _data = new BillingResponseData();
            _data.setErrorcode(errcode);
        }

        @Override
        public void run() {
            OnDetectedUnconsumedTransaction(_data);
        }
    }
}
