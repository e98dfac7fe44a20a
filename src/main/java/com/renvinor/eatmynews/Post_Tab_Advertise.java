/*
 * Shows the signed-in user's posts as a list of title, date, view count and visit count. onCreate
 * first sends unverified users to MobileverifyActivity, then builds the toolbar screen and
 * requests the posts with TaskGetUserFeeds. onGetNews turns each Newsobj into a row map stored in
 * originalValues and searchResults, and CustomAdapter draws rows from searchResults.
 * onActivityResult continues the verification flow to LoginActivity or the main feed, and both the
 * back key and the toolbar arrow open News_Mainactivity.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Task.TaskGetUserFeeds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Post_Tab_Advertise extends AppCompatActivity implements GetNewsListener {
    private TextView newsTitle;
    private ImageView closebtn;

    ListView list;
    TextView nodata;
    LayoutInflater inflater;
    Toolbar toolbar;
    private ArrayList<String> optionslist;
    ListView postListView;
    CustomAdapter adapter;
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    private ListView storiesList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        SessionManager session=new SessionManager();
        // A status of "NA" or "0", in any letter case, launches mobile verification with request
        // code 7; the rest of onCreate still runs, so this screen loads underneath.
        if(session.getUserDetails().getStatus().equalsIgnoreCase("NA")||session.getUserDetails().getStatus().equalsIgnoreCase("0")){
            Intent i = new Intent(Post_Tab_Advertise.this, MobileverifyActivity.class);
            startActivityForResult(i, 7);
        }
        setContentView(R.layout.activity_tab__post_fragment);

        TextView title = (TextView) findViewById(R.id.title);
        nodata = (TextView) findViewById(R.id.nodata);
        title.setText("Insights");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is emptied; the heading comes from the title text view set above.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Post_Tab_Advertise.this, News_Mainactivity.class);

                startActivity(i);
            }
        });

        postListView = (ListView) findViewById(android.R.id.list);
        // Endpoints.urlactionname is shared static state, which the story screen also sets to
        // "addpost", so it must be set just before this request starts.
        Endpoints.urlactionname = "GetUserFeeds";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("profile_id", AppUtility.getuserid(Post_Tab_Advertise.this));
        params.put("post_type", "2");
        // onGetNews dismisses this dialog once a non-null list arrives.
        AppUtility.showdialog(Post_Tab_Advertise.this);
        getuserposts(params);


        inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.originalValues = new ArrayList<>();


        // searchResults is a separate list from originalValues, so onGetNews adds each row to
        // both; the adapter is backed by searchResults.
        this.searchResults = new ArrayList<>(this.originalValues);

    }


    private void getuserposts(HashMap<String, String> params) {
        new TaskGetUserFeeds(Post_Tab_Advertise.this, params).execute();
    }

    @Override
    public void onGetNews(ArrayList<Newsobj> posts) {
        Log.e("response", "" + (posts != null ? posts.size() : 0));


        // A null list changes nothing on screen; an empty one hides the list and shows the nodata
        // text.
        if (posts != null) {
            if (posts.size() == 0) {
                AppUtility.dismissdialog();
                postListView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            } else {
                postListView.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                AppUtility.dismissdialog();
                // Each post becomes one row map with the keys that getView reads. For example, a
                // post titled "Budget talks" with a view count of 12 and a visit count of 3 shows
                // those three values as text.
                for (int i = 0; i < posts.size(); i++) {
                    HashMap<String, Object> temp = new HashMap<>();
                    Newsobj currentpost = new Newsobj();
                    currentpost = posts.get(i);

                    temp.put("title", currentpost.getPost_title());
                    // "desc" holds the post's GMT date string, which getView parses as yyyy/MM/dd
                    // HH:mm.
                    temp.put("desc", currentpost.getPost_date_gmt());
                    temp.put("category", currentpost.getEmn_mas_post_type_id());
                    temp.put("view_count", currentpost.getViews_count());
                    temp.put("visit_count", currentpost.visit_count);
                    originalValues.add(temp);
                    searchResults.add(temp);
                }


                // Rows are appended to the existing lists and a new adapter is made on each
                // callback, so a second delivery shows the earlier rows followed by the new ones.
                adapter = new CustomAdapter(Post_Tab_Advertise.this, R.layout.list_item, this.searchResults);

                postListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                AppUtility.dismissdialog();

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {

            // The flow goes on only when AppUtility.statuscode returns "1": a new user
            // (getIs_new_user "1") goes to LoginActivity with request code 8, and anyone else goes
            // to the main feed. Any other status leaves the user here.
            if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                SessionManager session = new SessionManager();
                if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
                    Intent i = new Intent(Post_Tab_Advertise.this, LoginActivity.class);
                    startActivityForResult(i, 8);
                } else {
                    Intent i = new Intent(Post_Tab_Advertise.this, News_Mainactivity.class);

                    startActivity(i);
                }
            }
        } else if (requestCode == 8) {
            // Returning from login with code 8 always opens the main feed.
            Intent i = new Intent(Post_Tab_Advertise.this, News_Mainactivity.class);
            startActivity(i);
        }
    }

    /**
     * Shows the adstat layout in a dialog; the adapter must already exist, because the cancel icon
     * refreshes it before closing the dialog.
     */
    private void showalert(View v) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.adstat, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Reads rows straight from the outer searchResults; the same list is passed to super, so
     * positions and counts agree. Rows are inflated from adstories, not from the resource id given
     * to the constructor.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {


        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);
        }

        private class ViewHolder {
            TextView titile, desc, viewcount, category, downloadcount;
        }

        /**
         * One holder field is reused across calls; getView sets it from the new or recycled row
         * before using it.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are inflated and looked up once per row view and cached in its tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adstories, null);
                viewHolder = new ViewHolder();
                viewHolder.titile = (TextView) convertView.findViewById(R.id.news_headline);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.news_date_desc);
                viewHolder.viewcount = (TextView) convertView.findViewById(R.id.view_count);
                viewHolder.downloadcount = (TextView) convertView.findViewById(R.id.downloadcount);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // toString is called on each value, so every row needs these keys, which onGetNews
            // puts in.
            viewHolder.titile.setText(searchResults.get(position).get("title").toString());
            viewHolder.viewcount.setText(searchResults.get(position).get("view_count").toString());
            viewHolder.downloadcount.setText(searchResults.get(position).get("visit_count").toString());

            // A string that does not match yyyy/MM/dd HH:mm throws ParseException, which is caught
            // and leaves the date text unchanged; a string that parses is reformatted by
            // AppUtility.getformateddate.
            SimpleDateFormat form = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date convertedCurrentDate;
            try {
                convertedCurrentDate = form.parse(searchResults.get(position).get("desc").toString());
                String formmated_date = AppUtility.getformateddate(convertedCurrentDate);
                viewHolder.desc.setText(formmated_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main feed and does not finish; since super is not called, this activity stays
        // in the back stack.
        Intent intent = new Intent(this, News_Mainactivity.class);
        startActivity(intent);
    }
}
