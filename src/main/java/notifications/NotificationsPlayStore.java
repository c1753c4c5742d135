/*
 * Posts the same notification as Notifications, but a tap opens a url given by the caller.
 */
package notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NotificationsPlayStore extends Notifications {

    // Posts the message; a tap opens the url, the app's store page
    public void pointsEarned(Context context, String message, String url) {
        post(context, message, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
