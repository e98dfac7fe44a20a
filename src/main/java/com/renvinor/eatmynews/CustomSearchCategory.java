/*
 * Shows a searchable, multi-select list of news categories and records which category ids the user
 * has picked. onCreate seeds the picked set, optionslist, from the user's stored comma-separated
 * categories, starts TaskGetCategories, and wires up the list and the search box. The task's reply
 * lands in onGetCategory, which fills the rows. Each row is a map with "name", "key" and "image";
 * originalValues holds every row and searchResults holds the rows on show. The adapter reads
 * searchResults, so filtering edits that list in place and notifies the adapter, and a tap toggles
 * the row's "key" in optionslist.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvinor.eatmynews.Adapters.CustomAdapterList;
import com.renvinor.eatmynews.Callbacks.GetCategoryListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Task.TaskGetCategories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CustomSearchCategory extends AppCompatActivity implements GetCategoryListener {
    ListView lv;
    private EditText searchBox;
    private View seprator;
    ArrayList<String> placenames;
    ArrayList<String> categoryid;
    Button donebtn;
    CustomAdapterList categoryadapter;
    ImageView selecteditem;
    ArrayList<HashMap<String, Object>> searchResults;
    /**
     * Holds every category from the server and is never filtered; the search box rebuilds
     * searchResults from it on each keystroke.
     */
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<String> selectednames;
    ArrayList<String> array_reminder_code;
    List<String> itemList;
    String newString;
    /**
     * Holds the ids picked so far; onGetCategory hands this same list to the adapter, so taps and
     * stored picks both show up as selected rows.
     */
    private ArrayList<String> optionslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(CustomSearchCategory.this));
        setContentView(R.layout.activity_search_category);
        placenames=new ArrayList<String>();
        categoryid=new ArrayList<String>();
        String  categories = AppUtility.getusercategory(this);
        optionslist = new ArrayList<String>();
        // For example "3,NA,,7" splits into "3", "NA", "" and "7", and the loop keeps only "3" and
        // "7".
        String[] items = categories.split(",");
        itemList= Arrays.asList(items);
        for (int i=0;i<itemList.size();i++){
            Log.e("categories",""+itemList.get(i));
            if(itemList.get(i).equalsIgnoreCase("NA") || itemList.get(i).equalsIgnoreCase("")){
            }else {
                optionslist.add(itemList.get(i));
            }
        }
        selectednames=new ArrayList<>();
        searchResults = new ArrayList<HashMap<String, Object>>();
        array_reminder_code=new ArrayList<>();
        lv = (ListView) findViewById(android.R.id.list);
        donebtn = (Button) findViewById(R.id.donebtn);
        originalValues = new ArrayList<HashMap<String, Object>>();
        // Uses a list separate from originalValues, so clearing searchResults while filtering
        // leaves the full set intact.
        searchResults=new ArrayList<>(originalValues);
        loadcategories();
        searchBox=(EditText)findViewById(R.id.searchBox);
        seprator=(View)findViewById(R.id.seprator) ;
        // This first adapter gets selectednames, which stays empty; onGetCategory replaces it with
        // one built on optionslist.
        categoryadapter = new CustomAdapterList(CustomSearchCategory.this, searchResults,selectednames);
        lv.setAdapter(categoryadapter);
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selecteditem=(ImageView)view.findViewById(R.id.selecteditem);
                Log.e("selecteditem","selecteditem"+selecteditem.getVisibility());
                // The position indexes searchResults, the filtered list, so a tap after filtering
                // still maps to the category shown in that row.
                String category_id = searchResults.get(position).get("key").toString();
                if (optionslist.contains(category_id)) {
                    selecteditem.setVisibility(View.INVISIBLE);
                    optionslist.remove(category_id);
                }else{
                    selecteditem.setVisibility(View.VISIBLE);
                    optionslist.add(category_id);
                }

            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString=searchBox.getText().toString();
                int textLength=searchString.length();
                // An empty query has length 0, so every name matches and the full list comes back.
                searchResults.clear();
                for(int i=0;i<originalValues.size();i++)
                {
                    String name=originalValues.get(i).get("name").toString();
                    // Names shorter than the query are skipped before substring, which would
                    // otherwise throw. For example, with the query "sp", "Sports" and "Space" are
                    // kept because "Sp" equals "sp" ignoring case, while "S" is skipped by the
                    // length test.
                    if(textLength<=name.length()){
                        if(searchString.equalsIgnoreCase(name.substring(0,textLength)))
                            searchResults.add(originalValues.get(i));
                    }
                }
                categoryadapter.notifyDataSetChanged();
            }
        });
    }
    public void loadcategories() {
        // The task reads this static action name, so it has to be set before the task is created.
        Endpoints.urlactionname = "GetCategories";
        HashMap<String, String> params = new HashMap<>();
        getCategorylist(params);
    }
    private void getCategorylist(HashMap<String, String> params) {
        new TaskGetCategories(this, params).execute();
    }

    @Override
    public void onGetCategory(ArrayList<NewsCategory> categories) {
        Log.e("category", categories.toString());
        NewsCategory newscategory;
        for (int i = 0; i < categories.size(); i++) {
            HashMap<String, Object> temp = new HashMap<String, Object>();
            newscategory = new NewsCategory();
            newscategory = categories.get(i);
            temp.put("name", newscategory.getCategory_name());
            temp.put("key", newscategory.getCategoryid());
            temp.put("image", newscategory.getCategoryimage());
            // The same map object is added to both lists, so a row is identical in the full set
            // and in the shown set.
            originalValues.add(temp);
            searchResults.add(temp);
        }
        // A new adapter is built once the rows exist, this time with optionslist, so the
        // categories already stored show as selected.
        categoryadapter = new CustomAdapterList(
                CustomSearchCategory.this, searchResults,optionslist);
        lv.setAdapter(categoryadapter);
    }
}
