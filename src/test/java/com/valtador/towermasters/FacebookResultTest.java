/*
 * Passes one activity result into a launched TowerMasters. Through the recording
 * CallbackManager.Factory, it then checks that exactly one manager exists and that this manager
 * got the result once, with the same request code, result code and Intent instance.
 */
package com.valtador.towermasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacebookResultTest {
    @Test
    public void activityResultsReachTheFacebookCallbackManager() {
        ActivityController<TowerMasters> controller = Game.launch(new Intent(Intent.ACTION_MAIN));
        Intent data = new Intent("com.facebook.result");
        controller.get().onActivityResult(64206, Activity.RESULT_OK, data);
        // Saving instance state afterwards must not add a second call to the manager.
        controller.saveInstanceState(new Bundle());

        assertEquals(1, CallbackManager.Factory.created.size());
        CallbackManager.Recorder manager = CallbackManager.Factory.created.get(0);
        assertEquals(1, manager.calls);
        assertEquals(64206, manager.requestCode);
        assertEquals(Activity.RESULT_OK, manager.resultCode);
        assertSame(data, manager.data);
    }
}
