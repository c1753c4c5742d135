/*
 * Refreshes the local offers table at most once a day when a broadcast arrives and the device is
 * online. It loads a feed page in an off-screen WebView, reads the page's HTML back through a
 * JavaScript interface, cuts out the JSON between app tags and adds or updates each entry by
 * package name. The shared Global.DATA_UPDATE_BACKGROUND flag blocks overlapping runs, and the day
 * is recorded only after a full successful pass.
 */
package apps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivo.amazingtalktime.Global;
import com.talrivo.amazingtalktime.SharedPreferenceKeys;

import database.AdapterClass;
import database.DataQuery;
import database.DatabaseDetail;

import java.util.Calendar;

import notifications.Notifications;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetConnection extends BroadcastReceiver {

    /**
     * Kept in fields because the WebView callbacks and updateDatabase run after onReceive returns,
     * and they still need both.
     */
    Context mContext;
    SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {


        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mContext = context;

        Log.d("INside broadcast", prefs.getString(SharedPreferenceKeys.APPS_UPDATE, "") + " && " + getToday() + " && " + Global.DATA_UPDATE_BACKGROUND);

        // All three conditions must hold. The flag is set before loading starts, so a second
        // broadcast during the load is ignored.
        if (checkConnection(context) && !prefs.getString(SharedPreferenceKeys.APPS_UPDATE, "").equals(getToday()) && Global.DATA_UPDATE_BACKGROUND == false) {

            Global.DATA_UPDATE_BACKGROUND = true;
            getAppsFromWeb();
        }
    }


    public boolean checkConnection(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    public void getAppsFromWeb() {

        final WebView webView = new WebView(mContext);

        webView.loadUrl("https://offers-feed.example/2016/02/apps-feed.html");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new MyJavaScriptInterface(mContext), "HtmlViewer");
        // This client, and the WebViewClient below, replace the ones set above, because a WebView
        // keeps only the last client of each kind.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.d("Progress ", progress + " ");

            }
        });
        // Once the page has loaded, pass its HTML to the JavaScript interface
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {


                // Runs inside the loaded page: the script gathers the whole document markup and
                // passes it to showHTML on the object registered as HtmlViewer.
                webView.loadUrl("javascript:window.HtmlViewer.showHTML" +
                        "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });

    }


    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {

            // Only the first <app> and the first </app> are used. For x<app>[..]</app>, start is
            // 1, so the substring still begins with the tag and replace strips it, leaving [..].
            int start = html.indexOf("<app>");
            int end = html.indexOf("</app>");
            // If a marker is missing or the markers are out of order, the refresh ends without
            // touching the database or the stored date, so the next broadcast tries again.
            if (start < 0 || end < start) {
                Global.DATA_UPDATE_BACKGROUND = false;
                return;
            }

            String s = html.substring(start, end).replace("<app>", "");
            Log.d("App Data", s);
            updateDatabase(s);
        }
    }


    public void updateDatabase(String jsonString) {
        AdapterClass databaseQueries = new AdapterClass(mContext, DatabaseDetail.TABLE_OFFERSMASTER);
        databaseQueries.Open();
        try {
            boolean addedNew = false;
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Quotes are doubled so the package name stays inside the SQL string literal
                Cursor cursor = databaseQueries.fetchJoins(DataQuery.GET_ALL_APPS + " WHERE PACKAGE_NAME='" + jsonObject.getString("PACKAGE_NAME").replace("'", "''") + "'");
                cursor.moveToFirst();
                // A new package is inserted with a fixed "0" and the current transaction time, and
                // the values must match the column list position by position. An existing row has
                // only the feed fields rewritten, so those two keep their old values.
                if (cursor.getCount() == 0) {
                    addedNew = true;
                    databaseQueries.insertquery(DatabaseDetail.getColumns_USER_OFFERSMASTER(), new String[]{jsonObject.getString("APP_NAME"), jsonObject.getString("POINTS"), jsonObject.getString("IMAGE_URL"), jsonObject.getString("PACKAGE_NAME"), "0", DatabaseDetail.getTransactionDateTime(), jsonObject.getString("END_DATE"),
                            jsonObject.getString("URL"), jsonObject.getString("DESCRIPTION")
                    });
                } else
                    databaseQueries.updatequery("PACKAGE_NAME='" + jsonObject.getString("PACKAGE_NAME").replace("'", "''") + "'", new String[]{"APP_NAME", "POINTS", "IMAGE_URL", "PACKAGE_NAME", "OFFER_END_DATE", "URL", "DESCRIPTION"}, new String[]{jsonObject.getString("APP_NAME"), jsonObject.getString("POINTS"), jsonObject.getString("IMAGE_URL"), jsonObject.getString("PACKAGE_NAME"), jsonObject.getString("END_DATE"),
                            jsonObject.getString("URL"), jsonObject.getString("DESCRIPTION")});

            }
            databaseQueries.close();

            // Fires only when at least one package was new; updates alone send no notification.
            if (addedNew)
                new Notifications().pointsEarned(mContext, "More Points available for today!");
            prefs.edit().putString(SharedPreferenceKeys.APPS_UPDATE, getToday()).apply();
            Global.DATA_UPDATE_BACKGROUND = false;

        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("Json Error", e.getMessage() + " -");
            databaseQueries.close();
            Global.DATA_UPDATE_BACKGROUND = false;

        }
    }

    public String getToday() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January gives month 0. The string is only compared with
        // another value from this method, so it just needs to stay the same within one day.
        String Today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH)) + "-" + now.get(Calendar.DAY_OF_MONTH);
        Log.d("Today!!", Today);
        return Today;
    }

}
