/*
 * Copies seven views from the inflated layout into the matching fields of an
 * AssignmentErrorFragment, and sets those fields back to null on unbind. bind only builds an
 * InnerUnbinder, whose constructor does every lookup, so the fields are set as soon as bind
 * returns.
 */
package com.priralio.csatoday.Fragments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class AssignmentErrorFragment$$ViewBinder<T extends com.priralio.csatoday.Fragments.AssignmentErrorFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);

  }

  /**
   * Keeps the target so unbind can later reach the same fragment whose fields were filled.
   */
  protected static class InnerUnbinder<T extends com.priralio.csatoday.Fragments.AssignmentErrorFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent from the layout or the view has another type; the
      // quoted text names the field in that message.
      target.error_list = finder.findRequiredViewAsType(source, R.id.error_list, "field 'error_list'", ListView.class);
      target.duplicate_button_layout = finder.findRequiredViewAsType(source, R.id.duplicate_button_layout, "field 'duplicate_button_layout'", LinearLayout.class);
      target.btn_complete = finder.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", Button.class);
      target.btn_edit = finder.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
      target.duplicate_btn_cancel = finder.findRequiredViewAsType(source, R.id.duplicate_btn_cancel, "field 'duplicate_btn_cancel'", Button.class);
      target.btn_error_edit = finder.findRequiredViewAsType(source, R.id.btn_error_edit, "field 'btn_error_edit'", Button.class);
      target.duplicate_error_text = finder.findRequiredViewAsType(source, R.id.duplicate_error_text, "field 'duplicate_error_text'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding works once only: the target reference is dropped at the end, so a second call
      // fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.error_list = null;
      target.duplicate_button_layout = null;
      target.btn_complete = null;
      target.btn_edit = null;
      target.duplicate_btn_cancel = null;
      target.btn_error_edit = null;
      target.duplicate_error_text = null;

      this.target = null;
    }
  }
}
