/*
 * Binds PFProviderFragment's search bar and suggestion list to its fields for ButterKnife. bind
 * returns an InnerUnbinder whose constructor finds both views by id as required views and assigns
 * them. unbind nulls both fields and drops the target.
 */
package com.priralio.onyard.fragments;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class PFProviderFragment$$ViewBinder<T extends com.priralio.onyard.fragments.PFProviderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.priralio.onyard.fragments.PFProviderFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
      target.suggestionList = finder.findRequiredViewAsType(source, R.id.list_suggestions, "field 'suggestionList'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared on the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.searchView = null;
      target.suggestionList = null;

      this.target = null;
    }
  }
}
