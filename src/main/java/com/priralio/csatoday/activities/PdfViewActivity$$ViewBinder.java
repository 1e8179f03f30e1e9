/*
 * Binds three views of the PDF screen's layout into fields of a PdfViewActivity, and clears them
 * again later. bind passes the work to InnerUnbinder. Its constructor looks up each view by id and
 * fails if the view is missing or has the wrong type. It keeps the target so that unbind can null
 * the same three fields.
 */
package com.priralio.csatoday.activities;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class PdfViewActivity$$ViewBinder<T extends PdfViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PdfViewActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.pdfView = finder.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", WebView.class);
      target.closeHint = finder.findRequiredViewAsType(source, R.id.close_hint, "field 'closeHint'", ImageButton.class);
      target.hintView = finder.findRequiredViewAsType(source, R.id.hint_view, "field 'hintView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pdfView = null;
      target.closeHint = null;
      target.hintView = null;

      this.target = null;
    }
  }
}
