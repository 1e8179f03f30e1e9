/*
 * Binds the fragment's vinScanning field to the search_vin_scan SearchView found in the given
 * source; unbind sets it back to null, and a second unbind raises IllegalStateException.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class VehicleFragment$$ViewBinder<T extends VehicleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.vinScanning = finder.findRequiredViewAsType(source, R.id.search_vin_scan, "field 'vinScanning'", SearchView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vinScanning = null;

      // Clearing target is what makes a second unbind fail the check above.
      this.target = null;
    }
  }
}
