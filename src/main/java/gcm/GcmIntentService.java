package gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.talrivo.amazingtalktime.MainActivity;
import com.talrivo.amazingtalktime.R;
import com.talrivo.amazingtalktime.SharedPreferenceKeys;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import database.AdapterClass;
import database.DataQuery;
import database.DatabaseDetail;

/**
 * Handles incoming push intents on the IntentService worker thread. Every intent first raises a
 * stored counter, which becomes NOTIFICATION_ID, the field that sendNotification later reads.
 * Messages of type "1" insert or update an offer row keyed by package name. Send-error, deleted
 * and other data messages each post a notification that opens MainActivity. The wake lock is
 * released at the end of every intent, whatever the branch.
 */
public class GcmIntentService extends IntentService {
    public int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public static final String TAG = "GCM Demo";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // The counter advances for every intent, including ones that post nothing; a stored 4
        // gives ID 5, which is written back.
        NOTIFICATION_ID = prefs.getInt(SharedPreferenceKeys.NOTIFICATION_COUNT, 0)+1;
        prefs.edit().putInt(SharedPreferenceKeys.NOTIFICATION_COUNT, NOTIFICATION_ID).apply();

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; any other message
             * type is ignored.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification("Deleted messages on server: "
                        + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                // Data messages are expected to carry a type extra; "1" means a silent offer
                // update with no notification.
                if (extras.getString("type").equals("1")) {
                    updateMaster(extras);

                } else {
                    // Uses only the title extra as the notification text.
                    sendNotification(extras.getString("title"));

                }


                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Upserts one offer row by package name. A new row gets all nine columns, with STATUS set to
     * "0" and CREATED_DATE set to now. An existing row has seven columns overwritten and keeps its
     * STATUS and CREATED_DATE. The value arrays match their column arrays by position.
     */
    private void updateMaster(Bundle extras) {
        AdapterClass adapterClass = new AdapterClass(this, DatabaseDetail.TABLE_OFFERSMASTER);
        adapterClass.Open();

        // Quotes are doubled so the package name stays inside the SQL string literal
        String packageName = extras.getString("package_name");
        // For example, a.b'c becomes a.b''c before it is placed inside the quotes.
        String escapedPackageName = packageName == null ? null : packageName.replace("'", "''");

        Cursor cursor = adapterClass.fetchJoins(
                DataQuery.GET_ALL_APPS + " WHERE PACKAGE_NAME='" + escapedPackageName + "'");

        cursor.moveToFirst();
        // Only the count decides insert versus update, so the cursor's position after moveToFirst
        // does not matter.
        if (cursor.getCount() == 0) {
            adapterClass.insertquery(DatabaseDetail.getColumns_USER_OFFERSMASTER(),
                    new String[]{extras.getString("app_name"), extras.getString("points"), extras.getString("image_url"), extras.getString("package_name"),
                            "0", DatabaseDetail.getTransactionDateTime(), extras.getString("end_date"), extras.getString("url"), extras.getString("description")});
        }
        else
        {
            adapterClass.updatequery("PACKAGE_NAME='" + escapedPackageName + "'",
                    new String[]{"APP_NAME", "POINTS", "IMAGE_URL", "PACKAGE_NAME", "OFFER_END_DATE","URL",
                            "DESCRIPTION"},
                    new String[]{extras.getString("app_name"), extras.getString("points"), extras.getString("image_url"), extras.getString("package_name"),
                            extras.getString("end_date"), extras.getString("url"), extras.getString("description")});
        }
        // The cursor is closed before its adapter, and the adapter only once both branches are
        // done.
        cursor.close();
        adapterClass.close();
    }
    // Put the message into a notification and post it.
    private void sendNotification(String msg) {

        Intent resultIntent = new Intent(this, MainActivity.class);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(msg);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);
// Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using NOTIFICATION_ID as the request code keeps each PendingIntent distinct, so a newer
        // notification does not overwrite the intent of an older one. FLAG_ONE_SHOT allows it to
        // be sent only once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because each intent has its own ID, every message shows as a separate notification
        // instead of replacing the previous one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
