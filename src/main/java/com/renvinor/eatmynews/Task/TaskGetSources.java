/*
 * Loads news sources on a worker thread and hands the list to a GetSourceListener on the UI
 * thread. The constructor stores the listener, the request map and the shared Volley queue.
 * doInBackground records the construction-time action name in Endpoints.taskactionname, then calls
 * EatmyNewsUtils.GetSources.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetSourceListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Newssource;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetSources extends AsyncTask<Void, Void, ArrayList<Newssource>>
{
    private HashMap<String, String> map;
    private GetSourceListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    /**
     * The listener may be null; onPostExecute checks it before calling.
     */
    public TaskGetSources(GetSourceListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Newssource> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        // Passed through to onPostExecute without filtering or copying.
        return EatmyNewsUtils.GetSources(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Newssource> sources) {
        if (listener != null) {
            listener.onGetSource(sources);
        }
    }
}
