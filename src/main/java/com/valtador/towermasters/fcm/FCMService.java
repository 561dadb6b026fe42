/*
 * Turns each incoming Firebase message into a posted notification that opens the main activity
 * when tapped. Title and text come from the data payload first, then the notification payload,
 * then fixed defaults. createChannel registers the channel the builder posts to; from API 26 a
 * notification on an uncreated channel is not shown, so it needs to run before messages arrive.
 */
package com.valtador.towermasters.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valtador.towermasters.R;
import com.valtador.towermasters.TowerMasters;

public class FCMService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, TowerMasters.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = remoteMessage.getData().get("title");
        // An empty data title falls back to the notification payload's title, then to a fixed app
        // name.
        if(title == null || title.length() == 0) {
            if(remoteMessage.getNotification() != null)
                title = remoteMessage.getNotification().getTitle();
            if(title == null ||title.length() == 0)
                title = "Tower Masters";
        }
        String message = remoteMessage.getData().get("message");
        if(message == null || message.length() == 0) {
            if(remoteMessage.getNotification() != null)
                message = remoteMessage.getNotification().getBody();
        }

        // Applied after both sources, so the text is never null or empty.
        if(message == null || message.length() == 0)
            message = "Play Tower Masters";

        NotificationCompat.BigTextStyle notibigStyle = new NotificationCompat.BigTextStyle();
        notibigStyle.bigText(message);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notiBuilder.setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_stat_notifications)
                .setStyle(notibigStyle)
                .setChannelId(CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        Notification notification = notiBuilder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the time as the id gives each message its own notification instead of replacing
        // the last one; the cast keeps the low 32 bits.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    private void sendNotification(String title, String message) {
    }

    /**
     * Used by both the builder and createChannel, so the two must stay equal for posts to reach
     * the created channel.
     */
    static String CHANNEL_ID = "SHEEPONG_ALL_2021";
    static String CHANNEL_NAME = "ALL";

    public static void createChannel(Context context)
    {
        if (isChannelCreated)
            return;

        // The flag is set before the API check, so the work runs at most once per process, and on
        // older devices later calls also return at once.
        isChannelCreated = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(channel);
    }

    static boolean isChannelCreated = false;

}
