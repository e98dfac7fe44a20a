/*
 * Lets the user pick news categories from a list loaded from the server and filtered by a search
 * box, then returns the picks to the caller. onCreate starts a background category fetch, seeds
 * the current picks from the launching intent, and wires up the search box and the list.
 * onGetCategory later fills the shared originalValues and searchResults lists and creates the
 * adapter over searchResults. A tap toggles a category by adding or removing its name and id in
 * optionslist, preferencelist and preferenceid, and getView redraws each check mark from
 * optionslist. The done button returns names and ids with result code 4; back returns only names
 * with result code 6.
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
import android.widget.ImageView;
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

public class PreferencesCategory extends ListActivity implements View.OnClickListener, GetCategoryListener {

    /**
     * Names of the picked categories. getView marks a row as picked when its name is in this list,
     * so a row's shown state is matched by name, not by id.
     */
    private ArrayList<String> optionslist;
    /**
     * Ids of the picked categories, seeded from the CATEGORYID extra. Both the pick branch and the
     * unpick branch update it.
     */
    private  ArrayList<String> preferencelist;
    /**
     * Ids picked in this session. It starts empty and gains an id on each pick, and the unpick
     * branch leaves it unchanged, so an id that was picked and then unpicked stays here.
     */
    private  ArrayList<String> preferenceid;



    String checkselected = "selected";
    String sel = "selected";
    String checkcorrect = "check";
    private ListView lv;
    CustomAdapter adapter;
    LayoutInflater inflater;
    Animation animation;
    private View seprator;
    private EditText searchBox;

    ListView categoryListView;
    /**
     * Every category row built by onGetCategory, each a map with name, key and image. The search
     * filter reads it and never changes it.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    /**
     * Rows currently shown. The adapter is built over this same list object, so the search filter
     * clears and refills it in place instead of replacing it.
     */
    ArrayList<HashMap<String, Object>> searchResults;
    int pos = -1;
    private Button donebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_search_category);
        optionslist = new ArrayList<>();
        preferencelist = new ArrayList<>();
        preferenceid = new ArrayList<>();

        // Endpoints.urlactionname is static state shared across classes; it is set just before the
        // category task is created.
        Endpoints.urlactionname = "GetCategories";
        HashMap<String, String> params = new HashMap<>();
        // This only starts the request. The rows arrive later through onGetCategory, which this
        // activity implements as its GetCategoryListener.
        getCategorylist(params);

        Intent i = getIntent();
        // These replace the empty lists made above when the caller sent such an extra; without
        // one the list stays empty.
        if (i.getStringArrayListExtra("MESSAGE") != null)
            optionslist = i.getStringArrayListExtra("MESSAGE");
        if (i.getStringArrayListExtra("CATEGORYID") != null)
            preferencelist = i.getStringArrayListExtra("CATEGORYID");
        Log.e("return", "" + i.getStringArrayListExtra("MESSAGE"));
        findViews();

        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        categoryListView = (ListView) findViewById(android.R.id.list);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The mark ImageView keeps the selected state that getView last set from optionslist, so
        // isSelected tells whether this row's name is currently picked.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.product_name);
                String text = textView.getText().toString();
                ImageView selecteditem = (ImageView) view.findViewById(R.id.selecteditem);

                // position indexes searchResults, the list the adapter shows, so the id matches
                // the tapped row even while a search filter is active.
                String categoryid=searchResults.get(position).get("key").toString();

                if (selecteditem.isSelected())
                {
                    // Removal is by value, dropping the first equal name and the first equal id.
                    // The redraw then hides the mark because the name is no longer in optionslist.
                    optionslist.remove(text);
                    preferencelist.remove(categoryid);
                    selecteditem.setSelected(false);
                    adapter.notifyDataSetChanged();
                }
                else  {
                    // Picking appends the name and the id; the redraw then shows the mark because
                    // the name is now in optionslist.
                    optionslist.add(text);
                    preferenceid.add(categoryid);
                    preferencelist.add(categoryid);
                    selecteditem.setSelected(true);
                    adapter.notifyDataSetChanged();

                }

            }
        });

        // CustomAdapter.getView uses this inflater to build new rows.
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        String[] cource_name = {"India", "Politics", "Business", "Startups", "Sports", "Entertainment", "World", "Sci-Tech",
                "Lifestyle", "Campus", "Trending"};


        String[] team_name = {"Real Madrid", "Barcelona", "Chelsea", "Barcelona", "Chelsea", "Liverpool", "ManU",
                "Barcelona", "Barcelona", "Chelsea", "Liverpool"};

        Integer[] imginfo = {R.drawable.india, R.drawable.strike, R.drawable.bussiness, R.drawable.startup,
                R.drawable.sports, R.drawable.entertainment, R.drawable.geography, R.drawable.greentech, R.drawable.hat,
                R.drawable.graduationcap, R.drawable.trending};

        // Both lists start empty and are filled by onGetCategory. The adapter is still null at
        // this point, so the list shows no rows until the categories arrive.
        originalValues = new ArrayList<HashMap<String, Object>>();
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);

        categoryListView.setAdapter(adapter);

        // Capture Text in EditText
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Case-insensitive prefix match on the category name. For "sp" against "Sports":
                // length 2 fits within 6, and "Sp" equals "sp" ignoring case, so the row is kept.
                // Names shorter than the search text are skipped, and an empty search text matches
                // every row.
                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                // Cleared in place so that the adapter, which shares this list, shows only the
                // matching rows.
                searchResults.clear();
                for (int i = 0; i < originalValues.size(); i++) {
                    String name = originalValues.get(i).get("name").toString();
                    if (textLength <= name.length()) {
                        if (searchString.equalsIgnoreCase(name.substring(0, textLength)))
                            searchResults.add(originalValues.get(i));
                    }
                }
                // The adapter only exists after onGetCategory; before the categories arrive there
                // is nothing to redraw.
                if (adapter != null)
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
     * Binds the search box, separator and done button fields, and sends done-button clicks to
     * onClick.
     */
    private void findViews() {

        searchBox = (EditText) this.findViewById(R.id.searchBox);
        seprator =this.findViewById(R.id.seprator);
        donebtn = (Button) this.findViewById(R.id.donebtn);



        donebtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back returns only the picked names, on the launching intent, under result code 6. No ids
        // are sent, unlike the done button's result code 4.
        if (optionslist != null) {
            Intent intent = getIntent();
            intent.putStringArrayListExtra("MESSAGE", optionslist);
            setResult(6, intent);
        } else {
            optionslist = new ArrayList<String>();
            Intent intent = getIntent();
            intent.putStringArrayListExtra("MESSAGE", optionslist);
            setResult(6, intent);
        }
        finish();
    }

    /**
     * Row adapter over searchResults. Rows are reused through a ViewHolder kept as the view's tag,
     * so each binding sets the mark's visibility and selected state in both branches; otherwise a
     * reused row would keep the mark of the row it last showed.
     */
    private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {

        ViewHolder viewHolder;

        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);
        }


        public View getView(final int position, View convertView, ViewGroup parent) {


            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.photo = (NetworkImageView) convertView.findViewById(R.id.category_image);

                viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.selectedimg = (ImageView) convertView.findViewById(R.id.selecteditem);

                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();


            Log.d("positionvalue", searchResults.get(position).get("key").toString());
            Log.e("output", "" + String.valueOf(optionslist));
            // Showing the mark and setting it selected go together, so the click handler reads the
            // same state that the user sees.
            if (optionslist.contains(searchResults.get(position).get("name").toString()))
            {
                viewHolder.selectedimg.setVisibility(View.VISIBLE);
                viewHolder.selectedimg.setSelected(true);
            }
            else
            {
                viewHolder.selectedimg.setVisibility(View.GONE);
                viewHolder.selectedimg.setSelected(false);
            }

            viewHolder.name.setText(searchResults.get(position).get("name").toString());

            // The row's image path is appended to the base URL from AppUtility, and Volley's
            // shared image loader loads the result into the view.
            String profileimage=AppUtility.getbaseurl()+searchResults.get(position).get("image").toString();

            viewHolder.photo.setImageUrl(profileimage, VolleySingleton.getInstance().getImageLoader());



            return convertView;

        }

        private class ViewHolder {
            TextView team, name;
            NetworkImageView photo;
            ImageView selectedimg;

        }

    }

    /**
     * Starts the category request with the given params, passing this activity as the listener for
     * the result.
     */
    private void getCategorylist(HashMap<String, String> params){
        new TaskGetCategories(this, params).execute();
    }


    @Override
    public void onGetCategory(ArrayList<NewsCategory> categories) {
        Log.e("category", categories.toString());

        // Only categories whose event value, after trimming, equals "0" are listed; all others are
        // dropped. The same map object goes into both lists, so filtering shares rows instead of
        // copying them.
        for (int i = 0; i < categories.size(); i++) {
            HashMap<String, Object> temp = new HashMap<>();
            NewsCategory currentcategory = new NewsCategory();

            currentcategory = categories.get(i);
            if(currentcategory.getCategoryevent().toString().trim().equals("0"))
            {

                temp.put("name", currentcategory.getCategory_name());
                temp.put("key", currentcategory.getCategoryid());
                temp.put("image", currentcategory.getCategoryimage());
                originalValues.add(temp);
                searchResults.add(temp);
            }

        }

        Log.e("error message search", originalValues.toString());

        // Each callback builds a new adapter over searchResults and attaches it, replacing any
        // adapter attached before.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);

        categoryListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Done returns three lists on the launching intent under result code 4: the picked names,
        // the ids picked in this session (preferenceid), and all picked ids (preferenceidvalue).
        // The slide animation set after finish is used for the closing transition.
        if (v == donebtn) {

            Intent intent = getIntent();
            Log.e("preference_id----",preferenceid.toString());
            intent.putStringArrayListExtra("MESSAGE", optionslist);
            intent.putStringArrayListExtra("preferenceid", preferenceid);
            intent.putStringArrayListExtra("preferenceidvalue", preferencelist);

            setResult(4, intent);
            finish();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        }
    }




}
