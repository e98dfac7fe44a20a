/*
 * Fetches suggested users on a worker thread and delivers them through onGetSuggestUser. The
 * constructor takes an Allusers instance and stores it as the GetallUserListener, along with the
 * request map and shared Volley queue. doInBackground sets the captured action name into
 * Endpoints.taskactionname and calls EatmyNewsUtils.GetSuggestedUser.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Allusers;
import com.renvinor.eatmynews.Callbacks.GetallUserListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.SuggestedUser;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetSuggestedUser  extends AsyncTask<Void, Void, ArrayList<SuggestedUser>>{
    private HashMap<String, String> map;
    private GetallUserListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    /**
     * Only an Allusers can be passed, although the field is typed by the listener interface. The
     * assignment compiles only because Allusers is a GetallUserListener.
     */
    public TaskGetSuggestedUser(Allusers listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<SuggestedUser> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetSuggestedUser(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<SuggestedUser> users) {
        if (listener != null) {
            listener.onGetSuggestUser(users);
        }
    }
}
