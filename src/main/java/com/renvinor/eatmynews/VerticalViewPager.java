package com.renvinor.eatmynews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

/**
 * ViewPager that pages vertically: touch events reach ViewPager with X and Y swapped, and every
 * page transformer runs after the pages are moved from the X axis onto the Y axis.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
                // The given transformer's Y translation is relative to the page's vertical place.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getTranslationY() + page.getHeight() * position);
            }
        }, pageLayerType);
    }

    /**
     * ViewPager's own setCurrentItemInternal is package-private; velocity sets the speed of the
     * smooth scroll.
     */
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        try {
            Method method = ViewPager.class.getDeclaredMethod("setCurrentItemInternal",
                    int.class, boolean.class, boolean.class, int.class);
            method.setAccessible(true);
            method.invoke(this, item, smoothScroll, always, velocity);
        } catch (Exception e) {
            setCurrentItem(item, smoothScroll);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
