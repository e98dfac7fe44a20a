/*
 * Lists the follow relationships of one profile, fetched with the "GetMyFollowings" action, with a
 * name-prefix filter and a stats popup for each entry. onCreate picks the profile id, taking the
 * intent's "id" extra when it is non-empty and otherwise the signed-in user's id. It then shows a
 * progress dialog and starts TaskGetFollowers. onGetFollowers turns each Follower into a HashMap
 * row and appends it to both originalValues, the full list, and searchResults, the shown list. The
 * search box's watcher rebuilds searchResults from originalValues. A tap copies the row into
 * activity fields that showalert reads, and showalert stores the row's key in the "useridpref"
 * preferences, which onBackPressed clears when no profile id was passed.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.GetFollowersListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.DBHelper.Databasehelper;
import com.renvinor.eatmynews.Json.Endpoints;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Follower;
import com.renvinor.eatmynews.Task.TaskGetFollowers;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowerActivity extends ListActivity implements GetFollowersListener,UpdateheartListener
{
	private EditText searchBox;
	private View seprator;
	CustomAdapter adapter;
	/**
	 * originalValues holds every loaded row and searchResults holds the rows currently displayed;
	 * both lists hold the same map objects, so no row is copied.
	 */
	ArrayList<HashMap<String, Object>> originalValues,searchResults;
	Animation animation;
	Databasehelper myDbHelper;
	AlertDialog alertDialog;
	ListView userListView;
	private Button donebtn;
	LayoutInflater inflater;
	SessionManager session;
	String checkselected="selected";
	/**
	 * Filled from the tapped row by the item click listener and read by showalert, which shows
	 * "NA" for any empty string.
	 */
	String post_count_val="",follower_count_val="",following_count_value="";
	int amfollowing=0;
	String profileimage="",profile_img="",user_unique_id="";
	String sel="selected";
	String checkcorrect="check";
	boolean isLoading = false;
	TextView nodata;
	int incrementedvalue = 10;
	int lastIndexInScreen;
	String result="";
	/**
	 * Re-read from the "id" extra in onCreate and onBackPressed; an absent or empty value means
	 * the list belongs to the signed-in user.
	 */
	String profileid ="NA";
	private ListView lv;
	int pos=-1;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		session=new SessionManager();
		setContentView(R.layout.search_category_single);

		MyApplication.getInstance().trackScreenView("Follower Screen");
		findViews();
		EditText searchBox = (EditText) findViewById(R.id.searchBox);
		userListView = (ListView) findViewById(android.R.id.list);
		nodata = (TextView) findViewById(R.id.nodata);
		// The list gets an adapter over an empty list before the request is sent, so it is never
		// without one while loading.
		searchResults = new ArrayList<HashMap<String, Object>>();
		adapter = new CustomAdapter( FollowerActivity.this, R.layout.list_item, searchResults);
		userListView.setAdapter(adapter);

		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			profileid = extras.getString("id");
			// TextUtils.isEmpty is true for both null and "", so an intent without an "id" key
			// falls back to the signed-in user's id, as the no-extras branch does.
			if(TextUtils.isEmpty(profileid))
			{
				HashMap<String, String> params = new HashMap<String, String>();
				Endpoints.urlactionname = "GetMyFollowings";
				String profileid = AppUtility.getuserid(getBaseContext());
				params.put("profile_id", profileid);
				// Dismissed in onGetFollowers, for both an empty and a non-empty list.
				AppUtility.showdialog(FollowerActivity.this);
				getfollowers(params);
			}
			else
			{
				HashMap<String, String> params = new HashMap<String, String>();
				Endpoints.urlactionname = "GetMyFollowings";
				params.put("profile_id", profileid);
				AppUtility.showdialog(FollowerActivity.this);
				getfollowers(params);
			}
		}

		else
		{
			HashMap<String, String> params = new HashMap<String, String>();
			Endpoints.urlactionname = "GetMyFollowings";
			String profileid = AppUtility.getuserid(getBaseContext());
			params.put("profile_id", profileid);
			AppUtility.showdialog(FollowerActivity.this);
			getfollowers(params);
		}
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the tapped row into the fields that showalert reads; a row with no name
				// shows "NA", and any other key absent from this row leaves the value from the
				// previously tapped row. "am_following" must be an integer string, else parseInt
				// throws NumberFormatException.
				if (searchResults != null && searchResults.get(position) != null) {
					if ((searchResults.get(position)).get("name") != null){
						result  = (searchResults.get(position)).get("name").toString();

					}
					else
					{
						result = "";
					}
					if ((searchResults.get(position)).get("key") != null){
						user_unique_id = (searchResults.get(position)).get("key").toString();

					}
					if ((searchResults.get(position)).get("user_post") != null) {
						post_count_val = (searchResults.get(position)).get("user_post").toString();
					}
					if ((searchResults.get(position)).get("followers_count") != null) {
						follower_count_val = (searchResults.get(position)).get("followers_count").toString();
					}
					if ((searchResults.get(position)).get("following_count") != null) {
						following_count_value = (searchResults.get(position)).get("following_count").toString();
					}
					if ((searchResults.get(position)).get("am_following") != null) {
						amfollowing = Integer.parseInt((searchResults.get(position)).get("am_following").toString());
					}
					if ((searchResults.get(position)).get("user_profile_img") != null) {
						profile_img =(searchResults.get(position)).get("user_profile_img").toString();
					}
				}
				showalert(view,position);
			}

		});

		inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		String[] ss = {  "India","Politics", "Business","Startups", "Sports", "Entertainment", "World",  "Sci-Tech", "Lifestyle",  "Campus", "Trending" };
		String[] ss1 = {  "Real Madrid","Barcelona", "Chelsea","Barcelona", "Chelsea", "Liverpool", "ManU", "Barcelona", "Barcelona", "Chelsea", "Liverpool"};
		Integer[] integers = { R.drawable.india, R.drawable.strike,R.drawable.bussiness,R.drawable.startup,R.drawable.sports,R.drawable.entertainment,R.drawable.geography,R.drawable.greentech,R.drawable.hat,R.drawable.graduationcap,R.drawable.trending };
		// Both lists start empty here, and onGetFollowers fills them.
		originalValues = new ArrayList<HashMap<String, Object>>();

		searchResults = new ArrayList<HashMap<String, Object>>(originalValues);
		userListView.setAdapter(adapter);


		searchBox.addTextChangedListener(new TextWatcher() {
			// keeps only the entries whose name starts with the typed text
			public void onTextChanged(CharSequence c, int start, int before,int count) {
				// The text is read from the box on every change rather than taken from the
				// callback arguments.
				String t=searchBox.getText().toString();
				int textlength = t.length();
				searchResults.clear();

				// An entry whose "name" is null is matched as the "NA" its row shows.
				for (int i = 0; i < originalValues.size(); i++) {

					Object name=originalValues.get(i).get("name");
					String userName=name != null ? name.toString() : "NA";



					// Names shorter than the typed text are skipped, which also keeps subSequence
					// inside bounds. For example, typing "an" keeps "Anna" (the match ignores
					// case) and drops "Dan" and "A". Empty text has length 0 and keeps every row.
					if (textlength <=userName.length())
					{
						if (t.equalsIgnoreCase((String)
								userName.subSequence(0, textlength)))
						{
							searchResults.add(originalValues.get(i));


						}

					}

				}
				// Redraws the adapter built in onGetFollowers, which reads searchResults.
				adapter.notifyDataSetChanged();


			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
	}
	private void getfollowers(HashMap<String, String> params)
	{
		new TaskGetFollowers(this, params).execute();
	}
	/**
	 * A null list changes nothing, including the progress dialog shown in onCreate.
	 */
	@Override
	public void onGetFollowers(ArrayList<Follower> followers)
	{

		if (followers != null) {
			// An empty list shows the hint text and disables the search box, since there is
			// nothing to filter.
			if (followers.size() == 0) {

				AppUtility.dismissdialog();
				nodata.setVisibility(View.VISIBLE);
				nodata.setText("Follow people you would like to read from! \n Link to search for People");
				nodata.setGravity(Gravity.CENTER_HORIZONTAL);
				searchBox.setEnabled(false);

			}
			else
			{
				nodata.setVisibility(View.GONE);
				searchBox.setEnabled(true);
				AppUtility.dismissdialog();
				// Rows are appended without clearing earlier ones, so a repeated callback adds its
				// followers after those already shown.
				for (int i = 0; i < followers.size(); i++)
				{
					HashMap<String, Object> temp = new HashMap<String, Object>();
					Follower  follower=new Follower();
					follower = followers.get(i);

					temp.put("name", follower.getNicename());
					temp.put("user_post", follower.getPosted_feeds());
					temp.put("followers_count", follower.getFollowers_count());
					temp.put("following_count", follower.getFollowing_count());
					temp.put("key", follower.getUser_unique_id());
					temp.put("am_following",follower.getAm_following());
					temp.put("user_profile_img", follower.getProfile_img());
					originalValues.add(temp);
					searchResults.add(temp);

				}
				// Replaces the adapter from onCreate with one built over the current
				// searchResults, so that the list, the filter and getView all use the same list.
				adapter = new CustomAdapter( FollowerActivity.this, R.layout.list_item, searchResults);
				userListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * getView reads rows from the activity's searchResults by position rather than from getItem,
	 * so the adapter must be built over that same list.
	 */
	private class CustomAdapter extends ArrayAdapter<HashMap<String, Object>> {
		ViewHolder viewHolder;

		Context ctx;

		public CustomAdapter(Context context, int textViewResourceId,
							 ArrayList<HashMap<String, Object>> Strings) {
			super(context, textViewResourceId, Strings);
			ctx = context;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is never reused; viewHolder is
			// set only for the current call.
			View view =  inflater.inflate(R.layout.follower_row_item, null);
			viewHolder = new ViewHolder();

			viewHolder.profileimg = (CircleImageView) view.findViewById(R.id.profileimg);
			viewHolder.name = (TextView) view.findViewById(R.id.product_name);
			viewHolder.row = (RelativeLayout) view.findViewById(R.id.row);

			view.setTag(viewHolder);

			viewHolder = (ViewHolder) view.getTag();
			if(searchResults!=null)
			{

				if(searchResults.get(position).get("name")!=null)
				{
					viewHolder.name.setText(searchResults.get(position).get("name").toString());
				}
				else
				{
					viewHolder.name.setText("NA");
				}

				// profileimage is an activity field that each row overwrites, so it holds the URL
				// of the row drawn last.
				if (searchResults.get(position).get("user_profile_img") != null) {
					profileimage = searchResults.get(position).get("user_profile_img").toString();
				}
				else
				{
					profileimage="";
				}

			}

			if(profileimage.equalsIgnoreCase(""))
			{
				FollowerActivity.this.loadImages(profileimage, viewHolder.profileimg);
			}
			else
			{
				FollowerActivity.this.loadImages(profileimage, viewHolder.profileimg);
			}
			return view;
		}

		private class ViewHolder
		{
			TextView name;
			RelativeLayout row;
			private CircleImageView profileimg;
			TextView team;
		}
	}

	/**
	 * Any popup already showing is dismissed first, so only one stays on screen. Follow and block
	 * are hidden, the following and followers panels only close the popup, and the posts panel
	 * closes it and opens Tab_Post_fragment.
	 */
	private void showalert(View v,final int position1) {

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.stat_popup_follow, null);
		dialogBuilder.setView(dialogView);
		// Saves the tapped row's key under "user_id" in "useridpref"; commit writes it
		// synchronously before the popup opens.
		if(user_unique_id!=null)
		{
			SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref",MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("user_id","" + user_unique_id);
			editor.commit();
		}
		alertDialog = dialogBuilder.create();
		// The window animation is set before show so that it also applies to the opening
		// transition.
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
		following.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		followers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		block.setVisibility(View.GONE);
		follow.setVisibility(View.GONE);

		post.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent i = new Intent(FollowerActivity.this, Tab_Post_fragment.class);
				startActivity(i);
			}
		});

		myDbHelper=new Databasehelper(getBaseContext());
		// A null or empty image URL gets the placeholder background; any other value is loaded by
		// VolleySingleton into the header layout.
		if(profile_img!=null)
		{
			if (profile_img.equalsIgnoreCase(""))
			{
				lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
			}
			else
			{
				VolleySingleton.getInstance().loadBackground(profile_img, lay_bac);
			}
		}
		else
		{
			lay_bac.setBackgroundDrawable(getResources().getDrawable(R.drawable.place_image));
		}


		// Only an empty string becomes "NA"; any other text, such as "0", is shown as it is.
		if (result.equals(""))
		{
			name.setText("NA");
		}
		else
		{
			name.setText(result);
		}


		if (post_count_val.equals(""))
		{
			recent_no.setText("NA");
		}
		else
		{
			recent_no.setText(post_count_val);
		}


		if (follower_count_val.equals(""))
		{
			followers_no.setText("NA");
		}
		else
		{
			followers_no.setText(follower_count_val);
		}


		if (following_count_value.equals(""))
		{
			following_no.setText("NA");
		}
		else
		{
			following_no.setText(following_count_value);
		}

		adapter.notifyDataSetChanged();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.notifyDataSetChanged();
				alertDialog.dismiss();
			}
		});
	}

	private void Updatehearted(HashMap<String, String> params)
	{
		new TaskUpdatehearted(this, params).execute();

	}
	@Override
	public void onUpdatehearted(String response)
	{

	}

	/**
	 * resultCode and data are not read. LoginActivity is started with request code 8 only when
	 * AppUtility.statuscode is "1" and the session marks a new user.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 7)
		{
			if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1"))
			{
				SessionManager session = new SessionManager();
				if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1")) {
					Intent i = new Intent(this, LoginActivity.class);
					startActivityForResult(i, 8);

				}

			}
		}
	}
	/**
	 * A non-empty "id" extra leads to the normal back behaviour. Otherwise ProfileviewActivity is
	 * opened and every entry in "useridpref" is cleared; nothing here calls finish, so this
	 * activity is not finished.
	 */
	@Override
	public void onBackPressed()
	{
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			profileid = extras.getString("id");
		}
		if(!TextUtils.isEmpty(profileid))
		{
			super.onBackPressed();
		}
		else
		{
			Intent i = new Intent(this, ProfileviewActivity.class);
			startActivity(i);
			SharedPreferences pref = getApplicationContext().getSharedPreferences("useridpref",MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
	}
	/**
	 * Assigns the searchBox and seprator fields that the rest of the class uses.
	 */
	private void findViews()
	{
		searchBox = (EditText) findViewById(R.id.searchBox);
		seprator  = (View) findViewById(R.id.seprator);
	}

	/**
	 * Any URL other than "NA" is requested through Volley's ImageLoader. The listener sets
	 * whatever bitmap the response carries, and an error leaves the image view unchanged.
	 */
	private void loadImages(String urlThumbnail, final CircleImageView profileimage)
	{
		if (!urlThumbnail.equals("NA")) {
			ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
			mImageLoader.get(urlThumbnail, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					profileimage.setImageBitmap(response.getBitmap());
				}

				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
		}

	}
}
