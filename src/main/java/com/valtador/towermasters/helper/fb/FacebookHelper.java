/*
 * Holds one Facebook CallbackManager for the whole process and hands it every activity result
 * passed in, so callbacks registered on that manager receive their answers.
 */
package com.valtador.towermasters.helper.fb;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;

public class FacebookHelper {
    /**
     * Created once when the class loads and shared by all callers.
     */
    private static final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called before the activity writes its state; the helper keeps nothing in the bundle.
     */
    public static void onSaveInstanceState(Bundle outState) {
    }
}
