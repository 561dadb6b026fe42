// Plain stand-in for Google Mobile Ads; ad services are not rebuilt here.
// Blank ad unit ids fail to load; a shown ad is watched through unless a test's switch says otherwise.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private static boolean closeNextEarly;
    private static boolean failNextShow;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void closeNextEarlyForTest() {
        closeNextEarly = true;
    }

    public static void failNextShowForTest() {
        failNextShow = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only a blank id fails here; Google Mobile Ads can also fail to load for other
                // reasons, such as network errors or no fill.
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        // The test switches are static, so they hit whichever ad calls show next, and they are
        // read and cleared right away, not when the callbacks run.
        final boolean fail = failNextShow || !loaded;
        final boolean early = closeNextEarly;
        failNextShow = false;
        closeNextEarly = false;
        loaded = false; // an ad shows once
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onRewardedAdFailedToShow(new AdError(0, "Ad not ready"));
                    return;
                }
                callback.onRewardedAdOpened();
                if (!early) {
                    callback.onUserEarnedReward(new RewardItem() {});
                }
                // The user closes the ad later, as its own event.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRewardedAdClosed();
                    }
                });
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
