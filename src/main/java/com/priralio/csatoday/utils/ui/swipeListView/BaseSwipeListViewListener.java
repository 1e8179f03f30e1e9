package com.priralio.csatoday.utils.ui.swipeListView;

/**
 * Callbacks of SwipeListView. Override the ones needed; the others do nothing.
 */
public class BaseSwipeListViewListener {

    /**
     * A row's front view was tapped while the row was closed. position is the row's position in
     * the list, header views included.
     */
    public void onClickFrontView(int position) {
    }

    /**
     * Rows were dismissed through SwipeListView.dismiss. Positions are adapter positions, highest
     * first, so the caller can remove them from its data in this order.
     */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
