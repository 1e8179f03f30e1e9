package com.priralio.csatoday.utils.ui.touchgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for full-screen images (pages from UrlPagerAdapter). A zoomed PhotoView keeps the
 * drag until its image reaches an edge, then the pager takes it over; a pinch that leaves the
 * pager tracking a pointer that is gone makes ViewPager throw IllegalArgumentException, and such
 * an event is dropped instead.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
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
