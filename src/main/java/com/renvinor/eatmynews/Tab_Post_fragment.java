/*
 * Lists the user's own posts under the title My Posts and opens a tapped post in NewsActivity.
 * onCreate picks a profile id, sets the static Endpoints.urlactionname to GetUserFeeds, shows a
 * progress dialog and starts TaskGetUserFeeds. The task reports back through onGetNews, because
 * this activity implements GetNewsListener. onGetNews flattens each Newsobj into a HashMap,
 * appends it to originalValues and searchResults, and binds CustomAdapter over searchResults. A
 * row tap copies that map into public static fields and starts NewsActivity with no extras.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Task.TaskGetUserFeeds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Tab_Post_fragment extends AppCompatActivity implements GetNewsListener {
     Toolbar toolbar;
    CustomAdapter adapter;
    ListView list;
    TextView nodata;
    private TextView newsTitle;
    private ImageView   closebtn;
    /**
     * Public static holders filled from the tapped row in the item click listener. They keep the
     * last tapped post until the next tap overwrites them, and every instance of this class shares
     * them.
     */
    public static String posttitle, postdesc, catname, catcolorcode, ishearted, thumbnail_url, mime_url, mime_type, post_type_id, author_id, post_unique_id, post_source_link_name, authorimage, authorname, createdat, post_following, post_source_link_feed_url;
    public static Newsobj newsobj;
    private ListView storiesList;
    private ArrayList<String> optionslist;
    /**
     * originalValues and searchResults receive the same map objects in the same order;
     * CustomAdapter and the click listener index searchResults by list position.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    ListView postListView;
    Newsobj currentnews;
    /**
     * Assigned by CustomAdapter.getView each time it inflates a new row.
     */
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_tab__post_fragment);
         toolbar = (Toolbar) findViewById(R.id.toolbar);
         nodata = (TextView) findViewById(R.id.nodata);
        TextView headername=(TextView)findViewById(R.id.title);
        headername.setText("My Posts");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        currentnews = new Newsobj();
        // android.R.id.list means activity_tab__post_fragment must contain a ListView with that
        // framework id; otherwise findViewById returns null.
        postListView = (ListView)findViewById(android.R.id.list);
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly to searchResults because the adapter is built on that
                // same list. Every key read here must hold a non-null value, since toString() is
                // called on each one; onGetNews supplies the NA fallback only for thumbnail.
                posttitle=searchResults.get(position).get("title").toString();
                postdesc=searchResults.get(position).get("news_description").toString();
                catname=searchResults.get(position).get("catname").toString();
                catcolorcode=searchResults.get(position).get("catcolorcode").toString();
                thumbnail_url=searchResults.get(position).get("thumbnail").toString();
                newsobj=(Newsobj)searchResults.get(position).get("newsobj");
                mime_url=searchResults.get(position).get("mime_url").toString();
                ishearted=searchResults.get(position).get("ishearted").toString();
                mime_type=searchResults.get(position).get("mime_type").toString();
                post_type_id=searchResults.get(position).get("post_type_id").toString();
                post_unique_id=searchResults.get(position).get("post_unique_id").toString();
                author_id=searchResults.get(position).get("author_unique_id").toString();
                post_source_link_name=searchResults.get(position).get("post_source_link_name").toString();
                authorimage=searchResults.get(position).get("authorimage").toString();
                authorname=searchResults.get(position).get("authorname").toString();
                createdat=searchResults.get(position).get("createdate").toString();
                post_following=searchResults.get(position).get("post_following").toString();
                // The key is spelled getPost_source_link_feed_url to match the put in onGetNews;
                // renaming one without the other makes get return null.
                post_source_link_feed_url=searchResults.get(position).get("getPost_source_link_feed_url").toString();
                Log.e("test1", post_source_link_name);
                Log.e("test2", post_source_link_feed_url);

                // No extras are put on this intent; the tapped post is left only in the static
                // fields set above.
                Intent i=new Intent(Tab_Post_fragment.this,NewsActivity.class);

                startActivity(i);
            }
        });
        // Mode 0 is Context.MODE_PRIVATE. A missing user_id yields the default "", which selects
        // the AppUtility.getuserid fallback.
        SharedPreferences pref = getSharedPreferences("useridpref", 0);
        pref.edit();
        String user_unique_id=pref.getString("user_id","");
        // Both branches send the same request, with profile_id and post_type 1. They differ only
        // in where profile_id comes from: the stored user_id when present, otherwise
        // AppUtility.getuserid.
        if(user_unique_id.equalsIgnoreCase("")) {
            Log.e("apputil_value",AppUtility.getuserid(this));
            // Set immediately before the task is built; being static, it holds whatever value was
            // set last.
            Endpoints.urlactionname = "GetUserFeeds";
            HashMap<String, String> params = new HashMap<>();
            params.put("profile_id", AppUtility.getuserid(this));
            params.put("post_type", "1");
            AppUtility.showdialog(this);
            getuserfeeds(params);
        }
        else{
            Log.e("userunique_id",user_unique_id);
            Endpoints.urlactionname = "GetUserFeeds";
            HashMap<String, String> params = new HashMap<>();
            params.put("profile_id", user_unique_id);
            params.put("post_type", "1");
            AppUtility.showdialog(this);
            getuserfeeds(params);
        }
        // The lists are created after the task starts; onGetNews appends to them, so they must
        // exist before that callback runs.
        originalValues = new ArrayList<>();
        searchResults = new ArrayList<>(originalValues);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getuserfeeds(HashMap<String, String> params) {
        new TaskGetUserFeeds(Tab_Post_fragment.this, params).execute();
    }

    @Override
    public void onGetNews(ArrayList<Newsobj> newsList) {
        // A null list leaves the screen and the progress dialog as they are. An empty list
        // dismisses the dialog, hides the ListView and shows the nodata text.
        if (newsList != null) {
            if (newsList.size() == 0) {
                AppUtility.dismissdialog();
                postListView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
            else {
                AppUtility.dismissdialog();
                // Each call appends to both lists without clearing them, so a second callback
                // would add its posts after the first batch.
                for (int i = 0; i < newsList.size(); i++) {

                    HashMap<String, Object> temp = new HashMap<>();
                    Newsobj currentnews = new Newsobj();
                    currentnews = newsList.get(i);
                    // Several keys hold the same value under two names, such as catname and
                    // category_name, or mime_url, image and getpost_mime_url. getView reads title,
                    // image, desc (the modified date) and category (the post type id); the click
                    // listener reads the rest.
                    temp.put("title", currentnews.getPost_title());
                    temp.put("news_description", currentnews.getPost_excerpt());
                    temp.put("author_unique_id", currentnews.getPost_author_unique_id());
                    temp.put("category_name", currentnews.getPost_category_name());
                    temp.put("category_color_code", currentnews.getPost_category_color_code());
                    temp.put("getpost_ishearted", currentnews.getPost_ishearted());
                    temp.put("getpost_mime_url", currentnews.getPost_mime_url());
                    temp.put("desc", currentnews.getModifiedat());
                    temp.put("category", currentnews.getEmn_mas_post_type_id());
                    temp.put("image", currentnews.getPost_mime_url());
                    temp.put("catname", currentnews.getPost_category_name());
                    temp.put("catcolorcode", currentnews.getPost_category_color_code());
                    temp.put("mime_url", currentnews.getPost_mime_url());
                    temp.put("ishearted", currentnews.getPost_ishearted());
                    temp.put("mime_type", currentnews.getPost_mime_type());
                    temp.put("post_type_id", currentnews.getEmn_mas_post_type_id());
                    temp.put("post_unique_id", currentnews.getPosts_unique_id());
                    temp.put("post_source_link_name", currentnews.getPost_source_link_name());
                    temp.put("authorimage", currentnews.getPost_author_image());
                    temp.put("authorname", currentnews.getPost_author_name());
                    temp.put("createdate", currentnews.getPost_created_at());
                    temp.put("newsobj", currentnews);
                    // A missing thumbnail URL becomes the string NA, so reading thumbnail in the
                    // click listener never meets null.
                    if (currentnews.getPost_mime_thumb_url() != null)
                        temp.put("thumbnail", currentnews.getPost_mime_thumb_url());
                    else
                        temp.put("thumbnail", "NA");


                    temp.put("getPost_source_link_feed_url", currentnews.getPost_source_link_feed_url());
                    temp.put("post_following", currentnews.getPost_following());
                    originalValues.add(temp);
                    searchResults.add(temp);


                }


                // Each non-empty callback creates a new adapter over searchResults and sets it on
                // the list.
                adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
                postListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }
    /**
     * ArrayAdapter over searchResults; getView reuses recycled row views through ViewHolder and
     * reads each row's data straight from searchResults by position.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        Context ctx;
        /**
         * Holds the ViewHolder of the row being bound; it is reassigned on each getView call, so
         * it is valid only inside that call.
         */
        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String,Object>> Strings) {
            super(context, textViewResourceId, Strings);
            this.ctx=context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A null convertView means there is no recycled row: inflate mystoriesrow and cache
            // its views in a ViewHolder stored as the tag. A recycled row gets its holder back
            // from getTag.
            if(convertView==null){
                inflater = (LayoutInflater)ctx
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.mystoriesrow, null);
                viewHolder = new ViewHolder();
                viewHolder.titile = (TextView) convertView.findViewById(R.id.news_headline);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.news_date_desc);
                viewHolder.category = (TextView) convertView.findViewById(R.id.categoryname);
                viewHolder.share=(ImageView)convertView.findViewById(R.id.share);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind, so a recycled row shares the post at its
            // current position, not the one it showed before.
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    share.putExtra(Intent.EXTRA_SUBJECT, "Your Friend has shared a News via Eat My News");
                    // Example: title T and image U produce the text "T U" followed by the fixed
                    // shared-via suffix; image holds the post's mime URL.
                    share.putExtra(Intent.EXTRA_TEXT, searchResults.get(position).get("title").toString() + " " + searchResults.get(position).get("image").toString() + " " + "-Shared via Eat My News");

                    startActivity(Intent.createChooser(share, "Share  using"));
                }
            });
            viewHolder.titile.setText(searchResults.get(position).get("title").toString());
            Log.e("getformated_date", searchResults.get(position).get("desc").toString());
            String dateinput = ("yyyy-mm-dd HH:MM:SS");
            String dateoutput = "dd MMM yyyy";

            SimpleDateFormat dateinputFormat = new SimpleDateFormat(dateinput);
            SimpleDateFormat dateoutputFormat = new SimpleDateFormat(dateoutput);
            // desc holds the modified date; AppUtility.formateDateFromstring converts it from the
            // yyyy-MM-dd hh:mm:ss pattern to dd MMM yyyy, which is the day, a three-letter month
            // and a four-digit year.
            String formateddate = AppUtility.formateDateFromstring("yyyy-MM-dd hh:mm:ss", "dd MMM yyyy", searchResults.get(position).get("desc").toString());


            viewHolder.desc.setText(formateddate);
            // category holds the post type id and must parse as an int, or parseInt throws
            // NumberFormatException. Only 1, 2 and 3 set a label; any other value leaves the text
            // the recycled row or the layout already had.
            int category_type = Integer.parseInt(searchResults.get(position).get("category").toString());
            if (category_type == 1) {
                viewHolder.category.setText("News Posted");
            } else if (category_type == 2) {
                viewHolder.category.setText("Advertisement Posted");
            } else if (category_type == 3) {
                viewHolder.category.setText("Posted Question");
            }

            return convertView;
        }



        private class ViewHolder {
            TextView titile, desc,category;
            ImageView share;
        }

    }

}
