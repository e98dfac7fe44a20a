/*
 * Inflates the news detail layout and looks up its buttons, texts, images and layouts into fields;
 * nothing here fills in content or attaches listeners, so any display logic must bind these fields
 * after onCreate.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsShowActivity extends AppCompatActivity {
    Button btnRequest;
    TextView skipnext, newsTitle, newsDescription, newsFollowerDetails, newsQuote, categoryname, followtxt;
    ImageView thumbnail;
    ImageView like, comments, share;
    CircleImageView profileimg;
    RelativeLayout mainlayout, messagecontent, followlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, since each lookup searches the
        // inflated content view and returns null otherwise.
        setContentView(R.layout.fragment_news_details);

        // Each cast must match the widget type the layout declares for that id; a mismatch throws
        // ClassCastException while the screen is being created.
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        share = (ImageView) findViewById(R.id.share);
        like = (ImageView) findViewById(R.id.like);
        newsTitle = (TextView) findViewById(R.id.news_title);
        ImageView video = (ImageView) findViewById(R.id.video);

        messagecontent = (RelativeLayout) findViewById(R.id.messagecontent);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        categoryname = (TextView) findViewById(R.id.categoryname);
        newsDescription = (TextView) findViewById(R.id.news_description);
        profileimg = (CircleImageView) findViewById(R.id.profileimg);
        newsFollowerDetails = (TextView) findViewById(R.id.news_follower_details);
        // Field and id names differ here: followlayout holds followbtn and followtxt holds
        // followingtxt.
        followlayout = (RelativeLayout) findViewById(R.id.followbtn);
        followtxt = (TextView) findViewById(R.id.followingtxt);
        btnRequest = (Button) findViewById(R.id.btn_request);

        newsQuote = (TextView) findViewById(R.id.news_quote);
        comments = (ImageView) findViewById(R.id.comments);
    }

}
