/*
 * Loads one User, not a list, in the background and passes it to GetUserListener.onGetUser on the
 * UI thread. The construction-time action name from Endpoints.urlactionname is set into
 * Endpoints.taskactionname. EatmyNewsUtils.GetUser then runs with the shared Volley queue and
 * request map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.HashMap;

public class TaskGetUser extends AsyncTask<Void, Void, User> {

    private HashMap<String, String> map;
    private GetUserListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetUser(GetUserListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected User doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        // The single User from GetUser becomes the task result unchanged.
        return EatmyNewsUtils.GetUser(requestQueue,map);
    }

    @Override
    protected void onPostExecute(User user) {
        // With no listener, nothing is delivered.
        if (listener != null) {
            listener.onGetUser(user);
        }
    }

}
