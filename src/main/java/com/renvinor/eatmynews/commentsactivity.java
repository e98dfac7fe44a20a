/*
 * Shows the comment thread for one news item and lets the user post a comment with @-mentions. On
 * creation it asks a background service for mention suggestions and runs TaskGetComments to load
 * the existing comments. Both results arrive later: onReceiveResult fills the autocomplete
 * adapter, and onGetCommnets replaces the list adapter. Sending a comment reuses the same task, so
 * the shared static Endpoints.urlactionname must be set before each getcomments call. Leaving the
 * screen returns the latest comment count to the caller as a string extra.
 */
package com.renvinor.eatmynews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.CommentsAdapter;
import com.renvinor.eatmynews.Adapters.SuggestionAdapter;
import com.renvinor.eatmynews.Callbacks.GetCommentsListener;
import com.renvinor.eatmynews.Extras.SpaceTokenizer;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Model.MentionSuggestion;
import com.renvinor.eatmynews.Task.TaskGetComments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class commentsactivity extends Activity implements GetCommentsListener,
		DownloadResultReceiver.Receiver {

	private ListView commentsList;
	private RelativeLayout commentsTitleLayout;
	private TextView newsTitle;
	private Button sendarrow;
	private ImageView backbtn;
	private MultiAutoCompleteTextView comentsEdit;
	private RelativeLayout commentsFooterLayout;
	ArrayAdapter<MentionSuggestion> adapter;
	ArrayList<String> mentionnames = new ArrayList();
	List<String> mention_userid = new ArrayList<>();
	/**
	 * These static fields are shared by every instance and overwritten by each onCreate.
	 */
	public static int index = 0;
	public static String newsid = "", postitle = "";
	private ArrayList<Comments> commentList;
	/**
	 * Set from each loaded list and sent back to the caller on exit.
	 */
	int comments_size = 0;
	CommentsAdapter commentsAdapter;
	ListView list;
	String authorimage;
	public static ArrayList<MentionSuggestion> suggestions;
	String authorusername = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler for every thread in the process, not only this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_comments);
		MyApplication.getInstance().trackScreenView("Comments screen");
		suggestions = new ArrayList<MentionSuggestion>();
		commentList = new ArrayList<Comments>();
		// Started before the extras are read because the request needs only the user id.
		getmentionlist();
		// A fresh start reads the intent extras, while recreation reads the keys that
		// onSaveInstanceState wrote; getSerializable works because String is Serializable.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				newsid = null;
			} else {
				newsid = extras.getString("newid");
				postitle = extras.getString("newstitle");
				authorimage = extras.getString("authorimage");
				authorusername = extras.getString("authorusername");
			}
		} else {
			newsid = (String) savedInstanceState.getSerializable("newid");
			postitle = (String) savedInstanceState
					.getSerializable("newstitle");
			authorimage = (String) savedInstanceState
					.getSerializable("authorimage");
			authorusername = (String) savedInstanceState
					.getSerializable("authorusername");
		}
		// findViews must run after postitle is set, since it writes the title, and before
		// comentsEdit is used below.
		findViews();
		comentsEdit.setTokenizer(new SpaceTokenizer());

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("profile_id", AppUtility.getuserid(this));
		params.put("news_unique_id", newsid);

		// The action name is set just before each task is built because sendcomment switches it to
		// "postcomment".
		Endpoints.urlactionname = "GetPostComments";
		getcomments(params);
		// Prefills the input with the author's name in blue plus a space, so a reply starts
		// addressed to them; a blank name leaves the field empty.
		if(authorusername!=null)
		{

	SpannableStringBuilder sb = new SpannableStringBuilder();


	SpannableString str1= new SpannableString(authorusername);
	if(str1.toString().trim().length()>0) {
		str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);


		sb.append(str1);

		sb.append(" ");
		comentsEdit.setText(sb);
		// The cursor goes to the end of the text, for example position 6 after "alice ".
		int location=comentsEdit.getText().length();
		comentsEdit.setSelection(location,location);
	}

		}
		// Uses the same view id as commentsList; onGetCommnets sets its adapter through this
		// field.
		list = (ListView) findViewById(R.id.comments_list);

		ImageView backbutton = (ImageView) findViewById(R.id.backbtn);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(commentsactivity.this);

				// Does the same as onBackPressed so both exits report the count.
				Intent i = new Intent();
				i.putExtra("comment_size", comments_size + "");
				setResult(29, i);
				finish();

			}
		});
	}

	DownloadResultReceiver dReceiver;
    MentionSuggestion[] people;
	/**
	 * Builds the suggestion URL from the user id and starts DownloadService with this receiver;
	 * requestId 12 is what onReceiveResult checks for.
	 */
	public void getmentionlist() {
		dReceiver = new DownloadResultReceiver(new Handler());
		dReceiver.setReceiver(this);
		Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
				DownloadService.class);
		String appended_url = "";

		appended_url = AppUtility.getbaseurl() + "index.php?r=api/GetMentionSuggestions&key=YOUR_API_KEY&profile_id="+ AppUtility.getuserid(this);

		intent.putExtra("url", appended_url);
		intent.putExtra("receiver", dReceiver);
		intent.putExtra("requestId", 12);
		startService(intent);
	}

	ArrayList<String> names;
	SuggestionAdapter mentionadapter;

	private void findViews() {
		commentsTitleLayout = (RelativeLayout) findViewById(R.id.comments_title_layout);
		newsTitle = (TextView) findViewById(R.id.news_title);
		backbtn = (ImageView) findViewById(R.id.backbtn);
		commentsList = (ListView) findViewById(R.id.comments_list);
		commentsFooterLayout = (RelativeLayout) findViewById(R.id.comments_footer_layout);
		comentsEdit = (MultiAutoCompleteTextView) findViewById(R.id.coments_edit);
		sendarrow = (Button) findViewById(R.id.sendnow);
		sendarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendcomment();
			}
		});

		newsTitle.setText(postitle);
	}

	/**
	 * Does nothing on empty text; otherwise it shows the dialog that onGetCommnets dismisses.
	 */
	private void sendcomment() {
		if (comentsEdit.getText().toString().length() > 0) {
			AppUtility.showdialog(commentsactivity.this);
			// mentions are collected per comment
			mentionnames.clear();
			mention_userid.clear();
			// Splitting on single spaces means words separated by newlines count as one word, and
			// only words whose first char is '@' are taken.
			String[] items = comentsEdit.getText().toString().split(" ");

			for (String item : items) {
				if(item.length()>0) {
					if (item.charAt(0) == '@') {
						mentionnames.add(item);
					}
				}
			}
			// Each word is compared case-insensitively with the suggestion usernames, including
			// its '@', and every match adds "username|id"; for example "@bob" with id u7 gives
			// "@bob|u7". A name typed twice is added twice.
			for(int k=0;k<mentionnames.size();k++)
			{
				for(int i=0;i<SuggestionAdapter.mSuggestions.size();i++) {
					if (SuggestionAdapter.mSuggestions.get(i).getUser_username()
							.equalsIgnoreCase(mentionnames.get(k))) {
						String var = SuggestionAdapter.mSuggestions.get(i).getUser_username() + "|" + SuggestionAdapter.mSuggestions.get(i).getUser_unique_id();
						mention_userid.add(var);
					}
				}
			}

			String user_men="";
			if (mention_userid != null) {
				// Joins the pairs with commas, e.g. "@bob|u7,@ann|u3", or "" when nothing matched.
				user_men = TextUtils.join(",", mention_userid);

			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("profile_id", AppUtility.getuserid(commentsactivity.this));
			params.put("news_unique_id", newsid);
			params.put("comment", comentsEdit.getText().toString());
			params.put("comment_parent", "");
			params.put("comment_mentions", user_men);
			Endpoints.urlactionname = "postcomment";

			getcomments(params);
			Log.e("params", params.toString());

			// Clearing right away is fine because params already holds the text.
			comentsEdit.setText("");
		}
	}

	private void getcomments(HashMap<String, String> params) {
		new TaskGetComments(this, params).execute();
	}
	@Override
	public void onGetCommnets(ArrayList<Comments> comments) {
		comments_size = comments.size();
		Log.d("comments sixe",comments.toString());
		AppUtility.dismissdialog();
		commentList = comments;
		commentsAdapter  = new CommentsAdapter(this, commentList);
	list.setAdapter(commentsAdapter);
		commentsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("newid", newsid);
		outState.putString("newstitle", postitle);
		outState.putString("authorimage", authorimage);
		outState.putString("authorusername", authorusername);
	}

	@Override
	public void onBackPressed() {
		hideKeyboard(this);

		Intent i = new Intent();
		i.putExtra("comment_size", comments_size + "");
		setResult(29, i);
		finish();
	}
	/**
	 * Uses the focused view's window token; with nothing focused it falls back to a new view so
	 * the call still has a view to ask.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		switch (resultCode) {
			case DownloadService.STATUS_FINISHED:
				if (resultData.getString("requestcode").equalsIgnoreCase("12")) {
					suggestions = resultData.getParcelableArrayList("mentionlist");

					comentsEdit.setThreshold(1);
					names = new ArrayList<String>();
					mentionadapter = new SuggestionAdapter(getApplicationContext(), 0,
							suggestions);

					comentsEdit.setAdapter(mentionadapter);
					comentsEdit.setThreshold(1);
					comentsEdit.setTokenizer(new SpaceTokenizer());
				}
				break;
			default:
				break;
		}
	}
}
