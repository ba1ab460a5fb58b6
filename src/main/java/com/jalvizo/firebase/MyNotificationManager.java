/*
 * Builds and posts the app's notifications through a process-wide singleton. Both display methods
 * pick a random notification id, set the shared App_tkn.fcm_call flag to "Yes", play the default
 * notification sound, and build a notification on App_tkn.CHANNEL_ID that opens SplahActivity when
 * tapped. They then post it through the system NotificationManager. The image variant adds the
 * bitmap as the large icon and as a big picture.
 */
package com.jalvizo.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.jalvizo.R;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.scode.SplahActivity;

import java.util.Random;

public class MyNotificationManager {

    /**
     * Context passed by the first getInstance call; it is kept for the life of the singleton.
     */
    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances. Once an
     * instance exists, the context argument is ignored.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String id, String type, String title, String body) {
        // nextInt(8999) yields 0..8998, so ids run from 1000 to 9998. A repeated id replaces the
        // earlier notification that used it instead of adding a new one.
        int notificationId = (new Random()).nextInt(8999) + 1000;
        App_tkn.fcm_call = "Yes";
        Intent i = new Intent(mCtx, SplahActivity.class);
        // Plays the sound directly, in addition to anything the channel itself plays.
        ringtone();
        // Every notification uses request code 0 and an equal intent, so they all share the same
        // PendingIntent, which opens SplahActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, i, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, App_tkn.CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle());

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting is skipped silently if the system service is unavailable.
        if (notificationManager != null)
            notificationManager.notify(notificationId, mBuilder.build());

    }

    /**
     * Plays the default notification sound once. Any exception, including one from a null
     * Ringtone, is caught and printed, so the calling display method still posts its notification.
     */
    public void ringtone() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mCtx, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bitmap is null when the image download failed, and it is passed as is to both setLargeIcon
     * and bigPicture; the id range and shared PendingIntent work as in displayNotification.
     */
    public void displayNotificationImage(String id, String type, String title, String body, Bitmap bitmap) {
        int notificationId = (new Random()).nextInt(8999) + 1000;
        App_tkn.fcm_call = "Yes";
        Intent i = new Intent(mCtx, SplahActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, i, PendingIntent.FLAG_IMMUTABLE);
        ringtone();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, App_tkn.CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap));

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.notify(notificationId, mBuilder.build());

    }

}
