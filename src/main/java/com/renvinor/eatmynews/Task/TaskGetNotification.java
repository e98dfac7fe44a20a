/*
 * Fetches alert notifications off the main thread and passes them to GetAlertListener.onGetAlerts
 * on the UI thread. The constructor keeps the listener, the request map and the shared Volley
 * queue. doInBackground marks Endpoints.taskactionname with the action name captured at
 * construction, then calls EatmyNewsUtils.GetAlerts.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetAlertListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetNotification extends AsyncTask<Void, Void, ArrayList<Notificationsobj>> {

    private HashMap<String, String> map;
    private GetAlertListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    /**
     * Evaluated in the field initializer, so it holds the value Endpoints.urlactionname had when
     * the constructor ran.
     */
    private String actionname = Endpoints.urlactionname;


    public TaskGetNotification(GetAlertListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Notificationsobj> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        return EatmyNewsUtils.GetAlerts(requestQueue,map);
    }

    @Override
    protected void onPostExecute(ArrayList<Notificationsobj> notifications) {
        // Nothing is delivered without a listener.
        if (listener != null) {
            listener.onGetAlerts(notifications);
        }
    }
}
