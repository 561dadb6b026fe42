// Plain stand-in for the Cocos2d-x engine's GL view, with no renderer: the engine's GL thread is not
// rebuilt, as its Runnables call the game's native code. queueEvent keeps each Runnable, in order,
// on the queue that GL thread would run; a test playing the game takes them from mEventQueue.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mInstance;

    public final Queue<Runnable> mEventQueue = new ConcurrentLinkedQueue<Runnable>();
    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mInstance;
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }

    /**
     * Skips GLSurfaceView.queueEvent, which would fail here since no renderer, and so no GL
     * thread, was ever set.
     */
    @Override
    public void queueEvent(Runnable r) {
        mEventQueue.add(r);
    }
}
