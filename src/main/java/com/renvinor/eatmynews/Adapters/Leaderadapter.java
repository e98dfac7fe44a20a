/*
 * Shows a leaderrow layout for each string in the list, with no data bound to the rows.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renvinor.eatmynews.R;

import java.util.ArrayList;

public class Leaderadapter extends ArrayAdapter<String> {

    private final Activity context;
    private ArrayList<String> optionslist;
    int mSelectedItem;

    public Leaderadapter(Activity context, ArrayList<String> optionslist) {
        // The list passed to super sets only how many rows appear.
        super(context, R.layout.leaderrow, optionslist);

        this.context = context;
        this.optionslist = optionslist;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Each call inflates a new leaderrow and returns it unchanged, so every row looks the
        // same.
        View rowView = context.getLayoutInflater().inflate(R.layout.leaderrow, null, true);

        return rowView;
    }
}
