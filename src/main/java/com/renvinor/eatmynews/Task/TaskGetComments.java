/*
 * Fetches comments in the background and delivers the list through
 * GetCommentsListener.onGetCommnets on the UI thread. The constructor binds the listener, the
 * request map and the shared Volley queue. doInBackground first records the action name captured
 * at construction in Endpoints.taskactionname, then calls EatmyNewsUtils.GetComments.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetCommentsListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetComments extends AsyncTask<Void, Void, ArrayList<Comments>> {

    private HashMap<String, String> map;
    private GetCommentsListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetComments(GetCommentsListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Comments> doInBackground(Void... params) {
        // Runs on the worker thread, just before the call that issues the request.
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetComments(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Comments> comments) {
        if (listener != null) {
            listener.onGetCommnets(comments);
        }
    }
}
