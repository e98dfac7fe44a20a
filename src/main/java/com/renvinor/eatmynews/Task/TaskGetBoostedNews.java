/*
 * Loads boosted news items in the background and passes them to a GetNewsListener. The action name
 * read from Endpoints.urlactionname at construction is set into Endpoints.taskactionname before
 * EatmyNewsUtils.GetBoostedNews runs with the shared queue and request map. Once the result
 * arrives, that name is written back to Endpoints.urlactionname.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetBoostedNews extends AsyncTask<Void, Void, ArrayList<Newsobj>> {

    private HashMap<String, String> map;
    private GetNewsListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetBoostedNews(GetNewsListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Newsobj> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetBoostedNews(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Newsobj> news) {
        if (listener != null) {
            // Restores the value captured at construction, undoing any change other code made to
            // Endpoints.urlactionname while the request ran; skipped when the listener is null.
            Endpoints.urlactionname = actionname;
            listener.onGetNews(news);
        }
    }
}
