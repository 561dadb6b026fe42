// Plain stand-in for the Facebook SDK's AppLinkData; the service is not rebuilt here.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    // The service's deferred link for this install; null: none.
    private static Uri deferredLink;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    // For tests: gives this install a deferred link (null takes it away).
    public static void setDeferredLinkForTest(Uri link) {
        deferredLink = link;
    }

    // Answers on the main thread: the deferred link, once, as the service hands it to the install's
    // first fetch; else null.
    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final Uri link = deferredLink;
        deferredLink = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
            }
        });
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
