/*
 * Connects each view field of the vehicle info screen to its view in a layout, and later drops
 * those links. bind hands the target activity, a Finder and the source to a new InnerUnbinder. Its
 * constructor looks up every view by resource ID and stores it in the matching activity field. The
 * returned Unbinder's unbind then sets all those fields to null. Every field assigned in the
 * constructor is cleared again in unbind, so the two lists must be kept in step whenever a view
 * field is added or removed.
 */
package com.priralio.csatoday.activities;

import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

/**
 * The type bound T lets this binder serve the activity or any subclass of it, because each
 * assignment only needs the fields declared on BAVehicleInfoActivity.
 */
public class BAVehicleInfoActivity$$ViewBinder<T extends BAVehicleInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the InnerUnbinder constructor, so when this returns every bound
    // field is set, or an exception has already been thrown.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only so that unbind can reach it; a null target means the bindings were
   * already released.
   */
  protected static class InnerUnbinder<T extends BAVehicleInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when no view has the ID or the view is not of the given
      // class, and the quoted text names the field in that error. The first failing lookup stops
      // binding, so the fields after it stay unset.
      target.lbl_stock_no = finder.findRequiredViewAsType(source, R.id.lbl_stock_no, "field 'lbl_stock_no'", TextView.class);
      target.txt_stock_id = finder.findRequiredViewAsType(source, R.id.txt_stock_id, "field 'txt_stock_id'", TextView.class);
      target.txt_vin_no = finder.findRequiredViewAsType(source, R.id.txt_vin_no, "field 'txt_vin_no'", TextView.class);
      target.txt_engine = finder.findRequiredViewAsType(source, R.id.txt_engine, "field 'txt_engine'", TextView.class);
      target.txt_odometer = finder.findRequiredViewAsType(source, R.id.txt_odometer, "field 'txt_odometer'", TextView.class);
      target.txt_starts = finder.findRequiredViewAsType(source, R.id.txt_starts, "field 'txt_starts'", TextView.class);
      target.txt_keys = finder.findRequiredViewAsType(source, R.id.txt_keys, "field 'txt_keys'", TextView.class);
      target.txt_run_drive = finder.findRequiredViewAsType(source, R.id.txt_run_drive, "field 'txt_run_drive'", TextView.class);
      target.txt_ecr = finder.findRequiredViewAsType(source, R.id.txt_ecr, "field 'txt_ecr'", TextView.class);
      target.txt_acv = finder.findRequiredViewAsType(source, R.id.txt_acv, "field 'txt_acv'", TextView.class);
      target.layout_claim_info = finder.findRequiredViewAsType(source, R.id.layout_claim_info, "field 'layout_claim_info'", RelativeLayout.class);
      target.layout_vehicle_info = finder.findRequiredViewAsType(source, R.id.layout_vehicle_info, "field 'layout_vehicle_info'", RelativeLayout.class);
      target.layout_bid_history_info = finder.findRequiredViewAsType(source, R.id.layout_bid_history_info, "field 'layout_bid_history_info'", RelativeLayout.class);
      target.txt_provider_office = finder.findRequiredViewAsType(source, R.id.txt_provider_office, "field 'txt_provider_office'", TextView.class);
      target.txt_claim = finder.findRequiredViewAsType(source, R.id.txt_claim, "field 'txt_claim'", TextView.class);
      target.txt_policy = finder.findRequiredViewAsType(source, R.id.txt_policy, "field 'txt_policy'", TextView.class);
      target.txt_date_of_loss = finder.findRequiredViewAsType(source, R.id.txt_date_of_loss, "field 'txt_date_of_loss'", TextView.class);
      target.txt_loss_type = finder.findRequiredViewAsType(source, R.id.txt_loss_type, "field 'txt_loss_type'", TextView.class);
      target.txt_title_type = finder.findRequiredViewAsType(source, R.id.txt_title_type, "field 'txt_title_type'", TextView.class);
      target.txt_provider_id = finder.findRequiredViewAsType(source, R.id.txt_provider_id, "field 'txt_provider_id'", TextView.class);
      target.txt_adv_charges = finder.findRequiredViewAsType(source, R.id.txt_adv_charges, "field 'txt_adv_charges'", TextView.class);
      target.txt_owner_name = finder.findRequiredViewAsType(source, R.id.txt_owner_name, "field 'txt_owner_name'", TextView.class);
      target.expandableListView_bid_history = finder.findRequiredViewAsType(source, R.id.expandableListView_bid_history, "field 'expandableListView_bid_history'", ExpandableListView.class);
      // The field name and the resource ID differ here: the field progressBar is filled from
      // R.id.progress_bar, and the error text names the field.
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Nulls every view field on the activity so the views can no longer be reached through it;
     * each binding can be released this way only once.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same object finds target already null and throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lbl_stock_no = null;
      target.txt_stock_id = null;
      target.txt_vin_no = null;
      target.txt_engine = null;
      target.txt_odometer = null;
      target.txt_starts = null;
      target.txt_keys = null;
      target.txt_run_drive = null;
      target.txt_ecr = null;
      target.txt_acv = null;
      target.layout_claim_info = null;
      target.layout_vehicle_info = null;
      target.layout_bid_history_info = null;
      target.txt_provider_office = null;
      target.txt_claim = null;
      target.txt_policy = null;
      target.txt_date_of_loss = null;
      target.txt_loss_type = null;
      target.txt_title_type = null;
      target.txt_provider_id = null;
      target.txt_adv_charges = null;
      target.txt_owner_name = null;
      target.expandableListView_bid_history = null;
      target.progressBar = null;

      // Dropping the reference last is what makes the check above reject a repeat call.
      this.target = null;
    }
  }
}
