/*
 * Starts TowerMasters through Robolectric's full lifecycle and idles the main looper, so posted
 * start-up work has run before a test looks. takeGLQueue idles too, then empties
 * Cocos2dxGLSurfaceView's event queue in order.
 */
package com.valtador.towermasters;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches TowerMasters the way Android does and plays the game's side: the game reads what was
 * queued for its GL thread.
 */
public class Game {
    public static TowerMasters launch() {
        return launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    public static ActivityController<TowerMasters> launch(Intent intent) {
        // setup() drives create, start and resume; the looper is idled only after that.
        ActivityController<TowerMasters> controller = Robolectric.buildActivity(TowerMasters.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes every Runnable queued for the GL thread so far, in order. */
    public static List<Runnable> takeGLQueue() {
        idle();
        List<Runnable> taken = new ArrayList<Runnable>();
        Runnable r;
        // poll removes each runnable, so the next call returns only what was queued after this
        // one.
        while ((r = Cocos2dxGLSurfaceView.getInstance().mEventQueue.poll()) != null) {
            taken.add(r);
        }
        return taken;
    }
}
