/*
 * Handles one GCM push per intent on the IntentService worker thread, which GcmBroadcastReceiver
 * starts while holding a wake lock. A push of type "2" reopens News_Mainactivity and logs the user
 * out. Then, unless the push is hidden, a notification is posted if the user has notifications
 * enabled and the push either has no target profile or targets the signed-in user. onHandleIntent
 * stores type and post_unique_id in fields before createNotification reads them.
 */
package com.renvinor.eatmynews;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMMessageHandler extends IntentService {
    SessionManager session;
    public static int MESSAGE_NOTIFICATION_ID = 435345;
    /**
     * Set for each push in onHandleIntent; IntentService runs one intent at a time, so
     * createNotification sees the current push's values.
     */
    String type = "";
    String post_unique_id = "";
    public GCMMessageHandler() {
        super("GCMMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // A push without "type" or "is_hidden" reads them as "": it is neither a sign-out nor
        // hidden.
        String title = extras.getString("title");
        String ishidden = extras.getString("is_hidden", "");
        String target_profile = extras.getString("profile_id");
        post_unique_id = extras.getString("post_unique_id");
        String body = extras.getString("message");
        type = extras.getString("type", "");
        // Type "2" opens the main screen in a new task, which is needed when starting an activity
        // from a service, and then logs out; the notification checks below still run.
        if(type.equalsIgnoreCase("2")){

            Intent i = new Intent(getApplicationContext(),News_Mainactivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            SessionManager session=new SessionManager();
            session.logoutUser();
        }
        if(!ishidden.equalsIgnoreCase("1")){
            session = new SessionManager(getBaseContext());
            User userval = session.getUserDetails();
            if(userval.getNotification().equalsIgnoreCase("enabled")) {
                // A null or empty target notifies whoever is signed in. Otherwise the signed-in id
                // must equal the target, ignoring case: target "42" notifies only while user "42"
                // is signed in.
                if (target_profile != null) {
                    if (target_profile.isEmpty()) {
                        createNotification(title, body);

                    } else {
                        if (AppUtility.getuserid(GCMMessageHandler.this) != null && AppUtility.getuserid(GCMMessageHandler.this).equalsIgnoreCase(target_profile)) {
                            createNotification(title, body);
                        }
                    }
                } else {
                    createNotification(title, body);
                }
            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void createNotification(String title, String body) {
        Context context = getBaseContext();
        Intent intent = new Intent(context, News_Mainactivity.class);
        // Types "5" and "6" carry the post id to News_Mainactivity as the "news_push" extra; other
        // types open it without extras.
        if(type.equalsIgnoreCase("5") ||type.equalsIgnoreCase("6") ){
            intent.putExtra("news_push",post_unique_id);

        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.emnlogo);
        // The low 32 bits of the current time serve as the notification id, so each push shows
        // separately; two pushes in the same millisecond share an id, and the later one replaces
        // the earlier.
        int id = (int)System.currentTimeMillis();
        // The id is also the request code, so each notification keeps its own intent and extras,
        // and FLAG_ONE_SHOT spends only the one tapped.
        PendingIntent pendIntent = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the intent that will fire when the user taps the notification

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setSmallIcon(R.drawable.emnlogo)
                        .setContentText(body)
                        .setLargeIcon(icon)
                        .setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setContentIntent(pendIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, mBuilder.build());
    }
}
