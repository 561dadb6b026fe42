// Plain stand-in for the Facebook SDK's CallbackManager; the service is not rebuilt here.
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        // Every manager made, in order.
        public static final List<Recorder> created = new ArrayList<>();

        public static CallbackManager create() {
            Recorder manager = new Recorder();
            created.add(manager);
            return manager;
        }
    }

    // Nothing registers a callback here, so results go nowhere; it keeps the last one and a count.
    class Recorder implements CallbackManager {
        public int calls, requestCode, resultCode;
        public Intent data;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            calls++;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            // Always false, since no callback can be registered here; the SDK's manager returns
            // what a callback registered for that request code returns.
            return false;
        }
    }
}
