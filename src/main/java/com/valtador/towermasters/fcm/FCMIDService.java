/*
 * Keeps SystemStatus.m_PushRegId in step with the Firebase instance ID token, storing each
 * refreshed token where getPushDeviceToken reads it.
 */
package com.valtador.towermasters.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valtador.towermasters.common.SystemStatus;

public class FCMIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCMIDService", "Refreshed token: " + refreshedToken);
        SystemStatus.m_PushRegId = refreshedToken;
    }
}
