/*
 * Looks up the full-screen image pager and its circle indicator by resource id and stores them in
 * FullScreenImageViewer's fields. bind just creates an InnerUnbinder that does both lookups in its
 * constructor. unbind nulls both fields and its own target, so calling it twice throws.
 */
package com.priralio.csatoday.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;
import com.priralio.csatoday.utils.ui.DDViewPager;

public class FullScreenImageViewer$$ViewBinder<T extends FullScreenImageViewer> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FullScreenImageViewer> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws naming the quoted field if the view is missing or not of the given type.
      target.imagePager = finder.findRequiredViewAsType(source, R.id.car_full_screen, "field 'imagePager'", DDViewPager.class);
      target.carImageIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'carImageIndicator'", CirclePageIndicator.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imagePager = null;
      target.carImageIndicator = null;

      this.target = null;
    }
  }
}
