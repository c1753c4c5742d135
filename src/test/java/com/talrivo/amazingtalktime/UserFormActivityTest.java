/*
 * Checks the redeem form. It is prefilled from the account and the stored details, and on submit
 * it sends one request to the form server. On success the redeemed points are added to
 * RedeemBalance and the form closes; on failure an error is shown and the balance is left as it
 * was.
 */
package com.talrivo.amazingtalktime;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFormActivityTest {
    Application application;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Start.prepareDevice();
        application = RuntimeEnvironment.getApplication();
        prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        // These are the stored details the form reads back. RedeemBalance starts at 5 so that the
        // added 30 can be seen.
        prefs.edit().putString(SharedPreferenceKeys.Name, "Asha").putString(SharedPreferenceKeys.Mobile, "9876543210")
                .putString(SharedPreferenceKeys.State, "Jammu & Kashmir").putString(SharedPreferenceKeys.Network, "Jio")
                .putInt(SharedPreferenceKeys.RedeemBalance, 5).apply();
    }

    UserFormActivity submit(String name) {
        // The form is opened the way MainActivity opens it, with the points to redeem passed as an
        // extra.
        UserFormActivity activity = Robolectric.buildActivity(UserFormActivity.class,
                new Intent(application, UserFormActivity.class).putExtra("REDEEM_POINTS", 30)).setup().get();
        assertEquals("user@example.com", activity.mEmailEditText.getText().toString());
        assertEquals("Jammu & Kashmir", activity.mStateEditText.getText().toString());
        activity.mNameEditText.setText(name);
        activity.findViewById(R.id.buttonSumitb).performClick();
        // Idling delivers the submit result that was posted to the main thread.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void recordedSubmitDeductsTheRedeemedPointsAndCloses() throws Exception {
        UserFormActivity activity = submit("Asha Devi");

        List<String> sent = MainActivityTest.responses();
        // The fields are sent in this order: name, email, mobile, points, state, network, 1,
        // device id. The & in the state is sent as it is.
        assertEquals("YOUR_FORM_ID entry.1452031394=Asha Devi entry.1156478707=user@example.com entry.457266133=9876543210 "
                + "entry.1081053253=30 entry.1584765068=Jammu & Kashmir entry.96302453=Jio entry.883832377=1 entry.978111610=356938035643809",
                sent.get(sent.size() - 1));
        // 5 already redeemed + 30 = 35.
        assertEquals(35, prefs.getInt(SharedPreferenceKeys.RedeemBalance, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSubmitShowsTheErrorAndDeductsNothing() throws Exception {
        // a connection that trusts no certificate fails, as without a network
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // With no trust managers, no server certificate is accepted, so the HTTPS submit fails
        // during the handshake.
        SSLContext trustsNone = SSLContext.getInstance("TLS");
        trustsNone.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNone.getSocketFactory());
        UserFormActivity activity;
        try {
            activity = submit("Asha Devi");
        } finally {
            // Restored in finally so that later tests in the same JVM connect normally.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertTrue(error.isShowing());
        // The edited name is stored even though the submit failed.
        assertEquals("Asha Devi", prefs.getString(SharedPreferenceKeys.Name, ""));
        // RedeemBalance stays at 5, and the form stays open for another try.
        assertEquals(5, prefs.getInt(SharedPreferenceKeys.RedeemBalance, 0));
        assertFalse(activity.isFinishing());
    }
}
