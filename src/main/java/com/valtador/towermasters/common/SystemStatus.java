/*
 * Static queries about the device and the installed app, each reached through the activity in
 * Global. Package and identifier lookups catch their failures and return a fixed fallback instead
 * of throwing. Two values persist across calls: getDeviceID saves its identifier in shared
 * preferences, and hasCutoutArea caches its answer in a static field. The push token in
 * m_PushRegId is written elsewhere and read through getPushDeviceToken.
 */
package com.valtador.towermasters.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import crypto.Digest;

import java.util.Locale;
import java.util.UUID;

public class SystemStatus {
	public static String getDeviceModel() {
		// Format is MODEL/CODENAME RELEASE(SDK), where SDK is the API level as a string.
		return Build.MODEL + "/" + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK + ")";
	}
	
	public static void QuitApp() {
		Global.GetMainActivity().finish();
	}

	public static String getAppVersion()
    {
        String version = "1.0.0";
        try {
			version = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "GetVersionName" + e.toString());
		}
        return version;
    }

    public static String getAppVersionCode() {
        String version = "10";
        try {
            int vc = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0).versionCode;
            version = String.valueOf(vc);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersionCode" + e.toString());
        }
        return version;
    }

	public static String getPackageName() {
		String name = "com.valtador.towermasters";
		try {
			name = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getPackageName" + e.toString());
		}
		return name;
	}
	
	public static String getAndroidHashKey() {
		String key = "";
		try {
			PackageInfo info = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is used; carriage returns and newlines are stripped from
			// the result so the key is one line. Any failure, including a missing signature,
			// returns an empty string.
			key = Digest.Base64EncodedSHA1(info.signatures[0].toByteArray());
			key = key.replaceAll("\r", "");
			key = key.replaceAll("\n", "");
		} catch (Exception e) {
			Log.e(TAG, "GetSignature" + e.toString());
			key = "";
		}
		return key;
	}

    public static String getAdvertiseID()
    {
        // "-" is returned when the ID is unavailable, when limited ad tracking is on, or when
        // anything is thrown; the outer catch of Throwable also covers Errors.
        String id = "-";
        try {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Global.GetMainActivity());
                if (adInfo != null && adInfo.isLimitAdTrackingEnabled() == false) {
                    id = adInfo.getId();
                }
            } catch (Exception e) {
                Log.d("AdvertisingIdClient", e.getMessage());
                id = "-";
            }
        }
        catch (Throwable t) {
            id = "-";
        }

        return id;
    }

	public static String getDeviceID() {
		// A saved value wins; otherwise ANDROID_ID is used; if that is null or empty, a random
		// UUID with "R" appended is made. Any value not already saved is committed, so the first
		// call stores ANDROID_ID and later calls read it back.
		SharedPreferences pref = Global.GetMainActivity().getSharedPreferences("com.valtador.deviceid", Context.MODE_PRIVATE);
		boolean exists = false;
		String id = "";

		if (pref.contains("deviceid")) {
			id = pref.getString("deviceid","");
			exists = true;
		} else {
			// 안드로이드 ID
			id = Settings.Secure.getString(Global.GetMainActivity().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		// A saved empty value also lands here and is replaced by a newly stored UUID.
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString() + "R";
			exists = false;
		}

		if (!exists) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("deviceid", id);
			editor.commit();
		}

		return id;
	}

    public static String GetDeviceLanguage() {
        String lang = "en";
        try {
            // Keeps only the language part of the configuration locale, e.g. en; falls back to en
            // on any exception.
            Locale systemLocale = Global.GetMainActivity().getResources().getConfiguration().locale;
            lang = systemLocale.getLanguage();
            Log.d(TAG, "Device lang: " + lang);
        }
        catch (Exception e) {
            lang = "en";
        }
        return lang;
    }
	public static String getPushDeviceToken() {
		return m_PushRegId;
	}

    public static boolean hasCutoutArea()
    {
        // -1 means not yet checked, 0 no cutout, 1 cutout. The first call's answer is kept,
        // including false when the decor view has no root window insets yet.
        if(m_HasCutoutArea == -1) {
            m_HasCutoutArea = 0;
            // Below API 28 the result stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = null;
                WindowInsets windowInsets = Global.GetMainActivity().getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    cutout = windowInsets.getDisplayCutout();
                }

                if (cutout != null) {
                    m_HasCutoutArea = 1;
                }
            }
        }
        return (m_HasCutoutArea == 1);
    }

	static String TAG = "com.valtador.towermasters.common.SystemStatus";
	static int m_HasCutoutArea = -1;

	/**
	 * Set by TowerMasters.setFcmToken and by FCMIDService when the token refreshes; stays "" until
	 * then.
	 */
	public static String m_PushRegId = "";
}
