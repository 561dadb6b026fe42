/*
 * Checks that FCMService posts exactly one notification per message, on channel SHEEPONG_ALL_2021,
 * opening TowerMasters when tapped. Title and text come from the data map, else from the message's
 * notification part, else from fixed defaults. The last test checks that FCMIDService's token
 * refresh stores FirebaseInstanceId's token as the push device token.
 */
package com.valtador.towermasters.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valtador.towermasters.TowerMasters;
import com.valtador.towermasters.common.SystemStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    private static Notification post(FCMService service, RemoteMessage message) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cancelled so the one-notification check sees only this
        // message's notification.
        manager.cancelAll();
        service.onMessageReceived(message);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messageDataBecomesANotificationThatOpensTheGame() {
        FCMService service = Robolectric.setupService(FCMService.class);
        Notification n = post(service, new RemoteMessage(Map.of("title", "Daily gift", "message", "Come back"), null, null));

        assertEquals("Daily gift", shadowOf(n).getContentTitle());
        assertEquals("Come back", shadowOf(n).getContentText());
        assertEquals("SHEEPONG_ALL_2021", n.getChannelId());
        // The tap intent must name the TowerMasters activity class.
        assertEquals(TowerMasters.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationPartThenDefaultsFillWhatDataLacks() {
        FCMService service = Robolectric.setupService(FCMService.class);
        // An empty data title counts as missing, so the notification part's Event and Tower sale
        // are used.
        Notification n = post(service, new RemoteMessage(Map.of("title", ""), "Event", "Tower sale"));
        assertEquals("Event", shadowOf(n).getContentTitle());
        assertEquals("Tower sale", shadowOf(n).getContentText());

        // With no data and no notification part, the fixed default title and text appear.
        n = post(service, new RemoteMessage(null, null, null));
        assertEquals("Tower Masters", shadowOf(n).getContentTitle());
        assertEquals("Play Tower Masters", shadowOf(n).getContentText());
    }

    @Test
    public void refreshedTokenIsThePushDeviceToken() {
        Robolectric.setupService(FCMIDService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SystemStatus.getPushDeviceToken());
    }
}
