/*
 * Connects OwnerFragment's container field for ButterKnife. bind builds an InnerUnbinder, whose
 * constructor finds R.id.container_layout in the source as a LinearLayout and assigns it to
 * target.container. unbind clears that field and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class OwnerFragment$$ViewBinder<T extends OwnerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OwnerFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.container = finder.findRequiredViewAsType(source, R.id.container_layout, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.container = null;

      target = null;
    }
  }
}
