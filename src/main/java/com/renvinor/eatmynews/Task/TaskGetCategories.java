/*
 * Retrieves news categories on a background thread and reports them to a GetCategoryListener on
 * the UI thread. Construction captures Endpoints.urlactionname and the Volley queue from
 * VolleySingleton. doInBackground sets the captured name into Endpoints.taskactionname, then calls
 * EatmyNewsUtils.GetCategory with the queue and request map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetCategoryListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetCategories extends AsyncTask<Void, Void, ArrayList<NewsCategory>> {

    /**
     * Held by reference, not copied, so edits the caller makes to it before doInBackground runs
     * are seen by the request.
     */
    private HashMap<String, String> map;
    private GetCategoryListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetCategories(GetCategoryListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<NewsCategory> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetCategory(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<NewsCategory> categories) {
        // A null listener silently drops the result.
        if (listener != null) {
            listener.onGetCategory(categories);
        }
    }
}
