package com.renvinor.eatmynews.Json;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Sends the params as form fields in a POST and waits for the answer, so it must not run on the
 * main thread. A failed or timed-out request gives "".
 */
public class Requestor {

    private static final int TIMEOUT_MS = 30000;

    public static String post(RequestQueue requestQueue, String url, final HashMap<String, String> params) {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, requestFuture, requestFuture) {
            @Override
            protected Map<String, String> getParams() {
                // Volley cannot encode a null value, so it goes as an empty field.
                HashMap<String, String> fields = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    fields.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return fields;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        requestQueue.add(request);
        try {
            return requestFuture.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e("Requestor", url + " " + e);
            return "";
        }
    }
}
