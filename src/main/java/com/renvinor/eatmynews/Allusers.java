/*
 * Shows suggested users in a list, lets the user narrow it by name prefix, and opens a popup per
 * user for following, blocking and related screens. Pages of users come from TaskGetSuggestedUser,
 * started by getuserlist, and arrive in onGetSuggestUser, which turns each SuggestedUser into a
 * HashMap row stored in both originalValues and searchResults. The search box filters
 * originalValues into searchResults, and scrolling to the end of an unfiltered list calls loadmore
 * for the next page. A row click copies that row's fields into activity fields, which showalert
 * reads. Follow and block actions change the row map and the local news table, then post through
 * TaskUpdatehearted, whose reply comes back in onUpdatehearted.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetallUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.SuggestedUser;
import com.renvinor.eatmynews.Task.TaskGetSuggestedUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Both implemented callbacks are how the background tasks report back: suggestion pages reach
 * onGetSuggestUser and follow or block replies reach onUpdatehearted.
 */
public class Allusers extends ListActivity implements GetallUserListener,UpdateheartListener {

    private EditText searchBox;
    TextView nodata;
    private View seprator;
    private ListView lv;
    CustomAdapter adapter;
    /**
     * Rows currently shown. Each row is a map with the keys name, key, user_post, followers_count,
     * following_count, am_following, user_profile_img and user_isblocked, filled in
     * onGetSuggestUser.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    /**
     * Every row received across all pages, only appended to; the search filter rebuilds
     * searchResults from this list.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    LayoutInflater inflater;
    ListView userListView;
    String checkselected = "selected";
    /**
     * These fields, together with result, profile_img and user_unique_id, hold the last tapped row
     * and are written by the item click listener just before showalert reads them.
     */
    String post_count_val="";
    String follower_count_val="";
    String following_count_value="";
    int amfollowing=0;
    String profileimage="";
    String profile_img="";
    AlertDialog alertDialog;
    Databasehelper myDbHelper;
    SessionManager session;
    String user_unique_id="";
    String sel="selected";
    String checkcorrect="check";
    /**
     * Set when scrolling reaches the end and cleared only when a non-empty page arrives, so
     * scrolling starts no second request while one is pending.
     */
    boolean isLoading=false;
    /**
     * Paging counter that loadmore raises by 10 before each request; the request's start_count is
     * this value minus 10.
     */
    int incrementedvalue=10;
    String result="";
    boolean popalready=false;
    int pos=-1;
    Animation animation;
    ImageLoader imageLoader;
    int lastIndexInScreen;
    private Button donebtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every thread's uncaught exceptions go to ExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        session = new SessionManager();
        // A session status of NA or 0 sends the user to verification with request code 7, handled
        // in onActivityResult; the list below is still set up either way.
        if(session.getUserDetails().getStatus().equalsIgnoreCase("NA")|| session.getUserDetails().getStatus().equalsIgnoreCase("0") ) {
            Intent i = new Intent(Allusers.this, MobileverifyActivity.class);
            startActivityForResult(i, 7);
        }

        setContentView(R.layout.search_category_single);
        findViews();
        searchBox = (EditText)findViewById(R.id.searchBox);
        userListView = (ListView)findViewById(android.R.id.list);
        userListView = (ListView)findViewById(android.R.id.list);
        nodata = (TextView)findViewById(R.id.nodata);
        searchResults = new ArrayList<HashMap<String, Object>>();
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        userListView.setAdapter(adapter);

        HashMap<String, String> params = new HashMap<String, String>();
        // The action name is a static field on Endpoints rather than a task parameter, so each
        // caller here, in loadmore and in showalert sets it immediately before starting its task.
        Endpoints.urlactionname ="GetUserSuggestions";
        String profileid=AppUtility.getuserid(getBaseContext());
        params.put("profile_id",profileid);
        // This first request carries the profile id and the search text, but no page_size or
        // start_count, unlike the requests loadmore sends.
        params.put("searchtxt",searchBox.getText().toString());
        Log.e("postdata",params.toString());

