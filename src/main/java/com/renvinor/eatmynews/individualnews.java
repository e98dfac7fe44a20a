/*
 * Shows the details of one news post, reading every value from static fields of Tab_Post_fragment:
 * title, description, category colour, author line, an image or video thumbnail, and the source
 * link. onCreateView fills the whole screen in one pass and registers every click listener: video
 * playback in one of three activities chosen by the URL text, the source page in an embedded web
 * view, screenshot sharing, comments, hearting and following. Heart and follow clicks flip the
 * control's selected state, set the shared static Endpoints.urlactionname, and then start
 * TaskUpdatehearted. The author line starts TaskGetUser, and its onGetUser callback fills the pop_
 * fields that showalert then displays in a stats dialog.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.CustomControls.CustomWebView;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as the listener for both background tasks it starts, so their results come back through
 * onGetUser and onUpdatehearted on this same instance.
 */
public class individualnews extends Fragment implements GetUserListener, UpdateheartListener {
    ProgressBar followloading;
    Databasehelper myDbHelper;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;
    /**
     * Read once in onCreateView. The play button checks this cached value, so a connection lost or
     * gained later is not noticed until the view is built again.
     */
    Boolean isInternetPresent;
    RelativeLayout mainlayout, messagecontent, followlayout, toss;
    TextView newsDescription, head, newsTitle, newsFollowerDetails, newsQuote, followtxt;
    TextView categoryname;
    ImageView like, comments, share, heart, thumbnail, reaction_button;
    CircleImageView profileimg;
    View rootView;
    CustomWebView wv;
    RelativeLayout webv, skiplayout;
    TextView skipnext;
    /**
     * Records whether the source web page is showing. The source link's click handler opens or
     * closes the page based on this flag and then flips it.
     */
    boolean iswebvew = false;
    Button btnRequest;
    /**
     * The author stats start empty and are filled by onGetUser, and showalert prints NA for any
     * that are still empty. The newssource field becomes the green "Original" markup only when the
     * post has no named source.
     */
    String pop_follower_count = "", pop_following_count = "", pop_post_count = "", pop_name = "", newssource = "NA", pop_profile_img = "";
    /**
     * Holds the media URL only for video posts (mime type 2). An empty path contains neither host
     * string, so the play handler would send it to its last branch.
     */
    String videoPath = "";
    boolean youtube = false, others = false;

