/*
 * Static helpers that forward game events to AppsFlyer and diagnostic data to Firebase
 * Crashlytics. The AppsFlyer helpers wrap their string arguments in a new HashMap and log the
 * event against Global.GetMainActivity(), so they depend on the main activity having been
 * registered first.
 */
package com.valtador.towermasters;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valtador.towermasters.common.Global;

import java.util.HashMap;
import java.util.Map;

public class SendEvent {
    static String TAG = "com.valtador.towermasters.SendEvent";
    public static void SendAnswers(String content_type, String content_id, String content_name) {
    }

    public static void sendAppsFlyerTrackEvent(String str, String value) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("value", value);
        AppsFlyerLib.getInstance().trackEvent(Global.GetMainActivity(), str, eventValue);
    }

    /**
     * When key1 equals key2, the HashMap keeps only value2.
     */
    public static void sendAppsFlyerTrackCustomEvent(String str, String key1, String value1, String key2, String value2) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(key1, value1);
        eventValue.put(key2, value2);
        AppsFlyerLib.getInstance().trackEvent(Global.GetMainActivity(), str, eventValue);
    }

    /**
     * Logs a purchase under the standard AppsFlyer event and keys, with the price passed as the
     * string it was given.
     */
    public static void sendAppsFlyerInapp(String productId, String price) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_id", productId);
        AppsFlyerLib.getInstance().trackEvent(Global.GetMainActivity(), "af_purchase", eventValue);
    }

    public static void testApi() {
        // Records a non-fatal exception so that Crashlytics reporting can be checked without
        // crashing the app.
        FirebaseCrashlytics.getInstance().recordException(new Throwable("TestException"));
    }

    /**
     * identifier becomes the Crashlytics user id, while name is stored under the custom key
     * "deviceid".
     */
    public static void SendCrashlyticsUserInfo(String identifier, String name) {
        FirebaseCrashlytics.getInstance().setUserId(identifier);
        FirebaseCrashlytics.getInstance().setCustomKey("deviceid", name);
    }

    public static void SendCrashlyticsLog(String log) {
        FirebaseCrashlytics.getInstance().log(log);
    }
}
