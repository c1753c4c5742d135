/*
 * Builds the dashboard screen. It copies a bundled database, lists unexpired offers from it in a
 * RecyclerView, and shows a points total built from several SharedPreferences counters, with
 * buttons for the offerwall, redeeming, sharing and rating. The Supersonic offerwall and rewarded
 * video are started with a user ID that is persisted on first run. Offerwall credit callbacks
 * store the SDK's running total and recompute the shown balance on the UI thread. The device email
 * and the GCM registration ID are each posted to a form endpoint until a preference flag records a
 * confirmed response; onCreate's order matters because later steps read fields set by earlier
 * ones.
 */
package com.talrivo.amazingtalktime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import apps.adapters.DiscoverPanRecyclerViewAdapter;
import apps.data.AppsItems;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

import database.AdapterClass;
import database.DataBaseCopy;
import database.DatabaseDetail;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import webservices.AsyncListner;
import webservices.Webservices;

public class MainActivity extends AppCompatActivity {

    /**
     * Shows the computed balance and doubles as the redeem button; redeem disables it and onResume
     * enables it again.
     */
    TextView pointsTextView;
    /**
     * Stays disabled until onOfferwallInitSuccess enables it; onOfferwallInitFail replaces its
     * text with an error label.
     */
    TextView offerwallTextView;
    /**
     * Package-named preference file holding balances, the user ID and registration flags; GCM ID
     * and version live in a separate file from getGcmPreferences.
     */
    SharedPreferences prefs;
    RecyclerView mRecyclerView;
    /**
     * Filled by getAllDownloadableApps and shared with the adapter, so the item click listener's
     * position indexes straight into it.
     */
    ArrayList<AppsItems> mItemsArrayList;
    private RecyclerView.Adapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;

    private Supersonic mMediationAgent;
    /**
     * Both the app key and the user ID below are passed unchanged to initOfferwall and
     * initRewardedVideo.
     */
    private String mAppKey;
    private String mUserId;


    /**
     * Cached result of the last getBalance call; redeem reads this value, so it is only as current
     * as that call.
     */
    int totalBalance = 0;
    boolean rateUsBoolean = false;

    /*
     * Google Services
     */
// Google project id
    String SENDER_ID = "YOUR_GCM_SENDER_ID";


    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCM Demo";

    /**
     * Created in onCreate when Play Services are present, or lazily on the background thread in
     * registerInBackground.
     */
    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    Context context;

    /**
     * Filled from getRegistrationId or by registerInBackground's worker thread, and read by
     * sendRegistrationIdToBackend when building its request.
     */
    String regid;

    public static final String EXTRA_MESSAGE = "message";
    /**
     * Key inside the GCM preference file, stored together with PROPERTY_APP_VERSION by
     * storeRegistrationId.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog shown by checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Must be set before assignObjects' callers read balances, and before getUserID and
        // registerEmail, which all read or write this file.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);


        assignObjects();

        try {
            // Only the constructor's side effect is used; an IOException is printed and startup
            // still continues to the offer query below.
            new DataBaseCopy(this);
        } catch (IOException e) {
            e.printStackTrace();

        }
        getSupportActionBar().hide();

        new InstalledAppDetails(this);

        // Has to run before showAppList, which hands mItemsArrayList to the adapter; an empty
        // query result gives an empty list, not null.
        getAllDownloadableApps();
        showAppList();

        // Kept disabled so a tap cannot call showOfferwall before the offerwall has reported
        // successful initialization.
        offerwallTextView.setEnabled(false);
        offerwallTextView.setOnClickListener(onClickListener);

        pointsTextView.setOnClickListener(onClickListener);
        findViewById(R.id.btn_share).setOnClickListener(onClickListener);
        findViewById(R.id.btn_rate_us).setOnClickListener(onClickListener);


        // Generated once and persisted, so the SDKs see the same user ID on every launch.
        mUserId = getUserID();
        mAppKey = "YOUR_SUPERSONIC_APP_KEY";

        //=========== Initialize Video Ad =============================
        mMediationAgent = SupersonicFactory.getInstance();
        SupersonicAdsAdvertiserAgent.getInstance().reportAppStarted(this);



        mMediationAgent.setOfferwallListener(mOfferwallListener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        mMediationAgent.initOfferwall(this, mAppKey, mUserId);

        mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
        mMediationAgent.initRewardedVideo(this, mAppKey, mUserId);
        // Displays the stored balance right away, before any offerwall credit callback arrives.
        getBalance();


        //==========GOOGLE SERVICES ================

        registerEmail();



        context = getApplicationContext();

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);

            // An empty ID means none is stored or the app version changed, so a new registration
            // runs; otherwise the existing ID is resent only if the backend never confirmed it.
            if (regid.length() == 0) {
                registerInBackground();
            }
            else if (!prefs.getBoolean(SharedPreferenceKeys.GCM_REGISTERED, false)){

                sendRegistrationIdToBackend();

            }

        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

    }

    public void assignObjects() {
        pointsTextView = findViewById(R.id.txt_points);
        offerwallTextView = findViewById(R.id.btn_super_offer);
    }

    /**
     * Returns the stored ID, or on first run builds one from the IMEI followed by year, month,
     * day, hour, minute and second, concatenated unpadded. Calendar.MONTH is zero-based, so month
     * index 2 with day 5 contributes "25". The result is saved with apply so later calls return
     * the same string.
     */
    public String getUserID() {

        String UserID = prefs.getString(SharedPreferenceKeys.USERID, "");


        if (UserID.length() == 0) {


            Calendar calendar = Calendar.getInstance();
            UserID = DeviceInformation.getImei(this) + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);

            prefs.edit().putString(SharedPreferenceKeys.USERID, UserID)
                    .apply();


        }
        Log.d("User ID", UserID);

