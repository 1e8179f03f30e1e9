/*
 * Binds the seven view fields of CarDetailsFragment to views found in a layout source, and clears
 * them on unbind. bind builds an InnerUnbinder whose constructor does every lookup at once and
 * writes the results into the target's package-visible fields. The returned Unbinder keeps the
 * target until unbind nulls those fields and then drops the target. Every lookup is a required
 * one, so a missing id or a view of the wrong type fails when binding runs.
 */
package com.priralio.csatoday.Fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;

public class CarDetailsFragment$$ViewBinder<T extends CarDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The fields are filled inside the constructor, before bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarDetailsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.carTitle = finder.findRequiredViewAsType(source, R.id.car_title, "field 'carTitle'", TextView.class);
      // The quoted string names the field in the error reported when a lookup fails.
      target.detailScroll = finder.findRequiredViewAsType(source, R.id.details_scroll, "field 'detailScroll'", ScrollView.class);
      target.detailsContainer = finder.findRequiredViewAsType(source, R.id.details_container, "field 'detailsContainer'", LinearLayout.class);
      target.imagePager = finder.findRequiredViewAsType(source, R.id.car_iamges, "field 'imagePager'", ViewPager.class);
      target.pageIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'pageIndicator'", CirclePageIndicator.class);
      target.patchImage = finder.findRequiredViewAsType(source, R.id.img_center, "field 'patchImage'", ImageView.class);
      target.pagerContainer = finder.findRequiredViewAsType(source, R.id.ll_pager_container, "field 'pagerContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind finds the target already cleared and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.carTitle = null;
      target.detailScroll = null;
      target.detailsContainer = null;
      target.imagePager = null;
      target.pageIndicator = null;
      target.patchImage = null;
      target.pagerContainer = null;

      // Clearing the reference is what marks these bindings as released for the check above.
      this.target = null;
    }
  }
}
