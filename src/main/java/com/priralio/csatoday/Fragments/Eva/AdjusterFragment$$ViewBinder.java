/*
 * Binds the adjuster fragment's search bar and adjuster list from a source view through
 * ButterKnife's Finder, and nulls both fields again on unbind.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class AdjusterFragment$$ViewBinder<T extends AdjusterFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AdjusterFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent or is not of the given view class, and
      // the quoted text names the field in that error.
      target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
      target.adjusterList = finder.findRequiredViewAsType(source, R.id.list_adjuster, "field 'adjusterList'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind nulls the target, so a second call on the same binder fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchView = null;
      target.adjusterList = null;

      this.target = null;
    }
  }
}
