/*
 * Static helpers for device features, each working through the activity stored in Global.
 * Deep-link keys collect in a static list: pushShareKey adds them and popDeepLinkKey takes them
 * back newest first. Clipboard writes are queued onto the UI thread through Global.runUITask,
 * while the orientation methods call setRequestedOrientation directly. setAutoRotate(false) reads
 * the current state through getOrientation and maps its 1 to 4 code to a fixed request.
 */
package com.valtador.towermasters.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Locale;

public class NativeUtil {
    public static void pushShareKey(String key) {
        // Null or empty keys are dropped, so the list holds only non-empty strings.
        if (key == null || key.length() == 0)
            return;
        m_DeepLinkList.add(key);
    }

    /**
     * Removes and returns the most recently pushed key, so keys come back in reverse order of
     * arrival; returns an empty string when none are left.
     */
    public static String popDeepLinkKey() {
        String key = "";
        if (m_DeepLinkList.size() > 0) {
            key = m_DeepLinkList.get(m_DeepLinkList.size() - 1);
            m_DeepLinkList.remove(m_DeepLinkList.size() - 1);
        }

        return key;
    }

    public static int deeplinkTotal() {
        return m_DeepLinkList.size();
    }

    public static void copyText(String text) {
        // The queued task reads this field when it runs, not the argument, so a second call before
        // the first task runs makes both tasks copy the newer text.
        m_CopyText = text;

        // run on UI thread
        Global.runUITask(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) Global.GetMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("TowerMasters UserID", m_CopyText);
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    Log.e("NativeUtil", e.getMessage(), e);
                }
            }
        });
    }

    public static void changeToLandscape() {
        Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void changeToPortrait() {
        Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setAutoRotate(boolean setAuto) {
        if (setAuto) {
            Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // Locks the screen to what getOrientation reports: for example, rotation 0 with no
            // landscape request yields 1, which becomes SCREEN_ORIENTATION_PORTRAIT.
            int ori = getOrientation();
            if(ori == 1)
            {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else if (ori == 2)
            {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            else if (ori == 3)
            {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            else if (ori == 4)
            {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    public static int getOrientation() {
        // 4 is the result when no display is found or a call throws.
        int ori = 4;
        try {
            WindowManager windowManager = (WindowManager) Global.GetMainActivity().getSystemService(Context.WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                int rotation = display.getRotation();
                // The requested orientation, not the sensed one, decides which of the two mappings
                // below applies.
                int currentOrientation = Global.GetMainActivity().getRequestedOrientation();

                    // a landscape orientation is requested while the display is at its natural rotation
                    boolean isLandscape = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                            (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                                    currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                                    currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    // Example: ROTATION_0 with SENSOR_LANDSCAPE requested gives 4; ROTATION_180
                    // with the same request gives 3.
                    if (isLandscape) {
                        if (rotation == Surface.ROTATION_0)
                            ori = 4;
                        else if (rotation == Surface.ROTATION_180)
                            ori = 3;
                        else if (rotation == Surface.ROTATION_270)
                            ori = 2;
                        else if (rotation == Surface.ROTATION_90)
                            ori = 1;
                        return ori;
                    } else {
                        // Example: ROTATION_90 with PORTRAIT requested gives 4, and ROTATION_270
                        // gives 3.
                        if (rotation == Surface.ROTATION_0)
                            ori = 1;
                        else if (rotation == Surface.ROTATION_180)
                            ori = 2;
                        else if (rotation == Surface.ROTATION_270)
                            ori = 3;
                        else if (rotation == Surface.ROTATION_90)
                            ori = 4;
                        return ori;
                    }
            }
        } catch (Exception e)
        {
            Log.d("NativeUtil", "setAutoRotate : " + e.toString());
        }
        return ori;
    }
    private static native void sendDeepLinkEvent();

    /**
     * Wraps the native sendDeepLinkEvent in a Runnable so it can be handed to a task queue such as
     * Global.runGLTask.
     */
    public static class SendDeepLinkEventInvoker implements Runnable {
        @Override
        public void run() {
            sendDeepLinkEvent();
        }
    }

    /**
     * Levels 1 to 4 give 10 ms pulses at amplitudes 150, 170, 200 and 255, the API maximum. Level
     * 0 vibrates for duration seconds at the default amplitude, so 0.5 gives 500 ms. Other levels
     * do nothing.
     */
    public static void vibrate(int level, float duration)
    {
        Log.d("NativeUtil", "vibrate :" + String.valueOf(level) + " / " + String.valueOf(duration));
        try {
            Vibrator v = (Vibrator) Global.GetMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator return here before any vibrate call.
            if (!v.hasVibrator())
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (level == 1)
                    v.vibrate(VibrationEffect.createOneShot(10, 150));
                else if (level == 2)
                    v.vibrate(VibrationEffect.createOneShot(10, 170));
                else if (level == 3)
                    v.vibrate(VibrationEffect.createOneShot(10, 200));
                else if (level == 4)
                    v.vibrate(VibrationEffect.createOneShot(10, 255));
                else if (level == 0)
                    v.vibrate(VibrationEffect.createOneShot((long) (1000 * duration), VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                // Before API 26 only level 0 has an effect, using the plain millisecond overload.
                if (level == 0)
                    v.vibrate((long) (1000 * duration));
            }
        }
        catch(Exception e)
        {
            Log.d("NativeUtil", "vibrate :" + String.valueOf(level) + " / " + String.valueOf(duration));
        }
    }

    /**
     * Returns the API level of the device the app runs on.
     */
    public static int getAndroidTarget()
    {
        return Build.VERSION.SDK_INT;
    }

    public static String getLocale()
    {
        Locale l = Locale.getDefault();
        // Returns the Locale's toString form, e.g. en_US.
        return l.toString();
    }

    /**
     * Deep-link keys in arrival order; the last element is the next one popped.
     */
    public static ArrayList<String> m_DeepLinkList = new ArrayList<String>();
    public static String m_CopyText = "";
}
