/*
 * Fetches mention suggestions on a worker thread and delivers them through
 * GeMentionSuggestionListener.onGetMention. The action name read from Endpoints.urlactionname at
 * construction is set into Endpoints.taskactionname. EatmyNewsUtils.GetMention is then called with
 * the shared Volley queue and the caller's request map, and the returned list reaches the listener
 * on the UI thread.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GeMentionSuggestionListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.MentionSuggestion;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetMentionSuggestion  extends AsyncTask<Void, Void, ArrayList<MentionSuggestion>> {
    /**
     * Request parameters are kept by reference; this class neither copies nor modifies them.
     */
    private HashMap<String, String> map;
    private GeMentionSuggestionListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetMentionSuggestion(GeMentionSuggestionListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<MentionSuggestion> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetMention(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<MentionSuggestion> suggestions) {
        // A null listener means the suggestions are discarded.
        if (listener != null) {
            listener.onGetMention(suggestions);
        }
    }
}
