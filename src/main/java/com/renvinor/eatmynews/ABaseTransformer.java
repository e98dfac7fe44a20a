package com.renvinor.eatmynews;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer base: each call resets the page (onPreTransform), applies the subclass's
 * onTransform, then onPostTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
        onPostTransform(page, position);
    }

    /**
     * True lets pages move with the paging; false holds each page in place for onTransform.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * True makes pages that are fully off screen transparent.
     */
    protected boolean hideOffscreenPages() {
        return true;
    }

    protected void onPreTransform(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        if (hideOffscreenPages()) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        } else {
            page.setAlpha(1f);
        }
    }

    protected void onPostTransform(View page, float position) {
    }
}
