/*
 * Plays a video whose path comes from the launching intent's "path" extra, using the library's
 * standard player. On back and on destroy it gives the player an empty path.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ServerVideoPlayer extends AppCompatActivity {
    JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes ExceptionHandler the default handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_server_video_player);
        MyApplication.getInstance().trackScreenView("Video Screen");

        String videopath = getIntent().getStringExtra("path");
        Log.e("string",videopath);
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer_standard);

        // The second argument is the title shown by the player; here it is a newline only.
        jcVideoPlayerStandard.setUp(videopath,
                "\n");
    }

    @Override
    public void onBackPressed() {
        // Runs before finish, and onDestroy then resets the player again with the same empty
        // values.
        jcVideoPlayerStandard.setUp("",
                "");

        finish();
    }

    @Override
    protected void onDestroy() {
        // However the screen closes, the player is given an empty path, which stops and releases it.
        jcVideoPlayerStandard.setUp("",
                "");
        super.onDestroy();
    }
}
