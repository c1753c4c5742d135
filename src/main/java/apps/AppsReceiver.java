/*
 * Grants a one-time bonus when a broadcast names one of four fixed package names, read from the
 * intent's data URI. A per-app flag in the app's private SharedPreferences makes sure each app is
 * rewarded only once. A match adds points to the CUSTOM_BALANCE counter and posts a notification
 * asking the user to rate that app.
 */
package apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrivo.amazingtalktime.SharedPreferenceKeys;

import notifications.NotificationsPlayStore;

public class AppsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("BroadCastReceiver", intent.getData().getSchemeSpecificPart());
        // Named after this app's own package, so the flags and the balance live together in this
        // one file.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // getSchemeSpecificPart returns the text after the scheme, so package:com.example.app
        // yields com.example.app; a package not listed here does nothing.
        if (intent.getData().getSchemeSpecificPart().equals("com.talrivo.swedishlearningfree")) {

            if (prefs.getBoolean(SharedPreferenceKeys.Swedish, false) == false) {
                // The flag is set before the balance changes, so a repeat broadcast for the same
                // package finds it true and adds nothing more.
                prefs.edit().putBoolean(SharedPreferenceKeys.Swedish, true).apply();
                // A missing balance reads as 0, so a balance of 40 becomes 55 after this grant.
                prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0) + 15).apply();
                new NotificationsPlayStore().pointsEarned(context, "You downloaded app, rate us to get Points", "https://play.google.com/store/apps/details?id=com.talrivo.swedishlearningfree&hl=en");
            }
        } else if (intent.getData().getSchemeSpecificPart().equals("com.cinchit.apppackageviewer")) {
            if (prefs.getBoolean(SharedPreferenceKeys.PackageName, false) == false) {
                prefs.edit().putBoolean(SharedPreferenceKeys.PackageName, true).apply();
                prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0) + 15).apply();
                new NotificationsPlayStore().pointsEarned(context, "You downloaded app, rate us to get Points", "https://play.google.com/store/apps/details?id=com.cinchit.apppackageviewer&hl=en");

            }
        } else if (intent.getData().getSchemeSpecificPart().equals("inspair.com.mrupayaa")) {
            if (prefs.getBoolean(SharedPreferenceKeys.Play2Win, false) == false) {
                prefs.edit().putBoolean(SharedPreferenceKeys.Play2Win, true).apply();
                prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0) + 15).apply();
                new NotificationsPlayStore().pointsEarned(context, "You downloaded app, rate us to get Points", "https://play.google.com/store/apps/details?id=inspair.com.mrupayaa&hl=en");

            }
        } else if (intent.getData().getSchemeSpecificPart().equals("com.inspair.mysimmanagerinfo")) {
            if (prefs.getBoolean(SharedPreferenceKeys.SIM, false) == false) {
                prefs.edit().putBoolean(SharedPreferenceKeys.SIM, true).apply();
                // This package is worth 25 rather than 15, so a balance of 40 becomes 65.
                prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0) + 25).apply();
                new NotificationsPlayStore().pointsEarned(context, "You downloaded app, rate us to get Points", "https://play.google.com/store/apps/details?id=com.inspair.mysimmanagerinfo&hl=en");

            }
        }


    }


}
