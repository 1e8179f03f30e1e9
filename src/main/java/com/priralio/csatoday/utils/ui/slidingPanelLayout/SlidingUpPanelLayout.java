/*
 * Places the panel from one number, mSlideOffset, plus the state: getPanelTop puts the header just
 * above the bottom padding and raises it by offset times the slide range, while HIDDEN pins it at
 * the bottom. The public expand, collapse, hide and show calls and the drag's release all go
 * through moveTo, which stores the state, sets the offset and reports the new state. A drag
 * changes the offset directly through setSlideOffset. Measuring has to run before layout or touch
 * handling, because header height and slide range come from measured sizes.
 */
package com.priralio.csatoday.utils.ui.slidingPanelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main view (first child) and a panel (second child) that slides up
 * over it from the bottom edge. Collapsed, only the panel's header (its first child, or the whole
 * panel if it has none) shows below the main view; expanded, the whole panel shows; hidden, the
 * panel is below the edge and the main view takes the full height. The header can be dragged;
 * on release the panel settles at the nearest of collapsed, anchor point and expanded.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Told of the panel's moves and of each state it settles in. */
    public interface PanelSlideListener {
        /** slideOffset runs from 0 (collapsed) to 1 (expanded). */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private enum State { COLLAPSED, ANCHORED, EXPANDED, HIDDEN }

    private State mState = State.COLLAPSED;
    /**
     * Fraction from 0 (collapsed) to 1 (expanded); during a drag it changes while mState keeps its
     * old value until settle.
     */
    private float mSlideOffset;
    /**
     * A value of 1 means no anchor, because settle only offers the anchor when this is below 1.
     */
    private float mAnchorPoint = 1f;
    private int mParallaxOffset;
    private PanelSlideListener mListener;

    private final int mTouchSlop;
    /**
     * Per-gesture drag state, recorded on ACTION_DOWN: mDragCandidate when the down fell on the
     * header, and mDragging once the finger has moved past the touch slop. The down position and
     * offset are what drag offsets are measured from.
     */
    private boolean mDragCandidate;
    private boolean mDragging;
    private float mDownY;
    private float mDownOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    /** Offset (0 to 1) where a released drag may stop between collapsed and expanded. */
    public void setAnchorPoint(float anchorPoint) {
        mAnchorPoint = anchorPoint;
    }

    /** Pixels the main view moves up when the panel is fully expanded. */
    public void setParalaxOffset(int offset) {
        mParallaxOffset = offset;
        requestLayout();
    }

    public boolean isPanelExpanded() {
        return mState == State.EXPANDED;
    }

    public void expandPanel() {
        moveTo(State.EXPANDED, 1f);
    }

    public void collapsePanel() {
        moveTo(State.COLLAPSED, 0f);
    }

    public void hidePanel() {
        moveTo(State.HIDDEN, 0f);
    }

    public void showPanel() {
        if (mState == State.HIDDEN) {
            moveTo(State.COLLAPSED, 0f);
        }
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private void moveTo(State state, float offset) {
        // Skipping an unchanged state and offset avoids repeating the state callback, e.g.
        // collapsePanel on an already collapsed panel.
        if (mState == state && mSlideOffset == offset) {
            return;
        }
        mState = state;
        setSlideOffset(offset);
        if (mListener == null) {
            return;
        }
        View panel = getPanel();
        switch (state) {
            case COLLAPSED:
                mListener.onPanelCollapsed(panel);
                break;
            case ANCHORED:
                mListener.onPanelAnchored(panel);
                break;
            case EXPANDED:
                mListener.onPanelExpanded(panel);
                break;
            case HIDDEN:
                mListener.onPanelHidden(panel);
                break;
        }
    }

    private void setSlideOffset(float offset) {
        // Only a real change reports onPanelSlide. Layout is still requested every time, because a
        // state change alone (HIDDEN versus COLLAPSED, both at 0) moves the panel and resizes the
        // main view.
        boolean moved = mSlideOffset != offset;
        mSlideOffset = offset;
        requestLayout();
        if (moved && mListener != null) {
            mListener.onPanelSlide(getPanel(), offset);
        }
    }

    private int getHeaderHeight() {
        View panel = getPanel();
        // Uses measured heights, so it is valid only after the panel has been measured.
        if (panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0) {
            return ((ViewGroup) panel).getChildAt(0).getMeasuredHeight();
        }
        return panel.getMeasuredHeight();
    }

    private int getSlideRange() {
        // Distance the panel top travels between collapsed and expanded, e.g. a 600 px panel with
        // an 80 px header gives 520; never negative.
        return Math.max(0, getPanel().getMeasuredHeight() - getHeaderHeight());
    }

    private int getPanelTop() {
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mState == State.HIDDEN) {
            return bottom;
        }
        // Example: bottom at 1000, header 80, range 520 and offset 0.5 give 1000 - 80 - 260 = 660.
        return (int) (bottom - getHeaderHeight() - mSlideOffset * getSlideRange());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Touches on the panel stay on it and do not reach the main view beneath.
        getPanel().setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        View panel = getPanel();
        LayoutParams lp = panel.getLayoutParams();
        // MATCH_PARENT fills the inner height, WRAP_CONTENT may use up to it, and a fixed height
        // is capped at it.
        int panelHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
                : lp.height == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
        panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), panelHeightSpec);

        // The panel is measured first because this needs the header height; subtracting it keeps
        // the collapsed header from covering the main view's bottom.
        int mainHeight = innerHeight - (mState == State.HIDDEN ? 0 : getHeaderHeight());
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, mainHeight), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        View main = getChildAt(0);
        // Lifts the main view in step with the panel, e.g. a parallax offset of 200 at slide
        // offset 0.5 moves it up 100 px.
        int mainTop = getPaddingTop() - (int) (mParallaxOffset * mSlideOffset);
        main.layout(left, mainTop, left + main.getMeasuredWidth(), mainTop + main.getMeasuredHeight());
        View panel = getPanel();
        int panelTop = getPanelTop();
        panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
    }

    private boolean isInHeader(float y) {
        int top = getPanelTop();
        // A hidden panel has no header to grab.
        return mState != State.HIDDEN && y >= top && y < top + getHeaderHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragCandidate = isInHeader(event.getY());
                mDragging = false;
                mDownY = event.getY();
                mDownOffset = mSlideOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting only after the slop lets taps and small moves reach the panel's
                // children. Once this returns true, the children get a cancel and later events go
                // to onTouchEvent.
                if (mDragCandidate && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                // Up, cancel and extra-pointer events end any chance of starting a drag in this
                // gesture.
                mDragCandidate = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has already recorded the down event.
                return mDragCandidate;
            case MotionEvent.ACTION_MOVE:
                if (mDragCandidate && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && getSlideRange() > 0) {
                    // Moving up raises the offset, e.g. a down at y 900 with offset 0, now at y
                    // 640 with range 520, gives 0 + 260 / 520 = 0.5; the result is clamped to
                    // 0..1.
                    float offset = mDownOffset + (mDownY - event.getY()) / getSlideRange();
                    setSlideOffset(Math.max(0f, Math.min(1f, offset)));
                }
                // Keeps receiving the gesture only if it began on the header.
                return mDragCandidate;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Only a real drag settles; a tap on the header leaves the state as it was.
                    settle();
                }
                mDragging = false;
                mDragCandidate = false;
                return true;
        }
        return false;
    }

    /** Stops a drag at the nearest of collapsed, anchor point and expanded. */
    private void settle() {
        float toCollapsed = mSlideOffset;
        float toExpanded = 1f - mSlideOffset;
        // Ties go to collapsed, then expanded. Example: offset 0.6 with anchor 0.5 gives distances
        // 0.6, 0.4 and 0.1, so the panel anchors at 0.5.
        float toAnchor = mAnchorPoint < 1f ? Math.abs(mAnchorPoint - mSlideOffset) : Float.MAX_VALUE;
        if (toCollapsed <= toExpanded && toCollapsed <= toAnchor) {
            moveTo(State.COLLAPSED, 0f);
        } else if (toExpanded <= toAnchor) {
            moveTo(State.EXPANDED, 1f);
        } else {
            moveTo(State.ANCHORED, mAnchorPoint);
        }
    }
}
