/*
 * Fills the branch list view, progress bar and empty-result text of a
 * BidApprovalBranchMainFragment from its layout, and clears them on unbind; the lookups run in the
 * InnerUnbinder constructor that bind returns.
 */
package com.priralio.csatoday.Fragments;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class BidApprovalBranchMainFragment$$ViewBinder<T extends com.priralio.csatoday.Fragments.BidApprovalBranchMainFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);

  }

  protected static class InnerUnbinder<T extends com.priralio.csatoday.Fragments.BidApprovalBranchMainFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The layout id branchList feeds the field branchListView; each lookup throws if the view is
      // missing or of another type.
      target.branchListView = finder.findRequiredViewAsType(source, R.id.branchList, "field 'branchListView'", ListView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.no_branch_found = finder.findRequiredViewAsType(source, R.id.no_branch_found, "field 'no_branch_found'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, since the target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.branchListView = null;
      target.progressBar = null;
      target.no_branch_found = null;

      this.target = null;
    }
  }
}
