/*
 * Lets the user put a post together. Taps on the picker rows start activities for result,
 * onActivityResult writes each answer's label into its row and its id into one of the string
 * fields, and Next checks the title and picture before packing every field into a HashMap for
 * PostStoryActivity. The picture takes two round trips: the gallery's answer (11) starts
 * Crop_activity, and only its answer (12) sets imageurl to the uploaded address. Subclasses call
 * onCreateView first and then change posttype and hints, so the views must exist once it returns.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.HashMap;

/**
 * Story composer. The pickers answer this fragment by request code (1 category, 2 event,
 * 3 speaker, 7 news source, 11 picture, 12 crop and upload); Next hands the post's fields to
 * PostStoryActivity in the "map" extra.
 */
public class PostnewsFragment extends Fragment implements View.OnClickListener {
    View rootView;
    EditText posttitle, posttext;
    NetworkImageView postimage;
    TextView addimage, category, event, speaker, newssource;
    Button nextbtn;
    /**
     * Story by default; PostQA overwrites it with "3" after super.onCreateView, and it is read
     * only when Next builds the map.
     */
    String posttype = "1";
    /**
     * All start empty so Next can test them with isEmpty and still send a value for rows the user
     * never touched.
     */
    String imageurl = "", categoryid = "", eventid = "", speakerid = "", sourceid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_postnews, container, false);
        MyApplication.getInstance().trackScreenView("Post Story");
        posttitle = (EditText) rootView.findViewById(R.id.post_title);
        posttext = (EditText) rootView.findViewById(R.id.post_text);
        postimage = (NetworkImageView) rootView.findViewById(R.id.post_image);
        addimage = (TextView) rootView.findViewById(R.id.addimage);
        category = (TextView) rootView.findViewById(R.id.category);
        event = (TextView) rootView.findViewById(R.id.event);
        speaker = (TextView) rootView.findViewById(R.id.speaker);
        newssource = (TextView) rootView.findViewById(R.id.newssource);
        nextbtn = (Button) rootView.findViewById(R.id.nextbtn);
        addimage.setOnClickListener(this);
        category.setOnClickListener(this);
        event.setOnClickListener(this);
        speaker.setOnClickListener(this);
        newssource.setOnClickListener(this);
        nextbtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == addimage) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            startActivityForResult(i, 11);
        } else if (v == category) {
            startActivityForResult(new Intent(getActivity(), SearchCategory_single_choice.class), 1);
        } else if (v == event) {
            startActivityForResult(new Intent(getActivity(), ChooseHashTag.class), 2);
        } else if (v == speaker) {
            Intent i = new Intent(getActivity(), ChooseSpeaker.class);
            // The speaker picker gets the current event id, which is "" when no event was chosen
            // yet.
            i.putExtra("catid", eventid);
            startActivityForResult(i, 3);
        } else if (v == newssource) {
            startActivityForResult(new Intent(getActivity(), AddNewsSource.class), 7);
        } else if (v == nextbtn) {
            String title = posttitle.getText().toString().trim();
            if (title.isEmpty()) {
                Toast.makeText(getActivity(), "Please enter the title", Toast.LENGTH_SHORT).show();
                return;
            }
            // A post is an image card (post_mime_type 1), so it needs its uploaded picture.
            if (imageurl.isEmpty()) {
                Toast.makeText(getActivity(), "Please add a picture", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("profile_id", AppUtility.getuserid(getActivity()));
            map.put("post_title", title);
            map.put("post_excerpt", posttext.getText().toString().trim());
            // The same trimmed body text fills both excerpt and content.
            map.put("post_content", posttext.getText().toString().trim());
            // An event is a category of its own, so it replaces the chosen category.
            map.put("post_category_id", eventid.isEmpty() ? categoryid : eventid);
            // Empty unless a speaker was picked after the latest event choice, because choosing an
            // event resets it.
            map.put("event_speaker_id", speakerid);
            map.put("post_mime_type", "1");
            map.put("post_mime_url", imageurl);
            map.put("post_source_link_unique_id", sourceid);
            map.put("post_type", posttype);
            Intent i = new Intent(getActivity(), PostStoryActivity.class);
            i.putExtra("map", map);
            startActivity(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers (and Crop_activity's back) send no data.
        if (data == null) {
            return;
        }
        // The gallery's content Uri travels to the crop screen as a string; its answer comes back
        // under request code 12.
        if (requestCode == 11 && data.getData() != null) {
            Intent i = new Intent(getActivity(), Crop_activity.class);
            i.putExtra("imageUri", data.getData().toString());
            startActivityForResult(i, 12);
        } else if (requestCode == 12 && resultCode == 12) {
            imageurl = data.getStringExtra("image_is");
            postimage.setImageUrl(imageurl, VolleySingleton.getInstance().getImageLoader());
        } else if (requestCode == 1) {
            category.setText(data.getStringExtra("MESSAGE"));
            categoryid = orempty(data.getStringExtra("categoryid"));
        } else if (requestCode == 2) {
            event.setText(data.getStringExtra("MESSAGE"));
            // The event picker sends its id under upper-case "CATEGORYID", unlike the category
            // picker's "categoryid".
            eventid = orempty(data.getStringExtra("CATEGORYID"));
            speaker.setText("CHOOSE SPEAKER");
            speakerid = "";
            // A new event clears the old speaker, since the speaker list is asked for with the
            // event id; with no event the row is hidden.
            speaker.setVisibility(eventid.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (requestCode == 3) {
            speaker.setText(data.getStringExtra("SPEAKER"));
            // The speaker's id arrives under the "categoryid" key.
            speakerid = orempty(data.getStringExtra("categoryid"));
        } else if (requestCode == 7) {
            newssource.setText(data.getStringExtra("newssource"));
            sourceid = orempty(data.getStringExtra("sourceid"));
        }
    }

    /**
     * Turns an absent extra into "" so the isEmpty checks and the map never see null for these
     * ids.
     */
    private static String orempty(String value) {
        return value == null ? "" : value;
    }
}
