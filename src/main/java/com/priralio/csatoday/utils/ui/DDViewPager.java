package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages of zoomable PhotoViews. A pinch inside a page can leave the pager's drag
 * tracking on a pointer that is already gone, and ViewPager then throws
 * IllegalArgumentException ("pointerIndex out of range"); such an event is dropped instead.
 */
public class DDViewPager extends ViewPager {

    public DDViewPager(Context context) {
        super(context);
    }

    public DDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
