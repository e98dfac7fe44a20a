/*
 * Shows a list of friends parsed from a JSON array passed in as an argument. When the feature
 * argument is "toss", it also lets the user tick friends and push a news item to them, together
 * with groups picked elsewhere. The argument text is split into three parallel lists (names,
 * images, ids), and CustomAdapter renders them by position. Ticked friend ids live in the static
 * boost_selected_values list, which the adapter both reads and writes, so selections survive row
 * recycling and outlive this instance. Tapping a row requests that user's profile; onGetUser fills
 * the pop_ fields and then opens a stats popup built from them.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contacts_list extends Fragment implements UpdateheartListener, GetUserListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView contact_list;
    CustomAdapter adapter;
    Button invite, boost_news;
    /**
     * Profile figures copied from the last GetUserProfile reply in onGetUser and read by
     * showalert; an empty value is shown as NA.
     */
    String feature, pop_follower_count = "", pop_following_count = "", pop_post_count = "", pop_name = "", pop_profile_img = "";
    private OnFragmentInteractionListener mListener;

    /**
     * Static, so ticked friend ids are shared by every instance and stay until removed; the
     * adapter adds an id when its box is checked and removes it when it is unchecked.
     */
    public static ArrayList<String> boost_selected_values = new ArrayList<>();
    /**
     * Parallel lists: entry i of each describes the same friend, in the order of the argument's
     * JSON array.
     */
    ArrayList<String> friendsname = new ArrayList<>();
    ArrayList<String> profile_image = new ArrayList<>();
    ArrayList<String> unique_id = new ArrayList<>();
    /**
     * JSON array text from the first argument; null or empty shows the no-data message instead of
     * a list.
     */
    private String contactlist;

    private String mParam2;
    public Contacts_list() {

    }

    TextView nodata;

    /**
     * param1 is the contacts JSON array text and param2 the feature name, e.g. "toss"; both travel
     * in the arguments bundle, so they are restored with the fragment.
     */
    public static Contacts_list newInstance(String param1, String param2) {
        Contacts_list fragment = new Contacts_list();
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
            contactlist = getArguments().getString(ARG_PARAM1);
            feature = getArguments().getString(ARG_PARAM2);
            Log.e("obtanied_contacts", contactlist);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        contact_list = (ListView) v.findViewById(R.id.contact_list);

        contact_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        invite = (Button) v.findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moving the user to the share screen.
                getActivity().finish();
                Intent i = new Intent(getActivity(), Shareus.class);
                getActivity().startActivity(i);

            }
        });


        boost_news = (Button) v.findViewById(R.id.boost_news);
        nodata = (TextView) v.findViewById(R.id.nodata);

