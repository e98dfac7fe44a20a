/*
 * Lists the signed-in user's own posts. onCreate starts TaskGetUserFeeds with the user's profile
 * id. onGetNews receives the result, copies each post's title, GMT post date and post type id into
 * a map, and adds that same map to both originalValues and searchResults. searchResults backs
 * CustomAdapter, whose getView fills each row with the title, a reformatted date and a label
 * chosen from the type id. The close button finishes the screen.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class MystoriesActivity extends AppCompatActivity implements GetNewsListener {
    ListView list;
    LayoutInflater inflater;
    CustomAdapter adapter;
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    ListView postListView;
    private ListView storiesList;
    private TextView newsTitle;
    private ArrayList<String> optionslist;
    private ImageView closebtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the process-wide default for uncaught exceptions. Each
        // screen in these files installs its own on creation, so the most recently created one is
        // in effect.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MystoriesActivity.this));

        setContentView(R.layout.activity_mystories);
        postListView =   (ListView) findViewById(android.R.id.list);
         closebtn=(ImageView)findViewById(R.id.closebtn) ;
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Endpoints.urlactionname is a shared static, so it is set to this screen's action just
        // before the request starts. The other screens here overwrite it with their own action.
        Endpoints.urlactionname = "GetUserFeeds";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("profile_id", AppUtility.getuserid(getBaseContext()));

        getuserfeeds(params);



        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // onGetNews appends to both lists, so they must exist before the feed result is delivered.
        // searchResults starts as a separate, empty copy of the empty originalValues.
        originalValues = new ArrayList<HashMap<String, Object>>();
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);


    }

    private void getuserfeeds(HashMap<String, String> params) {
        new TaskGetUserFeeds(MystoriesActivity.this, params).execute();
    }
    @Override
    public void onGetNews(ArrayList<Newsobj> newsList) {
        // A null list changes nothing here: no rows are added, no adapter is set and dismissdialog
        // is not called.
        if (newsList != null) {
            for (int i = 0; i < newsList.size(); i++) {
                HashMap<String, Object> temp = new HashMap<String, Object>();
                Newsobj currentnews = new Newsobj();
                currentnews = newsList.get(i);
                temp.put("title", currentnews.getPost_title());
                // The desc key holds the raw GMT post date string, not a description. getView
                // parses it with the pattern yyyy/MM/dd HH:mm.
                temp.put("desc", currentnews.getPost_date_gmt());
                temp.put("category", currentnews.getEmn_mas_post_type_id());

                // The same map object goes into both lists, so a change to a row map is visible
                // through either list.
                originalValues.add(temp);

                searchResults.add(temp);

            }

            Log.e("error message search", originalValues.toString());
            // A new adapter is built on each result and wraps searchResults, which getView also
            // reads directly by position.
            adapter = new CustomAdapter(MystoriesActivity.this, R.layout.list_item, searchResults);

            postListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            AppUtility.dismissdialog();

        }

    }
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> Strings) {

            super(context, textViewResourceId, Strings);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.mystoriesrow, null);
                viewHolder = new ViewHolder();
                viewHolder.titile = (TextView) convertView.findViewById(R.id.news_headline);

                viewHolder.desc = (TextView) convertView.findViewById(R.id.news_date_desc);
                viewHolder.category= (TextView) convertView.findViewById(R.id.categoryname);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titile.setText(searchResults.get(position).get("title").toString());
            // The stored date must match yyyy/MM/dd HH:mm. If parsing fails, the stack trace is
            // printed and the date view keeps its current text.
            SimpleDateFormat form = new SimpleDateFormat("yyyy/MM/dd HH:mm");

            try {
                Date        convertedCurrentDate = form.parse(searchResults.get(position).get("desc").toString());
                String  formmated_date= AppUtility.getformateddate(convertedCurrentDate);
                viewHolder.desc.setText(formmated_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The type id is parsed from its string form. The values 1, 2 and 3 map to the three
            // labels, and any other number sets no label text.
            int category_type=Integer.parseInt(searchResults.get(position).get("category").toString());
            if(category_type==1){
                viewHolder.category.setText("News Posted");
            } else if(category_type==2){
                viewHolder.category.setText("Advertisement Posted");
            }else if(category_type==3){
                viewHolder.category.setText("Posted Question");
            }

            return convertView;

        }

        /**
         * One holder field is shared by all getView calls and is reassigned at the start of each
         * call before use. Each row view keeps its own holder through setTag.
         */
        ViewHolder viewHolder;

        private class ViewHolder {

            TextView titile;
            TextView desc,category;

        }


    }
}
