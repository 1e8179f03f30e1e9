/*
 * Binds the fragment's search bar and branch list fields to views found by id in a layout source,
 * and clears them on unbind. The bind method hands the work to InnerUnbinder, whose constructor
 * fills both fields. Its unbind method nulls both fields and the held target, so a second unbind
 * throws IllegalStateException.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class DeliverToIAABranchFragment$$ViewBinder<T extends DeliverToIAABranchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DeliverToIAABranchFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.searchView = finder.findRequiredViewAsType(source, R.id.iaa_branch_search_bar, "field 'searchView'", SearchView.class);
      target.iaa_branchList = finder.findRequiredViewAsType(source, R.id.list_iaa_branch, "field 'iaa_branchList'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchView = null;
      target.iaa_branchList = null;

      // Clearing target marks the bindings as spent; the null check at the top of unbind depends
      // on it.
      this.target = null;
    }
  }
}
