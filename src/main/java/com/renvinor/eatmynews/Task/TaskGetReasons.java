/*
 * Retrieves reasons on a background thread and reports them to a GetReasonListener.
 * Endpoints.urlactionname is captured when the task is created and set into
 * Endpoints.taskactionname in doInBackground. This happens immediately before
 * EatmyNewsUtils.GetReason is called with the shared queue and request map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetReasonListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Reason;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetReasons extends AsyncTask<Void, Void, ArrayList<Reason>> {

    private HashMap<String, String> map;
    private GetReasonListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetReasons(GetReasonListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Reason> doInBackground(Void... params) {
        // Set first, so the name is already in Endpoints.taskactionname when GetReason runs.
        Endpoints.taskactionname.set(actionname);
        return EatmyNewsUtils.GetReason(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Reason> reasons) {
        // A null listener drops the list.
        if (listener != null) {
            listener.onGetReason(reasons);
        }
    }
}
