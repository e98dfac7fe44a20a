/*
 * Fills each reply row with the replier's name, picture, text and heart state, reusing the comment
 * row layout with its reply button hidden. The reply text is rebuilt word by word so that
 * @mentions become blue clickable spans, which ask the hosting replyactivity to open that profile.
 * Tapping the heart first flips the state and the count on screen and in the model. It then sets
 * the shared Endpoints action name and sends the change through TaskUpdatehearted, whose answer is
 * ignored.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Replies;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.renvinor.eatmynews.replyactivity;

import java.util.ArrayList;
import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Replies under a comment, in the comment row without its reply button: name, picture, text with
 * @mentions that open the mentioned profile, "<reply_at> - <n> Hearted" and a heart toggle.
 */
public class ReplyAdapter extends ArrayAdapter<Replies> implements UpdateheartListener {

    private final Activity context;
    private ArrayList<Replies> replies;

    public ReplyAdapter(Activity context, ArrayList<Replies> replies) {
        super(context, R.layout.comments_row, replies);
        this.context = context;
        this.replies = replies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no state from
        // another reply can carry over into this one.
        View v = context.getLayoutInflater().inflate(R.layout.comments_row, parent, false);
        final CircleImageView profileimage = (CircleImageView) v.findViewById(R.id.profile_pic);
        final ImageView like = (ImageView) v.findViewById(R.id.like);
        TextView replytext = (TextView) v.findViewById(R.id.comment_details);
        final TextView details = (TextView) v.findViewById(R.id.details);
        v.findViewById(R.id.reply).setVisibility(View.GONE);
        final Replies currentreply = replies.get(position);

        ((TextView) v.findViewById(R.id.name)).setText(currentreply.getCommented_user_name());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Splitting on single spaces yields empty strings wherever spaces are doubled, and the
        // length check drops them.
        for (final String item : currentreply.getComment_content().split(" ")) {
            if (item.length() > 0) {
                if (item.charAt(0) == '@') {
                    SpannableString str1 = new SpannableString(item);
                    // The span covers the whole token, punctuation included, so
                    // getprofilefrommention receives a token such as "@ann," exactly as typed. The
                    // cast means a mention tap only works when the adapter's activity is a
                    // replyactivity.
                    str1.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ((replyactivity) context).getprofilefrommention(item);
                        }
                    }, 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
                    sb.append(str1);
                    sb.append(" ");
                } else {
                    sb.append(" ");
                    sb.append(item);
                }
            }
        }
        replytext.setText(sb, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        replytext.setMovementMethod(LinkMovementMethod.getInstance());

        // "NA" marks a reply with no picture; the image view then keeps its layout default.
        if (currentreply.getCommented_user_profile_pic() != null
                && !currentreply.getCommented_user_profile_pic().equals("NA")) {
            VolleySingleton.getInstance().getImageLoader().get(currentreply.getCommented_user_profile_pic(),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley may call back at once with a null bitmap and later with the
                            // loaded one; both calls land here.
                            profileimage.setImageBitmap(response.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        }
        details.setText(currentreply.getComment_at() + " - " + currentreply.getLike_count() + " Hearted");
        // Only the string "1", in any case, counts as hearted; anything else, including null,
        // shows as unhearted.
        like.setSelected("1".equalsIgnoreCase(currentreply.getHearted()));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is read before it is flipped, so it decides both the
                // direction and the action. A hearted reply with count "5" becomes 4 and sends
                // unHeartComment. A count that is not a number throws here.
                int count = Integer.parseInt(currentreply.getLike_count()) + (like.isSelected() ? -1 : 1);
                // The action name goes into a static field shared across the app and is set before
                // the task starts.
                Endpoints.urlactionname = like.isSelected() ? "unHeartComment" : "HeartComment";
                currentreply.setLike_count(count + "");
                currentreply.setHearted(like.isSelected() ? "0" : "1");
                like.setSelected(!like.isSelected());
                // The row and the model change before the server answers, and onUpdatehearted
                // ignores the answer, so a failed request leaves the local count changed.
                details.setText(currentreply.getComment_at() + " - " + count + " Hearted");
                HashMap<String, String> params = new HashMap<>();
                params.put("profile_id", AppUtility.getuserid(context));
                params.put("news_comment_id", currentreply.getComment_unique_id());
                new TaskUpdatehearted(ReplyAdapter.this, params).execute();
            }
        });
        return v;
    }

    /**
     * Callback from TaskUpdatehearted; the response is not used.
     */
    @Override
    public void onUpdatehearted(String response) {
    }
}
