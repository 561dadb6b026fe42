/*
 * Requests and shows one rewarded video ad at a time through Google Mobile Ads, and reports the
 * outcome to native game code through onShowAdsCompleted. initAds first sets consent flags on the
 * AdColony, AppLovin and Vungle mediation adapters, then starts Mobile Ads and sets m_AdsInited
 * once that finishes. showAds creates the ad and loads it on the UI task runner, and a successful
 * load chains into showLoadedAds. m_RewardedAd doubles as the busy flag, and m_Success records
 * whether a reward arrived before the ad closed. Each path ends by clearing m_RewardedAd and
 * posting one status: 0 for a reward, -1 for busy or closed without a reward, and -2 for a load or
 * show failure.
 */
package com.valtador.towermasters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.valtador.towermasters.common.Global;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.util.Arrays;
import java.util.List;

public class Ads {
    private static RewardedAd m_RewardedAd = null;
    private static boolean m_AdsInited = false;

    private static boolean m_Success = false;
    private static String m_CurrentAdsPlaceId = "";

    /**
     * Carries a result status in a Runnable so the native callback can be handed to
     * Global.runGLTask instead of being called on the ad SDK's callback thread.
     */
    public static class OnShowAdsCompletedInvoker implements Runnable {
        int m_Status;

        public OnShowAdsCompletedInvoker(int status) {
            m_Status = status;
        }

        @Override
        public void run() {
            Ads.onShowAdsCompleted(m_Status);
        }
    }

    /**
     * Implemented in the native library and receives the status codes 0, -1 or -2 posted by this
     * class.
     */
    private native static void onShowAdsCompleted(int nResult);



    public static void initAds(Context context) {
        // Consent setup is wrapped so that a failing adapter call is only logged, and Mobile Ads
        // initialisation below still runs.
        try {
            AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
            appOptions.setPrivacyFrameworkRequired("GDPR", true);
            appOptions.setPrivacyConsentString("GDPR", "1");

            AppLovinPrivacySettings.setHasUserConsent(true, context);

            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        } catch (Exception e) {
            Log.i("Ads GDPR consent error", e.toString());
        }

        List<String> testDeviceIds = Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Initialisation is asynchronous, so isAdsInited reports false until this listener fires.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                m_AdsInited = true;
            }
        });
    }

    public static boolean isAdsInited() {
        return m_AdsInited;
    }

    public static void showAds(String placeId) {
        // A non-null ad means a request is still loading or showing, so a second call is answered
        // with -1 at once and does not start another load.
        if (m_RewardedAd != null) {
            Global.runGLTask(new OnShowAdsCompletedInvoker(-1));
            return;
        }

        m_Success = false;
        m_CurrentAdsPlaceId = placeId;
        // The ad object is created on the calling thread and assigned before the UI task runs, so
        // a call arriving meanwhile already sees the busy state.
        m_RewardedAd = new RewardedAd(Global.GetMainActivity(), placeId);
        Global.runUITask(new Runnable() {
            @Override
            public void run() {
                final RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        // If the load callback fires but the ad is not loaded, the request is
                        // treated as failed, and nulling the field lets a later showAds start
                        // over.
                        if (m_RewardedAd.isLoaded() == true) {
                            showLoadedAds();
                        } else {
                            m_RewardedAd = null;
                            Global.runGLTask(new OnShowAdsCompletedInvoker(-2)); // error
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError adError) {
                        // Ad failed to load.
                        m_RewardedAd = null;
                        Global.runGLTask(new OnShowAdsCompletedInvoker(-2)); // error
                    }
                };

                m_RewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            }
        });
    }

    public static void showLoadedAds() {
        Global.runUITask(new Runnable() {
            @Override
            public void run() {
                Activity activity = Global.GetMainActivity();
                // Captures the ad being shown so the close callback can tell whether this ad still
                // owns m_RewardedAd.
                final RewardedAd shownAd = m_RewardedAd;
                RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }

                    // For example, when a reward arrives the reward callback nulls m_RewardedAd
                    // and posts 0. The later close then sees null != shownAd, resets m_Success and
                    // returns, so no second status is sent. A close without a reward finds the
                    // field unchanged and posts -1.
                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.

                        if (m_RewardedAd != shownAd) {
                            // reward already handled, or a newer request owns m_RewardedAd
                            m_Success = false;
                            return;
                        }

                        m_RewardedAd = null;

                        if (m_Success == false) {
                            Global.runGLTask(new OnShowAdsCompletedInvoker(-1)); // result canceled
                        }

                        m_Success = false;
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        m_RewardedAd = null;
                        m_Success = true;
                        Global.runGLTask(new OnShowAdsCompletedInvoker(0)); // ok
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        // Ad failed to display.
                        m_RewardedAd = null;
                        Global.runGLTask(new OnShowAdsCompletedInvoker(-2)); // error
                    }
                };
                m_RewardedAd.show(activity, rewardedAdCallback);
            }
        });
    }


    public static void testAds() {
        Global.runUITask(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
