/*
 * Builds and runs one news card. onCreateView picks a layout from the static viewtype flag and the
 * post's unique id. For a real post it binds the title, excerpt, author line, category, media and
 * the press, heart, reaction, follow, comment and share controls. Taps change the Newsobj in
 * place, save it through Databasehelper and start TaskUpdatehearted after setting the static
 * Endpoints.urlactionname; replies come back to onUpdatehearted, and author lookups return through
 * TaskGetUser to onGetUser, which opens a profile popup. Press results arrive as EventBus events
 * between onResume and either the first event or onDetach, and child screens report back through
 * onActivityResult by request code.
 */
package com.renvinor.eatmynews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Callbacks.UpdatestatsListener;
import com.renvinor.eatmynews.CustomControls.CustomWebView;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.Task.TaskUpdatestats;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import xyz.hanks.library.SmallBang;

/**
 * The fragment is the listener for its own TaskUpdatehearted, TaskUpdatestats and TaskGetUser
 * calls: each task is built with this instance as its first constructor argument, and the matching
 * on… callback below receives its result.
 */
public class NewsDetailsPageFragment extends Fragment implements UpdateheartListener, UpdatestatsListener, GetUserListener {

    static long difference;
    /**
     * Static one-shot switch read by onCreateView. "hearted" or "Newsfeed" selects a placeholder
     * layout and is reset to "" straight away, so only the next card built after the value is set
     * gets that layout. Because the field is static, every card instance shares it.
     */
    public static String viewtype = "";
    /**
     * Static position and date passed to the host's onfollowing after a follow or block reply.
     * They are shared by every card instance, so the host receives whatever values were last
     * stored here.
     */
    static int newspos = 0;
    static String date = "";
    Newsobj Skipcat;
    Animation actionbar_anim;
    TextView angry_count;
    ImageView angry_reaction;
    Button block;
    private Button btnRequest;
    CallbackManager callbackManager;
    Button callforaction;
    private TextView categoryname;
    String catid;
    private ImageView comments;
    private TextView comments_count;
    FileCache fileCache;
    RelativeLayout followlayout;
    ProgressBar followloading;
    private TextView followtxt;
    TextView haha_count;
    ImageView haha_reaction;
    TextView head;
    private ImageView heart;
    ImageLoader imageLoader;
    Boolean isInternetPresent;
    private ImageView like;
    TextView like_count;
    ImageView like_reaction;
    /**
     * Post shown by this card, taken from the Newsvalue argument. Click handlers change its fields
     * in place (hearted, reaction, pushed, blocked) and pass the same object to Databasehelper, so
     * the screen, the object and the local table stay in step.
     */
    Newsobj news;
    boolean loggedIn;
    User loggedinuser;
    TextView love_count;
    ImageView love_reaction;
    SmallBang mSmallBang;
    private RelativeLayout mainlayout;
    private RelativeLayout messagecontent;
    Databasehelper myDbHelper;
    private TextView newsDescription;
    private TextView newsFollowerDetails;
    private TextView newsQuote;
    private TextView newsTitle, postnews;
    Button nextbtn;
    private CircleImageView profileimg;
    Runnable r;
    TextView sad_count;
    ImageView sad_reaction;
    SessionManager session;
    private TextView skiptop, skipnext;
    private ImageView emotion, share, emnLogo;
    private RelativeLayout emotion_lay;
    RelativeLayout toss_lay;
    RelativeLayout webv;
    TextView wow_count;
    ImageView wow_reaction;
    CustomWebView wv;
    TextView yay_count;
    ImageView yay_reaction;
    /**
     * End of the press wait in epoch milliseconds. onEvent sets it from the event's seconds and
     * writes it to the boost_pend preferences, where the press handler reads it back.
     */
    Long boost_time = Long.valueOf(0);
    boolean youtube = false, others = false;
    /**
     * Video address used by the play button. It stays empty unless the post's mime type is "2".
     */
    String videoPath = "";
    /**
     * Code of the reaction last picked on this card: 1 love, 2 sad, 3 haha, 4 angry, 5 wow. The
     * same codes are stored in the post and sent to the server as user_reaction.
     */
    int reaction = 0;
    Bitmap bmp = null;
    int milsec = 5000;
    Boolean selected = true;
    long delaytime = 1500;
    /**
     * Set by the follow and block handlers. When a later Updatehearted reply arrives in
     * onUpdatehearted, this flag makes the card ask its host to refresh through onfollowing.
     */
    Boolean clicked = false;
    /**
     * True while the source page is open in the in-card web view. The source label's click handler
     * reads it to decide between opening and closing, and flips it.
     */
    boolean iswebvew = false;
    int count = 0;
    int day = 1;
    int advertise = 2;
    boolean istimerrunning = false;
    Handler handler = new Handler();
    long starttime = 0, timeInMilliseconds = 0, timeSwapBuff = 0, updatedtime = 0;
    /**
     * HTML label of the source link. It is kept so the label can be restored when the in-card web
     * view is closed.
     */
    String newssource = "NA";
    int t = 1;
    int secs = 0;
    int mins = 0;
    int milliseconds = 0;
    String lovec = "NA";
    String hahac = "NA";
    String wowc = "NA";
    String sadc = "NA";
    String angryc = "NA";
    /**
     * Profile numbers and details of the post's author. onGetUser fills them and showalert reads
     * them; showalert shows an empty value as "NA".
     */
    String pop_follower_count = "", pop_following_count = "", pop_post_count = "", pop_name = "", pop_profile_img = "", author_isblocked = "";
    String setfollowing = "";
    private ImageView nomatchimage;
    TextView toss_txt;
    /**
     * Marks the next Updatehearted reply as a reaction count lookup. The reaction button sets it
     * to "reaction"; onUpdatehearted parses the counts and puts back "NA".
     */
    private String getreaction = "NA";
    private ImageView thumbnail;


    /**
     * Empty public constructor, which the framework needs in order to re-create the fragment by
     * reflection.
     */
    public NewsDetailsPageFragment() {

    }

    /**
     * Returns a bare fragment with no arguments. onCreateView reads the Newsvalue, Catvalue and
     * Catid arguments, so a caller must attach a Bundle holding them before the fragment is shown.
     */
    public static NewsDetailsPageFragment newInstance(String param1, String param2) {
        NewsDetailsPageFragment fragment = new NewsDetailsPageFragment();
        return fragment;
    }

    public interface OnSkippostnews {
        void onskiptonews(String nextnewstext);
    }

    public interface previousdaynews {
        void yesterdaynews();
    }

    /**
     * Implemented by a host activity that should reload after a follow or block. onUpdatehearted
     * casts the activity to this type and passes the static newspos and date.
     */
    public interface Updatefollowinglistener {
        void onfollowing(int position, String date);

    }