        return UserID;
    }


    public String getToday() {

        Calendar calendar = Calendar.getInstance();
        // Three y letters still print the full year in SimpleDateFormat (only exactly two
        // truncate), so the result matches the YYYY-MM-DD form that SQLite's Date() compares
        // against in getAllDownloadableApps.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        String Today = sdf.format(calendar.getTime());
        Log.d("User ID", Today);

        return Today;
    }

    public void enableOfferwall() {

        // Reached only from the offerwall init-success runnable, which runs on the UI thread.
        offerwallTextView.setEnabled(true);
        offerwallTextView.setText("Earn More Points");
    }

    public void disableOfferwall() {

        offerwallTextView.setEnabled(false);
        offerwallTextView.setText("Error while loading");
    }

    /**
     * Total = CUSTOM_BALANCE + NewBalance + MobileCoreBalance − RedeemBalance, with each missing
     * key read as 0. For example, 40 + 70 + 5 − 0 gives 115. It can go negative if the redeemed
     * amount exceeds the sum. The result is cached in totalBalance and shown on pointsTextView.
     */
    public void getBalance() {

        int custom = prefs.getInt(SharedPreferenceKeys.CUSTOM_BALANCE, 0);
        int offerwall = prefs.getInt(SharedPreferenceKeys.NewBalance, 0);
        int reedemBalance = prefs.getInt(SharedPreferenceKeys.RedeemBalance, 0);
        totalBalance = custom + offerwall + prefs.getInt(SharedPreferenceKeys.MobileCoreBalance, 0);
        totalBalance = totalBalance - reedemBalance;
        pointsTextView.setText("" + (totalBalance));

    }

    public void setBalance(int points) {
        // Overwrites rather than adds; the only caller passes the SDK's running total, not the
        // per-event credits.
        prefs.edit().putInt(SharedPreferenceKeys.NewBalance, points).apply();


    }


    /**
     * Once the RateUs flag is set, MobileCoreBalance is set to 5 rather than incremented, so
     * repeated restarts never add more. Any other value under that key is replaced. The balance is
     * recomputed either way.
     */
    public void updateRateUsBalance() {

        int score = 5;
        if (prefs.getBoolean(SharedPreferenceKeys.RateUs, false))
            prefs.edit().putInt(SharedPreferenceKeys.MobileCoreBalance, score).apply();
        getBalance();

    }


    public void showLessAlert(final int bal) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

        alertDialog.setCancelable(false);
        alertDialog.setTitle("Talktime");
        // For a balance under 100 this is the shortfall: 35 gives 100 − 35 = 65. Java's % keeps
        // the sign, so −20 gives 100 − (−20) = 120.
        alertDialog.setMessage("You require minimum " + (100 - bal % 100) + " points to redeem. Make more points");
        alertDialog.setPositiveButton("Earn More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is not cancelable and has only this button, so closing it always goes
                // through here; the offerwall opens only if the SDK reports it available.
                if (mMediationAgent.isOfferwallAvailable()) {
                    mMediationAgent.showOfferwall();
                }
                return;


            }
        });
        alertDialog.show();


    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Dispatches on the clicked view's id. All four views share this one listener, which
            // is registered in onCreate.
            switch (v.getId()) {


                case R.id.btn_super_offer:


                    // Show offerwall
                    mMediationAgent.showOfferwall();

                    break;

                case R.id.txt_points:

                    // Uses totalBalance as last computed by getBalance.
                    redeem();

                    break;

                case R.id.btn_rate_us:

                    RateUS();
                    break;

                case R.id.btn_share:


                    // The share text is fixed, and the chooser lets the user pick the target app.
                    String shareBody = "Hey!! I just earned free TalkTime, this is cool & genuine app" + "\n" + "https://play.google.com/store/apps/details?id=com.talrivo.amazingtalktime";
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Free TalkTime");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));


                    break;


            }
        }

    };

    public void RateUS() {

        // The flag is set before leaving for the store page, whether or not the user actually
        // rates. When the user returns, onRestart runs updateRateUsBalance and credits the reward.
        prefs.edit().putBoolean(SharedPreferenceKeys.RateUs, true).apply();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talrivo.amazingtalktime")));

    }


    OfferwallListener mOfferwallListener = new OfferwallListener() {
        /**
         * Invoked when the Offerwall has been initialized successfully.
         *
         */
        @Override
        public void onOfferwallInitSuccess() {
            Log.d(TAG, "onOfferwallInitSuccess");
            // UI updates are posted through runOnUiThread so they run on the main thread whatever
            // thread delivers the callback.
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Request the current Offerwall credits
                    mMediationAgent.getOfferwallCredits();
                    enableOfferwall();

                }
            });

        }

        public void onOfferwallInitFail(SupersonicError supersonicError) {
            Log.d(TAG, "onOfferwallInitFail : " + supersonicError.toString());
            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    disableOfferwall();


                }
            });
        }

        @Override
        public void onOfferwallOpened() {
            Log.d(TAG, "onOfferwallOpened");
        }

        @Override
        public void onOfferwallShowFail(SupersonicError supersonicError) {
            Log.d(TAG, "onOfferwallShowFail : " + supersonicError.toString());
        }

        @Override
        public boolean onOfferwallAdCredited(final int credits, final int totalCredits, boolean totalCreditsFlag) {
            Log.d(TAG, "onOfferwallAdCredited : " + credits + " ," + totalCredits + " ," + totalCreditsFlag);


            MainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setBalance(totalCredits);
                    getBalance();


                }
            });
            return true;


        }

        @Override
        public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
            Log.d(TAG, "onGetOfferwallCreditsFail : " + supersonicError.toString());
        }




		/*
         *  Callback called when the offerwall is closed.
		 */

        @Override
        public void onOfferwallClosed() {
            Log.d(TAG, "onOfferwallClosed");


        }
    };

    /**
     * Every callback here only logs; no rewarded-video event changes a balance or preference.
     */
    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoInitSuccess() {
            Log.d(TAG, "onRewardedVideoInitSuccess");
        }

        public void onRewardedVideoInitFail(SupersonicError supersonicError) {
            Log.d(TAG, "onRewardedVideoInitFail : " + supersonicError.toString());

        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "onRewardedVideoAdOpened");


        }

		/*
         * Invoked when the Rewarded Video ad view is closed.
		 */

        @Override
        public void onRewardedVideoAdClosed() {

            Log.d(TAG, "onRewardedVideoAdClosed");

        }

		/*
		 * Invoked when there is a change in the ad availability status.
		 * Value - boolean representing the availability status
		 * true = there is an available video ad
		 * false - no available videos
		 */

        @Override
        public void onVideoAvailabilityChanged(boolean available) {
            Log.d(TAG, "onVideoAvailabilityChanged : " + available);

        }

        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");

        }

        @Override
        public void onVideoEnd() {
            Log.d(TAG, "onVideoEnd");

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {

            String rewardName = placement.getRewardName();
            // The reward name and amount are read only for logging.
            int rewardAmount = placement.getRewardAmount();
            Log.d(TAG, "onRewardedVideoAdRewarded: rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);

        }


        @Override
        public void onRewardedVideoShowFail(SupersonicError supersonicError) {
            Log.d(TAG, "onRewardedVideoShowFail" + supersonicError.toString());


        }
    };


    /**
     * Concatenates year, zero-based month and day without padding or separators; month index 2 and
     * day 5 contribute "25".
     */
    public String getDate() {

        String date;

        Calendar calendar = Calendar.getInstance();
        date = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH) + "" + calendar.get(Calendar.DAY_OF_MONTH);

        Log.d("Date ", date);

        return date;

    }

    public void registerEmail() {
        // Runs only until a post is confirmed; any other response leaves the flag false, so the
        // next launch posts again.
        if (!prefs.getBoolean(SharedPreferenceKeys.EmailRegistration, false)) {
            Webservices webservice = null;
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Sends the IMEI, the URL-encoded account email and the versionCode. The IMEI is
                // appended without encoding.
                webservice = new Webservices(this, "https://docs.google.com/forms/d/EXAMPLE_EMAIL_FORM_ID/formResponse?entry.1028435651="
                        + DeviceInformation.getImei(this) + "&entry.2028483574=" + Uri.encode(DeviceInformation.getEmail(this)) + "&entry.664084581=" + pInfo.versionCode, null);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package info lookup fails, the same request is sent with version 0.
                webservice = new Webservices(this, "https://docs.google.com/forms/d/EXAMPLE_EMAIL_FORM_ID/formResponse?entry.1028435651="
                        + DeviceInformation.getImei(this) + "&entry.2028483574=" + Uri.encode(DeviceInformation.getEmail(this)) + "&entry.664084581=" + 0, null);

            }

            webservice.setListener(new AsyncListner() {
                @Override
                public void onComplete(String item) {

                    // The flag is set only when the response body contains this confirmation
                    // phrase.
                    if (item.contains("Your response has been recorded")) {
                        prefs.edit().putBoolean(SharedPreferenceKeys.EmailRegistration, true).apply();
                    }
                }
            });

        }
    }

    /**
     * Below 100 points the shortfall dialog is shown. Otherwise 20% of the total, truncated, is
     * passed on to UserFormActivity: 250 gives 50, and 123 gives 24 (from 24.6). RedeemBalance is
     * not changed here.
     */
    public void redeem() {
        if (totalBalance < 100) {
            showLessAlert(totalBalance);
        } else {
            int bal = (int) (totalBalance * 0.2f);
            // Blocks repeated taps while UserFormActivity opens; onResume enables the view again.
            pointsTextView.setEnabled(false);
            pointsTextView.setClickable(false);
            Intent intent = new Intent(getApplicationContext(), UserFormActivity.class).putExtra("REDEEM_POINTS", bal);
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs when coming back from another activity, such as the store page opened by RateUS, so
        // the rate reward shows up.
        updateRateUsBalance();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is ignored; the call is made for its side effect of showing the error dialog
        // or finishing the activity.
        checkPlayServices();
        pointsTextView.setEnabled(true);
        pointsTextView.setClickable(true);

    }


	/*
     * Google Services
	 */


    private boolean checkPlayServices() {
        // Success returns true. A recoverable error shows the resolution dialog and returns false.
        // Any other error logs, finishes the activity and returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Saves the ID together with the current versionCode, so getRegistrationId can reject it after
     * an update. commit writes synchronously, and this runs on registerInBackground's worker
     * thread.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.length() == 0) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers on an AsyncTask worker thread. On IOException nothing is stored, so the next
     * launch finds no ID and tries again.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // Cleared before the send so a new ID counts as unconfirmed until the backend
                    // response sets it true.
                    prefs.edit().putBoolean(SharedPreferenceKeys.GCM_REGISTERED, false).apply();

                    // Send the registration ID to the backend.
                    sendRegistrationIdToBackend();

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                    Log.d("Registration ID ***", "Device registered ***");
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {


            }
        }.execute(null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns versionCode; a lookup failure becomes an unchecked RuntimeException rather than a
     * sentinel.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }


    }

    private SharedPreferences getGcmPreferences(Context context) {
        // The file is named after the class's simple name, so it is separate from the
        // package-named prefs file.
        return getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Posts the IMEI, the current regid and the versionCode (0 if the lookup fails). It is called
     * from onCreate on the main thread or from registerInBackground's worker thread.
     */
    private void sendRegistrationIdToBackend() {
        Webservices webservice = null;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            webservice = new Webservices(this, "https://docs.google.com/forms/d/EXAMPLE_GCM_FORM_ID/formResponse?entry.2041423397=" + DeviceInformation.getImei(this) + "&entry.1243320363=" + regid + "&entry.2144254281=" + pInfo.versionCode, null);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            webservice = new Webservices(this, "https://docs.google.com/forms/d/EXAMPLE_GCM_FORM_ID/formResponse?entry.2041423397=" + DeviceInformation.getImei(this) + "&entry.1243320363=" + regid + "&entry.2144254281=" + 0, null);

        }

        webservice.setListener(new AsyncListner() {
            @Override
            public void onComplete(String item) {

                // GCM_REGISTERED becomes true only on the confirmation phrase, so onCreate resends
                // on later launches until a post succeeds.
                if (item.contains("Your response has been recorded")) {
                    prefs.edit().putBoolean(SharedPreferenceKeys.GCM_REGISTERED, true).apply();

                }
            }
        });
    }

	/*
	// Apps List
	*/

    public void getAllDownloadableApps() {
        // Selects distinct offers with STATUS 0 whose end date is today or later, using SQLite
        // Date() on both sides. getToday's string is concatenated directly into the SQL.
        AdapterClass database = new AdapterClass(this, DatabaseDetail.TABLE_OFFERSMASTER);
        database.Open();
        Cursor cursor = database
                .fetchJoins("select distinct PACKAGE_NAME,APP_NAME, POINTS,IMAGE_URL,URL,OFFER_END_DATE, DESCRIPTION," +
                        "_oid  FROM OFFERSMASTER WHERE STATUS=0 AND Date(OFFER_END_DATE) >=Date('" + getToday() + "')");

        Log.d("Today", getToday());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            startManagingCursor(cursor);


        // Moves to the first row, then reads exactly getCount rows with moveToNext. A zero count
        // skips the loop and leaves the list empty.
        cursor.moveToFirst();
        Log.d("Database Count", cursor.getCount() + " --- ");

        mItemsArrayList = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {

            AppsItems mAppsItems = new AppsItems();
            // Column indexes follow the SELECT order. Index 0 (PACKAGE_NAME) and index 5
            // (OFFER_END_DATE) are not read.
            mAppsItems.setAppName(cursor.getString(1));
            mAppsItems.setPoints(cursor.getString(2));
            mAppsItems.setImageUrl(cursor.getString(3));
            mAppsItems.setUrl(cursor.getString(4));
            mAppsItems.setDescription(cursor.getString(6));
            mAppsItems.setAppOid(cursor.getInt(7));

            mItemsArrayList.add(mAppsItems);
            cursor.moveToNext();

        }
        cursor.close();
        database.close();
    }


    // Show all apps
    public void showAppList() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView its size does not depend on adapter contents.
        mRecyclerView.setHasFixedSize(true);


        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);


        mRecyclerView.setLayoutManager(llm);

        mAdapter = new DiscoverPanRecyclerViewAdapter(mItemsArrayList, this);
        mRecyclerView.setAdapter(mAdapter);


        ((DiscoverPanRecyclerViewAdapter) mAdapter).setOnItemClickListener(new DiscoverPanRecyclerViewAdapter
                .MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Appends the IMEI to the stored offer URL, then removes every "amp;" so
                // HTML-escaped "&amp;" separators become "&". For example, "a?x=1&amp;id=" becomes
                // "a?x=1&id=" followed by the IMEI.
                String url = mItemsArrayList.get(position).getUrl() + DeviceInformation.getImei(MainActivity.this);
                url = url.replace("amp;", "");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);


            }
        });


    }


}
