/*
 * Shows news rows from a local SQLite table, either as a vertical pager of full-screen cards or as
 * a scrolling list. The rows chosen depend on the intent extras, mainly "viewtype", "type" and
 * "news_id". onCreate reads the extras and wires the search box, then calls reloadcategory.
 * reloadcategory sets up the toolbar and drawer and calls reloadnews, which builds a query, fills
 * newsArray and hands it to setupviewpager. Network tasks report back through onGetNews and
 * onUpdatehearted, which branch on the shared static Endpoints.urlactionname, so that value must
 * be set before each task starts. Most drawer actions start a fresh instance of this activity with
 * new extras instead of changing state in place.
 */
package com.renvinor.eatmynews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Adapters.ExpandableListAdapter;
import com.renvinor.eatmynews.Adapters.NewsRecyclerAdapter;
import com.renvinor.eatmynews.Callbacks.GetNewsListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.CustomControls.ViewPagerScroller;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Extras.Parser;
import com.renvinor.eatmynews.Extras.SimpleDividerItemDecoration;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newsobj;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetBoostedNews;
import com.renvinor.eatmynews.Task.TaskGetNews;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.facebook.AccessToken;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * The activity is the callback target for the news, heart and download tasks and for the detail
 * fragment's following event. Its fields viewtype, type, newsArray, move_to_pos, togglepos and
 * islist carry state between the query, layout and menu methods.
 */
