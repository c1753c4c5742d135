/*
 * Robolectric tests that feed fake GCM bundles through the receive broadcast into
 * GcmIntentService: a type 1 message writes an OFFERSMASTER row that a later one updates, and
 * other messages post notifications. push drives the receiver, the service and the wake-lock check
 * in the order a device would.
 */
package gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import database.AdapterClass;
import database.DatabaseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    Application application = RuntimeEnvironment.getApplication();

    // Android delivers the message to GcmBroadcastReceiver, which starts GcmIntentService
    void push(Bundle message) {
        application.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(application.getPackageName()).putExtras(message));
        // Broadcasts are dispatched on the main looper; without idling it the receiver never runs
        // and no started service is queued.
        shadowOf(application.getMainLooper()).idle();
        // handleIntent runs the service's intent handling on this thread, so its database writes
        // and notifications exist when push returns.
        Robolectric.buildIntentService(GcmIntentService.class, shadowOf(application).getNextStartedService()).create().handleIntent();
        // getLatestWakeLock is null when none was taken, so this also fails if the receiver took
        // no wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static Bundle offer(String appName, String points) {
        Bundle message = new Bundle();
        for (String[] pair : new String[][]{{"type", "1"}, {"package_name", "com.example.pushed"}, {"app_name", appName},
                {"points", points}, {"image_url", "http://img.example/p.png"}, {"end_date", "2099-12-31"},
                {"url", "https://offers.example/p?d="}, {"description", "Pushed offer"}})
            message.putString(pair[0], pair[1]);
        return message;
    }

    @Test
    public void typeOneMessageInsertsItsOfferThenUpdatesIt() {
        push(offer("Pushed", "40"));
        push(offer("Pushed Again", "50"));

        AdapterClass database = new AdapterClass(application, DatabaseDetail.TABLE_OFFERSMASTER);
        database.Open();
        Cursor cursor = database.fetchJoins("SELECT APP_NAME, POINTS, STATUS FROM OFFERSMASTER");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // One row holding the second push's values means the same-package message updated the row
        // instead of adding one.
        assertEquals("Pushed Again 50 0", cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2));
        database.close();
    }

    @Test
    public void otherMessagesPostANotification() {
        Bundle message = new Bundle();
        message.putString("type", "2");
        message.putString("title", "Double points today");
        push(message);
        // Same bundle, still type 2, yet the expected text changes, so message_type is checked
        // before type.
        message.putString("message_type", "deleted_messages");
        push(message);

        List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("Double points today", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The first 28 characters are exactly that prefix; whatever the service appends after it
        // is not compared.
        assertEquals("Deleted messages on server: ", posted.get(1).extras.getString(Notification.EXTRA_TEXT).substring(0, 28));
    }
}
