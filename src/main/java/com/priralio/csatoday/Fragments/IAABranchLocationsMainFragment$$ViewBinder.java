/*
 * Binds three views from the inflated layout into the fragment's package-visible fields and hands
 * back an Unbinder that clears them again. The binder itself keeps no state; InnerUnbinder holds
 * the fragment until unbind runs. Unbinding can happen only once per bind.
 */
package com.priralio.csatoday.Fragments;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class IAABranchLocationsMainFragment$$ViewBinder<T extends IAABranchLocationsMainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IAABranchLocationsMainFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The id search_bar feeds the field searchView. The quoted field name appears in
      // ButterKnife's error if the view is missing or has another type.
      target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
      target.br_current_location = finder.findRequiredViewAsType(source, R.id.br_current_location, "field 'br_current_location'", ImageView.class);
      target.locationList = finder.findRequiredViewAsType(source, R.id.list_location, "field 'locationList'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchView = null;
      target.br_current_location = null;
      target.locationList = null;

      this.target = null;
    }
  }
}
