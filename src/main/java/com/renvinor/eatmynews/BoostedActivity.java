/*
 * Shows the friends a news item was pushed to, for the signed-in profile. onCreate reads the
 * "newsid" extra and sets the static Endpoints.urlactionname to "PushTargetFriends". It then
 * starts a TaskUpdatehearted with the profile and news ids. This activity is the task's
 * UpdateheartListener, so the answer arrives in onUpdatehearted, which parses the JSON into three
 * parallel lists for CustomAdapter or reveals the nodata label when nothing came back. The close
 * button and the back key both just finish the activity.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoostedActivity extends AppCompatActivity implements UpdateheartListener {
    ListView boosted_friends;
    /**
     * Replaced in onCreate by the "newsid" intent extra, which is null when the caller sent none.
     */
    String newsid = "";
    CustomAdapter adapter;
    TextView nodata;
    ImageView closebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boosted);
        boosted_friends = (ListView) findViewById(R.id.boosted_list);
        nodata = (TextView) findViewById(R.id.nodata);
        closebtn = (ImageView) findViewById(R.id.closebtn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoostedActivity.this.finish();
            }
        });
        newsid = getIntent().getStringExtra("newsid");

        HashMap<String, String> params = new HashMap<>();

        // The request's action is chosen through this static field rather than through params, so
        // it is set before the task is created below.
        Endpoints.urlactionname = "PushTargetFriends";
        String profileid = AppUtility.getuserid(getBaseContext());

        params.put("profile_id", profileid);
        params.put("news_unique_id", newsid);
        Log.e("params", newsid);
        // Starts the request; the result comes back asynchronously through onUpdatehearted on this
        // activity.
        Updatehearted(params);

    }

    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }

    @Override
    public void onUpdatehearted(String result) {
        // A null result is handled like an empty list: the nodata label is shown and no adapter is
        // set.
        if (result != null) {
            try {
                String friend_unique_id, friend_name, friend_profile_img;
                // Parallel lists: index i in each holds the same friend, and CustomAdapter reads
                // all three at one position.
                ArrayList<String> name = new ArrayList<String>();
                ArrayList<String> unique_id = new ArrayList<String>();
                ArrayList<String> profile_image = new ArrayList<String>();
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("info");
                // An empty "info" array shows nodata. A missing key throws JSONException, which is
                // only printed, so the list stays empty and nodata stays hidden.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        friend_unique_id = obj.getString("friend_unique_id");
                        friend_name = obj.getString("friend_name");
                        friend_profile_img = obj.getString("friend_profile_img");
                        name.add(friend_name);
                        unique_id.add(friend_unique_id);
                        profile_image.add(friend_profile_img);

                    }
                    // A new adapter is built for each response, wrapping the lists filled above.
                    adapter = new CustomAdapter(this, name, profile_image, unique_id);
                    boosted_friends.setAdapter(adapter);

                } else {
                    nodata.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Row count comes from user_name alone, so the image list must be at least as long;
     * onUpdatehearted appends to all three lists together, which keeps their lengths equal.
     */
    public class CustomAdapter extends BaseAdapter {
        ArrayList<String> user_name = new ArrayList<String>();
        ArrayList<String> user_profile_image = new ArrayList<String>();
        ArrayList<String> user_unique_id = new ArrayList<String>();
        LayoutInflater inflater = null;
        Context context;

        public CustomAdapter(Context ctx, ArrayList<String> names, ArrayList<String> profile_img, ArrayList<String> unique_id) {
            context = ctx;
            user_name = names;
            user_profile_image = profile_img;
            user_unique_id = unique_id;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return user_name.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a list entry, so callers must index the
            // lists to get data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so the Holder stored as the
            // tag is never read back here.
            Holder holder = new Holder();

            View view;
            view = inflater.inflate(R.layout.contactlist_row_item, null);
            holder.profileimg = (CircleImageView) view.findViewById(R.id.profileimg);
            holder.name = (TextView) view.findViewById(R.id.product_name);

            holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            view.setTag(holder);


            // position indexes user_name and user_profile_image alike, relying on the parallel
            // order built in onUpdatehearted.
            holder.name.setText(user_name.get(position));

            // The same placeholder drawable is shown while loading, when the image fails to load
            // and for a friend with no picture (an empty path).
            Picasso.with(context)
                    .load(user_profile_image.get(position).isEmpty() ? null : user_profile_image.get(position))
                    .fit()
                    .placeholder(R.drawable.userfilled)
                    .error(R.drawable.userfilled)
                    .into(holder.profileimg);


            return view;
        }

        /**
         * References to one row's child views, stored as that row's tag.
         */
        public class Holder {
            TextView name, team;
            CheckBox checkBox;
            private CircleImageView profileimg;
        }
    }
    /**
     * Finishes without setting a result, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