    /**
     * Picks one of four layouts: the hearted placeholder with an invite button, the newsfeed
     * placeholder, a pressed-news placeholder when the post has no unique id, and otherwise the
     * full card. Only the full-card branch assigns fields such as toss_lay, emotion_lay, the count
     * views, wv and the image loaders. The callbacks below use those fields.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Installs a process-wide handler for uncaught exceptions. It is replaced each time a card
        // view is created, and it covers every thread in the app, not just this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        // The Facebook SDK is set up here, so that isFacebookLoggedIn and the CallbackManager
        // forwarded in onActivityResult run against an initialised SDK.
        FacebookSdk.sdkInitialize(getContext());
        callbackManager = CallbackManager.Factory.create();
        // Precondition: the arguments hold a Parcelable under Newsvalue. If no Bundle was set,
        // getArguments returns null and this line throws NullPointerException. A missing entry
        // leaves news null, which fails at the first getter used below.
        this.news = getArguments().getParcelable("Newsvalue");
        myDbHelper = new Databasehelper(getContext());

        ViewGroup rootView;
        // The comparison ignores case, so "Hearted" also matches. viewtype is cleared inside the
        // branch, so the flag applies only once.
        if (viewtype.equalsIgnoreCase("hearted")) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.hearted_dummy_card, container, false);
            News_Mainactivity.toolbarshow = true;
            viewtype = "";
            session = new SessionManager();

            // The referral code is read once, when the view is built, and baked into sharedata.
            // The click handler reads the session again to decide whether sharing is allowed.
            String refercode = session.getUserDetails().getReferral_code();


            Button invite = (Button) rootView.findViewById(R.id.invite);
            final String sharedata = getResources().getString(R.string.title_sharetitle)
                    + "\n" + "https://goo.gl/SKRPoc" + " Please consider using my referral code - " + refercode;

            invite.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    if (session != null) {
                        // Sharing goes ahead only when the referral code is neither empty nor
                        // "NA"; both values are treated here as having no code. In either case, or
                        // with no session, the login toast is shown instead.
                        if ((!session.getUserDetails().getReferral_code().equalsIgnoreCase("")) && (!session.getUserDetails().getReferral_code().equalsIgnoreCase("NA"))) {

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Your friend has invited to use EatMyNews");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sharedata);
                            sendIntent.setType("text/plain");
                            // Started from the activity, so the result for request 1000 goes to
                            // the activity's onActivityResult, not to this fragment's.
                            getActivity().startActivityForResult(sendIntent, 1000);


                        } else {
                            Toast.makeText(getContext(), "Kindly login to invite friends", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Kindly login to invite friends", Toast.LENGTH_SHORT).show();

                    }
                }
            });

        } else if (viewtype.equalsIgnoreCase("Newsfeed")) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.activity_read_news_dummy_card, container, false);
            viewtype = "";
            RelativeLayout lay = (RelativeLayout) rootView.findViewById(R.id.read_dummy_card);
            lay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap on the card toggles the host's static toolbar. To show it, the toolbar
                    // is made visible before the animation starts. To hide it, the animation
                    // starts and the view is set invisible right away.
                    if (News_Mainactivity.toolbar.getVisibility() == View.INVISIBLE) {
                        Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
                        News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                        News_Mainactivity.toolbar.startAnimation(animShow);
                    } else {
                        Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);
                        News_Mainactivity.toolbar.startAnimation(animHide);
                        News_Mainactivity.toolbar.setVisibility(View.INVISIBLE);
                    }


                }
            });
        } else {
            // A post without a unique id is a placeholder. It gets the pressed-news layout and a
            // toolbar forced visible, and none of the full-card controls are wired.
            if (this.news.getPosts_unique_id() == null) {
                rootView = (ViewGroup) inflater.inflate(
                        R.layout.dummy_pressed_news, container, false);
                News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                News_Mainactivity.toolbarshow = true;
                viewtype = "";
                RelativeLayout lay = (RelativeLayout) rootView.findViewById(R.id.read_dummy_card);
                lay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (News_Mainactivity.toolbar.getVisibility() == View.INVISIBLE) {
                            Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
                            News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                            News_Mainactivity.toolbar.startAnimation(animShow);
                        } else {
                            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);
                            News_Mainactivity.toolbar.startAnimation(animHide);
                            News_Mainactivity.toolbar.setVisibility(View.INVISIBLE);
                        }


                    }
                });
                Button backtonews = (Button) rootView.findViewById(R.id.backtonews);
                backtonews.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishes the current activity and starts a fresh News_Mainactivity, so
                        // the user lands on the main feed instead of coming back to this
                        // placeholder.
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), News_Mainactivity.class);
                        startActivity(i);


                    }
                });

            } else {
                // Closes any keyboard left open by the previous screen before the full card is
                // inflated.
                hideSoftKeyboard();

                rootView = (ViewGroup) inflater.inflate(
                        R.layout.fragment_news_details, container, false);
                // Particle burst attached to the activity window. bang is called on the tapped
                // reaction and heart views.
                mSmallBang = SmallBang.attach2Window(getActivity());
                loggedinuser = new SessionManager().getUserDetails();
                News_Mainactivity.toolbarshow = false;
                ConnectionDetector cd = new ConnectionDetector(getContext());
                RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.imagecontent);


                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                //... get display height and width
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                // Connectivity is sampled once, here. The heart, comment, follow, profile,
                // reaction and play handlers use this stored value; the press handler checks again
                // on each click.
                isInternetPresent = cd.isConnectingToInternet();

                head = (TextView) rootView.findViewById(R.id.header);


                emotion_lay = (RelativeLayout) rootView.findViewById(R.id.reaction);

                toss_txt = (TextView) rootView.findViewById(R.id.Toss);
                // This light face is shared by the press label, the description, the category name
                // and the source label.
                Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
                toss_txt.setTypeface(face);

                myDbHelper = new Databasehelper(getContext());

                session = new SessionManager();
                // The session user is read once, for the night-mode choice further down.
                User useval = session.getUserDetails();

                webv = (RelativeLayout) rootView.findViewById(R.id.web);
                thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
                RelativeLayout retweet = (RelativeLayout) rootView.findViewById(R.id.retweet);
                TextView mention_name = (TextView) rootView.findViewById(R.id.mention_author);
                share = (ImageView) rootView.findViewById(R.id.share_button);
                ImageView play = (ImageView) rootView.findViewById(R.id.play);
                like = (ImageView) rootView.findViewById(R.id.like);
                heart = (ImageView) rootView.findViewById(R.id.star_button);
                toss_lay = (RelativeLayout) rootView.findViewById(R.id.toss_lay);
                love_reaction = (ImageView) rootView.findViewById(R.id.love);
                haha_reaction = (ImageView) rootView.findViewById(R.id.haha);
                wow_reaction = (ImageView) rootView.findViewById(R.id.wow);
                sad_reaction = (ImageView) rootView.findViewById(R.id.sad);
                angry_reaction = (ImageView) rootView.findViewById(R.id.angry);

                emotion = (ImageView) rootView.findViewById(R.id.reaction_button);

                love_count = (TextView) rootView.findViewById(R.id.love_val);
                haha_count = (TextView) rootView.findViewById(R.id.haha_val);
                wow_count = (TextView) rootView.findViewById(R.id.wow_val);
                sad_count = (TextView) rootView.findViewById(R.id.sad_val);
                angry_count = (TextView) rootView.findViewById(R.id.angry_val);

                emnLogo = (ImageView) rootView.findViewById(R.id.share1);
                // The logo stays hidden on screen. takeScreenshot shows it only for the captured
                // image.
                emnLogo.setVisibility(View.GONE);

                // The repost banner is shown only when is_reposted is "1". Null or any other value
                // hides it.
                if (news.getIs_reposted() != null) {
                    if ((news.getIs_reposted()).equalsIgnoreCase("1")) {

                        retweet.setVisibility(View.VISIBLE);
                        mention_name.setText(news.getReposted_username());
                    } else {
                        retweet.setVisibility(View.GONE);
                    }
                } else {
                    retweet.setVisibility(View.GONE);
                }

                // The label text is the press state: "Press" on a dark fill when is_pushed is "0",
                // "Pressed" on a transparent one otherwise. The click handler and onEvent read and
                // write this same text. When is_pushed is null, the layout's own text stays.
                if (news.getIs_pushed() != null) {


                    if ((news.getIs_pushed()).equalsIgnoreCase("0")) {
                        toss_lay.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        toss_txt.setText("Press");
                        toss_txt.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        toss_lay.setBackgroundColor(getResources().getColor(R.color.tw__transparent));
                        toss_txt.setText("Pressed");
                        toss_txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    }
                }
                toss_lay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Already pressed: after the connectivity and verification checks, the
                        // user is sent to BoostedActivity for this post instead of pressing again.
                        if (toss_txt.getText().toString().equalsIgnoreCase("Pressed")) {

                            ConnectionDetector cd = new ConnectionDetector(getActivity());

                            // Check if Internet present
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }else if(AppUtility.statuscode(getActivity()).equalsIgnoreCase("NA")||AppUtility.statuscode(getActivity()).equalsIgnoreCase("0")
                                    ||loggedinuser.getIs_new_user().equalsIgnoreCase("1")){
                                // Verification gate. A status code of "NA" or "0", or a user
                                // flagged as new, opens MobileverifyActivity with request 7, and
                                // onActivityResult picks the press flow up from there.
                                Intent i = new Intent(getActivity(), MobileverifyActivity.class);
                                startActivityForResult(i, 7);
                            }
                            else {
                                Intent i = new Intent(getActivity(), BoostedActivity.class);
                                i.putExtra("newsid", news.getPosts_unique_id());
                                startActivity(i);

                            }
                        } else {
                            ConnectionDetector cd = new ConnectionDetector(getActivity());

                            // Check if Internet present
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }else if(AppUtility.statuscode(getActivity()).equalsIgnoreCase("NA")||AppUtility.statuscode(getActivity()).equalsIgnoreCase("0")
                                    ||loggedinuser.getIs_new_user().equalsIgnoreCase("1")){
                                Intent i = new Intent(getActivity(), MobileverifyActivity.class);
                                startActivityForResult(i, 7);
                            }else {


                                // Only posts with status id "6" or "2" may be pressed. Any other
                                // id shows the approval toast, and a null status id does nothing.
                                if (news.getEmn_mas_post_status_id() != null) {
                                    if (news.getEmn_mas_post_status_id().equalsIgnoreCase("6") || news.getEmn_mas_post_status_id().equalsIgnoreCase("2")) {


                                        SharedPreferences pref = getActivity().getSharedPreferences("boost_pend", 0); // 0 - for private mode
                                        if (pref != null) {

                                            // Wait end in epoch milliseconds, written by onEvent.
                                            // The default of 0 means no wait was ever stored, and
                                            // the current time is then always past it.
                                            Long boost_remaining = pref.getLong("boost_time", 0);

                                            Calendar c = Calendar.getInstance();
                                            long timestamp = c.getTimeInMillis();

                                            CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(boost_remaining, timestamp, 0);

                                            // The press goes ahead only once the wait has ended.
                                            // Example: a stored 1,000,000 ms against a current
                                            // 2,000,000 ms lets it through. A stored time later
                                            // than now opens PressPlusActivity instead, with the
                                            // end time formatted by getDate.
                                            if (timestamp > boost_remaining) {

                                                // With a current Facebook access token the user goes
                                                // straight to TossTabActivity; without one, to
                                                // PushNewsSocialLogin first. Both use request 81 and
                                                // carry the post id and the feature "toss".
                                                loggedIn = isFacebookLoggedIn();
                                                if (loggedIn) {


                                                    getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                                    Intent i = new Intent(getActivity(), TossTabActivity.class);
                                                    i.putExtra("fb_exist", "facebook");
                                                    i.putExtra("feature", "toss");
                                                    i.putExtra("news_id", news.getPosts_unique_id());
                                                    startActivityForResult(i, 81);
                                                } else {


                                                    getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                                    Intent i = new Intent(getActivity(), PushNewsSocialLogin.class);
                                                    i.putExtra("news_id", news.getPosts_unique_id());
                                                    i.putExtra("feature", "toss");
                                                    startActivityForResult(i, 81);
                                                }
                                            } else {
                                                String time = getDate(boost_remaining);
                                                Intent i = new Intent(getActivity(), PressPlusActivity.class);
                                                i.putExtra("newstitle", news.getPost_title());
                                                i.putExtra("newsid", news.getPosts_unique_id());
                                                i.putExtra("remaining_time", time);
                                                startActivity(i);

                                            }
                                        } else {
                                            // Same routing as above, without the wait check.
                                            SessionManager session = new SessionManager();
                                            String fb_profile = session.getUserDetails().getFb_profile();
                                            loggedIn = isFacebookLoggedIn();
                                            if (loggedIn) {


                                                getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                                Intent i = new Intent(getActivity(), TossTabActivity.class);
                                                i.putExtra("fb_exist", "facebook");
                                                i.putExtra("feature", "toss");
                                                i.putExtra("news_id", news.getPosts_unique_id());
                                                startActivityForResult(i, 81);
                                            } else {


                                                getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                                                Intent i = new Intent(getActivity(), PushNewsSocialLogin.class);
                                                i.putExtra("news_id", news.getPosts_unique_id());
                                                i.putExtra("feature", "toss");
                                                startActivityForResult(i, 81);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "You are not allowed to PRESS this news until admin approves", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }


                    }
                });

                // Every reaction button runs the same steps. It plays the burst, stores the code
                // in reaction and in the post, saves it with updatereactions, switches the
                // reaction button's icon, collapses the panel, and sends ChangeUserReaction with
                // the post id, user id and code. This button uses code 1.
                love_reaction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSmallBang.bang(view);
                        reaction = 1;
                        news.setUsers_reaction("1");
                        myDbHelper.updatereactions(news);
                        emotion.setImageResource(R.drawable.ic_love);

                        int cx = emotion_lay.getWidth() / 2;
                        int cy = emotion_lay.getHeight() / 2;
                        // Radius from the centre to a corner, so the circle covers the whole
                        // panel. Example: a 400 by 100 panel gives cx 200, cy 50 and a radius of
                        // about 206.2 pixels.
                        float initialRadius = (float) Math.hypot(cx, cy);
                        // Circular reveal needs API 21, so older devices hide the panel at once.
                        // On newer ones the panel is set GONE only in onAnimationEnd, so it stays
                        // drawn while the circle shrinks to 0.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Animator anim

                                    = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    emotion_lay.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            emotion_lay.setVisibility(View.GONE);
                        }
                        // The action name sits in a static field on Endpoints and is set right
                        // before Updatehearted starts the task with these params.
                        Endpoints.urlactionname = "ChangeUserReaction";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", news.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(getActivity()));
                        params.put("user_reaction", "1");
                        Updatehearted(params);

                    }
                });
                // Same steps as the love button, with code 3 and the haha icon.
                haha_reaction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSmallBang.bang(view);
                        reaction = 3;
                        news.setUsers_reaction("3");
                        myDbHelper.updatereactions(news);
                        emotion.setImageResource(R.drawable.ic_haha);
                        int cx = emotion_lay.getWidth() / 2;
                        int cy = emotion_lay.getHeight() / 2;
                        float initialRadius = (float) Math.hypot(cx, cy);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Animator anim

                                    = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    emotion_lay.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            emotion_lay.setVisibility(View.GONE);
                        }
                        Endpoints.urlactionname = "ChangeUserReaction";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", news.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(getActivity()));
                        params.put("user_reaction", "3");
                        Updatehearted(params);
                    }
                });
                // Same steps as the love button, with code 5 and the wow icon.
                wow_reaction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSmallBang.bang(view);
                        reaction = 5;
                        news.setUsers_reaction("5");
                        myDbHelper.updatereactions(news);
                        emotion.setImageResource(R.drawable.ic_wow);

                        int cx = emotion_lay.getWidth() / 2;
                        int cy = emotion_lay.getHeight() / 2;
                        float initialRadius = (float) Math.hypot(cx, cy);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Animator anim

                                    = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    emotion_lay.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            emotion_lay.setVisibility(View.GONE);
                        }
                        Endpoints.urlactionname = "ChangeUserReaction";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", news.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(getActivity()));
                        params.put("user_reaction", "5");
                        Updatehearted(params);
                    }
                });
                // Same steps as the love button, with code 2 and the sad icon.
                sad_reaction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSmallBang.bang(view);
                        reaction = 2;
                        news.setUsers_reaction("2");
                        myDbHelper.updatereactions(news);
                        emotion.setImageResource(R.drawable.ic_sad);
                        int cx = emotion_lay.getWidth() / 2;
                        int cy = emotion_lay.getHeight() / 2;
                        float initialRadius = (float) Math.hypot(cx, cy);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Animator anim

                                    = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    emotion_lay.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            emotion_lay.setVisibility(View.GONE);
                        }
                        Endpoints.urlactionname = "ChangeUserReaction";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", news.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(getActivity()));
                        params.put("user_reaction", "2");
                        Updatehearted(params);
                    }
                });
                // Same steps as the love button, with code 4 and the angry icon.
                angry_reaction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSmallBang.bang(view);
                        reaction = 4;
                        news.setUsers_reaction("4");
                        myDbHelper.updatereactions(news);
                        emotion.setImageResource(R.drawable.ic_angry);
                        int cx = emotion_lay.getWidth() / 2;
                        int cy = emotion_lay.getHeight() / 2;
                        float initialRadius = (float) Math.hypot(cx, cy);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Animator anim

                                    = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                            anim.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    emotion_lay.setVisibility(View.GONE);
                                }
                            });
                            anim.start();
                        } else {
                            emotion_lay.setVisibility(View.GONE);
                        }
                        Endpoints.urlactionname = "ChangeUserReaction";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("news_unique_id", news.getPosts_unique_id());
                        params.put("profile_id", AppUtility.getuserid(getActivity()));
                        params.put("user_reaction", "4");
                        Updatehearted(params);

                    }
                });


                newsTitle = (TextView) rootView.findViewById(R.id.news_title);
                ImageView video = (ImageView) rootView.findViewById(R.id.video);
                messagecontent = (RelativeLayout) rootView.findViewById(R.id.messagecontent);
                mainlayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);
                categoryname = (TextView) rootView.findViewById(R.id.categoryname);
                newsDescription = (TextView) rootView.findViewById(R.id.news_description);
                profileimg = (CircleImageView) rootView.findViewById(R.id.profileimg);
                newsFollowerDetails = (TextView) rootView.findViewById(R.id.news_follower_details);
                followlayout = (RelativeLayout) rootView.findViewById(R.id.followbtn);
                followtxt = (TextView) rootView.findViewById(R.id.followingtxt);
                followloading = (ProgressBar) rootView.findViewById(R.id.progressBar);
                followloading.setIndeterminate(true);
                followloading.getIndeterminateDrawable().setColorFilter(0xFF1F7A32, PorterDuff.Mode.MULTIPLY);
                followloading.setVisibility(View.GONE);
                btnRequest = (Button) rootView.findViewById(R.id.btn_request);
                newsQuote = (TextView) rootView.findViewById(R.id.news_quote);
                comments = (ImageView) rootView.findViewById(R.id.comments);

                // If the panel is visible when the view is built, the collapse animation plays.
                // Unlike the click handlers, this end listener leaves the panel's visibility
                // unchanged.
                if (emotion_lay.getVisibility() == View.VISIBLE) {
                    int cx = emotion_lay.getWidth() / 2;
                    int cy = emotion_lay.getHeight() / 2;
                    float initialRadius = (float) Math.hypot(cx, cy);
                    if (Build.VERSION.SDK_INT >= 21) {
                        Animator anim

                                = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                        anim.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });
                        anim.start();
                    } else {
                        emotion_lay.setVisibility(View.GONE);
                    }
                }

                // Maps the stored reaction code to the icon: "0" neutral, "1" love, "2" sad, "3"
                // haha, "4" angry, "5" wow. Null or any other value keeps the layout's icon.
                if (news.getUsers_reaction() != null) {
                    if ((news.getUsers_reaction()).equalsIgnoreCase("0")) {
                        emotion.setImageResource(R.drawable.ic_reaction);
                    } else if ((news.getUsers_reaction()).equalsIgnoreCase("1")) {
                        emotion.setImageResource(R.drawable.ic_love);

                    } else if ((news.getUsers_reaction()).equalsIgnoreCase("2")) {
                        emotion.setImageResource(R.drawable.ic_sad);

                    } else if ((news.getUsers_reaction()).equalsIgnoreCase("3")) {
                        emotion.setImageResource(R.drawable.ic_haha);

                    } else if ((news.getUsers_reaction()).equalsIgnoreCase("4")) {
                        emotion.setImageResource(R.drawable.ic_angry);

                    } else if ((news.getUsers_reaction()).equalsIgnoreCase("5")) {
                        emotion.setImageResource(R.drawable.ic_wow);

                    }
                }

                emotion.setOnClickListener(new OnClickListener() {

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View view) {
                        // Opening the panel needs a connection and a user id other than "NA". The
                        // reveal grows from radius 0 to the corner distance, and the panel is made
                        // visible before the animation starts so the growth can be seen.
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (AppUtility.getuserid(getContext()).equalsIgnoreCase("NA")) {
                            Toast.makeText(getContext(), "Login to add reaction", Toast.LENGTH_SHORT).show();
                        } else {


                            int cx = emotion_lay.getWidth() / 2;
                            int cy = emotion_lay.getHeight() / 2;
                            float finalRadius = (float) Math.hypot(cx, cy);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Animator anim

                                        = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, 0, finalRadius);
                                emotion_lay.setVisibility(View.VISIBLE);
                                anim.start();
                            } else {
                                emotion_lay.setVisibility(View.VISIBLE);
                            }

                            // Marks this request as a count lookup, so onUpdatehearted reads the
                            // hearted, sad, haha, angry and wow counts from the reply's info
                            // object into the panel. This request uses the key newsid, where the
                            // other calls use news_unique_id.
                            getreaction = "reaction";
                            Endpoints.urlactionname = "GetUserreaction";
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("newsid", news.getPosts_unique_id());
                            Updatehearted(params);
                        }

                    }
                });

                // A count of "0" gets the filled reply arrow and any other count gets the other
                // icon. onActivityResult uses the same rule after the comments screen closes.
                if (news.getComment_count() != null) {
                    if ((news.getComment_count()).equalsIgnoreCase("0")) {
                        comments.setBackgroundResource(R.drawable.ic_action_reply_arrow_news_filled);
                    } else {
                        comments.setBackgroundResource(R.drawable.ic_reply_new);
                    }
                }
                // create global configuration and initialize ImageLoader with this configuration
                this.imageLoader = ImageLoader.getInstance();
                // Universal Image Loader keeps one shared instance, and init applies only the
                // first configuration it receives; later init calls keep that one. The disc cache
                // limit here is 100 * 1024 * 1024 = 104,857,600 bytes.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true).cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .displayer(new FadeInBitmapDisplayer(300)).build();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                        getActivity()).defaultDisplayImageOptions(defaultOptions)
                        .memoryCache(new WeakMemoryCache())
                        .discCacheSize(100 * 1024 * 1024).build();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

                ImageLoader imageLoader = ImageLoader.getInstance();
                // Avatar options. The same user icon stands in while loading, on failure and for
                // an empty address, and resetViewBeforeLoading clears any earlier image first.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.userfilled)
                        .showImageOnFail(R.drawable.userfilled)
                        .showImageOnLoading(R.drawable.userfilled).build();

                imageLoader.displayImage(news.getPost_author_image(), profileimg, options);

                // Loads the author's profile through getprofile with GetUserProfile. The reply
                // arrives in onGetUser, which opens the popup. author_isblocked keeps the blocked
                // flag as it was at tap time.
                profileimg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (AppUtility.getuserid(getContext()).equalsIgnoreCase("NA")) {
                            Toast.makeText(getContext(), "Login to view posts", Toast.LENGTH_SHORT).show();
                        } else {
                            author_isblocked = news.getPost_author_is_blocked();
                            String authorprofileid = news.getPost_author_unique_id();

                            Endpoints.urlactionname = "GetUserProfile";
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("profile_id", authorprofileid);
                            getprofile(params);
                        }
                    }
                });
                // Same as the avatar tap, but nothing is sent when the post has no author id.
                newsFollowerDetails.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (AppUtility.getuserid(getContext()).equalsIgnoreCase("NA")) {
                            Toast.makeText(getContext(), "Login to view posts", Toast.LENGTH_SHORT).show();
                        } else {
                            String authorprofileid = news.getPost_author_unique_id();
                            author_isblocked = news.getPost_author_is_blocked();
                            if (authorprofileid != null) {
                                Endpoints.urlactionname = "GetUserProfile";
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("profile_id", authorprofileid);
                                getprofile(params);
                            }

                        }

                    }
                });
                String Catname = getArguments().getString(

                        "Catvalue");
                catid = getArguments().getString("Catid");

                // Night mode "1" gives white text on dark gray. Otherwise the description takes
                // news_color_code on white. Either way the title uses Roboto-Bold and the
                // description the light face.
                if (useval.getNightmode().equalsIgnoreCase("1")) {
                    newsTitle.setTextColor(Color.WHITE);
                    newsDescription.setTextColor(Color.WHITE);
                    Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
                    newsDescription.setTypeface(face);
                    newsTitle.setTypeface(face1);
                    messagecontent.setBackgroundColor(Color.DKGRAY);
                    mainlayout.setBackgroundColor(Color.DKGRAY);
                    newsFollowerDetails.setTextColor(Color.WHITE);

                } else {
                    Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
                    newsDescription.setTextColor(getResources().getColor(R.color.news_color_code));
                    newsDescription.setTypeface(face);
                    newsTitle.setTypeface(face1);
                    messagecontent.setBackgroundColor(Color.WHITE);
                    mainlayout.setBackgroundColor(Color.WHITE);
                    newsFollowerDetails.setTextColor(Color.BLACK);

                }


                Uri
                        .parse("https://archive.org/download/ksnn_compilation_master_the_internet/ksnn_compilation_master_the_internet_512kb.mp4");
                newsTitle.setText(news.getPost_title());
                newsDescription.setText(news.getPost_excerpt());
                categoryname.setText(news.getPost_category_name());
                categoryname.setTypeface(face);

                wv = (CustomWebView) rootView.findViewById(R.id.moreview);
                // The category colour is applied only when it is present and not "NA".
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                if ((news.getPost_category_color_code() != null) && (!news.getPost_category_color_code().equalsIgnoreCase("NA")))
                    categoryname.setBackgroundColor(Color.parseColor(news.getPost_category_color_code()));
                // getPost_ishearted is called without a null check, so it must be set. "1" shows
                // the heart as selected.
                if (news.getPost_ishearted().equalsIgnoreCase("1")) {
                    heart.setSelected(true);
                } else {
                    heart.setSelected(false);

                }
                // The follow button is hidden on the user's own posts, found by comparing the
                // author unique id with the stored user id.
                if (news.getPost_author_unique_id() != null) {
                    if (news.getPost_author_unique_id().equalsIgnoreCase(AppUtility.getuserid(getActivity()))) {
                        followlayout.setVisibility(View.GONE);
                    } else {
                        followlayout.setVisibility(View.VISIBLE);

                    }
                }


                // "0" shows FOLLOW unselected. Any other value shows FOLLOWING selected. The
                // follow click handler later toggles on this selected state.
                if (news.getPost_following() != null) {
                    if (news.getPost_following().equalsIgnoreCase("0")) {

                        followlayout.setSelected(false);
                        followtxt.setSelected(false);
                        followtxt.setText("FOLLOW");
                    } else {
                        followlayout.setSelected(true);
                        followtxt.setSelected(true);
                        followtxt.setText("FOLLOWING");
                    }

                }

                // A blocked author never shows the follow button, whatever the following state
                // above.
                if ((news.getPost_author_is_blocked() != null) && (news.getPost_author_is_blocked().equalsIgnoreCase("1"))) {
                    followlayout.setVisibility(View.GONE);
                }

                // Mime type "1" is an image loaded into thumbnail. "2" is a video: its thumbnail
                // goes into video through Picasso and its address is kept in videoPath. Other
                // values leave both views as laid out.
                if (news.getPost_mime_type() != null) {
                    if (news.getPost_mime_type().equalsIgnoreCase("1")) {
                        video.setVisibility(View.GONE);
                        play.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.VISIBLE);
                        // create global configuration and initialize ImageLoader with this configuration
                        ImageLoader.getInstance();
                        DisplayImageOptions defaultOptions1 = new DisplayImageOptions.Builder()
                                .cacheOnDisc(true).cacheInMemory(true)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .displayer(new FadeInBitmapDisplayer(300)).build();
                        // This configuration adds threadPoolSize(5), but as noted above it takes
                        // effect only if the shared loader had no configuration yet.
                        ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
                                getActivity()).threadPoolSize(5).defaultDisplayImageOptions(defaultOptions1)
                                .memoryCache(new WeakMemoryCache())
                                .discCacheSize(100 * 1024 * 1024).build();
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config1);

                        ImageLoader imageLoader1 = ImageLoader.getInstance();
                        // RGB_565 uses two bytes per pixel instead of four. Example: a 1080 by 720
                        // image needs about 1.56 MB instead of 3.11 MB.
                        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                                .showImageForEmptyUri(R.drawable.placeholder_image)
                                .showImageOnFail(R.drawable.placeholder_image)
                                .showImageOnLoading(R.drawable.placeholder_image).build();

                        imageLoader1.displayImage(news.getPost_mime_url(), thumbnail, options1);
                    } else if (news.getPost_mime_type().equalsIgnoreCase("2")) {
                        video.setVisibility(View.VISIBLE);
                        play.setVisibility(View.VISIBLE);
                        News_Mainactivity activity1 = (News_Mainactivity) getActivity();
                        News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                        if (news.getPost_mime_thumb_url() != null) {
                        }
                        // fit makes Picasso wait for the view's measured size and scale the
                        // thumbnail to it. The dark placeholder shows until the image arrives.
                        Picasso.with(getActivity()).load(news.getPost_mime_thumb_url()).fit().placeholder(R.drawable.placeholder_dark).into(video);
                        videoPath = news.getPost_mime_url();
                    }

                }
                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing goes by substring of the lower-cased path. "youtube" opens
                        // Youtubevideo with request 78, the second marker opens ServerVideoPlayer
                        // with request 99, and anything else, an empty path included, opens
                        // WebVideoView with request 78. The checks run in that order, so a path
                        // holding both markers goes to Youtubevideo.
                        String you = "youtube";
                        String other = "videos.example";
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (videoPath.toLowerCase().contains(you.toLowerCase())) {
                            getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                            Intent i = new Intent(getActivity(), Youtubevideo.class);
                            i.putExtra("path", videoPath);
                            startActivityForResult(i, 78);
                        } else if (videoPath.toLowerCase().contains(other.toLowerCase())) {
                            getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                            Intent i = new Intent(getActivity(), ServerVideoPlayer.class);
                            i.putExtra("path", videoPath);
                            startActivityForResult(i, 99);
                        } else {
                            getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                            Intent i = new Intent(getActivity(), WebVideoView.class);
                            i.putExtra("path", videoPath);
                            startActivityForResult(i, 78);

                        }

                    }
                });

                // Also hides the follow button when the user's unique id equals the author name
                // field. Both values must be non-null for the check to run.
                if (loggedinuser.getUser_unique_id() != null) {
                    if (news.getPost_author_name() != null) {
                        if (loggedinuser.getUser_unique_id().equalsIgnoreCase(news.getPost_author_name())) {
                            followlayout.setVisibility(View.GONE);
                        }
                    }
                }

                Calendar.getInstance().getTime();
                // post_date is reshaped from "yyyy-MM-dd hh:mm:ss" to "dd MM yyyy" and parsed
                // back, so only the day counts. getDaysAgo returning 0 gives "Today", 1 gives
                // "Yesterday", and for example 3 gives "<author> | 3 days ago".
                String formateddate = AppUtility.formateDateFromstring("yyyy-MM-dd hh:mm:ss", "dd MM yyyy", news.getPost_date());

                SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy");
                try {
                    Date date = format.parse(formateddate);
                    String dateformat = "";
                    long diff = AppUtility.getDaysAgo(date);
                    if (diff == 0) {
                        dateformat = "Today";
                    } else if (diff == 1) {
                        dateformat = "Yesterday";
                    } else {
                        dateformat = diff + " days ago";
                    }
                    newsFollowerDetails.setText(news.getPost_author_name() + " | " + dateformat);

                    System.out.println(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                actionbar_anim = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_down);


                // A tap first closes an open reaction panel. Only when the panel is not visible
                // does it toggle the toolbar.
                thumbnail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (emotion_lay.getVisibility() == View.VISIBLE) {
                            int cx = emotion_lay.getWidth() / 2;
                            int cy = emotion_lay.getHeight() / 2;
                            float initialRadius = (float) Math.hypot(cx, cy);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Animator anim

                                        = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                                anim.addListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        emotion_lay.setVisibility(View.GONE);

                                    }
                                });
                                anim.start();
                            } else {
                                emotion_lay.setVisibility(View.GONE);
                            }
                        } else {
                            News_Mainactivity activity = (News_Mainactivity) getActivity();
                            if (News_Mainactivity.toolbar.getVisibility() == View.INVISIBLE) {
                                Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
                                News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                                News_Mainactivity.toolbar.startAnimation(animShow);
                            } else {
                                Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);
                                News_Mainactivity.toolbar.startAnimation(animHide);
                                News_Mainactivity.toolbar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                });

                // "NA" marks an original post: it gets a green "Original" label and the label is
                // disabled, so it can't open the web view. Any other name becomes the link label.
                // A null name leaves the layout's text.
                if (news.getPost_source_link_name() != null) {
                    if (news.getPost_source_link_name().equalsIgnoreCase("NA")) {
                        newssource = "<font color=\"#0a9b4a\">Original</font>";
                        newsQuote.setText(Html.fromHtml(newssource));
                        newsQuote.setEnabled(false);
                    } else {
                        newssource = "<font color=\"#47a842\">" + news.getPost_source_link_name() + "</font>";
                        newsQuote.setText(Html.fromHtml(newssource));

                    }
                }
                newsQuote.setTypeface(face);

                newsQuote.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The web view is set up again on every tap, with JavaScript on and a
                        // client that keeps link navigation inside it.
                        WebSettings settings = wv.getSettings();
                        settings.setJavaScriptEnabled(true);

                        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                AppUtility.showdialog(getContext());
                                if (!url.contains("http")) {
                                    url = "http://" + url;

                                }
                                view.loadUrl(url);
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                AppUtility.dismissdialog();

                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode,
                                                        String description, String failingUrl) {

                                AppUtility.dismissdialog();
                            }
                        });
                        // First tap opens the page. wv is removed before being added back, because
                        // addView throws IllegalStateException for a view that already has a
                        // parent. The post's link gets the same http prefix rule, and the label
                        // changes to "Back to News".
                        if (!iswebvew) {
                            webv.setVisibility(View.VISIBLE);
                            iswebvew = true;
                            webv.removeView(wv);
                            webv.addView(wv);
                            Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
                            webv.startAnimation(animShow);

                            String url_load = news.getPost_link_url();
                            if (!url_load.contains("http")) {
                                url_load = "http://" + url_load;

                            }
                            wv.loadUrl(url_load);
                            newsQuote.setText(Html.fromHtml("<font color=\"#47a842\">Back to News</font>"));
                        } else {
                            // Second tap closes it: the hide animation starts, every child of webv
                            // including wv is removed, and the source label is restored from
                            // newssource.
                            iswebvew = false;
                            Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);
                            webv.startAnimation(animHide);
                            webv.removeAllViews();
                            webv.setVisibility(View.GONE);
                            newsQuote.setText(Html.fromHtml(newssource));
                        }


                    }
                });
                final ImageView comment = (ImageView) rootView.findViewById(
                        R.id.comments);


                ImageView share = (ImageView) rootView.findViewById(R.id.share_button);
                share.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sharing goes through takeScreenshot, which captures the window and hands
                        // the image to a share chooser.
                        takeScreenshot();

                    }
                });

                comment.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Comments need a connection and a session status of "1". Any other status
                        // shows the login toast, and a null or empty status does nothing. Request
                        // 29 returns comment_size, which onActivityResult uses to update the icon.
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (session.getUserDetails().getStatus() != null && !session.getUserDetails().getStatus().isEmpty()) {
                            if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                                Intent i = new Intent(getActivity(), commentsactivity.class);
                                i.putExtra("newid", news.getPosts_unique_id());
                                i.putExtra("newstitle", news.getPost_title());
                                i.putExtra("authorusername", news.getPost_author_username());
                                i.putExtra("authorimage", news.getPost_author_image());
                                startActivityForResult(i, 29);
                                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            } else {
                                Toast.makeText(getContext(), " Login to comment", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });

                // Same tap rule as the thumbnail: an open reaction panel is closed first,
                // otherwise the toolbar is toggled.
                RelativeLayout lay = (RelativeLayout) rootView.findViewById(R.id.messagecontent);
                lay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (emotion_lay.getVisibility() == View.VISIBLE) {
                            int cx = emotion_lay.getWidth() / 2;
                            int cy = emotion_lay.getHeight() / 2;
                            float initialRadius = (float) Math.hypot(cx, cy);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Animator anim

                                        = ViewAnimationUtils.createCircularReveal(emotion_lay, cx, cy, initialRadius, 0);
                                anim.addListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        emotion_lay.setVisibility(View.GONE);

                                    }
                                });
                                anim.start();
                            } else {
                                emotion_lay.setVisibility(View.GONE);
                            }
                        } else {
                            News_Mainactivity activity = (News_Mainactivity) getActivity();
                            if (News_Mainactivity.toolbar.getVisibility() == View.INVISIBLE) {
                                Animation animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
                                News_Mainactivity.toolbar.setVisibility(View.VISIBLE);
                                News_Mainactivity.toolbar.startAnimation(animShow);
                            } else {
                                Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.view_hide);
                                News_Mainactivity.toolbar.setVisibility(View.INVISIBLE);
                                News_Mainactivity.toolbar.startAnimation(animHide);
                            }
                        }

                    }
                });


                heart.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Toggles on the current selected state. Selected sends unHeartNews and
                        // stores "0"; unselected sends HeartNews and stores "1". The view and the
                        // database change before the server call, so the card shows the new state
                        // at once. The burst plays before the login check, so it also plays when
                        // the toast is shown.
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else {
                            mSmallBang.bang(v);
                            if (session.getUserDetails().getStatus() != null && !session.getUserDetails().getStatus().isEmpty()) {
                                if (session.getUserDetails().getStatus().equalsIgnoreCase("1")) {
                                    if (heart.isSelected()) {
                                        heart.setSelected(false);
                                        Endpoints.urlactionname = "unHeartNews";
                                        news.setPost_ishearted("0");
                                        myDbHelper.updatehearted(news);
                                    } else {
                                        news.setPost_ishearted("1");
                                        Endpoints.urlactionname = "HeartNews";
                                        heart.setSelected(true);
                                        myDbHelper.updatehearted(news);

                                    }

                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("profile_id", AppUtility.getuserid(getContext()));
                                    params.put("news_unique_id", news.getPosts_unique_id());
                                    Updatehearted(params);

                                } else {
                                    Toast.makeText(getContext(), " Login to heart news", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }


                    }
                });


                followlayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // clicked is set before the checks below, so it stays set even when the
                        // tap ends in a toast.
                        clicked = true;

                        followloading.setVisibility(View.GONE);
                        if (!isInternetPresent) {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        } else if (AppUtility.getuserid(getContext()) != null && !AppUtility.getuserid(getContext()).isEmpty()) {
                            if (AppUtility.getuserid(getContext()).equalsIgnoreCase("NA")) {
                                Toast.makeText(getContext(), "Login to follow/unfollow", Toast.LENGTH_SHORT).show();
                            } else {
                                if (followlayout.isSelected()) {
                                    followtxt.setText("FOLLOW");


                                    Endpoints.urlactionname = "unFollowUser";
                                    // The post id is written to the postid preferences before the
                                    // call, on both the follow and the unfollow path.
                                    SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("postid", 0); // 0 - for private mode
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("postid", news.getPosts_unique_id());
                                    editor.commit();
                                    followtxt.setSelected(false);
                                    followlayout.setSelected(false);
                                    // quotes are doubled so the id stays inside the SQL literal
                                    String query = "UPDATE " + "news"
                                            + " SET " + "isfollowing"
                                            + "=0 where authorprofileid='" + String.valueOf(news.getPost_author_unique_id()).replace("'", "''") + "'";
                                    // The local table is updated for every row with this author
                                    // id, so the author's other posts also change following state.
                                    myDbHelper = new Databasehelper(getContext());
                                    myDbHelper.updatedb(query);

                                } else {
                                    followtxt.setCompoundDrawablePadding(1);

                                    followtxt.setText("FOLLOWING");

                                    SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("postid", 0); // 0 - for private mode
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("postid", news.getPosts_unique_id());
                                    editor.commit();
                                    followtxt.setSelected(true);
                                    followlayout.setSelected(true);
                                    String query = "UPDATE " + "news"
                                            + " SET " + "isfollowing"
                                            + "=1 where authorprofileid='" + String.valueOf(news.getPost_author_unique_id()).replace("'", "''") + "'";
                                    myDbHelper = new Databasehelper(getContext());
                                    myDbHelper.updatedb(query);

                                    Endpoints.urlactionname = "FollowUser";

                                }


                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("profile_id", AppUtility.getuserid(getContext()));
                                // The server call names the author by getPost_user_unique_id,
                                // while the local update above uses getPost_author_unique_id.
                                params.put("following_user_id", news.getPost_user_unique_id());


                                Updatehearted(params);
                            }

                        }

                    }

                });
            }
        }

        return rootView;

    }

    /**
     * True when the Facebook SDK holds a current access token. The press routing uses it to choose
     * between TossTabActivity and PushNewsSocialLogin.
     */
    public boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Shows the shared progress dialog before the task starts. onGetUser dismisses it, including
     * when the user comes back null.
     */
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(getActivity());

