/*
 * The segments are re-styled each time a child is added or removed, so the rounded corners follow
 * whichever children are first and last right now. All drawables and colours are built in code
 * from SEGMENT_COLOR.
 */
package com.priralio.csatoday.segmented;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup shown as a row of joined segments: each RadioButton child loses its radio circle
 * and gets a segment background (outlined when unchecked, filled when checked). The first and
 * last segments get the rounded outer corners.
 */
public class SegmentedRadioGroup extends RadioGroup {

    /**
     * An opaque ARGB colour, used for the stroke, the checked fill and the unchecked text.
     */
    private static final int SEGMENT_COLOR = 0xFF1B75BB;
    private static final int CHECKED_TEXT_COLOR = 0xFFFFFFFF;

    public SegmentedRadioGroup(Context context) {
        this(context, null);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The segments sit in a row, which the left and right rounding in segment relies on.
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Every child is restyled, because the previous last child must lose its right corners.
        // With two buttons, index 1 is last; adding a third makes it square.
        styleSegments();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        styleSegments();
    }

    private void styleSegments() {
        int count = getChildCount();
        // The count includes children that are not RadioButtons, so such a child at either end
        // takes the rounded position.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            // Without the radio circle, the centred text fills the segment.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(i, count, true));
            // The empty state set matches every state and the first match wins, so it must follow
            // the checked entry, as in the text colours below.
            background.addState(new int[0], segment(i, count, false));
            button.setBackground(background);
            button.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
                    new int[]{CHECKED_TEXT_COLOR, SEGMENT_COLOR}));
        }
    }

    private GradientDrawable segment(int index, int count, boolean checked) {
        float density = getResources().getDisplayMetrics().density;
        float r = 5 * density;
        // At density 2, r is 10 px; a lone child (count 1) gets both sides rounded.
        float left = index == 0 ? r : 0;
        float right = index == count - 1 ? r : 0;
        GradientDrawable shape = new GradientDrawable();
        // Order: top-left, top-right, bottom-right, bottom-left (x and y radius each).
        shape.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
        // The stroke is at least 1 px: density 0.75 truncates to 0 and is raised to 1.
        shape.setStroke(Math.max(1, (int) density), SEGMENT_COLOR);
        // When unchecked, the fill is transparent, so only the outline shows.
        shape.setColor(checked ? SEGMENT_COLOR : 0x00000000);
        return shape;
    }
}
