/*
 * Gets a push registration id for the given sender, asking Google Cloud Messaging only when none
 * is stored in this class's private preferences. A stored id is answered at once on the calling
 * thread. Otherwise registration runs in an AsyncTask, and the handler is called back on the main
 * thread with either the new id, saved first, or the error message.
 */
package com.renvinor.eatmynews;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the app for push messages once and keeps the registration id it got.
 */
public class GCMClientManager {

    private static final String TAG = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";

    private final Activity activity;
    private final String senderId;

    /**
     * Subclasses must supply onSuccess; onFailure only logs unless overridden. isNewRegistration
     * is false when the id came from preferences.
     */
    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.e(TAG, ex);
        }
    }

    public GCMClientManager(Activity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }

    /**
     * Answers with the kept id, or registers in the background and keeps the new id.
     */
    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // An empty string means no id is stored yet.
        String regid = prefs.getString(PROPERTY_REG_ID, "");
        if (!regid.isEmpty()) {
            handler.onSuccess(regid, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(senderId);
                } catch (IOException e) {
                    // Only IOException is caught; its message is kept so onPostExecute can report
                    // the failure on the main thread.
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regid) {
                if (regid == null) {
                    handler.onFailure(error);
                } else {
                    // commit writes synchronously, so the id is saved before onSuccess runs and
                    // later calls take the stored-id path.
                    prefs.edit().putString(PROPERTY_REG_ID, regid).commit();
                    handler.onSuccess(regid, true);
                }
            }
        }.execute();
    }
}
