/*
 * Lays out and draws all page titles on each onDraw. It measures every entry, centres the current
 * one and places the rest outward with a fixed gap, then draws the icons, the titles and an
 * underline under the current entry. The entry bounds found there are kept in mLefts and mRights.
 * onTouchEvent uses those bounds to map a tap to a page and select it through setCurrentItem, so
 * taps hit where the titles were last drawn.
 */
package com.priralio.csatoday.utils.ui.tabpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priralio.csatoday.utils.ui.PageIndicatorView;

/**
 * Shows the titles of the bound ViewPager's pages in a row, the current title centred, bold,
 * coloured and underlined, its neighbours beside it (titles that do not fit are cut at the
 * edges). When the adapter is an IconPagerAdapter, a page's icon (id > 0) is drawn before its
 * title. Tapping a title selects its page, unless the pager is a NoSwappableViewPager with
 * paging switched off.
 */
public class TitlePageIndicator extends PageIndicatorView {

    private static final int SELECTED_COLOR = 0xFF1B75BB;
    private static final int TEXT_COLOR = 0xFF555555;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space between entries; a quarter of it separates an icon from its title, and half of it
     * widens each title's tap area.
     */
    private final float mGap;
    private final float mLineHeight;

    /**
     * Entry bounds from the last onDraw; empty before the first draw, so taps then select nothing.
     */
    private float[] mLefts = new float[0];
    private float[] mRights = new float[0];

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGap = 24 * density;
        mLineHeight = 3 * density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mLinePaint.setColor(SELECTED_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Text, a margin of a third of the gap above and below it, then the underline.
        int height = (int) (getPaddingTop() + getPaddingBottom() + (metrics.descent - metrics.ascent)
                + 2 * mGap / 3 + mLineHeight + 1);
        // Width takes the size the parent offers; only the height comes from the text.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private Drawable getIcon(PagerAdapter adapter, int position) {
        if (adapter instanceof IconPagerAdapter) {
            int resId = ((IconPagerAdapter) adapter).getIconResId(position);
            if (resId > 0) {
                return ContextCompat.getDrawable(getContext(), resId);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // mCurrentPage is not checked against the count, so it is clamped here for drawing only.
        int current = Math.min(Math.max(mCurrentPage, 0), count - 1);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // Icons are squares as tall as the text.
        float iconSize = textHeight;

        // Width of each entry (icon, space, title), measured in the style it is drawn with.
        String[] titles = new String[count];
        Drawable[] icons = new Drawable[count];
        float[] widths = new float[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
            icons[i] = getIcon(adapter, i);
            // The current title is measured in bold because it is drawn bold, and bold text is
            // wider.
            mTextPaint.setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            widths[i] = mTextPaint.measureText(titles[i]) + (icons[i] != null ? iconSize + mGap / 4 : 0);
        }

        // The current entry is centred; the others follow on both sides with a fixed gap.
        mLefts = new float[count];
        mRights = new float[count];
        // Example: a width of 1080 and a 200 px current entry give left 440; a 150 px entry before
        // it, with a 72 px gap, starts at 440 - 72 - 150 = 218. Entries may fall past either edge.
        mLefts[current] = (getWidth() - widths[current]) / 2f;
        for (int i = current - 1; i >= 0; i--) {
            mLefts[i] = mLefts[i + 1] - mGap - widths[i];
        }
        for (int i = current + 1; i < count; i++) {
            mLefts[i] = mLefts[i - 1] + widths[i - 1] + mGap;
        }

        // Centres the text in the padded height left above the underline.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mLineHeight - textHeight) / 2f;
        // Ascent is negative, so this baseline puts the text's top at top.
        float baseline = top - metrics.ascent;
        for (int i = 0; i < count; i++) {
            mRights[i] = mLefts[i] + widths[i];
            float x = mLefts[i];
            if (icons[i] != null) {
                icons[i].setBounds((int) x, (int) top, (int) (x + iconSize), (int) (top + iconSize));
                icons[i].draw(canvas);
                x += iconSize + mGap / 4;
            }
            // The typeface is set again because the measuring loop left it at the last entry's
            // style.
            mTextPaint.setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTextPaint.setColor(i == current ? SELECTED_COLOR : TEXT_COLOR);
            canvas.drawText(titles[i], x, baseline, mTextPaint);
        }
        float lineBottom = getHeight() - getPaddingBottom();
        // The underline spans the whole current entry, icon included, along the bottom padding
        // edge.
        canvas.drawRect(mLefts[current], lineBottom - mLineHeight, mRights[current], lineBottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Accepting the down is what lets the later up arrive here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean allowed = !(mViewPager instanceof NoSwappableViewPager)
                    || ((NoSwappableViewPager) mViewPager).pagingEnabled;
            float x = event.getX();
            for (int i = 0; i < mLefts.length && allowed; i++) {
                // Each tap area reaches half a gap beyond its entry, so neighbouring areas meet;
                // the first match wins.
                if (x >= mLefts[i] - mGap / 2 && x <= mRights[i] + mGap / 2) {
                    setCurrentItem(i);
                    break;
                }
            }
            // The up is consumed even when paging is off or no title was hit.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
