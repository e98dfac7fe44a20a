/*
 * Downloads followers on a worker thread and returns them to a GetFollowersListener on the UI
 * thread. Endpoints.urlactionname is read when the task is built and set into
 * Endpoints.taskactionname in doInBackground. EatmyNewsUtils.GetFollower then runs with the shared
 * queue and the caller's map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetFollowersListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetFollowers  extends AsyncTask<Void, Void, ArrayList<Follower>>{
    private HashMap<String, String> map;
    private GetFollowersListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    /**
     * The queue is taken from VolleySingleton at construction rather than at execution.
     */
    public TaskGetFollowers(GetFollowersListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Follower> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetFollower(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Follower> followers) {
        // The result is dropped when no listener was given.
        if (listener != null) {
            listener.onGetFollowers(followers);
        }
    }

}
