/*
 * Shows a contact form for redeeming points and prefills it from saved preferences. On submit it
 * saves the trimmed fields back, then sends them through Webservices as a form-response URL
 * together with the redeem amount, app version code and device value. When the response text
 * confirms the entry was recorded, it adds the points to a stored balance. onCreate must load
 * prefs and redeemPoints before setComponent and loadInfo run, because both read them and the
 * submit handler captures them.
 */
package com.talrivo.amazingtalktime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import webservices.AsyncListner;
import webservices.Webservices;

public class UserFormActivity extends Activity {
	/**
	 * Bound once in setComponent; loadInfo and the submit handler both depend on these being set
	 * first.
	 */
	EditText mNameEditText, mEmailEditText, mPhoneEditText,mStateEditText, mNetworkEditText;
	SharedPreferences prefs;
	int redeemPoints=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_form);
		prefs=getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// The launching intent must carry extras; if the REDEEM_POINTS key is absent, getInt
		// yields 0 and the form redeems nothing.
		redeemPoints=getIntent().getExtras().getInt("REDEEM_POINTS");
		setComponent();
		// Runs after setComponent, because it writes into the views that setComponent looks up.
		loadInfo();
	}

	private void setComponent(){

		mNameEditText = findViewById(R.id.editTextName);
		mEmailEditText = findViewById(R.id.editTextEmail);
		mPhoneEditText = findViewById(R.id.editTextPhone);
		mStateEditText = findViewById(R.id.editTextState);
		mNetworkEditText = findViewById(R.id.editTextNetwork);

		Button submitButton= findViewById(R.id.buttonSumitb);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are saved before the request is built, so they are kept for the next
				// prefill even when the submission later fails.
				prefs.edit().putString(SharedPreferenceKeys.Name, mNameEditText.getText().toString().trim()).apply();
				prefs.edit().putString(SharedPreferenceKeys.Email, mEmailEditText.getText().toString().trim()).apply();
				prefs.edit().putString(SharedPreferenceKeys.Mobile, mPhoneEditText.getText().toString().trim()).apply();
				prefs.edit().putString(SharedPreferenceKeys.State, mStateEditText.getText().toString().trim()).apply();
				prefs.edit().putString(SharedPreferenceKeys.Network, mNetworkEditText.getText().toString().trim()).apply();
				Webservices webservices = null;
				try {
					// Only the version code comes from the package lookup; every other value is
					// the same in both branches.
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					// Text fields go through Uri.encode so spaces, ampersands or equals signs in
					// user input cannot split the query; redeemPoints and versionCode are integers
					// and are appended as they are.
					webservices = new Webservices(UserFormActivity.this,
							"https://docs.google.com/forms/d/YOUR_FORM_ID/formResponse?" +
									"entry.1452031394="+Uri.encode(mNameEditText.getText().toString().trim())+
									"&entry.1156478707="+Uri.encode(mEmailEditText.getText().toString().trim())+
									"&entry.457266133="+Uri.encode(mPhoneEditText.getText().toString().trim())+
									"&entry.1081053253="+redeemPoints+
									"&entry.1584765068="+Uri.encode(mStateEditText.getText().toString().trim())+
									"&entry.96302453="+Uri.encode(mNetworkEditText.getText().toString().trim())+
									"&entry.883832377="+pInfo.versionCode+
									"&entry.978111610="+DeviceInformation.getImei(UserFormActivity.this),
							UserFormActivity.this);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// Fallback when the app's own package can't be resolved: the same request, but
					// with the version field sent as a literal 0.
					webservices = new Webservices(UserFormActivity.this,
							"https://docs.google.com/forms/d/YOUR_FORM_ID/formResponse?" +
									"entry.1452031394="+Uri.encode(mNameEditText.getText().toString().trim())+
									"&entry.1156478707="+Uri.encode(mEmailEditText.getText().toString().trim())+
									"&entry.457266133="+Uri.encode(mPhoneEditText.getText().toString().trim())+
									"&entry.1081053253="+redeemPoints+
									"&entry.1584765068="+Uri.encode(mStateEditText.getText().toString().trim())+
									"&entry.96302453="+Uri.encode(mNetworkEditText.getText().toString().trim())+
									"&entry.883832377=0"+
									"&entry.978111610="+DeviceInformation.getImei(UserFormActivity.this),
							UserFormActivity.this);
				}
				// The result arrives later in onComplete as the response body text; this handler
				// is the only place the balance changes.
				webservices.setListener(new AsyncListner() {

					@Override
					public void onComplete(String item) {

						// Success is judged only by this phrase in the response. For example, a
						// stored balance of 50 and redeemPoints of 20 becomes 70 and the screen
						// closes; any other reply leaves the balance alone and shows a retry
						// dialog.
						if (item.contains("Your response has been recorded")) {
							prefs.edit().putInt(SharedPreferenceKeys.RedeemBalance,redeemPoints+ prefs.getInt(SharedPreferenceKeys.RedeemBalance,0)).apply();
							finish();


						}
						else
						{
							showError("Error", "Please try again");

						}
					}

				});


			}
		});
	}

	/**
	 * A non-cancelable dialog, so it can be dismissed only with Okay, whose handler is empty and
	 * just lets the dialog close.
	 */
	public void showError(String title,String message)
	{

		AlertDialog.Builder alert = new AlertDialog.Builder(UserFormActivity.this);
		alert.setTitle(title);
		alert.setCancelable(false);
		alert.setMessage(message);

		alert.setPositiveButton("Okay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				});

		alert.create();
		alert.show();

	}

	public void loadInfo()
	{
		mNameEditText.setText(prefs.getString(SharedPreferenceKeys.Name, ""));
		// Unlike the other fields, email is not restored from prefs even though submit saves it;
		// it is taken from DeviceInformation.getEmail every time.
		mEmailEditText.setText(DeviceInformation.getEmail(UserFormActivity.this));
		mPhoneEditText.setText(prefs.getString(SharedPreferenceKeys.Mobile, ""));
		mStateEditText.setText(prefs.getString(SharedPreferenceKeys.State, ""));
		mNetworkEditText.setText(prefs.getString(SharedPreferenceKeys.Network, ""));
	}
}
