/*
 * Tracks how many times activities resume while a user is logged in, keeping the tally in the
 * "app_count_sharedpreference" preferences under "app_usage_count". On each resume it increments
 * the stored count. When the earlier count was non-zero and a connection is present, it sends that
 * earlier count to the "UpdateSession" action through TaskUpdatehearted. When the task reports
 * back through onUpdatehearted, the count is reset to zero, so each report covers the resumes
 * since the last reset.
 */
package com.renvinor.eatmynews;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;

import java.util.HashMap;

/**
 * Counts app resumes for a logged-in user and reports the session count to the server.
 */

class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks, UpdateheartListener {


    /**
     * Holds the most recently resumed activity; it is assigned on every resume, outside the null
     * check, so it can become null.
     */
    Activity lastActivity;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {

            SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("app_count_sharedpreference", 0);
            SharedPreferences.Editor editor = pref.edit();

            if (pref != null) {
                // Only users with a stored id other than "NA" (compared ignoring case) are
                // counted; for anyone else the tally is left untouched.
                if(AppUtility.getuserid(MyApplication.getAppContext())!=null && !AppUtility.getuserid(MyApplication.getAppContext()).equalsIgnoreCase("NA")) {

                    // The value read before incrementing is the one reported: with 3 stored, 4 is
                    // written back and "3" is sent as session_count.
                    int updated_count = pref.getInt("app_usage_count", 0);
                    editor.putInt("app_usage_count", updated_count + 1);
                    editor.commit();

                    ConnectionDetector cd = new ConnectionDetector(MyApplication.getAppContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();

                    // A zero earlier count means nothing was tallied since the last reset, so the
                    // first resume after a reset only records and does not report.
                    if (updated_count != 0 && isInternetPresent) {
                        // The action name lives in a shared static field and is set immediately
                        // before the task is started.
                        Endpoints.urlactionname = "UpdateSession";
                        HashMap<String, String> params = new HashMap<>();
                        params.put("profile_id", AppUtility.getuserid(MyApplication.getAppContext()));
                        params.put("session_count", updated_count + "");
                        Updatehearted(params);
                    }
                }
            } else {
                editor.putInt("app_usage_count", 0);
                editor.commit();
            }
        }
        lastActivity = activity;
    }

    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(ActivityLifeCycle.this, params).execute();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onUpdatehearted(String response) {
        // The response text is not inspected; the tally is reset to zero whenever this callback
        // runs.
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("app_count_sharedpreference", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("app_usage_count", 0);
        editor.commit();
    }


}
