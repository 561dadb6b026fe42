/*
 * Checks that SendEvent's static calls reach AppsFlyer and Crashlytics, reading the results back
 * from the recording fields on each library's shared instance after a launch.
 */
package com.valtador.towermasters;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SendEventTest {
    @Before
    public void launch() {
        Game.launch();
    }

    @Test
    public void appsFlyerEventsCarryTheirValues() {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().events;
        // Cleared first because launch may already have logged events, which would shift the
        // indexes checked below.
        events.clear();
        SendEvent.sendAppsFlyerTrackEvent("level_up", "3");
        // The arguments after the event name are key, value pairs, giving stage 12 and stars 3.
        SendEvent.sendAppsFlyerTrackCustomEvent("stage_clear", "stage", "12", "stars", "3");
        // A purchase goes out as af_purchase, with the price as af_revenue and the product id as
        // af_content_id.
        SendEvent.sendAppsFlyerInapp("gem_100", "0.99");

        assertEquals(3, events.size());
        assertEquals("level_up", events.get(0).name);
        assertEquals(Map.of("value", "3"), events.get(0).values);
        assertEquals("stage_clear", events.get(1).name);
        assertEquals(Map.of("stage", "12", "stars", "3"), events.get(1).values);
        assertEquals("af_purchase", events.get(2).name);
        assertEquals(Map.of("af_revenue", "0.99", "af_content_id", "gem_100"), events.get(2).values);
    }

    @Test
    public void crashlyticsGetsLogsUserInfoAndTheTestException() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        SendEvent.SendCrashlyticsLog("boss defeated");
        SendEvent.SendCrashlyticsUserInfo("user-42", "device-7");
        SendEvent.testApi();

        // Only the newest log and the newest exception are checked, since others may have been
        // recorded before.
        assertEquals("boss defeated", crashlytics.logs.get(crashlytics.logs.size() - 1));
        assertEquals("user-42", crashlytics.getUserId());
        assertEquals("device-7", crashlytics.keys.get("deviceid"));
        assertEquals("TestException", crashlytics.exceptions.get(crashlytics.exceptions.size() - 1).getMessage());
    }
}
