/*
 * Gets leaderboard users off the main thread and hands them to a GetLeaderboardListener. The
 * constructor stores the listener, the request map and the Volley queue. doInBackground puts the
 * construction-time action name into Endpoints.taskactionname before calling
 * EatmyNewsUtils.GetLeaderboard. onPostExecute passes the returned list on the UI thread.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetLeaderboardListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetLeaderBoard extends AsyncTask<Void, Void, ArrayList<User>> {

    private HashMap<String, String> map;
    private GetLeaderboardListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    /**
     * Snapshot of Endpoints.urlactionname taken when this object is created, not when execute is
     * called.
     */
    private String actionname = Endpoints.urlactionname;


    public TaskGetLeaderBoard(GetLeaderboardListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<User> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetLeaderboard(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<User> users) {
        // With a null listener nothing is delivered.
        if (listener != null) {
            listener.onGetLeaderboard(users);
        }
    }
}
