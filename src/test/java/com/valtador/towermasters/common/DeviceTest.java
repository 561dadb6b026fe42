/*
 * Checks NativeUtil and SystemStatus calls that read or change the device, each after a fresh
 * launch. It covers the clipboard, the requested orientation against display rotation, vibration
 * length, version and locale facts, a device id kept in shared preferences, the
 * signing-certificate hash key, and quitting. Calls whose effect is posted to the main thread are
 * followed by Game.idle before the check.
 */
package com.valtador.towermasters.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Surface;

import com.valtador.towermasters.Game;
import com.valtador.towermasters.TowerMasters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowVibrator;

import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private TowerMasters activity;

    @Before
    public void launch() {
        activity = Game.launch();
    }

    @Test
    public void copyTextLeavesTheTextOnTheClipboard() {
        NativeUtil.copyText("user-42");
        // The clipboard is read only after the looper idles, once any posted write has run.
        Game.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("user-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void orientationFollowsRequestsAndDisplayRotation() {
        NativeUtil.changeToPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // With portrait requested and the display at ROTATION_90, getOrientation must give 4, and
        // turning auto-rotate off then requests plain LANDSCAPE.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        assertEquals(4, NativeUtil.getOrientation());
        NativeUtil.setAutoRotate(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        NativeUtil.changeToLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // In landscape at ROTATION_180 the value is 3, and turning auto-rotate off gives
        // REVERSE_LANDSCAPE. Turning it on again restores SENSOR_LANDSCAPE.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        assertEquals(3, NativeUtil.getOrientation());
        NativeUtil.setAutoRotate(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        NativeUtil.setAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Unlike the NativeUtil calls above, this change is seen only after the looper idles.
        Global.setOrientationOnUIThread(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Game.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void vibrateByLevelAndNotWithoutAVibrator() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // At level 0 the second argument sets the length, so 0.25 gives 250 ms. Level 3 ignores
        // that argument and gives 10 ms.
        NativeUtil.vibrate(0, 0.25f);
        assertEquals(250, vibrator.getMilliseconds());
        NativeUtil.vibrate(3, 0);
        assertEquals(10, vibrator.getMilliseconds());

        // Without a vibrator, a 2-second request records nothing, so the last length stays 10 ms.
        vibrator.setHasVibrator(false);
        NativeUtil.vibrate(0, 2f);
        assertEquals(10, vibrator.getMilliseconds());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceFacts() {
        // The fr-rFR qualifier above makes the language fr and the locale fr_FR.
        assertEquals("1.0.0", SystemStatus.getAppVersion());
        assertEquals("150", SystemStatus.getAppVersionCode());
        assertEquals("com.valtador.towermasters", SystemStatus.getPackageName());
        // Only the Build.MODEL prefix and the slash are checked; the rest of the string is not.
        assertTrue(SystemStatus.getDeviceModel().startsWith(Build.MODEL + "/"));
        assertEquals("fr", SystemStatus.GetDeviceLanguage());
        assertEquals("fr_FR", NativeUtil.getLocale());
        assertEquals(35, NativeUtil.getAndroidTarget());
        assertFalse(SystemStatus.hasCutoutArea());
    }

    @Test
    public void deviceIdIsAndroidIdOnceStoredElseAKeptUuid() {
        // With ANDROID_ID empty, getDeviceID must return 37 characters ending in R.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String uuid = SystemStatus.getDeviceID();
        assertTrue(uuid.endsWith("R"));
        assertEquals(37, uuid.length());
        // Setting ANDROID_ID afterwards changes nothing, so the first answer was stored.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(uuid, SystemStatus.getDeviceID());

        // Clearing the com.valtador.deviceid preferences drops the stored id. After that,
        // ANDROID_ID a1b2 is taken and kept even once ANDROID_ID becomes c3d4.
        activity.getSharedPreferences("com.valtador.deviceid", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("a1b2", SystemStatus.getDeviceID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "c3d4");
        assertEquals("a1b2", SystemStatus.getDeviceID());
    }

    @Test
    public void hashKeyIsBase64Sha1OfTheSigningCertificate() throws Exception {
        // With no signature set, the hash key is empty.
        assertEquals("", SystemStatus.getAndroidHashKey());
        byte[] cert = {1, 2, 3, 4};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(cert)};
        // java.util.Base64 adds no line break, so the key must come back without one.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(cert));
        assertEquals(expected, SystemStatus.getAndroidHashKey());
    }

    @Test
    public void quitAppLeavesTheGame() {
        // QuitApp must leave the main activity finishing.
        SystemStatus.QuitApp();
        assertTrue(activity.isFinishing());
    }
}
