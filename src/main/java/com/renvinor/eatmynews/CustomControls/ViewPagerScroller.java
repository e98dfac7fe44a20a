/*
 * Scroller that starts every scroll with its own duration, MDURATION, which is 0, whatever the
 * caller requests. Both startScroll overloads route to the five-argument base call with that
 * value.
 */
package com.renvinor.eatmynews.CustomControls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    private int MDURATION = 0;

    public ViewPagerScroller(Context context) {
        super(context);
    }
    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator,
                             boolean Flywheel) {
        super(context, interpolator, Flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int DX, int dy, int DURATION) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, DX, dy, MDURATION);
    }

    /**
     * The four-argument form would otherwise fall back to the base class's default duration, so it
     * is overridden too to keep the fixed value.
     */
    @Override
    public void startScroll(int startX, int startY, int DX, int dy) {
        super.startScroll(startX, startY, DX, dy, MDURATION);
    }

}
