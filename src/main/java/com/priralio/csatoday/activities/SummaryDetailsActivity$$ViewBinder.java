/*
 * Butter Knife binder for SummaryDetailsActivity. bind() returns an InnerUnbinder whose
 * constructor assigns summaryList from the R.id.list_summary view in the given source, failing if
 * that view is absent. unbind() clears the field and the unbinder's target, so a second unbind()
 * throws.
 */
package com.priralio.csatoday.activities;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class SummaryDetailsActivity$$ViewBinder<T extends com.priralio.csatoday.activities.SummaryDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.priralio.csatoday.activities.SummaryDetailsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.summaryList = finder.findRequiredViewAsType(source, R.id.list_summary, "field 'summaryList'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind() already ran, so repeated calls fail instead of silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.summaryList = null;

      this.target = null;
    }
  }
}
