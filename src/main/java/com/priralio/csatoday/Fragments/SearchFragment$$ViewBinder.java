/*
 * Fills and clears the three view fields of a SearchFragment. bind() hands the target, finder and
 * source to InnerUnbinder, whose constructor looks each view up by id in the source and assigns
 * it. unbind() sets those fields and the unbinder's own target to null, so a second unbind()
 * throws IllegalStateException.
 */
package com.priralio.csatoday.Fragments;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
      target.suggestionList = finder.findRequiredViewAsType(source, R.id.list_suggestions, "field 'suggestionList'", ListView.class);
      target.segmentedRadioGroup = finder.findRequiredViewAsType(source, R.id.search_segment_control, "field 'segmentedRadioGroup'", SegmentedRadioGroup.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchView = null;
      target.suggestionList = null;
      target.segmentedRadioGroup = null;

      // Clearing target here is what makes a repeated unbind() fail at the check above.
      this.target = null;
    }
  }
}
