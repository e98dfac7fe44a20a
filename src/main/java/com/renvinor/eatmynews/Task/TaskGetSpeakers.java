/*
 * Fetches speakers in the background, logs them, and passes them to a GetSpeakerListener on the UI
 * thread. Endpoints.urlactionname is captured at construction and set into
 * Endpoints.taskactionname. EatmyNewsUtils.GetSpeakers then runs with the shared Volley queue and
 * request map.
 */
package com.renvinor.eatmynews.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.renvinor.eatmynews.Callbacks.GetSpeakerListener;
import com.renvinor.eatmynews.Extras.EatmyNewsUtils;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.Speakers;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskGetSpeakers extends AsyncTask<Void, Void, ArrayList<Speakers>>
{
    private HashMap<String, String> map;
    private GetSpeakerListener listener;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    private String actionname = Endpoints.urlactionname;


    public TaskGetSpeakers(GetSpeakerListener listener, HashMap<String, String> requestMap) {
        this.map = requestMap;
        this.listener = listener;
        this.volleySingleton = VolleySingleton.getInstance();
        this.requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Speakers> doInBackground(Void... params) {
        Endpoints.taskactionname.set(actionname);

        ArrayList<Speakers> speakers = EatmyNewsUtils.GetSpeakers(requestQueue,map);
        // Logs the list's string form at error level under tag "speaker_val"; toString is called
        // on the result, so it must not be null here.
        Log.e("speaker_val",speakers.toString());
        return speakers;
    }

    @Override
    protected void onPostExecute(ArrayList<Speakers> speakers) {
        // A null listener leaves the logged list undelivered.
        if (listener != null) {
            listener.onGetSpeakers(speakers);
        }
    }
}
