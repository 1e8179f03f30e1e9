package com.priralio.csatoday.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 *
 * CustomAccordionControl has been implemented to have group of complete clickable
 * expandable list view.
 *
 */
public class CustomAccordionControl extends ExpandableListView {

    View.OnTouchListener mGestureListener;

    private GestureDetector gestureDetactor;

    public CustomAccordionControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        gestureDetactor = new GestureDetector(context,
                new YScrollDetector());

        // A length of 0 turns off the fading shadow at the top and bottom edges.
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercept only when the list wants it and the gesture is a vertical scroll.
        return super.onInterceptTouchEvent(event) & gestureDetactor
                .onTouchEvent(event);
    }

    /*
    *
    * YScrollDetector used to detemine about diretion of movement of the
    * control on the screen in x- axis or y- axis.( the y- axis is the normal
    * scrolling of the control.)
    *
    *
    */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent paramMotionEvent1,
                                MotionEvent paramMotionEvent2, float distanceX, float distanceY) {
            // Vertical wins only when it is strictly larger. A move of 5 px on both axes counts as
            // horizontal.
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
