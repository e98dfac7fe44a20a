/*
 * Shows the categories marked with event "0" as a filterable list and returns the one the user
 * taps. A background task loads the categories into originalValues and searchResults. Typing in
 * the search box narrows searchResults by name prefix, and the adapter draws the rows. Tapping a
 * row finishes the screen with the category's name and id; back finishes with a fixed label and a
 * different result code.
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

import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.Callbacks.GetCategoryListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Task.TaskGetCategories;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCategory_single_choice extends ListActivity implements GetCategoryListener{
    LayoutInflater inflater;
    Animation animation;
    ArrayList<HashMap<String, Object>> originalValues,searchResults;
    CustomAdapter adapter;
    private ListView lv;
    ListView categoryListView;
    private EditText searchBox;
    private View seprator;
    String checkselected="selected",sel="selected",checkcorrect="check";
    private Button donebtn;
    int pos=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes ExceptionHandler the default handler for uncaught exceptions on every thread, from
        // now on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.search_category_single);

        findViews();
        final EditText searchBox = (EditText) findViewById(R.id.searchBox);


        categoryListView = (ListView) findViewById(android.R.id.list);

        searchResults = new ArrayList<HashMap<String, Object>>();
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        categoryListView.setAdapter(adapter);

        // The action name travels in a static field of Endpoints, so it is set just before the
        // task starts. No params are needed.
        Endpoints.urlactionname="GetCategories";
        HashMap<String,String> params = new HashMap<>();

        getCategorylist(params);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.product_name);
                // The name is read from the row's text view, while the id comes from searchResults
                // at the same position. Both refer to the filtered list being shown.
                String text = textView.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", text);
                intent.putExtra("categoryid",searchResults.get(position).get("key").toString());
                // Result code 2 marks a real pick. Back uses 5, so the caller can tell a choice
                // from a cancel.
                setResult(2, intent);
                finish();
            }
        });

         inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        String[] ss={"India", "Politics", "Business","Startups","Sports","Entertainment","World","Sci-Tech","Lifestyle","Campus","Trending"};
        String[] ss1={"Real Madrid","Barcelona","Chelsea","Barcelona","Chelsea","Liverpool","ManU","Barcelona","Barcelona","Chelsea","Liverpool"};
        Integer[] integers={R.drawable.india,R.drawable.strike,R.drawable.bussiness,R.drawable.startup,R.drawable.sports,R.drawable.entertainment,R.drawable.geography,R.drawable.greentech,R.drawable.hat,R.drawable.graduationcap,R.drawable.trending};
        originalValues = new ArrayList<HashMap<String,Object>>();

        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        categoryListView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
                                             public void afterTextChanged(Editable s) {
                                             }
                                             public void beforeTextChanged(CharSequence s,
                                                                           int start, int count, int after) {
                                             }
                                             public void onTextChanged(CharSequence s,
                                                                       int start, int before, int count) {
                                                 // Case-insensitive prefix match: "wo" keeps "World"
                                                 // because "World".substring(0,2) is "Wo". Names
                                                 // shorter than the typed text are skipped before
                                                 // substring would throw, and clearing the box shows
                                                 // every loaded category again.
                                                 String searchString=searchBox.getText().toString();
                                                 int textLength=searchString.length();
                                                 searchResults.clear();
                                                 for(int i=0;i<originalValues.size();i++)
                                                 {
                                                     String name=originalValues.get(i).get("name").toString();
                                                     if(textLength<=name.length())
                                                     {
                                                         if(searchString.equalsIgnoreCase(name.substring(0,textLength)))
                                                             searchResults.add(originalValues.get(i));
                                                     }
                                                 }
                                                 // After onGetCategory, the adapter is built over
                                                 // this same searchResults list, so refilling it and
                                                 // notifying redraws the filtered rows.
                                                 adapter.notifyDataSetChanged();
                                             }
                                         }
        );
    }
    @Override
    public void onBackPressed() {
        // The label is returned under the same "MESSAGE" key as a picked category name, but with
        // no "categoryid" extra.
        String text = "CHOOSE CATEGORY";
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", text);
        setResult(5, intent);
        finish();
    }
    private void findViews() {

        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);
    }

    private void getCategorylist(HashMap<String, String> params) {

        new TaskGetCategories(this, params).execute();
    }


    @Override
    public void onGetCategory(final ArrayList<NewsCategory> categories) {
        Log.e("category",categories.toString());
        for (int i = 0; i < categories.size(); i++) {

            HashMap<String, Object> temp = new HashMap<String, Object>();

            NewsCategory currentcategory = new NewsCategory();
            currentcategory = categories.get(i);

            // Only categories whose event value trims to exactly "0" are listed; every other value
            // is left out of both lists.
            if(currentcategory.getCategoryevent().toString().trim().equals("0"))
            {
                temp.put("name", currentcategory.getCategory_name());
                temp.put("key", currentcategory.getCategoryid());
                temp.put("image", currentcategory.getCategoryimage());
                originalValues.add(temp);
                searchResults.add(temp);
            }


        }

        Log.e("error message search",originalValues.toString());
        // Rebuilding the adapter over the current searchResults ties the text filter and the rows
        // to one list.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        categoryListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class CustomAdapter extends ArrayAdapter<HashMap<String,Object>> {
        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);

        }

        /**
         * Holds the row's child views in its tag, so recycled rows skip the findViewById calls.
         */
        private class ViewHolder {
            NetworkImageView photo;
            TextView name,team;
        }
        ViewHolder viewHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_item, null);

                viewHolder = new ViewHolder();

                viewHolder.photo=(NetworkImageView) convertView.findViewById(R.id.category_image);
                viewHolder.name=(TextView) convertView.findViewById(R.id.product_name);

                convertView.setTag(viewHolder);



            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            (viewHolder.name).setText(searchResults.get(position).get("name").toString());

            // The relative image path is joined to the base URL, and Volley's image loader fetches
            // the picture.
            String profileimage = AppUtility.getbaseurl()+searchResults.get(position).get("image").toString();

            viewHolder.photo.setImageUrl(profileimage,VolleySingleton.getInstance().getImageLoader());

            return convertView;
        }
    }
}
