/*
 * Stand-in for JCVideoPlayer's standard player (the served 4.x builds take
 * setUp(String,int,Object...)): plays the url in a VideoView with media controls, the first title
 * above it; an empty url stops playback.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends FrameLayout {

    private final VideoView videoView;
    private final TextView title;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setUp(String url, Object... titles) {
        title.setText(titles.length > 0 ? String.valueOf(titles[0]) : "");
        if (TextUtils.isEmpty(url)) {
            videoView.stopPlayback();
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();
    }
}
