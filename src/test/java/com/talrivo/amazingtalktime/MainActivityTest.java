/*
 * Drives the dashboard activity on a prepared device. Offers are written straight into the
 * database and balances into shared preferences, then each test starts the activity and checks
 * what it shows or launches. Registrations and redemptions go to a form server, whose recorded
 * requests are read back from a file one line per request, so tests compare only the lines added
 * during the test.
 */
package com.talrivo.amazingtalktime;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import database.AdapterClass;
import database.DatabaseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Written by the form stub server. When nothing has been recorded the file is missing, and
     * responses() then returns an empty list.
     */
    static final File RESPONSES = new File("target/google-forms/responses.txt");
    Application application;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before the activity starts, so the device id, the account and inline background
        // tasks are already in place.
        Start.prepareDevice();
        application = RuntimeEnvironment.getApplication();
        prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup creates, starts and resumes the activity, and idling the looper then delivers the
        // results its background work posted.
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> responses() throws Exception {
        return RESPONSES.exists() ? Files.readAllLines(RESPONSES.toPath()) : Collections.<String>emptyList();
    }

    void addOffer(String name, String packageName, String endDate) throws Exception {
        AdapterClass database = new AdapterClass(application, DatabaseDetail.TABLE_OFFERSMASTER);
        database.Open();
        // Values follow the column order of getColumns_USER_OFFERSMASTER: name, points, image,
        // package, STATUS 0, insert time, end date, url and description. The url keeps its &amp;
        // entity, which tapping the offer turns back into &.
        database.insertquery(DatabaseDetail.getColumns_USER_OFFERSMASTER(), new String[]{name, "25", "http://img.example/a.png",
                packageName, "0", DatabaseDetail.getTransactionDateTime(), endDate, "https://offers.example/go?app=7&amp;device=", "Install " + name});
        database.close();
    }

    @Test
    public void dashboardListsOffersStillToDownloadAndTheBalance() throws Exception {
        addOffer("Today", "com.example.today", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        addOffer("Expired", "com.example.expired", "2000-01-01");
        addOffer("Installed", "com.example.installed", "2099-12-31");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(application.getPackageManager()).installPackage(installed);
        prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, 40).putInt(SharedPreferenceKeys.RedeemBalance, 10).apply();

        MainActivity activity = start().get();

        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Today", text(row, R.id.txt_app_name));
        assertEquals("25", text(row, R.id.txt_app_points));
        assertEquals("Install Today", text(row, R.id.txt_description));
        // The points shown are the earned balance less the redeemed one: 40 - 10 = 30.
        assertEquals("30", text(activity.getWindow().getDecorView(), R.id.txt_points));
    }

    @Test
    public void tappingAnOfferOpensItsUrlWithTheDeviceId() throws Exception {
        addOffer("Game", "com.example.game", "2099-12-31");
        MainActivity activity = start().get();

        ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The stored &amp; is unescaped, and the device id set in prepareDevice is appended to the
        // url.
        assertEquals("https://offers.example/go?app=7&device=356938035643809", intent.getDataString());
    }

    @Test
    public void offerwallIsEnabledAfterInitAndItsCreditsShowInThePoints() {
        prefs.edit().putString(SharedPreferenceKeys.USERID, "offerwall-user").putInt(SharedPreferenceKeys.CUSTOM_BALANCE, 30)
                .putInt(SharedPreferenceKeys.RedeemBalance, 20).apply();
        // The offerwall credits 120 to this user before the activity starts.
        SupersonicFactory.getInstance().completeOffer("offerwall-user", 120);

        MainActivity activity = start().get();

        assertTrue(activity.offerwallTextView.isEnabled());
        assertEquals("Earn More Points", activity.offerwallTextView.getText().toString());
        // 30 earned - 20 redeemed + 120 offerwall credits = 130.
        assertEquals("130", activity.pointsTextView.getText().toString());
        activity.offerwallTextView.performClick();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).toString().contains("onOfferwallOpened"));

        // The listener is called directly to act out a failed init.
        activity.mOfferwallListener.onOfferwallInitFail(new SupersonicError(508, "init failed"));
        assertFalse(activity.offerwallTextView.isEnabled());
        assertEquals("Error while loading", activity.offerwallTextView.getText().toString());
    }

    @Test
    public void redeemNeeds100PointsAndAsksAFifthOfTheBalance() {
        prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, 70).apply();
        MainActivity activity = start().get();
        // A balance of 70 is refused: an alert appears, no activity is started, and the alert's
        // positive button opens the offerwall.
        activity.pointsTextView.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You require minimum 30 points to redeem. Make more points", shadowOf(alert).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the offerwall open after the dialog button is pressed.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).toString().contains("onOfferwallOpened"));

        prefs.edit().putInt(SharedPreferenceKeys.CUSTOM_BALANCE, 150).apply();
        ActivityController<MainActivity> controller = start();
        activity = controller.get();
        activity.pointsTextView.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFormActivity.class.getName(), form.getComponent().getClassName());
        // A balance of 150 opens the redeem form, asking for 150 / 5 = 30 points.
        assertEquals(30, form.getIntExtra("REDEEM_POINTS", 0));

        // back from the form, the points can be tapped again
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.pointsTextView.isEnabled() && activity.pointsTextView.isClickable());
    }

    @Test
    public void shareOffersAChooserForTheShareText() {
        // The share button wraps a plain-text send intent in a chooser, and its text ends with the
        // app's own store id.
        MainActivity activity = start().get();
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Free TalkTime", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.talrivo.amazingtalktime"));
    }

    @Test
    public void rateUsOpensTheStorePageAndReturningAdds5Once() {
        ActivityController<MainActivity> controller = start();
        // Returning to the activity without having tapped Rate Us adds nothing.
        controller.pause().stop().restart().start().resume();
        assertEquals("0", controller.get().pointsTextView.getText().toString());

        controller.get().findViewById(R.id.btn_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.talrivo.amazingtalktime",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // Only the return after Rate Us adds 5, and a further return leaves the points at 5.
        controller.pause().stop().restart().start().resume();
        assertEquals("5", controller.get().pointsTextView.getText().toString());
        controller.pause().stop().restart().start().resume();
        assertEquals("5", controller.get().pointsTextView.getText().toString());
    }

    @Test
    public void firstStartRegistersTheEmailAndAPushIdOnce() throws Exception {
        int before = responses().size();
        // The first start sends two requests in order: the email registration, then the push
        // registration id.
        start();

        List<String> sent = responses().subList(before, responses().size());
        // The email request carries the device id, the account name and 1, in this field order.
        assertEquals("EXAMPLE_EMAIL_FORM_ID entry.1028435651=356938035643809 entry.2028483574=user@example.com entry.664084581=1", sent.get(0));
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.EmailRegistration, false));
        SharedPreferences gcm = application.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // The registration id sent is whatever the activity stored under PROPERTY_REG_ID.
        assertEquals("EXAMPLE_GCM_FORM_ID entry.2041423397=356938035643809 entry.1243320363=" + gcm.getString(MainActivity.PROPERTY_REG_ID, "")
                + " entry.2144254281=1", sent.get(1));
        // The id is stored with app version 1, and GCM_REGISTERED records that it was sent.
        assertEquals(1, gcm.getInt("appVersion", 0));
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.GCM_REGISTERED, false));

        start();
        // A second start sends nothing, since both registration flags are now set.
        assertEquals(before + 2, responses().size());
    }

    @Test
    public void storedRegistrationIdNotYetRecordedIsSentAgain() throws Exception {
        // A registration id is already stored for the current app version but has not yet been
        // recorded as sent.
        application.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString(MainActivity.PROPERTY_REG_ID, "stored-id").putInt("appVersion", 1).apply();
        start();

        List<String> sent = responses();
        // The trailing space checks that the whole value sent is exactly the stored id.
        assertTrue(sent.get(sent.size() - 1).contains("entry.1243320363=stored-id "));
        assertTrue(prefs.getBoolean(SharedPreferenceKeys.GCM_REGISTERED, false));
    }
}
