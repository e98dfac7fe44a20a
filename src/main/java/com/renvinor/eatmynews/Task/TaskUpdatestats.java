/*
 * Sends a stats update off the main thread. The constructor keeps the caller's map and the shared
 * Volley queue, and doInBackground passes them to EatmyNewsUtils.Updatestats. onPostExecute then
 * forwards the returned string to the listener on the UI thread.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.UpdatestatsListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.HashMap;

public class TaskUpdatestats extends AsyncTask<Void,Void,String> {
    private RequestQueue requestQueue;
    private HashMap<String,String> map;
    private VolleySingleton volleySingleton;
    private UpdatestatsListener listener;
    public TaskUpdatestats(UpdatestatsListener listener,HashMap<String,String> m){
        map=m;
        this.listener=listener;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();

    }

    @Override
    protected String doInBackground(Void... voids) {
        return EatmyNewsUtils.Updatestats(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {
        // A null listener means the response is simply discarded.
        if (listener != null) {
            listener.onUpdatestats(response);
        }
    }
}
