/*
 * Shows the fragment_follower layout as a plain activity; onCreate only inflates it and adds no
 * listeners or other behavior.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ShowcardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_follower);

    }
}