    /**
     * Inflates the layout, fills each view from the static post fields, and wires every listener.
     * After this, only images, the source page and the author profile are loaded, each on demand.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installs a process-wide default handler for uncaught exceptions, tied to the hosting
        // activity. It replaces any earlier default handler each time this view is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        rootView = inflater.inflate(R.layout.fragment_news_details, container, false);
        final ImageView video, play;

        play = (ImageView) rootView.findViewById(R.id.play);
        MyApplication.getInstance().trackScreenView("Posted news Screen");
        toss = (RelativeLayout) rootView.findViewById(R.id.toss_lay);

        toss.setVisibility(View.GONE);

        head = (TextView) rootView.findViewById(R.id.header);


        ConnectionDetector cd = new ConnectionDetector(getContext());
        isInternetPresent = cd.isConnectingToInternet();

        //DB Helper
        myDbHelper = new Databasehelper(getContext());

        reaction_button = (ImageView) rootView.findViewById(R.id.reaction_button);
        reaction_button.setVisibility(View.GONE);


        thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        share = (ImageView) rootView.findViewById(R.id.share_button);
        heart = (ImageView) rootView.findViewById(R.id.star_button);
        // The heart button starts hidden, so its click listener below runs only if the button is
        // made visible again.
        heart.setVisibility(View.GONE);
        webv = (RelativeLayout) rootView.findViewById(R.id.web);
        newsTitle = (TextView) rootView.findViewById(R.id.news_title);
        video = (ImageView) rootView.findViewById(R.id.video);
        messagecontent = (RelativeLayout) rootView.findViewById(R.id.messagecontent);

        mainlayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);

        categoryname = (TextView) rootView.findViewById(R.id.categoryname);

        newsDescription = (TextView) rootView.findViewById(R.id.news_description);
        profileimg = (CircleImageView) rootView.findViewById(R.id.profileimg);
        newsFollowerDetails = (TextView) rootView.findViewById(R.id.news_follower_details);
        followlayout = (RelativeLayout) rootView.findViewById(R.id.followbtn);
        // The follow button also starts hidden. Its listener is still registered further down.
        followlayout.setVisibility(View.GONE);
        followtxt = (TextView) rootView.findViewById(R.id.followingtxt);

        followloading = (ProgressBar) rootView.findViewById(R.id.progressBar);
        followloading.setIndeterminate(true);
        followloading.getIndeterminateDrawable().setColorFilter(0xFF1F7A32, PorterDuff.Mode.MULTIPLY);
        followloading.setVisibility(View.GONE);


        btnRequest = (Button) rootView.findViewById(R.id.btn_request);
        newsQuote = (TextView) rootView.findViewById(R.id.news_quote);

        // loadImages skips a null or NA URL, which leaves the layout's default picture in place.
        loadImages(Tab_Post_fragment.authorimage, profileimg);


        // Shows the author line as "name | time". Java string concatenation turns a null field
        // into the text null here.
        newsFollowerDetails.setText(Tab_Post_fragment.authorname + " | " + Tab_Post_fragment.createdat);

        newsFollowerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authorprofileid = Tab_Post_fragment.author_id;
                // Fetches the profile only when an author id exists. The progress dialog opened in
                // getprofile is closed again in onGetUser.
                if (authorprofileid != null) {
                    Endpoints.urlactionname = "GetUserProfile";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("profile_id", authorprofileid);
                    getprofile(params);

                }
            }
        });
        //Set News
        String title = Tab_Post_fragment.posttitle;
        newsTitle.setText(title);
        String desc = Tab_Post_fragment.postdesc;
        newsDescription.setText(desc);
        categoryname.setText(Tab_Post_fragment.catname);
        wv = (CustomWebView) rootView.findViewById(R.id.moreview);
        //Set Category color
        if (Tab_Post_fragment.catcolorcode != null) {
            Log.e("test color", Tab_Post_fragment.catcolorcode);
            // The colour is applied only when it is present and is not the NA marker.
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, for
            // example a value without the leading '#'.
            if (!Tab_Post_fragment.catcolorcode.equalsIgnoreCase("NA")) {
                categoryname.setBackgroundColor(Color.parseColor(Tab_Post_fragment.catcolorcode));
            }
        }
        // The mime type text selects the media. A value of 1 shows an image thumbnail, and 2 shows
        // a video poster with a play button. Any other value leaves these views as the layout
        // defines them.
        if (Tab_Post_fragment.mime_type != null && !Tab_Post_fragment.mime_type.isEmpty()) {
            if (Tab_Post_fragment.mime_type.equalsIgnoreCase("1")) {
/* image*/

                video.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                thumbnail.setVisibility(View.VISIBLE);

