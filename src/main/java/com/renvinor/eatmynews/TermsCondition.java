/*
 * Shows the terms layout under a toolbar titled "Terms and privacy" whose back arrow finishes the
 * screen. Terms_condition_Activity inherits this screen unchanged.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Terms and privacy screen opened from SettingsActivity and Shareus: the terms text under a
 * toolbar with back.
 */
public class TermsCondition extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the default handler for every thread's uncaught exceptions,
        // each time the screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_terms_condition);
        MyApplication.getInstance().trackScreenView("Terms Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Terms and privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
