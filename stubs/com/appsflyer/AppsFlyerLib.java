// Plain stand-in for AppsFlyer's AppsFlyerLib; the service is not rebuilt here.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    // The events it was given, in order.
    public final List<Event> events = new ArrayList<>();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    // Null until startTracking.
    public String getDevKey() {
        return devKey;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    public void trackEvent(Context context, String name, Map<String, Object> values) {
        events.add(new Event(name, values));
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
