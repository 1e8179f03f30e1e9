package com.priralio.onyard.event;

/**
 * Posted by the thumbnail grid when it scrolls.
 */
public class ThumbnailGridScrolledEvent {

    public enum ScrollDirection { UP }

    private final ScrollDirection mScrollDirection;

    public ThumbnailGridScrolledEvent(ScrollDirection scrollDirection) {
        mScrollDirection = scrollDirection;
    }

    public ScrollDirection getScrollDirection() {
        return mScrollDirection;
    }
}
