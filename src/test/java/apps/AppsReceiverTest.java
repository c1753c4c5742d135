/*
 * Checks the package-install receiver. Installing a promoted app credits points once and posts a
 * notification that leads to its store page, while an unknown package earns nothing. Installs are
 * played by calling the manifest-registered receiver directly.
 */
package apps;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.talrivo.amazingtalktime.SharedPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsReceiverTest {
    Application application = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);

    // Android hands PACKAGE_ADDED to the receivers that the manifest registers for it (Robolectric's own delivery
    // ignores the manifest's data scheme)
    void install(String packageName) throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = application.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be registered for this broadcast. It is built by reflection
        // and called in place of the system delivering the broadcast.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(application, intent);
    }

    @Test
    public void promotedAppInstallRewardsOnceWithAStoreNotification() throws Exception {
        install("com.talrivo.swedishlearningfree");
        install("com.talrivo.swedishlearningfree");
        // The repeated install credits nothing more, so the balance is 15 after two installs of
        // the first app.
        assertEquals(15, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0));
        install("com.inspair.mysimmanagerinfo");
        install("com.example.other");
        // The second promoted app adds 40 - 15 = 25, and the unknown package adds nothing.
        assertEquals(40, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0));

        List<Notification> posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // There is one notification per rewarded install, and the first one opens the rewarded
        // app's Play Store details page.
        assertEquals(2, posted.size());
        Intent store = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.talrivo.swedishlearningfree&hl=en", store.getDataString());
    }
}
