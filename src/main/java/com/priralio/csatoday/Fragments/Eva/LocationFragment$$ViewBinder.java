/*
 * Binds six view fields of a LocationFragment to views looked up by ID, and clears them again.
 * bind returns an InnerUnbinder whose constructor does every lookup at once. Each lookup is a
 * required one, so a missing view or one of the wrong class fails the whole bind. unbind nulls the
 * same six fields and then drops the target, so a second unbind throws.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class LocationFragment$$ViewBinder<T extends LocationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound fragment only until unbind runs. A null target means the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends LocationFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is the name the finder uses in its error if this view cannot
      // be bound.
      target.location_main_menu = finder.findRequiredViewAsType(source, R.id.location_main_menu, "field 'location_main_menu'", LinearLayout.class);
      target.location_selected_layout = finder.findRequiredViewAsType(source, R.id.location_selected_layout, "field 'location_selected_layout'", RelativeLayout.class);
      target.advance_charges_layout = finder.findRequiredViewAsType(source, R.id.advance_charges_layout, "field 'advance_charges_layout'", RelativeLayout.class);
      target.authorize_to_pay_main_layout = finder.findRequiredViewAsType(source, R.id.authorize_to_pay_main_layout, "field 'authorize_to_pay_main_layout'", LinearLayout.class);
      target.locationheader = finder.findRequiredViewAsType(source, R.id.location_header_value, "field 'locationheader'", TextView.class);
      target.salelocationicon = finder.findRequiredViewAsType(source, R.id.sale_location_icon, "field 'salelocationicon'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.location_main_menu = null;
      target.location_selected_layout = null;
      target.advance_charges_layout = null;
      target.authorize_to_pay_main_layout = null;
      target.locationheader = null;
      target.salelocationicon = null;

      this.target = null;
    }
  }
}
