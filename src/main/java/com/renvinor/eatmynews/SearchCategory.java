/*
 * Lets the user tick any number of news categories, filter them by name prefix, and save the
 * choice. Saved categories are read at start as a comma list into optionslist, the set of chosen
 * ids. A background task then loads every category into originalValues, the full list, and
 * searchResults, the shown list. The adapter draws a tick for each row whose id is in optionslist,
 * and row clicks add or remove ids. On Done, the ids are joined with commas and either sent to the
 * server through an update task or stored locally, depending on the stored user's status. Both
 * paths open the main news screen.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.NewsCategory;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetCategories;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategory extends ListActivity implements View.OnClickListener,GetCategoryListener,GetUserListener{
    LayoutInflater inflater;
    Animation animation;
    /**
     * originalValues holds every loaded category. searchResults holds those matching the search
     * box, and it is the list the adapter draws.
     */
    ArrayList<HashMap<String, Object>> originalValues,searchResults;
    CustomAdapter adapter;
    private ListView lv;
    List<String> itemList;
    ListView categoryListView;
    private EditText searchBox;
    private View seprator;
    String checkselected="selected",sel="selected",checkcorrect="check";
    private Button donebtn;
    int pos=-1;
    /**
     * Category ids currently chosen. The adapter reads it to decide which rows show a tick, and
     * Done joins it into the saved preference.
     */
    private ArrayList<String> optionslist;
    User loggedinuser;
    SessionManager session;
    String viewtype ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the default handler for uncaught exceptions on every
        // thread, from now on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_search_category);
        MyApplication.getInstance().trackScreenView("Choose category Screen");
        findViews();

        donebtn.setOnClickListener(this);

        session = new SessionManager();
        // Needed by onClick, where the user's status decides between a server update and a local
        // save.
        loggedinuser = session.getUserDetails();

        String categories = AppUtility.getusercategory(this);
        final EditText searchBox = (EditText) findViewById(R.id.searchBox);
        categoryListView = (ListView) findViewById(android.R.id.list);

        // On a fresh start the mode comes from the launching intent's extras; when the activity is
        // recreated it comes from the saved state bundle.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                viewtype= null;
            } else {
                viewtype= extras.getString("Viewtype");
            }
        } else {
            viewtype= (String) savedInstanceState.getSerializable("Viewtype");
        }

        // Dismissed at the end of onGetCategory once the list is filled.
        AppUtility.showdialog(this);

        optionslist = new ArrayList<String>();

        // A stored value of "3,7" becomes ["3","7"]. A value of "NA" becomes ["NA"], which the
        // loop below skips.
        String[] items =categories.split(",");
        itemList = Arrays.asList(items);


        searchResults = new ArrayList<HashMap<String, Object>>();
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        categoryListView.setAdapter(adapter);

        // Set just before the task, since the action name is read from this static field rather
        // than from params. The params map stays empty.
        Endpoints.urlactionname="GetCategories";
        HashMap<String,String> params = new HashMap<>();

        getCategorylist(params);

        for(int i=0;i<itemList.size();i++){

            // Only real ids are kept: "NA" and empty entries (for example from ",," in the stored
            // list) are skipped.
            if(!itemList.get(i).equalsIgnoreCase("NA") && !itemList.get(i).equalsIgnoreCase("")){

                optionslist.add(itemList.get(i));
            }
        }

        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.product_name);

                ImageView selecteditem = (ImageView) view.findViewById(R.id.selecteditem);

                // The id comes from searchResults, so the position refers to the filtered list the
                // adapter shows.
                String categoryid = searchResults.get(position).get("key").toString();

                // Toggle the category in the chosen preferences
                if(selecteditem.getVisibility() == View.VISIBLE){
                    // The ArrayList removes only the first matching entry, so an id added twice
                    // would stay chosen after one click.
                    optionslist.remove(categoryid);
                    selecteditem.setVisibility(View.GONE);
                }else{
                    optionslist.add(categoryid);
                    selecteditem.setVisibility(View.VISIBLE);
                }
            }
        });

         inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        originalValues = new ArrayList<HashMap<String,Object>>();

        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        searchBox.addTextChangedListener(new TextWatcher() {
                                             public void afterTextChanged(Editable s) {
                                             }
                                             public void beforeTextChanged(CharSequence s,
                                                                           int start, int count, int after) {
                                             }
                                             public void onTextChanged(CharSequence s,
                                                                       int start, int before, int count) {
                                                 // Prefix filter: with "sp" typed, textLength is 2
                                                 // and "Sports".substring(0,2) is "Sp", which matches
                                                 // when case is ignored. "Business" does not match. A
                                                 // name shorter than the typed text is skipped before
                                                 // substring, which would otherwise throw. An empty
                                                 // search shows every category again.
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
                                                 // searchResults is the same list the adapter was
                                                 // rebuilt over in onGetCategory, so clearing and
                                                 // refilling it here changes the rows shown.
                                                 adapter.notifyDataSetChanged();
                                             }
                                         }
        );
    }

    private void findViews() {

        searchBox = (EditText) findViewById(R.id.searchBox);
        seprator = (View) findViewById(R.id.seprator);
        donebtn = (Button) findViewById(R.id.donebtn);
    }


    @Override
    public void onBackPressed() {
        String text = "Choose preferences";
        Intent intent = getIntent();
        // The label is added to optionslist itself, so it also becomes an entry of the returned
        // list, after the chosen ids.
        optionslist.add(text);
        intent.putStringArrayListExtra("MESSAGE", optionslist);
        // Result code 5 is what this screen returns on back; it differs from the code 2 that the
        // single-choice screen returns on a pick.
        setResult(5, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

    if(v==donebtn){

        // ["3","7"] becomes "3,7". An empty selection gives "".
        String preference = TextUtils.join(",", optionslist);


        // A status of "NA" or "0" means the preference is only saved locally, and the main screen
        // opens at once. Any other status sends an update and waits for onGetUser before opening
        // it.
        if(!loggedinuser.getStatus().equalsIgnoreCase("NA") && !loggedinuser.getStatus().equalsIgnoreCase("0")){

            updateuserpreference(preference);

        }else
        {

            SessionManager sessionManager = new SessionManager(this);

            // The same joined string is stored both as the preference and as the user category;
            // getusercategory reads the category back in the next onCreate.
            sessionManager.updatepreference(preference);
            sessionManager.updatecategory(preference);

            Intent i = new Intent(this, News_Mainactivity.class);
            startActivity(i);
        }
    }
    }

    public void updateuserpreference(String pref){

        HashMap<String,String> params = new HashMap<>();

        Endpoints.urlactionname="UpdateProfile";
        // The request carries the profile id, the user's name, and a JSON "meta" string such as
        // {"preference":"3,7"}.
        params.put("profile_id",AppUtility.getuserid(this));
        params.put("name",loggedinuser.getNicename());

        JSONObject obj = new JSONObject();
        // put with a String value is not expected to throw here. If it did, meta would be sent as
        // "{}".
        try {

            obj.put("preference",pref);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("meta",obj.toString());

        updateprofile(params);
    }

    private void updateprofile(HashMap<String, String> params) {
        new TaskGetUser(this, params).execute();
    }

    @Override
    public void onGetUser(User userdetail) {

        session = new SessionManager();
        // The user returned by the update replaces the stored one, keeping the current night-mode
        // and notification settings.
        session.createLoginSession(userdetail,session.getKeyNightmode(),session.getKeyNotification());
        Intent i = new Intent(this, News_Mainactivity.class);
        startActivity(i);
    }

    private void getCategorylist(HashMap<String, String> params) {

        new TaskGetCategories(this, params).execute();
    }


    @Override
    public void onGetCategory(final ArrayList<NewsCategory> categories) {

        // Each category becomes a map with keys "name", "key" (its id) and "image" (a path joined
        // to the base URL in getView). The map is added to both lists.
        for (int i = 0; i < categories.size(); i++) {

            HashMap<String, Object> temp = new HashMap<String, Object>();

            NewsCategory currentcategory = new NewsCategory();
            currentcategory = categories.get(i);

            temp.put("name", currentcategory.getCategory_name());
            temp.put("key", currentcategory.getCategoryid());
            temp.put("image", currentcategory.getCategoryimage());

            originalValues.add(temp);
            searchResults.add(temp);

            // With no saved categories ("NA"), every loaded category except id "11" starts ticked.
            if(AppUtility.getusercategory(this).equalsIgnoreCase("NA")){

                if(!currentcategory.getCategoryid().equalsIgnoreCase("11")){
                    optionslist.add(currentcategory.getCategoryid());
                }
            }
        }

        // A new adapter over the current searchResults ties the filter and the rows to one list.
        adapter = new CustomAdapter(this, R.layout.list_item, searchResults);
        categoryListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AppUtility.dismissdialog();
    }

    private class CustomAdapter extends ArrayAdapter<HashMap<String,Object>> {
        public CustomAdapter(Context context, int textViewResourceId,
                             ArrayList<HashMap<String, Object>> Strings) {
            super(context, textViewResourceId, Strings);

        }

        /**
         * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
         * calls.
         */
        private class ViewHolder {
            NetworkImageView photo;
            TextView name,team;
            ImageView selectedimg;
        }
        ViewHolder viewHolder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item, null);
                viewHolder.photo=(NetworkImageView) convertView.findViewById(R.id.category_image);
                viewHolder.name=(TextView) convertView.findViewById(R.id.product_name);
                viewHolder.selectedimg=(ImageView) convertView.findViewById(R.id.selecteditem);

                convertView.setTag(viewHolder);



            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            SessionManager sessionManager = new SessionManager(SearchCategory.this);
           loggedinuser = sessionManager.getUserDetails();

            // Tick visibility is set again on every bind from optionslist, because a recycled row
            // still carries the tick state of the item it showed before.
            if(optionslist.contains(searchResults.get(position).get("key").toString())){

                viewHolder.selectedimg.setVisibility(View.VISIBLE);
            }else
            {
                viewHolder.selectedimg.setVisibility(View.GONE);
            }

            (viewHolder.name).setText(searchResults.get(position).get("name").toString());

            // The stored image path is relative; prefixing the base URL gives the address that
            // Volley's image loader fetches.
            String profileimage = AppUtility.getbaseurl()+searchResults.get(position).get("image").toString();

            viewHolder.photo.setImageUrl(profileimage, VolleySingleton.getInstance().getImageLoader());



            return convertView;
        }
    }
}
