/*
 * Lets the user pick one event category and returns it to the caller. onCreate sets the static
 * Endpoints.urlactionname to "GetCategories" and starts TaskGetCategories. onGetCategory keeps
 * only categories whose event flag is "1" and stores each as a name/key/image map in
 * originalValues, which holds all of them, and in searchResults, which is what the list shows.
 * Typing rebuilds searchResults as a case-insensitive prefix match over originalValues. A tap
 * saves the name under "tag" in default shared preferences and finishes with code 2, while back
 * finishes with code 5.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.renvinor.eatmynews.Callbacks.GetCategoryListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Task.TaskGetCategories;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseHashTag extends ListActivity implements GetCategoryListener, View.OnClickListener {
    CustomAdapter adapter;
    /**
     * Every event category from the response; never filtered, so each search runs against the full
     * set.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    ListView eventListView;
    private ListView lv;
    LayoutInflater inflater;
    SharedPreferences preferences;
    private Button donebtn;
    ArrayList<String> optionslist;
    String checkselected = "selected";
    String sel = "selected";
    String checkcorrect = "check";
    /**
     * The filtered subset the adapter displays, holding the same map objects as originalValues;
     * click positions index into this list.
     */
    ArrayList<HashMap<String, Object>> searchResults;

    private EditText searchBox;
    Animation animation;
    private View seprator;
    int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_hashtag);
        MyApplication.getInstance().trackScreenView("Choose Event");

        optionslist = new ArrayList<String>();
        findViews();
        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        eventListView = (ListView) findViewById(android.R.id.list);
        // Single choice: the first tap ends the screen with that row's category.
        eventListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Endpoints.urlactionname = "GetCategories";
        HashMap<String, String> params = new HashMap<>();
        getCategorylist(params);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks only the rows now on screen, tinting the tapped one green and clearing the
                // rest.
                for (int i = 0; i < eventListView.getChildCount(); i++) {
                    // child views are indexed from the first visible row
                    if (position - eventListView.getFirstVisiblePosition() == i) {
                        // Example: with first visible position 10 and a tap on position 12, child
                        // index 2 is the tapped row.
                        eventListView.getChildAt(i).setBackgroundColor(Color.parseColor("#007236"));
                        TextView textView = (TextView) view.findViewById(R.id.product_name);
                        String text = textView.getText().toString();
                        // position indexes searchResults, the list the adapter shows, so the id
                        // matches the row even while a filter is active.
                        String categoryid = searchResults.get(position).get("key").toString();

                        preferences = PreferenceManager.getDefaultSharedPreferences(ChooseHashTag.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        // apply() writes asynchronously; the same text is also returned in the
                        // result intent as MESSAGE.
                        editor.putString("tag", text);
                        editor.apply();
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE", text);
                        intent.putExtra("CATEGORYID", categoryid);
                        // Code 2 marks a chosen event; onBackPressed returns 5 when nothing was
                        // chosen.
                        setResult(2, intent);
                        finish();//finishing activity
                    } else {
                        eventListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        String[] speakers = {"ChennaiRains", "India’s 69th Independence Day", "INDvsPAK ", "DelhiElections", "RefugeesWelcome", "IPL", "BiharResults", "Make In India", " CWC15", "KashmirFloods", "AusOpen"};
        String[] djdetails = {"Real Madrid", "Barcelona", "Chelsea", "Barcelona", "Chelsea", "Liverpool", "ManU", "Barcelona", "Barcelona", "Chelsea", "Liverpool"};
        Integer[] imgid = {R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash, R.drawable.tag_hash};

        // Both lists start empty and are filled by onGetCategory when the task answers.
        originalValues = new ArrayList<>();
        // A separate list, so clearing searchResults during a search leaves originalValues intact.
        searchResults = new ArrayList<>(originalValues);
        // The adapter wraps searchResults itself, so changing that list and calling
        // notifyDataSetChanged refreshes the rows.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        eventListView.setAdapter(adapter);

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                // Rebuilt on every keystroke. Example: "ip" keeps "IPL", whose first two letters
                // match ignoring case, and drops "Make In India". Clearing the box restores every
                // entry.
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
        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);
    }

    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);
        }

        private class ViewHolder {
            TextView name, team;
            NetworkImageView photo;
        }

        /**
         * Shared across calls; each getView sets it before use, either freshly built or taken from
         * the row's tag.
         */
        ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, reading its holder from the tag instead of
            // looking the views up again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.photo = (NetworkImageView) convertView.findViewById(R.id.category_image);
                viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(searchResults.get(position).get("name").toString());
            // Each stored image value is appended to AppUtility.getbaseurl(), and the result is
            // loaded through the shared Volley ImageLoader.
            String profileimg = AppUtility.getbaseurl() + searchResults.get(position).get("image").toString();
            viewHolder.photo.setImageUrl(profileimg, VolleySingleton.getInstance().getImageLoader());
            return convertView;
        }
    }

    private void getCategorylist(HashMap<String, String> params) {
        new TaskGetCategories(this, params).execute();
    }

    @Override
    public void onGetCategory(ArrayList<NewsCategory> categories) {
        // Appends to both lists, so every entry appears once in the full set and once in the shown
        // set.
        for (int i = 0; i < categories.size(); i++) {
            HashMap<String, Object> temp = new HashMap<>();
            NewsCategory currentcategory = new NewsCategory();
            currentcategory = categories.get(i);
            // Only categories whose event flag trims to "1" are listed; the others are dropped
            // from both lists.
            if (currentcategory.getCategoryevent().toString().trim().equals("1")) {
                temp.put("name", currentcategory.getCategory_name());

                temp.put("key", currentcategory.getCategoryid());
                temp.put("image", currentcategory.getCategoryimage());
                // The same map object goes into both lists, so filtering moves references and
                // never copies entries.
                originalValues.add(temp);
                searchResults.add(temp);
            }

        }
        // Replaces the adapter from onCreate with one over the same searchResults list.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        eventListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AppUtility.dismissdialog();

    }

    @Override
    public void onBackPressed() {

        // Back returns code 5 with the label "CHOOSE EVENT" and an empty CATEGORYID instead of a
        // selection.
        String text = "CHOOSE EVENT";
        Intent intent = new Intent();
        intent.putExtra("CATEGORYID", "");
        intent.putExtra("MESSAGE", text);
        setResult(5, intent);
        finish();//finishing activity


    }

    @Override
    public void onClick(View v) {
        if (v == donebtn) {
            finish();
            overridePendingTransition(R.anim.slide_in_up,
                    R.anim.slide_out_up);
        }
    }

}
