/*
 * Collects audience targeting for a story and submits it together with the post fields handed over
 * by the caller. The caller's HashMap arrives under the "map" extra. The location row and the
 * category row open picker screens whose results, handled in onActivityResult, become comma-joined
 * text. The age bar updates min and max, and the gender buttons set gender. Confirming runs
 * uploadnews, which turns the displayed choices into a JSON "meta" entry in that map and sends it
 * with TaskUpdatehearted; onUpdatehearted then reports the server's message and, unless the post
 * already existed, opens the main feed.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import org.florescu.android.rangeseekbar.RangeSeekBar;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PostStoryActivity extends AppCompatActivity implements View.OnClickListener, UpdateheartListener {
    private TextView newsTitle, categorydetails, locationdetails;
    private Button setupbtn;
    private TextView budget, reachcount, locationhint, preferencehint, gendershint, agehint,callhint;
    private RadioButton button31, button32, button33;
    private TableRow firstrow, secondrow, thirdrow, fourthrow,fifthrow,sixthrow,btnrow;
    private SegmentedGroup segmented3;
    private RangeSeekBar ageRangeBar;
    private ImageView advimage;
    private RelativeLayout genderSelection;
    private LinearLayout contentview;
    /**
     * Post fields supplied by the caller; uploadnews adds a "meta" entry and sends the whole map.
     */
    HashMap<String,String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(PostStoryActivity.this));
        setContentView(R.layout.post_story_fragment);
        findViews();

        // The caller must pass a HashMap<String, String> under "map"; it is read here and written
        // again when the story is submitted.
        hashMap=(HashMap<String, String>)getIntent().getSerializableExtra("map");
        Log.e("post_title",hashMap.get("post_title"));
        TableRow pref = (TableRow) findViewById(R.id.firstrow);
        ageRangeBar = (RangeSeekBar) findViewById(R.id.age_range_bar);
        TableRow preferences = (TableRow) findViewById(R.id.secondrowpref);
        // Keeps the latest chosen ages in min and max; the casts assume the bar is set up with
        // Integer values. If the bar is never moved, the defaults 10 and 80 are sent.
        ageRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                int a = (Integer) minValue;
                int b = (Integer) maxValue;

                min = a;
                max = b;
                Log.e("selected value", "min vaue" + a);
                Log.e("selected value", "max vaue" + b);
            }


        });

        // Opens the category picker with the current selection under "MESSAGE" and an empty
        // "CATEGORYID" list; request code 2 routes the reply to the category branch of
        // onActivityResult.
        preferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PostStoryActivity.this, PreferencesCategory.class);
                i.putStringArrayListExtra("MESSAGE", categorylist);
                i.putStringArrayListExtra("CATEGORYID", new ArrayList<String>());
                startActivityForResult(i, 2);
            }
        });
        // pref is the first row, the location row; request code 3 brings the chosen locations back
        // to onActivityResult under "SPEAKER".
        pref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PostStoryActivity.this, ChooseLocation.class);
                i.putStringArrayListExtra("SPEAKER", locationlist);
                startActivityForResult(i, 3);
            }
        });

        TextView change = (TextView) findViewById(R.id.news_title);

    }

    /**
     * Although these fields are declared after onCreate, their initialisers run while the object
     * is constructed, so min, max, gender and both lists already hold their defaults when onCreate
     * and the listeners use them.
     */
    String location = "", preferences = "", age = "", NA = "NA";
    int min= 10, max=80;
    ArrayList<String> categorylist = new ArrayList<String>();
    ArrayList<String> locationlist = new ArrayList<String>();
    /**
     * Matches button31, so a story sent without touching the gender buttons sends "All".
     */
    String gender = "All";


    /**
     * Must run before anything reads these fields: it binds the views and makes this activity the
     * click listener for the confirm button and the three gender buttons, which onClick tells
     * apart by identity.
     */
    private void findViews() {
        contentview = (LinearLayout) findViewById(R.id.contentview);
        advimage = (ImageView) findViewById(R.id.advimage);
        newsTitle = (TextView) findViewById(R.id.news_title);
        setupbtn = (Button) findViewById(R.id.confirmbtn);

        firstrow = (TableRow) findViewById(R.id.firstrow);
        locationhint = (TextView) findViewById(R.id.locationhint);
        locationdetails = (TextView) findViewById(R.id.locationdetails);


        secondrow = (TableRow) findViewById(R.id.secondrowpref);
        preferencehint=(TextView)findViewById(R.id.preferencehint);
        categorydetails = (TextView) findViewById(R.id.categorydetails);

        thirdrow = (TableRow) findViewById(R.id.thirdrow);
        agehint=(TextView)findViewById(R.id.agehint);
        ageRangeBar = (RangeSeekBar) findViewById(R.id.age_range_bar);


        fourthrow = (TableRow) findViewById(R.id.fourthrow);
        genderSelection = (RelativeLayout) findViewById(R.id.gender_selection);
        gendershint=(TextView)findViewById(R.id.gendershint);
        segmented3 = (SegmentedGroup) findViewById(R.id.segmented3);
        button31 = (RadioButton) findViewById(R.id.button31);
        button32 = (RadioButton) findViewById(R.id.button32);
        button33 = (RadioButton) findViewById(R.id.button33);


        fifthrow=(TableRow) findViewById(R.id.fifthrow);
        callhint=(TextView) findViewById(R.id.callhint);

        btnrow=(TableRow) findViewById(R.id.btnrow);

        Button cancelbtn = (Button) findViewById(R.id.cancelbtn);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        setupbtn.setOnClickListener(this);
        button31.setOnClickListener(this);
        button32.setOnClickListener(this);
        button33.setOnClickListener(this);


    }

    /**
     * Each branch replaces its list with the returned one minus duplicates, keeping first-seen
     * order, and shows it comma-joined. For example, locations ["North", "South", "North"] give
     * locationlist ["North", "South"] and the text "North,South"; an empty returned list shows
     * "All".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            locationlist = new ArrayList<String>();

            ArrayList<String> test = new ArrayList<String>();
            test = data.getStringArrayListExtra("SPEAKER");
            // The "Choose location" entry stands for no real choice: the text becomes "All" and
            // locationlist stays empty, so the next picker opens with nothing selected.
            if (test.contains("Choose location")) {
                locationdetails.setText("All");
            } else {
                String[] a = new String[test.size()];
                StringBuilder s = new StringBuilder();

                for (String value : test) {
                    if (!locationlist.contains(value)) {
                        locationlist.add(value);
                    }
                }
                if (locationlist.size() > 0) {
                    locationdetails.setText(TextUtils.join(",", locationlist));
                } else {
                    locationdetails.setText("All");
                }
            }
        } else if (requestCode == 2) {
            // The list is reset before the check, so when the "Choose location" entry comes back,
            // the category text shows that entry and categorylist is left empty for the next
            // picker launch.
            categorylist = new ArrayList<String>();
            ArrayList<String> test = new ArrayList<String>();
            test = data.getStringArrayListExtra("MESSAGE");
            if (test.contains("Choose location")) {
                categorydetails.setText("Choose location");
            } else {
                String[] a = new String[test.size()];
                StringBuilder s = new StringBuilder();

                for (String value : test) {
                    if (!categorylist.contains(value)) {
                        categorylist.add(value);
                    }
                }
                if (categorylist.size() > 0) {
                    categorydetails.setText(TextUtils.join(",", categorylist));
                } else {
                    categorydetails.setText("All");
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Because super is not called, the back key does not close this screen; the cancel button
        // does.
        new NewsDetailsPageFragment();

    }

    @Override
    public void onClick(View view) {
        if (view == setupbtn) {
            uploadnews();
        } else if (view == button31) {
            gender = "All";

        } else if (view == button32) {
            gender = "male";

        } else if (view == button33) {
            gender = "female";

        }

    }

    /**
     * The progress dialog shown here is dismissed in onUpdatehearted, whatever the reply.
     */
    public void uploadnews() {
        AppUtility.showdialog(PostStoryActivity.this);

        JSONObject pref = null;
        // Endpoints.urlactionname is static and shared with other screens (the insights screen
        // sets it to "GetUserFeeds"), so it has to be set to "addpost" here, before the task
        // starts.
        Endpoints.urlactionname = "addpost";
        try {
            pref = new JSONObject();
            // The meta values come from the displayed text, not the lists, so "All" or the
            // comma-joined names are what is sent. For example: location "North,South", category
            // "All", min_age 10, max_age 80, gender "All".
            pref.put("location", locationdetails.getText().toString());

            pref.put("category", categorydetails.getText().toString());

            pref.put("min_age", min);
            pref.put("max_age", max);

            pref.put("gender", gender);
            Log.e("test_value", pref.toString());


        } catch (Exception e) {

        }
        // pref is null only if its constructor threw; if a later put failed, the partly filled
        // object is still attached.
        if(pref!=null){
            hashMap.put("meta",pref.toString());
        }

        postStory(hashMap);
    }

    private void postStory(HashMap<String,String> params) {
        // This activity implements UpdateheartListener, so its onUpdatehearted receives the reply.
        new TaskUpdatehearted(PostStoryActivity.this, params).execute();
    }

    @Override
    public void onUpdatehearted(String reply) {
        AppUtility.dismissdialog();
        try {
            if (reply != null) {
                JSONObject response = new JSONObject(reply);
                if(response.getString("message").equalsIgnoreCase("Already posted")){
                    Toast.makeText(PostStoryActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(PostStoryActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(PostStoryActivity.this,News_Mainactivity.class);
                    i.putExtra("viewtype","unread");
                    startActivity(i);

                }





            }
        }catch (Exception e) {
            // A failed request or a reply that is not JSON with a message: the story was not posted.
            Toast.makeText(PostStoryActivity.this,"Could not post the story, please try again",Toast.LENGTH_SHORT).show();
        }

    }


}
