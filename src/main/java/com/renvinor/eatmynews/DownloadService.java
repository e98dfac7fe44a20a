/*
 * Runs in the background to fetch JSON from a URL given in the starting Intent, and reports
 * progress through the ResultReceiver passed in the same Intent. onHandleIntent opens the local
 * database, chooses a fetch by "requestId", and sends STATUS_RUNNING first, then either
 * STATUS_FINISHED with "requestcode" or STATUS_ERROR with the exception text. The news fetches
 * (101 and 125) store the parsed items in the database rather than in the bundle, and save a
 * timestamp in seconds under "lastmodified" in the preferences file "last"; fetch 125 also writes
 * the sync date to DateSync. The mention fetch (12) returns its list in the bundle under
 * "mentionlist".
 */
package com.renvinor.eatmynews;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Model.MentionSuggestion;
import com.renvinor.eatmynews.Model.Newsobj;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends IntentService {

    /**
     * These are the result codes sent to the receiver, in the order running, then finished or
     * error.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    private static final String TAG = "DownloadService";

    Databasehelper myDbHelper;
    String lastmodified_date;
    public DownloadService() {
        // IntentService names its worker thread with this string; the class name is used here.
        super(DownloadService.class.getName());
    }

    /**
     * Holds the "type" extra; downloadData shows the unread-count toast only when it is null, that
     * is, when the Intent carried no "type".
     */
    String type="";

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "Service Started!");

        myDbHelper = new Databasehelper(this);
        // An IOException from create or open is caught with no action, and the fetch still runs.
        try {
            myDbHelper.createDatabase();
            myDbHelper.openDatabase();
        } catch (IOException ioe) {

        }
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String url = intent.getStringExtra("url");
        type=intent.getStringExtra("type");
        // requestId defaults to 0, which matches no branch; the receiver still gets
        // STATUS_FINISHED with only "requestcode".
        int requestode = intent.getIntExtra("requestId", 0);


        Bundle bundle = new Bundle();

        // With no URL, nothing at all is sent to the receiver, not even STATUS_RUNNING.
        if (!TextUtils.isEmpty(url)) {
            /* Update UI: Download Service is Running */
            receiver.send(STATUS_RUNNING, Bundle.EMPTY);

            try {
                if (requestode == 101) {
                    downloadData(url);

                }  else if(requestode==125){
                    downloadDataupdateflag(url);

                }else if(requestode==12){
                    ArrayList<MentionSuggestion> mentionList=downloadMentionlist(url);
                    bundle.putParcelableArrayList("mentionlist", mentionList);

                }


                // The code is sent as a string, so 125 becomes "125".
                bundle.putString("requestcode", "" + requestode);
                /* Sending result back to the receiver */

                receiver.send(STATUS_FINISHED, bundle);
            } catch (Exception e) {

                /* Sending error message back to the receiver */
                bundle.putString(Intent.EXTRA_TEXT, e.toString());
                // Any exception from a fetch ends here with its toString under EXTRA_TEXT,
                // including a DownloadException for a status other than 200.
                receiver.send(STATUS_ERROR, bundle);

            }

        }
        Log.d(TAG, "Service Stopping!");
        this.stopSelf();
    }

    /* Downloading of Data from URL */

    private ArrayList<Newsobj> downloadData(String requestUrl)
            throws IOException, DownloadException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        /* forming th java.net.URL object */
        URL url = new URL(requestUrl);

        // The request is a POST with JSON headers and no body written; getResponseCode is what
        // sends it.
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestMethod("POST");
        int statusCode = urlConnection.getResponseCode();


        Log.d("response_string","Service Stopping!"+statusCode);
        /* 200 represents HTTP OK */
        if (statusCode == 200) {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            /* Convert the InputStream into a string */
            String response_string = convertInputStreamToString(inputStream);
            Log.d("response_string","Service Stopping!"+response_string);

            Context context=getApplicationContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("last", context.MODE_PRIVATE).edit();
            // Epoch seconds, for example 1700000000123 ms gives "1700000000". It is saved before
            // parsing, so it is updated even when parsing yields no items.
            String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            editor.putString("lastmodified", ts);
            editor.commit();

            ArrayList<Newsobj> newsList=Parser.parseNews(response_string);

            // A null or empty list inserts nothing.
            if (newsList != null && newsList.size() > 0) {
                for(int i=0;i<newsList.size();i++){

                    myDbHelper.insertNews(newsList.get(i));
                }
            }

            if (response_string != null && response_string.length() > 0) {


                try {
                    JSONObject responseobj = new JSONObject(response_string);
                    JSONObject infoobj = responseobj.getJSONObject("info");
                    final String feedstotal =  infoobj.getString("feeds_total");
                    // Toasts need a Looper thread, so the toast is posted to the main looper
                    // instead of being shown on this worker thread.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The toast appears only when feeds_total is not "0" and no "type"
                            // extra was given.
                            if(!feedstotal.equalsIgnoreCase("0") && type==null){
                                Toast.makeText(getApplicationContext(),feedstotal+" unread news refresh to update",Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }catch (Exception e){}
            }

            return newsList;

        } else {
            Log.d("response_string_error1","error");
            throw new DownloadException("Failed to fetch data!!");
        }
    }
    private ArrayList<MentionSuggestion> downloadMentionlist(String requestUrl)
            throws IOException, DownloadException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        /* forming th java.net.URL object */
        URL url = new URL(requestUrl);

        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestMethod("POST");
        int statusCode = urlConnection.getResponseCode();

        Log.d("response_string","Service Stopping!"+statusCode);
        /* 200 represents HTTP OK */
        if (statusCode == 200) {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            /* Convert the InputStream into a string */
            String response_string = convertInputStreamToString(inputStream);
            // Mentions are parsed and returned directly, with no database write and no timestamp.
            return Parser.parsergetMention(response_string);

        } else {
            Log.d("response_string_error1","error");
            throw new DownloadException("Failed to fetch data!!");
        }
    }

    private ArrayList<Newsobj> downloadDataupdateflag(String requestUrl)
            throws IOException, DownloadException {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        /* forming th java.net.URL object */
        URL url = new URL(requestUrl);

        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestMethod("POST");
        int statusCode = urlConnection.getResponseCode();


        Log.d("response_string","Service Stopping!"+statusCode);
        /* 200 represents HTTP OK */
        if (statusCode == 200) {
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

            /* Convert the InputStream into a string */
            String response_string = convertInputStreamToString(inputStream);
            Log.d("response_string","Service Stopping!"+response_string);

            Context context=getApplicationContext();
            SharedPreferences.Editor editor = context.getSharedPreferences("last", context.MODE_PRIVATE).edit();
            String ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            editor.putString("lastmodified", ts);
            editor.commit();

            ArrayList<Newsobj> newsList=Parser.parseNews(response_string);

            // A null list skips both the inserts and the DateSync write.
            if (newsList != null) {
                if(newsList.size()>0) {
                    for (int i = 0; i < newsList.size(); i++) {

                        myDbHelper.insertNews(newsList.get(i));
                    }
                }
                // Reads the static Parser.lastmodified_date after parseNews has run.
                lastmodified_date=Parser.lastmodified_date;

                String query="Select * from DateSync";
                String cur=myDbHelper.getdatesync(query);
                // When getdatesync reports "0", a new sync row is inserted; otherwise the existing
                // one is updated.
                if(cur.equalsIgnoreCase("0")) {
                    myDbHelper.insertdatesync(lastmodified_date);
                }else {
                    myDbHelper.updatedatesync(lastmodified_date);

                }


            }


            if (response_string != null && response_string.length() > 0) {


                try {
                    JSONObject responseobj = new JSONObject(response_string);
                    JSONObject infoobj = responseobj.getJSONObject("info");
                    final String feedstotal =  infoobj.getString("feeds_total");
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!feedstotal.equalsIgnoreCase("0")){

                            }else {


                            }
                        }
                    });

                }catch (Exception e){}
            }
            return newsList;

        } else {
            Log.d("response_string_error1","error");
            throw new DownloadException("Failed to fetch data!!");
        }
    }

    /* Custom exception for failed downloads */
    public class DownloadException extends Exception {

        /**
         * DownloadException is an inner, non-static class, so each instance belongs to a service
         * instance; it is thrown from the fetch methods.
         */
        public DownloadException(String message) {
            super(message);
        }

        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /* To convert the InputStream to String we use the BufferedReader.readLine() */

    private String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        // readLine drops line endings, so the lines are joined with no separator; this is harmless
        // for JSON, where line breaks are only whitespace.
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        /* Close Stream */
        if (null != inputStream) {
            inputStream.close();
        }
        return result;
    }

    private String[] parseResult(String result) {
        String[] blogTitles = null;
        try {
            JSONObject response = new JSONObject(result);
            response.keys();
            JSONArray posts = response.optJSONArray("Animals");
            blogTitles = new String[posts.length()];
            for (int i = 0; i < posts.length(); i++) {
                String title =  posts
                        .optJSONObject(i).optString("Month");
                blogTitles[i] = title;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("result_string", "" + blogTitles);
        return blogTitles;
    }
}
