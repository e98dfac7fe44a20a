/*
 * Splash screen that prepares the local news database, starts a background news download and then
 * hands off to News_Mainactivity. onCreate opens the database and chooses a path. When tables
 * already exist, it starts DownloadService and moves on at once; on a first run it waits for
 * DownloadService to report back through onReceiveResult, unless the device is offline. It also
 * registers for push messages and, when a user id is stored, posts the device token through
 * TaskUpdatehearted. reloadnews and onGetNews form a separate refresh path through TaskGetNews
 * that stores fetched news and sync timestamps before moving on.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Task.TaskGetNews;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.facebook.appevents.AppEventsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageActivity extends AppCompatActivity implements View.OnClickListener, GetNewsListener, UpdateheartListener, DownloadResultReceiver.Receiver {

    private GCMClientManager pushClientManager;
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    Boolean isInternetPresent;
    private TextView guestlogin;
    private Button loginbtn;
    private ImageView logo;
     String url =AppUtility.getbaseurl() + "index.php?r=api/GetNewsFeed&key=YOUR_API_KEY";
    /**
     * Static, so the last push registration id stays readable after this activity finishes.
     */
    static String device_token="";
    Button login_btn;
    DownloadResultReceiver mReceiver;
    SessionManager session;
    String lastmodified_date;
    Databasehelper myDbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so crashes during the rest of startup reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_landing_page);
        MyApplication.getInstance().trackScreenView("Splash Screen");
        findViews();
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        myDbHelper = new Databasehelper(this);
        try {
            // The database is created and opened before checkForTables and before any query below
            // runs.
            myDbHelper.createDatabase();
            myDbHelper.openDatabase();
        }catch ( IOException e){

        }
        session = new SessionManager(this);
        // Existing tables mean earlier data is present, so the download runs in the background
        // while the main screen opens right away.
        if (myDbHelper.checkForTables()) {
                mReceiver = new DownloadResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                //call service class to download file
                Intent intent = new Intent(Intent.ACTION_SYNC, null, this, DownloadService.class);
                SharedPreferences pref = getApplicationContext().getSharedPreferences("last", 0); // 0 - for private mode
                pref.edit();
                // Empty until onGetNews or reloadnews has stored a value under the "last"
                // preferences.
                String last_modified = pref.getString("lastmodified", "");

                // The same query string is built in both branches: time zone, offset, profile id
                // and last_modified are appended to url.
                String appended_url =url+"&time_zone="+AppUtility.gettimezone(this)+"&time_offset="+AppUtility.getoffset(this)+"&profile_id="+AppUtility.getuserid(this)+"&last_modified="+last_modified;
                intent.putExtra("url", appended_url);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("requestId", 101);
                startService(intent);
                // Both branches open News_Mainactivity; login state does not change the
                // destination here.
                if (session.isLoggedIn()) {
                    finish();
                    Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
                    startActivity(i);
                } else {
                    finish();
                    Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
                    startActivity(i);
                }
            }
            else{
                ConnectionDetector cd1 = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd1.isConnectingToInternet();
                // When the device is offline and no tables exist, the download is skipped and the
                // main screen opens directly.
                if(!isInternetPresent){
                    finish();
                    Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
                    startActivity(i);
                }
                else {
                    mReceiver = new DownloadResultReceiver(new Handler());
                    mReceiver.setReceiver(this);
                    //call service class to download file
                    Intent intent = new Intent(Intent.ACTION_SYNC, null, this, DownloadService.class);
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("last", 0); // 0 - for private mode
                    pref.edit();
                    String last_modified = pref.getString("lastmodified", "");
                    String appended_url = url + "&time_zone=" + AppUtility.gettimezone(this) + "&time_offset=" + AppUtility.getoffset(this) + "&profile_id=" + AppUtility.getuserid(this) + "&last_modified=" + last_modified;
                    intent.putExtra("url", appended_url);
                    intent.putExtra("receiver", mReceiver);
                    // Only this first-run request carries type "first", and this branch does not
                    // navigate by itself; onReceiveResult does that when the service finishes.
                    intent.putExtra("type", "first");
                    intent.putExtra("requestId", 101);
                    startService(intent);
                }
        }
        // Registration runs on every path, even after finish() above, since finish only schedules
        // the close and onCreate keeps running.
        pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                device_token = registrationId;
                //call device token updatation if userid not null
                if(!AppUtility.getuserid(getBaseContext()).equalsIgnoreCase("NA")) {
                    Endpoints.urlactionname = "UpdateDeviceToken";
                    device_token = registrationId;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("profile_id", AppUtility.getuserid(LandingPageActivity.this));
                    params.put("device_token", device_token);
                    params.put("platform", "android");
                    Log.e("device_params", params.toString());
                    Updatehearted(params);
                }
                Log.d("device token val", device_token);
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });
    }
    /**
     * Sums spenttime per distinct category into stats as one {category_id, spend_time} entry each,
     * then clears the sync timestamp and requests the feed through TaskGetNews.
     */
    public void reloadnews(String categories){
        JSONArray stats=new JSONArray();
        String Catquery = "SELECT DISTINCT(categoryid) FROM news";
        ArrayList<String> allcategories = myDbHelper.getUniquecategories(Catquery);
        for(String catid:allcategories){
            String query = "SELECT SUM(spenttime) FROM news where categoryid='"+catid+"'";
            int b=myDbHelper.gettotaltimespent(query);
            JSONObject catspenttime=new JSONObject();
            try {
                catspenttime.put("category_id",catid);
                catspenttime.put("spend_time",b);
                stats.put(catspenttime);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
        //reset timestamp
        SharedPreferences pref = getApplicationContext().getSharedPreferences("last", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        // Written as "0" and read back below, so last_modified is sent as "0".
        editor.putString("lastmodified", "0");
        editor.commit();

        HashMap<String, String> params = new HashMap<String, String>();
        Endpoints.urlactionname = "GetNewsFeed";
        String profileid= AppUtility.getuserid(getBaseContext());
        params.put("profile_id", profileid);
        params.put("time_offset", AppUtility.getoffset(this));
        params.put("time_zone", AppUtility.gettimezone(this));
        String last_modified = pref.getString("lastmodified", "");
        params.put("last_modified", last_modified);
        Log.e("paramsoutput",""+params);
        getnews(params);
    }
    /**
     * Starts the token update; its reply only reaches onUpdatehearted to be logged.
     */
    private void Updatehearted(
            HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }
    private void getnews(HashMap<String, String> params) {
        new TaskGetNews(this, params).execute();
    }
    /*Listeners*/
    @Override
    public void onGetNews(ArrayList<Newsobj> newslist) {
        // A null list skips storage and DateSync, but the screen still moves to News_Mainactivity
        // below.
        Log.e("response",""+(newslist != null ? newslist.size() : null));
        if(newslist!=null){
            if(newslist.size()>0) {
                //store current time as last modified timestamp
                SharedPreferences pref = getApplicationContext().getSharedPreferences("last", 0); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();
                // Stored in whole seconds: 12,345,678 ms becomes "12345".
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();
                editor.putString("lastmodified", ts);
                editor.commit();
                for (int i = 0; i < newslist.size(); i++) {
                    Log.e("category_reponse_name", newslist.get(i).getPost_category_name());
                    // Each fetched item is inserted into the local news table in list order.
                    myDbHelper.insertNews(newslist.get(i));
                }
            }
            lastmodified_date= Parser.lastmodified_date;
            Log.e("static_last_date",lastmodified_date);
            String query = "Select * from DateSync";
            // When getdatesync reports "0" the date is inserted, otherwise the stored row is
            // updated; both cases use the parser's static lastmodified_date.
            if(myDbHelper.getdatesync(query).equalsIgnoreCase("0")){
                myDbHelper.insertdatesync(lastmodified_date);
            }
            else{
                myDbHelper.updatedatesync(lastmodified_date);
            }
        }
        if (session.isLoggedIn()) {
            finish();
            Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
            startActivity(i);
        } else {
            finish();
            Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
            startActivity(i);

        }
    }
    private void findViews() {
        logo = (ImageView) findViewById(R.id.logo);
        guestlogin=(TextView) findViewById(R.id.guestlogin);
        loginbtn=(Button) findViewById(R.id.loginbtn);

        // Only the login button gets this activity as its click handler, so onClick does not check
        // which view was clicked.
        loginbtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
         // Opens LoginActivity without finishing the splash screen.
         Intent myIntent = new Intent(LandingPageActivity.this, LoginActivity.class);
         LandingPageActivity.this.startActivity(myIntent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so app event logging records when this screen is
        // in the foreground.
        AppEventsLogger.activateApp(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case DownloadService.STATUS_FINISHED:
                // The first-run path depends on this: the request code comes back as the string
                // "101" and triggers the move to News_Mainactivity; other result codes are
                // ignored.
                String mpath = resultData.getString("requestcode");
                if(mpath.equalsIgnoreCase("101")) {
                    finish();
                    Intent i = new Intent(getBaseContext(), News_Mainactivity.class);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdatehearted(String response) {

        // Only logs the device-token reply; a null reply is ignored.
        if (response != null) {
            Log.e("device_response", response.toString());
        }
    }
}
