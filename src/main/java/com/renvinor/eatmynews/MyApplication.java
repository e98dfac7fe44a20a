/*
 * Keeps the running Application in a static field, so code without a context can reach the app
 * context. It also builds a single analytics tracker on first use and uses it to report screen
 * names.
 */
package com.renvinor.eatmynews;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: gives the app context to classes that have none, and reports screen views.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null and getAppContext throws.
        mInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifeCycle());
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public synchronized Tracker getTracker() {
        // The tracker is built on first use; because the method is synchronized, two threads
        // calling it at the same time cannot create two trackers.
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    public void trackScreenView(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.sendScreenView();
    }
}
