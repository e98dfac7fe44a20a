/*
 * Shows one server list of users, either followers or followings as chosen by the first argument,
 * with a search box that filters by name prefix and a dialog for each row that shows the user's
 * counts and can follow or unfollow them. onCreateView starts TaskGetFollowers, and onGetFollowers
 * takes the result, replaces followerList and installs a new FollowerDataAdapter. A follow tap
 * sends TaskUpdatehearted, and onUpdatehearted fetches the list again through getfollowers.
 * Endpoints.urlactionname is static and shared by every fragment and task, so it is set to the
 * wanted action just before each request starts.
 */
package com.renvinor.eatmynews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetFollowersListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import android.support.v7.widget.DividerItemDecoration;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Category;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.Task.TaskGetFollowers;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements GetFollowersListener so that TaskGetFollowers can hand its result back through
 * onGetFollowers.
 */
public class FollowerFragment extends Fragment implements GetFollowersListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mParam1 is the action name for the fetch, such as "GetMyFollowers". showalert also uses it
     * to choose the follow button's label.
     */
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    /**
     * Replaced by a new adapter on every search keystroke and on every fetch result. The follow
     * click notifies whichever adapter is current.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    TextView nodata;
    /**
     * followerList holds the full last fetch result, and searchlist holds the filtered subset
     * rebuilt on each keystroke.
     */
    private List<Follower> followerList;
    private List<Follower> searchlist;
    EditText searchBox;
    private RecyclerView mRecyclerView;

    public FollowerFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments go into the fragment's Bundle so that the system can restore them when it
     * re-creates the fragment.
     */
    public static FollowerFragment newInstance(String param1, String param2) {
        FollowerFragment fragment = new FollowerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then
        // mParam1 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        View view= inflater.inflate(R.layout.fragment_follower, container, false);
        nodata = (TextView) view.findViewById(R.id.nodata);
        ImageView closebtn = (ImageView)view.findViewById(R.id.closebtn);
        searchBox = (EditText) view.findViewById(R.id.searchBox);

        // Because the static action name is shared, it is set from this fragment's own argument
        // right before its request starts.
        Endpoints.urlactionname = mParam1;
        Log.e("Endpoints",mParam1);

        // The request carries only the signed-in user's id as profile_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("profile_id", AppUtility.getuserid(getContext()));
        // The request starts before followerList and recyclerView are assigned below.
        // onGetFollowers replaces followerList and calls recyclerView, so its result has to arrive
        // after this method returns.
        getfollowers(params);

        followerList= new ArrayList<>();
        searchlist= new ArrayList<>();

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-insensitive prefix test, for example "jo" matches "John"
                // because "John".substring(0, 2) is "Jo". An empty box has length 0 and matches
                // every user, so clearing the text shows the whole list again.
                String searchString= searchBox.getText().toString();
                int textLength= searchString.length();
                // Cleared first so that results from the previous keystroke do not build up.
                searchlist.clear();
                Log.e("searchtext",searchString);
                Log.e("followerList",""+String.valueOf(followerList));
                Log.e("followerListsize",""+followerList.size());
                if(followerList!=null){
                    for(int i=0;i<followerList.size();i++){

                        Log.e("getusername",""+followerList.get(i).getNicename());
                        // A user with no name is matched as the empty name its row shows.
                        String userName= followerList.get(i).getNicename() != null ? followerList.get(i).getNicename() : "";
                        // A name shorter than the typed text can't match, and this check also
                        // keeps substring inside its bounds.
                        if (textLength <= userName.length()) {
                            //compare the String in EditText with Names in the ArrayList
                            if(searchString.equalsIgnoreCase(userName.substring(0, textLength)))

                                searchlist.add(followerList.get(i));

                        }
                    }
                }

                Log.e("searchtext",""+searchlist.size());
                // Each keystroke installs a new adapter over searchlist, so a tapped row indexes
                // into the filtered list and its dialog shows the filtered user.
                mAdapter = new FollowerDataAdapter(getActivity(),searchlist);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The close button opens ProfileviewActivity.
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),ProfileviewActivity.class);
                startActivity(i);
            }
        });

        recyclerView = (RecyclerView)view. findViewById(R.id.my_recycler_view);

        // add a divider after each item for more clarity

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The view's own size does not depend on how many rows the adapter holds.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // create an Object for Adapter
        mAdapter = new FollowerDataAdapter(getActivity(),followerList);
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Forwards to the host only if mListener is set. onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for passing interactions in this fragment on to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Also called from the adapter's onUpdatehearted to reload the list after a follow change.
     */
    private void getfollowers(HashMap<String, String> params) {
        new TaskGetFollowers(FollowerFragment.this, params).execute();
    }


    /**
     * Both non-null branches replace followerList. Text already in searchBox is not applied again,
     * so the full list shows until the next keystroke.
     */
    @Override
    public void onGetFollowers(ArrayList<Follower> followers) {

        Log.e("count",followers.toString());
        Log.e("count1",""+followers.size());
        // An empty list still replaces followerList, so search then finds nothing, and the nodata
        // view is shown.
        if(followers!=null){
           if (followers.size() ==0) {

                followerList = followers;
                mAdapter = new FollowerDataAdapter(getActivity(), followerList);
                recyclerView.setAdapter(mAdapter);
                // set the adapter object to the Recyclerview

                mAdapter.notifyDataSetChanged();
                nodata.setVisibility(View.VISIBLE);

        }  else {
            // A non-empty result hides the nodata view.
            nodata.setVisibility(View.GONE);
            followerList = followers;
            mAdapter = new FollowerDataAdapter(getActivity(), followerList);
            // set the adapter object to the Recyclerview

            recyclerView.setAdapter(mAdapter);
        }
      }else{
            // A null result keeps the previous followerList and adapter.
            Log.e("count","inside_expected");
            mAdapter.notifyDataSetChanged();
            nodata.setVisibility(View.VISIBLE);
        }

    }

    // adapter listing the followers in the recyclerview
    public class FollowerDataAdapter
            extends RecyclerView.Adapter<com.renvinor.eatmynews.FollowerFragment.FollowerDataAdapter.ViewHolder>  implements UpdateheartListener {
        /**
         * followers is the list handed in, either followerList or searchlist. Both hold the same
         * Follower objects, so a change made through one shows in the other.
         */
        Context context;
        FollowerDataAdapter adapter;
        private List<Follower> followers;
        /**
         * Overwritten by every bind and every dialog open, so it holds only the most recent image
         * URL.
         */
        public String profileimage = "";
        View itemLayoutView ;
        int posi;
        int amfollowing = 0;


        public FollowerDataAdapter(Context context, List<Follower> followers) {
            this.context = context;
            this.followers = followers;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

              // Inflated without a parent.
              itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.followerrow, null);

            // create the viewholder and send the above layout into our holder class, so we can
            // access through whole this adapter class child objects
            FollowerDataAdapter.ViewHolder viewHolder = new FollowerDataAdapter.ViewHolder(itemLayoutView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FollowerDataAdapter.ViewHolder viewHolder, int position) {
            // get the selected follower's details, so we can populate in respective
            // holder
            final int pos = position;
            viewHolder.tvName.setText(followers.get(position).getNicename());
            viewHolder.tvEmailId.setText(followers.get(position).getUser_unique_id());

            profileimage = followers.get(pos).getProfile_img();


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the fragment's action name so the dialog can pick the follow button's
                    // label.
                    showalert(v, pos, mParam1);

                }
            });

            // A recycled holder drops the request and the picture of the row it showed before, so
            // a late or missing image cannot leave another user's picture on this row.
            if (viewHolder.imageRequest != null) viewHolder.imageRequest.cancelRequest();
            viewHolder.profileimg.setImageDrawable(null);
            // A null URL skips loading, so the row keeps the cleared image.
            if(profileimage!=null){
                viewHolder.imageRequest = loadImages(profileimage,viewHolder.profileimg);
            }

        }

        /**
         * Only the URL is checked here; callers filter null themselves. Returns the request, which
         * a rebound holder cancels, or null for "NA".
         */
        private ImageLoader.ImageContainer loadImages(String urlThumbnail , final CircleImageView profileimage) {
            // "NA" means there is no picture. ImageLoader.get returns a container that the caller
            // keeps so it can cancel the request.
            if(!urlThumbnail.equals("NA")){
            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            // Volley's ImageLoader may call onResponse at once with a null bitmap while the load
            // runs, which leaves the view blank until the real bitmap comes. A failed load does
            // nothing, so the view stays cleared.
            return mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    profileimage.setImageBitmap(response.getBitmap());
                }
            });
        }
        return null;
        }

        /**
         * Builds and shows the stat_popup dialog for the follower at pos in this adapter's list,
         * stores that user's id in preferences and wires the follow button.
         */
        private void showalert(View v, int pos , String endpoint) {
            final int position = pos;
            Log.e("endpoints",endpoint);
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.stat_popup, null);

            final String user_unique_id = followers.get(pos).getUser_unique_id();
            if(user_unique_id!=null) {
                // The tapped user's id goes to "useridpref" under "user_id". commit writes
                // synchronously, so the value is stored before the dialog opens.
                SharedPreferences pref = this.context.getSharedPreferences("useridpref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                Log.e("user_id_stored",user_unique_id);
                editor.putString("user_id", user_unique_id);
                editor.commit();
            }
            dialogBuilder.setView(dialogView);

           profileimage = followers.get(pos).getProfile_img();

           // The dialog is shown before its views are filled. The views belong to dialogView, so
           // filling them afterwards still updates what is on screen.
           final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
            CircleImageView pro = (CircleImageView) dialogView.findViewById(R.id.user_image);
            TextView name = (TextView) dialogView.findViewById(R.id.name);
            TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
            TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
            TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
            Button follow = (Button) dialogView.findViewById(R.id.follow);
            RelativeLayout post =(RelativeLayout)dialogView.findViewById(R.id.recent);

            String post_count_val = followers.get(pos).getPosted_feeds();
            String follower_count_val = followers.get(pos).getFollowers_count();
            String following_count_value = followers.get(pos).getFollowing_count();
            int isfollow = followers.get(pos).getAm_following();
            Log.e("isfollow",""+isfollow);
            int following = followers.get(pos).getAm_following();
            String profile_img =followers.get(pos).getProfile_img();

            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the recent-posts area starts Tab_Post_fragment through the adapter's
                    // context.
                    Intent i = new Intent(context,Tab_Post_fragment.class);
                    context.startActivity(i);
                }
            });
            Log.e("following_status",""+followers.get(pos).getAm_following());
            posi = pos;
            // An empty URL or the literal text "null" skips loading, which leaves the dialog's
            // default image.
            if(profile_img!=null && !profile_img.equalsIgnoreCase("") && !profile_img.equalsIgnoreCase("null") ){
                loadImages(profile_img,pro);
            }



            if (name.equals("")) {
                name.setText("NA");
            } else {
                name.setText(followers.get(pos).getNicename());
            }
            // An empty count string is shown as "NA".
            if (post_count_val.equals("")) {
                recent_no.setText("NA");
            } else {
                recent_no.setText(post_count_val);
            }
            if (follower_count_val.equals("")) {
                followers_no.setText("NA");
            } else {
                followers_no.setText(follower_count_val);
            }
            if (following_count_value.equals("")) {
                following_no.setText("NA");
            } else {
                following_no.setText(following_count_value);
            }


            Follower val= followers.get(position);
            Log.e("postionvalue",""+val.getAm_following());

            // On the followers list the label follows am_following, where 0 gives FOLLOW. On any
            // other list the label is always FOLLOWING.
            if(endpoint.equalsIgnoreCase("GetMyFollowers")){
                 if(followers.get(position).getAm_following()==0){
                    follow.setText("FOLLOW");
                }else{
                follow.setText("FOLLOWING");
            }
            }else{
                follow.setText("FOLLOWING");
            }


            // The current label decides the direction. It is compared trimmed and
            // case-insensitively, so the "Follow" set by the unfollow branch counts as follow:
            // tapping FOLLOWING sends unFollowUser, and tapping again sends FollowUser.
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Follower follower= new Follower();
                if(follow.getText().toString().trim().equalsIgnoreCase("follow")){

                    // Sets the shared action name for TaskUpdatehearted. onUpdatehearted sets it
                    // back to mParam1.
                    Endpoints.urlactionname ="FollowUser";
                    follow.setText("FOLLOWING");


                    Follower val= followers.get(position);
                // Changes the shared Follower object, so the fragment's lists see the new state
                // before the list is fetched again.
                val.setAm_following(1);
                followers.set(position, val);

                    follower.setAm_following(1);
                    Log.e("postionvalue_inside",""+followers.get(pos).getAm_following());
                    mAdapter.notifyDataSetChanged();
                }else{
                    Endpoints.urlactionname ="unFollowUser";
                    follow.setText("Follow");

                    Follower val= followers.get(position);

                    val.setAm_following(0);


                    mAdapter.notifyDataSetChanged();
                }
                    // The request names the signed-in user as profile_id and the dialog's user as
                    // following_user_id.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("profile_id", AppUtility.getuserid(context));
                    params.put("following_user_id",user_unique_id);
                    Log.e("follow_post_value",params.toString());
                    Updatehearted(params);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        }
        private void Updatehearted(HashMap<String, String> params) {
            new TaskUpdatehearted(FollowerDataAdapter.this, params).execute();
        }

        /**
         * The response text is not read. The code restores this fragment's action name and fetches
         * the list again, and onGetFollowers then installs a new adapter.
         */
        @Override
        public void onUpdatehearted(String response) {
            Endpoints.urlactionname = mParam1;
            HashMap<String, String> params = new HashMap<>();
            params.put("profile_id", AppUtility.getuserid(context));
            getfollowers(params);
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {

            return followers.size();

        }

       public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tvName;
            public TextView tvEmailId;
            public CheckBox chkSelected;
            public Category singlestudent;
            public CircleImageView profileimg;
            /**
             * The image request last started for this holder, kept so that the next bind can
             * cancel it.
             */
            ImageLoader.ImageContainer imageRequest;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                tvName = (TextView)itemLayoutView.findViewById(R.id.tvName);
                profileimg =(CircleImageView)itemLayoutView.findViewById(R.id.profileimg) ;
                tvEmailId = (TextView)itemLayoutView.findViewById(R.id.tvEmailId);
                chkSelected = (CheckBox)itemLayoutView.findViewById(R.id.chkSelected);

            }


        }
        // method to access in activity after updating selection
        public List<Follower> getFollowers() {
            return followers;
        }


    }
}
