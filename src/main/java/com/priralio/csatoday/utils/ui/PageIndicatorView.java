/*
 * Binds an indicator View to one ViewPager at a time. setViewPager unhooks the previous pager,
 * registers itself as the new pager's page-change listener and stores the starting page. Page
 * selections from the pager, or setCurrentItem from code, update mCurrentPage and redraw. Pager
 * callbacks are then forwarded to the optional listener, and subclasses read mViewPager and
 * mCurrentPage when measuring and drawing.
 */
package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A View that follows the pages of a ViewPager (the PageIndicator part that CirclePageIndicator
 * and TitlePageIndicator share): it keeps the current page, redraws when it changes and passes
 * the pager's callbacks on to the listener set with setOnPageChangeListener.
 */
public abstract class PageIndicatorView extends View implements PageIndicator {

    /**
     * Null until setViewPager; the drawing subclasses treat null as zero pages.
     */
    protected ViewPager mViewPager;
    /**
     * Not range-checked here; the drawing subclasses clamp it into 0..count-1.
     */
    protected int mCurrentPage;
    private ViewPager.OnPageChangeListener mListener;

    protected PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Removing the listener from the old pager stops that pager from moving this indicator
        // after a rebind.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = initialPosition;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Layout as well as redraw, since the page count can change the measured width.
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Set here too, so the indicator moves even when no pager is bound.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
