/*
 * Checks the daily feed that a connectivity change starts. A connection opens the feed page in a
 * WebView, and that page's script passes the HTML back through a JavaScript interface. A valid
 * feed adds its offers, posts a notification and records today's date, so later connections that
 * day load nothing. FeedWebView exposes the WebView that received the interface, so the test can
 * act as the page.
 */
package apps.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talrivo.amazingtalktime.SharedPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import database.AdapterClass;
import database.DatabaseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InternetConnectionTest.FeedWebView.class)
public class InternetConnectionTest {
    Application application = RuntimeEnvironment.getApplication();

    // Robolectric's WebView, noting the last one that got a JavaScript interface
    @Implements(WebView.class)
    public static class FeedWebView extends ShadowWebView {
        /**
         * Static so the test can reach the WebView. The test resets it to null before each
         * connection to see whether a new one was made.
         */
        static FeedWebView last;
        @RealObject
        WebView webView;

        @Implementation
        @Override
        protected void addJavascriptInterface(Object object, String name) {
            // Calling super keeps the interface registered, so getJavascriptInterface can return
            // it.
            super.addJavascriptInterface(object, name);
            last = this;
        }
    }

    // Plays the page: it finishes loading, and its script hands the HTML to the HtmlViewer interface
    static void loadFeed(String html) throws Exception {
        FeedWebView page = FeedWebView.last;
        // The WebViewClient must answer onPageFinished by loading a javascript: url that calls
        // HtmlViewer.showHTML, and the assertion below holds it to that.
        page.getWebViewClient().onPageFinished(page.webView, page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
        Object htmlViewer = page.getJavascriptInterface("HtmlViewer");
        Method showHTML = htmlViewer.getClass().getMethod("showHTML", String.class);
        // Without @JavascriptInterface, a method is not exposed to page script on current Android,
        // so the test requires the annotation.
        assertTrue(showHTML.isAnnotationPresent(JavascriptInterface.class));
        showHTML.invoke(htmlViewer, html);
    }

    void connect() {
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast and runs any work it posts.
        shadowOf(application.getMainLooper()).idle();
    }

    @Test
    public void dailyFeedAddsNewOffersOnceADay() throws Exception {
        FeedWebView.last = null;
        connect();
        assertEquals("https://offers-feed.example/2016/02/apps-feed.html", FeedWebView.last.getLastLoadedUrl());
        // a page without the feed (an error page) changes nothing, and the next connection loads the feed again
        loadFeed("<html><body>Not Found</body></html>");
        // Reset, so the next connection must create a WebView of its own.
        FeedWebView.last = null;
        connect();
        loadFeed("<html><body><app>[{\"APP_NAME\":\"Feed App\",\"POINTS\":\"20\",\"IMAGE_URL\":\"http://img.example/f.png\","
                + "\"PACKAGE_NAME\":\"com.example.feed\",\"END_DATE\":\"2099-12-31\",\"URL\":\"https://offers.example/f?d=\","
                + "\"DESCRIPTION\":\"From the feed\"}]</app></body></html>");

        AdapterClass database = new AdapterClass(application, DatabaseDetail.TABLE_OFFERSMASTER);
        database.Open();
        // STATUS 0 marks the new offer as still to download, and exactly one row shows it was
        // added only once.
        Cursor cursor = database.fetchJoins("SELECT APP_NAME FROM OFFERSMASTER WHERE STATUS=0 AND PACKAGE_NAME='com.example.feed'");
        assertEquals(1, cursor.getCount());
        database.close();
        Notification posted = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("More Points available for today!", posted.extras.getString(Notification.EXTRA_TEXT));
        // The stored date must match the receiver's own formatting of today, not a fixed string.
        String today = new InternetConnection().getToday();
        assertEquals(today, application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE)
                .getString(SharedPreferenceKeys.APPS_UPDATE, ""));

        FeedWebView.last = null;
        connect();
        // A third connection on the same day creates no WebView.
        assertNull(FeedWebView.last);
    }
}
