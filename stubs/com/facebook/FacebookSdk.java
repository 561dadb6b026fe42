// Plain stand-in for the Facebook SDK's FacebookSdk; the service is not rebuilt here.
// It keeps what it is told.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static boolean initialized, fullyInitialized, autoInit, autoLog, adIdCollection;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLog = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        adIdCollection = enabled;
    }

    /**
     * A fixed text here, while the real SDK reports its own version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    // For tests.
    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }

    public static boolean getAutoInitEnabled() {
        return autoInit;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLog;
    }

    public static boolean getAdvertiserIDCollectionEnabled() {
        return adIdCollection;
    }
}
