package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group list built from the JSON array passed in as ARG_PARAM1. When ARG_PARAM2 is "toss", groups
 * can be ticked for Contacts_list to push the news to. A row tap adds members to that group and
 * the create button starts a new group, both through Group_Add_Participants.
 */
public class Grouplist extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so Contacts_list reads it when pushing: the unique ids of the ticked groups.
     */
    public static ArrayList<String> boost_selected_group = new ArrayList<>();

    ListView group_list;
    TextView nodata;
    Button create_group;
    CustomAdapter adapter;
    String grouplist, feature;
    /**
     * Parallel lists: index k in each is the same group.
     */
    ArrayList<String> groupname = new ArrayList<>(), group_image = new ArrayList<>(), group_unique_id = new ArrayList<>();
    ArrayList<ArrayList<String>> group_members = new ArrayList<>();

    public Grouplist() {

    }

    /**
     * param1 is the groups JSON array as text; param2 is the feature flag, where "toss" turns on
     * selection.
     */
    public static Grouplist newInstance(String param1, String param2) {
        Grouplist fragment = new Grouplist();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            grouplist = getArguments().getString(ARG_PARAM1);
            feature = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grouplist, container, false);
        group_list = (ListView) v.findViewById(R.id.group_list);
        nodata = (TextView) v.findViewById(R.id.nodata);
        create_group = (Button) v.findViewById(R.id.create_group);
        create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askgroupname();
            }
        });

        // Each group: group_unique_id, group_name, group_image and group_members, the members
        // with the same keys as a friend.
        try {
            JSONArray jsonarray = new JSONArray(grouplist);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                ArrayList<String> members = new ArrayList<>();
                JSONArray memberarray = jsonobject.getJSONArray("group_members");
                for (int k = 0; k < memberarray.length(); k++) {
                    members.add(memberarray.getJSONObject(k).getString("friend_unique_id"));
                }
                groupname.add(jsonobject.getString("group_name"));
                group_image.add(jsonobject.getString("group_image"));
                group_unique_id.add(jsonobject.getString("group_unique_id"));
                group_members.add(members);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (group_unique_id.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        }
        adapter = new CustomAdapter(getActivity());
        group_list.setAdapter(adapter);
        return v;
    }

    /**
     * A new group needs its name first; Group_Add_Participants then picks its members.
     */
    private void askgroupname() {
        final EditText input = new EditText(getActivity());
        input.setHint("Group name");
        new AlertDialog.Builder(getActivity())
                .setTitle("New group")
                .setView(input)
                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(getActivity(), "Group name is mandatory", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(getActivity(), Group_Add_Participants.class);
                            i.putExtra("feature", feature);
                            i.putExtra("groupname", name);
                            // No picture is chosen here; the server gives the group its default one.
                            i.putExtra("group_profile_picture", "");
                            startActivity(i);
                            // In toss mode Group_Add_Participants opens the host again on the group tab.
                            if (feature != null && feature.equalsIgnoreCase("toss")) getActivity().finish();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Group_Add_Participants answers 25 once the members are added; the friends and groups
        // are then loaded again on the group tab.
        if (requestCode == 25 && resultCode == 25) {
            getActivity().finish();
            Intent i = new Intent(getActivity(), TossTabActivity.class);
            i.putExtra("reload", "group");
            i.putExtra("feature", feature);
            i.putExtra("news_id", TossTabActivity.news_id);
            startActivity(i);
        }
    }

    /**
     * Binds the parallel group lists by position.
     */
    public class CustomAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CustomAdapter(Context ctx) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return groupname.size();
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
            View vi = inflater.inflate(R.layout.contactlist_row_item, null);
            CircleImageView profileimg = (CircleImageView) vi.findViewById(R.id.profileimg);
            TextView name = (TextView) vi.findViewById(R.id.product_name);
            RelativeLayout rel_lay = (RelativeLayout) vi.findViewById(R.id.rel_lay);
            CheckBox checkBox = (CheckBox) vi.findViewById(R.id.check);
            name.setText(groupname.get(position));
            Picasso.with(getContext()).load(group_image.get(position)).fit().placeholder(R.drawable.userfilled).error(R.drawable.userfilled).into(profileimg);

            // Ticking is only offered in toss mode; the state comes from the shared selection.
            if (feature != null && feature.equalsIgnoreCase("toss")) {
                checkBox.setVisibility(View.VISIBLE);
            }
            checkBox.setChecked(boost_selected_group.contains(group_unique_id.get(position)));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        boost_selected_group.add(group_unique_id.get(position));
                    } else {
                        boost_selected_group.remove(group_unique_id.get(position));
                    }
                }
            });

            rel_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), Group_Add_Participants.class);
                    i.putExtra("feature", feature);
                    i.putExtra("type", "addparticipants");
                    i.putExtra("groupname", groupname.get(position));
                    i.putExtra("group_profile_picture", group_image.get(position));
                    i.putExtra("group_unique_id", group_unique_id.get(position));
                    i.putStringArrayListExtra("friends_unique_id", group_members.get(position));
                    startActivityForResult(i, 25);
                }
            });
            return vi;
        }
    }
}
