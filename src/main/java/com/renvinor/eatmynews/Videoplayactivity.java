package com.renvinor.eatmynews;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

public class Videoplayactivity extends AppCompatActivity {
    VideoView newsvideo;
    ProgressDialog progDailog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayactivity);
        newsvideo = (VideoView)findViewById(R.id.myvideoview);
        String videopath = getIntent().getStringExtra("path");
        Log.e("string",videopath);
        MediaController mediacontroller = new MediaController(this);

        newsvideo.setMediaController(mediacontroller);
        newsvideo.setVideoPath(videopath);
        newsvideo.requestFocus();
        newsvideo.start();

        progDailog = ProgressDialog.show(Videoplayactivity.this, "Please wait ...", "Retrieving data ...", true);


        newsvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                progDailog.dismiss();

            }
        });
        newsvideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A path that cannot be played ends the wait; the player then shows its own error.
                progDailog.dismiss();
                return false;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {

        newsvideo.stopPlayback();
        super.onBackPressed();

    }
}
