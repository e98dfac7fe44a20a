/*
 * WebView that reports whether its content can still scroll in a given direction, either
 * horizontally or vertically. It also reports whether the view sits at the top while a positive
 * direction is given. Each check compares the current scroll offset with the scroll range minus
 * the visible extent.
 */
package com.renvinor.eatmynews.CustomControls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    float lastX=-1;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A negative direction asks about scrolling back, and any other value, zero included, asks
     * about scrolling forward. Example: a range of 1000 and an extent of 400 give a maximum offset
     * of 600, and forward returns true only while the offset is below 599. Content no larger than
     * the view gives 0 and returns false.
     */
    public boolean canScrollHor(float direction) {
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    /**
     * Applies the same rule as canScrollHor to the vertical offset and range.
     */
    public boolean canScrollVer(float direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    /**
     * This method checks if the current webview is scrolled to the top
     * and the given direction is positive
     * @param direction the scroll direction
     * @return boolean representing the condition
     */
    public boolean scrolledDownAfterReachingTop(float direction) {
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        final int offset = computeVerticalScrollOffset();
        return (offset == 0) && !(direction <= 0);
    }

}
