/*
 * Binds and clears SupportFragment's single email text view: the InnerUnbinder constructor finds
 * it by id in source and stores it, and fails if it is absent. unbind nulls it and the stored
 * target, so a repeated unbind throws IllegalStateException.
 */
package com.priralio.csatoday.Fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class SupportFragment$$ViewBinder<T extends SupportFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SupportFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txtEmail = finder.findRequiredViewAsType(source, R.id.txt_support_email, "field 'txtEmail'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txtEmail = null;

      this.target = null;
    }
  }
}
