/*
 * Launches the game once and checks what start-up leaves behind: sensor landscape, the screen kept
 * on, drawing into short-edge cutouts, TowerMasters as Global's main activity, a GL view without
 * multi-touch, and billing, ads, Facebook and AppsFlyer set up. Firebase, the notification channel
 * and the push token are checked around two one-second advances of the main looper.
 */
package com.valtador.towermasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valtador.towermasters.common.Global;
import com.valtador.towermasters.common.SystemStatus;
import com.valtador.towermasters.helper.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchStartsTheGameAndItsServices() {
        // Robolectric's log output goes to standard output, so start-up logs show in the test run.
        ShadowLog.stream = System.out;
        TowerMasters activity = Game.launch();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertSame(activity, Global.GetMainActivity());
        assertNotNull(activity.getGLSurfaceView());
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
        assertTrue(BillingHelper.IsInited());
        assertTrue(Ads.isAdsInited());
        // Facebook must be fully initialized, with auto init, event logging and advertiser id
        // collection all on.
        assertTrue(FacebookSdk.isInitialized() && FacebookSdk.isFullyInitialized());
        assertTrue(FacebookSdk.getAutoInitEnabled() && FacebookSdk.getAutoLogAppEventsEnabled()
                && FacebookSdk.getAdvertiserIDCollectionEnabled());
        assertEquals("APPSFLYER_DEV_KEY_PLACEHOLDER", AppsFlyerLib.getInstance().getDevKey());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel does not exist right after launch and must appear within one second of
        // looper time.
        assertNull(manager.getNotificationChannel("SHEEPONG_ALL_2021"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(manager.getNotificationChannel("SHEEPONG_ALL_2021"));

        // The push token stays empty until a second more has passed, and then it must equal
        // FirebaseInstanceId's token.
        assertEquals("", SystemStatus.getPushDeviceToken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals("", SystemStatus.getPushDeviceToken());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SystemStatus.getPushDeviceToken());
    }
}