        TaskGetUser task = new TaskGetUser(this, params);
        task.execute();
    }

    @Override
    public void onGetUser(User userdetail) {

        AppUtility.dismissdialog();
        // A null user leaves the dialog closed with nothing else shown. Otherwise the fields are
        // copied into the pop_ strings before showalert reads them.
        if (userdetail != null) {
            pop_post_count = userdetail.getPosted_feeds();
            pop_follower_count = userdetail.getFollowers_count();
            pop_following_count = userdetail.getFollowing_count();
            pop_name = userdetail.getNicename();
            pop_profile_img = userdetail.getProfile_img();

            showalert();

        }
    }



    /**
     * Builds the author popup from the pop_ fields and news. It stores the author id under user_id
     * in the useridpref preferences, sets the block button from the post's blocked flag, and wires
     * the block, following, followers, posts and close actions.
     */
    private void showalert() {

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().
                getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(
                R.layout.stat_popup_follow, null);
        dialogBuilder.setView(dialogView);
        final String user_unique_id = news.getPost_author_unique_id();

        if (user_unique_id != null) {
            SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("useridpref", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("user_id", user_unique_id);
            editor.commit();
        }
        final AlertDialog alertDialog = dialogBuilder.create();
        // The window animation is set on the dialog's attributes before show, so it already
        // applies to the opening transition.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.cancel);
        final ImageView view1 = (ImageView) dialogView.findViewById(R.id.user_image);
        TextView name = (TextView) dialogView.findViewById(R.id.name);
        TextView recent_no = (TextView) dialogView.findViewById(R.id.recent_no);
        TextView followers_no = (TextView) dialogView.findViewById(R.id.followers_no);
        TextView following_no = (TextView) dialogView.findViewById(R.id.following_no);
        RelativeLayout post = (RelativeLayout) dialogView.findViewById(R.id.recent);
        RelativeLayout following = (RelativeLayout) dialogView.findViewById(R.id.following);
        RelativeLayout followers = (RelativeLayout) dialogView.findViewById(R.id.followers);
        final RelativeLayout lay_bac = (RelativeLayout) dialogView.findViewById(R.id.lay);
        block = (Button) dialogView.findViewById(R.id.block);
        Button follow = (Button) dialogView.findViewById(R.id.follow);
        follow.setVisibility(View.GONE);

        // "0" shows Block along with the follow button; "1" shows Unblock and hides it. A null or
        // empty flag keeps the layout's text.
        if ((news.getPost_author_is_blocked() != null) && (!news.getPost_author_is_blocked().isEmpty())) {

            if (news.getPost_author_is_blocked().equalsIgnoreCase("0")) {
                followlayout.setVisibility(View.VISIBLE);
                block.setText("Block");
            } else if (news.getPost_author_is_blocked().equalsIgnoreCase("1")) {
                block.setText("Unblock");

                followlayout.setVisibility(View.GONE);
            }

        }
        block.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets this block response refresh the host through onfollowing. That reload
                // replaces this card, so the popup closes with it.
                clicked = true;
                alertDialog.dismiss();
                SharedPreferences pref = getActivity().getSharedPreferences("postid", 0); // 0 - for private mode
                if (pref != null) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("postid", news.getPosts_unique_id());
                    editor.commit();
                }
                // The button text decides the action and is compared without case, so the first
                // "Block" and a later "block" both mean block. An empty text does nothing.
                if (!block.getText().toString().isEmpty()) {
                    if (block.getText().toString().equalsIgnoreCase("block")) {
                        followlayout.setVisibility(View.GONE);
                        block.setText("Unblock");
                        Endpoints.urlactionname = "BlockUser";
                        news.setPost_author_is_blocked("1");


                        // Blocking also clears following in the local table for all of the
                        // author's rows. Unblocking only resets the blocked flag and leaves
                        // following at 0.
                        String query = "UPDATE " + "news"
                                + " SET " + "isfollowing"
                                + "=0, " + "authorisblocked" + "= 1 where authorprofileid='" + String.valueOf(news.getPost_author_unique_id()).replace("'", "''") + "'";

                        myDbHelper.updatedb(query);
                        myDbHelper.updateblocked(news);
                        HashMap<String, String> params = new HashMap<String, String>();

                        params.put("profile_id", AppUtility.getuserid(getContext()));
                        // target_user_id is the author id captured when the popup was built.
                        params.put("target_user_id", user_unique_id);
                        Updatehearted(params);


                    } else {
                        block.setText("block");
                        Endpoints.urlactionname = "UnBlockUser";
                        followlayout.setVisibility(View.VISIBLE);

                        news.setPost_author_is_blocked("0");


                        String query = "UPDATE " + "news"
                                + " SET " + "authorisblocked" + "= 0 where authorprofileid='" + String.valueOf(news.getPost_author_unique_id()).replace("'", "''") + "'";

                        myDbHelper.updatedb(query);
                        myDbHelper.updateblocked(news);
                        HashMap<String, String> params = new HashMap<String, String>();

                        params.put("profile_id", AppUtility.getuserid(getContext()));
                        params.put("target_user_id", user_unique_id);
                        Updatehearted(params);


                    }

                }

            }
        });

        following.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent i = new Intent(getActivity(), FollowerActivity.class);
                i.putExtra("id", user_unique_id);


                startActivity(i);
            }
        });

        followers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent i = new Intent(getActivity(), FollowingActivity.class);
                i.putExtra("id", user_unique_id);


                startActivity(i);
            }
        });
        // Unlike the other rows, this one leaves the popup open when it starts Tab_Post_fragment.
        post.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Tab_Post_fragment.class);
                startActivity(i);
            }
        });


        // A null or empty image address gets the place_image background. Otherwise VolleySingleton
        // loads the picture into the layout background.
        if (pop_profile_img != null) {
            if (pop_profile_img.equalsIgnoreCase("")) {
                lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
            } else {
                VolleySingleton.getInstance().loadBackground(pop_profile_img, lay_bac);
            }

        } else {
            lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
        }

        // An empty value shows "NA". These checks call methods on the pop_ fields, so those fields
        // must not be null.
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
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();


            }
        });
    }


    /**
     * Starts a TaskUpdatestats with these params and this fragment as listener. The reply comes
     * back to onUpdatestats.
     */
    public void Updateadstats(HashMap<String, String> params) {
        TaskUpdatestats task = new TaskUpdatestats(this, params);
        task.execute();


    }

    /**
     * The reply to Updateadstats is received and ignored.
     */
    @Override
    public void onUpdatestats(String response) {
    }


    /**
     * Sends a POST with no body. It returns the response stream only for HTTP 200, and null for
     * any other status or for an exception raised while connecting. An IOException from building
     * the URL or opening the connection still reaches the caller.
     */
    private InputStream getHttpConnection(String urlString) throws IOException {
        InputStream stream = null;
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("POST");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }

    /**
     * Decodes at full size, since inSampleSize 1 skips no pixels. An IOException is caught,
     * logged, and leaves the result null.
     */
    private Bitmap downloadImage(String url) {

        Bitmap bitmap = null;
        InputStream stream = null;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;
        try {
            stream = getHttpConnection(url);

            bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);

            stream.close();


        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * One path for all of the card's server actions. Each call creates and starts a new
     * TaskUpdatehearted with this fragment as listener and the given params.
     */
    private void Updatehearted(HashMap<String, String> params) {
        TaskUpdatehearted task = new TaskUpdatehearted(this, params);
        task.execute();


    }

    @Override
    public void onUpdatehearted(String response) {
        // A null response is ignored. A count lookup fills the five count views from the info
        // object, and a reply that fails to parse is swallowed with the counts left as they were.
        // Other replies may trigger the host refresh and hide the follow spinner.
        if (response != null) {
            if (getreaction.equalsIgnoreCase("reaction")) {
                try {
                    JSONObject info = new JSONObject(response).getJSONObject(
                            "info");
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

                    getreaction = "NA";


                } catch (Exception e) {


                }


            } else {
                // The host refresh runs only when the reaction panel is hidden and a follow or
                // block tap has set clicked. It also needs an attached activity that implements
                // Updatefollowinglistener; otherwise the ClassCastException is dropped.
                if (emotion_lay.getVisibility() != View.VISIBLE) {


                    if (clicked) {

                        try {
                            if(date!=null){
                                if(getActivity()!=null){
                                    Updatefollowinglistener callback = (Updatefollowinglistener) getActivity();
                                    callback.onfollowing(newspos, date);
                                }
                            }

                        } catch (ClassCastException e) {

                        }

                    }

                }

                // Post type "2" leaves the follow spinner as it is. Any other non-empty type hides
                // it.
                if ((news.getEmn_mas_post_type_id() != null) && (!news.getEmn_mas_post_type_id().isEmpty())) {
                    if (!(news.getEmn_mas_post_type_id().equalsIgnoreCase("2"))) {
                        followloading.setVisibility(View.GONE);
                    }
                }

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook CallbackManager first, so its login flow sees
        // results whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Back from MobileverifyActivity. Only status code "1" continues: a user still flagged as
        // new goes to LoginActivity with request 8, and anyone else follows the same token check
        // as the press button.
        if (requestCode == 7) {
            if ((AppUtility.statuscode(getActivity()) != null) && (!AppUtility.statuscode(getActivity()).isEmpty())) {
                if (AppUtility.statuscode(getActivity()).equalsIgnoreCase("1")) {

                    SessionManager session = new SessionManager();
                    if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(i, 8);
                    } else {

                        loggedIn = isFacebookLoggedIn();
                        if (loggedIn) {


                            getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                            Intent i = new Intent(getActivity(), TossTabActivity.class);
                            i.putExtra("fb_exist", "facebook");
                            i.putExtra("feature", "toss");
                            i.putExtra("news_id", news.getPosts_unique_id());
                            startActivityForResult(i, 81);
                        } else {


                            getActivity().overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
                            Intent i = new Intent(getActivity(), PushNewsSocialLogin.class);
                            i.putExtra("news_id", news.getPosts_unique_id());
                            i.putExtra("feature", "toss");
                            startActivityForResult(i, 81);
                        }
                    }


                }
            }

        } else if (requestCode == 8) {
            // Back from LoginActivity. fb_profile "NA" leads to PushNewsSocialLogin and any other
            // value to TossTabActivity. A null profile also leads to PushNewsSocialLogin, but
            // without the feature extra.
            SessionManager session = new SessionManager();
            String fb_profile = session.getUserDetails().getFb_profile();
            if (fb_profile != null) {
                if (fb_profile.equalsIgnoreCase("NA")) {
                    Intent i = new Intent(getActivity(), PushNewsSocialLogin.class);
                    i.putExtra("news_id", news.getPosts_unique_id());
                    i.putExtra("feature", "toss");

                    startActivityForResult(i, 81);
                } else {
                    Intent i = new Intent(getActivity(), TossTabActivity.class);
                    i.putExtra("fb_exist", "facebook");
                    i.putExtra("feature", "toss");
                    i.putExtra("news_id", news.getPosts_unique_id());
                    startActivityForResult(i, 81);


                }
            } else {
                Intent i = new Intent(getActivity(), PushNewsSocialLogin.class);
                i.putExtra("news_id", news.getPosts_unique_id());
                startActivityForResult(i, 81);
            }

        }

        // Back from the share chooser: the logo captured for the screenshot is hidden again, and
        // the press bar stays hidden.
        if (requestCode == 25) {
            emnLogo.setVisibility(View.GONE);
            toss_lay.setVisibility(View.GONE);
        }
        if (requestCode == 29) {


            // With no data, size stays "0". A result without comment_size gives null, which also
            // shows the filled arrow.
            String size = "0";
            if (data != null) {
                size = data.getStringExtra("comment_size");
            }
            if (size != null) {
                if (size.equalsIgnoreCase("0")) {
                    comments.setBackgroundResource(R.drawable.ic_action_reply_arrow_news_filled);
                } else {
                    comments.setBackgroundResource(R.drawable.ic_reply_new);
                }
            } else {
                comments.setBackgroundResource(R.drawable.ic_action_reply_arrow_news_filled);
            }
        }


    }

    /**
     * Captures the whole window with the logo shown and the press bar hidden. The JPEG is written
     * at quality 100 to external storage under a name made from the Date's text, then passed to
     * openScreenshot. Any Throwable is caught and logged.
     */
    private void takeScreenshot() {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        emnLogo.setVisibility(View.VISIBLE);
        toss_lay.setVisibility(View.GONE);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The image is taken while the drawing cache is enabled, and the cache is turned off
            // on the next line.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the press result posted on the event bus.
     *
     * @param event The Event being posted
     */
    @Subscribe
    public void onEvent(EventBusPojo event) {
        // The message holds seconds and is turned into milliseconds. Example: "1000" gives
        // 1,000,000. A non-numeric message throws NumberFormatException before anything else runs.
        boost_time = Long.parseLong(event.getMessage()) * 1000;
        Calendar c = Calendar.getInstance();
        long timestamp = c.getTimeInMillis();
        if (event.getValue() != null) {
            if (event.getValue().equalsIgnoreCase("success")) {
                // The next free press waits until boost_time; the card's press reads it from boost_pend.
                getActivity().getSharedPreferences("boost_pend", 0).edit().putLong("boost_time", boost_time).apply();
                // Only the post named by the event is marked pressed; events for other posts, and
                // any event on a placeholder card (no post id), leave this card as it is.
                if (news.getPosts_unique_id() != null && news.getPosts_unique_id().equalsIgnoreCase(event.getId())) {
                    String id = news.getPosts_unique_id();
                    news.setIs_pushed("1");
                    myDbHelper.updatepushed(news);
                    toss_lay.setBackgroundColor(getResources().getColor(R.color.tw__transparent));
                    toss_txt.setText("Pressed");
                    toss_txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                }


            } else {
                String time = getDate(boost_time);

            }


        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shares the file through a plain file Uri with type image/jpg. Request 25 brings
     * onActivityResult back to hide the logo.
     */
    private void openScreenshot(File imageFile) {
        Uri uri = Uri.fromFile(imageFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Your Friend has shared a News via EatMyNews");
        share.putExtra(Intent.EXTRA_TEXT, "I thought this news would be of interest to you - Shared via EatMyNews app");

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResult(share, 25);
    }

    /**
     * Runs only when a view holds focus, since its window token is what the input manager needs to
     * close the keyboard.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Formats in the device's zone with a 12-hour clock and an AM/PM marker. Example: a moment at
     * 14:05:09 local time gives "…02:05:09 PM". Any exception returns "xx".
     */
    private String getDate(long timeStamp) {
        String s = "xx";
        try {
            java.text.DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            Date netDate = (new Date(timeStamp));
            s = sdf.format(netDate);
            return s;
        } catch (Exception ex) {
            return s;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, hence the check. onEvent
        // unregisters after a single event, so each resume arms the card again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Two-pass decode. The first pass reads only the bounds. The loop then halves the size while
     * both halves stay at 70 or more. Example: 1000 by 600 goes to 500 by 300, 250 by 150 and 125
     * by 75, giving a scale of 8, and the second pass decodes at that sample size. A missing file
     * returns null.
     */
    private Bitmap decodeFile(File file) {
        Bitmap bitmap = null;

        try {
            // Decode image size
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, opt);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 70;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = opt.outWidth, height_tmp = opt.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options opte = new BitmapFactory.Options();
            opte.inSampleSize = scale;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file),
                    null, opte);

        } catch (FileNotFoundException e) {
        }


        return bitmap;
    }

    public void onDetach() {
        super.onDetach();
        // A card that is gone leaves the event bus; a paused card stays on it to hear its press result.
        EventBus.getDefault().unregister(this);
        try {
            // Sets the support Fragment's private mChildFragmentManager to null through reflection
            // after detach. If the field does not exist under that name, a RuntimeException is
            // thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
