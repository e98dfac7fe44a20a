/*
 * Links the signed-in user's Facebook account and friend list to their profile, then moves on to
 * the toss tab screen. A tap on the Facebook layout starts a login. On success, a batch of two
 * Graph requests fills the profile fields and collects friend ids, and the friends callback calls
 * updatesocialdetails, which sends an UpdateProfile request through TaskGetUser. onGetUser stores
 * the returned user in the session and opens TossTabActivity with the friend ids, feature and news
 * id. Skip opens TossTabActivity without linking, and onActivityResult passes login results to the
 * Facebook callback manager before its own routing.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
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
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsSocialLogin extends AppCompatActivity implements GetUserListener {

    CallbackManager callbackManager;
    LoginButton loginButton;
    RelativeLayout dummy_lay,facebook_lay;
    TextView cancel,skip;

    /**
     * These fields hold defaults until the profile request overwrites them. Whatever values they
     * hold when updatesocialdetails runs are the ones sent.
     */
    String profileImage = "NA";
    String id = "";
    String feature ="";
    String fb  = "NA";
    String username = "NA";
    String fb_exist = "";
    String group = "";
    String locpos = "NA";
    String fb_profile = "NA";
    String news_id = "";

    /**
     * Friend ids collected by the friends request. They are sent both to the server and to
     * TossTabActivity.
     */
    ArrayList<String> facebookid = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the callback manager is created and before the login
        // callback is registered.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();


        // Login results reach this callback only because onActivityResult passes them on to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Success", "Login");

                        // Both requests use the same login token and are sent together. The
                        // friends callback, which starts the server update, reads username, fb and
                        // fb_profile, which the profile callback sets.
                        GraphRequestBatch batch = new GraphRequestBatch(
                                GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(final JSONObject me, GraphResponse response) {
                                                // These views already exist here, because login can
                                                // only start from a tap on facebook_lay after
                                                // setContentView.
                                                facebook_lay.setVisibility(View.GONE);
                                                dummy_lay.setVisibility(View.VISIBLE);
                                                // A failed request gives no profile; the "NA" defaults are then sent.
                                                if (me == null) return;
                                                // The picture and profile links are built from the
                                                // user's id. locpos is read from the "location"
                                                // preferences and is empty when no "loc" value is
                                                // stored.
                                                profileImage = "https://graph.facebook.com/" + me.optString("id") + "/picture?type=large";
                                                String s = "https://graph.facebook.com/" + me.optString("id");

                                                username = me.optString("name");

                                                SharedPreferences pref = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
                                                locpos = pref.getString("loc","");


                                                fb = "facebook";
                                                fb_profile = "http://facebook.com/"+me.optString("id");

                                            }
                                        }
                                ),
                                GraphRequest.newMyFriendsRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONArrayCallback() {
                                            @Override
                                            public void onCompleted(JSONArray jsonArray, GraphResponse response) {

                                                // A friend entry that fails to parse is skipped, and
                                                // the loop continues with the rest. A failed request
                                                // gives no array and no friends.
                                                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                                    String name = null;
                                                    try {
                                                        String id = jsonArray.getJSONObject(i).getString("id");

                                                        facebookid.add(id);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    Log.i(name, id);

                                                }
                                                // Runs once per successful friends callback, after
                                                // the loop, even when no friend ids were read.
                                                try {
                                                    updatesocialdetails();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                        );
                        batch.addCallback(new GraphRequestBatch.Callback() {
                            @Override
                            public void onBatchCompleted(GraphRequestBatch graphRequests) {

                            }
                        });
                        // The requests run asynchronously, and the callbacks above do all the
                        // work.
                        batch.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {

                        Log.e("exception", exception.getLocalizedMessage());
                    }
                });




        setContentView(R.layout.activity_push_news_social_login);

        // Caller extras; any that are missing are null.
        Intent i = getIntent();
        feature = i.getStringExtra("feature");
        news_id = i.getStringExtra("news_id");
        fb_exist = i.getStringExtra("fb_exist");
        group = i.getStringExtra("action");

        skip = (TextView)findViewById(R.id.skip);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(PushNewsSocialLogin.this, TossTabActivity.class);

                // feature is forwarded only when no "action" extra was given; news_id is always
                // forwarded.
                if(group == null){
                    i.putExtra("feature",feature);
                }
                i.putExtra("news_id",news_id);
                startActivity(i);
            }
        });

        dummy_lay = (RelativeLayout)findViewById(R.id.loading);
        facebook_lay = (RelativeLayout)findViewById(R.id.facebook_lay);
        cancel = (TextView)findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

        facebook_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When that app package is installed, login uses KATANA_ONLY; otherwise it uses
                // NATIVE_WITH_FALLBACK. Both ask for the same read permissions, including
                // user_friends, which the friends request needs.
                boolean isfb = AppUtility.isPackageExisted(getApplicationContext(), "com.facebook.katana");
                if (isfb) {
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.KATANA_ONLY).logInWithReadPermissions(PushNewsSocialLogin.this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "read_custom_friendlists"));

                } else {
                    LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK).logInWithReadPermissions(PushNewsSocialLogin.this, Arrays.asList("public_profile", "email", "user_birthday", "user_friends", "read_custom_friendlists"));

                }
            }
        });

    }

    /**
     * Builds and sends the profile update. A progress dialog is shown first and is dismissed in
     * onGetUser. name comes from the profile request; emailid and the Google and Twitter flags
     * come from the user stored in the session.
     */
    public void updatesocialdetails() throws JSONException {
        AppUtility.showdialog(this);
        SessionManager sessionManager = new SessionManager();
        HashMap<String, String> params = new HashMap<>();
        Endpoints.urlactionname = "UpdateProfile";
        params.put("profile_id", AppUtility.getuserid(this));
        params.put("name",username);
        params.put("emailid",sessionManager.getUserDetails().getEmail());


        JSONObject obj = new JSONObject();
        obj.put("isfb",fb);
        obj.put("isgoogle",sessionManager.getUserDetails().getGoogle());
        obj.put("isTwitter",sessionManager.getUserDetails().getIsTwitter());

        if(facebookid!= null) {
            // The list's toString gives "[11, 22]", and stripping the brackets leaves "11, 22". An
            // empty list becomes an empty string.
            String regex = "\\[|\\]";
            String facebook_contacts_list = facebookid.toString().replaceAll(regex, "");
            obj.put("fb_friends", facebook_contacts_list);
        }else{
            obj.put("fb_friends", "");
        }

        // The profile links are added only when the stored Facebook profile equals "NA", ignoring
        // case. Otherwise meta carries only the network flags and the friend ids.
        if(sessionManager.getUserDetails().getFb_profile().equalsIgnoreCase("NA")) {
            obj.put("fb_profile",fb_profile);
            obj.put("twitter_profile",sessionManager.getUserDetails().getTwitter_profile());
            obj.put("google_profile",sessionManager.getUserDetails().getGoogle_profile());
        }

        Log.e("obj_social", obj.toString());
        Log.e("output", obj.toString());
        // The whole JSON object is sent as one string parameter named meta.
        params.put("meta", obj.toString());
        login(params);
    }


    private void login(HashMap<String, String> params){
        new TaskGetUser(this, params).execute();
    }

    /**
     * A null user only dismisses the dialog, leaving the loading layout on screen.
     */
    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        Log.e("user_model_res",String.valueOf(userdetail));
        if(userdetail != null){
            SessionManager sessionManager = new SessionManager();
            // Stores the returned user and passes back the current night mode and notification
            // settings.
            sessionManager.createLoginSession(userdetail,sessionManager.getKeyNightmode(),sessionManager.getKeyNotification());

            Intent i = new Intent(this,TossTabActivity.class);
            i.putStringArrayListExtra("fb_friend_list",facebookid);
            i.putExtra("fb_exist","facebook");
            i.putExtra("feature",feature);
            i.putExtra("news_id",news_id);
            // Uses request code 75; this activity finishes right after starting it.
            startActivityForResult(i,75);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding comes first so the Facebook SDK can deliver a login result to the registered
        // callback. Request codes 7 and 8 and result code 81 are then handled below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // For code 7, nothing happens unless the status code is "1". Then a new user goes to
        // LoginActivity under request code 8, and any other user goes to News_Mainactivity. Code 8
        // always leads to News_Mainactivity.
        if (requestCode == 7) {
            if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                SessionManager session = new SessionManager();

                if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 8);

                } else {
                    Intent i = new Intent(this, News_Mainactivity.class);
                    startActivity(i);

                }

            }
        } else if (requestCode == 8) {
            Intent i = new Intent(this, News_Mainactivity.class);
            startActivity(i);
        }


        // Result code 81 with data closes this screen and returns its own launching intent, which
        // carries boost_news_id if the caller set it, under result code 81.
        if(resultCode == 81 && data != null){
            Intent i = getIntent();

            String newsid = i.getStringExtra("boost_news_id");
            Intent intent = new Intent();
            intent.putExtra("boost_news_id",newsid);
            setResult(81,i);
            finish();
        }

    }
}
