/*
 * Binds SellerFragment's container field to the required LinearLayout with id container_layout,
 * and returns an unbinder that sets it back to null. The InnerUnbinder keeps the target only
 * between bind and unbind, so each unbinder clears its bindings once.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class SellerFragment$$ViewBinder<T extends com.priralio.csatoday.Fragments.Eva.SellerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.priralio.csatoday.Fragments.Eva.SellerFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.container = finder.findRequiredViewAsType(source, R.id.container_layout, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.container = null;

      this.target = null;
    }
  }
}
