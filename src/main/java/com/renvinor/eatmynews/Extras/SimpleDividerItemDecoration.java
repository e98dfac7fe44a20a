package com.renvinor.eatmynews.Extras;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Thin line (the theme's list divider) between the rows of a vertical list.
 */
public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
