/*
 * prepareDevice is the shared setup that MainActivityTest and UserFormActivityTest call in their
 * @Before, so every activity they start sees the same device id and account. The start test calls
 * it too, then reads the dashboard's points label, offerwall button and offer list from the
 * launched activity.
 */
package com.talrivo.amazingtalktime;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

// The start (README): the device here is Robolectric's. It launches the manifest's launcher activity, lets its
// background work finish and prints what the dashboard shows. Run it through stubs/google-forms/serve.sh.
@RunWith(RobolectricTestRunner.class)
public class Start {

    // The device: a device id, a Google account and the permissions granted; background tasks run to their end
    public static void prepareDevice() {
        Application application = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, since the app reads the device id and the
        // accounts.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        shadowOf(AccountManager.get(application)).addAccount(new Account("user@example.com", "com.google"));
        // Runs each AsyncTask's background step synchronously on the calling thread. Results are
        // still posted to the main looper, so callers must idle it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void start() throws Exception {
        prepareDevice();
        Application application = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest rather than naming an activity class.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Idling delivers the background results before the views are read.
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("Points: " + ((TextView) activity.findViewById(R.id.txt_points)).getText());
        System.out.println("Offerwall button: " + ((TextView) activity.findViewById(R.id.btn_super_offer)).getText());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The count comes from the adapter, while the loop prints only the rows laid out as child
        // views.
        System.out.println("Offers: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            System.out.println("- " + ((TextView) row.findViewById(R.id.txt_app_name)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.txt_app_points)).getText() + " points: "
                    + ((TextView) row.findViewById(R.id.txt_description)).getText());
        }
    }
}