//        to toss news to your friends and groups
        if (feature != null) {
            // Only the "toss" feature, matched case-insensitively, reveals the push button;
            // otherwise it keeps the visibility from its layout.
            if (feature.equalsIgnoreCase("toss")) {
                boost_news.setVisibility(View.VISIBLE);
            }
        }

        boost_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // send api with selected friends and groups
                String friends_list = boost_selected_values.toString();
                // Both selections are sent as comma-separated text: a list's toString gives e.g.
                // "[u1, u2]", and stripping the brackets leaves "u1, u2".
                String group_id = Grouplist.boost_selected_group.toString();
                if (friends_list != null) {
                    friends_list = friends_list.replaceAll("\\[|\\]", "");
                }
                if (group_id != null) {
                    group_id = group_id.replaceAll("\\[|\\]", "");
                }
                AppUtility.showdialog(getActivity());
                HashMap<String, String> params = new HashMap<>();
                // The action name goes into the shared static Endpoints field instead of params,
                // so it is set right before the request is started.
                Endpoints.urlactionname = "PushNews";
                String profileid = AppUtility.getuserid(getActivity());
                params.put("profile_id", profileid);
                // The news id comes from TossTabActivity's static field.
                params.put("news_unique_id", TossTabActivity.news_id);
                params.put("friends_list", friends_list);
                params.put("group_id", group_id);
                Log.e("params", params.toString());
                // The reply arrives in onUpdatehearted, which dismisses the progress dialog shown
                // above.
                Updatehearted(params);

            }
        });


        //get friends list

        if (contactlist != null) {
            // An empty string shows the no-data text and builds no adapter.
            if (contactlist.isEmpty()) {
                nodata.setVisibility(View.VISIBLE);
            } else {

                try {
                    // Each element must hold friend_name, friend_unique_id and friend_image; a
                    // missing key throws JSONException, which is logged, and the adapter is still
                    // built from the entries added before it.
                    JSONArray jsonarray = new JSONArray(contactlist);
                    if (jsonarray.length() > 0) {
                        // At least one friend hides the invite button; an empty array instead
                        // shows no-data, hides the push button and shows invite.
                        invite.setVisibility(View.GONE);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String friend_name = jsonobject.getString("friend_name");
                            String friend_unique_id = jsonobject.getString("friend_unique_id");
                            String friend_image = jsonobject.getString("friend_image");
                            friendsname.add(friend_name);
                            profile_image.add(friend_image);
                            unique_id.add(friend_unique_id);
                        }
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        boost_news.setVisibility(View.GONE);
                        invite.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter receives these same list objects and renders the parsed entries by
                // position.
                adapter = new CustomAdapter(getActivity(), friendsname, profile_image, unique_id, feature);
                contact_list.setAdapter(adapter);
                contact_list.setFastScrollEnabled(false);
            }
        } else {
            Log.e("empty", "true");
            nodata.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Starts the push request with this fragment as listener; the result comes back through
     * onUpdatehearted.
     */
    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onUpdatehearted(String response) {
        // The progress dialog opened by the push click is closed first, whatever the reply holds.
        AppUtility.dismissdialog();
        if (response != null) {
            try {
                // The reply must carry message, result and info; if any is missing, the
                // JSONException is logged and the screen stays open.
                JSONObject obj = new JSONObject(response);
                String message = obj.getString("message");
                String result = obj.getString("result");
                String info = obj.getString("info");

                // Subscribers are told the outcome for this news id before the screen closes.
                EventBus.getDefault().post(new EventBusPojo(info, result, TossTabActivity.news_id));

                // Both outcomes hand the news id back under the same result code and finish the
                // host; only a result other than "failed" shows the server message as a toast.
                if (result.equalsIgnoreCase("failed")) {
                    Intent i = new Intent();
                    i.putExtra("boost_news_id", TossTabActivity.news_id);
                    getActivity().setResult(81, i);
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.putExtra("boost_news_id", TossTabActivity.news_id);
                    getActivity().setResult(81, i);
                    getActivity().finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onGetUser(User userdetail) {
        // Called with the GetUserProfile reply; a null user only closes the progress dialog.
        AppUtility.dismissdialog();
        if (userdetail != null) {
            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getNicename();
            pop_profile_img = userdetail.getProfile_img();
            // showalert reads the pop_ fields, so they must be filled before it is called.
            showalert(userdetail.getUser_unique_id());
        }
    }


    /**
     * Binds the three parallel lists to rows by position; getItem and getItemId both return the
     * position itself.
     */
    public class CustomAdapter extends BaseAdapter {

        LayoutInflater inflater = null;
        Context context;
        /**
         * Reassigned on each getView call, so outside getView it refers to the last row bound.
         */
        ViewHolder viewHolder;
        ArrayList<String> user_name = new ArrayList<>();
        ArrayList<String> user_profile_image = new ArrayList<>();
        ArrayList<String> user_unique_id = new ArrayList<>();
        String toss_feature = "";

        public CustomAdapter(Context ctx, ArrayList<String> names, ArrayList<String> profile_img, ArrayList<String> unique_id, String toss_feature) {
            // toss_feature takes the fragment's feature value; the row click uses it to decide
            // whether to open a profile.
            this.toss_feature = feature;
            context = ctx;
            user_name = names;
            user_profile_image = profile_img;
            user_unique_id = unique_id;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public void setList(Boolean b) {
            if (viewHolder.checkBox.isChecked()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }


        @Override
        public int getCount() {

            // Row count follows the names list; the image and id lists are indexed with the same
            // positions and must be at least as long.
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
            // A new row inflates the layout and caches its views in a tag; a recycled row reuses
            // that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.contactlist_row_item, null);
                viewHolder.profileimg = (CircleImageView) convertView.findViewById(R.id.profileimg);
                viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
                viewHolder.rel_lay = (RelativeLayout) convertView.findViewById(R.id.rel_lay);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Check state is set from the static selection on every bind, so a recycled row never
            // keeps the previous friend's tick.
            if (boost_selected_values.contains(user_unique_id.get(position))) {
                viewHolder.checkBox.setChecked(true);

            } else {
                viewHolder.checkBox.setChecked(false);
            }


            viewHolder.rel_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row tap fetches the profile only when toss_feature is null or empty; any
                    // other value, such as "toss", makes the tap do nothing and leaves the rows
                    // for ticking.
                    if (toss_feature != null) {
                        if (toss_feature.isEmpty()) {
                            // With no connection, only a toast is shown and no request starts.
                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            Boolean isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                            } else {
                                String authorprofileid = unique_id.get(position);
                                // json for getting details of specified users
                                Endpoints.urlactionname = "GetUserProfile";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("profile_id", authorprofileid);
                                // getprofile shows a progress dialog, and the reply reaches
                                // onGetUser.
                                getprofile(params);
                            }

                        }
                    } else {
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        Boolean isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                        } else {
                            String authorprofileid = unique_id.get(position);
                            // json for getting details of specified users
                            Endpoints.urlactionname = "GetUserProfile";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("profile_id", authorprofileid);
                            getprofile(params);

                        }

                    }

                }
            });


            viewHolder.name.setText(user_name.get(position));

            // The box is shown only for the toss feature; otherwise it keeps the visibility set in
            // the row layout.
            if (feature != null) {
                if (feature.equalsIgnoreCase("toss")) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            }


            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The box's checked state has already flipped when onClick runs, so a checked
                    // box adds the id and an unchecked one removes it; e.g. ticking then unticking
                    // friend u1 leaves the selection as it was.
                    CheckBox checkBox = (CheckBox) v;

                    if (checkBox.isChecked()) {
                        boost_selected_values.add(user_unique_id.get(position));

                    } else {
                        boost_selected_values.remove(user_unique_id.get(position));
                    }
                    // Rebinding all rows re-reads the selection for each check box.
                    notifyDataSetChanged();
                }
            });


            // The placeholder is shown while loading, again if the load fails, and for an empty path.
            Picasso.with(getContext()).load(user_profile_image.get(position).isEmpty() ? null : user_profile_image.get(position)).fit().placeholder(R.drawable.userfilled).error(R.drawable.userfilled).into(viewHolder.profileimg);
            return convertView;
        }

        public class ViewHolder {
            private CircleImageView profileimg;
            TextView team, name;
            RelativeLayout rel_lay;
            CheckBox checkBox;
        }
    }

    /**
     * Builds the stats popup from the pop_ fields and stores the shown user's id in the private
     * useridpref preferences under user_id; commit writes it synchronously before the dialog
     * opens.
     */
    private void showalert(String useruniqueid) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);

        dialogBuilder.setView(dialogView);

        final String user_unique_id = useruniqueid;
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("useridpref", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_id",user_unique_id);
        editor.commit();


        final AlertDialog alertDialog = dialogBuilder.create();
        // The animation is set on the window attributes before show.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.show();

        final ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        final ImageView view = (ImageView) dialogView.findViewById(R.id.user_image);
        final TextView name = (TextView) dialogView.findViewById(R.id.name);
        final TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        final TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        final TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
        Button follow = (Button) dialogView.findViewById(R.id.follow);
        final Button block = (Button) dialogView.findViewById(R.id.block);
        follow.setVisibility(View.GONE);
        block.setVisibility(View.GONE);

        final RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        final RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);
        final RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);
        final RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);

        // Each of these two tiles closes the popup and opens a list screen for the shown user,
        // passing its id as the id extra.
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(getActivity(), FollowerActivity.class);
                i.putExtra("id", user_unique_id);
                startActivity(i);
            }
        });
        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(getActivity(), FollowingActivity.class);
                i.putExtra("id", user_unique_id);
                startActivity(i);
            }
        });
        // The posts tile opens its screen without closing the popup and passes no user id.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Tab_Post_fragment.class);
                startActivity(i);
            }
        });

        // A null or empty image gives the placeholder background; otherwise VolleySingleton loads
        // the image as the layout's background.
        if (pop_profile_img != null) {
            if (pop_profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
            } else {
                VolleySingleton.getInstance().loadBackground(pop_profile_img, lay_bac);
            }
        } else {
            lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
        }

        if (pop_name.equalsIgnoreCase("")) {
            name.setText("NA");
        } else {
            name.setText(pop_name);

        }

        if (pop_post_count.equals("")) {
            recent_no.setText("NA");
        } else {
            recent_no.setText(pop_post_count);

        }
        if (pop_follower_count.equals("")) {
            followers_no.setText("NA");
        } else {
            followers_no.setText(pop_follower_count);

        }
        if (pop_following_count.equals("")) {
            following_no.setText("NA");
        } else {
            following_no.setText(pop_following_count);

        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }


    /**
     * Shows the progress dialog that onGetUser closes, then starts the profile request with this
     * fragment as listener.
     */
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(getActivity());
        new TaskGetUser(this, params).execute();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
