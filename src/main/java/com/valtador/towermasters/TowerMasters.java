/*
 * Main Cocos2d-x game activity. When it is the root of its task, it registers itself in Global and
 * starts Firebase Analytics, Facebook, AppsFlyer, billing, delayed Firebase setup, FCM token
 * retries and ads. Deep links from the launch intent, from deferred Facebook app links and from
 * later intents are passed to NativeUtil.pushShareKey, and a SendDeepLinkEventInvoker is then
 * queued on the GL view. As an IQueueableActivity it also keeps a static task queue that a
 * main-thread Handler drains, and a Queue method that forwards work to the GL view's event queue.
 */
package com.valtador.towermasters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valtador.towermasters.common.Global;
import com.valtador.towermasters.common.IQueueableActivity;
import com.valtador.towermasters.common.NativeUtil;
import com.valtador.towermasters.common.SystemStatus;
import com.valtador.towermasters.fcm.FCMService;
import com.valtador.towermasters.helper.billing.BillingHelper;
import com.valtador.towermasters.helper.fb.FacebookHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TowerMasters extends Cocos2dxActivity implements IQueueableActivity {
    public static final String TAG = "TowerMasters";

    private FirebaseAnalytics mFirebaseAnalytics;
    private int fcmTokenTrialCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested only for the task-root instance, and only when it differs from
        // sensor landscape.
        if (isTaskRoot() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            Log.d(TAG, "Orientation change to SensorLandscape");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // Only the root instance of the task sets up the SDKs and Global state. A non-root
        // instance skips all of this but still handles the deep link below.
        if (isTaskRoot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Global.SetMainActivity(this);
            Global.m_SavedInstanceState = savedInstanceState;

            // From Android P onward, content may be drawn into the display cutout along the short
            // edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(this);
            }
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);

            AppsFlyerLib.getInstance().startTracking(this.getApplication(), "APPSFLYER_DEV_KEY_PLACEHOLDER");


            Log.d(TAG, " fb sdk version => " + FacebookSdk.getSdkVersion());

            Log.d(TAG, SystemStatus.m_PushRegId);

            BillingHelper.StartUp(this, "BILLING_PUBLIC_KEY_PLACEHOLDER");
            // A null result means there is no deferred link. Otherwise, its target URI goes
            // through the same deep-link path as intent data.
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        NativeUtil.pushShareKey(appLinkData.getTargetUri().toString());
                        Queue(new NativeUtil.SendDeepLinkEventInvoker());
                    }
                }
            });

            // Firebase initialisation and notification channel creation run 1000 ms later through
            // Global.GetMainActivity(), which was set above. A failure is logged to Crashlytics
            // and logcat rather than thrown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseApp.initializeApp(Global.GetMainActivity());
                        FCMService.createChannel(Global.GetMainActivity());
                    } catch (Exception e) {
                        SendEvent.SendCrashlyticsLog("firebase init failed : " + e.toString());
                        Log.i(TAG, "firebase init failed : " + e.toString());
                    }
                }
            }, 1000);

            setFcmToken();

            // The GL view may not exist yet. When it does, multi-touch is switched off.
            if (getGLSurfaceView() != null) {
                getGLSurfaceView().setMultipleTouchEnabled(false);
            }

            Ads.initAds(this);
        }

        // A launch intent carrying both an action and data is treated as a deep link, whether or
        // not this instance is the task root.
        if (action != null && data != null) {
            NativeUtil.pushShareKey(data.toString());
            Queue(new NativeUtil.SendDeepLinkEventInvoker());
        }
    }

    /**
     * The counter is post-incremented, so calls made at counts 0, 1 and 2 each schedule a lookup
     * 2000 ms later, and a fourth call does nothing. A null or empty token or an exception
     * triggers the next attempt, and a valid token is stored in SystemStatus.m_PushRegId.
     */
    protected void setFcmToken() {
        if (fcmTokenTrialCount++ < 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fcmToken = FirebaseInstanceId.getInstance().getToken();
                        Log.i(TAG, "fcm token : " + fcmToken);
                        if (fcmToken == null || fcmToken.equals("")) {
                            setFcmToken();
                        } else {
                            SystemStatus.m_PushRegId = FirebaseInstanceId.getInstance().getToken();
                        }
                    } catch (Exception e) {
                        SendEvent.SendCrashlyticsLog("firebase create channel or getToken failed : " + e.toString());
                        Log.i(TAG, "firebase create channel or getToken failed : " + e.toString());
                        setFcmToken();
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without data are ignored, so only links reach the native share key.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Uri data = intent.getData();

        if (data != null) {
            String dataString = data.toString();
            Log.i(TAG, "onNewIntent deeplink: " + action + " data: " + dataString);
            NativeUtil.pushShareKey(dataString);
            Queue(new NativeUtil.SendDeepLinkEventInvoker());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "HashKey = " + SystemStatus.getAndroidHashKey());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs MultiDex after the base context is attached, so that classes held in secondary
        // dex files can load.
        MultiDex.install(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Facebook state is saved into the bundle before the superclass saves its own state.
        FacebookHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static and thread-safe, so QueueUITask can be called from any thread and the queue is shared
     * across activity instances.
     */
    private static Queue<Runnable> _queued_tasks = new LinkedBlockingQueue<Runnable>();

    @Override
    public void QueueUITask(Runnable r) {
        QueueUITask(r, 0);
    }

    @Override
    public void QueueUITask(Runnable r, long delay) {
        _queued_tasks.add(r);

        // Each task posts its own message, but any single message drains the whole queue. For
        // example, QueueUITask(a, 500) followed by QueueUITask(b, 0) runs both at once, and the
        // 500 ms message later finds the queue empty.
        this._queue_handler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public void ExecuteUITasks() {
        // Polls until the queue is empty, so tasks added by a running task also run in the same
        // pass.
        for (; ; ) {
            Runnable r = _queued_tasks.poll();
            if (r == null) {
                break;
            }

            r.run();
        }
    }

    @Override
    public void Queue(Runnable r) {
        // Work is dropped without notice when no GL surface view exists.
        if (Cocos2dxGLSurfaceView.getInstance() == null)
            return;

        Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
    }

    /**
     * The Handler is created during construction with no explicit Looper, so it binds to the main
     * thread and ExecuteUITasks runs there.
     */
    Handler _queue_handler = new Handler() {
        public void handleMessage(Message msg) {
            ExecuteUITasks();
        }
    };

}
