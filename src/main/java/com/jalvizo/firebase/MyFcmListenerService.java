/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications and logs
 * refreshed registration tokens. onMessageReceived reads five keys from the data map, falls back
 * to the app name for a blank title, and on Android O and later registers the notification
 * channel. With no image URL it posts a text notification at once through the
 * MyNotificationManager singleton. With a URL it starts a thread that runs the inner AsyncTask,
 * which downloads the bitmap and then hands it, or null on failure, to displayNotificationImage.
 */
package com.jalvizo.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvizo.R;
import com.jalvizo.etx.App_tkn;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Log tag used by onNewToken.
     */
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Random value in 0..543253, drawn once for each service instance.
     */
    int dummyuniqueInt = new Random().nextInt(543254);

    public MyFcmListenerService() {
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only data messages are handled here; notification payloads are left alone.
        if (remoteMessage.getNotification() == null) {

            // Any of the five keys may be absent, so each value below can be null; only the title
            // gets a fallback.
            Map<String, String> data = remoteMessage.getData();
            final String title = data.get("title");
            final String message = data.get("message");
            final String image_url = data.get("image_url");
            final String type = data.get("type");
            final String id = data.get("id");

            String finalTitle;
            // A missing or empty title becomes the app_name string, so the notification never has
            // a blank heading; the message body is passed on as is, even when null.
            if (title == null || title.equals("")) {
                finalTitle = getResources().getString(R.string.app_name);
            } else {
                finalTitle = title;
            }

            // Channels exist only from API 26. The channel is registered on every data message,
            // before posting, so App_tkn.CHANNEL_ID exists by the time MyNotificationManager
            // builds against it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(
                        App_tkn.CHANNEL_ID, App_tkn.CHANNEL_NAME, importance);
                mChannel.setDescription(App_tkn.CHANNEL_DESCRIPTION);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // Alternating millisecond durations: the first value is a delay before vibrating,
                // then on and off periods in turn.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }


            // Null or empty URL: the plain text notification is posted right away on this thread
            // and nothing is downloaded.
            if (image_url == null || image_url.equals("")) {
                MyNotificationManager.getInstance(this).displayNotification(id, type, finalTitle, message);
            } else {
                try {
                    // The thread only creates and executes the task; the download happens in the
                    // task's doInBackground. The surrounding catch covers creating and starting
                    // the thread, not errors raised later inside run().
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendNotification sn = new sendNotification(getApplicationContext());
                            sn.execute(id, type, finalTitle, message, image_url);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Takes exactly five strings in a fixed order (id, type, title, body, image URL) and yields
     * the decoded bitmap or null; onPostExecute reads the fields filled here.
     */
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {

        String id = "";
        String type = "";
        String title = "";
        String image = "";
        String body = "";
        /**
         * Set to true only once the connection has opened and decodeStream has returned without an
         * exception.
         */
        boolean is_correct_image_path = false;
        Context ctx;

        public sendNotification(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            id = params[0];
            type = params[1];
            title = params[2];
            body = params[3];
            image = params[4];
            Bitmap Icon = null;
            try {
                // Only spaces are encoded, so a URL such as "a b.png" becomes "a%20b.png" and
                // parses; other unsafe characters are left untouched.
                image = image.replaceAll(" ", "%20");
                URL url = new URL(image);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, in which case null is
                // returned here even though the flag below is set.
                Icon = BitmapFactory.decodeStream(input);
                is_correct_image_path = true;
                return Icon;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached on a malformed URL or an I/O error, so onPostExecute still runs and receives
            // a null bitmap.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Posts a notification every time, whether or not the image loaded, using the id,
            // type, title and body stored by doInBackground.
            MyNotificationManager.getInstance(getApplicationContext()).displayNotificationImage(id, type, title, body, result);
        }
    }

}
