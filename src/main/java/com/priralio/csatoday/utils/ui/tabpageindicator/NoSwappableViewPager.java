package com.priralio.csatoday.utils.ui.tabpageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swipe paging can be switched off. While it is off, swipes are ignored (and
 * TitlePageIndicator ignores taps on titles); setCurrentItem from code still moves the pager.
 */
public class NoSwappableViewPager extends ViewPager {

    boolean pagingEnabled = true;

    public NoSwappableViewPager(Context context) {
        super(context);
    }

    public NoSwappableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
