package com.renvinor.eatmynews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Question composer: the story composer's screen and flow, posted as type 3.
 */
public class PostQA extends PostnewsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        posttype = "3";
        posttitle.setHint("Your question");
        return view;
    }
}
