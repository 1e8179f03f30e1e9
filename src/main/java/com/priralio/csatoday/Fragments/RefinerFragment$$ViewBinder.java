/*
 * Binds four views of a RefinerFragment, looked up by id in the given source, into that fragment's
 * fields, and clears them again. bind hands the work to InnerUnbinder: its constructor fills the
 * fields, and its unbind sets the same fields back to null.
 */
package com.priralio.csatoday.Fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.CustomAccordionControl;

public class RefinerFragment$$ViewBinder<T extends RefinerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RefinerFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required. A missing id, or a view of another class, makes the finder fail,
      // and the quoted field name appears in the message.
      target.accordionList = finder.findRequiredViewAsType(source, R.id.accordion_list, "field 'accordionList'", CustomAccordionControl.class);
      target.resultCount = finder.findRequiredViewAsType(source, R.id.result_count, "field 'resultCount'", TextView.class);
      target.refinerBack = finder.findRequiredViewAsType(source, R.id.back_refiner, "field 'refinerBack'", TextView.class);
      target.resultsForward = finder.findRequiredViewAsType(source, R.id.forward_result, "field 'resultsForward'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.accordionList = null;
      target.resultCount = null;
      target.refinerBack = null;
      target.resultsForward = null;

      this.target = null;
    }
  }
}
