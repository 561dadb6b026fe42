// Plain stand-in for Firebase's FirebaseApp; the service is not rebuilt here.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null)
            instance = new FirebaseApp();
        return instance;
    }

    // For tests: the kept app, null until initializeApp.
    public static synchronized FirebaseApp getInstance() {
        // Null before initializeApp here, whereas Firebase's getInstance throws
        // IllegalStateException.
        return instance;
    }
}
