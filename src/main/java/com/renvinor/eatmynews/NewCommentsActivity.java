/*
 * Shows the comments for one news post and lets the user post a reply. The post id, title and
 * author come from the launching intent or, after recreation, from the state written in
 * onSaveInstanceState. Sending a reply starts TaskGetComments under the postcomment action, and
 * its result arrives in onGetCommnets. That method replaces the list's adapter and records the
 * comment count. Pressing back hands that count to the caller in the result intent.
 */
package com.renvinor.eatmynews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.CommentsAdapter;
import com.renvinor.eatmynews.Callbacks.GetCommentsListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Comments;
import com.renvinor.eatmynews.Task.TaskGetComments;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCommentsActivity extends Activity implements GetCommentsListener {
    private RelativeLayout header, body, footer;
    private ImageView commentsClose;
    private TextView title;
    private Button reply;
    private View div;
    private RelativeLayout commentsTitleLayout, commentsFooterLayout;
    private ListView commentsList;
    private EditText message;
    String newsid;
    String postitle, authorimage, authorname;
    ListView list;
    CommentsAdapter commentsAdapter;
    private ArrayList<Comments> commentList;
    private EditText comentsEdit;
    private TextView newsTitle;
    private ImageView backbtn, sendarrow;

    int comments_size=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(NewCommentsActivity.this));

        setContentView(R.layout.newcomments_activity);
        MyApplication.getInstance().trackScreenView("Comments screen");

        // A fresh start reads the intent extras; a recreated screen reads the saved state. With no
        // extras only newsid is set, to null, and the title and author fields stay null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                newsid = null;
            } else {
                newsid = extras.getString("newid");
                postitle = extras.getString("newstitle");
                authorimage = extras.getString("authorimage");
                authorname = extras.getString("authorname");


            }
        } else {
            // onSaveInstanceState writes each value as a String under these keys.
            newsid = (String) savedInstanceState.getSerializable("newid");
            postitle = (String) savedInstanceState.getSerializable("newstitle");
            authorimage = (String) savedInstanceState.getSerializable("authorimage");
            authorname = (String) savedInstanceState.getSerializable("authorname");
        }
        // findViews must run after setContentView and before the lines below, which use title,
        // commentsClose, reply and message.
        findViews();

        title.setText(postitle);
        commentsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendcomment();
            }
        });


        // Prefills the reply with a mention of the author and moves the cursor to the end, so
        // typing continues after the space. For author Ann the text is "@Ann " and the cursor goes
        // to position 5.
        message.setText("@" + authorname + " ");
        int position = message.length();
        Editable etext = message.getText();
        Selection.setSelection(etext, position);

    }

    /**
     * Binds views by id. list is the comments ListView that onGetCommnets fills with a new
     * adapter.
     */
    private void findViews() {
        header = (RelativeLayout) findViewById(R.id.header);
        commentsClose = (ImageView) findViewById(R.id.comments_close);
        title = (TextView) findViewById(R.id.title);
        div = (View) findViewById(R.id.div);
        body = (RelativeLayout) findViewById(R.id.body);
        message = (EditText) findViewById(R.id.message);
        footer = (RelativeLayout) findViewById(R.id.footer);
        reply = (Button) findViewById(R.id.reply);
        list = (ListView) findViewById(R.id.comments_list);
    }

    private void sendcomment() {
        // An empty box sends nothing. Any other text is sent as the comment, including the
        // untouched prefilled mention.
        if (message.getText().toString().length() > 0) {
            // The dialog opened here is dismissed in onGetCommnets when the task delivers its
            // result.
            AppUtility.showdialog(NewCommentsActivity.this);
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("profile_id", AppUtility.getuserid(this));
            params.put("news_unique_id", newsid);
            params.put("comment", message.getText().toString());
            params.put("comment_parent", "");
            // The action name goes into the shared static Endpoints.urlactionname before the task
            // starts.
            Endpoints.urlactionname = "postcomment";

            Log.e("comments_params", params.toString());

            getcomments(params);
            // The box is cleared as soon as the request starts, without waiting for its result,
            // and the author mention is not put back.
            message.setText("");
        }

    }

    private void getcomments(HashMap<String, String> data) {
        new TaskGetComments(this, data).execute();

    }

    /**
     * The list must be non-null, since its size is read first. The count is kept for
     * onBackPressed, and a new CommentsAdapter replaces the previous one, so the list shows the
     * latest returned comments.
     */
    @Override
    public void onGetCommnets(ArrayList<Comments> comments) {

        Log.d("comments sixe", "" + comments.size());
        comments_size=comments.size();

        Log.d("comments sixe", "" + comments.toString());

        AppUtility.dismissdialog();
        commentList = comments;
        // assigning values to the adapter

        commentsAdapter = new CommentsAdapter(this, commentList);

        list.setAdapter(commentsAdapter);
        commentsAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newid", newsid);
        outState.putString("newstitle", postitle);
        outState.putString("authorimage", authorimage);
        outState.putString("authorname", authorname);
    }

    /**
     * Hides the keyboard, then finishes with result code 29 and the comment count as a string
     * extra. For example, the extra is "4" after four comments were returned, and "0" if no reply
     * result arrived. super.onBackPressed is not called; finish closes the screen.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(NewCommentsActivity.this);

        Intent i = new Intent();
        i.putExtra("comment_size",""+comments_size);

        setResult(29, i);
        finish();

    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View stands in, so getWindowToken is never called
        // on null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
