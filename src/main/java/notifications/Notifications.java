/*
 * Posts the app's notifications. pointsEarned picks what a tap opens, and post builds the
 * notification, using a counter kept in the app's shared preferences so each notification gets a
 * fresh id.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.talrivo.amazingtalktime.MainActivity;
import com.talrivo.amazingtalktime.R;
import com.talrivo.amazingtalktime.SharedPreferenceKeys;

public class Notifications {

    // Posts the message; a tap opens the app
    public void pointsEarned(Context context, String message) {
        // CLEAR_TOP closes any activities above an existing MainActivity in its task.
        post(context, message, new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Package-private so that subclasses in this package can reuse it with their own tap intent.
     */
    void post(Context context, String message, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A stored value of 4 gives id 5. That number is both the notification id and the
        // PendingIntent request code, so a new notification neither replaces an earlier one nor
        // shares its intent.
        int notificationId = prefs.getInt(SharedPreferenceKeys.NOTIFICATION_COUNT, 0) + 1;
        prefs.edit().putInt(SharedPreferenceKeys.NOTIFICATION_COUNT, notificationId).apply();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }
}
