/*
 * Shows a leaderboard fetched through TaskGetLeaderBoard in a RecyclerView, with a no-data label
 * when an empty list comes back. If the session status is "NA" or "0", onCreate also launches
 * mobile verification. onActivityResult then either refetches the board or, for a new user, sends
 * them on to LoginActivity.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.LeaderboardDataAdapter;
import com.renvinor.eatmynews.Callbacks.GetLeaderboardListener;
import com.renvinor.eatmynews.Json.Endpoints;
import android.support.v7.widget.DividerItemDecoration;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetLeaderBoard;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaderboardActivity extends AppCompatActivity implements GetLeaderboardListener {
    ArrayList<HashMap<String, Object>> searchResults;
    ArrayList<User> originalValues;
    RecyclerView.Adapter adapter;

    RecyclerView leaderListView;
    LayoutInflater inflater;
    Animation animation;
    TextView nodata;
    String checkselected="selected";
    String sel="selected";
    private Button donebtn;
    private ListView lv;
    private EditText searchBox;
    private View seprator;
    ImageView closebtn;
    String checkcorrect="check";
    int pos=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        SessionManager session = new SessionManager();
        // The verification screen opens for result 7, but the setup and first fetch below still
        // run.
        if (session.getUserDetails().getStatus().equalsIgnoreCase("NA")||session.getUserDetails().getStatus().equalsIgnoreCase("0")) {
            Intent i = new Intent(this, MobileverifyActivity.class);
            startActivityForResult(i, 7);
        }
        setContentView(R.layout.activity_leaderboard);
        MyApplication.getInstance().trackScreenView("LeaderBoard Screen");
        closebtn=(ImageView)findViewById(R.id.closebtn);
        nodata = (TextView)findViewById(R.id.nodata);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        leaderListView = (RecyclerView) findViewById(R.id.leaderlist);
        leaderListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        leaderListView.setHasFixedSize(true);
        leaderListView.setLayoutManager(new LinearLayoutManager(this));
        AppUtility.showdialog(LeaderboardActivity.this);
        // Set before the task starts, since this shared static selects the request.
        Endpoints.urlactionname = "GetLeaderBoard";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("profile_id", AppUtility.getuserid(this));
        getleaders(params);
        originalValues = new ArrayList<>();
        // An empty adapter is attached so the list has an adapter before any reply replaces it.
        adapter = new LeaderboardDataAdapter(originalValues, this);
        leaderListView.setAdapter(adapter);
    }
    private void findViews() {
        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);
    }

    private void getleaders(HashMap<String, String> params) {
        new TaskGetLeaderBoard(this, params).execute();
    }
    @Override
    public void onGetLeaderboard(ArrayList<User> leaders) {
        // A null list changes nothing here.
        if (leaders != null) {
            if (leaders.size() == 0) {
                AppUtility.dismissdialog();
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                originalValues = leaders;
                AppUtility.dismissdialog();
                // A new adapter replaces the old one instead of updating it in place.
                adapter = new LeaderboardDataAdapter(originalValues, this);
                leaderListView.setAdapter(adapter);
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                // Acts only when the status code reads "1": a user whose is_new_user is "1" goes
                // to LoginActivity for result 8, which has no case here, and any other user gets
                // the board fetched again.
                if(AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                    SessionManager session = new SessionManager();
                    if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
                        Intent i = new Intent(this, LoginActivity.class);
                        startActivityForResult(i, 8);
                    } else {
                        AppUtility.showdialog(LeaderboardActivity.this);
                        Endpoints.urlactionname = "GetLeaderBoard";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("profile_id", AppUtility.getuserid(this));
                        getleaders(params);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the close button.
        finish();
    }

}
