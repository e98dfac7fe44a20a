/*
 * Searches the user's news feed by title prefix. onCreate requests the feed with TaskGetNews under
 * the GetNewsFeed action. onGetNews turns each Newsobj into a map of display fields and keeps
 * every map in originalValues. It puts the maps that match the current query in searchResults,
 * which backs CustomAdapter. A TextWatcher on the search box rebuilds searchResults from
 * originalValues on each edit and refreshes the adapter. Rows show only the title and date, and
 * back opens News_Mainactivity.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Task.TaskGetNews;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsSearchActivity extends ListActivity implements GetNewsListener {
    private EditText searchBox;
    LayoutInflater inflater;
    String checkselected = "selected";
    String post_count_val = "";
    String follower_count_val = "";
    String following_count_value = "";
    int amfollowing = 0;
    String profileimage = "";
    String profile_img = "";
    String user_unique_id = "";
    String sel = "selected";
    String checkcorrect = "check";
    boolean isLoading = false;
    int incrementedvalue = 10;
    String result = "";
    int pos = -1;
    private ListView lv;
    CustomAdapter adapter;
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    SessionManager session;
    int lastIndexInScreen;
    ListView newsListView;
    private View seprator;
    Animation animation;
    private Button donebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NewsSearchActivity.this));
        session = new SessionManager();
        setContentView(R.layout.activity_news_search);
        findViews();

        // findViews has already filled the searchBox field. This local shadows it but is found by
        // the same id, so the watcher and onGetNews read the same view.
        final EditText searchBox = (EditText) findViewById(R.id.searchBox);
        newsListView = (ListView) findViewById(android.R.id.list);
        HashMap<String, String> params = new HashMap<String, String>();
        Endpoints.urlactionname = "GetNewsFeed";
        String profileid = AppUtility.getuserid(getBaseContext());
        params.put("profile_id", profileid);
        Log.e("postdata", params.toString());
        // The feed request starts before the lists exist. originalValues and searchResults must be
        // set by the time onGetNews runs.
        getnewsfeed(params);
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String language[] = {"India", "Politics", "Business", "Startups", "Sports", "Entertainment", "World", "Sci-Tech", "Lifestyle", "Campus", "Trending"};
        String ratings[] = {"Real Madrid", "Barcelona", "Chelsea", "Barcelona", "Chelsea", "Liverpool", "ManU", "Barcelona", "Barcelona", "Chelsea", "Liverpool"};
        Integer images[] = {R.drawable.india, R.drawable.strike, R.drawable.bussiness, R.drawable.startup, R.drawable.sports, R.drawable.entertainment, R.drawable.geography, R.drawable.greentech, R.drawable.hat, R.drawable.graduationcap, R.drawable.trending};
        originalValues = new ArrayList<HashMap<String, Object>>();
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        // adapter is still null here, so no adapter is attached until onGetNews sets one.
        newsListView.setAdapter(adapter);

        searchBox.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                // searchResults is cleared and refilled in place. The adapter wraps this same
                // list, so it sees the new rows after notifyDataSetChanged.
                searchResults.clear();

                for (int i = 0; i < originalValues.size(); i++) {



                    String title = originalValues.get(i).get("title").toString();
                    // A title is kept only if its first textLength characters equal the query,
                    // ignoring case. The query "ind" keeps "India votes" and "Indoor" but drops
                    // "Wind" and any title shorter than three characters. An empty query matches
                    // every title and restores the full list.
                    if (textLength <= title.length()) {
                        //compare the String in EditText with Names in the ArrayList
                        if (searchString.equalsIgnoreCase(title.substring(0, textLength)))
                            searchResults.add(originalValues.get(i));
                    }
                }
                // the adapter exists only once the news feed has arrived
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    private void getnewsfeed(HashMap<String, String> params) {
        new TaskGetNews(NewsSearchActivity.this, params).execute();
    }


    @Override
    public void onGetNews(ArrayList<Newsobj> newsList) {
        // newsList must not be null here.
        Log.e("response", "" + newsList.size());

        for (int i = 0; i < newsList.size(); i++) {
            HashMap<String, Object> temp = new HashMap<String, Object>();
            Newsobj currentnews = new Newsobj();
            currentnews = newsList.get(i);

                temp.put("title", currentnews.getPost_title());
                // desc holds the excerpt, and the other keys carry the link, media, category and
                // date fields. The row view reads only title and date.
                temp.put("desc", currentnews.getPost_excerpt());
                temp.put("post_link_url", currentnews.getPost_link_url());
                temp.put("mime_type", currentnews.getPost_mime_type());
                temp.put("mime_url", currentnews.getPost_mime_url());
                temp.put("categoryname", currentnews.getPost_category_name());
                temp.put("category_color", currentnews.getPost_category_color_code());
                temp.put("date", currentnews.getPost_date());

                originalValues.add(temp);

                // a query typed before the feed came filters the arriving rows as the watcher does
                if (currentnews.getPost_title().regionMatches(true, 0, searchBox.getText().toString(), 0, searchBox.length()))
                    searchResults.add(temp);


        }
        Log.e("error message search", originalValues.toString());
        // Each result builds a new adapter over searchResults, while originalValues grows with
        // every result delivered.
        adapter = new CustomAdapter(NewsSearchActivity.this, R.layout.list_item, searchResults);

        newsListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {


        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> Strings) {

            super(context, textViewResourceId, Strings);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {



            // A new row inflates searchnewslistitem and stores its holder as the tag. A recycled
            // row reuses the tagged holder instead of looking up its views again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.searchnewslistitem, null);
                viewHolder = new ViewHolder();
                viewHolder.newstitle = (TextView) convertView.findViewById(R.id.title);

                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


                     // Values are read by position from searchResults, the list the adapter wraps,
                     // so the position indexes the filtered rows.
                     viewHolder.newstitle.setText( searchResults.get(position).get("title").toString());

                     viewHolder.date.setText( searchResults.get(position).get("date").toString());


            return convertView;

        }

        ViewHolder viewHolder;

        private class ViewHolder {
            TextView newstitle, date;

        }


    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so this activity is not finished. A new
        // News_Mainactivity is started on top of it.
        Intent i = new Intent(NewsSearchActivity.this, News_Mainactivity.class);


        startActivity(i);

    }

    private void findViews() {
        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);

    }

    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {
        // The string NA skips loading. Any other value is requested through the shared Volley
        // ImageLoader.
        if (!urlThumbnail.equals("NA")) {
            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

                    // Volley may call onResponse at once with a null bitmap when the image is not
                    // cached, then again with the loaded bitmap. The view can therefore be cleared
                    // before it is filled, and an error leaves it unchanged.
                    profileimage
                            .setImageBitmap(response.getBitmap());

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }


}