                if (Tab_Post_fragment.mime_url != null && !Tab_Post_fragment.mime_url.isEmpty()) {
                    // fit() waits until the thumbnail view has been measured and scales the
                    // download to its size. The placeholder stays visible until the image arrives.
                    Picasso.with(getActivity())
                            .load(Tab_Post_fragment.mime_url)
                            .fit()
                            .placeholder(R.drawable.placeholder_image)
                            .into(thumbnail);
                }
            } else if (Tab_Post_fragment.mime_type.equalsIgnoreCase("2")) {
          /*Video*/
                video.setVisibility(View.VISIBLE);
                videoPath = Tab_Post_fragment.mime_url;
                play.setVisibility(View.VISIBLE);
                Log.e("newsvideopath", videoPath);
                mVolleySingleton = VolleySingleton.getInstance();
                mImageLoader = mVolleySingleton.getImageLoader();
                if (Tab_Post_fragment.thumbnail_url != null && !Tab_Post_fragment.thumbnail_url.isEmpty()) {
                    Picasso.with(getActivity())
                            .load(Tab_Post_fragment.thumbnail_url).fit()
                            .placeholder(R.drawable.placeholder_dark)
                            .into(video);
                }

            }
        }
        // Chooses the player by a substring match on the lower-cased path. YouTube links go to
        // Youtubevideo, links on the app's own site go to ServerVideoPlayer, and everything else
        // goes to WebVideoView. Each target is started with its own request code.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String you = "youtube";
                String other = "eatmynews.com";
                Log.e("videopath", videoPath);
                if (!isInternetPresent) {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    // The YouTube test runs first. A path containing both youtube and
                    // eatmynews.com therefore opens Youtubevideo.
                    if (videoPath.toLowerCase().contains(you.toLowerCase())) {
                        Log.e("utube", "utube");
                        youtube = true;
                        others = false;
                        getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        Intent i = new Intent(getActivity(), Youtubevideo.class);
                        i.putExtra("path", videoPath);
                        startActivityForResult(i, 66);
                    } else if (videoPath.toLowerCase().contains(other.toLowerCase())) {
                        Log.e("othervideo", "othervideo");
                        getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        Intent i = new Intent(getActivity(), ServerVideoPlayer.class);
                        i.putExtra("path", videoPath);
                        startActivityForResult(i, 99);
                    } else {
                        Log.e("internalserver", "internalserver");
                        getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        Intent i = new Intent(getActivity(), WebVideoView.class);
                        i.putExtra("path", videoPath);
                        startActivityForResult(i, 78);
                    }

                }

            }
        });


        //Post Source
        if (Tab_Post_fragment.post_source_link_name != null) {
            // NA marks a post with no outside source. The link then reads "Original" in green and
            // is disabled, so touches on it do not reach the click listener.
            if (Tab_Post_fragment.post_source_link_name.equalsIgnoreCase("NA")) {
                newssource = "<font color=\"#0a9b4a\">Original</font>";
                newsQuote.setText(Html.fromHtml(newssource));
                newsQuote.setEnabled(false);
            } else {
                // This local string shadows the field, so for a linked source the field keeps its
                // NA value and only the label changes.
                String newssource = "<font color=\"#47a842\">" + Tab_Post_fragment.post_source_link_name + "</font>";
                newsQuote.setText(Html.fromHtml(newssource));
            }
        }
        // Toggles between the post and its source page. On every click the web view client is
        // replaced and JavaScript is enabled before the toggle runs, so these settings apply in
        // both directions.
        newsQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WebSettings settings = wv.getSettings();
                settings.setJavaScriptEnabled(true);
                wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        AppUtility.showdialog(getContext());
                        view.loadUrl(url);

                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        AppUtility.dismissdialog();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        AppUtility.dismissdialog();
                    }
                });
                if (!iswebvew) {
                    webv.setVisibility(View.VISIBLE);
                    iswebvew = true;
                    // Removing the web view before adding it stops addView from throwing
                    // IllegalStateException when the view is still attached to webv. It starts out
                    // attached if the layout places it there, because it was found under rootView.
                    webv.removeView(wv);
                    webv.addView(wv);

                    Animation animShow = AnimationUtils.loadAnimation(getContext(),
                            R.anim.view_show);

                    webv.setVisibility(View.VISIBLE);

                    webv.startAnimation(animShow);
                    // The page comes from post_source_link_feed_url, while the label below changes
                    // to "Back to News" so the next click takes the closing branch.
                    wv.loadUrl(Tab_Post_fragment.post_source_link_feed_url);
                    Log.e("sadfsfasdf", Tab_Post_fragment.post_source_link_feed_url);
                    newsQuote.setText(Html.fromHtml("<font color=\"#47a842\">Back to News</font>"));
                } else {
                    iswebvew = false;
                    Animation animHide = AnimationUtils.loadAnimation(getContext(),
                            R.anim.view_hide);

                    webv.startAnimation(
                            animHide);
                    // Closing detaches the web view from webv, which is why the opening branch
                    // adds it back each time.
                    webv.removeAllViews();
                    webv.setVisibility(View.GONE);

                    // Restores the green source name as the label. Only linked sources reach this
                    // point, because the NA case disables the link.
                    String newssource = "<font color=\"#47a842\">" + Tab_Post_fragment.post_source_link_name + "</font>";
                    newsQuote.setText(Html.fromHtml(newssource));


                }
            }
        });

        ImageView comment = (ImageView) rootView.findViewById(R.id.comments);

        //share
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager session = new SessionManager();
                // Only a session status of "1" counts as logged in. Any other value shows the
                // login toast instead of sharing.
                if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                    takeScreenshot();
                } else {
                    Toast.makeText(getContext(), " Login to share", Toast.LENGTH_SHORT).show();
                }


            }
        });
        comment.

                setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           SessionManager session = new SessionManager();
                                           if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                                               // Passes the post id, title and author image under
                                               // the keys newid, newstitle and authorimage for the
                                               // comments screen.
                                               Intent i = new Intent(getActivity(), commentsactivity.class);

                                               i.putExtra("newid", Tab_Post_fragment.post_unique_id);
                                               i.putExtra("newstitle", Tab_Post_fragment.posttitle);
                                               i.putExtra("authorimage", Tab_Post_fragment.authorimage);
                                               startActivity(i);
                                               getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                                           } else {
                                               Toast.makeText(getContext(), " Login to comment", Toast.LENGTH_SHORT).show();
                                           }
                                       }
                                   }

                );

        heart.

                setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           SessionManager session = new SessionManager();
                                           if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                                               // The icon and the static ishearted flag change
                                               // before the request is sent. The action name,
                                               // HeartNews or unHeartNews, is chosen from the state
                                               // before the click.
                                               if (heart.isSelected()) {
                                                   heart.setSelected(false);
                                                   Endpoints.urlactionname = "unHeartNews";
                                                   Tab_Post_fragment.ishearted = "0";
                                               } else {
                                                   Tab_Post_fragment.ishearted = "1";
                                                   Endpoints.urlactionname = "HeartNews";
                                                   heart.setSelected(true);
                                               }
                                               HashMap<String, String> params = new HashMap<>();
                                               // Sends the current user's id together with the
                                               // post's unique id, which the heart and unheart
                                               // actions both use.
                                               params.put("profile_id", AppUtility.getuserid(getContext()));
                                               params.put("news_unique_id", Tab_Post_fragment.post_unique_id);
                                               Updatehearted(params);
                                           } else {
                                               Toast.makeText(getContext(), " Login to heart news", Toast.LENGTH_SHORT).show();
                                           }


                                       }
                                   }

                );


        followlayout.setOnClickListener(new View.OnClickListener()

                                        {
                                            @Override
                                            public void onClick(View v) {

                                                followloading.setVisibility(View.GONE);
                                                // Flips the button between FOLLOW and FOLLOWING
                                                // locally and names the matching action. It then
                                                // reuses Updatehearted with the current user and the
                                                // post's author as following_user_id.
                                                if (followlayout.isSelected()) {
                                                    followtxt.setText("FOLLOW");
                                                    Endpoints.urlactionname = "unFollowUser";
                                                    followtxt.setSelected(false);
                                                    followlayout.setSelected(false);
                                                } else {
                                                    followtxt.setCompoundDrawablePadding(1);
                                                    followtxt.setText("FOLLOWING");
                                                    followtxt.setSelected(true);
                                                    followlayout.setSelected(true);
                                                    Endpoints.urlactionname = "FollowUser";
                                                }
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("profile_id", AppUtility.getuserid(getContext()));
                                                params.put("following_user_id", Tab_Post_fragment.author_id);
                                                Updatehearted(params);
                                            }
                                        }

        );

        return rootView;
    }


    /**
     * Shows the shared progress dialog, then starts TaskGetUser with this fragment as its
     * listener.
     */
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(getActivity());
        new TaskGetUser(individualnews.this, params).execute();
    }

    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        Log.e("user_details", userdetail + "");

        // A null user only closes the dialog. Otherwise the stats are copied into the pop_ fields
        // before showalert reads them, so this order has to stay.
        if (userdetail != null) {
            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getUsername();
            pop_profile_img = userdetail.getProfile_img();
            showalert();
        }
    }

    /**
     * Captures the whole window and writes it as a JPEG, named by the current time, into the root
     * of external storage. It then offers the file through a share intent.
     */
    private void takeScreenshot() {
        Date now = new Date();
        // no spaces or colons, which storage file names may not hold
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + stamp + ".jpg";

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            // The drawing cache is switched on only for this capture and switched off again right
            // after, leaving the view as it was.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // A quality of 100 is the top of JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Sharing starts only after the stream has been flushed and closed. Any failure before
            // this point prints a stack trace, and nothing is shared.
            openScreenshot(imageFile);
        } catch (Throwable e) {
            // Several errors may come out of file handling
            e.printStackTrace();
        }
    }

    private void openScreenshot(File imageFile) {
        Log.e("inside_screenshot", "inside");
        // Uri.fromFile gives a file: URI that points at the saved JPEG, sent as EXTRA_STREAM along
        // with a subject and a text message.
        Uri uri = Uri.fromFile(imageFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        // With this flag, the receiving app's activity is cleared from this task when the task is
        // next reset from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Your Fri  end has shared a News via Eat My News");
        share.putExtra(Intent.EXTRA_TEXT, "I thought this news would be of interest to you - Shared via Eat My News app");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(share);
    }

    /**
     * Builds the author stats dialog from the pop_ fields. Before showing it, the author id is
     * stored under user_id in the useridpref preferences.
     */
    private void showalert() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.stat_popup, null);
        dialogBuilder.setView(dialogView);

        String user_unique_id = Tab_Post_fragment.author_id;
        if (user_unique_id != null) {
            SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("useridpref", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Log.e("user_id_stored", user_unique_id);
            editor.putString("user_id", user_unique_id);
            // commit writes synchronously and returns only once the id has been stored.
            editor.commit();
        }

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        ImageView cancel;
        RelativeLayout post;
        CircleImageView pro;
        TextView name, recent_no, followers_no, following_no;

        // These views come from dialogView, which was inflated above, so they can still be found
        // and filled after show().
        cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        pro = (CircleImageView) dialogView.findViewById(R.id.user_image);
        name = (TextView) dialogView.findViewById(R.id.name);
        recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        following_no = (TextView) dialogView.findViewById(R.id.following_no);
        Button follow = (Button) dialogView.findViewById(R.id.follow);

        // The follow button inside the dialog is hidden, so following happens only through the
        // button on the post screen.
        follow.setVisibility(View.GONE);
        post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Tab_Post_fragment as an activity when the recent-posts area is tapped.
                Intent i = new Intent(getActivity(), Tab_Post_fragment.class);
                startActivity(i);
            }
        });

        // The picture loads only for a non-empty, non-NA URL. Otherwise the dialog keeps its
        // layout's default image.
        if (pop_profile_img != null && !pop_profile_img.equalsIgnoreCase("") && !pop_profile_img.equalsIgnoreCase("NA")) {
            loadImages(pop_profile_img, pro);
        }
        // Each stat falls back to NA when it is empty. For example, a user with no following count
        // shows NA under following.
        if (pop_name.equals("")) {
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
     * Heart and follow both go through this method. They differ only in their params and in the
     * action name set just before the call.
     */
    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(individualnews.this, params).execute();
    }


    /**
     * The server reply is not used here. Both controls already show their new state from the click
     * handler.
     */
    @Override
    public void onUpdatehearted(String response) {

    }

    /**
     * Loads a round profile picture through Volley's ImageLoader. A null or NA URL leaves the view
     * untouched.
     */
    private void loadImages(String urlThumbnail, final CircleImageView profileimage) {
        if (urlThumbnail != null && !urlThumbnail.equals("NA")) {
            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    profileimage
                            .setImageBitmap(response.getBitmap());

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
}
