/*
 * Fetches ad pricing entries off the main thread and hands the list to a GetAdPricingListener. The
 * constructor keeps the request map and the Volley queue from VolleySingleton. doInBackground
 * publishes the captured action name to Endpoints.taskactionname and calls
 * EatmyNewsUtils.GetAdPricing. onPostExecute delivers the result on the UI thread.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetAdPricingListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AdPricing;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetAdPricing extends AsyncTask<Void, Void, ArrayList<AdPricing>> {

    private HashMap<String, String> map;
    private GetAdPricingListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    /**
     * Read once, when the task object is built, so later changes to Endpoints.urlactionname do not
     * reach this task.
     */
    private String actionname = Endpoints.urlactionname;


    public TaskGetAdPricing(GetAdPricingListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<AdPricing> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetAdPricing(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<AdPricing> pricing) {
        // With no listener the fetched list is dropped.
        if (listener != null) {
            listener.onGetAdPricing(pricing);
        }
    }
}
