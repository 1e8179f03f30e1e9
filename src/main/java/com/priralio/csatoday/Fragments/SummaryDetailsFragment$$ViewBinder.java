/*
 * Binds and clears the three views that SummaryDetailsFragment uses: bind creates an InnerUnbinder
 * whose constructor finds the list and the two text views by id in source and stores them on the
 * target. findRequiredViewAsType fails when an id is absent or has the wrong type, while unbind
 * nulls the fields and the stored target.
 */
package com.priralio.csatoday.Fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.swipeListView.SwipeListView;

public class SummaryDetailsFragment$$ViewBinder<T extends SummaryDetailsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SummaryDetailsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.summaryList = finder.findRequiredViewAsType(source, R.id.list_summary, "field 'summaryList'", SwipeListView.class);
      target.resultBack = finder.findRequiredViewAsType(source, R.id.back_result, "field 'resultBack'", TextView.class);
      target.newSearch = finder.findRequiredViewAsType(source, R.id.new_search, "field 'newSearch'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing this.target at the end makes a second unbind throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.summaryList = null;
      target.resultBack = null;
      target.newSearch = null;

      this.target = null;
    }
  }
}
