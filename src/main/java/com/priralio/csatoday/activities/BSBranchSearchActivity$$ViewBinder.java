/*
 * Binds the five views of BSBranchSearchActivity's search form for the ButterKnife library: the
 * location, zip and phone fields, the state spinner and the search button. The InnerUnbinder
 * constructor finds each view by id in the source and casts it to its field's type, and the quoted
 * string names the field in the error raised when a required view is absent. unbind nulls all five
 * fields and then its target.
 */
package com.priralio.csatoday.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class BSBranchSearchActivity$$ViewBinder<T extends BSBranchSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BSBranchSearchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;


      target.bs_location_name = finder.findRequiredViewAsType(source, R.id.bs_location_name, "field 'bs_location_name'", EditText.class);
      target.bs_zip_code = finder.findRequiredViewAsType(source, R.id.bs_zip_code, "field 'bs_zip_code'", EditText.class);
      target.bs_phone_number = finder.findRequiredViewAsType(source, R.id.bs_phone_number, "field 'bs_phone_number'", EditText.class);
      target.bs_state = finder.findRequiredViewAsType(source, R.id.bs_state, "field 'bs_state'", Spinner.class);
      target.bs_search_button = finder.findRequiredViewAsType(source, R.id.bs_search_button, "field 'bs_search_button'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.bs_location_name = null;
      target.bs_zip_code = null;
      target.bs_phone_number = null;
      target.bs_state = null;
      target.bs_search_button = null;

      this.target = null;
    }
  }
}
