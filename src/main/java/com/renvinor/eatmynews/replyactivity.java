/*
 * Shows one news comment with its replies and lets the user post a reply to it. onCreate gets the
 * comment, the post id and the title, then findViews fills the header, renders the comment text
 * with tappable @mentions and lists the comment's own replies. Sending builds a request map
 * holding the parent comment id and the resolved mentions, then runs TaskGetReplies, whose result
 * comes back through onGetReplies. Tapping a mention runs TaskGetUser. onGetUser copies the
 * profile into the pop_ fields, and showalert reads those fields to build a profile popup. Each
 * request path sets the shared static Endpoints.urlactionname just before starting its task.
 */
package com.renvinor.eatmynews;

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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Adapters.ReplyAdapter;
import com.renvinor.eatmynews.Adapters.SuggestionAdapter;
import com.renvinor.eatmynews.Callbacks.GetReplyListener;
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Extras.SpaceTokenizer;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Model.Replies;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetReplies;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets results from both background tasks through the two listener callbacks. Each callback first
 * dismisses the progress dialog that was opened just before its task started.
 */
public class replyactivity extends Activity implements GetReplyListener, GetUserListener {

    ListView list;

    ReplyAdapter replyAdapter;

    Comments comments;

    private RelativeLayout replyTitleLayout;

    private TextView replyTitle;

    private VolleySingleton mVolleySingleton;

    private ImageLoader mImageLoader;

    private RelativeLayout commentsFooterLayout;

    private CircleImageView profilePic;

    private TextView name;

    private TextView commentDetails;

    private TextView details;

    private ImageView like;

    private RelativeLayout listviewLayout;

    private ListView replyList;

    private RelativeLayout commentRowList;

    private ImageView backbtn;

    private MultiAutoCompleteTextView comentsEdit;

    Button sendbtn;

    private ArrayList<Replies> replies;

    String postid;

    String title;

    /**
     * Holds "username|uniqueid" entries built by sendcomment. It is cleared at the start of every
     * send.
     */
    List<String> mention_userid = new ArrayList<String>();

    /**
     * Fed from commentsactivity.suggestions, a static list shared with the comments screen, so
     * suggestions depend on what that screen loaded.
     */
    SuggestionAdapter mentionadapter;

    /**
     * Profile values copied from the last user returned to onGetUser and read by showalert. An
     * empty string is shown there as "NA".
     */
    String pop_post_count = "",pop_follower_count = "",pop_following_count = "",pop_name = "";

    ArrayList<String> mentionnames = new ArrayList<String>();

    /**
     * Null or empty makes showalert use the placeholder background instead of loading an image.
     */
    String pop_profile_img = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler for uncaught exceptions on every thread,
        // replaced again each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(replyactivity.this));
        setContentView(R.layout.activity_replies);

