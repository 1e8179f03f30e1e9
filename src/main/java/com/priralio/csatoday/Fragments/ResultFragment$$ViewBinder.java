/*
 * Binds the views a ResultFragment needs from a source view by their layout ids and stores them
 * straight into the fragment's package-level fields, so those fields are only valid between bind
 * and unbind. Each lookup goes through the Finder as a required view cast to the expected widget
 * type.
 */
package com.priralio.csatoday.Fragments;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class ResultFragment$$ViewBinder<T extends ResultFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // A new InnerUnbinder is made for each bind call, and it keeps the target so it can clear
    // exactly the fields it filled.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ResultFragment> implements Unbinder {
    protected T target;

    /**
     * Does all the lookups in the constructor, so the fragment's view fields are set as soon as
     * bind returns; the quoted field names are passed along for the Finder's error reporting.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.resultList = finder.findRequiredViewAsType(source, R.id.list_result, "field 'resultList'", ListView.class);
      target.selectionBox = finder.findRequiredViewAsType(source, R.id.select_all, "field 'selectionBox'", CheckBox.class);
      target.imageVisibility = finder.findRequiredViewAsType(source, R.id.images_visibility, "field 'imageVisibility'", Switch.class);
      target.summaryView = finder.findRequiredViewAsType(source, R.id.summary_layout, "field 'summaryView'", LinearLayout.class);
      target.summaryCount = finder.findRequiredViewAsType(source, R.id.txt_summary_count, "field 'summaryCount'", TextView.class);
      target.summaryAsvValue = finder.findRequiredViewAsType(source, R.id.txt_asv_sum, "field 'summaryAsvValue'", TextView.class);
      target.refineBack = finder.findRequiredViewAsType(source, R.id.back_refiner, "field 'refineBack'", TextView.class);
      target.sortingList = finder.findRequiredViewAsType(source, R.id.sorting_list, "field 'sortingList'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbind may run only once; a second call finds target already null and throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.resultList = null;
      target.selectionBox = null;
      target.imageVisibility = null;
      target.summaryView = null;
      target.summaryCount = null;
      target.summaryAsvValue = null;
      target.refineBack = null;
      target.sortingList = null;

      // Drops the reference to the fragment as the last step, which also marks this unbinder as
      // used.
      this.target = null;
    }
  }
}
