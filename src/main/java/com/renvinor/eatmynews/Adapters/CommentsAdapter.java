/*
 * Builds one row per comment with the author's name and picture, the comment text, and a line
 * giving the date, reply count and heart count. The reply icon hands the comment to replyactivity.
 * The heart icon flips the heart state and count on screen at once, then sends a HeartComment or
 * unHeartComment request through TaskUpdatehearted. Each @word in the text becomes a blue link.
 * Tapping it looks the user up through TaskGetUser, whose result comes back to onGetUser; that
 * method fills the pop_ fields, which showalert then reads to build a profile popup. The adapter
 * is the listener for both tasks.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.ConnectionDetector;
import com.renvinor.eatmynews.FollowerActivity;
import com.renvinor.eatmynews.FollowingActivity;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.Tab_Post_fragment;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.commentsactivity;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.renvinor.eatmynews.replyactivity;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.hanks.library.SmallBang;

public class CommentsAdapter extends ArrayAdapter<Comments> implements  UpdateheartListener,GetUserListener {

    private final Activity context;
    private ArrayList<Comments> commentList;
    SmallBang mSmallBang;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;
    /**
     * The pop_ fields hold the last looked-up profile between onGetUser and showalert. They start
     * empty, and showalert shows "NA" for any count that stays empty.
     */
    String pop_post_count = "";
    String pop_follower_count = "";
    String pop_following_count = "";
    String pop_name = "";
    ArrayList<String> mention=new ArrayList<>();
    ArrayList<String> mention_profileid=new ArrayList<>();
    String pop_profile_img = "";
    public CommentsAdapter(Activity context, ArrayList<Comments> commentList) {
        super(context, R.layout.comments_row, commentList);
        Log.d("options count",""+commentList.size());
        this.context = context;
        this.commentList = commentList;
        mVolleySingleton = VolleySingleton.getInstance();
        mImageLoader = mVolleySingleton.getImageLoader();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and ignores convertView. The heart animation is also
        // re-attached to the window on every call.
        View v = context.getLayoutInflater().inflate(R.layout.comments_row, null, true);
        mSmallBang = SmallBang.attach2Window(context);
        final CircleImageView profileimage=(CircleImageView)v.findViewById(R.id.profile_pic);
        final ImageView like=(ImageView)v.findViewById(R.id.like);
        final TextView commentstitle=(TextView)v.findViewById(R.id.comment_details);
        TextView usernameval=(TextView)v.findViewById(R.id.name);
        final TextView commentdetails=(TextView) v.findViewById(R.id.details);
        ImageView reply=(ImageView)v.findViewById(R.id.reply);
        final Comments currentcomment = commentList.get(position);
        // The comment is passed as a Parcelable inside a Bundle under "replycontent", and the
        // title and news id are read from static fields on commentsactivity. The current activity
        // finishes right after the new one starts.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, replyactivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Commentsvalue",commentList.get(position));
                i.putExtra("replycontent",bundle);
                i.putExtra("newstitle",commentsactivity.postitle);
                i.putExtra("newid",  commentsactivity.newsid);
                context.startActivity(i);
                context.finish();

            }
        });
        Log.e("checkingzone",currentcomment.getComment_content());
        usernameval.setText(currentcomment.getCommented_user_name());
        String content=currentcomment.getComment_content();
        // Text is split on single spaces, so a run of spaces yields empty tokens; the loop below
        // skips them.
        String[] items=content.split(" ");
        // Parsed entries are added to the lists held by the adapter. The lists are replaced with
        // empty ones only when this comment has no mention field.
        if(currentcomment.getComment_mentions()!=null) {
            String[] mentions = currentcomment.getComment_mentions().split(",");
            for (String s : mentions) {
                String[] value_split = s.split("\\|");
                for (int i = 0; i < value_split.length; i++) {
                    if (value_split[i].length() > 0) {
                        if (value_split[i].charAt(0) == '@') {
                            mention.add(value_split[i]);
                        } else {
                            mention_profileid.add(value_split[i]);
                        }
                    }
                }
            }
        }
        else
        {
            mention=new ArrayList<>();
            mention_profileid=new ArrayList<>();
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String item : items) {
            if(item.length()>0){
                // A token starting with '@' gets a click span and blue colour over its full length
                // and is followed by a space. Any other token is preceded by a space.
                if (item.charAt(0) == '@') {
                    SpannableString str1 = new SpannableString(item);
                    str1.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Passes the token with its '@'; getprofilefrommention strips the '@'
                            // before the lookup.
                            getprofilefrommention(item);
                        }
                    }, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //set click for each word in the SpannableString
                    str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
                    sb.append(str1);
                    sb.append(" ");
                } else {
                    sb.append(" ");
                    sb.append(item);
                }
            }
        }
        commentstitle.setText(sb, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets taps reach the ClickableSpan instances. Without it the
        // mentions are coloured but do nothing.
        commentstitle.setMovementMethod(LinkMovementMethod.getInstance());

        if(currentcomment.getCommented_user_profile_pic()!=null){
            loadImages(currentcomment.getCommented_user_profile_pic(),profileimage);
        }
        // The reply count comes from the size of the replies list. The heart count is shown
        // exactly as the stored string.
        commentdetails.setText(currentcomment.getComment_at()+" - "+currentcomment.getReplies().size()+" Replies -"+currentcomment.getLike_count()+" Hearted");
        // Only "1", ignoring case, counts as hearted. Any other value shows the heart unselected.
        if(currentcomment.getHearted().equalsIgnoreCase("1")){
            like.setSelected(true);
        }else{
            like.setSelected(false);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored count must parse as an integer, or the click throws. The selected
                // state decides the direction: with a count of 3, a selected heart shows 2, an
                // unselected one shows 4.
                int like_count=Integer.parseInt(currentcomment.getLike_count());
                if(like.isSelected()){
                    int count=like_count-1;
                    currentcomment.setLike_count(count+"");
                   mSmallBang.bang(v);
                    // The action name is a static field on Endpoints, set just before the request
                    // starts. It is set on both paths so the request always carries this click's
                    // action.
                    Endpoints.urlactionname="unHeartComment";
                    commentdetails.setText(currentcomment.getComment_at()+" - "+currentcomment.getReplies().size()+" Replies -"+count+" Hearted");
                    like.setSelected(false);
                }else
                {
                    int count=like_count+1;
                    mSmallBang.bang(v);
                    currentcomment.setLike_count(count+"");
                    Endpoints.urlactionname="HeartComment";
                    commentdetails.setText(currentcomment.getComment_at()+" - "+currentcomment.getReplies().size()+" Replies -"+count+" Hearted");
                    like.setSelected(true);
                }
                // The request carries the signed-in user's id and the comment's unique id. The
                // screen was already updated, and onUpdatehearted ignores the response, so the
                // display is not rolled back if the request fails.
                HashMap<String,String> params=new HashMap<>();
                params.put("profile_id", AppUtility.getuserid(getContext()));
                params.put("news_comment_id",commentList.get(position).getComment_unique_id());
                Updatehearted(params);
            }
        });
        return v;
    }

    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {
        // "NA" marks a comment without a picture, and no request is made for it. A failed load
        // leaves whatever image the view already had.
        if (!urlThumbnail.equals("NA")) {
            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader can call this first with a null bitmap while the load
                    // is pending, which clears the view until the real bitmap arrives.
                    profileimage.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
    /**
     * A span that shows a toast with the position it was given.
     */
    public  class myClickableSpan extends ClickableSpan {
        int pos;

        public myClickableSpan(int position) {
            pos = position;
        }

        public void onClick(View widget) {
            Toast.makeText(context, "Position " + pos + " clicked!", Toast.LENGTH_SHORT).show();
        }
    }

    public void getprofilefrommention(String mentionText)
    {
        ConnectionDetector cd = new ConnectionDetector(context);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else if (mentionText!=null&&mentionText.length()>0) {
            String s=mentionText.substring(1);
            Endpoints.urlactionname="GetUserProfile";
            HashMap<String, String> params=new HashMap<>();
            params.put("profile_username",s);
            getprofile(params);
            Log.e("params",params.toString());
        }
    }
    /**
     * Shows the progress dialog that onGetUser dismisses, then starts the lookup, which reports
     * back to this adapter.
     */
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(context);
        new TaskGetUser(this, params).execute();
    }
    /**
     * The dialog is dismissed even for a null result. The popup opens only when the user has a
     * non-empty unique id; otherwise the fields are updated but nothing is shown.
     */
    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        if (userdetail != null) {
            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getNicename();
            pop_profile_img=userdetail.getProfile_img();
            if(userdetail.getUser_unique_id()!=null&&
                    !userdetail.getUser_unique_id().isEmpty()){
                showalert(userdetail.getUser_unique_id());
            }
        }
    }

    /**
     * Runs after onGetUser has set the pop_ fields. Before building the popup it stores the user
     * id under "user_id" in the "useridpref" preferences; commit writes synchronously.
     */
    private void showalert(final String user_unique_id) {
        LayoutInflater inflater;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        inflater = (LayoutInflater) context.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);
        dialogBuilder.setView(dialogView);
        if(user_unique_id!=null){
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences("useridpref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_id", user_unique_id);
            editor.commit();
        }

        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        ImageView cancel = (ImageView) dialogView.
                findViewById(R.id.cancel);
        ImageView view=(ImageView)dialogView.
                findViewById(R.id.user_image);

        TextView name= (TextView) dialogView.
                findViewById(R.id.name);
        TextView recent_no=(TextView)dialogView.findViewById(R.id.recent_no);
        TextView followers_no=(TextView)dialogView.findViewById(R.id.followers_no);
        TextView following_no=(TextView)dialogView.findViewById(R.id.following_no);
        Button follow = (Button) dialogView.
                findViewById(R.id.follow);
        Button block =(Button) dialogView.findViewById(R.id.block);
        // The popup is shown with the follow and block buttons hidden.
        follow.setVisibility(View.GONE);
        block.setVisibility(View.GONE);
        RelativeLayout post=(RelativeLayout)dialogView.findViewById(R.id.recent);
        RelativeLayout following=(RelativeLayout)dialogView.findViewById(R.id.following);
        RelativeLayout followers=(RelativeLayout)dialogView.findViewById(R.id.followers);
        RelativeLayout lay_bac=(RelativeLayout) dialogView.findViewById(R.id.lay);
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(context, FollowerActivity.class);
                i.putExtra("id",user_unique_id);
                context.startActivity(i);

            }
        });
        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(context, FollowingActivity.class);
                i.putExtra("id",user_unique_id);
                context.startActivity(i);

            }
        });

        // This tile, unlike the other two, leaves the popup open when it starts the new screen.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Tab_Post_fragment.class);

                context.startActivity(i);

            }
        });
        // A null or empty image name shows the placeholder drawable. Any other value is loaded as
        // the background through VolleySingleton.
        if (pop_profile_img != null) {
            if (pop_profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.place_image));
            } else {
                VolleySingleton.getInstance().loadBackground(pop_profile_img, lay_bac);
            }
        }  else {
            lay_bac.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.place_image));
        }
        if(pop_name.equalsIgnoreCase("")){
            name.setText("NA");
        }else{
            name.setText(pop_name);
        }
        if(pop_post_count.equals("")){
            recent_no.setText("NA");
        }
        else{
            recent_no.setText(pop_post_count);
        }
        if(pop_follower_count.equals("")){
            followers_no.setText("NA");
        }else{
            followers_no.setText(pop_follower_count);
        }
        if(pop_following_count.equals("")){
            following_no.setText("NA");
        }else{
            following_no.setText(pop_following_count);
        }

        cancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });




    }
    private void Updatehearted(HashMap<String, String> params) {

        new TaskUpdatehearted(this,params).execute();
    }

    /**
     * The server response is not read; the heart count shown was already set when the icon was
     * tapped.
     */
    @Override
    public void onUpdatehearted(String response) {


    }
}
