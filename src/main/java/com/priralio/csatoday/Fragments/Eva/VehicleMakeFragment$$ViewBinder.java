/*
 * Binds the search bar and the make list of a VehicleMakeFragment to its fields, and clears them
 * again. bind returns an InnerUnbinder whose constructor looks up both views by id in the given
 * source, and unbind sets both fields back to null.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class VehicleMakeFragment$$ViewBinder<T extends VehicleMakeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VehicleMakeFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
      target.makeList = finder.findRequiredViewAsType(source, R.id.list_make, "field 'makeList'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind throws, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchView = null;
      target.makeList = null;
      this.target = null;
    }
  }
}
