/*
 * Fetches replies in the background and delivers them to GetReplyListener.onGetReplies on the UI
 * thread. Construction binds the listener, the request map and the Volley queue, and snapshots
 * Endpoints.urlactionname. doInBackground sets that snapshot into Endpoints.taskactionname and
 * returns what EatmyNewsUtils.GetReplies yields.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetReplyListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Replies;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetReplies extends AsyncTask<Void, Void, ArrayList<Replies>> {

    private HashMap<String, String> map;
    private GetReplyListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetReplies(GetReplyListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Replies> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        // Whatever GetReplies returns, including null, is passed unchanged to onPostExecute.
        return EatmyNewsUtils.GetReplies(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Replies> replies) {
        // Without a listener the replies are dropped.
        if (listener != null) {
            listener.onGetReplies(replies);
        }
    }
}
