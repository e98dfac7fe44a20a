/*
 * Lets the user pick a city from a server-supplied list and hands the choice back to the calling
 * activity as a result, with the list narrowed by a prefix typed in the search box. onCreate shows
 * a progress dialog, sets the shared Endpoints.urlactionname to "GetCities" and starts
 * TaskGetLocation. onGetLocation, the GetLocationListener callback, turns each NewsLocation into a
 * name/key map held in both originalValues and searchResults. The search watcher rebuilds
 * searchResults from originalValues, and CustomAdapter draws whatever searchResults holds. A row
 * tap returns result code 2 with the city name and id; Back returns code 5 with an empty id.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.renvinor.eatmynews.Callbacks.GetLocationListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsLocation;
import com.renvinor.eatmynews.Task.TaskGetLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseLocationProfile extends ListActivity implements GetLocationListener,
        View.OnClickListener {

    ListView cityListView;
    private EditText searchBox;
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    CustomAdapter adapter;
    LayoutInflater inflater;
    private Button donebtn;
    Animation animation;
    private ListView lv;
    private View seprator;
    SharedPreferences preferences;
    String checkselected = "selected";

    String sel = "selected";
    String checkcorrect = "check";

    int pos = -1;

    ArrayList<String> optionslist;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_hashtag);
        MyApplication.getInstance().trackScreenView("Choose Location Profile");
        optionslist = new ArrayList<String>();



        findViews();

        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        cityListView = (ListView) findViewById(android.R.id.list);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        AppUtility.showdialog(ChooseLocationProfile.this);
        // Endpoints.urlactionname is a static field shared across screens (ChooseSpeaker writes
        // "GetSpeakers" to it), so it is set just before this screen's request is started.
        Endpoints.urlactionname = "GetCities";
        HashMap<String,String> params = new HashMap<String, String>();

        getLocationlist(params);


        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                TextView textView = (TextView) view.findViewById(R.id.product_name);
                String text = textView.getText().toString();
                // position indexes searchResults, the list the adapter shows, so the id taken here
                // belongs to the tapped row even while a search has narrowed the list.
                String categoryid = searchResults.get(position).get("key").toString();


                // MESSAGE carries the name as shown in the row and CATEGORYID the city id from the
                // row's "key"; the caller receives them under result code 2.
                Intent intent = new Intent();
                intent.putExtra("MESSAGE",text);
                intent.putExtra("CATEGORYID", categoryid);

                // Setting results to be sent back to the calling activity
                setResult(2, intent);
                // closing activity
                finish();


            }
        });

        // CustomAdapter.getView inflates every row through this inflater, so it has to be set
        // before the list draws its first row.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        String[] players = new String[] { "ChennaiRains" ,"India’s 69th Independence Day","INDvsPAK ","DelhiElections","RefugeesWelcome","IPL",  "BiharResults",
                "Make In India"," CWC15","KashmirFloods", "AusOpen" };
        String[] teams = new String[] { "Real Madrid" ,"Barcelona" ,"Chelsea" ,"Barcelona","Chelsea","Liverpool",
                "ManU","Barcelona","Barcelona","Chelsea","Liverpool"};

        Integer[] imageId = { R.drawable.tag_hash,R.drawable.tag_hash,R.drawable.tag_hash, R.drawable.tag_hash,R.drawable.tag_hash,
                R.drawable.tag_hash,R.drawable.tag_hash,R.drawable.tag_hash, R.drawable.tag_hash,R.drawable.tag_hash, R.drawable.tag_hash};

        originalValues = new ArrayList<HashMap<String, Object>>();
        // Starts as an empty copy; after loading, both lists refer to the same map objects, but
        // only searchResults is given to the adapter.
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        // ArrayAdapter keeps a reference to searchResults itself, so the watcher below can clear
        // and refill that list in place and then only call notifyDataSetChanged.
        adapter =  new CustomAdapter(ChooseLocationProfile.this, R.layout.list_item, searchResults);
        cityListView.setAdapter(adapter);

        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Case-insensitive prefix match rebuilt from the full list on every keystroke: typing
            // "ch" against "Chennai" and "Delhi" keeps only "Chennai". Empty text keeps every row,
            // because substring(0, 0) is "", which matches "".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                searchResults.clear();
                for (int i = 0; i < originalValues.size(); i++) {
                    String name = originalValues.get(i).get("name").toString();
                    // Skipping names shorter than the query also keeps substring from throwing.
                    // For example, "Delhi" (5 letters) is never compared against a 6-letter query.
                    if (textLength <= name.length()) {
                        if (searchString.equalsIgnoreCase(
                                name.substring(0, textLength))) {
                            searchResults.add(originalValues.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });


    }

    private void findViews() {

        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);


    }

    /**
     * Passes this activity and the request params (empty for the city list) to TaskGetLocation and
     * starts it.
     */
    private void getLocationlist(HashMap<String,String> params) {

        new TaskGetLocation(ChooseLocationProfile.this, params).execute();
    }

    /**
     * Each location becomes a map with "name" (the city name, used for display and search) and
     * "key" (the city id, returned on tap). Entries are appended, so a second callback adds to the
     * lists rather than replacing them.
     */
    @Override
    public void onGetLocation(ArrayList<NewsLocation> locations) {

        // Closes the progress dialog that onCreate opened with AppUtility.showdialog.
        AppUtility.dismissdialog();
        for (int i = 0; i < locations.size(); i++) {

            //create a hash map
            HashMap<String, Object> temp = new HashMap<String, Object>();

            NewsLocation currentlocation = locations.get(i);

            temp.put("name", currentlocation.getCity_name());
            temp.put("key", currentlocation.getCity_id());


            originalValues.add(temp);
            searchResults.add(temp);

        }


        // A fresh adapter over the same searchResults list is attached, so the list view redraws
        // with the loaded rows.
        adapter =  new CustomAdapter(ChooseLocationProfile.this, R.layout.list_item, searchResults);
        cityListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }


    /**
     * Draws each row from searchResults and reuses recycled row views through a ViewHolder stored
     * as the view's tag, so findViewById runs only when a row is first inflated.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
        ViewHolder viewHolder;

        public CustomAdapter(Context context,int textViewResourceId,ArrayList<HashMap<String, Object>> Strings){

            super(context, textViewResourceId, Strings);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if(view==null)
            {

                view = inflater.inflate(R.layout.list_item, null);

                viewHolder = new ViewHolder();

                viewHolder.photo = (NetworkImageView) view.findViewById(R.id.category_image);

                viewHolder.name = (TextView) view.findViewById(R.id.product_name);

                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }




            // Row text is read from searchResults by position, the same list and index that
            // onItemClick reads.
            viewHolder.name.setText(searchResults.get(position).get("name").toString());


            return view;
        }

        private class ViewHolder {
            TextView name, team;
            NetworkImageView photo ;

        }


    }

    @Override
    public void onClick(View v) {
        // Acts only when the clicked view is donebtn; the slide animation is applied as this
        // activity closes.
        if(v == donebtn) {
            finish();
            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns result code 5, with an empty CATEGORYID and the placeholder label in place
        // of a picked city.
        String text = "Choose location";
        Intent intent = new Intent();
        intent.putExtra("CATEGORYID","");
        intent.putExtra("MESSAGE", text);
        setResult(5, intent);
        finish();
    }

}
