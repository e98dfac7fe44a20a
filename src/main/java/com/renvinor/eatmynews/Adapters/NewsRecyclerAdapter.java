/*
 * Binds a list of news posts into RecyclerView cards and handles the taps on a card: comments,
 * repost, reactions, share, video playback and an author profile popup with follow and block.
 * Network actions run through two async tasks, TaskGetUser and TaskUpdatehearted, whose replies
 * come back to this adapter through onGetUser and onUpdatehearted, and before each task starts the
 * shared static Endpoints.urlactionname is set to pick the server action. Several requests share
 * one callback, so a click leaves state in adapter fields (retweet, getreaction, followflag,
 * reaction, holderNews, follow_block, the pop_* strings) and the later reply is read against
 * whatever the latest click left there. Local state is written to the Newsobj and to
 * Databasehelper before a request goes out, and notifyDataSetChanged then rebinds rows from the
 * list.
 */
package com.renvinor.eatmynews.Adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.ConnectionDetector;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.DownloadResultReceiver;
import com.renvinor.eatmynews.DownloadService;
import com.renvinor.eatmynews.FollowerActivity;
import com.renvinor.eatmynews.FollowingActivity;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.News_Mainactivity;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.ServerVideoPlayer;
import com.renvinor.eatmynews.SessionManager;
import com.renvinor.eatmynews.Tab_Post_fragment;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.WebVideoView;
import com.renvinor.eatmynews.commentsactivity;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.hanks.library.SmallBang;

