/*
 * Shows leaderboard rows of users (name, rank, points and profile picture) in a RecyclerView and
 * opens a stats popup when a row is tapped. onBindViewHolder fills each row from the User at that
 * position and gives it a click listener. The listener copies that user's id, picture URL, post,
 * follower and following counts into adapter fields and then calls showalert. showalert reads only
 * those fields, so they must be set before it runs; it also saves the id under "user_id" in the
 * "useridpref" preferences. It then wires the popup's sections to start the follower, following
 * and post screens. Row pictures go through Universal Image Loader, which is configured during
 * each bind before the image is requested.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvinor.eatmynews.FollowerActivity;
import com.renvinor.eatmynews.FollowingActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.MyApplication;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.Tab_Post_fragment;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class LeaderboardDataAdapter extends RecyclerView.Adapter<LeaderboardDataAdapter.ViewHolder> {
    private List<User> userList;
    Context context;
    /**
     * The popup shown by the last tap; kept so the next tap can dismiss one still open and the
     * cancel button can close it.
     */
    AlertDialog alertDialog;
    ImageLoader imageLoader;
    /**
     * These six fields hold the last tapped row's user values; they start empty, are overwritten
     * on every tap, and stand in for parameters to showalert.
     */
    String user_unique_id = "";
    String profile_img = "";
    String post_count_val = "";
    String username = "";
    String following_count_value = "";
    String followers_count_val = "";



    public LeaderboardDataAdapter(List<User> users, Context ctx) {
        this.userList = users;
        this.context = ctx;

    }

    @Override
    public LeaderboardDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the row root's layout attributes are not resolved against the
        // RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderrow, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(LeaderboardDataAdapter.ViewHolder viewHolder, int position) {
        // Declared final so the click listener can capture it; each bound row's listener keeps its
        // own user, even after the holder is reused for another position.
        final User currentuser = userList.get(position);

        viewHolder.name.setText(currentuser.getNicename());
        viewHolder.rank.setText(currentuser.getRank());
        viewHolder.points.setText(currentuser.getEarned_points());
        viewHolder.leaderboard_lay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {


                // Values are copied when the row is tapped, not when it is bound, so the popup
                // always reflects the row tapped last.
                user_unique_id=currentuser.getUser_unique_id();

                profile_img=currentuser.getProfile_img();

                post_count_val=currentuser.getPosted_feeds();

               username=currentuser.getNicename();

              following_count_value=currentuser.getFollowing_count();

                followers_count_val=currentuser.getFollowers_count();

                showalert();

            }
        });

        ///////////////// DISPLAY SINGLE IMAGE ON LOADING
        imageLoader = imageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Default options cache on disc and in memory, scale exactly and fade in over 300 ms; the
        // memory cache uses weak references, and the disc cache is capped at 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)

                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        // The loader must be initialised with this configuration before displayImage below can be
        // used.
        imageLoader.init(config);
        imageLoader = imageLoader.getInstance();
        // resetViewBeforeLoading clears a recycled row's old picture; userfilled is shown while
        // loading, when the URL is empty and when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.userfilled)
                .showImageOnFail(R.drawable.userfilled)
                .showImageOnLoading(R.drawable.userfilled).build();

        imageLoader.displayImage(currentuser.getProfile_img(), viewHolder.profileimg, options);

    }

    /**
     * Volley-based thumbnail loading; the literal "NA" skips the request, errors leave the view
     * unchanged, and Volley can call onResponse at once with a null bitmap before the real one
     * arrives.
     */
    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {

        if (!urlThumbnail.equals("NA")) {

            com.android.volley.toolbox.ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();


            mImageLoader.get(urlThumbnail, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {

                    profileimage.setImageBitmap(response.getBitmap());

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are what
     * getItemCount and onBindViewHolder see.
     */
    public List<User> getUserList() {
        return userList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView profileimg;
        TextView name;
        TextView points;
        TextView rank;
        ImageView photo;
        RelativeLayout leaderboard_lay;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            profileimg = (CircleImageView) itemLayoutView.findViewById(R.id.profileimg);
            name = (TextView) itemLayoutView.findViewById(R.id.name);
            points = (TextView) itemLayoutView.findViewById(R.id.points);
            rank = (TextView) itemLayoutView.findViewById(R.id.rank);
            leaderboard_lay=(RelativeLayout) itemLayoutView.findViewById(R.id.leaderboard_lay);

        }
    }

    private void showalert() {

        // Closes a popup that is still open, so at most one is showing at a time.
        if (alertDialog != null && alertDialog.isShowing()) {

            alertDialog.dismiss();

        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);

        dialogBuilder.setView(dialogView);

        // A null id is not saved; commit writes the preference synchronously before the dialog is
        // built.
        if (user_unique_id != null) {

            SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("useridpref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_id", user_unique_id);
            editor.commit();
        }

        alertDialog = dialogBuilder.create();

        // The window animation is set after create and before show so it applies when the dialog
        // appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        alertDialog.show();

        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);

        TextView name = (TextView) dialogView.findViewById(R.id.name);

        TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);

        TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);

        TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);

        Button follow = (Button) dialogView.findViewById(R.id.follow);

        RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);

        RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);

        RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);

        RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);

        Button block = (Button) dialogView.findViewById(R.id.block);

        // Follow and block are hidden, so this popup only shows stats and links to lists.
        follow.setVisibility(View.GONE);
        block.setVisibility(View.GONE);
        // The following section starts FollowerActivity and the followers section starts
        // FollowingActivity; both read user_unique_id at click time, so they pass whatever id was
        // stored by the latest tap.
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, FollowerActivity.class);
                i.putExtra("id", user_unique_id);
                context.startActivity(i);
            }
        });

        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FollowingActivity.class);
                i.putExtra("id", user_unique_id);
                context.startActivity(i);
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with no extras, unlike the two list screens above.
                Intent i = new Intent(context, Tab_Post_fragment.class);
                context.startActivity(i);
            }
        });

        // The profile image loads through the Volley image loader and becomes the background
        // once it arrives, so the tap does not wait on the network.
        if (profile_img != null) {


            // Both a null and an empty URL fall back to place_image; only a non-empty URL is
            // loaded.
            if (profile_img.equalsIgnoreCase("")) {

                lay_bac.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.place_image));

            } else {

                VolleySingleton.getInstance().loadBackground(profile_img, lay_bac);
            }
        } else {
            lay_bac.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.place_image));
        }

        // An empty name shows "NA"; the constant-first equals also copes with a null username.
        if ("".equals(username)) {

            name.setText("NA");
        } else {
            name.setText(username);
        }

        // post_count_val must not be null here; an empty count shows "NA", while follower and
        // following counts below are shown as given with no fallback.
        if (post_count_val.equals("")) {

            recent_no.setText("NA");
        } else {
            recent_no.setText(post_count_val);
        }
        followers_no.setText(followers_count_val);

        following_no.setText(following_count_value);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, which at this point refers to the dialog created
                // just above.
                alertDialog.dismiss();
            }
        });
    }
}
