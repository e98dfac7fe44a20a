/*
 * Stand-in for Google Analytics' Tracker (analytics is not served here): keeps the current screen
 * name and logs each screen view instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void sendScreenView() {
        Log.d("Tracker", "screen view: " + screenName);
    }
}
