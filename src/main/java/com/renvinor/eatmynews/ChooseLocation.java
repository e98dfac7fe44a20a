/*
 * Lets the user pick any number of cities and returns their names and ids. onCreate shows a
 * progress dialog, sets Endpoints.urlactionname to "GetCities" and starts TaskGetLocation.
 * onGetLocation fills originalValues and searchResults with name/key maps and dismisses the
 * dialog. The selection lives in two lists changed together on each tap: optionslist holds each
 * city name cut at its first comma, and locationidlist holds the matching ids. A SPEAKER extra
 * preloads the names. Done returns both lists with code 6, while back returns only the names with
 * code 3.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.Callbacks.GetLocationListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsLocation;
import com.renvinor.eatmynews.Task.TaskGetLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChooseLocation extends ListActivity implements View.OnClickListener, GetLocationListener {
    CustomAdapter adapter;
    ArrayList<HashMap<String, Object>> originalValues;
    ListView cityListView;
    private ListView lv;
    LayoutInflater inflater;
    private Button donebtn;
    /**
     * Selected city names, each cut at the first comma and trimmed; rows are marked by matching
     * that form of their name.
     */
    private ArrayList<String> optionslist;
    String checkselected = "selected";

    ArrayList<HashMap<String, Object>> searchResults;
    private EditText searchBox;
    private TextView newsTitle, addsource;
    TextView addnewsource;
    private ImageView closebtn;
    /**
     * Ids of the selected cities, added and removed together with their names in optionslist.
     */
    private ArrayList<String> locationidlist;
    private TextInputLayout inputLink, inputSourcename;
    private EditText newssource, sourcelink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_chooselocation);
        MyApplication.getInstance().trackScreenView("Choose Location");
        findViews();
        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        Endpoints.urlactionname = "GetCities";
        HashMap<String, String> params = new HashMap<>();
        // The dialog stays up until onGetLocation dismisses it once the cities have arrived.
        AppUtility.showdialog(this);
        getLocationlist(params);
        // Replaced just below by the SPEAKER extra when the caller sent one; without it the
        // selection starts empty.
        optionslist = new ArrayList<>();
        locationidlist = new ArrayList<>();
        cityListView = (ListView) findViewById(android.R.id.list);
        // Multiple choice: taps toggle rows in and out of the selection until Done or back.
        cityListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if (getIntent().getStringArrayListExtra("SPEAKER") != null)
            optionslist = getIntent().getStringArrayListExtra("SPEAKER");
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView textView = (TextView) view.findViewById(R.id.product_name);
                String text = textView.getText().toString();
                // Only the text before the first comma is kept, trimmed: a row shown as "Chennai,
                // Tamil Nadu" is stored as "Chennai".
                ArrayList<String> aList = new ArrayList<String>(Arrays.asList(text.split(",")));
                text = aList.get(0).toString().trim();
                ImageView selecteditem = (ImageView) view.findViewById(R.id.selecteditem);
                // position indexes searchResults, so the id is correct while a filter is active.
                String locationid = searchResults.get(position).get("key").toString();
                // The check image's selected state decides whether this tap adds or removes;
                // getView keeps that state matched to optionslist.
                if (selecteditem.isSelected()) {
                    // Name and id are removed by value, and only the first equal entry is dropped.
                    optionslist.remove(text);
                    locationidlist.remove(locationid);
                    selecteditem.setSelected(false);
                    // Re-runs getView, which sets the check mark's visibility from optionslist.
                    adapter.notifyDataSetChanged();
                } else {
                    optionslist.add(text);
                    locationidlist.add(locationid);
                    selecteditem.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        addnewsource = (TextView) findViewById(R.id.addsource);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        originalValues = new ArrayList<>();
        // A separate list, so clearing searchResults during a search leaves originalValues intact.
        searchResults = new ArrayList<>(originalValues);

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                // Same case-insensitive prefix filter as the event picker: "che" keeps "Chennai,
                // Tamil Nadu", and clearing the box restores every city.
                searchResults.clear();

                for (int i = 0; i < originalValues.size(); i++) {
                    String name = originalValues.get(i).get("name").toString();
                    // Names shorter than the typed text are skipped before substring, which would
                    // otherwise throw.
                    if (textLength <= name.length()) {
                        //compare the String in EditText with Names in the ArrayList
                        if (searchString.equalsIgnoreCase(name.substring(0, textLength)))
                            searchResults.add(originalValues.get(i));
                    }
                }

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

    private void findViews() {
        newsTitle = (TextView) findViewById(R.id.news_title);
        searchBox = (EditText) findViewById(R.id.searchBox);
        addsource = (TextView) findViewById(R.id.addsource);

        donebtn = (Button) findViewById(R.id.donebtn);
        donebtn.setOnClickListener(this);
    }

    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);
        }

        private class ViewHolder {
            TextView name, team;
            NetworkImageView photo;
            ImageView selectedimg;
        }

        /**
         * Shared across calls; each getView sets it before use, from a new holder or from the
         * row's tag.
         */
        CustomAdapter.ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                viewHolder = new CustomAdapter.ViewHolder();
                viewHolder.photo = (NetworkImageView) convertView.findViewById(R.id.category_image);
                viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.selectedimg = (ImageView) convertView.findViewById(R.id.selecteditem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CustomAdapter.ViewHolder) convertView.getTag();
            }
            Log.d("positionvalue", searchResults.get(position).get("key").toString());
            String selected_values = searchResults.get(position).get("name").toString();
            ArrayList<String> selected_arry = new ArrayList<String>(Arrays.asList(selected_values.split(",")));

            // Both visibility and selected state are set on every call, so a recycled row never
            // keeps another city's check mark.
            if (optionslist.contains(selected_arry.get(0).toString().trim())) {
                viewHolder.selectedimg.setVisibility(View.VISIBLE);
                viewHolder.selectedimg.setSelected(true);
            } else {
                viewHolder.selectedimg.setVisibility(View.GONE);
                viewHolder.selectedimg.setSelected(false);
            }

            // The full name, including anything after the comma, is what the row displays.
            viewHolder.name.setText(searchResults.get(position).get("name").toString());
            return convertView;
        }
    }

    private void getLocationlist(HashMap<String, String> params) {
        new TaskGetLocation(this, params).execute();
    }


    @Override
    public void onBackPressed() {

        // Back puts only the names on the incoming intent and returns code 3, without the cityid
        // list that Done sends.
        if (optionslist != null) {
            Intent intent = getIntent();
            intent.putStringArrayListExtra("SPEAKER", optionslist);
            setResult(3, intent);
        } else {
            optionslist = new ArrayList<>();
            Intent intent = getIntent();
            intent.putStringArrayListExtra("SPEAKER", optionslist);
            setResult(3, intent);
        }
        finish();
    }


    @Override
    public void onClick(View v) {

        // Done returns code 6 with the names under SPEAKER and the ids under cityid.
        if (v == donebtn) {
            Intent intent = getIntent();
            intent.putStringArrayListExtra("SPEAKER", optionslist);
            intent.putStringArrayListExtra("cityid", locationidlist);
            setResult(6, intent);
            finish();
        }
    }

    /**
     * Entries are appended to both lists, so a repeated callback would list cities twice. A city
     * the caller already named gets its id here, so Done returns ids for those names too.
     */
    @Override
    public void onGetLocation(ArrayList<NewsLocation> locations) {
        // Each city is put into both lists as a name/key map.
        for (int i = 0; i < locations.size(); i++) {
            HashMap<String, Object> temp = new HashMap<>();
            NewsLocation currentlocation = new NewsLocation();
            currentlocation = locations.get(i);
            temp.put("name", currentlocation.getCity_name());
            temp.put("key", currentlocation.getCity_id());
            // Preloaded names are compared in the same trimmed, before-first-comma form used when
            // a row is tapped.
            if (optionslist.contains(currentlocation.getCity_name().split(",")[0].trim()))
                locationidlist.add(currentlocation.getCity_id());
            originalValues.add(temp);
            searchResults.add(temp);

        }
        // Closes the dialog opened in onCreate before the list is shown.
        AppUtility.dismissdialog();
        // Replaces any earlier adapter with one over searchResults, which the search filter also
        // rebuilds.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        cityListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
