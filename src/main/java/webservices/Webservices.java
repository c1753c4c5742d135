/*
 * When an activity is given, construction shows a wait dialog that cannot be cancelled, then
 * starts the task. Because onPostExecute runs later on the main thread, calling setListener right
 * after construction, in the same main-thread turn, is in time. The dialog is closed before the
 * listener runs.
 */
package webservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// GETs the url off the UI thread as soon as it is made, and hands the answer (or an error text) to the listener
public class Webservices extends AsyncTask<Void, Void, String> {
    private final String mUrl;
    private ProgressDialog mProgressDialog;
    private AsyncListner mListener;

    public Webservices(Context context, String url, Activity activity) {
        mUrl = url;
        // With a null activity the request runs with no dialog at all.
        if (activity != null) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        // execute must be called on the main thread, and it runs this instance only once.
        execute();
    }

    public void setListener(AsyncListner listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try (InputStream in = new URL(mUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int length; (length = in.read(buffer)) > 0; )
                out.write(buffer, 0, length);
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Failures reach the listener as text starting with "Error: ", not as an exception.
            return "Error: " + e;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (mListener != null)
            mListener.onComplete(result);
    }
}