        getIntent();
        // On a fresh start the comment comes from the nested "replycontent" bundle, while the post
        // id and title are top-level extras. A restored instance reads all three from the state
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras !=null) {
                // The launching intent must carry a "replycontent" bundle holding the parcelable
                // comment, because findViews reads comments without a null check.
                Bundle b = extras.getBundle("replycontent");
                comments = b.getParcelable("Commentsvalue");
                postid = extras.getString("newid");
                title = extras.getString("newstitle");
            }
        } else {
            comments = savedInstanceState.getParcelable("Commentsvalue");
            // Values saved with putString are read back through getSerializable and cast; a String
            // is Serializable, so the cast holds.
            postid= (String) savedInstanceState.getSerializable("newid");
            title= (String) savedInstanceState.getSerializable("newstitle");
        }

        // Must run after comments is assigned, since it reads the comment to fill the name, the
        // text, the details line and the reply list.
        findViews();

        mentionadapter = new SuggestionAdapter(getApplicationContext(), 0,
                commentsactivity.suggestions);
        comentsEdit.setAdapter(mentionadapter);
        // A threshold of one shows suggestions after a single typed character. SpaceTokenizer
        // completes each space-separated word on its own, so one reply can hold several mentions.
        comentsEdit.setThreshold(1);
        comentsEdit.setTokenizer(new SpaceTokenizer());


        // This local shadows the like field, but both refer to the same view found by id.
        final ImageView like = (ImageView) findViewById(R.id.like);

        like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap flips the selected state of the heart. Only the view changes; no request
                // is made here.
                if(like.isSelected()){
                    like.setSelected(false);
                }
                else{
                    like.setSelected(false);
                    like.setSelected(true);
                }
            }
        });

        ImageView backbutton = (ImageView) findViewById(R.id.backbtn);

        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this screen and reopens the comments screen with the same post id and
                // title, so it shows the same post, using a slide-out animation.
                finish();
                Intent i = new Intent(replyactivity.this,commentsactivity.class);
                i.putExtra("newid",postid);
                i.putExtra("newstitle",title);
                startActivity(i);
                overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);

            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in the restore branch of onCreate.
        outState.putParcelable("Commentsvalue", comments);
        outState.putString("newid", postid);
        outState.putString("newstitle", title);
    }

    private void findViews() {

        replyTitleLayout = (RelativeLayout) findViewById(R.id.reply_title_layout);
        replyTitle = (TextView) findViewById(R.id.reply_title);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        commentRowList = (RelativeLayout) findViewById(R.id.comment_row_list);
        profilePic = (CircleImageView) findViewById(R.id.profile_pic);
        name = (TextView) findViewById(R.id.name);
        commentDetails = (TextView) findViewById(R.id.comment_details);
        details = (TextView) findViewById(R.id.details);
        like = (ImageView) findViewById(R.id.like);
        listviewLayout = (RelativeLayout) findViewById(R.id.listview_layout);
        replyList = (ListView) findViewById(R.id.reply_list);
        commentsFooterLayout = (RelativeLayout) findViewById(R.id.comments_footer_layout);
        comentsEdit = (MultiAutoCompleteTextView) findViewById(R.id.coments_edit);
        sendbtn = (Button) findViewById(R.id.sendnow);

        // Shared Volley image loader. loadImages fetches its own reference from the same
        // singleton.
        mVolleySingleton = VolleySingleton.getInstance();
        mImageLoader = mVolleySingleton.getImageLoader();

        // Placeholder only; it is replaced further down by the comment's own reply list.
        replies = new ArrayList<>();

        name.setText(comments.getCommented_user_name());


        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendcomment();

            }
        });

        String content = comments.getComment_content();

        // Splitting on single spaces yields empty strings for runs of spaces, and the length check
        // below skips them. Plain words get a leading space and mentions a trailing one, so "@bob
        // hi" becomes "@bob " then " hi".
        String[] items = content.split(" ");

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // @mentions become blue, clickable spans that open the mentioned user's profile
        for (final String item : items) {
            if (item.length() > 0) {
                if (item.charAt(0) == '@') {
                    SpannableString spannable = new SpannableString(item);


                    spannable.setSpan(new ClickableSpan() {
                                          @Override
                                          public void onClick(View widget) {
                                              // item is the whole word, including the '@' and any
                                              // punctuation stuck to it; getprofilefrommention
                                              // strips only the first character.
                                              getprofilefrommention(item);

                                          }
                                      }, 0, spannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (spannable.toString().trim().length() > 0) {
                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), 0);
                        sb.append(spannable);
                        sb.append(" ");
                    }
                } else {
                    sb.append(" ");
                    sb.append(item);
                }
            }
        }

        commentDetails.setText(sb, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the mentions
        // are blue but do nothing.
        commentDetails.setMovementMethod(LinkMovementMethod.getInstance());

        // loadImages also treats the value "NA" as having no picture.
        if (comments.getCommented_user_profile_pic() != null) {
            loadImages(comments.getCommented_user_profile_pic(), profilePic);

        }

        // For example, a comment at "2h" with 3 replies and 5 likes reads "2h - 3 Replies -5
        // Hearted".
        details.setText(comments.getComment_at() + " - " + comments.getReplies().size() + " Replies -" + comments.getLike_count() + " Hearted");
        replies = comments.getReplies();
        list = (ListView) findViewById(R.id.reply_list);
        // The adapter is built over the comment's embedded replies, and onGetReplies replaces it
        // wholesale.
        replyAdapter = new ReplyAdapter(this, replies);
        list.setAdapter(replyAdapter);


    }

    public void getprofilefrommention(String mentionText) {
        // Connectivity is checked before any request. When offline, only a toast is shown.
        boolean network = new ConnectionDetector(this).isConnectingToInternet();
        if (!network)
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else {

            if (mentionText != null && mentionText.length() > 0) {
                // Drops the leading '@', so "@bob" is sent as "bob".
                mentionText = mentionText.substring(1);
                // The static action name is shared by every request this screen makes, so it is
                // set immediately before the task runs.
                Endpoints.urlactionname = "GetUserProfile";
                HashMap<String, String> map = new HashMap<>();
                map.put("profile_username", mentionText);
                getprofile(map);

            }
        }
    }

    private void getprofile(HashMap<String, String> params) {

        // The dialog stays up until onGetUser dismisses it.
        AppUtility.showdialog(this);
        new TaskGetUser(this, params).execute();

    }

    private void sendcomment() {

        // Only a non-empty draft is sent.
        if (comentsEdit.getText().toString().length() > 0) {
            AppUtility.showdialog(this);
            // Clearing first keeps mentions from an earlier send from being posted again.
            mentionnames.clear();
            mention_userid.clear();

            String[] items = comentsEdit.getText().toString().split(" ");

            for (final String item : items) {


                if (item.length() > 0 && item.charAt(0) == '@') {
                    mentionnames.add(item);
                }
            }

            // Each "@word" is compared, ignoring case, with usernames in
            // SuggestionAdapter.mSuggestions. Every match becomes "username|uniqueid". Two matches
            // are joined as "alice|u1,bob|u2", and no matches give "".
            for (int k = 0; k < mentionnames.size(); k++) {
                for (int i = 0; i < SuggestionAdapter.mSuggestions.size(); i++) {
                    if (SuggestionAdapter.mSuggestions.get(i).getUser_username().equalsIgnoreCase(mentionnames.get(k))) {
                        String mentionid = SuggestionAdapter.mSuggestions.get(i).getUser_username() + "|" + SuggestionAdapter.mSuggestions.get(i).getUser_unique_id();
                        mention_userid.add(mentionid);
                    }

                }
            }
            String user_men = "";
            if (mention_userid != null) {
                user_men = TextUtils.join(",", mention_userid);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("profile_id", AppUtility.getuserid(this));
            map.put("news_unique_id", postid);
            map.put("comment", comentsEdit.getText().toString());
            // comment_parent ties the new post to the shown comment, making it a reply rather than
            // a top-level comment.
            map.put("comment_parent", comments.getComment_unique_id());
            map.put("comment_mentions",user_men );
            Endpoints.urlactionname = "postcomment";
            getcomments(map);
            // The draft is cleared as soon as the task starts, before any result arrives.
            comentsEdit.setText("");


        }
    }

    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {
        // "NA" means no image. The error callback is empty, so a failed load leaves the current
        // picture in place.
        if (!urlThumbnail.equals("NA")) {
            ImageLoader mImageLoader;
            mImageLoader = VolleySingleton.getInstance().getImageLoader();
            mImageLoader.get(urlThumbnail,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley's ImageLoader can call this first with isImmediate true and a
                            // null bitmap when the image is not cached, then again once it has
                            // downloaded.
                            profileimage.setImageBitmap(response.getBitmap());
                        }
                    });
        }
    }

    private void getcomments(HashMap<String, String> params) {


        // The result arrives in onGetReplies.
        new TaskGetReplies(this, params).execute();


    }

    @Override
    public void onGetReplies(ArrayList<Replies> replies) {
        AppUtility.dismissdialog();
        // An empty result leaves the current list on screen. A non-empty one replaces the adapter
        // with the returned replies.
        if (replies.size() > 0) {
            replyAdapter = new ReplyAdapter(this, replies);
            list.setAdapter(replyAdapter);
        }

    }

    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();

        // For a null user only the dialog is dismissed and nothing is shown.
        if(userdetail != null) {



            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getNicename();
            pop_profile_img = userdetail.getProfile_img();



            // The popup is shown only when the returned user has a non-empty unique id.
            if (userdetail.getUser_unique_id() != null && !userdetail.getUser_unique_id().isEmpty()) {

                showalert(userdetail.getUser_unique_id());

            }

        }
    }

    private void showalert(final String user_unique_id){
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);
        dialogBuilder.setView(dialogView);


        // Stores the viewed user's id under "user_id" in the private "useridpref" preferences.
        // commit writes it synchronously before the dialog is built.
        if(user_unique_id != null) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_id",user_unique_id);
            editor.commit();
        }

        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        ImageView cancel = (ImageView)dialogView.findViewById(R.id.cancel);
        final ImageView view = (ImageView)dialogView.findViewById(R.id.user_image);
        final TextView name = (TextView)dialogView.findViewById(R.id.name);
        TextView recent_no = (TextView)dialogView.findViewById(R.id.recent_no);
        TextView followers_no = (TextView)dialogView.findViewById(R.id.followers_no);
        TextView following_no = (TextView)dialogView.findViewById(R.id.following_no);
        Button follow = (Button)dialogView.findViewById(R.id.follow);
        Button block = (Button)dialogView.findViewById(R.id.block);
        // Follow and block are hidden, so the popup offers only the stats and their navigation.
        follow.setVisibility(View.GONE);
        block.setVisibility(View.GONE);

        RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);
        RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);
        final RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);

        // Closes the popup and opens FollowerActivity for this user, whose id is passed as "id".
        following.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(replyactivity.this,FollowerActivity.class);
                i.putExtra("id",user_unique_id);
                startActivity(i);
            }
        });

        // Closes the popup and opens FollowingActivity for this user, whose id is passed as "id".
        followers.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(replyactivity.this, FollowingActivity.class);
                i.putExtra("id",user_unique_id);
                startActivity(i);
            }
        });


        // Opens Tab_Post_fragment without extras and leaves the popup open.
        post.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(replyactivity.this, Tab_Post_fragment.class);
                startActivity(i);
            }
        });


        // A null or empty image uses the placeholder. Otherwise VolleySingleton loads the image as
        // the layout background.
        if(pop_profile_img != null) {
            if (pop_profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
            } else {

                VolleySingleton.getInstance().loadBackground(pop_profile_img, lay_bac);
            }
        }

        else{
            lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
        }
        // Each stat is shown as received from onGetUser, with an empty value shown as "NA".
        if(pop_name.equalsIgnoreCase("")){
            name.setText("NA");
        }
        else {
            name.setText(pop_name);
        }
        if(pop_post_count.equals("")){
            recent_no.setText("NA");
        }
        else
            recent_no.setText(pop_post_count);
        if(pop_follower_count.equals("")){
            followers_no.setText("NA");
        }
        else
            followers_no.setText(pop_follower_count);
        if(pop_following_count.equals("")){
            following_no.setText("NA");
        }
        else
            following_no.setText(pop_following_count);


        // The close icon only dismisses the popup. The stored preference and the pop_ fields keep
        // their values until the next lookup.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


}
