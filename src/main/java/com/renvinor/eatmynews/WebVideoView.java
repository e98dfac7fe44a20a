package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video page whose address comes in the "path" intent extra, in a WebView.
 */
public class WebVideoView extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_web_video_view);
        MyApplication.getInstance().trackScreenView("Video Screen");

        String videopath = getIntent().getStringExtra("path");
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside this view; the chrome client lets the page's player run.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(videopath);
    }

    @Override
    public void onBackPressed() {
        // The page is dropped so its video stops with the screen.
        webView.loadUrl("about:blank");
        finish();
    }
}
