/*
 * Binds six view fields of a ResultActivity to views looked up by resource id in a source object,
 * and clears them again on unbind. bind hands the work to an InnerUnbinder, whose constructor runs
 * every lookup and keeps the target. unbind sets those fields and the kept target to null, so a
 * second unbind call throws IllegalStateException.
 */
package com.priralio.csatoday.activities;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class ResultActivity$$ViewBinder<T extends ResultActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ResultActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is only text that ButterKnife puts into its error when the
      // required view cannot be found or is not of the requested class.
      target.resultList = finder.findRequiredViewAsType(source, R.id.list_result, "field 'resultList'", ListView.class);
      target.selectionBox = finder.findRequiredViewAsType(source, R.id.select_all, "field 'selectionBox'", CheckBox.class);
      target.imageVisibility = finder.findRequiredViewAsType(source, R.id.images_visibility, "field 'imageVisibility'", Switch.class);
      target.summaryView = finder.findRequiredViewAsType(source, R.id.summary_layout, "field 'summaryView'", LinearLayout.class);
      target.summaryCount = finder.findRequiredViewAsType(source, R.id.txt_summary_count, "field 'summaryCount'", TextView.class);
      target.summaryAsvValue = finder.findRequiredViewAsType(source, R.id.txt_asv_sum, "field 'summaryAsvValue'", TextView.class);
    }

    @Override
    public void unbind() {
      // target becomes null only at the end of a previous unbind, so this check rejects a repeated
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.resultList = null;
      target.selectionBox = null;
      target.imageVisibility = null;
      target.summaryView = null;
      target.summaryCount = null;
      target.summaryAsvValue = null;

      this.target = null;
    }
  }
}