/**
 * Acts as the listener for both async tasks and for DownloadResultReceiver, so every reply and
 * download result for the feed lands on this one instance.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolderNews>
        implements UpdateheartListener, GetUserListener, DownloadResultReceiver.Receiver {
    /**
     * Static, so it holds the activity passed to the most recently constructed adapter. Dialogs,
     * SmallBang, share and most activity launches use it.
     */
    public static Activity parent;
    /**
     * Points at the count views of the reaction popup that is open now. showpopup reassigns it and
     * the other count fields, and the counts branch of onUpdatehearted writes into them.
     */
    TextView angry_count;
    /**
     * Used by onUpdatehearted to set the reaction icon after a reaction change.
     */
    ViewHolderNews holderNews;
    private LayoutInflater mInflater;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;
    private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private int mPreviousPosition = 0;

    String videoPath = "";

    /**
     * Static and shared by all instances. movetocard and the body click cast it to
     * News_Mainactivity, and the video click casts it to Activity, so a context of any other type
     * makes those casts throw ClassCastException.
     */
    public static Context context;
    /**
     * Static, so every adapter instance and movetocard share one list. setNews replaces the
     * reference rather than copying into it.
     */
    private static ArrayList<Newsobj> mListNews = new ArrayList<Newsobj>();
    String authorname = "";
    public boolean clicked = true;
    /**
     * Set during each bind and freshly by the mention, reaction and reply clicks. The other clicks
     * read whatever value was last stored, not a fresh check.
     */
    Boolean isInternetPresent;
    /**
     * The reaction popup. A new popup closes the previous one first, and a reaction-change reply
     * closes it.
     */
    AlertDialog alertDialog;
    TextView like_count;
    TextView sad_count;
    TextView love_count;
    TextView haha_count;
    TextView wow_count;
    TextView yay_count;
    /**
     * Filled by onGetUser and read by showalert. An empty string is shown as "NA" in the popup.
     */
    String pop_follower_count = "";
    String pop_following_count = "";
    String pop_post_count = "";
    int previous_postion = 0;
    /**
     * When true, the next non-follow reply is read as a repost reply whose message is toasted.
     */
    boolean retweet = false;
    String pop_name = "";
    String pop_profile_img = "";
    /**
     * "follow" while a follow or unfollow reply is expected, otherwise "NA".
     */
    String followflag = "NA", user_unique_id = "";
    /**
     * Recreated on each bind, and again on each follow tap.
     */
    Databasehelper myDbHelper;
    int pos = 0;
    /**
     * Reaction code from the last popup pick. The popup sets 1 to 5, and 0 is only the initial
     * value.
     */
    int reaction = 0;
    /**
     * The Newsobj whose author profile was requested last. showalert reads its follow and block
     * flags and writes new ones into it.
     */
    Newsobj follow_block = new Newsobj();
    /**
     * Reattached to the parent window on every bind, so clicks use the instance made by the latest
     * bind.
     */
    SmallBang mSmallBang;
    /**
     * "NA" until the first counts reply is parsed, then the last counts received.
     */
    String lovec = "NA", hahac = "NA", wowc = "NA", sadc = "NA", angryc = "NA";
    /**
     * "reaction" means the next reply that is not a repost should be parsed as reaction counts.
     * After a successful parse it becomes "NA", so the reply to a later pick takes the icon
     * branch.
     */
    private String getreaction = "reaction";
    DownloadResultReceiver mReceiver;

    /**
     * Stores the context in the static field, replacing the value for every instance, and keeps
     * the activity used for dialogs and launches.
     */
    public NewsRecyclerAdapter(Context context, Activity parentactivity) {
        NewsRecyclerAdapter.context = context;
        this.mInflater = LayoutInflater.from(context);
        mVolleySingleton = VolleySingleton.getInstance();
        mImageLoader = mVolleySingleton.getImageLoader();
        parent = parentactivity;
    }

    /**
     * Static, so it works only with the list and context last set. position must be a valid index
     * into that list, and context must be News_Mainactivity for the cast to succeed.
     */
    public static void movetocard(int position) {

        Newsobj obj = mListNews.get(position);
        ((News_Mainactivity) context).movetothecard_activity(obj.getPosts_unique_id());

    }

    /**
     * listNews must not be null, because getItemCount calls size() on it. notifyDataSetChanged
     * rebinds every visible row from the new list.
     */
    public void setNews(ArrayList<Newsobj> listNews) {
        mListNews = listNews;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderNews onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        ViewHolderNews viewHolder = new ViewHolderNews(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolderNews holder, final int position) {
        // The listeners below capture obj and position as finals, so each one acts on its own row
        // even after the shared fields move on to another row.
        final Newsobj obj = mListNews.get(position);
        // Each bind overwrites pos, holderNews and user_unique_id, so between binds they hold
        // the values of the last row bound, not of the row a later click belongs to.
        pos = position;
        holderNews = holder;
        user_unique_id = obj.getPost_author_unique_id();

        holder.newsTitle.setText(obj.getPost_title());
        holder.newsDescription.setText(obj.getPost_excerpt());
        holder.authorName.setText(obj.getPost_author_name());

        // Both typefaces are loaded from assets on every bind.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        Typeface light = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        holder.newsTitle.setTypeface(bold);
        holder.authorName.setTypeface(bold);
        holder.mentionauthor.setTypeface(light);

        // Opens the comment screen for this post with request code 29. The connection is checked
        // fresh on each tap, and the screen opens only when the session status is "1"; any other
        // status shows a login prompt.
        holder.mentionauthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();

                SessionManager session = new SessionManager();

                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

                } else {
                    if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                        Intent i = new Intent(parent, commentsactivity.class);
                        i.putExtra("newid", obj.getPosts_unique_id());
                        i.putExtra("newstitle", obj.getPost_title());
                        i.putExtra("authorimage", obj.getPost_author_image());
                        i.putExtra("authorusername", obj.getPost_author_username());
                        parent.startActivityForResult(i, 29);
                        parent.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        Toast.makeText(context, " Login to comment", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        ConnectionDetector cd = new ConnectionDetector(context);

        if (obj.getPost_author_username() != null) {
            String author = obj.getPost_author_username();
            // drop the username's leading character and show it as a mention
            String mention = author.substring(1);
            // Worked through: for the username "xabc", the substring is "abc" and the text shown
            // is "@abc".
            String authorat = "@" + mention;
            holder.mentionauthor.setText(authorat);
        }
        // Both branches set visibility because recycled holders keep the previous row's state.
        // With the flag "1" the repost strip shows the reposter's name; with any other value, or
        // null, it is hidden.
        if (obj.getIs_reposted() != null) {
            Log.e("isreposted_flag", obj.getIs_reposted());
            if (obj.getIs_reposted().equalsIgnoreCase("1")) {
                Log.e("repost_check", "true");
                holder.tweet_lay.setVisibility(View.VISIBLE);
                holder.tweet_name.setText(obj.getReposted_username());
                holder.tweet_name.setText(obj.getReposted_username());
            } else {
                Log.e("repost_check", "false");
                holder.tweet_lay.setVisibility(View.GONE);
            }

        } else {
            Log.e("repost_check", "false");
            holder.tweet_lay.setVisibility(View.GONE);
        }

        // The repost click reads its own row's flag. A null flag leaves the icon as it was.
        if (obj.getBlockrepost() != null) {
            if (obj.getBlockrepost().equalsIgnoreCase("1")) {
                holder.newsRetweet.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_retweet_selected));
            } else {
                holder.newsRetweet.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_news_retweet));
            }
        }


        holder.newsRetweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the connection flag from the last bind or check rather than testing again.
                if (!isInternetPresent) {
                    Toast.makeText(parent, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    // A user id of "NA" means no one is logged in, so no request is sent.
                    if (AppUtility.getuserid(parent).equalsIgnoreCase("NA")) {
                        Toast.makeText(parent, "Login to view posts", Toast.LENGTH_SHORT).show();
                    } else {
                        mSmallBang.bang(v);
                        // Toggle worked through: with this row's flag "1" the flag becomes "0",
                        // retweet becomes false, and "false" is sent as status. The local DB row is
                        // updated before the request goes out, and the response is not awaited.
                        retweet = "1".equals(obj.getBlockrepost());
                        if (retweet) {
                            obj.setBlockrepost("0");
                        } else
                            obj.setBlockrepost("1");

                        retweet = retweet ? false : true;

                        // The DB row is written before the request, so the local flag stays
                        // changed whatever the server answers.
                        myDbHelper.updaterepost(obj);

                        // Endpoints.urlactionname is a shared static that picks the server action,
                        // so it must be set before the task starts, which keeps it for its reply.
                        Endpoints.urlactionname = "repost";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", obj.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(context));
                        params.put("status", String.valueOf(retweet));
                        Log.e("param", params.toString());

                        Updatehearted(params);

                        // The rebind redraws the icon from the row's new flag.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Stored in the shared field, so it overwrites the value any earlier row or click left.
        isInternetPresent = cd.isConnectingToInternet();

        // The category, avatar and author name taps all request the author's profile. follow_block
        // keeps this row so showalert can read its flags, a progress dialog is shown, and
        // onGetUser opens the popup when the reply arrives.
        holder.categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {

                    Toast.makeText(parent, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtility.getuserid(parent).equalsIgnoreCase("NA")) {
                        Toast.makeText(parent, "Login to view posts", Toast.LENGTH_SHORT).show();
                    } else {
                        follow_block = obj;
                        String authorprofileid = obj.getPost_author_unique_id();
                        Endpoints.urlactionname = "GetUserProfile";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("profile_id", authorprofileid);
                        getprofile(params);
                    }
                }

            }
        });


        // Same profile request as the category tap, started from the avatar.
        holder.profileimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    Toast.makeText(parent, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtility.getuserid(parent).equalsIgnoreCase("NA")) {
                        Toast.makeText(parent, "Login to view posts", Toast.LENGTH_SHORT).show();
                    } else {
                        follow_block = obj;
                        String authorprofileid = obj.getPost_author_unique_id();
                        Endpoints.urlactionname = "GetUserProfile";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("profile_id", authorprofileid);
                        getprofile(params);
                    }
                }
            }
        });

        // Same profile request as the category tap, started from the author name.
        holder.authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    Toast.makeText(parent, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtility.getuserid(parent).equalsIgnoreCase("NA")) {
                        Toast.makeText(parent, "Login to view posts", Toast.LENGTH_SHORT).show();
                    } else {
                        follow_block = obj;
                        String authorprofileid = obj.getPost_author_unique_id();
                        Endpoints.urlactionname = "GetUserProfile";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("profile_id", authorprofileid);
                        getprofile(params);
                    }

                }
            }
        });


        // Opens the full card for this post. The cast requires context to be News_Mainactivity.
        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((News_Mainactivity) context).movetothecard_activity(obj.getPosts_unique_id());
            }
        });

        holder.categoryName.setText(obj.getPost_category_name());
        holder.categoryName.setTypeface(bold);


        // Shares the title and media URL as plain text through the system chooser.
        holder.newsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // With this flag, the chosen share activity is cleared from the task when the task
                // is reset.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Your Friend has shared a News via Eat My News");
                share.putExtra(Intent.EXTRA_TEXT,
                        obj.getPost_title() + " " + obj.getPost_mime_url() + " -Shared via Eat My News");

                parent.startActivity(Intent.createChooser(share, "Share  using"));


            }
        });

        // Both objects are rebuilt on each bind. Clicks on any row use the ones from the most
        // recent bind.
        mSmallBang = SmallBang.attach2Window(parent);
        myDbHelper = new Databasehelper(context);


        // Codes map to icons: 0 is the default face, 1 love, 2 sad, 3 haha, 4 angry and 5 wow. A
        // null reaction shows the default face, and any other value leaves whatever icon the
        // recycled holder had.
        if (obj.getUsers_reaction() != null) {
            if (obj.getUsers_reaction().equalsIgnoreCase("0"))

                holder.newsReaction.setImageResource(R.drawable.ic_action_news_happy_filled);
            else if (obj.getUsers_reaction().equalsIgnoreCase("1"))
                holder.newsReaction.setImageResource(R.drawable.love);
            else if (obj.getUsers_reaction().equalsIgnoreCase("2"))
                holder.newsReaction.setImageResource(R.drawable.sad);
            else if (obj.getUsers_reaction().equalsIgnoreCase("3"))
                holder.newsReaction.setImageResource(R.drawable.haha);
            else if (obj.getUsers_reaction().equalsIgnoreCase("4"))
                holder.newsReaction.setImageResource(R.drawable.angry);
            else if (obj.getUsers_reaction().equalsIgnoreCase("5"))
                holder.newsReaction.setImageResource(R.drawable.wow);
        } else
            holder.newsReaction.setImageResource(R.drawable.ic_action_news_happy_filled);


        // Checks the connection and login, then opens the popup and asks for this post's reaction
        // counts.
        holder.newsReaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();

                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (AppUtility.getuserid(context).equalsIgnoreCase("NA")) {
                        Toast.makeText(context, "Login to add reaction", Toast.LENGTH_SHORT).show();
                    } else {

                        // The popup must be built before the request so that the count fields
                        // point at its views when the reply comes. Setting getreaction and
                        // clearing retweet sends that reply to the counts branch.
                        showpopup(position, obj);
                        getreaction = "reaction";
                        retweet = false;
                        Endpoints.urlactionname = "GetUserreaction";

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("newsid", obj.getPosts_unique_id());
                        Log.e("params_reaction", params.toString());
                        Updatehearted(params);
                    }


                }
            }
        });

        // Same flow as the mention tap: fresh connection check, and the comment screen opens with
        // code 29 only when the session status is "1".
        holder.newsReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();

                SessionManager session = new SessionManager();

                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                        Intent i = new Intent(parent, commentsactivity.class);
                        i.putExtra("newid", obj.getPosts_unique_id());
                        i.putExtra("newstitle", obj.getPost_title());
                        i.putExtra("authorimage", obj.getPost_author_image());
                        i.putExtra("authorusername", obj.getPost_author_username());
                        parent.startActivityForResult(i, 29);
                        parent.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        Toast.makeText(context, " Login to comment", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // Default options fade each image in over 300 ms and cache it in memory and on disc.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();


        // The disc cache limit is 100 * 1024 * 1024 = 104857600 bytes, and a weak memory cache
        // lets the collector reclaim bitmaps under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        // Initialisation is repeated on every bind with the same configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

        com.nostra13.universalimageloader.core.ImageLoader imageLoader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // Used for post images. resetViewBeforeLoading clears the recycled bitmap, and the
        // placeholder shows while the image loads, on failure and for an empty URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.placeholder_image)
                .showImageOnFail(R.drawable.placeholder_image)
                .showImageOnLoading(R.drawable.placeholder_image).build();

        // The same rules for the author avatar, with the user silhouette as the fallback.
        DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.userfilled)
                .showImageOnFail(R.drawable.userfilled)
                .showImageOnLoading(R.drawable.userfilled).build();


        imageLoader.displayImage(obj.getPost_author_image(), holder.profileimg, options1);


        Calendar calendar = Calendar.getInstance();
        calendar.getTime();

        String local_date = "dd MM yyyy";

        // Converting to day, month and year and parsing back drops the time of day, so date1 is
        // midnight of the post's day in local time.
        String formateddate = AppUtility.formateDateFromstring("yyyy-MM-dd hh:mm:ss", local_date, obj.getPost_date());


        DateFormat dash_date1 = new SimpleDateFormat(local_date);

        Date date1 = null;
        try {
            date1 = dash_date1.parse(formateddate);

            String displaydate;
            // For example, 0 gives "Today", 1 gives "Yesterday" and 3 gives "3 days ago". If
            // parsing fails, the stack trace is printed and the label keeps the recycled holder's
            // text.
            long daysago = AppUtility.getDaysAgo(date1);
            if (daysago == 0) {
                displaydate = "Today";
            } else if (daysago == 1) {
                displaydate = "Yesterday";
            } else {
                displaydate = daysago + " days ago";
            }
            holder.postedtime.setText(displaydate);
            holder.postedtime.setTypeface(light);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // "1" is an image post, "2" a video post
        if (obj.getPost_mime_type().equalsIgnoreCase("1")) {
            holder.video.setVisibility(View.GONE);
            imageLoader.displayImage(obj.getPost_mime_url(), holder.thumbnail,
                    options);
        } else if (obj.getPost_mime_type().equalsIgnoreCase("2")) {
            holder.video.setVisibility(View.VISIBLE);
            imageLoader.displayImage(obj.getPost_mime_thumb_url(), holder.thumbnail, options);
            // videoPath is one adapter-wide field, so it ends up holding the URL of the last type
            // "2" row bound. The play click below sets it to its own row's URL first.
            videoPath = obj.getPost_mime_url();
        }


        // Routes playback by URL. A URL containing "youtube" opens WebVideoView with code 78, one
        // containing the second host string opens ServerVideoPlayer with code 99, and anything
        // else also opens WebVideoView with code 78. Both sides are lowercased, so the match
        // ignores case.
        holder.video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String you = "youtube";
                String other = "media-host.example";
                videoPath = obj.getPost_mime_url();
                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoPath.toLowerCase().contains(you.toLowerCase())) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        Intent i = new Intent(context, WebVideoView.class);
                        i.putExtra("path", videoPath);
                        ((Activity) context).startActivityForResult(i, 78);
                    } else if (videoPath.toLowerCase().contains(other.toLowerCase())) {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

                        Intent i = new Intent(context, ServerVideoPlayer.class);

                        i.putExtra("path", videoPath);

                        ((Activity) context).startActivityForResult(i, 99);
                    } else {
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                        Intent i = new Intent(context, WebVideoView.class);
                        i.putExtra("path", videoPath);
                        ((Activity) context).startActivityForResult(i, 78);
                    }
                }
            }
        });
    }

    /**
     * The progress dialog shown here is dismissed in onGetUser, whether or not a user came back.
     */
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(parent);
        new TaskGetUser(NewsRecyclerAdapter.this, params).execute();
    }

    /**
     * Every action request (repost, counts, reaction change, follow, block) goes through this
     * method. The server action is whatever Endpoints.urlactionname holds when it is called, and
     * the reply arrives in onUpdatehearted.
     */
    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(NewsRecyclerAdapter.this, params).execute();
    }

    @Override
    public int getItemCount() {
        return mListNews.size();
    }

    /**
     * A null user dismisses the progress dialog and opens nothing. Otherwise the popup fields are
     * filled first, because showalert reads them.
     */
    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        if (userdetail != null) {

            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getNicename();
            pop_profile_img = userdetail.getProfile_img();
            // The popup uses the id from the reply, not the row's author field that later binds
            // overwrite.
            showalert(userdetail.getUser_unique_id());
        }
    }

    /**
     * One callback serves repost, reaction fetch, reaction change, follow and block requests, and
     * the branch is chosen by adapter fields (followflag, retweet, getreaction), not by the
     * response. A follow tap sets followflag to "follow"; the next response skips every branch
     * here and sets it back.
     */
    @Override
    public void onUpdatehearted(String response) {


        // A null response returns at once and leaves followflag as it is, so a pending "follow"
        // stays until a non-null reply comes.
        if (response != null) {
            if (!followflag.equalsIgnoreCase("follow")) {


                // retweet is set by a repost tap and cleared by a reaction tap, so the counts and
                // the pick's reply do not land here.
                if (retweet) {
                    try {

                        JSONObject array = new JSONObject(response);
                        String message = array.getString("message");
                        Log.e("jsonobject_message", message);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (getreaction.equalsIgnoreCase("reaction")) {
                    // Any failure here, such as a missing "info" key, is swallowed before
                    // getreaction is reset. It stays "reaction", so the next reply is also parsed
                    // as counts.
                    try {

                        JSONObject obj = new JSONObject(response);
                        JSONObject info = obj.getJSONObject("info");
                        Log.e("check1", info.toString());
                        lovec = info.getString("hearted_count");
                        sadc = info.getString("sad_count");
                        hahac = info.getString("haha_count");
                        angryc = info.getString("angry_count");
                        wowc = info.getString("wow_count");

                        love_count.setText(lovec);
                        sad_count.setText(sadc);
                        haha_count.setText(hahac);
                        angry_count.setText(angryc);
                        wow_count.setText(wowc);

                        Log.e("love_count", lovec);
                        Log.e("sad_count", sadc);

                        // The next reply, which comes from a pick in the popup, now takes the icon
                        // branch below.
                        getreaction = "NA";

                    } catch (Exception e) {
                    }

                } else {

                    // reaction holds the code from the last tap in the popup: 0 default, 1 love, 2
                    // sad, 3 haha, 4 angry, 5 wow. The icon is set on holderNews, then
                    // notifyDataSetChanged rebinds every row from each Newsobj's stored reaction.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    if (reaction == 0) {
                        holderNews.newsReaction.setImageResource(R.drawable.ic_action_news_happy_filled);
                        notifyDataSetChanged();
                    } else if (reaction == 1) {
                        holderNews.newsReaction.setImageResource(R.drawable.love);
                        notifyDataSetChanged();
                    } else if (reaction == 2) {
                        holderNews.newsReaction.setImageResource(R.drawable.sad);
                        notifyDataSetChanged();
                    } else if (reaction == 3) {
                        holderNews.newsReaction.setImageResource(R.drawable.haha);
                        notifyDataSetChanged();
                    } else if (reaction == 4) {
                        holderNews.newsReaction.setImageResource(R.drawable.angry);
                        notifyDataSetChanged();
                    } else if (reaction == 5) {
                        holderNews.newsReaction.setImageResource(R.drawable.wow);
                        notifyDataSetChanged();
                    }


                }
            } else followflag = "NA";
        }
    }

    /**
     * position is not read. Each of the five buttons sets the reaction code, stores it in the
     * Newsobj and DB, and sends ChangeUserReaction; the reply then updates the icon.
     */
    public void showpopup(int position, final Newsobj newsobj) {

        // Closing any open popup keeps the count fields and the dismiss in onUpdatehearted tied to
        // a single dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parent);

        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.reaction_popup, null);
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();

        alertDialog.show();

        ImageView love_reaction = (ImageView) dialogView.findViewById(R.id.love);
        ImageView haha_reaction = (ImageView) dialogView.findViewById(R.id.haha);
        ImageView wow_reaction = (ImageView) dialogView.findViewById(R.id.wow);
        ImageView sad_reaction = (ImageView) dialogView.findViewById(R.id.sad);
        ImageView angry_reaction = (ImageView) dialogView.findViewById(R.id.angry);
        // These views replace the adapter-wide count fields, so a counts reply always writes into
        // the newest popup.
        love_count = (TextView) dialogView.findViewById(R.id.love_val);
        haha_count = (TextView) dialogView.findViewById(R.id.haha_val);
        wow_count = (TextView) dialogView.findViewById(R.id.wow_val);
        sad_count = (TextView) dialogView.findViewById(R.id.sad_val);
        angry_count = (TextView) dialogView.findViewById(R.id.angry_val);


        love_reaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallBang.bang(v);
                // reaction must be set before the request, because onUpdatehearted picks the icon
                // from it when the reply arrives.
                reaction = 1;
                newsobj.setUsers_reaction("1");
                myDbHelper.updatereactions(newsobj);
                Endpoints.urlactionname = "ChangeUserReaction";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("news_unique_id", newsobj.getPosts_unique_id());
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("user_reaction", "1");
                Log.e("params_love", params.toString());
                Updatehearted(params);


            }
        });

        haha_reaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallBang.bang(v);
                // The code used here is 3 (haha), and the server gets the same value.
                reaction = 3;
                newsobj.setUsers_reaction("3");
                myDbHelper.updatereactions(newsobj);
                Endpoints.urlactionname = "ChangeUserReaction";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("news_unique_id", newsobj.getPosts_unique_id());
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("user_reaction", "3");
                Updatehearted(params);
            }
        });
        wow_reaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallBang.bang(v);
                // The code used here is 5 (wow).
                reaction = 5;
                newsobj.setUsers_reaction("5");
                myDbHelper.updatereactions(newsobj);
                Endpoints.urlactionname = "ChangeUserReaction";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("news_unique_id", newsobj.getPosts_unique_id());
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("user_reaction", "5");
                Updatehearted(params);
            }
        });

        sad_reaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmallBang.bang(v);
                // The code used here is 2 (sad).
                reaction = 2;
                newsobj.setUsers_reaction("2");
                myDbHelper.updatereactions(newsobj);
                Endpoints.urlactionname = "ChangeUserReaction";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("news_unique_id", newsobj.getPosts_unique_id());
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("user_reaction", "2");
                Updatehearted(params);

            }
        });
        angry_reaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code 4 (angry). This button does not play the burst animation.
                reaction = 4;
                newsobj.setUsers_reaction("4");
                myDbHelper.updatereactions(newsobj);
                Endpoints.urlactionname = "ChangeUserReaction";

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("news_unique_id", newsobj.getPosts_unique_id());
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("user_reaction", "4");
                Updatehearted(params);
            }
        });
    }

    /**
     * Only STATUS_FINISHED is handled, and other codes are ignored. resultData must carry
     * "requestcode", and the value "101" adds a refresh hint.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case DownloadService.STATUS_FINISHED:
                notifyDataSetChanged();
                String requestcode = resultData.getString("requestcode");
                if (requestcode.equalsIgnoreCase("101")) {
                    Toast.makeText(context, "refresh to update feeds", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Looks up the card's child views once, so each bind only sets their content.
     */
    static class ViewHolderNews extends RecyclerView.ViewHolder {

        private RelativeLayout header;
        private RelativeLayout emotion_lay;
        private TextView authorName;
        private TextView retweet_author;
        private RelativeLayout retweet_lay;
        private TextView categoryName;
        private ImageView video;
        private CircleImageView profileimg;
        private TextView postedtime;
        private RelativeLayout body;
        private TextView newsTitle;
        private TextView mentionauthor;
        private TextView newsDescription;
        private ImageView thumbnail;
        private RelativeLayout newcard;
        private RelativeLayout footer;
        private RelativeLayout tweet_lay;
        private ImageView newsReaction;
        private ImageView newsReply;
        private ImageView newsRetweet;
        private ImageView newsShare;
        private TextView tweet_name;
        com.nostra13.universalimageloader.core.ImageLoader imageLoader;

        public ViewHolderNews(View itemView) {
            super(itemView);

            header = (RelativeLayout) itemView.findViewById(R.id.header);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            video = (ImageView) itemView.findViewById(R.id.play);
            profileimg = (CircleImageView) itemView.findViewById(R.id.profileimg);
            postedtime = (TextView) itemView.findViewById(R.id.postedtime);
            body = (RelativeLayout) itemView.findViewById(R.id.body);
            newsTitle = (TextView) itemView.findViewById(R.id.news_title);
            mentionauthor = (TextView) itemView.findViewById(R.id.mentionauthor);
            tweet_name = (TextView) itemView.findViewById(R.id.tweet_name);
            newsDescription = (TextView) itemView.findViewById(R.id.news_description);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            footer = (RelativeLayout) itemView.findViewById(R.id.footer);
            tweet_lay = (RelativeLayout) itemView.findViewById(R.id.tweet_lay);
            newsReaction = (ImageView) itemView.findViewById(R.id.news_reaction);
            newsReply = (ImageView) itemView.findViewById(R.id.news_reply);
            newsRetweet = (ImageView) itemView.findViewById(R.id.news_retweet);
            newsShare = (ImageView) itemView.findViewById(R.id.news_share);
            newcard = (RelativeLayout) itemView.findViewById(R.id.newcard);
        }
    }

    /**
     * Reads the pop_* fields filled by onGetUser and the follow_block row stored by the click that
     * requested the profile. The local alertDialog shadows the field, so the dismiss in
     * onUpdatehearted never closes this dialog, and user_unique_id, the author whose profile came
     * back, shadows the field the binds overwrite.
     */
    private void showalert(final String user_unique_id) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parent);
        LayoutInflater inflater = (LayoutInflater) parent.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The animation style has to be set on the window attributes before show() for it to apply
        // to the opening.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.show();

        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        ImageView view = (ImageView) dialogView.findViewById(R.id.user_image);

        TextView name = (TextView) dialogView.findViewById(R.id.name);
        TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
        final Button follow = (Button) dialogView.findViewById(R.id.follow);
        final Button block = (Button) dialogView.findViewById(R.id.block);

        // The button label holds the state. "Block" means the author is not blocked now, so a tap
        // blocks them and hides the follow button. "Unblock" reverses this.
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (block.getText().toString().equalsIgnoreCase("block")) {

                        follow.setVisibility(View.GONE);

                        block.setText("Unblock");

                        Endpoints.urlactionname = "BlockUser";

                        follow_block.setPost_author_is_blocked("1");

                        // The author id is placed inside a quoted SQL literal, so it goes through
                        // escapeSql. user_unique_id is the popup's author.
                        String query = "UPDATE news SET authorisblocked = 1,isfollowing=0 where " +
                                "authorprofileid='" + escapeSql(user_unique_id) + "'";
                        myDbHelper.updatedb(query);
                        notifyDataSetChanged();
                    } else {
                        block.setText("Block");
                        Endpoints.urlactionname = "UnBlockUser";
                        follow.setVisibility(View.VISIBLE);

                        // Unblocking also sets the row's following flag to "0". The DB had its
                        // isfollowing set to 0 when the author was blocked.
                        follow_block.setPost_following("0");
                        follow_block.setPost_author_is_blocked("0");

                        String query = "UPDATE news SET authorisblocked = 0 where " +
                                "authorprofileid='" + escapeSql(user_unique_id) + "'";
                        myDbHelper.updatedb(query);

                        notifyDataSetChanged();


                    }


                    // The request goes out after the local change, under the action set in the
                    // branch above.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("profile_id", AppUtility.getuserid(context));
                    params.put("target_user_id", user_unique_id);

                    Updatehearted(params);
                }
            }
        });


        // The popup's starting state comes from the row that requested it, not from the server
        // reply.
        if (follow_block.getPost_author_is_blocked().equalsIgnoreCase("1")) {
            follow.setVisibility(View.GONE);
            block.setText("Unblock");
        } else {
            follow.setVisibility(View.VISIBLE);
            block.setText("Block");
        }
        if (follow_block.getPost_following().equalsIgnoreCase("1")) {
            follow.setText("Following");

        } else {
            follow.setText("follow");
        }

        // Toggles follow by the button label and sends FollowUser or unFollowUser with the author
        // id. followflag is set first, so the reply skips every other branch of onUpdatehearted.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the connection check, so it is "follow" even when no request is sent.
                followflag = "follow";
                if (!isInternetPresent) {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    // The comparison is trimmed and ignores case, so "follow" and "FOLLOW" both
                    // mean the user is not following yet, while "Following" and "FOLLOWING" lead
                    // to an unfollow.
                    if (follow.getText().toString().trim().equalsIgnoreCase("follow")) {
                        Endpoints.urlactionname = "FollowUser";
                        follow.setText("FOLLOWING");

                        follow_block.setPost_following("1");

                        String query = "UPDATE news SET isfollowing=1 where " +
                                "authorprofileid='" + escapeSql(user_unique_id) + "'";

                        myDbHelper = new Databasehelper(context);

                        myDbHelper.updatedb(query);

                        // The rebind lets every card by this author pick up the changed DB flag
                        // once the list holds it.
                        notifyDataSetChanged();


                    } else {
                        Endpoints.urlactionname = "unFollowUser";
                        follow.setText("FOLLOW");

                        follow_block.setPost_following("0");


                        String query = "UPDATE news SET isfollowing=0 where " +
                                "authorprofileid='" + escapeSql(user_unique_id) + "'";

                        myDbHelper = new Databasehelper(context);

                        myDbHelper.updatedb(query);

                        notifyDataSetChanged();
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("profile_id", AppUtility.getuserid(context));
                    params.put("following_user_id", user_unique_id);
                    Updatehearted(params);
                }
            }
        });


        RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);
        RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);
        RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);

        // The following row opens FollowerActivity and the followers row opens FollowingActivity,
        // each given the author's id and each closing the popup first.
        following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(parent, FollowerActivity.class);
                i.putExtra("id", user_unique_id);
                parent.startActivity(i);

            }
        });
        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(parent, FollowingActivity.class);
                i.putExtra("id", user_unique_id);
                parent.startActivity(i);
            }
        });
        // The recent posts row keeps the popup open and starts Tab_Post_fragment as an activity.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab_Post_fragment lists the posts of the id kept here, as the card's popup keeps it.
                parent.getSharedPreferences("useridpref", 0).edit().putString("user_id", user_unique_id).commit();
                Intent i = new Intent(parent, Tab_Post_fragment.class);
                parent.startActivity(i);
            }
        });

        // Null or empty image URL shows place_image. Otherwise the image is fetched in the
        // background and shown when it comes; a failed fetch leaves the background unchanged.
        if (pop_profile_img != null) {
            if (pop_profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.place_image));
            } else {
                VolleySingleton.getInstance().loadBackground(pop_profile_img, lay_bac);
            }
        } else {
            lay_bac.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.place_image));
        }

        // An empty name or count is shown as "NA". The counts come straight from the User reply.
        if (pop_name.equalsIgnoreCase("")) {
            name.setText("NA");
        } else
            name.setText(pop_name);


        if (pop_post_count.equals("")) {
            recent_no.setText("NA");
        } else
            recent_no.setText(pop_post_count);

        if (pop_follower_count.equals("")) {
            followers_no.setText("NA");
        } else
            followers_no.setText(pop_follower_count);
        if (pop_following_count.equals("")) {
            following_no.setText("NA");
        } else
            following_no.setText(pop_following_count);


        // Closes only this popup.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, "a'b" becomes "a''b". A null value becomes the text "null" through
        // String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * Slides the item view vertically to its resting place over 1000 ms. true starts it 200 px
     * below, false 200 px above, and translationY ends at 0.
     */
    public void animation(ViewHolderNews holder, boolean value) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator translatey = ObjectAnimator.ofFloat(holder.itemView, "translationY", value ? 200f : -200f, 0f);

        translatey.setDuration(1000);

        animatorSet.playTogether(translatey);

        animatorSet.start();


    }
}
