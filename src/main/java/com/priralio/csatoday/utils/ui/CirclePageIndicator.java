package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per page of the bound ViewPager, in a centred row; the current page's circle
 * is filled with the highlight colour, the others with the page colour and a thin outline.
 */
public class CirclePageIndicator extends PageIndicatorView {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(0xFFCCCCCC);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(Math.max(1, density));
        mStrokePaint.setColor(0xFF888888);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFF1B75BB);
    }

    /** Colour of the circles of the pages that are not current. */
    public void setPageColor(int pageColor) {
        mPagePaint.setColor(pageColor);
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Circles are 2r wide with a gap of r between them; the outline adds to each side.
        float stroke = mStrokePaint.getStrokeWidth();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius + 2 * stroke + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 * stroke + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        float rowWidth = count * 2 * mRadius + (count - 1) * mRadius;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = getPaddingLeft() + (innerWidth - rowWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = Math.min(Math.max(mCurrentPage, 0), count - 1);
        for (int i = 0; i < count; i++) {
            float cx = firstX + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == current ? mFillPaint : mPagePaint);
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        }
    }
}
