/*
 * Fills the four view fields CarDetails needs by looking each one up in the source by resource id,
 * and clears them again on unbind. bind only creates an InnerUnbinder, whose constructor does
 * every lookup at once and keeps the target. unbind nulls the fields and then its own target
 * reference, so a second unbind call throws instead of running twice.
 */
package com.priralio.csatoday.activities;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class CarDetails$$ViewBinder<T extends CarDetails> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarDetails> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws if the view is absent or not of the given class, and the quoted
      // field description names the culprit in that error.
      target.carTitle = finder.findRequiredViewAsType(source, R.id.car_title, "field 'carTitle'", TextView.class);
      target.detailScroll = finder.findRequiredViewAsType(source, R.id.details_scroll, "field 'detailScroll'", ScrollView.class);
      target.detailsContainer = finder.findRequiredViewAsType(source, R.id.details_container, "field 'detailsContainer'", LinearLayout.class);
      target.imagePager = finder.findRequiredViewAsType(source, R.id.car_iamges, "field 'imagePager'", ViewPager.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carTitle = null;
      target.detailScroll = null;
      target.detailsContainer = null;
      target.imagePager = null;

      this.target = null;
    }
  }
}
