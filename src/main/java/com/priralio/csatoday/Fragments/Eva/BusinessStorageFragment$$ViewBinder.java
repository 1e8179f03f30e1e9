/*
 * Fills the three view fields of a BusinessStorageFragment from a bound view hierarchy and later
 * clears them. bind returns an InnerUnbinder that looks up every view when it is constructed and
 * holds the target until unbind nulls those fields.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class BusinessStorageFragment$$ViewBinder<T extends BusinessStorageFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BusinessStorageFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, and the quoted field name lets ButterKnife report which
      // field failed if the id is missing or the view has another class.
      target.near_me = finder.findRequiredViewAsType(source, R.id.search_near_me, "field 'near_me'", ImageButton.class);
      target.search_text = finder.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
      target.list_bs_faclility = finder.findRequiredViewAsType(source, R.id.list_bs_faclility, "field 'list_bs_faclility'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.near_me = null;
      target.search_text = null;
      target.list_bs_faclility = null;

      this.target = null;
    }
  }
}
