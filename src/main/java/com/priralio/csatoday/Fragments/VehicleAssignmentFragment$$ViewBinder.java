/*
 * Binds the views of the vehicle assignment layout onto the fragment's fields and clears them
 * again. bind creates an InnerUnbinder, whose constructor looks up each required view by id in the
 * source and assigns it to the target. unbind later sets those same fields to null. The unbinder
 * holds the target between these two calls.
 */
package com.priralio.csatoday.Fragments;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.slidingPanelLayout.SlidingUpPanelLayout;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;
import com.priralio.csatoday.utils.ui.tabpageindicator.TitlePageIndicator;

public class VehicleAssignmentFragment$$ViewBinder<T extends VehicleAssignmentFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target so unbind knows which fields to clear. A null target marks the bindings as
   * already released.
   */
  protected static class InnerUnbinder<T extends VehicleAssignmentFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed. ButterKnife fails, quoting the field name, if the id is
      // missing or the view is of another class.
      target.viewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", NoSwappableViewPager.class);
      target.titlePageIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'titlePageIndicator'", TitlePageIndicator.class);
      target.slidingUpPanelLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
      target.pageCount = finder.findRequiredViewAsType(source, R.id.txt_page_count, "field 'pageCount'", TextView.class);
      target.summaryText = finder.findRequiredViewAsType(source, R.id.txt_summary, "field 'summaryText'", TextView.class);
      target.parent = finder.findRequiredViewAsType(source, R.id.summary_view, "field 'parent'", LinearLayout.class);
      target.submitButton = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'submitButton'", Button.class);
      target.fragContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'fragContainer'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of passing silently, because the first call already set
      // target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewPager = null;
      target.titlePageIndicator = null;
      target.slidingUpPanelLayout = null;
      target.pageCount = null;
      target.summaryText = null;
      target.parent = null;
      target.submitButton = null;
      target.fragContainer = null;

      // Clearing the reference lets the fragment be collected and arms the check above.
      this.target = null;
    }
  }
}
