/*
 * Shows the signed-in user's profile from two sources: onResume fills the views from the copy
 * SessionManager holds, and onCreate starts a TaskGetUser request whose onGetUser callback refills
 * them with the server's answer. The request's action is chosen through the shared static
 * Endpoints.urlactionname, set just before the task starts. Taps on the three count rows and on
 * edit open the follow-up screens; followers and following share FollowersActivity and differ only
 * in the "value" extra.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The signed-in user's profile: picture, name and counts. The counts open the user's posts
 * (MystoriesActivity) and followers or following (FollowersActivity); edit opens LoginActivity.
 */
public class ProfileviewActivity extends AppCompatActivity implements GetUserListener, View.OnClickListener {
    CircleImageView profileimg;
    TextView name, recent_no, followers_no, following_no, editprofile;
    RelativeLayout recent, followers, following;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation installs ExceptionHandler as the default handler for uncaught exceptions
        // on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_profileview);
        MyApplication.getInstance().trackScreenView("Profile Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        profileimg = (CircleImageView) findViewById(R.id.profileimg);
        name = (TextView) findViewById(R.id.name);
        recent_no = (TextView) findViewById(R.id.recent_no);
        followers_no = (TextView) findViewById(R.id.followers_no);
        following_no = (TextView) findViewById(R.id.following_no);
        editprofile = (TextView) findViewById(R.id.editprofile);
        recent = (RelativeLayout) findViewById(R.id.recent);
        followers = (RelativeLayout) findViewById(R.id.followers);
        following = (RelativeLayout) findViewById(R.id.following);
        recent.setOnClickListener(this);
        followers.setOnClickListener(this);
        following.setOnClickListener(this);
        editprofile.setOnClickListener(this);

        // The session's counts date from the last sign-in, so the profile is asked for afresh.
        Endpoints.urlactionname = "GetUserProfile";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("profile_id", AppUtility.getuserid(this));
        // The task answers later through onGetUser; whenever that arrives, the server's values
        // replace what the session copy put on screen.
        new TaskGetUser(this, params).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also shows the edits saved by LoginActivity on the way back.
        showuser(new SessionManager().getUserDetails());
    }

    /**
     * The counts are shown as the user object gives them. A picture is loaded only when its
     * address is non-empty, with userfilled both while loading and on a failed load; otherwise the
     * view keeps whatever image it had.
     */
    private void showuser(User user) {
        name.setText(user.getNicename());
        recent_no.setText(user.getPosted_feeds());
        followers_no.setText(user.getFollowers_count());
        following_no.setText(user.getFollowing_count());
        if (!AppUtility.isEmpty(user.getProfile_img())) {
            Picasso.with(this).load(user.getProfile_img()).placeholder(R.drawable.userfilled).error(R.drawable.userfilled).into(profileimg);
        }
    }

    @Override
    public void onGetUser(User userdetail) {
        // A null answer, such as after a failed request, leaves the session values on screen.
        if (userdetail != null) {
            showuser(userdetail);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in onCreate.
        if (v == recent) {
            startActivity(new Intent(this, MystoriesActivity.class));
        } else if (v == followers) {
            Intent i = new Intent(this, FollowersActivity.class);
            i.putExtra("value", "followers");
            startActivity(i);
        } else if (v == following) {
            Intent i = new Intent(this, FollowersActivity.class);
            i.putExtra("value", "following");
            startActivity(i);
        } else if (v == editprofile) {
            // Edit reuses LoginActivity; on return onResume reloads the session, so the saved
            // edits show.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
