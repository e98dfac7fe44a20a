/*
 * Sends a "hearted" update off the main thread. The constructor keeps the caller's map and the
 * shared Volley queue. doInBackground publishes the captured action name, then hands the queue and
 * map to EatmyNewsUtils.Updatehearted. onPostExecute passes the returned string to the listener on
 * the UI thread.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.HashMap;

public class TaskUpdatehearted extends AsyncTask<Void,Void,String> {
    private RequestQueue requestQueue;
    /**
     * Read once, when the task is constructed, so later changes to Endpoints.urlactionname do not
     * affect this task.
     */
    private String actionname = Endpoints.urlactionname;
    private HashMap<String,String> map;
    private VolleySingleton volleySingleton;
    private UpdateheartListener listener;
    public TaskUpdatehearted(UpdateheartListener listener,HashMap<String,String> m){
        map=m;
        this.listener=listener;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();

    }

    @Override
    protected String doInBackground(Void... voids) {
        Endpoints.taskactionname.set(actionname);
        return EatmyNewsUtils.Updatehearted(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null) {
            // Writes the captured name back only when a listener exists; with a null listener the
            // response is dropped.
            Endpoints.urlactionname = actionname;
            listener.onUpdatehearted(response);
        }
    }
}
