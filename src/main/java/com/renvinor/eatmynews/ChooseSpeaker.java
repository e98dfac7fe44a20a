/*
 * Lets the user pick a speaker for the category passed in as the "catid" extra and returns the
 * choice to the caller, with the list filtered by a typed name prefix. onCreate sets the shared
 * Endpoints.urlactionname to "GetSpeakers" and starts TaskGetSpeakers with category_id.
 * onGetSpeakers, the GetSpeakerListener callback, turns each Speakers into a map of name, key and
 * profile image path kept in both originalValues and searchResults. The search watcher refills
 * searchResults, which CustomAdapter shows with a Volley-loaded round profile picture on each row.
 * A tap returns result code 3 with the speaker name and id; Back returns code 6.
 */
package com.renvinor.eatmynews;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.renvinor.eatmynews.Callbacks.GetSpeakerListener;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Speakers;
import com.renvinor.eatmynews.Task.TaskGetSpeakers;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseSpeaker extends ListActivity implements GetSpeakerListener {

    ListView speakerListView;
    private EditText searchBox;
    ArrayList<HashMap<String, Object>> originalValues;
    ArrayList<HashMap<String, Object>> searchResults;
    CustomAdapter adapter;
    LayoutInflater inflater;
    private Button donebtn;
    Animation animation;
    private ListView lv;
    private View seprator;
    String checkselected = "selected";
/**
 * Path of the image for the row most recently bound; getView overwrites it on every call.
 */
String profileimage="";
    String catid = "";
    String sel = "selected";
    String checkcorrect = "check";

    int pos = -1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));


        setContentView(R.layout.activity_choose_speaker);
        MyApplication.getInstance().trackScreenView("Choose Speaker");

        findViews();

        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        speakerListView = (ListView) findViewById(android.R.id.list);

        Bundle extras = getIntent().getExtras();
        // Without extras, catid stays null and goes into the params as a null category_id value.
        if(extras == null) {
            catid= null;
        } else {
            catid= extras.getString("catid");
        }


        // Static field shared with other screens (ChooseLocationProfile writes "GetCities"), so it
        // is set right before this screen's request is started.
        Endpoints.urlactionname = "GetSpeakers";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("category_id",catid);

        getSpeakerlist(params);



        speakerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                //calculate the selection view
                for(int i = 0; i< speakerListView.getChildCount(); i++){

                    // child views are indexed from the first visible row
                    if (position == i + speakerListView.getFirstVisiblePosition()) {
                        // Example: with rows 5 onward on screen and position 7 tapped, child 2
                        // turns green and every other on-screen child is made transparent.
                        speakerListView.getChildAt(i).setBackgroundColor(Color.parseColor("#007236"));

                        // view is the tapped row, so its name text is what is returned under
                        // SPEAKER.
                        TextView textView = (TextView) view.findViewById(R.id.product_name);
                        String text = textView.getText().toString();


                        Intent intent = new Intent();
                        intent.putExtra("SPEAKER",text);
                        // The extra named categoryid carries the row's "key", which onGetSpeakers
                        // fills from getEvent_speaker_id. It is read from the filtered
                        // searchResults by the tapped position.
                        intent.putExtra("categoryid",searchResults.get(position).get("key").toString());

                        // Setting results to be sent back to the calling activity
                        setResult(3, intent);
                        // closing activity
                        finish();

                    }else{
                        // Runs for every on-screen child other than the tapped one; calling
                        // finish() above does not end the loop, so later children are still
                        // cleared.
                        speakerListView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    }
                }




            }
        });

        // getView inflates rows through this inflater, so it must be set before the list draws any
        // row.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        String[] players = new String[] {"Kodela Siva Prasad Rao" ,"Pranab Kumar Gogoi","Kanwar Pal Gujjar","Chotisuh Sazo","P. Dhanapal","Kedar Nath Rai","Ram Niwas Goel","Kailash Meghwal" };

        String[] teams = new String[] { "Real Madrid" ,"Barcelona" ,"Chelsea" ,"Barcelona","Chelsea","Liverpool",
                "ManU","Barcelona","Barcelona","Chelsea","Liverpool"};

        Integer[] imageId = { R.drawable.circle_user,R.drawable.circle_user,R.drawable.circle_user, R.drawable.circle_user,R.drawable.circle_user,
                R.drawable.circle_user,R.drawable.circle_user,R.drawable.circle_user};

        originalValues = new ArrayList<HashMap<String, Object>>();
        // Starts empty; once loaded, both lists share the same map objects, and the adapter holds
        // only searchResults.
        searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
        // The adapter keeps a reference to searchResults itself, so the watcher can refill that
        // list in place and then call notifyDataSetChanged.
        adapter =  new CustomAdapter(ChooseSpeaker.this, R.layout.list_item, searchResults);
        speakerListView.setAdapter(adapter);

        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Case-insensitive prefix filter over the full list: "p." keeps "P. Dhanapal" but
            // drops names that only contain those letters later. Empty text matches every name.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                searchResults.clear();
                for (int i = 0; i < originalValues.size(); i++) {
                    String name = originalValues.get(i).get("name").toString();
                    // Names shorter than the query are skipped, which also keeps substring(0,
                    // textLength) in range.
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
     * Passes this activity and the params, including category_id, to TaskGetSpeakers and starts
     * it.
     */
    private void getSpeakerlist(HashMap<String,String> params) {

        new TaskGetSpeakers(ChooseSpeaker.this, params).execute();
    }

    @Override
    public void onGetSpeakers(ArrayList<Speakers> speakers) {

        // Each speaker becomes a map of "name" (shown and searched), "key" (the event speaker id
        // returned on tap) and "user_profile_img" (the image path used by getView). Entries are
        // appended to both lists.
        for (int i = 0; i < speakers.size(); i++) {

            //create a hash map
            HashMap<String, Object> temp = new HashMap<String, Object>();

            Speakers currentspeaker = speakers.get(i);

            temp.put("name", currentspeaker.getSpeaker_name());
            temp.put("key", currentspeaker.getEvent_speaker_id());
            temp.put("user_profile_img", currentspeaker.getProfile_img());



            originalValues.add(temp);
            searchResults.add(temp);

        }


        // A new adapter over the same searchResults list is attached so the list view redraws with
        // the loaded rows.
        adapter =  new CustomAdapter(ChooseSpeaker.this, R.layout.list_item, searchResults);
        speakerListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        AppUtility.dismissdialog();

    }

    /**
     * Binds each speaker row from searchResults, reusing recycled row views through a ViewHolder
     * kept as the view's tag, and loads the profile picture for each bind.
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

                view = inflater.inflate(R.layout.speakerlistitem, null);

                viewHolder = new ViewHolder();

                viewHolder.profileimg = (CircleImageView) view.findViewById(R.id.profileimg);

                viewHolder.name = (TextView) view.findViewById(R.id.product_name);

                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The image address is the base URL followed by the stored path; a stored "NA" yields
            // the base URL plus "NA", which loadImages treats as having no image.
            profileimage = searchResults.get(position).get("user_profile_img").toString();
            final String speakerimage = AppUtility.getbaseurl()+profileimage;
            // Logs each built address at error level on every bind.
            Log.e("speakerpro",speakerimage);
            loadImages(speakerimage,viewHolder.profileimg);




            viewHolder.name.setText(searchResults.get(position).get("name").toString());


            return view;
        }
        /**
         * Only a stored path of "NA" skips the request, and clears the row's image. The view keeps
         * the address it shows as its tag, so an answer for a recycled row's earlier speaker is
         * dropped.
         */
        private void loadImages(final String urlThumbnail, final CircleImageView profileimage) {
            profileimage.setTag(urlThumbnail);
            // Loading image
            if (!urlThumbnail.equals(AppUtility.getbaseurl() + "NA")) {
                // Volley's ImageLoader calls onResponse at once with a cached bitmap or null, then
                // again when the download finishes, so a row can show no picture until its image
                // arrives.
                final ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
                mImageLoader.get(urlThumbnail,
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                if (urlThumbnail.equals(profileimage.getTag()))
                                    profileimage.setImageBitmap(response.getBitmap());

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
            } else {
                profileimage.setImageBitmap(null);
            }
        }

        private class ViewHolder {
            TextView name, team;
            private CircleImageView profileimg;

        }


    }

    @Override
    public void onBackPressed() {
        // Back returns result code 6 with the placeholder label under SPEAKER and no speaker id
        // extra.
        String text = "CHOOSE SPEAKER";
        Intent intent = new Intent();
        intent.putExtra("SPEAKER",text);
        setResult(6, intent);
        finish();
    }

}
