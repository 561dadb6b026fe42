/*
 * Holds the app's main activity and a saved Bundle in static fields so code without a Context can
 * reach them, and routes work onto that activity. SetMainActivity has to run before any other
 * method here, since each one dereferences the stored activity. GetQueueableMainActivity and the
 * runUITask and runGLTask methods also cast it to IQueueableActivity, so the activity must
 * implement that interface.
 */
package com.valtador.towermasters.common;

import android.app.Activity;
import android.os.Bundle;

public class Global {

    private static Activity m_MainActivity;

    public static Bundle m_SavedInstanceState;

    public static Activity GetMainActivity() {
        return Global.m_MainActivity;
    }

    public static IQueueableActivity GetQueueableMainActivity() {
        return (IQueueableActivity)m_MainActivity;
    }

    public static void SetMainActivity(Activity activity) {
        Global.m_MainActivity = activity;
    }

    public static void setOrientationOnUIThread(final int orientation) {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the request when the orientation already matches.
                    if (m_MainActivity.getRequestedOrientation() != orientation) {
                        m_MainActivity.setRequestedOrientation(orientation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void runUITask(Runnable task) {
        ((IQueueableActivity)m_MainActivity).QueueUITask(task, 0);
    }

    public static void runUITask(Runnable task, long delayMillis) {
        ((IQueueableActivity)m_MainActivity).QueueUITask(task, delayMillis);
    }


    public static void runGLTask(Runnable task) {
        ((IQueueableActivity)m_MainActivity).Queue(task);
    }

    static String TAG = Global.class.getName();

}