        // The loading dialog stays up until onGetSuggestUser receives a list that is not null.
        AppUtility.showdialog(Allusers.this);
        getuserlist(params);

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // showalert and its click handlers read these activity fields rather than the row,
                // so they must be copied before the popup is built.
                result = searchResults.get(position).get("name").toString();
                user_unique_id=searchResults.get(position).get("key").toString();
                post_count_val=searchResults.get(position).get("user_post").toString();
                follower_count_val=searchResults.get(position).get("followers_count").toString();
                Log.e("followers_count_val",follower_count_val);
                following_count_value=searchResults.get(position).get("following_count").toString();
                // am_following may hold a value from SuggestedUser or an Integer 1 or 0 put by the
                // popup; toString then parseInt handles both forms.
                amfollowing=Integer.parseInt(searchResults.get(position).get("am_following").toString());
                profile_img=searchResults.get(position).get("user_profile_img").toString();
                Log.e("result_value",String.valueOf(amfollowing));

                String isuserblocked=searchResults.get(position).get("user_isblocked").toString();
                showalert(view, position, isuserblocked);

            }
        });

        // Used by CustomAdapter.getView to inflate each row.
        inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        String [] players = {"India","Politics","Business","Startups","Sports","Entertainment","World","Sci-Tech","Lifestyle","Campus","Trending"};
        String [] team = {"Real Madrid" , "Barcelona" ,"Chelsea" ,"Barcelona","Chelsea","Liverpool","ManU","Barcelona","Barcelona","Chelsea","Liverpool"};
        Integer[] imageid = {
                R.drawable.india,
                R.drawable.strike,
                R.drawable.bussiness,
                R.drawable.startup,
                R.drawable.sports,
                R.drawable.entertainment,
                R.drawable.geography,
                R.drawable.greentech,
                R.drawable.hat,
                R.drawable.graduationcap,
                R.drawable.trending
        };


        originalValues = new ArrayList<HashMap<String, Object>>();
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        userListView.setAdapter(adapter);
        // Case-insensitive prefix filter over originalValues, rebuilt from scratch on every
        // change.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                searchResults.clear();

                for (int i = 0; i < originalValues.size(); i++) {

                    String userName = originalValues.get(i).get("name").toString();


                    // A query longer than the name is skipped so substring cannot go out of range.
                    // For example, "ra" matches "Rahul" because substring(0, 2) is "Ra", but does
                    // not match "Ara".
                    if (textLength <= userName.length()) {
                        //compare the String in EditText with Names in the ArrayList
                        if (searchString.equalsIgnoreCase(userName.substring(0, textLength)))
                            searchResults.add(originalValues.get(i));
                    }


                }

                userListView.setAdapter(adapter);


                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after onTextChanged. An empty query matches every name there, so when
                // the box is emptied this clear removes the full list onTextChanged just rebuilt,
                // and the list ends up empty.
                if (s.length() == 0) {
                    searchResults.clear();


                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The next page of suggestions is asked for once the last row of the unfiltered list is in
        // view; a page that comes back empty ends the paging.
        userListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with first visible row 0, 8 rows visible and 8 rows in total, 0 + 8
                // equals 8, so the next page is requested.
                lastIndexInScreen = firstVisibleItem + visibleItemCount;
                if (!isLoading && totalItemCount > 0 && lastIndexInScreen == totalItemCount && searchBox.getText().length() == 0) {
                    isLoading = true;
                    loadmore();
                }
            }
        });


    }


    /**
     * Builds the popup for the row at position. Its actions edit that row in searchResults and use
     * user_unique_id and the other fields set by the click listener.
     */
    private void showalert(View v, final int position, String isblocked) {
        // Any earlier popup is dismissed first so only one is on screen.
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        }
        myDbHelper = new Databasehelper(getBaseContext());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Inflate the dialog with custom view
        View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);

        dialogBuilder.setView(dialogView);
        // The tapped user's id is saved in the useridpref file under user_id; onBackPressed clears
        // that file.
        if(user_unique_id!=null) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Log.e("user_id_stored",user_unique_id);
            editor.putString("user_id", user_unique_id);
            editor.commit();
        }
        alertDialog = dialogBuilder.create();
        // The window animation style is set after create and before show.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        alertDialog.show();
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        TextView name = (TextView) dialogView.findViewById(R.id.name);
        final TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        final TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        final TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
        final Button follow=(Button)dialogView.findViewById(R.id.follow);
        RelativeLayout post=(RelativeLayout)dialogView.findViewById(R.id.recent);
        RelativeLayout following=(RelativeLayout)dialogView.findViewById(R.id.following);
        RelativeLayout followers=(RelativeLayout)dialogView.findViewById(R.id.followers);
        RelativeLayout lay_bac=(RelativeLayout)dialogView.findViewById(R.id.lay);
        final Button block=(Button)dialogView.findViewById(R.id.block);
        // A blocked user gets no follow button, and the block button offers Unblock.
        if(isblocked.equalsIgnoreCase("1")){
            follow.setVisibility(View.GONE);
            block.setText("Unblock");
        }
        else {
            follow.setVisibility(View.VISIBLE);
            block.setText("Block");
        }
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestedUser user = new SuggestedUser();
                // The button's own label holds the state. Block is matched ignoring case, because
                // the unblock branch writes it back as lowercase block.
                if(block.getText().toString().equalsIgnoreCase("block")){
                    follow.setVisibility(View.GONE);
                    block.setText("Unblock");
                    HashMap<String, Object> val = searchResults.get(position);
                    // An Integer goes into the row here while server rows may hold strings;
                    // getView compares through toString, so both forms render.
                    val.put("user_isblocked",1);
                    searchResults.set(position, val);
                    user.setIs_blocked("1");
                    Endpoints.urlactionname = "BlockUser";
                    // Flags every cached news item by this author. Single quotes are doubled so an
                    // id like O'Neil stays inside the SQL literal as 'O''Neil'.
                    String query="UPDATE news SET authorisblocked = 1 where authorprofileid='"+user_unique_id.replace("'", "''")+"'";
                    myDbHelper.updatedb(query);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("profile_id", AppUtility.getuserid(Allusers.this ));
                    params.put("target_user_id", user_unique_id);
                    // Block and unblock send target_user_id, while the follow button sends
                    // following_user_id; both go through the same task.
                    Updatehearted(params);
                }
                else {
                    block.setText("block");
                    HashMap<String, Object> val = searchResults.get(position);
                    val.put("user_isblocked",0);
                    searchResults.set(position, val);

                    Endpoints.urlactionname = "UnBlockUser";
                    user.setIs_blocked("0");
                    follow.setVisibility(View.VISIBLE);
                    String query="UPDATE news SET authorisblocked = 0 where authorprofileid='"+user_unique_id.replace("'", "''")+"'";
                    myDbHelper.updatedb(query);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("profile_id", AppUtility.getuserid(Allusers.this ));
                    params.put("target_user_id", user_unique_id);
                    Updatehearted(params);
                }
            }
        });


        // Each count panel dismisses the popup before opening a list screen, passing the user id
        // as the extra id.
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(Allusers.this, FollowerActivity.class);
                i.putExtra("id", user_unique_id);
                startActivity(i);
            }
        });
        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(Allusers.this, FollowingActivity.class);
                i.putExtra("id",user_unique_id);
                startActivity(i);
            }
        });
        // The posts panel opens its screen without passing the user id.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i=new Intent(Allusers.this,Tab_Post_fragment.class);
                startActivity(i);
            }
        });


        myDbHelper = new Databasehelper(getBaseContext());
        // Profile images are loaded as the popup background through VolleySingleton; a null or
        // empty path shows the place_image drawable instead.
        if(profile_img!=null){
            if(profile_img.equalsIgnoreCase(""))
                lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
            else{
                VolleySingleton.getInstance().loadBackground(profile_img, lay_bac);

            }
        }
        else
            lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
        // The starting label comes from the tapped row's am_following; the click handler below
        // reads this label back to decide which action to send.
        if(amfollowing==1){
            follow.setText("FOLLOWING");
        }
        else
            follow.setText("FOLLOW");
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuggestedUser user = new SuggestedUser();
                // Trim and case-insensitive comparison mean any label other than FOLLOW counts as
                // following, and a click on it unfollows.
                if(follow.getText().toString().trim().equalsIgnoreCase("follow")){
                    Endpoints.urlactionname = "FollowUser";
                    follow.setText("FOLLOWING");
                    HashMap<String, Object> val = searchResults.get(position);
                    val.put("am_following",1);
                    searchResults.set(position, val);
                    user.setAm_following(1);
                    // Marks every cached news item by this author as followed, with quotes escaped
                    // as in the block queries.
                    String query="UPDATE news SET isfollowing=1 where authorprofileid='"+user_unique_id.replace("'", "''")+"'";
                    myDbHelper = new Databasehelper(getBaseContext());
                    myDbHelper.updatedb(query);
                }
                else {
                    Endpoints.urlactionname = "unFollowUser";
                    follow.setText("FOLLOW");
                    HashMap<String, Object> val = searchResults.get(position);
                    val.put("am_following",0);
                    String query="UPDATE news SET isfollowing=0 where authorprofileid='"+user_unique_id.replace("'", "''")+"'";
                    myDbHelper = new Databasehelper(getBaseContext());
                    myDbHelper.updatedb(query);
                    searchResults.set(position, val);
                }
                // Both branches share one request; only the action name set above differs.
                HashMap<String, String> params = new HashMap<>();
                params.put("profile_id", AppUtility.getuserid(Allusers.this.getBaseContext() ));
                params.put("following_user_id", user_unique_id);
                Updatehearted(params);
            }
        });
        // An empty field is shown as NA rather than left blank.
        if(result.equals(""))
            name.setText("NA");
        else
            name.setText(result);
        if(post_count_val.equals(""))
            recent_no.setText("NA");
        else
            recent_no.setText(post_count_val);
        if(follower_count_val.equals(""))
            followers_no.setText("NA");
        else
            followers_no.setText(follower_count_val);
        if(following_count_value.equals(""))
            following_no.setText("NA");
        else
            following_no.setText(following_count_value);
        // Refreshes rows so that list labels match any row edits.
        adapter.notifyDataSetChanged();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row label is refreshed again on close, so a follow or block done in the
                // popup shows up in the list.
                adapter.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Starts TaskUpdatehearted with the parameters. The action must already be set on Endpoints,
     * and the reply arrives in onUpdatehearted.
     */
    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();

    }

    @Override
    public void onUpdatehearted(String response) {
        // The reply text is not read; the list is only redrawn from the row maps already changed
        // by the popup.
        adapter.notifyDataSetChanged();

    }

    /**
     * Example: the first call raises incrementedvalue from 10 to 20 and sends start_count 10, and
     * the second raises it to 30 and sends start_count 20, always with page_size 10.
     */
    private  void loadmore(){
        // update incremented value
        incrementedvalue+=10;
        int reduced_start_count=incrementedvalue-10;
        System.out.print(reduced_start_count);

        HashMap<String, String> params = new HashMap<String, String>();
        Endpoints.urlactionname ="GetUserSuggestions";
        params.put("profile_id",AppUtility.getuserid(getBaseContext()));
        params.put("page_size","10");
        params.put("start_count", String.valueOf(reduced_start_count));
        getuserlist(params);
    }

    /**
     * Code 7 returns from verification: on status code 1, new users go to login with code 8 and
     * others to the main screen. Code 8 always goes to the main screen. resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==7){
            if( AppUtility.statuscode(Allusers.this.getApplication()).equalsIgnoreCase("1")) {
                SessionManager session = new SessionManager();
                if(session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")){

                    Intent i=new Intent(Allusers.this,LoginActivity.class);
                    startActivityForResult(i,8);
                }
                else{
                    Intent i = new Intent(Allusers.this, News_Mainactivity.class);
                    startActivity(i);}
            }
        }
        else if(requestCode ==8){
            Intent i = new Intent(Allusers.this, News_Mainactivity.class);
            startActivity(i);

        }
    }
    /**
     * super is not called, so back starts the main screen with type reset instead of finishing
     * here, and the stored user_id is cleared.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(Allusers.this, News_Mainactivity.class);
        i.putExtra("type", "reset");
        startActivity(i);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

    }

    private void findViews() {
        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);
    }

    /**
     * Row adapter for the user maps; getView reads each row from the activity's searchResults by
     * position.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>>{
        Context ctx;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> Strings) {

            super(context, textViewResourceId,Strings);
            ctx=context;


        }




        ViewHolder viewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A fresh row view is inflated on every call and convertView is not reused; the
            // ViewHolder only collects the row's views.
            view = inflater.inflate(R.layout.allusers_list_item, null);
            viewHolder=new ViewHolder();
            viewHolder.profileimg = (CircleImageView) view.findViewById(R.id.profileimg);
            viewHolder.name = (TextView) view.findViewById(R.id.product_name);
            viewHolder.isfollowing =(TextView)view.findViewById(R.id.isfollowing);
            view.setTag(viewHolder);
            viewHolder = (ViewHolder) view.getTag();

            if(searchResults.get(position).get("name").toString() != null)
                viewHolder.name.setText(searchResults.get(position).get("name").toString());
            else
                viewHolder.name.setText("NA");

            // Blocked takes precedence; otherwise an am_following of "0" shows FOLLOW and any
            // other value shows FOLLOWING.
            if(searchResults.get(position).get("user_isblocked").toString().equalsIgnoreCase("1"))
                viewHolder.isfollowing.setText("BLOCKED");
            else if(searchResults.get(position).get("am_following").toString().equals("0"))
                viewHolder.isfollowing.setText("FOLLOW");
            else
                viewHolder.isfollowing.setText("FOLLOWING");

            // Stored in an activity field that each getView call overwrites with the latest row's
            // image path.
            profileimage=searchResults.get(position).get("user_profile_img").toString();
            Log.e("testing",profileimage+"pos"+position);
            // fit() scales the image to the view's size. The placeholder is shown until the image
            // loads, and stays for a user with no image (Picasso takes null, not an empty path).
            Picasso.with(getContext()).load(profileimage.equals("") ? null : profileimage).fit().placeholder(R.drawable.userfilled).into(viewHolder.profileimg);

            return view;
        }

        private class ViewHolder {
            private CircleImageView profileimg;
            TextView team,name,isfollowing;

        }

    }

    /**
     * Starts TaskGetSuggestedUser; the result arrives in onGetSuggestUser.
     */
    private void getuserlist(HashMap<String, String> params) {
        new TaskGetSuggestedUser(Allusers.this,params).execute();
    }

    /**
     * A null list leaves the loading dialog up and changes nothing. An empty list only dismisses
     * the dialog, and isLoading stays set.
     */
    @Override
    public void onGetSuggestUser(ArrayList<SuggestedUser> listsuggesteduser) {
        if(listsuggesteduser!=null) {


            if (listsuggesteduser.size()==0) {
                AppUtility.dismissdialog();

            } else if(listsuggesteduser!=null&&listsuggesteduser.size()!=0) {
                AppUtility.dismissdialog();
                    for (int i = 0; i < listsuggesteduser.size(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        SuggestedUser data = new SuggestedUser();
                        SuggestedUser user = listsuggesteduser.get(i);
                        Log.e("profileimg", user.getProfile_img());

                        temp.put("name", user.getNicename());
                        temp.put("user_post", user.getPosted_feeds());
                        temp.put("followers_count", user.getFollowers_count());
                        temp.put("following_count", user.getFollowing_count());
                        temp.put("key", user.getUser_unique_id());
                        temp.put("am_following", user.getAm_following());
                        temp.put("user_profile_img", user.getProfile_img());
                        temp.put("user_isblocked", user.getIs_blocked());
                        // The same map instance goes into both lists, so edits made through
                        // searchResults in the popup are also seen by the filter's source list.
                        originalValues.add(temp);
                        searchResults.add(temp);

                    }

                // A new adapter is bound over searchResults after each page, and only then is
                // scroll paging re-enabled.
                adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
                userListView.setAdapter(adapter);
                isLoading = false;

            }
        }
    }

    public interface setheadername{
        void headername();
    }

    /**
     * Opens an HTTP connection to src and decodes the response body into a Bitmap. It returns null
     * when an IOException is caught or when the data cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap=null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }
}
