/*
 * Binds three views of BAVehiclePendingListActivity for the ButterKnife library and clears them
 * again. bind creates an InnerUnbinder, whose constructor finds the branch name text, the
 * pending-vehicle RecyclerView and the progress bar by id in the source and stores them in the
 * activity's fields. unbind later sets those fields, and its own target reference, to null.
 */
package com.priralio.csatoday.activities;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class BAVehiclePendingListActivity$$ViewBinder<T extends BAVehiclePendingListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BAVehiclePendingListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;


      target.branchName = finder.findRequiredViewAsType(source, R.id.txt_branch_name, "field 'branchName'", TextView.class);
      target.vehiclePendingList = finder.findRequiredViewAsType(source, R.id.vehiclePendingList, "field 'vehiclePendingList'", RecyclerView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can clear its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.branchName = null;
      target.vehiclePendingList = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