public class News_Mainactivity extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener, UpdateheartListener,
		GetNewsListener,
		NewsDetailsPageFragment.Updatefollowinglistener,
		DownloadResultReceiver.Receiver {
	ScreenSlidePagerAdapter mPagerAdapter;
	VerticalViewPager mViewPager;
	private NavigationView navView;
	/**
	 * Static, so every instance of the activity shares one reference, and the most recently
	 * created instance overwrites it.
	 */
	static Toolbar toolbar;
	private Paint p = new Paint();
	/**
	 * Set by onUpdatehearted after an OpenPush reply. While set, reloadnews puts the pushed story
	 * first, and getItem clears it once that story's page is built.
	 */
	boolean is_push_ver = false;
	CircleImageView imageView;
	ArrayList<Newsobj> push_news;
	boolean loggedIn;
	ExpandableListView expListView;
	TextView navhome;
	TextView navpostnow;
	ConnectionDetector cd;
	/**
	 * Read once in onCreate. Handlers that test this field see the connection as it was at launch.
	 * navpressed, the header click and onOptionsItemSelected build their own ConnectionDetector
	 * and check again.
	 */
	Boolean isInternetPresent;
	AutoCompleteTextView search;
	/**
	 * Index the list scrolls to when list mode is built. Pager scrolling and a listview match in
	 * reloadnews both update it, so switching views keeps the reader's place.
	 */
	int togglepos = 0;
	String info = "";
	/**
	 * Suggestions for the search box, taken from the local table in onCreate.
	 */
	ArrayList<String> titile = new ArrayList<String>();
	ArrayList<String> postid = new ArrayList<String>();

	SharedPreferences.Editor app_count_editor;
	SharedPreferences app_count_sharedpreference;
	NewsRecyclerAdapter mAdapter;
	RecyclerView mListView;
	private LinearLayoutManager mLinearLayoutManager;

	/**
	 * Both stubs are inflated the first time setupviewpager needs them. After inflation their
	 * parent is null, so later calls only toggle visibility.
	 */
	ViewStub no_category_layout;
	ViewStub no_boosted_news;

	String lastmodified_date;
	/**
	 * Editor for the "addetails" preferences, which onCreate empties on every creation.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Sets up the screen in a fixed order. Views and the database come first, then the search box,
	 * then the extras, then the session, and only then reloadcategory, which needs all of them.
	 * The push handling and swipe and scroll listeners follow.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Exception Handler
		 */
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(News_Mainactivity.this));

		// The layout must be set before any findViewById call below, or each of them returns null.
		setContentView(R.layout.activity_main);
		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		// findViews sets mViewPager, which setupviewpager uses during reloadcategory, so it has to
		// run first.
		findViews();
		no_category_layout = (ViewStub) findViewById(R.id.no_category);
		no_boosted_news = (ViewStub) findViewById(R.id.no_pressed);


		container = (RelativeLayout) findViewById(R.id.fragment_container);
		mListView = (RecyclerView) findViewById(R.id.recycler_view);
		// A static flag that setupviewpager sets to 1 when it builds the list adapter; each new
		// instance starts it at 0.
		listreload = 0;
		myDbHelper = new Databasehelper(this);
		try {

			myDbHelper.createDatabase();

		} catch (IOException ioe) {

		}

		// Titles of stories that were not reposted by the current user become the autocomplete
		// suggestions.
		String query = "Select newstitle from news where repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' ";
		lay = findViewById(R.id.relativeLayoutauto);
		titile = myDbHelper.getnewstitle(query);

		String querys = "Select newsid from news";
		postid = myDbHelper.getpostuniqueid(querys);
		/**
		 * Search suggestions from the stored news titles
		 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, titile);
		layoutview = (FrameLayout) findViewById(R.id.searchlayout);
		final AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		// A threshold of 1 shows suggestions from the first typed character.
		actv.setThreshold(1);
		actv.setAdapter(adapter);
		actv.setTextColor(Color.RED);
		ImageView back = (ImageView) findViewById(R.id.backarrow);
		ImageView searchicon = (ImageView) findViewById(R.id.searchicon);
		final Button clear_text = (Button) findViewById(R.id.clear_text);
		// Hidden until afterTextChanged sees at least one character.
		clear_text.setVisibility(View.GONE);

		clear_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actv.setText("");
			}
		});
		// Tapping the icon hides the keyboard and runs a LIKE query to check that at least one
		// title matches. On a match it starts a new instance with viewtype "searchstring" and the
		// typed text as news_id, and that instance repeats the search in reloadnews. The query
		// here excludes the user's reposts, while the one in reloadnews does not.
		searchicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
				newsArray = new ArrayList<Newsobj>();
				// escapeQuotes doubles quotes, so typing it's becomes the literal 'it''s'. The
				// characters % and _ in the typed text still act as LIKE wildcards.
				String catquery = "Select * from news WHERE newstitle LIKE '%" + escapeQuotes(actv.getText().toString()) + "%'   AND repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' ORDER BY postdate DESC ";

				newsArray = myDbHelper.getAllnews(catquery);
				if (newsArray.size() > 0) {
					// The query result served only as a match count. The list is emptied again
					// before the new activity is started.
					newsArray = new ArrayList<Newsobj>();
					/**
					 * Search Activity call
					 */

					Intent myIntent6 = new Intent(News_Mainactivity.this,
							News_Mainactivity.class);
					myIntent6.putExtra("viewtype", "searchstring");

					myIntent6.putExtra("news_id", actv.getText().toString());
					startActivity(myIntent6);
				} else {
					Toast.makeText(News_Mainactivity.this, "No matches found", Toast.LENGTH_SHORT).show();
				}
			}
		});


		// Handles the keyboard's Enter key or Done action with the same match-then-relaunch steps
		// as the search icon.
		actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with a null KeyEvent, so the event is null-checked before
				// its key code is read, and actionId covers the Done case.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(actv.getWindowToken(),
							0);
					newsArray = new ArrayList<Newsobj>();
					String catquery = "Select * from news WHERE newstitle LIKE '%" + escapeQuotes(actv.getText().toString()) + "%'  AND repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' ORDER BY postdate DESC ";

					newsArray = myDbHelper.getAllnews(catquery);
					if (newsArray.size() > 0) {
						newsArray = new ArrayList<Newsobj>();
						Intent myIntent6 = new Intent(News_Mainactivity.this,
								News_Mainactivity.class);
						myIntent6.putExtra("viewtype", "searchstring");
						myIntent6.putExtra("news_id", actv.getText()
								.toString());
						startActivity(myIntent6);
					} else {
						Toast.makeText(News_Mainactivity.this, "No matches found", Toast.LENGTH_SHORT).show();
					}

				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// still runs.
				return false;
			}
		});
		// Closes the search overlay. A no-op click listener makes lay clickable, so it takes taps
		// instead of passing them to views beneath, before it is hidden.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtility.hideKeyboard(News_Mainactivity.this);
				lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				lay.setVisibility(View.GONE);
				layoutview.setVisibility(View.GONE);
			}
		});
		actv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear button shows only while the box holds text; clearing it with
				// setText("") triggers this again and hides the button.
				if (s.length() > 0) {

					clear_text.setVisibility(View.VISIBLE);
				} else {
					clear_text.setVisibility(View.GONE);

				}

			}
		});
		// Finds the chosen suggestion's story id by comparing it with the title of every
		// non-reposted row. Each row whose title equals the suggestion closes the overlay and
		// starts a new instance with viewtype "search" and that id. Two stories with the same
		// title therefore start two instances.
		actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String itemAtPosition = (String) parent
						.getItemAtPosition(position);

				newsArray = new ArrayList<Newsobj>();

				String queue = "Select * from news  where repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'";

				allnews = myDbHelper.getAllnews(queue);
				for (int i = 0; i < allnews.size(); i++) {
					if (parent.getItemAtPosition(position).equals(
							allnews.get(i).getPost_title())) {
						String ids = allnews.get(i).getPosts_unique_id();
						// The id is escaped before being quoted. The rows fetched here only decide
						// hideskip, which is set when exactly one row has that id.
						String query = "Select * from news where newsid= '"
								+ escapeQuotes(ids) + "'";
						newsArray = myDbHelper.getAllnews(query);
						actv.setVisibility(View.GONE);
						layoutview.setVisibility(View.GONE);
						if (newsArray.size() == 1) {
							hideskip = 1;
						}
						actv.setText("");
						lay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
						lay.setVisibility(View.GONE);
						newsArray = new ArrayList<Newsobj>();
						Intent myIntent6 = new Intent(News_Mainactivity.this,
								News_Mainactivity.class);
						// The new instance's reloadnews searches newsid with LIKE and then moves
						// move_to_pos to the exact id.
						myIntent6.putExtra("viewtype", "search");
						myIntent6.putExtra("news_id", ids);
						startActivity(myIntent6);
					}
				}
			}
		});

		// The "addetails" preferences are wiped each time the activity is created.
		SharedPreferences preference = getApplicationContext()
				.getSharedPreferences("addetails", Context.MODE_PRIVATE);
		editor = preference.edit();
		editor.clear();
		editor.commit();
		// On recreation only viewtype, type, scategories and news_id are read back (onSaveInstanceState
		// writes them). The other extras keep their field values, so push_news_id stays "" and the
		// push block below is skipped.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				viewtype = null;
				category = null;
				type = null;
				listnewsid = null;
				newsid = null;
				boostnews = null;
				push_news_id = null;
				getnews = null;
			} else {

				// Each extra is null when its key is absent. A null getnews or push_news_id simply
				// skips the matching branch later on.
				viewtype = extras.getString("viewtype");
				type = extras.getString("type");
				push_news_id = extras.getString("news_push");
				boostnews = extras.getString("boost");
				newsid = extras.getString("news_id");
				listnewsid = extras.getString("listnewsid");
				category = extras.getString("scategories");
				getnews = extras.getString("getnews");
			}
		} else {
			// The values were written with putString, and getSerializable returns the same String
			// objects.
			viewtype = (String) savedInstanceState.getSerializable("viewtype");
			type = (String) savedInstanceState.getSerializable("type");
			category = (String) savedInstanceState
					.getSerializable("scategories");
			newsid = savedInstanceState.getString("news_id");
		}

		session = new SessionManager();
		// The user details are read before reloadcategory, because the header text and the
		// verification checks use loggedinuser.
		loggedinuser = this.session.getUserDetails();

		newsArray = new ArrayList<Newsobj>();

		mLinearLayoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(mLinearLayoutManager);
		mListView.addItemDecoration(new SimpleDividerItemDecoration(this));

		// Must run after the extras are read, because reloadnews and setupviewpager branch on
		// viewtype, type, newsid and getnews.
		reloadcategory();

		if (push_news_id != null && !push_news_id.isEmpty()) {
			push_news = new ArrayList<Newsobj>();


			// Looks the pushed story up in the local table. Only if the row exists is the server
			// told it was opened.
			String query1 = "Select * from news where newsid= '" + escapeQuotes(push_news_id) + "'";

			push_news = myDbHelper.getAllnews(query1);
			if (push_news.size() > 0) {
				// Endpoints.urlactionname is a shared static that onUpdatehearted and onGetNews
				// branch on. It must be set before each task starts; the task sets it back to its
				// own action before its reply is handled.
				Endpoints.urlactionname = "OpenPush";
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
				params.put("news_unique_id", push_news_id);
				// The OpenPush reply comes back through onUpdatehearted, which calls
				// reloadcategory again with is_push_ver set.
				Updatehearted(params);
			}
		}




      /* Item Touch helper callback for swipe
       *
       */


		ItemTouchHelper swipeToDismissTouchHelper = new ItemTouchHelper(
				new ItemTouchHelper.SimpleCallback(0,
						ItemTouchHelper.LEFT) {


					// Drag-to-reorder is turned off both by the 0 drag flags and by this return.
					@Override
					public boolean onMove(RecyclerView recyclerView,
										  RecyclerView.ViewHolder viewHolder,
										  RecyclerView.ViewHolder target) {
						return false;
					}

					// A left swipe hands the row's adapter position to
					// NewsRecyclerAdapter.movetocard.
					@Override
					public void onSwiped(RecyclerView.ViewHolder viewHolder,
										 int direction) {
						if (direction == ItemTouchHelper.LEFT) {
							NewsRecyclerAdapter.movetocard(viewHolder
									.getAdapterPosition());

						}
					}

					// While a row is being swiped, a grey band and the app icon are drawn in the
					// space the row moves out of.
					@Override
					public void onChildDraw(Canvas c,
											RecyclerView recyclerView,
											RecyclerView.ViewHolder viewHolder,
											float dX, float dY, int actionState,
											boolean isCurrentlyActive) {
						if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
							View itemView = viewHolder.itemView;
							float height = (float) itemView.getBottom()
									- itemView.getTop();
							// The icon is a square one third of the row height. For a 120 px row,
							// width is 40, so on a left swipe the icon spans right-80 to right-40
							// and top+40 to bottom−40.
							float width = height / 3;

							if (dX > 0) {
								p.setColor(Color.parseColor("#c0c0c0"));
								RectF background = new RectF(itemView.getLeft(),
										itemView.getTop(), dX,
										itemView.getBottom());
								c.drawRect(background, p);
								Bitmap icon = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.ic_eatmynews);
								RectF icon_dest = new RectF(
										itemView.getLeft() + width,
										itemView.getTop() + width,
										itemView.getLeft() + 2 * width,
										itemView.getBottom() - width);
								c.drawBitmap(icon, null, icon_dest, p);
							} else {
								p.setColor(Color.parseColor("#c0c0c0"));
								// For a left swipe dX is negative, so the band runs from right+dX
								// to the right edge. On a 1080 px wide row with dX of -150, it
								// covers 930 to 1080.
								RectF background = new RectF(itemView.getRight()
										+ dX, itemView.getTop(),
										itemView.getRight(),
										itemView.getBottom());
								c.drawRect(background, p);
								// The icon bitmap is decoded from resources on every frame of the
								// swipe.
								Bitmap icon = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.ic_eatmynews);
								RectF icon_dest = new RectF(
										itemView.getRight() - 2 * width,
										itemView.getTop() + width,
										itemView.getRight() - width,
										itemView.getBottom() - width);
								c.drawBitmap(icon, null, icon_dest, p);

							}
						}
						// super applies the dX translation to the row itself. The band and icon
						// drawn above show through the gap it leaves.
						super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
								actionState, isCurrentlyActive);
					}
				});

		// attaching the touch helper to recycler view
		swipeToDismissTouchHelper.attachToRecyclerView(mListView);


		// Shows or hides the toolbar on every scroll event. With two or fewer items it is always
		// shown. Otherwise a positive dy, where content moves up, shows it, and a dy of zero or
		// less hides it. Each event reloads and restarts the animation.
		mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// getAdapter returns the ScaleInAnimationAdapter set in setupviewpager, which
				// reports the wrapped adapter's count.
				if (recyclerView.getAdapter().getItemCount() <= 2) {
					Animation animShow = AnimationUtils.loadAnimation(News_Mainactivity.this,
							R.anim.view_show);
					toolbar.setVisibility(View.VISIBLE);
					toolbar.startAnimation(animShow);

				} else {
					if (dy > 0) {
						Animation animShow = AnimationUtils.loadAnimation(News_Mainactivity.this,
								R.anim.view_show);
						toolbar.setVisibility(View.VISIBLE);
						toolbar.startAnimation(animShow);
					} else {
						Animation animHide = AnimationUtils.loadAnimation(News_Mainactivity.this,
								R.anim.view_hide);
						toolbar.setVisibility(View.INVISIBLE);
						toolbar.startAnimation(animHide);


					}

				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}
		});
	}

	/**
	 * Index of the card to open. reloadnews and movetothecard_activity set it from a story id
	 * match, and it keeps its last value until another match replaces it.
	 */
	int move_to_pos = 0;
	/**
	 * A non-empty "getnews" extra makes reloadnews fetch boosted news from the server instead of
	 * showing local rows.
	 */
	String getnews = "";
	Fragment fragment = null;
	/**
	 * The pager index where the pushed story's page was built, recorded in getItem.
	 */
	int push_pos = 0;

	/**
	 * Makes the window slide back in from the left over 1000 ms when the activity re-enters,
	 * without overlapping the outgoing transition.
	 */
	@RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
	private void setwindowAnimation() {
		Slide slidetrans = new Slide();
		slidetrans.setSlideEdge(Gravity.LEFT);
		slidetrans.setDuration(1000);
		getWindow().setReenterTransition(slidetrans);
		getWindow().setAllowEnterTransitionOverlap(false);
	}

	/**
	 * Prunes rows older than seven days, then asks the server for changes since the stored
	 * timestamp. Comparing postdate as text works because yyyy-MM-dd strings sort in date order.
	 * On first run last_modified is the empty string.
	 */
	public void reload() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -7);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		String query = "Delete from news WHERE postdate < '" + formattedDate + "'";
		myDbHelper.deletepastnews(query);
		HashMap<String, String> params = new HashMap<String, String>();
		// The reply handler onGetNews tests this name, so it must be set before the task starts.
		// "GetNewsFeed" sends the reply to the feed branch when not in list mode.
		Endpoints.urlactionname = "GetNewsFeed";
		SharedPreferences pref = getApplicationContext().getSharedPreferences("last", Context.MODE_PRIVATE);
		String last_modified = pref.getString("lastmodified", "");
		params.put("profile_id",
				AppUtility.getuserid(getBaseContext()));
		params.put("time_offset", AppUtility.getoffset(this));
		params.put("time_zone", AppUtility.gettimezone(this));
		params.put("last_modified", last_modified);
		getnewsfeed(params);
	}

	/**
	 * ViewPager Scroller
	 */
	private void changePagerScroller() {
		// Swaps the pager's private mScroller field for a ViewPagerScroller by reflection. Any
		// failure, such as the field not existing, is caught and leaves the pager's own scroller
		// in place.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					mViewPager.getContext());
			mScroller.set(mViewPager, scroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs TaskGetNews with this activity. The reply is handled in onGetNews according to
	 * Endpoints.urlactionname.
	 */
	private void getnewsfeed(HashMap<String, String> params) {
		/**
		 * Get News Task
		 */
		new TaskGetNews(News_Mainactivity.this, params).execute();
	}

	/**
	 * Shows or hides the progress indicator on the refresh item
	 *
	 * @param refreshing
	 */
	public void setRefreshActionButtonState(boolean refreshing) {
		// menu is only set in onCreateOptionsMenu, so calls made before the menu exists do
		// nothing. The progress layout replaces the item's icon until it is cleared with a null
		// action view.
		if (menu != null) {
			MenuItem refreshItem = menu.findItem(R.id.action_skiptop);
			if (refreshItem != null) {
				if (refreshing) {
					refreshItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
				} else {
					refreshItem.setActionView(null);
				}
			}
		}
	}

	/**
	 * Cards marked read in this session. It is cleared when the daily 25-read award is claimed or
	 * when AddUserEarnings returns.
	 */
	int readvaluecount = 0;

	/**
	 * Sets up the toolbar, the feed and the navigation drawer
	 */
	private void reloadcategory() {
		// Builds the toolbar, feed and drawer. It runs from onCreate and again from
		// onUpdatehearted after an OpenPush reply, and each run attaches fresh listeners to the
		// same views.
		session = new SessionManager();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		// Animates the toolbar back to full opacity at its resting offset over 500 ms, making it
		// visible as the animation starts.
		toolbar.animate().translationY(0).alpha(1)
				.setDuration(500).setInterpolator(new DecelerateInterpolator())
				.withStartAction(new Runnable() {
					@Override
					public void run() {
						toolbar.setVisibility(View.VISIBLE);
					}
				});

		// reloadnews builds the pager before setSupportActionBar runs. setupviewpager touches the
		// menu only when it is non-null. newsArray starts empty, as reloadnews appends to it, and
		// keeps the list the pager or list is built from.
		newsArray = new ArrayList<Newsobj>();
		// Runs before setSupportActionBar, so the first setupviewpager may run while menu is still
		// null; its menu updates are guarded for that.
		reloadnews();

		// Setting the action bar leads to onCreateOptionsMenu, which fills the static menu used by
		// the icon updates.
		setSupportActionBar(toolbar);
		getSupportActionBar().setElevation(0);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
				toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState matches the toggle icon to the drawer's current open or closed state.
		toggle.syncState();

		// Set behavior of Navigation drawer
		final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		// onNavigationItemSelected returns false; the drawer's actions come from the TextViews and
		// expandable list wired below.
		navigationView.setNavigationItemSelectedListener(this);

		// The group list must exist first, because createCollection iterates it to build
		// childCollection.
		createGroupList();
		// Create groups for Expandable ListView
		createCollection();
		expListView = findViewById( R.id.laptop_list );
		navhome = (TextView) findViewById(R.id.home);
		navpostnow = (TextView) findViewById(R.id.postnow);
		navleaderboard = (TextView) findViewById(R.id.leaderboard);
		navcategories = (TextView) findViewById(R.id.categories);
		navhearted = (TextView) findViewById(R.id.hearted);
		navunread = (TextView) findViewById(R.id.unread_news);
		navread = (TextView) findViewById(R.id.read_news);
		navrefernow = (TextView) findViewById(R.id.refer_now);
		navpressed = (TextView) findViewById(R.id.boosted_news);
		navgroups = (TextView) findViewById(R.id.groups);
		// The list is resized for the state it will have after this click. Returning false lets
		// the list then expand or collapse the group itself.
		expListView.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick( ExpandableListView parent, View v,
										 int groupPosition, long id ) {
				setListViewHeight( parent, groupPosition );
				return false;
			}
		} );

		// Starts a fresh instance with no extras, so reloadnews shows the default preference-based
		// feed.
		navhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					DrawerLayout drawer = findViewById( R.id.drawer_layout );
					if (drawer.isDrawerOpen( GravityCompat.START )) {
						drawer.closeDrawer( GravityCompat.START );
					}
					NewsDetailsPageFragment.difference = 0;
					newsArray = new ArrayList<Newsobj>();

					Intent myIntent6 = new Intent(News_Mainactivity.this,
							News_Mainactivity.class);

					startActivity( myIntent6 );


				}
			}
		});
		// The fragment goes into fragment_container on the back stack, so onBackPressed pops it
		// instead of leaving the screen.
		navpostnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {

					fragment = new PostnewsFragment();
					if (fragment != null) {
						DrawerLayout drawer = findViewById( R.id.drawer_layout );
						if (drawer.isDrawerOpen( GravityCompat.START )) {
							drawer.closeDrawer( GravityCompat.START );
						}
						FragmentManager fragmentManager = getSupportFragmentManager();
						fragmentManager
								.beginTransaction()
								.replace(R.id.fragment_container, fragment)
								.addToBackStack( "frag" )
								.commit();


					} else {
						Log.e("MainActivity", "Error in creating fragment");
					}
				}
			}


		});

		// Closes the drawer before checking the connection. Unverified users, with status "NA" or
		// "0" or the new-user flag "1", go to MobileverifyActivity with request 7. Everyone else
		// gets boosted news from the server in pager mode.
		navpressed.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View v) {

				DrawerLayout drawer = findViewById( R.id.drawer_layout );
				if (drawer.isDrawerOpen( GravityCompat.START )) {
					drawer.closeDrawer( GravityCompat.START );
				}
				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {

					if ((AppUtility.statuscode(getApplicationContext())
							.equalsIgnoreCase("NA"))
							|| (AppUtility.statuscode(getApplicationContext())
							.equalsIgnoreCase("0"))
							|| (loggedinuser.getIs_new_user().equalsIgnoreCase(
							"1"))) {
						Intent i = new Intent(getApplicationContext(),
								MobileverifyActivity.class);
						startActivityForResult(i, 7);
					} else {

						newsArray = new ArrayList<Newsobj>();

						islist = false;
						viewtype = "boosted";
						getboostednews();

					}
				}
			}
		});

		// Opens the leaderboard once the drawer is closed, if the connection stored at launch was
		// up.
		navleaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					DrawerLayout drawer = findViewById( R.id.drawer_layout );
					if (drawer.isDrawerOpen( GravityCompat.START )) {
						drawer.closeDrawer( GravityCompat.START );
					}
					Intent myIntent3 = new Intent(News_Mainactivity.this,
							LeaderboardActivity.class);
					startActivity( myIntent3 );

				}
			}
		});
		// Opens category search with request code 100 and the "Viewtype" extra "Newsfeed".
		navcategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					DrawerLayout drawer = findViewById( R.id.drawer_layout );
					if (drawer.isDrawerOpen( GravityCompat.START )) {
						drawer.closeDrawer( GravityCompat.START );
					}
					Intent myIntent4 = new Intent(News_Mainactivity.this,
							SearchCategory.class);
					myIntent4.putExtra("Viewtype", "Newsfeed");
					startActivityForResult( myIntent4, 100 );
				}
			}
		});

		// Starts a new instance with viewtype "hearted", which queries rows with ishearted=1.
		navhearted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					DrawerLayout drawer = findViewById( R.id.drawer_layout );
					if (drawer.isDrawerOpen( GravityCompat.START )) {
						drawer.closeDrawer( GravityCompat.START );
					}
					newsArray = new ArrayList<Newsobj>();
					islist = false;

					Intent myIntent4 = new Intent(News_Mainactivity.this,
							News_Mainactivity.class);
					myIntent4.putExtra("viewtype", "hearted");
					startActivity( myIntent4 );

				}
			}
		});

		// finish only marks this instance to close, so the startActivity after it still runs and
		// opens the default feed. No connection check is made here.
		navunread.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DrawerLayout drawer = findViewById( R.id.drawer_layout );
				if (drawer.isDrawerOpen( GravityCompat.START )) {
					drawer.closeDrawer( GravityCompat.START );
				}
				finish();
				newsArray = new ArrayList<Newsobj>();
				NewsDetailsPageFragment.difference = 0;
				Intent myIntent6 = new Intent(News_Mainactivity.this,
						News_Mainactivity.class);

				startActivity( myIntent6 );

			}
		});
		// Needs a verified user. With a current Facebook token it opens TossTabActivity with
		// request 81; without one it opens the social login with action "group".
		navgroups.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					if ((AppUtility.statuscode(getApplicationContext())
							.equalsIgnoreCase("NA"))
							|| (AppUtility.statuscode(getApplicationContext())
							.equalsIgnoreCase("0"))
							|| (loggedinuser.getIs_new_user().equalsIgnoreCase(
							"1"))) {
						Intent i = new Intent(getApplicationContext(),
								MobileverifyActivity.class);
						startActivityForResult(i, 7);
					} else {
						loggedIn = isFacebookLoggedIn();

						if (loggedIn) {
							Intent i = new Intent(News_Mainactivity.this, TossTabActivity.class);
							i.putExtra("fb_exist", "facebook");
							startActivityForResult(i, 81);
						} else {
							Intent i = new Intent(News_Mainactivity.this, PushNewsSocialLogin.class);
							i.putExtra("action", "group");
							startActivity(i);
						}
					}
				}
			}
		});
		// Restarts with viewtype "read", which reloadnews turns into the unread=1 query.
		navread.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DrawerLayout drawer = findViewById( R.id.drawer_layout );
				if (drawer.isDrawerOpen( GravityCompat.START )) {
					drawer.closeDrawer( GravityCompat.START );
				}
				finish();
				NewsDetailsPageFragment.difference = 0;
				Intent myintent8 = new Intent(News_Mainactivity.this,
						News_Mainactivity.class);
				myintent8.putExtra("viewtype", "read");

				startActivity( myintent8 );

			}
		});
		// Opens the share screen with no connection check.
		navrefernow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawerLayout drawer = findViewById( R.id.drawer_layout );
				if (drawer.isDrawerOpen( GravityCompat.START )) {
					drawer.closeDrawer( GravityCompat.START );
				}
				Intent i = new Intent(News_Mainactivity.this,
						Shareus.class);
				startActivity( i );
			}
		});
		// The adapter shows groupList headers with the children stored for each in
		// childCollection.
		final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(
				this, groupList, childCollection );
		expListView.setAdapter( expListAdapter );

		// Matches the tapped label case-insensitively, so "Insights" matches "insights". Returning
		// true marks the click as handled.
		expListView.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick( ExpandableListView parent, View v,
										 int groupPosition, int childPosition, long id ) {

				final String selected = (String) expListAdapter.getChild(
						groupPosition, childPosition );

				if (selected.equalsIgnoreCase( "Post a Question" )) {

					if (!isInternetPresent) {
						Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					} else {
						fragment = new PostQA();


						if (fragment != null) {
							// commitAllowingStateLoss lets the commit go ahead even after state
							// has been saved, at the cost of the transaction not being restored
							// with the activity.
							getSupportFragmentManager()
									.beginTransaction()
									.detach( fragment )
									.replace(R.id.fragment_container, fragment)
									.attach( fragment )
									.addToBackStack( "frag" )
									.commitAllowingStateLoss();



							DrawerLayout drawer = findViewById( R.id.drawer_layout );
							if (drawer.isDrawerOpen( GravityCompat.START )) {
								drawer.closeDrawer( GravityCompat.START );
							}
						}
					}
				}

				else if (selected.equalsIgnoreCase( "Rate App" )) {
					if (!isInternetPresent) {
						Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					} else {
						fragment = new RateAppActivity();


						if (fragment != null) {
							DrawerLayout drawer = findViewById( R.id.drawer_layout );
							if (drawer.isDrawerOpen( GravityCompat.START )) {
								drawer.closeDrawer( GravityCompat.START );
							}
							getSupportFragmentManager()
									.beginTransaction()
									.detach( fragment )
									.replace(R.id.fragment_container, fragment)
									.attach( fragment )
									.addToBackStack( "frag" )
									.commitAllowingStateLoss();

						} else {
							// error in creating fragment
							Log.e("MainActivity", "Error in creating fragment");
						}
					}
				} else if (selected.equalsIgnoreCase( "insights" )) {
					if (!isInternetPresent) {
						Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					} else {
						Intent myIntent = new Intent(News_Mainactivity.this,
								Post_Tab_Advertise.class);
						startActivity( myIntent );
					}
				} else if (selected.equalsIgnoreCase( "Settings" )) {
					if (!isInternetPresent) {
						Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					} else {
						Intent myIntent2 = new Intent(News_Mainactivity.this,
								SettingsActivity.class);
						startActivityForResult( myIntent2, 56 );

						DrawerLayout drawer = findViewById( R.id.drawer_layout );
						if (drawer.isDrawerOpen( GravityCompat.START )) {
							drawer.closeDrawer( GravityCompat.START );
						}
					}
				} else if (selected.equalsIgnoreCase( "Contact us" )) {
					if (!isInternetPresent) {
						Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					} else {
						Intent myIntent1 = new Intent(News_Mainactivity.this,
								FeedbackActivity.class);
						startActivity( myIntent1 );
						DrawerLayout drawer = findViewById( R.id.drawer_layout );
						if (drawer.isDrawerOpen( GravityCompat.START )) {
							drawer.closeDrawer( GravityCompat.START );
						}
					}
				}

				return true;
			}
		} );
		// The drawer's first header view holds the user name and avatar.
		View headerLayout =
				navigationView.getHeaderView( 0 ); // 0-index header

		username = (TextView) headerLayout.findViewById(R.id.username);
		imageView = (CircleImageView) headerLayout.findViewById(R.id.pic);

		session = new SessionManager();

		// A non-null unverified status shows "Verify Now". A non-null verified status sets nothing
		// here, and onResume fills in the name. A null status loads the avatar and the stored
		// name.
		if (loggedinuser.getStatus() != null) {
			if ((loggedinuser.getStatus().equalsIgnoreCase("NA"))
					|| (loggedinuser.getStatus().equalsIgnoreCase("0"))
					|| (loggedinuser.getIs_new_user().equalsIgnoreCase("1"))) {

				username.setText("Verify Now");

			}
		} else {
			SessionManager session = new SessionManager();
			reloadprofile_image();
			username.setText(session.getUserDetails().getNicename());
		}
		// The header checks the connection afresh. Unverified users go to verification; a verified
		// user whose new-user flag is "0" opens the profile view.
		headerLayout.setOnClickListener( new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onClick( View v ) {
				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext() );
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (!isInternetPresent) {
					Toast.makeText(News_Mainactivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else {
					if (AppUtility.statuscode(getApplicationContext()) != null) {
						if ((AppUtility.statuscode(getApplicationContext())
								.equalsIgnoreCase("NA"))
								|| (AppUtility
								.statuscode(getApplicationContext())
								.equalsIgnoreCase("0"))
								|| (loggedinuser
								.getIs_new_user()
								.equalsIgnoreCase(
										"1"))) {
							Intent i = new Intent(
									getApplicationContext(),
									MobileverifyActivity.class);
							startActivityForResult(i, 7);
						} else {

							if (session.getUserDetails().getIs_new_user().equalsIgnoreCase( "0" )) {
								Intent i = new Intent(News_Mainactivity.this,
										ProfileviewActivity.class);
								startActivity(i);
							}
						}
					}

				}


			}
		} );
	}

	public void reloadnews() {
		String catquery;
		// Picks the query from viewtype. A preference of "NA" shows every category except 11.
		// Otherwise the preference string goes straight into an IN list, so "2,5" gives categoryid
		// IN (2,5). A null or empty viewtype, or an unlisted one, gets the preference query.
		if (viewtype != null) {
			if (viewtype.equalsIgnoreCase("hearted")) {

				catquery = "Select * from news where ishearted=1  AND repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' ORDER BY postdate DESC";
			} else {
				if (viewtype.equalsIgnoreCase("searchcat")) {
					if (session.getUserDetails().getPreference()
							.equalsIgnoreCase("NA")) {
						catquery = "Select * from news  where repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' AND categoryid!=11 ORDER BY postdate DESC ";
					} else {
						catquery = "Select * from news where categoryid IN ("
								+ session.getUserDetails().getPreference() + ") AND repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "' ORDER BY postdate DESC  ";
					}

				} else if (viewtype.equalsIgnoreCase("search")) {

					// LIKE on newsid can match more than the target, for example id 12 also
					// matches 112 and 120. The loop below moves move_to_pos to the exact id.
					catquery = "Select * from news WHERE newsid LIKE '%"
							+ escapeQuotes(newsid) + "%' AND repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  ORDER BY postdate DESC ";
				} else if (viewtype.equalsIgnoreCase("searchstring")) {

					// Unlike the other branches, title search does not exclude the user's reposts.
					catquery = "Select * from news WHERE newstitle LIKE '%"
							+ escapeQuotes(newsid) + "%' ORDER BY postdate DESC ";
				} else if (viewtype.equalsIgnoreCase("read")) {
					// getItem stores "1" in the unread column once a card is read.
					catquery = "Select * from news where unread=1 ORDER BY postdate DESC";
				} else if (viewtype.equalsIgnoreCase("reload")) {

					if (session.getUserDetails().getPreference()
							.equalsIgnoreCase("NA")) {

						catquery = "Select * from news where  repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  AND categoryid!=11 ORDER BY postdate DESC ";
					} else {
						catquery = "Select * from news where  repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  AND categoryid IN ("
								+ session.getUserDetails().getPreference()
								+ ")  ORDER BY postdate DESC ";
					}
				} else {

					if (session.getUserDetails().getPreference()
							.equalsIgnoreCase("NA")) {
						catquery = "Select * from news where  repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  AND categoryid!=11 ORDER BY postdate DESC";
					} else {
						catquery = "Select * from news where  repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'   AND categoryid IN ("
								+ session.getUserDetails().getPreference()
								+ ") ORDER BY postdate DESC";
					}

				}
			}
		} else {
			if (session.getUserDetails().getPreference()
					.equalsIgnoreCase("NA")) {
				catquery = "Select * from news  where repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  AND categoryid!=11 ORDER BY postdate DESC ";
			} else {
				catquery = "Select * from news  where repostuserid!= '" + AppUtility.getuseridforquery(getApplicationContext()) + "'  AND categoryid IN ("
						+ session.getUserDetails().getPreference()
						+ ") ORDER BY postdate DESC ";
			}

		}
		// The query result lands in matchingnews, and each row is appended to newsArray without
		// clearing it, so callers reset newsArray first.
		matchingnews = new ArrayList<Newsobj>();

		matchingnews = myDbHelper.getAllnews(catquery);
		Newsobj currentnews = new Newsobj();
		for (int j = 0; j < matchingnews.size(); j++) {
			currentnews = matchingnews.get(j);
			if (viewtype != null) {
				// "advertise" has no query of its own and uses the preference feed, but it still
				// positions on the given id.
				if (viewtype.equalsIgnoreCase("advertise")) {
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(
							newsid)) {
						move_to_pos = j;
					}
				}
				if (viewtype.equalsIgnoreCase("search")) {
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(
							newsid)) {
						move_to_pos = j;
					}
				} else if (viewtype.equalsIgnoreCase("hearted")) {
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(
							newsid)) {
						move_to_pos = j;

					}
				}
			}
			// A listview request also sets togglepos, so list mode scrolls to the same story.
			if (type != null && type.equalsIgnoreCase("listview")) {
				if (currentnews.getPosts_unique_id().equalsIgnoreCase(
						listnewsid)) {
					move_to_pos = j;
					togglepos = move_to_pos;
				}
			}
			// The pushed story is moved to the front while the rest keep their order. Rows A, B
			// (pushed) and C become B, A, C.
			if (is_push_ver) {
				if (currentnews.getPosts_unique_id().equalsIgnoreCase(push_news_id)) {
					newsArray.add(0, currentnews);
				} else {
					newsArray.add(currentnews);
				}
			} else {
				newsArray.add(currentnews);
			}


		}
		// An empty result is replaced by one blank Newsobj whose null title setupviewpager reads
		// as the empty state. With "read", "search" or "reload" no placeholder is added, and the
		// list stays empty.
		if (newsArray.size() == 0) {
			if (viewtype != null) {
				if (viewtype.equalsIgnoreCase("hearted")
						|| viewtype.equalsIgnoreCase("searchstring")) {
					NewsDetailsPageFragment.viewtype = viewtype;
					currentnews = new Newsobj();
					newsArray.add(currentnews);

				} else if (viewtype.equalsIgnoreCase("searchcat")
						|| viewtype.equalsIgnoreCase("Newsfeed")) {
					NewsDetailsPageFragment.viewtype = "Newsfeed";
					currentnews = new Newsobj();
					newsArray.add(currentnews);
				} else if (viewtype.isEmpty()) {
					NewsDetailsPageFragment.viewtype = "Newsfeed";
					currentnews = new Newsobj();
					newsArray.add(currentnews);
				}
			} else {
				NewsDetailsPageFragment.viewtype = "Newsfeed";

				currentnews = new Newsobj();
				newsArray.add(currentnews);

			}

		}
		// A non-empty getnews extra skips building the view from local rows and fetches boosted
		// news; onGetNews then builds the pager.
		if (getnews != null) {
			if (!getnews.isEmpty()) {
				getboostednews();

			} else {
				setupviewpager(newsArray);
			}
		} else {
			setupviewpager(newsArray);
		}
	}

	/**
	 * Leaves list mode and opens the pager at the given story. Boosted stories are looked up in
	 * the current server-supplied newsArray. Hearted stories are reloaded from the table first.
	 * Any other view resets to the default feed with type "listview", so reloadnews finds the
	 * position through listnewsid.
	 */
	public void movetothecard_activity(String newsid) {
		mListView.setVisibility(View.GONE);
		listnewsid = newsid;
		islist = false;
		if (viewtype != null) {
			if (viewtype.equalsIgnoreCase("boosted")) {
				for (int j = 0; j < newsArray.size(); j++) {
					Newsobj currentnews = newsArray.get(j);
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(
							newsid)) {
						move_to_pos = j;
						togglepos = move_to_pos;
					}
				}
				setupviewpager(newsArray);
			} else if (viewtype.equalsIgnoreCase("hearted")) {
				newsArray = new ArrayList<Newsobj>();
				reloadnews();
				for (int j = 0; j < newsArray.size(); j++) {
					Newsobj currentnews = newsArray.get(j);
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(
							newsid)) {
						move_to_pos = j;
						togglepos = move_to_pos;
					}
				}
				setupviewpager(newsArray);
			} else {
				newsArray = new ArrayList<Newsobj>();
				viewtype = "";
				type = "listview";
				reloadnews();
			}
		} else {
			newsArray = new ArrayList<Newsobj>();
			type = "listview";
			reloadnews();
		}
	}

	/**
	 * In list mode it builds the RecyclerView or shows an empty-state stub. Otherwise it builds
	 * the vertical pager and jumps to move_to_pos for listview, search, boosted and hearted views.
	 * The argument shadows the field, so the pager adapter keeps whatever list the caller passed.
	 */
	private void setupviewpager(ArrayList<Newsobj> newsArray) {
		if (islist) {
			if (newsArray != null && newsArray.size() > 0) {
				// A null title on the first entry marks the placeholder from reloadnews or
				// onGetNews, but the stubs are shown only when it is the sole entry.
				if ((newsArray.get( 0 ).getPost_title()) == null) {

					if (newsArray.size() == 1) {
						toolbar.setVisibility(View.VISIBLE);
						SessionManager sessionManager = new SessionManager();
						// With no category preference saved, the no-category stub is shown;
						// otherwise the no-boosted-news stub is.
						if (sessionManager.getUserDetails().getPreference().isEmpty()) {
							mListView.setVisibility(View.GONE);

							// ViewStub.inflate removes the stub from its parent, so the first call
							// inflates and later calls set visibility, which the stub forwards to
							// the inflated view.
							if (no_category_layout.getParent() != null)
								no_category_layout.inflate();
							else
								no_category_layout.setVisibility(View.VISIBLE);

						} else {

							if (no_boosted_news.getParent() != null)
								no_boosted_news.inflate();
							else
								no_boosted_news.setVisibility(View.VISIBLE);
						}

					}

				} else {
					// Hiding a stub that was never inflated keeps it uninflated.
					no_category_layout.setVisibility(View.GONE);
					no_boosted_news.setVisibility(View.GONE);
					if (newsArray.size() <= 2) {
						toolbar.setVisibility(View.VISIBLE);
					} else {
						if (toolbar.getVisibility() == View.VISIBLE) {
							Animation animHide = AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.view_hide);
							toolbar.setVisibility(View.INVISIBLE);
							toolbar.startAnimation(animHide);
						}
					}
					container.setBackgroundColor(getResources().getColor(R.color.container_background));
					mListView.setVisibility(View.VISIBLE);
					loggedinuser = session.getUserDetails();
					listreload = 1;
					if (menu != null && menu.size() > 4)
						menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));

					// The plain adapter is set first and then replaced by the
					// ScaleInAnimationAdapter wrapping it. With setFirstOnly(false), every bind
					// animates, not only the first appearance of each item.
					mAdapter = new NewsRecyclerAdapter(News_Mainactivity.this, News_Mainactivity.this);
					mAdapter.setNews(newsArray);


					mListView.setAdapter(mAdapter);
					ScaleInAnimationAdapter alphaAdapter = new ScaleInAnimationAdapter(mAdapter);
					alphaAdapter.setFirstOnly(false);
					mListView.setAdapter(alphaAdapter);
					mViewPager.setVisibility(View.GONE);
					// A fresh layout manager is attached so scrollToPosition restores togglepos in
					// the new list.
					mLinearLayoutManager = new LinearLayoutManager(News_Mainactivity.this);
					mListView.setLayoutManager(mLinearLayoutManager);
					mLinearLayoutManager.scrollToPosition(togglepos);


				}

			}
		} else {
			container.setBackgroundColor(getResources().getColor(R.color.black));
			mViewPager.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);

			mViewPager.setPageTransformer(true, new VerticalDepthPageTransformer());
			// A new adapter is built on every call; its getItemPosition returns POSITION_NONE, so
			// existing pages are rebuilt rather than reused.
			mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), newsArray);
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOffscreenPageLimit(0);
			// In the first listview and search branches, item 4's icon is set only when
			// move_to_pos is above 0. The other branches use the refresh icon at position 0.
			if (type != null) {
				if (type.equalsIgnoreCase("listview")) {
					if (move_to_pos > 0) {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));
					} else {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));
					}
					mViewPager.setCurrentItem(move_to_pos);
				}
			}
			if (viewtype != null) {
				if (viewtype.equalsIgnoreCase("search")) {
					mViewPager.setCurrentItem(move_to_pos);
				} else if (viewtype.equalsIgnoreCase("boosted")) {

					if (move_to_pos > 0) {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));
					} else {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));
					}
					mViewPager.setCurrentItem(move_to_pos);
				} else if (viewtype.equalsIgnoreCase("hearted")) {
					if (move_to_pos > 0) {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));
					} else {
						if (menu != null && menu.size() > 4)
							menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));
					}
					mViewPager.setCurrentItem(move_to_pos);
				}
			}
			// Finds the story whose id is stored under "postid", records its index in
			// NewsDetailsPageFragment.newspos, and jumps there only for the "reload" view set by
			// onfollowing.
			SharedPreferences pref1 = getApplicationContext()
					.getSharedPreferences("postid", Context.MODE_PRIVATE);
			pref1.edit();
			for (int i = 0; i < newsArray.size(); i++) {
				if (pref1.getString("postid", "") != null) {
					String postid = pref1.getString("postid", "");
					if (postid.equals(newsArray.get(i).getPosts_unique_id())) {
						if (viewtype != null) {
							if (viewtype.equalsIgnoreCase("reload")) {
								mViewPager.setCurrentItem(i);
							}
						}
						NewsDetailsPageFragment.newspos = i;
					}

				}
			}
			// Keeps item 4's icon in step with the page: the up icon past the first card, refresh
			// on it. Scrolling also stores the position in togglepos and hides the toolbar unless
			// the static toolbarshow is set.
			mViewPager
					.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(final int state) {
							if (mViewPager.getCurrentItem() > 0) {
								if (menu != null && menu.size() > 4)
									menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));
							} else {
								if (menu != null && menu.size() > 4)
									menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));
							}


						}

						@Override
						public void onPageScrolled(final int position,
												   final float positionOffset, final int positionOffsetPixels) {

							togglepos = position;

							if (toolbarshow) {

								toolbar.setVisibility(View.VISIBLE);
							} else {
								if (toolbar.getVisibility() == View.VISIBLE) {
									Animation animHide = AnimationUtils.loadAnimation(getApplicationContext(),
											R.anim.view_hide);
									toolbar.setVisibility(View.INVISIBLE);
									toolbar.startAnimation(animHide);
								}
							}
						}

						@Override
						public void onPageSelected(final int currentPage) {
						}
					});
		}
	}


	/**
	 * Profile Image
	 */
	public void reloadprofile_image() {

		// Reloads the header avatar with Picasso when the stored image URL is non-null and
		// non-empty; otherwise the existing image stays.
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		View headerLayout = navigationView.getHeaderView(0); // 0-index header
		imageView = (CircleImageView) headerLayout.findViewById(R.id.pic);
		if (loggedinuser.getProfile_img() != null) {
			if ((loggedinuser.getProfile_img().equalsIgnoreCase(""))
					|| (loggedinuser.getProfile_img() == null)
					|| (loggedinuser.getProfile_img().isEmpty())) {

			} else {
				Picasso.with(this).load(loggedinuser.getProfile_img())
						.into(imageView);
			}
		}
	}

	/**
	 * Sizes the drawer list to fit its content after the pending click. It adds every group header
	 * plus the children of groups that will be open: those already expanded other than the clicked
	 * one, and the clicked one if it is collapsed. For one 60 px group being opened with five 48
	 * px children, the height is 60 + 240 = 300.
	 */
	private void setListViewHeight( ExpandableListView listView,
									int group ) {
		ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView
				.getExpandableListAdapter();
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec( listView.getWidth(),
				View.MeasureSpec.EXACTLY );
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			View groupItem = listAdapter.getGroupView( i, false, null, listView );
			groupItem.measure( desiredWidth, View.MeasureSpec.UNSPECIFIED );

			totalHeight += groupItem.getMeasuredHeight();

			if (((listView.isGroupExpanded( i )) && (i != group))
					|| ((!listView.isGroupExpanded( i )) && (i == group))) {
				for (int j = 0; j < listAdapter.getChildrenCount( i ); j++) {
					View listItem = listAdapter.getChildView( i, j, false, null,
							listView );
					listItem.setLayoutParams( new ViewGroup.LayoutParams( 0, 0 ) );

					listItem.measure( desiredWidth,
							View.MeasureSpec.UNSPECIFIED );

					totalHeight += listItem.getMeasuredHeight();

				}
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between groups, so their count is one less than the group count.
		int height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
		// A total under 10 px, such as before the list has a width, falls back to 400 px.
		if (height < 10)
			height = 400;
		params.height = height;
		listView.setLayoutParams( params );
		listView.requestLayout();

	}

	List<String> groupList;
	List<String> childList;
	Map<String, List<String>> childCollection;

	// Groups of the drawer's expandable list
	private void createGroupList() {
		// "Advanced" is the only group, and createCollection matches it by name.
		groupList = new ArrayList<String>();
		groupList.add( "Advanced" );


	}

	// Children of each drawer group
	private void createCollection() {
		int[] icons = new int[]{R.drawable.ask, R.drawable.advertise, R.drawable.rating,
				R.drawable.settings, R.drawable.contactus};
		// These labels must match the strings onChildClick compares against, or a tap on the item
		// does nothing.
		String[] advancedItems = new String[]{"Post a Question", "Insights", "Rate App",
				"Settings", "Contact us",};


		// LinkedHashMap keeps the groups in the order of groupList.
		childCollection = new LinkedHashMap<String, List<String>>();
		for (String group : groupList) {
			if (group.equalsIgnoreCase( "Advanced" )) {
				// loadChild replaces the childList field, and each group is stored with whatever
				// childList holds when the put below runs.
				loadChild( advancedItems );
			}

			childCollection.put( group, childList );
		}
	}

	private void loadChild( String[] labels ) {
		childList = new ArrayList<String>();
		for (String label : labels)
			childList.add( label );
	}


	/**
	 * Switches to pager mode, shows the progress dialog and asks for boosted news. onGetNews
	 * dismisses the dialog in its GetUserPushesFromOthers branch.
	 */
	public void getboostednews() {

		islist = false;
		AppUtility.showdialog(this);
		HashMap<String, String> params = new HashMap<String, String>();
		Endpoints.urlactionname = "GetUserPushesFromOthers";
		String profileid = AppUtility.getuserid(getBaseContext());
		params.put("profile_id", profileid);
		new TaskGetBoostedNews(News_Mainactivity.this, params).execute();

	}

	public static ArrayList<Newsobj> listarray = new ArrayList<Newsobj>();
	public static int listreload = 0;
	static int hideskip = 0;
	/**
	 * The search overlay behind the autocomplete box. Its visibility decides whether back closes
	 * the search first.
	 */
	View lay;
	/**
	 * True while the RecyclerView list is shown, false in pager mode. onGetNews and the menu
	 * actions branch on it.
	 */
	boolean islist = false;
	String push_news_id = "";

	public static final float ALPHA_FULL = 0.5f;
	/**
	 * Rebuilds with viewtype "reload", so setupviewpager jumps to the story whose id is stored in
	 * the "postid" preferences.
	 */
	@Override
	public void onfollowing(int position, String date) {

		viewtype = "reload";
		Newsobj currentnews = new Newsobj();
		newsArray = new ArrayList<Newsobj>();
		reloadnews();

	}


	/**
	 * Static and shared across instances. It is null until the first onCreateOptionsMenu, which is
	 * why each use is null-checked.
	 */
	public static Menu menu;

	/**
	 * After inflation, a search view gets the up icon on item 4 if it opened past the first card,
	 * and the refresh icon otherwise.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		this.menu = menu;

		if (viewtype != null) {
			if (viewtype.equalsIgnoreCase("search")) {
				if (move_to_pos > 0) {
					if (menu != null && menu.size() > 4)
						menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));
				} else {
					if (menu != null && menu.size() > 4)
						menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));
				}
			}
		}
		return true;
	}

	/**
	 * Called by the ActionBar or OptionsMenu when a menu item is selected.
	 *
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The connection is checked afresh for every menu tap, unlike the drawer handlers that use
		// the stored flag.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();

		int id = item.getItemId();
		if (id == R.id.action_notify) {
			if (!isInternetPresent) {
				Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
			} else {
				// Verification is required before notifications open, using the same status and
				// new-user checks as the drawer.
				if ((AppUtility.statuscode(getApplicationContext()).equalsIgnoreCase("NA"))
						|| (AppUtility.statuscode(getApplicationContext()).equalsIgnoreCase("0"))
						|| (loggedinuser.getIs_new_user().equalsIgnoreCase("1"))) {
					Intent i = new Intent(getApplicationContext(),
							MobileverifyActivity.class);
					startActivityForResult(i, 7);
				} else {
					Intent i = new Intent(this, NewNotificationActivity.class);
					newsArray = new ArrayList<Newsobj>();
					i.putExtra("Viewtype", "Newsfeed");
					startActivityForResult(i, 100);
				}
			}

			return true;
		} else if (id == R.id.action_filter) {
			// Opens the search overlay in place of the toolbar.
			search  = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
			toolbar.setVisibility(View.GONE);
			search.setVisibility(View.VISIBLE);
			layoutview.setVisibility(View.VISIBLE);
			lay.setVisibility(View.VISIBLE);
			lay.setOnClickListener(null);
			return true;
		} else if (id == R.id.action_follow) {

			if (!isInternetPresent) {
				Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
			} else {
				Intent i = new Intent(this, Allusers.class);
				startActivity(i);
			}

			return true;
		} else if (id == R.id.action_post) {
			// Toggling between list and pager needs a logged-in user with a non-empty display
			// name; without one LoginActivity opens with request code 100.
			boolean isvalid = false;
			if (loggedinuser != null && loggedinuser.getNicename() != null
					&& loggedinuser.getNicename().length() > 0) {
				isvalid = true;
			}
			if (isvalid == true) {

				// Back to the pager. Boosted and listview data are reused as they are; other views
				// are queried again.
				if (islist == true) {
					islist = false;
					mListView.setVisibility(View.GONE);

					if (viewtype != null) {

						if (viewtype.equalsIgnoreCase("boosted")) {
							setupviewpager(newsArray);
							mViewPager.setCurrentItem(0, true);
						} else if (viewtype.equalsIgnoreCase("hearted")) {
							newsArray = new ArrayList<Newsobj>();
							viewtype = "hearted";
							reloadnews();
							mViewPager.setCurrentItem(0, true);
						} else if (viewtype.equalsIgnoreCase("search")) {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						} else {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						}
					} else if (type != null) {

						if (type.equalsIgnoreCase("listview")) {
							setupviewpager(newsArray);
							mViewPager.setCurrentItem(0, true);
						} else {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						}
					} else {
						newsArray = new ArrayList<Newsobj>();
						reloadnews();
					}
				} else {
					// Into list mode. reloadnews and setupviewpager then take the islist branch.
					islist = true;
					mListView.setVisibility(View.VISIBLE);

					if (viewtype != null) {
						if (viewtype.equalsIgnoreCase("boosted")) {
							setupviewpager(newsArray);
						} else if (viewtype.equalsIgnoreCase("hearted")) {
							newsArray = new ArrayList<Newsobj>();
							viewtype = "hearted";
							reloadnews();
						} else if (viewtype.equalsIgnoreCase("search")) {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						} else {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						}
					} else if (type != null) {

						if (type.equalsIgnoreCase("listview")) {
							setupviewpager(newsArray);
						} else {
							newsArray = new ArrayList<Newsobj>();
							reloadnews();
						}
					} else {
						newsArray = new ArrayList<Newsobj>();
						reloadnews();
					}
				}
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				newsArray = new ArrayList<Newsobj>();
				i.putExtra("Viewtype", "Newsfeed");

				startActivityForResult(i, 100);
			}
			return true;
		} else if (id == R.id.action_skiptop) {
			// In list mode, or on the first card, it clears viewtype and type so the server reply
			// shows the default feed, and shows the progress spinner. Further down the pager it
			// scrolls back to the first card instead.
			if (islist == true) {
				mListView.setVisibility(View.VISIBLE);
				setRefreshActionButtonState(true);
				newsArray = new ArrayList<Newsobj>();
				viewtype = "";
				type = "";
				reload();
			} else {
				mListView.setVisibility(View.GONE);
				if (mViewPager.getCurrentItem() < 1) {
					if (menu != null && menu.size() > 4)
						menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.refresh));

					setRefreshActionButtonState(true);
					newsArray = new ArrayList<Newsobj>();
					viewtype = "";
					type = "";
					reload();
				} else {
					if (menu != null && menu.size() > 4)
						menu.getItem(4).setIcon(getResources().getDrawable(R.drawable.ic_action_upicon));

					mViewPager.setCurrentItem(0, true);
					// setCurrentItemInternal is a VerticalViewPager method called with 700 as its
					// last argument.
					mViewPager.setCurrentItemInternal(0, true, true, 700);
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	RelativeLayout container;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the view-selection extras are saved; the push and getnews extras are not.
		super.onSaveInstanceState(outState);
		// The view chosen by the extras, read back in onCreate when the screen is recreated.
		outState.putString("viewtype", viewtype);
		outState.putString("type", type);
		outState.putString("scategories", category);
		outState.putString("news_id", newsid);
	}

	@Override
	public void onResume() {
		// Reloads the user on each resume and refreshes the avatar and header name, which may have
		// changed in the screens opened from here.
		super.onResume();

		final DrawerLayout drawer = findViewById( R.id.drawer_layout );
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		if (drawer.isDrawerOpen( GravityCompat.START )) {
			drawer.closeDrawer( GravityCompat.START );
		}
		loggedinuser = session.getUserDetails();

		if (loggedinuser.getProfile_img() != null) {
			if ((loggedinuser.getProfile_img().isEmpty())) {
			} else {
				Picasso.with(this).load(loggedinuser.getProfile_img())
						.into(imageView);
			}
		}

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("newsreadcount", Context.MODE_PRIVATE);
		pref.edit();
		if (pref != null) {
			pref.getInt("readcount", 0);
		}
		View headerLayout = navigationView.getHeaderView(0); // 0-index
		// header
		username = (TextView) headerLayout.findViewById(R.id.username);
		imageView = (CircleImageView) headerLayout.findViewById(R.id.pic);
		session = new SessionManager();


		// Unverified users see "Verify Now" in the header; others see their avatar and display
		// name.
		if ((loggedinuser.getStatus().equalsIgnoreCase("NA"))
				|| (loggedinuser.getStatus().equalsIgnoreCase("0"))
				|| (loggedinuser.getIs_new_user().equalsIgnoreCase("1"))) {
			username.setText("Verify Now");
		} else {
			SessionManager session = new SessionManager();
			reloadprofile_image();
			username.setText(session.getUserDetails().getNicename());
		}
	}


	/**
	 * Returning false leaves the item unselected; the drawer's own views handle navigation.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * A null list is ignored. In pager mode, the shared action name tells a boosted-news reply
	 * from a feed reply.
	 */
	@Override
	public void onGetNews(ArrayList<Newsobj> newsList) {
		if (newsList != null) {
			// In list mode the reply is stored, then the list is rebuilt from the local table and
			// scrolled to the top.
			if (islist == true) {
				mListView.setVisibility(View.VISIBLE);
				setRefreshActionButtonState(false);
				for (int i = 0; i < newsList.size(); i++) {
					myDbHelper.insertNews(newsList.get(i));
				}
				newsArray = new ArrayList<Newsobj>();
				reloadnews();
				mListView.scrollToPosition(0);
			} else {
				if (Endpoints.urlactionname.equalsIgnoreCase("GetUserPushesFromOthers")) {
					AppUtility.dismissdialog();

					// An empty boosted reply becomes a single blank Newsobj, which setupviewpager
					// treats as the empty state.
					if (newsList.size() > 0) {
						newsArray = new ArrayList<Newsobj>();
						// The pager is built straight from the server list, whose stories need not
						// exist in the local table.
						newsArray = newsList;
						viewtype = "boosted";
						setupviewpager(newsArray);
					} else {
						newsArray = new ArrayList<Newsobj>();
						Newsobj obj = new Newsobj();
						newsArray.add(obj);

						setupviewpager(newsArray);
					}
				} else {
					SharedPreferences pref = getApplicationContext()
							.getSharedPreferences("last", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();

					// The reply time in whole seconds, for example 12,345,678 ms stored as
					// "12345", becomes the last_modified sent with the next request.
					Long tsLong = System.currentTimeMillis() / 1000;
					String ts = tsLong.toString();
					editor.putString("lastmodified", ts);
					editor.commit();

					setRefreshActionButtonState(false);

					for (int i = 0; i < newsList.size(); i++) {
						// Rows are written to the local table first. reloadnews below reads them
						// back, so the screen shows the table, not newsList directly.
						myDbHelper.insertNews(newsList.get(i));
					}
					lastmodified_date = Parser.lastmodified_date;
					if (home) {
						AppUtility.dismissdialog();
					}

					// Clearing viewtype and type makes reloadnews use the default preference feed.
					viewtype = "";
					type = "";
					newsArray = new ArrayList<Newsobj>();
					reloadnews();
					// After the screen is rebuilt, DownloadService gets a GetNewsFeed URL built
					// from the base URL, time zone, offset, user id and the new timestamp. Results
					// go to onReceiveResult, tagged with request id 101.
					mReceiver = new DownloadResultReceiver(new Handler());
					mReceiver.setReceiver(this);
					Intent intent = new Intent(Intent.ACTION_SYNC, null, this, DownloadService.class);
					SharedPreferences pref1 = getApplicationContext()
							.getSharedPreferences("last", Context.MODE_PRIVATE);
					String last_modified = pref1.getString("lastmodified", "");
					String appended_url = AppUtility.getbaseurl() + "index.php?r=api/GetNewsFeed&key=YOUR_API_KEY&time_zone=" + AppUtility.gettimezone(this) + "&" + "time_offset=" + AppUtility.getoffset(this) + "&" + "profile_id=" + AppUtility.getuseridforquery(this) + "&last_modified=" + last_modified;
					intent.putExtra("url", appended_url);
					intent.putExtra("receiver", mReceiver);
					intent.putExtra("requestId", 101);
					startService(intent);

				}

			}
		}

	}

	/**
	 * Request 7 returns from verification. Once the status code is "1", a new user goes on to
	 * LoginActivity with request 8, and others get a fresh instance of this screen. Request 8
	 * always opens a fresh instance.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 7) {
			if ((AppUtility.statuscode(getApplication())
					.equalsIgnoreCase("1"))) {
				SessionManager session = new SessionManager();

				if (session.getUserDetails().getIs_new_user()
						.equalsIgnoreCase("1")) {   // User is new, profile not set yet

					Intent i = new Intent(this, LoginActivity.class);
					startActivityForResult(i, 8);

				} else {     // User already set profile data

					Intent i = new Intent(this, News_Mainactivity.class);
					startActivity(i);

				}

			}
		} else if (requestCode == 8) {

			Intent i = new Intent(this, News_Mainactivity.class);
			startActivity(i);

		}
		if (resultCode == 81) {

			if (data != null) {
				data.getStringExtra("info");

			}
		}

	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

	}

	/**
	 * Update News Heart
	 *
	 * @param params
	 */
	private void Updatehearted(HashMap<String, String> params) {
		// Runs TaskUpdatehearted with this activity. It serves both the OpenPush and
		// AddUserEarnings calls, and onUpdatehearted tells them apart by Endpoints.urlactionname.
		new TaskUpdatehearted(News_Mainactivity.this, params).execute();
	}

	/**
	 * Doubles single quotes so the value can sit inside a SQL string literal
	 */
	private static String escapeQuotes(String value) {
		// Null passes through as null, which string concatenation turns into the text null.
		// "Bob's" becomes "Bob''s".
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The response body is not read. OpenPush reruns reloadcategory with is_push_ver set, so the
	 * pushed story leads the pager. AddUserEarnings resets the read count and stores today's date
	 * in dd-MMM-yyyy form, which getItem checks so the award is sent once per day.
	 */
	@Override
	public void onUpdatehearted(String response) {
		if (Endpoints.urlactionname.equalsIgnoreCase("OpenPush")) {
			is_push_ver = true;
			reloadcategory();

		}
		else {
			if (Endpoints.urlactionname.equalsIgnoreCase("AddUserEarnings")) {
				readvaluecount = 0;
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				String formattedDate = df.format(c.getTime());
				SharedPreferences pref = getApplicationContext().getSharedPreferences("newsreadcount", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt("readcount", readvaluecount);
				editor.putString("date", formattedDate);
				editor.commit();
			}
		}
	}

	/**
	 * Back closes, in order, the drawer, then the search overlay, then the top fragment. With
	 * nothing on the back stack it opens the home screen instead of finishing, so this activity
	 * stays in its task.
	 */
	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = findViewById( R.id.drawer_layout );
		if (drawer.isDrawerOpen( GravityCompat.START )) {
			drawer.closeDrawer( GravityCompat.START );
		} else {
			if (lay.getVisibility() == View.VISIBLE) {
				lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				lay.setVisibility(View.GONE);
				search.setVisibility(View.GONE);
				layoutview.setVisibility(View.GONE);

			} else {
				int count = getSupportFragmentManager().getBackStackEntryCount();


				if (count == 0) {
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeIntent);
				} else {
					super.onBackPressed();
					invalidateOptionsMenu();
					// After a fragment is popped, the menu is invalidated and then inflated again
					// into the static menu right away.
					onCreateOptionsMenu(menu);
				}
			}
		}
	}


	/**
	 * A current Facebook access token counts as logged in; no check on expiry is made here.
	 */
	public boolean isFacebookLoggedIn() {
		return AccessToken.getCurrentAccessToken() != null;
	}


	/**
	 * Builds one NewsDetailsPageFragment per story in the list it was given. getItem also marks
	 * unread stories read and counts them toward a 25-read award. saveState returns null, so no
	 * fragment state is kept across restores.
	 */
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		ArrayList<Newsobj> newscontent = new ArrayList<Newsobj>();
		FragmentManager frag;

		public ScreenSlidePagerAdapter(FragmentManager fm,
									   ArrayList<Newsobj> newsval) {
			super(fm);
			frag = fm;
			// The caller's list itself is stored, not a copy.
			newscontent = newsval;
		}

		@Override
		public Fragment getItem(int position) {

			NewsDetailsPageFragment in = new NewsDetailsPageFragment();

			Bundle bundle = new Bundle();

			Newsobj currentnews = newscontent.get(position);
			// Only rows with a non-null read flag are tracked; others, such as the blank
			// placeholder, are just wrapped in a page.
			if (currentnews.getPost_isread() != null) {
				/**
				 * Set position for push news
				 */
				if (is_push_ver) {
					if (currentnews.getPosts_unique_id().equalsIgnoreCase(push_news_id)) {
						push_pos = position;
						is_push_ver = false;
					}
				}
				// A story counts when its page is created, which the pager may do for neighbouring
				// pages before they are seen.
				if (currentnews.getPost_isread().equalsIgnoreCase("0")) {
					readvaluecount = readvaluecount + 1;
					SharedPreferences pref = getApplicationContext()
							.getSharedPreferences("newsreadcount", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					if (pref != null) {
						// Users whose id is "NA" are not counted and their flag stays "0", though
						// updateNewsread still runs for them.
						if (!AppUtility.getuserid(getBaseContext()).equalsIgnoreCase("NA")) {
							int returnedpref = pref.getInt("readcount", 0);
							// The stored count goes up by one per card, so a stored 24 becomes 25
							// and reaches the award check.
							int result = returnedpref + 1;
							editor.putInt("readcount", result);
							editor.commit();

							if (pref.getInt("readcount", readvaluecount) == 25) {
								Calendar c = Calendar.getInstance();
								SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
								String formattedDate = df.format(c.getTime());
								// If the date stored by the last award is today, the count resets
								// without a new award. Any other date, or no stored date, resets
								// the count and sends AddUserEarnings.
								String stored_date = pref.getString("date", "");

								if (stored_date != null) {
									if (formattedDate.equals(stored_date)) {
										editor.putInt("readcount", 0);
										editor.commit();
									} else {
										readvaluecount = 0;
										editor.putInt("readcount", 0);
										editor.commit();
										// Set just before the task starts, so onUpdatehearted
										// takes the earnings branch when the reply arrives.
										Endpoints.urlactionname = "AddUserEarnings";
										HashMap<String, String> params = new HashMap<String, String>();
										/*Add profile id*/
										params.put("profile_id", AppUtility.getuserid(getBaseContext()));
										params.put("earning_type", "reed_25_news");
										/*Call Update Task*/
										Updatehearted(params);
									}
								} else {
									readvaluecount = 0;
									editor.putInt("readcount", 0);
									editor.commit();
									Endpoints.urlactionname = "AddUserEarnings";
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("profile_id", AppUtility.getuserid(getBaseContext()));
									params.put("earning_type", "reed_25_news");
									Updatehearted(params);
								}
							}
						}
					} else {
						editor.putInt("readcount", 1);
						editor.commit();
					}
					if (!AppUtility.getuserid(getBaseContext()).equalsIgnoreCase("NA")) {
						currentnews.setPost_isread("1");
					}
					// The read state is written back to the local table, and the next "read" query
					// picks it up.
					myDbHelper.updateNewsread(currentnews);
				}
			}
			// The fragment reads the story from the "Newsvalue" argument.
			bundle.putParcelable("Newsvalue", newscontent.get(position));
			in.setArguments(bundle);

			return in;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getCount() {
			return newscontent.size();
		}

		/**
		 * Every page is treated as changed, so a data set change rebuilds all pages.
		 */
		@Override
		public int getItemPosition(Object obj) {
			return POSITION_NONE;
		}
	}
	DownloadResultReceiver mReceiver;

	SessionManager session;

	/**
	 * When true, onGetNews dismisses the progress dialog after a feed reply.
	 */
	boolean home = false;

	TextView navleaderboard;

	TextView navcategories;

	TextView navpressed;
	TextView navgroups;
	TextView navhearted;
	TextView navunread;
	TextView navread;
	TextView navrefernow;
	TextView username;

	ArrayList<Newsobj> matchingnews = new ArrayList<Newsobj>();
	/**
	 * Filled from the extras or the saved state in onCreate. Menu actions and onGetNews rewrite it
	 * to switch views.
	 */
	String viewtype = "";
	String category = "";
	String newsid = "";
	String listnewsid = "";
	String type = "";
	String boostnews = "";
	FrameLayout layoutview;

	User loggedinuser;

	/**
	 * The list the pager or list is currently built from. Callers replace it before reloadnews,
	 * which appends to it.
	 */
	ArrayList<Newsobj> newsArray;
	ArrayList<Notificationsobj> optionslist;

	/**
	 * Static flag read by the pager's scroll listener; when set, the toolbar stays visible during
	 * page scrolls.
	 */
	public static boolean toolbarshow = false;

	ArrayList<Newsobj> allnews;
	/**
	 * Created in onCreate. Every query and the insert and update calls in this activity go through
	 * it.
	 */
	Databasehelper myDbHelper;

	private void findViews() {
		mViewPager = (VerticalViewPager) findViewById(R.id.pager);
		navView = (NavigationView) findViewById(R.id.nav_view);

	}
}
