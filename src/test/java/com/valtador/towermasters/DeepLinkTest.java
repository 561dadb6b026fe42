/*
 * Checks how deep-link URIs reach the game. Each accepted link queues one
 * NativeUtil.SendDeepLinkEventInvoker on the GL queue, raises deeplinkTotal and is stored for
 * popDeepLinkKey, which returns the newest first and an empty string once none are left. Links
 * come from the launch intent, from onNewIntent, from a deferred Facebook app link and from a
 * second activity that is not the task root.
 */
package com.valtador.towermasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.facebook.applinks.AppLinkData;
import com.valtador.towermasters.common.Global;
import com.valtador.towermasters.common.NativeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private static void assertOneDeepLinkEvent() {
        List<Runnable> queued = Game.takeGLQueue();
        assertEquals(1, queued.size());
        assertTrue(queued.get(0) instanceof NativeUtil.SendDeepLinkEventInvoker);
    }

    @Test
    public void launchLinkAndNewIntentLinkReachTheGameLastInFirstOut() {
        Game.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("towermasters://invite?code=1")));
        assertOneDeepLinkEvent();
        assertEquals(1, NativeUtil.deeplinkTotal());

        TowerMasters activity = (TowerMasters) Global.GetMainActivity();
        // This intent has data but no action, yet it is forwarded, unlike the launch intent
        // without an action in the next test.
        activity.onNewIntent(new Intent().setData(Uri.parse("towermasters://invite?code=2")));
        assertOneDeepLinkEvent();
        // An ACTION_VIEW without data queues nothing and leaves the total at 2.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW));
        assertTrue(Game.takeGLQueue().isEmpty());

        assertEquals(2, NativeUtil.deeplinkTotal());
        assertEquals("towermasters://invite?code=2", NativeUtil.popDeepLinkKey());
        assertEquals("towermasters://invite?code=1", NativeUtil.popDeepLinkKey());
        assertEquals("", NativeUtil.popDeepLinkKey());
    }

    @Test
    public void launchWithoutDataOrWithoutActionPushesNothing() {
        Game.launch(new Intent(Intent.ACTION_MAIN));
        Intent noAction = new Intent().setData(Uri.parse("towermasters://invite"));
        // Neither an ACTION_MAIN launch nor a data URI without an action is forwarded.
        Game.launch(noAction);
        assertTrue(Game.takeGLQueue().isEmpty());
        assertEquals(0, NativeUtil.deeplinkTotal());
    }

    @Test
    public void deferredAppLinkFromFacebookReachesTheGame() {
        AppLinkData.setDeferredLinkForTest(Uri.parse("towermasters://deferred"));
        Game.launch();
        assertOneDeepLinkEvent();
        assertEquals("towermasters://deferred", NativeUtil.popDeepLinkKey());
    }

    @Test
    public void nonRootInstanceSetsUpNothingButForwardsItsLink() {
        ActivityController<TowerMasters> controller = Robolectric.buildActivity(TowerMasters.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("towermasters://second")));
        // Set before setup() so the lifecycle sees an activity that is not the task root from its
        // first callback on.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        Game.idle();

        assertNotSame(controller.get(), Global.GetMainActivity());
        // Such an instance leaves the orientation unspecified and keep-screen-on unset, yet it
        // still forwards its link.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
        assertEquals(0, controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertOneDeepLinkEvent();
        assertEquals("towermasters://second", NativeUtil.popDeepLinkKey());
    }
}
