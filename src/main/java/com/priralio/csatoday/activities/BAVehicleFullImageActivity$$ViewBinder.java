/*
 * Binds the pager, the page indicator and the close icon of a BAVehicleFullImageActivity to its
 * fields, and clears them on unbind. bind returns an InnerUnbinder whose constructor looks each
 * view up by id in the source. unbind throws if it is called again after the target was cleared.
 */
package com.priralio.csatoday.activities;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;

public class BAVehicleFullImageActivity$$ViewBinder<T extends BAVehicleFullImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BAVehicleFullImageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // The pager is bound as a plain ViewPager. The activity later casts it to GalleryViewPager,
      // so the view in the layout must be of that type.
      target.imagePager = finder.findRequiredViewAsType(source, R.id.full_img_gallery, "field 'imagePager'", ViewPager.class);
      target.carImageIndicator = finder.findRequiredViewAsType(source, R.id.full_page_indicator, "field 'carImageIndicator'", CirclePageIndicator.class);
      target.ic_close = finder.findRequiredViewAsType(source, R.id.ic_close, "field 'ic_close'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imagePager = null;
      target.carImageIndicator = null;
      target.ic_close = null;
      this.target = null;
    }
  }
}
