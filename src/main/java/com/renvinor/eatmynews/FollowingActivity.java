/*
 * Shows a searchable list of followers for the profile id passed as the "id" extra or, when that
 * is missing or empty, for the signed-in user. onCreate sets the endpoint action and starts
 * TaskGetFollowers, and onGetFollowers turns each Follower into a HashMap row. Each row goes into
 * both originalValues and searchResults, and CustomAdapter draws searchResults. Typing in the
 * search box refilters searchResults from originalValues by name prefix. Tapping a row copies its
 * values into activity fields, and showalert reads those fields to fill a stats dialog; it also
 * saves the tapped user's key to the "useridpref" preferences, which onBackPressed may clear.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetFollowersListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.Task.TaskGetFollowers;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowingActivity extends ListActivity implements GetFollowersListener, UpdateheartListener {
    CustomAdapter adapter;
    String checkselected = "selected";
    /**
     * post_count_val, follower_count_val and following_count_value start as "", and showalert
     * displays an empty value as "NA".
     */
    String post_count_val = "";
    String follower_count_val = "";
    String following_count_value = "";
    int amfollowing = 0;
    String profileimage = "";
    AlertDialog alertDialog;
    String profile_img = "";
    String following = "";
    String user_unique_id = "";
    LayoutInflater inflater;
    /**
     * profileid starts as "NA", and onCreate overwrites it only when the intent has extras, so
     * onBackPressed treats a launch with no extras as one that has an id.
     */
    String profileid = "NA";
    String sel = "selected";
    String checkcorrect = "check";
    Databasehelper myDbHelper;
    ListView userListView;
    int lastIndexInScreen;
    private EditText searchBox;
    private View seprator;
    /**
     * searchResults is the filtered list that rows and taps index into; originalValues keeps every
     * loaded row so each keystroke can rebuild the filter from scratch. Both lists hold the same
     * map objects.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    ArrayList<HashMap<String, Object>> originalValues;
    boolean isLoading = false;
    int incrementedvalue = 10;
    String result="";
    Animation animation ;
    private ListView lv;
    private Button donebtn;
    TextView nodata;
    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that, from here on, an uncaught exception on any thread of the
        // process goes to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        session = new SessionManager();
        setContentView(R.layout.search_category_single);
        MyApplication.getInstance().trackScreenView("Following Screen");
        // findViews must run before the data callback, because onGetFollowers enables or disables
        // the searchBox field it assigns; the local searchBox below is the same view, used by the
        // text watcher.
        findViews();
        final EditText searchBox = (EditText) findViewById(R.id.searchBox);
        userListView = (ListView)findViewById(android.R.id.list);
        nodata = (TextView)findViewById(R.id.nodata) ;
        searchResults = new ArrayList<HashMap<String, Object>>();
        // This first adapter is tied to the list created just above; onGetFollowers later replaces
        // it with one over whatever list searchResults holds by then.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        userListView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An extra with a missing or empty "id" falls back to the signed-in user's id; the
            // local profileid declared in that branch leaves the field null or empty, and
            // onBackPressed later reads it.
            profileid = extras.getString("id");
            if (TextUtils.isEmpty(profileid)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // urlactionname is a static on Endpoints shared by all its users, and each
                    // branch sets it right before calling getfollowers.
                    Endpoints.urlactionname = "GetMyFollowers";
                String profileid = AppUtility.getuserid(getBaseContext());
                    params.put("profile_id", profileid);
                    Log.e("postdata",params.toString());
                // The progress dialog opened here is dismissed in onGetFollowers only when a
                // non-null list arrives.
                AppUtility.showdialog(FollowingActivity.this);
                    getfollowers(params);
            }else{
                HashMap<String, String> params = new HashMap<String, String>();
                Endpoints.urlactionname = "GetMyFollowers";
                Log.e("checkupdateverfollowers",profileid);
                params.put("profile_id", profileid);
                AppUtility.showdialog(FollowingActivity.this);
                getfollowers(params);

            }
        }else{
                // With no extras at all the signed-in user's followers are loaded, and the
                // profileid field keeps "NA".
                HashMap<String, String> params = new HashMap<String, String>();
                Endpoints.urlactionname = "GetMyFollowers";
                String profileid = AppUtility.getuserid(getBaseContext());
                params.put("profile_id", profileid);
            Log.e("postdata",params.toString());
                AppUtility.showdialog(FollowingActivity.this);
                getfollowers(params);

        }

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, final long id) {
                    // Copies the tapped row into fields that showalert reads. A null name shows
                    // as "NA"; any other key that is null keeps the value from the previous tap.
                    if (searchResults != null && searchResults.get(position) != null) {
                        if (searchResults.get(position).get("name") != null) {
                            result = searchResults.get(position).get("name").toString();
                        } else {
                            result = "";
                        }
                        if (searchResults.get(position).get("key") != null) {
                            user_unique_id = searchResults.get(position).get("key").toString();
                        }

                        if (searchResults.get(position).get("user_post") != null) {
                            post_count_val = searchResults.get(position).get("user_post").toString();
                        }
                        if (searchResults.get(position).get("followers_count") != null) {
                            follower_count_val = searchResults.get(position).get("followers_count").toString();
                        }

                        if (searchResults.get(position).get("following_count") != null) {
                            following_count_value = searchResults.get(position).get("following_count").toString();
                        }
                        if (searchResults.get(position).get("am_following") != null) {
                            // am_following is parsed as an int, so a value that is not a number
                            // throws NumberFormatException here.
                            amfollowing = Integer.parseInt(searchResults.get(position).get("am_following").toString());
                        }
                        if (searchResults.get(position).get("user_profile_img") != null) {
                            profile_img = searchResults.get(position).get("user_profile_img").toString();
                        }
                        if (searchResults.get(position).get("following") != null) {
                            following = searchResults.get(position).get("following").toString();
                        }
                    }
                    showalert(view,position);
            }
        });
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] countries_name = {"India", "Politics", "Business", "Startups", "Sports", "Entertainment", "World", "Sci-Tech", "Lifestyle", "Campus", "Trending"};
        String[] countries_desc = {"Real Madrid", "Barcelona", "Chelsea", "Barcelona", "Chelsea", "Liverpool", "ManU", "Barcelona", "Barcelona", "Chelsea", "Liverpool"};
        Integer[] flag_icon = {R.drawable.india, R.drawable.strike, R.drawable.bussiness, R.drawable.startup, R.drawable.sports, R.drawable.entertainment, R.drawable.geography, R.drawable.greentech, R.drawable.hat, R.drawable.graduationcap, R.drawable.trending};
        originalValues = new ArrayList<HashMap<String, Object>>();


        // From here the field names a new list copied from the still empty originalValues, while
        // the adapter keeps the list from the start of onCreate; onGetFollowers rebinds the list
        // view to an adapter over this new list.
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        userListView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //get the text in the EditText

                final String searchString = searchBox.getText().toString();
                int textLength = searchString.length();

                //clear the initial data set
                searchResults.clear();

                for (int i = 0; i < originalValues.size(); i++) {
                    // A row whose "name" is null is matched as the "NA" it shows.
                    Object name = originalValues.get(i).get("name");
                    String userName = name != null ? name.toString() : "NA";
                    // The match is a case-insensitive prefix: typing "ra" keeps "Rahul" because
                    // its substring "Ra" matches. A name shorter than the query, such as "Al" for
                    // "ali", is skipped by this length test before substring could throw. An empty
                    // query has length 0, so every row matches and the full list comes back.
                    if (textLength <= userName.length()) {
                        //compare the String in EditText with Names in the ArrayList
                        if (searchString.equalsIgnoreCase(userName.substring(0, textLength)))
                            searchResults.add(originalValues.get(i));
                    }
                }

                // This redraws the adapter set by onGetFollowers, whose list is this same
                // searchResults object.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Passes this activity, which implements GetFollowersListener, to the task together with the
     * request parameters.
     */
    private void getfollowers(HashMap<String, String> params) {
        new TaskGetFollowers(this, params).execute();
    }

    @Override
    public void onGetFollowers(ArrayList<Follower> followers) {
        // A null list leaves the screen as it is, including the progress dialog; an empty one
        // shows the nodata message and disables searching.
        if (followers != null) {
            if(followers.size() == 0){
                AppUtility.dismissdialog();
                nodata.setVisibility(View.VISIBLE);
                nodata.setText("Keep posting news \n to have people read from you");
                nodata.setGravity(Gravity.CENTER_HORIZONTAL);
                searchBox.setEnabled(false);

            }else {
                nodata.setVisibility(View.GONE);
                searchBox.setEnabled(true);
                AppUtility.dismissdialog();
                // Rows are appended rather than replacing earlier ones, and the same map goes into
                // both lists so filtering can rebuild searchResults from originalValues.
                for (int i = 0; i < followers.size(); i++) {
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    final Follower currentcategory = new Follower();
                    final Follower datta = followers.get(i);
                    temp.put("name", datta.getNicename());
                    temp.put("user_post", datta.getPosted_feeds());
                    temp.put("followers_count", datta.getFollowers_count());
                    temp.put("following_count", datta.getFollowing_count());
                    temp.put("key", datta.getUser_unique_id());
                    temp.put("am_following", datta.getAm_following());
                    temp.put("user_profile_img", datta.getProfile_img());
                    temp.put("following", datta.getFollowing());
                    originalValues.add(temp);
                    searchResults.add(temp);
                }
                // A new adapter is built over the current searchResults object, which is the one
                // the text watcher clears and refills.
                adapter = new CustomAdapter(FollowingActivity.this, R.layout.list_item, searchResults);
                userListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Draws each row from the activity's searchResults field by position rather than through
     * getItem. That field and this adapter's list must therefore be the same object for the row
     * count and the rows to agree.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        ViewHolder viewHolder;
        Context ctx;

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {

            super(context, textViewResourceId, Strings);
            ctx = context;
        }
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new row view is inflated on every call and convertView is ignored, so no row view
            // is reused.
            View view = inflater.inflate(R.layout.follower_row_item, null);
            viewHolder = new ViewHolder();
            viewHolder.profileimg = (CircleImageView)view.findViewById(R.id.profileimg);
            viewHolder.name = (TextView) view.findViewById(R.id.product_name);
            view.setTag(viewHolder);
            viewHolder = (ViewHolder) view.getTag();
            if (searchResults.get(position).get("name") != null) {
                if (searchResults.get(position).get("name").toString() != null) {
                    viewHolder.name.setText(searchResults.get(position).get("name").toString());
                }
            } else {
                viewHolder.name.setText("NA");

            }
            // profileimage is an activity field that each row reuses as a scratch value, and a
            // null URL becomes "". Both branches below make the same call, and loadImages skips
            // only the exact string "NA".
            if (searchResults.get(position).get("user_profile_img") != null) {
                profileimage = searchResults.get(position).get("user_profile_img").toString();
            }else{
                profileimage = "";
            }
            if (profileimage.equalsIgnoreCase("")) {
                loadImages(profileimage, viewHolder.profileimg);
            }else {
                loadImages(profileimage, viewHolder.profileimg);
            }
            return view;
        }
        private class ViewHolder {

            private CircleImageView profileimg;
            TextView name;
            TextView team;
        }

    }
    /**
     * Builds the stats dialog from the fields the click listener has just set, so it must run
     * after them; v supplies only the dialog's context, and position is not read.
     */
    private void showalert(final View v,final int position){
        // Any open dialog is closed first so only one stays on screen when rows are tapped one
        // after another.
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);
        dialogBuilder.setView(dialogView);
        // The tapped user's key is saved under "user_id" in "useridpref", and commit writes it
        // synchronously before the dialog opens. onBackPressed clears this file when the "id"
        // extra was missing or empty.
        if (user_unique_id != null) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_id", user_unique_id);
            editor.commit();
        }
        alertDialog = dialogBuilder.create();
        // The animation style is set on the window before show so that it applies when the dialog
        // appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        // Views are looked up in the inflated dialogView, which still works after show because the
        // dialog displays that same view.
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        TextView name = (TextView) dialogView.findViewById(R.id.name);
        TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
        Button follow = (Button) dialogView.findViewById(R.id.follow);
        RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);
        RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);
        RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);
        Button block = (Button)dialogView.findViewById(R.id.block);

        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        block.setVisibility(View.GONE);
        follow.setVisibility(View.GONE);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(FollowingActivity.this, Tab_Post_fragment.class);
                startActivity(i);
            }
        });
        myDbHelper = new Databasehelper(getBaseContext());
        // A null or empty image URL uses the place_image drawable; anything else, "NA" included,
        // is given to VolleySingleton.loadBackground.
        if(profile_img != null) {
            if (profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.place_image));
            } else {

                VolleySingleton.getInstance().loadBackground(profile_img, lay_bac);
            }
        }else{
            lay_bac.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.place_image));
        }

        // Each empty field is shown as "NA"; a null row name was already turned into "" by the
        // click listener, so it also lands here as "NA".
        if(result.equals("")){
            name.setText("NA");
        }else{
            name.setText(result);
        }
        if(post_count_val.equals("")){
            recent_no.setText("NA");
        }else{
            recent_no.setText(post_count_val);
        }
        if(follower_count_val.equals("")){
            followers_no.setText("NA");
        }else{
            followers_no.setText(follower_count_val);
        }
        if(following_count_value.equals("")){
            following_no.setText("NA");
        }else{
            following_no.setText(following_count_value);
        }


        adapter.notifyDataSetChanged();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });


    }

    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }
    @Override
    public void onUpdatehearted(String response) {

    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 7 is handled. When statuscode reports "1" and the session user is
        // marked new with "1", LoginActivity is started for request code 8, which this method does
        // not handle.
        if (requestCode == 7) {
            if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                SessionManager session = new SessionManager();
                String name = session.getUserDetails().getIs_new_user();
                if (name.equalsIgnoreCase("1")) {

                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 8);
                }
            }
        }
    }




    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            profileid = extras.getString("id");
        }
        // profileid is read again from the extras, and a non-empty id means a normal back. With no
        // extras it stays "NA" from onCreate, so back is normal too. Extras with an empty or
        // missing id open ProfileviewActivity and wipe "useridpref", and this activity is not
        // finished here.
        if (!TextUtils.isEmpty(profileid)) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(FollowingActivity.this, ProfileviewActivity.class);
            startActivity(i);
            SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
    }
    /**
     * Sets the searchBox field that onGetFollowers enables or disables, so it must run before that
     * callback.
     */
    private void findViews() {

        searchBox = (EditText) findViewById(R.id.searchBox);

        seprator = (View) findViewById(R.id.seprator);

    }


    /**
     * Loads the URL through Volley's shared ImageLoader unless it is exactly "NA". Volley may call
     * onResponse at once with a null bitmap before the download finishes, which clears the image
     * until the real one arrives. Errors are ignored and leave the view as it is.
     */
    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {

        if(!urlThumbnail.equals("NA")){

            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {


                    profileimage.setImageBitmap(response.getBitmap());


                }


                @Override
                public void onErrorResponse(VolleyError error) {


                }
            });
        }
    }


}
