package com.renvinor.eatmynews;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvinor.eatmynews.Adapters.TossPagerAdapter;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TossTabActivity extends AppCompatActivity  implements  UpdateheartListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    TossPagerAdapter adapter;
    public static String news_id="";
   ImageView back_img;
    public String type="";
    String reload = "";
    private ProgressDialog pDialog;
    Cursor phones;
    ContentResolver resolver;
    private RotateLoading rotateLoading;
    private Handler updateBarHandler;

    ArrayList<String> fb_friends_list = new ArrayList<>();

    String localcontacts_list = "";
    String feature = "";
    String facebook_contacts_list = "";
    Button sync ;
    CallbackManager callbackManager;

    ArrayList<String> facebookid = new ArrayList<>();

    String fb_exist = "";

    ArrayList<String> localcontacts  = new ArrayList<String>();
    int counter;
    Cursor cursor;
    ArrayList<String> contactList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
         callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Success", "Login");

                GraphRequestBatch batch = new GraphRequestBatch(
                        GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                    }
                                }),

                        GraphRequest.newMyFriendsRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONArrayCallback() {
                                    @Override
                                    public void onCompleted(JSONArray jsonArray, GraphResponse response) {

                                        if(jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                try {

                                                    JSONObject friend = jsonArray.getJSONObject(i);

                                                    String id = friend.getString("id");
                                                    facebookid.add(id);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                            fb_friends_list = facebookid;
                                        }

                                        //process contacts only after Facebook SDK data is retrieved
                                        //get local device contacts
                                        pDialog = new ProgressDialog(TossTabActivity.this);
                                        pDialog.setMessage("Reading contacts...");
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        new LoadContact().execute();

                                    }
                                }
                        )
                );

                batch.addCallback(new GraphRequestBatch.Callback() {
                    @Override
                    public void onBatchCompleted(GraphRequestBatch graphRequests) {
                    }

                });

                batch.executeAsync();
            }

            @Override
            public void onCancel() {
                rotateLoading.stop();
                sync.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(FacebookException exception) {
                rotateLoading.stop();
                sync.setVisibility(View.VISIBLE);
                Toast.makeText(TossTabActivity.this, "Facebook login failed", Toast.LENGTH_SHORT).show();
            }


        });

        setContentView(R.layout.activity_toss_tab);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        rotateLoading = (RotateLoading)findViewById(R.id.rotateloading);
        back_img = (ImageView)findViewById(R.id.back_img);
        Grouplist.boost_selected_group = new ArrayList<String>();
        Contacts_list.boost_selected_values = new ArrayList<String>();

        pDialog = new ProgressDialog(this);

        /*Intent from Sub activity*/

        Intent i= getIntent();

        feature = i.getStringExtra("feature");
        news_id = i.getStringExtra("news_id");
        type = i.getStringExtra("type");
        reload = i.getStringExtra("reload");
        fb_friends_list = i.getStringArrayListExtra("fb_friend_list");
        fb_exist = i.getStringExtra("fb_exist");


        SessionManager session = new SessionManager();

        String facebook_friends = session.getUserDetails().getFb_friends();

        /*end intent sub activity*/


        sync = (Button)findViewById(R.id.sync_btn);
        if(feature != null) {
            sync.setVisibility(View.GONE);
        }
        if(fb_friends_list != null){
            SharedPreferences pref = getApplicationContext().getSharedPreferences("contacts", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            String facebook_friends_list  = TextUtils.join(",", fb_friends_list);
            editor.putString("facebooklist", facebook_friends_list);
            editor.commit();

        }
        else
        {
            SessionManager sessionvalue = new SessionManager();
            String fb_friends = sessionvalue.getUserDetails().getFb_friends();
           ArrayList<String> aList = new ArrayList<String>(Arrays.asList(fb_friends.split(",")));
            fb_friends_list = aList;
        }


        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateLoading.start();
                boolean isfb = AppUtility.isPackageExisted(getApplicationContext(), "com.facebook.katana");
                if (isfb) {
                    //Sucess facebook installed
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.KATANA_ONLY)
                            .logInWithReadPermissions(TossTabActivity.this,
                                    Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "read_custom_friendlists"));


                } else {
                    //Sucess facebook not installed
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK).logInWithReadPermissions(TossTabActivity.this
                            , Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "read_custom_friendlists"));

                }
                sync.setVisibility(View.GONE);
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TossTabActivity.this,News_Mainactivity.class);
                startActivity(i);
            }
        });



        /*loading local contacts if first time app*/

        SharedPreferences pref = getApplicationContext().getSharedPreferences("contacts", 0); // 0 - for private mode

        SharedPreferences.Editor editor =  pref.edit();

        String local_contacts = pref.getString("local_contacts",null);
        if(local_contacts == null){

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Reading contacts...");
            pDialog.setCancelable(false);
            pDialog.show();
            new LoadContact().execute();

        }

        else
        {
            AppUtility.showdialog(TossTabActivity.this);
            HashMap<String , String > params = new HashMap<String, String>();
            Endpoints.urlactionname = "ViewUserFriends";
            String profileid = AppUtility.getuserid(this);
            params.put("profile_id",profileid);
            Log.e("view_userfriends", params.toString());

            Updatehearted(params);


        }


        // adding the tab layOut
        tabLayout.addTab(tabLayout.newTab().setText("Friends"));
        tabLayout.addTab(tabLayout.newTab().setText("Groups"));
        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    class LoadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
            pDialog.setMessage("Reading contacts...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            resolver = getContentResolver();
            if (phones != null) phones.close();
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
            //Query to get contact phone numbers
            if (phones != null) {
                while (phones.moveToNext()) {
                    JSONObject jsonObj = new JSONObject();
                    phones.getCount();

                    String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    localcontacts.add(number);
                }
                phones.close();


            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.setMessage("Syncing to Server");

            SharedPreferences pref = getApplicationContext().getSharedPreferences("contacts", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("local_contacts","localcontacts");
            editor.commit();
            //sync contacts
            sync_contacts(localcontacts, fb_friends_list);

        }
    }

            public  void  sync_contacts(ArrayList<String > local_db , ArrayList<String> facebook_friends) {

                AppUtility.showdialog(TossTabActivity.this);

                if(local_db != null){
                    localcontacts_list = TextUtils.join(",", local_db);
                }
                else
                {

                    localcontacts_list = "";
                }

                if(facebook_friends != null){
                    facebook_contacts_list = TextUtils.join(",", facebook_friends);

                }
                else
                {

                    facebook_contacts_list = "";
                }

                /*framing request params*/
                Endpoints.urlactionname = "SyncUserFriends";
                String profileid = AppUtility.getuserid(getBaseContext());
                HashMap<String,String> params = new HashMap();
                params.put("profile_id",profileid);
                params.put("user_contacts",localcontacts_list);
                if(facebook_contacts_list.equalsIgnoreCase("NA")){
                    params.put("user_fb_friends","");
                }
                else
                {
                    params.put("user_fb_friends",facebook_contacts_list);
                }

        /*log complex json*/
                int maxLogSize = 1000;
                for(int i = 0; i <= params.toString().length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i+1) * maxLogSize;
                    end = end > params.toString().length() ? params.toString().length() : end;
                    Log.e("test", params.toString().substring(start, end));
                }

                //sync contacts
                Updatehearted(params);

            }

    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }

    @Override
    public void onUpdatehearted(String response) {
        AppUtility.dismissdialog();
        if(pDialog.isShowing())
            pDialog.dismiss();
        rotateLoading.stop();
        sync.setVisibility(View.VISIBLE);
        if(response != null)
        {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject info = json.getJSONObject("info");
                JSONArray friends = info.getJSONArray("friends");
                JSONArray groups = info.getJSONArray("groups");

                /*get all group list values */

                String friends_list = friends.toString();
                String group_list = groups.toString();

                adapter = new TossPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),group_list,friends_list,feature);

                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(type != null && !type.isEmpty()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.select();
                }
                if(reload != null && reload.equalsIgnoreCase("group")){
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.select();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void setRefreshActionButtonState(final boolean refreshing) {
        if (sync != null) {
            if (refreshing) {
                sync.setVisibility(View.GONE);
            } else {
                sync.setVisibility(View.VISIBLE);
            }
        }
    }

}
