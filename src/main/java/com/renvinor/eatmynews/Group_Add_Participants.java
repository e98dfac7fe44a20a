/*
 * Lets the user tick friends from their friend list and then either creates a new group with them
 * or adds them to an existing group, depending on the "type" extra. onCreate reads the intent,
 * wires the button, then requests the friend list. Each request goes through TaskUpdatehearted,
 * and its reply comes back to onUpdatehearted. Because that one callback serves all three
 * requests, it tells them apart by the shared static Endpoints.urlactionname and by the
 * create_group flag, so each request must set these before it starts. CustomAdapter renders the
 * friends and records ticks in selected_values, which the button later sends.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class Group_Add_Participants extends AppCompatActivity implements UpdateheartListener{

    private String contactlist,mParam2;
    CustomAdapter adapter;
    ListView add_participant;
    /**
     * Unique ids of ticked friends, in tick order; the adapter adds and removes entries, and the
     * button handler sends them.
     */
    ArrayList<String> selected_values=new ArrayList<String>();
    TextView nodata;
    Button create;
    String group_name="",group_unique_id="",type="",feature="", group_profile_image="";
    /**
     * friends_unique_id holds ids already in the group and stays empty unless the screen opens in
     * addparticipants mode; the other three lists are filled and pruned together, so index k in
     * friendsname, profile_image and unique_id describes the same friend.
     */
    ArrayList<String> friends_unique_id=new ArrayList<String>(),friendsname = new ArrayList<String>(),profile_image=new ArrayList<String>(),unique_id=new ArrayList<String>();
    /**
     * Set only when the create request is sent, so the next non-add reply is treated as the
     * creation result rather than as a friend list.
     */
    boolean create_group = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group__add__participants);
        nodata = (TextView) findViewById(R.id.nodata);
        add_participant = (ListView) findViewById(R.id.contacts);

        Intent i = getIntent();
        feature = i.getStringExtra("feature");
        group_name = i.getStringExtra("groupname");
        group_profile_image = i.getStringExtra("group_profile_picture");
        create = (Button)findViewById(R.id.create);
        type = i.getStringExtra("type");
        // With no type, or with any other value, the screen stays in create-group mode and the
        // button keeps its layout text.
        if(type!=null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("addparticipants")) {
                group_unique_id = i.getStringExtra("group_unique_id");
                // Ids of current members, used after the friend list arrives to hide them from it.
                friends_unique_id = i.getStringArrayListExtra("friends_unique_id");

                create.setText("UPDATE");
            }
        }
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog shown here is dismissed at the start of onUpdatehearted.
                AppUtility.showdialog(Group_Add_Participants.this);
                if(type!=null && !type.isEmpty()) {
                    if (type.equalsIgnoreCase("addparticipants")) {

                        String friends_list = selected_values.toString().trim();
                        String regex = "\\[|\\]";
                        friends_list.replaceAll(regex, "");
                        // Joins without brackets or spaces: ticked ids a and c give "a,c", which
                        // is sent as friend_id.
                        String joined = TextUtils.join(",",selected_values);
                        // Set before the task starts so the callback can route the reply; this
                        // action makes the callback return the response to the caller.
                        Endpoints.urlactionname = "addmembertoGroup";
                        HashMap<String, String> params = new HashMap<String, String>();
                        String profileid = AppUtility.getuserid(getBaseContext());
                        params.put("profile_id", profileid);
                        params.put("group_unique_id",group_unique_id);
                        params.put("friend_id",joined);
                        Log.e("addmember", params.toString());
                        Updatehearted(params);
                    }
                }
                else {
                    // Marks the coming reply as the group-creation result.
                    create_group = true;
                    Endpoints.urlactionname = "CreateUserGroup";
                    HashMap<String, String> params = new HashMap<String, String>();
                    String profileid = AppUtility.getuserid(getBaseContext());
                    params.put("profile_id", profileid);
                    params.put("group_name", group_name);
                    params.put("group_image", group_profile_image);

                    // Strips the list brackets but keeps the separator spaces: ticked ids a and c
                    // give "a, c".
                    String friends_list = selected_values.toString().replaceAll("\\[|\\]", "");
                    params.put("friends_list", friends_list);
                    Updatehearted(params);
                }

            }
        });

        // The friend-list request runs on every start; create_group is still false and
        // urlactionname is ViewUserFriends, so its reply reaches the JSON branch of
        // onUpdatehearted.
        HashMap<String, String> params = new HashMap<String, String>();
        AppUtility.showdialog(Group_Add_Participants.this);
        Endpoints.urlactionname = "ViewUserFriends";
        String profileid = AppUtility.getuserid(getBaseContext());
        params.put("profile_id", profileid);
        Updatehearted(params);
    }

    /**
     * Each call starts a new task; this activity receives its result through onUpdatehearted.
     */
    private void Updatehearted(
            HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }

    @Override
    public void onUpdatehearted(String response) {
        // Dismissed first so the dialog closes whatever the outcome, including an empty reply.
        AppUtility.dismissdialog();
        if (response != null && !response.isEmpty()) {
            // Checked before create_group, so an add-members reply goes back to the caller.
            if (Endpoints.urlactionname.equalsIgnoreCase("addmembertoGroup")) {
                try {
                    Intent i = new Intent();
                    i.putExtra("response", response);
                    // Hands the raw response back to the launching activity with result code 25
                    // and closes this screen.
                    setResult(25, i);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if(create_group){

                    if(feature!=null){
                        Log.e("features_add_appants",feature);
                        // For the toss feature this screen closes and TossTabActivity is told to
                        // reload its group view for TossTabActivity.news_id; otherwise
                        // TossTabActivity opens with no extras and this screen stays on the back
                        // stack.
                        if(feature.equalsIgnoreCase("toss")){
                            finish();
                            Intent i = new Intent(Group_Add_Participants.this,TossTabActivity.class);
                            i.putExtra("reload","group");
                            i.putExtra("feature","toss");
                            i.putExtra("news_id",TossTabActivity.news_id);
                            startActivity(i);
                        }
                        else{
                            Intent i = new Intent(Group_Add_Participants.this,TossTabActivity.class);
                            startActivity(i);
                        }
                    }
                    else{
                        Intent i = new Intent(Group_Add_Participants.this,TossTabActivity.class);
                        startActivity(i);
                    }
                }
                else{
                    try {
                        JSONObject mainjson;
                        JSONArray jsonArray_friends;
                        mainjson = new JSONObject(response);


                        JSONObject jsonObject_info = mainjson.getJSONObject("info");
                        jsonArray_friends = jsonObject_info.getJSONArray("friends");

                        // Expects a reply shaped like
                        // {"info":{"friends":[{"friend_name","friend_unique_id","friend_image"},...]}};
                        // a missing key throws JSONException, which is caught below, and no
                        // adapter is set.
                        JSONArray jsonarray = new JSONArray(jsonArray_friends.toString());
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String friend_name = jsonobject.getString("friend_name");
                            String friend_unique_id = jsonobject.getString("friend_unique_id");
                            String friend_image = jsonobject.getString("friend_image");
                            friendsname.add(friend_name);
                            profile_image.add(friend_image);
                            unique_id.add(friend_unique_id);
                        }
                        // Drops existing members from all three lists at the same index: with
                        // unique_id [a,b,c] and members [b], k is 1 and the lists become [a,c].
                        // Each member id removes only its first match.
                        for(int i=0;i<friends_unique_id.size();i++){
                            if(unique_id.contains(friends_unique_id.get(i))){
                                int k=unique_id.indexOf(friends_unique_id.get(i));
                                friendsname.remove(k);
                                profile_image.remove(k);
                                unique_id.remove(k);
                            }
                        }
                        // If no friends came back, or every friend was filtered out, only the
                        // no-data label is shown.
                        if (!unique_id.isEmpty()) {
                            adapter = new CustomAdapter(Group_Add_Participants.this, friendsname, profile_image, unique_id);
                            add_participant.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else {
            // A null or empty reply changes nothing on screen apart from this toast.
            Toast.makeText(getApplicationContext(), "empty", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Holds the same list objects the activity filled, so row i shows name i, image i and id i.
     */
    public class CustomAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> user_name = new ArrayList<String>();
        ArrayList<String> user_unique_id = new ArrayList<String>(), user_profile_image = new ArrayList<String>();
        LayoutInflater inflater = null;

        public CustomAdapter(Context ctx, ArrayList<String> names,
                             ArrayList<String> profile_img, ArrayList<String> user_unique) {
            this.context = ctx;
            this.user_name = names;
            this.user_profile_image = profile_img;
            this.user_unique_id = user_unique;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from the names list, so the image and id lists must be at least as
            // long.
            return user_name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // its own listener bound to its own position.
            View vi = inflater.inflate(R.layout.contactlist_row_item, null);
            holder = new Holder();

            holder.checkbox = (CheckBox) vi.findViewById(R.id.check);
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.profileimg = (CircleImageView) vi.findViewById(R.id.profileimg);
            holder.name = (TextView) vi.findViewById(R.id.product_name);
            holder.name.setText(user_name.get(position));


            // An empty path loads nothing and shows the placeholder.
            Picasso.with(getApplicationContext()).load(user_profile_image.get(position).isEmpty() ? null : user_profile_image.get(position)).fit().
                    placeholder(R.drawable.userfilled)
                    .error(R.drawable.userfilled)
                    .into(holder.profileimg);

            // Check state is rebuilt from selected_values each time a row is drawn, so ticks
            // survive scrolling.
            if (selected_values.contains(user_unique_id.get(position))) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    if (cb.isChecked()) {
                        // Ids are trimmed on both add and remove, so ticking and then unticking
                        // the same row matches the same string.
                        selected_values.add(user_unique_id.get(position).trim());
                    } else {
                        selected_values.remove(user_unique_id.get(position).trim());
                    }
                    // Redraws the rows so every checkbox matches selected_values.
                    notifyDataSetChanged();
                }

            });

            return vi;
        }

        public class Holder {
            TextView name;
            CheckBox checkbox;
            private CircleImageView profileimg;
            TextView team;
        }

    }


}
