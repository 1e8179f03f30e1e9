package com.priralio.onyard.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that shows footer views below its last row, each across the full width. The adapter
 * is wrapped so that the last row is padded with empty cells and each footer takes a row of its
 * own; footer and padding cells are disabled, so item clicks only reach the wrapped adapter's
 * items, whose positions and ids are unchanged.
 */
public class OnYardFooterGridView extends GridView {

    private final ArrayList<FrameLayout> mFooterContainers = new ArrayList<>();
    private FooterAdapter mFooterAdapter;

    public OnYardFooterGridView(Context context) {
        super(context);
    }

    public OnYardFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnYardFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View footer) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = OnYardFooterGridView.this.getMeasuredWidth()
                        - OnYardFooterGridView.this.getPaddingLeft()
                        - OnYardFooterGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        container.addView(footer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContainers.add(container);
        if (mFooterAdapter != null) {
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only after measuring; the padding cells depend on it.
        if (mFooterAdapter != null && mFooterAdapter.mNumColumns != columns()) {
            mFooterAdapter.mNumColumns = columns();
            mFooterAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        int mNumColumns = columns();

        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        private int mObserverCount;

        FooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (mObserverCount++ == 0) {
                mAdapter.registerDataSetObserver(mObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
        }

        private int paddedCount() {
            int count = mAdapter.getCount();
            return count + (mNumColumns - count % mNumColumns) % mNumColumns;
        }

        @Override
        public int getCount() {
            return paddedCount() + mFooterContainers.size() * mNumColumns;
        }

        @Override
        public Object getItem(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mAdapter.getCount() && mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getView(position, convertView, parent);
            }
            int footerPosition = position - paddedCount();
            if (footerPosition >= 0 && footerPosition % mNumColumns == 0) {
                FrameLayout container = mFooterContainers.get(footerPosition / mNumColumns);
                if (container.getParent() instanceof ViewGroup && container.getParent() != parent) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                return container;
            }
            // An empty cell filling the rest of a row, as tall as the cell before it: GridView starts
            // the next row at the row's last cell.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    ViewGroup row = (ViewGroup) getParent();
                    int before = row == null ? -1 : row.indexOfChild(this) - 1;
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                            before < 0 ? 0 : row.getChildAt(before).getMeasuredHeight());
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
