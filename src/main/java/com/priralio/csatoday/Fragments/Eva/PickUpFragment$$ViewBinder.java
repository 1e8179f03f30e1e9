/*
 * Connects PickUpFragment's fields to the views of its layout. bind creates an InnerUnbinder. Its
 * constructor looks up each of the fifteen view ids in source, checks the view's type and assigns
 * it to the matching fragment field. unbind later sets every one of those fields back to null. The
 * quoted field name passed with each lookup names the field when a view is missing or of the wrong
 * type.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class PickUpFragment$$ViewBinder<T extends PickUpFragment> implements ViewBinder<T> {
  /**
   * source is the view tree passed to ButterKnife.bind; PickUpFragment passes its inflated
   * rootView, so every id below must exist in that layout.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PickUpFragment> implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a layout lacking any of these ids fails here rather than
      // leaving a field null.
      target.pickupContainer = finder.findRequiredViewAsType(source, R.id.pickup_container, "field 'pickupContainer'", LinearLayout.class);
      target.pickup_date_container = finder.findRequiredViewAsType(source, R.id.pickup_date_container, "field 'pickup_date_container'", LinearLayout.class);
      target.quickNotes = finder.findRequiredViewAsType(source, R.id.et_quick_notes, "field 'quickNotes'", EditText.class);
      target.pickup_date = finder.findRequiredViewAsType(source, R.id.txt_pickup_date, "field 'pickup_date'", TextView.class);
      target.txt_pickup_date_label = finder.findRequiredViewAsType(source, R.id.txt_pickup_date_label, "field 'txt_pickup_date_label'", TextView.class);
      target.field_instruction = finder.findRequiredViewAsType(source, R.id.field_instruction, "field 'field_instruction'", RelativeLayout.class);
      target.txt_minimum_bid_header = finder.findRequiredViewAsType(source, R.id.txt_minimum_bid_header, "field 'txt_minimum_bid_header'", TextView.class);
      target.txt_floor_header = finder.findRequiredViewAsType(source, R.id.txt_floor_header, "field 'txt_floor_header'", TextView.class);
      target.et_floor_value = finder.findRequiredViewAsType(source, R.id.et_floor_value, "field 'et_floor_value'", EditText.class);
      target.minimum_bid_section = finder.findRequiredViewAsType(source, R.id.minimum_bid_section, "field 'minimum_bid_section'", RelativeLayout.class);
      target.txt_auto_value = finder.findRequiredViewAsType(source, R.id.txt_auto_value, "field 'txt_auto_value'", TextView.class);
      target.call_for_ba_text = finder.findRequiredViewAsType(source, R.id.call_for_ba_text, "field 'call_for_ba_text'", TextView.class);
      target.call_for_bid_switch_label = finder.findRequiredViewAsType(source, R.id.call_for_bid_switch_label, "field 'call_for_bid_switch_label'", TextView.class);
      target.call_for_bid_switch_value = finder.findRequiredViewAsType(source, R.id.call_for_bid_switch_value, "field 'call_for_bid_switch_value'", Switch.class);
      target.submitButton = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pickupContainer = null;
      target.pickup_date_container = null;
      target.quickNotes = null;
      target.pickup_date = null;
      target.txt_pickup_date_label = null;
      target.field_instruction = null;
      target.txt_minimum_bid_header = null;
      target.txt_floor_header = null;
      target.et_floor_value = null;
      target.minimum_bid_section = null;
      target.txt_auto_value = null;
      target.call_for_ba_text = null;
      target.call_for_bid_switch_label = null;
      target.call_for_bid_switch_value = null;
      target.submitButton = null;

      // Dropping the reference also releases the fragment from this unbinder.
      this.target = null;
    }
  }
}
