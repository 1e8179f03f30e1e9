package com.priralio.csatoday.utils.ui.touchgallery;

import android.content.Context;
import android.util.AttributeSet;

import com.priralio.csatoday.utils.ui.DDViewPager;

/**
 * ViewPager for full-screen images (pages from UrlPagerAdapter). A zoomed PhotoView keeps the
 * drag until its image reaches an edge, then the pager takes it over; DDViewPager drops the
 * events of a pinch that ViewPager cannot follow.
 */
public class GalleryViewPager extends DDViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
