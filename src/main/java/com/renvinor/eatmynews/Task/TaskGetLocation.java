/*
 * Loads news locations in the background and reports them to a GetLocationListener on the UI
 * thread. Construction captures Endpoints.urlactionname and the shared Volley queue.
 * doInBackground assigns that name to Endpoints.taskactionname, then runs
 * EatmyNewsUtils.GetLocation with the queue and request map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetLocationListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.NewsLocation;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetLocation  extends AsyncTask<Void, Void, ArrayList<NewsLocation>> {
    private HashMap<String, String> map;
    private GetLocationListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetLocation(GetLocationListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    /**
     * An AsyncTask instance can be executed only once, so each fetch needs a new TaskGetLocation.
     */
    @Override
    protected ArrayList<NewsLocation> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetLocation(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<NewsLocation> locations) {
        // The list is discarded if the listener is null.
        if (listener != null) {
            listener.onGetLocation(locations);
        }
    }

}
