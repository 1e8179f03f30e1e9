package com.priralio.csatoday.utils.ui.swipeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * A ListView whose rows can be swiped sideways to uncover a back view. Each row view is a
 * ViewGroup (e.g. a FrameLayout) whose last child is the front view, drawn over the other
 * children, which form the back view. A swipe moves the front view; on release the row opens
 * (front moved by the open distance) if it was dragged past half of that distance, else it
 * closes. The adapter calls recycle(row, position) in getView, and the owner of a replaced scroll
 * listener forwards its calls to getScrollListener().
 */
public class SwipeListView extends ListView {

    private static final int SWIPE_MODE_NONE = 0;
    private static final int SWIPE_MODE_BOTH = 1;
    private static final int SWIPE_MODE_RIGHT = 2;
    private static final int SWIPE_MODE_LEFT = 3;

    private BaseSwipeListViewListener mListener;
    private int mSwipeMode = SWIPE_MODE_BOTH;
    private int mOffsetLeft;
    private final int mTouchSlop;

    /** Opened rows: adapter position to the front view's translation. */
    private final Map<Integer, Float> mOpened = new HashMap<>();

    private boolean mListScrolling;
    private boolean mSwiping;
    private View mDownFront;
    private int mDownPosition;
    private float mDownX;
    private float mDownY;
    private float mDownTranslation;

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scrolling closes the opened rows and blocks swipes until it stops.
            mListScrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            if (mListScrolling) {
                closeOpenedItems();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(mScrollListener);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        mListener = listener;
    }

    /** 0: no swipe, 1: both ways, 2: to the right only, 3: to the left only. */
    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    /** Pixels the front view moves when a row opens (0: the row's whole width). */
    public void setOffsetLeft(int offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    /** Whether the row at this adapter position is checked in the list's choice mode. */
    public boolean isChecked(int position) {
        return isItemChecked(position + getHeaderViewsCount());
    }

    /** Sets a (new or reused) row view to the open state of its adapter position. */
    public void recycle(View convertView, int position) {
        View front = getFrontView(convertView);
        if (front == null) {
            return;
        }
        Float translation = mOpened.get(position);
        front.setTranslationX(translation == null ? 0f : translation);
        front.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int listPosition = getPositionForView(v);
                if (listPosition == INVALID_POSITION) {
                    return;
                }
                int adapterPosition = listPosition - getHeaderViewsCount();
                if (mOpened.containsKey(adapterPosition)) {
                    // A tap on an opened row closes it.
                    mOpened.remove(adapterPosition);
                    v.setTranslationX(0f);
                } else if (mListener != null) {
                    mListener.onClickFrontView(listPosition);
                }
            }
        });
    }

    /** Closes every opened row. */
    public void closeOpenedItems() {
        for (Integer position : mOpened.keySet()) {
            View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
            View front = getFrontView(row);
            if (front != null) {
                front.setTranslationX(0f);
            }
        }
        mOpened.clear();
    }

    /**
     * Dismisses the row at this adapter position: the listener's onDismiss removes it from the
     * data. Open states of the rows below move up by one.
     */
    public void dismiss(int position) {
        Map<Integer, Float> shifted = new HashMap<>();
        for (Map.Entry<Integer, Float> entry : mOpened.entrySet()) {
            int p = entry.getKey();
            if (p != position) {
                shifted.put(p > position ? p - 1 : p, entry.getValue());
            }
        }
        mOpened.clear();
        mOpened.putAll(shifted);
        if (mListener != null) {
            mListener.onDismiss(new int[]{position});
        }
    }

    private View getFrontView(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return null;
    }

    private void startTouch(MotionEvent event) {
        mSwiping = false;
        mDownFront = null;
        mDownX = event.getX();
        mDownY = event.getY();
        if (mSwipeMode == SWIPE_MODE_NONE || mListScrolling) {
            return;
        }
        int listPosition = pointToPosition((int) mDownX, (int) mDownY);
        int adapterPosition = listPosition - getHeaderViewsCount();
        if (listPosition == INVALID_POSITION || adapterPosition < 0
                || getAdapter() == null || listPosition >= getCount() - getFooterViewsCount()) {
            return;
        }
        mDownFront = getFrontView(getChildAt(listPosition - getFirstVisiblePosition()));
        mDownPosition = adapterPosition;
        mDownTranslation = mDownFront == null ? 0f : mDownFront.getTranslationX();
    }

    private float clampTranslation(float translation) {
        float distance = mOffsetLeft > 0 ? mOffsetLeft : ((View) mDownFront.getParent()).getWidth();
        float min = mSwipeMode == SWIPE_MODE_RIGHT ? 0f : -distance;
        float max = mSwipeMode == SWIPE_MODE_LEFT ? 0f : distance;
        return Math.max(min, Math.min(max, translation));
    }

    /** Starts a swipe once the move is sideways, past the touch slop, and can move the front. */
    private boolean checkSwipeStart(MotionEvent event) {
        if (mSwiping || mDownFront == null || mListScrolling) {
            return mSwiping;
        }
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                && clampTranslation(mDownTranslation + dx) != mDownTranslation) {
            mSwiping = true;
            mDownX = event.getX();
            requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (action == MotionEvent.ACTION_MOVE && checkSwipeStart(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (action == MotionEvent.ACTION_MOVE && !mSwiping && checkSwipeStart(event)) {
            // The list stops its own handling of this gesture (press state, scroll).
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mDownFront.setTranslationX(clampTranslation(mDownTranslation + event.getX() - mDownX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float translation = mDownFront.getTranslationX();
            float full = clampTranslation(translation < 0 ? -Float.MAX_VALUE : Float.MAX_VALUE);
            if (translation != 0f && Math.abs(translation) > Math.abs(full) / 2) {
                mDownFront.setTranslationX(full);
                mOpened.put(mDownPosition, full);
            } else {
                mDownFront.setTranslationX(0f);
                mOpened.remove(mDownPosition);
            }
            mSwiping = false;
            mDownFront = null;
        }
        return true;
    }
}
