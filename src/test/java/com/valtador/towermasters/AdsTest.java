/*
 * Runs rewarded ads through Ads.showAds and reads what the game was told: each finished request
 * queues an Ads.OnShowAdsCompletedInvoker on the GL queue, and its m_Status values are collected
 * in order. The tests expect 0 when the reward is earned, -1 for a request made while one is
 * loading and for an early close, and -2 when loading or showing fails. RewardedAd's test switches
 * pick the next outcome. The last test compares the advertising id with AdvertisingIdClient's.
 */
package com.valtador.towermasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.valtador.towermasters.common.SystemStatus;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private TowerMasters activity;

    @Before
    public void launch() {
        activity = Game.launch();
        // Drains what the launch queued, so statuses() sees only this test's results.
        Game.takeGLQueue();
    }

    /** The statuses the game was handed, in order. */
    private static List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<Integer>();
        for (Runnable r : Game.takeGLQueue()) {
            // Any other kind of runnable on the queue fails the cast and with it the test.
            statuses.add(((Ads.OnShowAdsCompletedInvoker) r).m_Status);
        }
        return statuses;
    }

    @Test
    public void watchedRewardedAdEarnsTheReward() {
        Ads.showAds("rewarded-unit-1");
        assertEquals(List.of(0), statuses());
    }

    @Test
    public void secondRequestWhileOneLoadsIsBusyAndTheFirstStillFinishes() {
        Ads.showAds("rewarded-unit-1");
        Ads.showAds("rewarded-unit-1");
        // The busy answer comes at once, ahead of the first ad's 0. A third request made
        // afterwards shows normally.
        assertEquals(List.of(-1, 0), statuses());
        Ads.showAds("rewarded-unit-1");
        assertEquals(List.of(0), statuses());
    }

    @Test
    public void nextRequestMadeBeforeTheRewardedAdClosesStillShows() {
        Ads.showAds("rewarded-unit-1");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps the looper only until the first status arrives, so the second request is made
        // before the first ad's close is handled.
        while (Cocos2dxGLSurfaceView.getInstance().mEventQueue.isEmpty() && !looper.isIdle()) {
            looper.runOneTask();
        }
        Ads.showAds("rewarded-unit-2");
        assertEquals(List.of(0, 0), statuses());
    }

    @Test
    public void loadFailureEarlyCloseAndShowFailureAreReported() {
        Ads.showAds("");
        assertEquals(List.of(-2), statuses());
        RewardedAd.closeNextEarlyForTest();
        Ads.showAds("rewarded-unit-1");
        assertEquals(List.of(-1), statuses());
        RewardedAd.failNextShowForTest();
        Ads.showAds("rewarded-unit-1");
        assertEquals(List.of(-2), statuses());
        Ads.showAds("rewarded-unit-1");
        assertEquals(List.of(0), statuses());
    }

    @Test
    public void advertiseIdIsTheDevicesAdvertisingId() throws Exception {
        String id = SystemStatus.getAdvertiseID();
        assertNotEquals("-", id);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), id);
    }
}
