/*
 * Shows the settings screen with the app version and the stored notification and night-mode
 * choices, and lets the user toggle them or log out. onCreate takes one profile snapshot from
 * SessionManager, sets both switches from it, and then attaches listeners that write each change
 * straight back through the session. Logging out clears two other preference files, resets
 * interaction columns in the local news table, signs out of Facebook, opens the main news screen
 * and wipes the session file. The back button and the toolbar arrow both start News_Mainactivity.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.io.IOException;

public class SettingsActivity extends AppCompatActivity {
    FloatingActionButton fab;
    TextView aboutus, terms;
    TextView logout;
    SessionManager session;
    CallbackManager callbackManager;
    private TextView edtProfile, emailid;
    private TextView name, gender, birthdate, email, phonenumber,googlebtn;
    private TableRow mobile;
    private Button signoutBtn;
    private SwitchCompat nightmode, notification;
    private RelativeLayout referallayout, profilePic;
    Databasehelper myDbHelper;
    NetworkImageView backdropimage;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;
    private RelativeLayout test;
    private View stickyViewSpacer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the CallbackManager is created and before the logout
        // handler calls LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // The default uncaught-exception handler is process-wide, so it covers every thread, not
        // only this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this));
        setContentView(R.layout.activity_viewprofile);
        myDbHelper = new Databasehelper(this);
        try {

            // The database is created before it is opened; the logout handler later runs an update
            // query through this same helper.
            myDbHelper.createDatabase();
            myDbHelper.openDatabase();
        } catch (IOException ioe) {
            // database setup failures are ignored
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        notification = (SwitchCompat) findViewById(R.id.mySwitch_notification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The toolbar arrow opens News_Mainactivity in the same way onBackPressed does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, News_Mainactivity.class);
                startActivity(i);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        session = new SessionManager(SettingsActivity.this);
        aboutus = (TextView) findViewById(R.id.aboutus);
        terms = (TextView) findViewById(R.id.privacy);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        TextView version_number = (TextView) findViewById(R.id.version_name);
        // For example, a versionName of "2.1" is shown as "Version: v2.1".
        version_number.setText("Version: v" + version);
        logout = (TextView) findViewById(R.id.logout);

        // Logout is only shown when the stored status is known and not "0"
        if (session.getUserDetails().getStatus().equalsIgnoreCase("NA") || session.getUserDetails().getStatus().equalsIgnoreCase("0")) {
            logout.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "boost_pend" and "contacts" are preference files separate from ClientPref; clear
                // followed by commit empties each one on disk.
                SharedPreferences boosted_pref = getApplicationContext().getSharedPreferences("boost_pend", 0); // 0 - for private mode
                SharedPreferences.Editor boosted_editor = boosted_pref.edit();
                // when user logged out clear the pending boost
                boosted_editor.clear();
                boosted_editor.commit();

                // The statement has no WHERE clause, so isfollowing, ishearted, reaction and
                // blockrepost become 0 on every row of news.
                String query = "UPDATE news SET isfollowing=0, ishearted = 0, reaction=0 ,blockrepost = 0";
                myDbHelper.updatedb(query);

                SharedPreferences pref = getApplicationContext().getSharedPreferences("contacts", 0); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref.edit();
                editor1.clear();
                editor1.commit();
                // Ends the Facebook login session through the SDK initialised in onCreate.
                LoginManager.getInstance().logOut();
                Intent i = new Intent(SettingsActivity.this, News_Mainactivity.class);
                startActivity(i);
                // This fresh SessionManager uses the application context but opens the same
                // ClientPref file, so this activity's session field also reads the cleared data.
                SessionManager session = new SessionManager();
                session.logoutUser();
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SettingsActivity.this, TermsCondition.class);
                startActivity(i);
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(i);
            }
        });
        emailid= (TextView) findViewById(R.id.profile1);
        phonenumber= (TextView) findViewById(R.id.phonenumber);
        nightmode = findViewById(R.id.Switch_nightmode);
        notification = (SwitchCompat) findViewById(R.id.mySwitch_notification);
        name = findViewById(R.id.username);
        // userval is a snapshot taken here and later writes do not change it. The log calls inside
        // the notification listener therefore print this initial value, not the newly stored one.
        User userval = session.getUserDetails();

        Log.e("notification_initial",userval.getNotification());

        // Only "enabled", in any letter case, turns the switch on. A missing entry reads as
        // "enabled", so the switch starts on, while "disabled" leaves it off.
        if(userval.getNotification().equalsIgnoreCase("enabled")){
            notification.setChecked(true);
        }else
        {
            notification.setChecked(false);
        }

        // Only "1" turns the switch on; the default "0" and any other value leave it off.
        if(userval.getNightmode().equalsIgnoreCase("1")){
            nightmode.setChecked(true);
        }else
        {
            nightmode.setChecked(false);
        }
        // The listeners are attached after the switches have been set from storage, so setting the
        // initial states does not trigger writes back to the session.
        nightmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // do something, the isChecked will be
                // true if the switch is in the On position
                if(isChecked){
                    session.updatenightmode("1"); // update to shared preferences as night mode as enabled
                }else
                {
                    session.updatenightmode("0"); // update to shared preferences as night mode as disabled
                }
            }
        });

        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // do something, the isChecked will be
                // true if the switch is in the On position
                if(isChecked){
                    session.updatenotification("enabled"); // update to shared preferences as notification as enabled
                    Log.e("notification_check",userval.getNotification());
                }else
                {
                    session.updatenotification("disabled"); // update to shared preferences as notification as disabled
                    Log.e("notification_uncheck",userval.getNotification());
                }
            }
        });


    }



    /**
     * Builds the image URL by appending the stored profile image path to the base URL; when no
     * image is stored the appended path is "NA". The image is loaded through the ImageLoader of
     * the shared Volley instance.
     */
    private void loaduserdetail() {
        User userval = session.getUserDetails();
        mVolleySingleton = VolleySingleton.getInstance();
        mImageLoader = mVolleySingleton.getImageLoader();
        backdropimage.setImageUrl(AppUtility.getbaseurl() + userval.getProfile_img(), mImageLoader);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Facebook CallbackManager so the SDK receives the
        // results of the screens it launched.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Starts News_Mainactivity without calling super, so the back press does not finish this
        // activity.
        Intent intent = new Intent(SettingsActivity.this, News_Mainactivity.class);
        startActivity(intent);
    }
}
