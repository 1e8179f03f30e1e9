/*
 * Generated ButterKnife binder for MainMenuFragment. bind returns an InnerUnbinder, which looks up
 * five views in the inflated layout by id and stores them in the fragment's fields. unbind clears
 * those fields again, and the unbinder holds the fragment until unbind is called once.
 */
package com.priralio.csatoday.Fragments;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class MainMenuFragment$$ViewBinder<T extends MainMenuFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainMenuFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or wrong view type fails the bind instead of leaving
      // a null field.
      target.welcomeMessage = finder.findRequiredViewAsType(source, R.id.txt_username, "field 'welcomeMessage'", TextView.class);
      target.userId = finder.findRequiredViewAsType(source, R.id.txt_userid, "field 'userId'", TextView.class);
      target.drawerListView = finder.findRequiredViewAsType(source, R.id.left_drawer, "field 'drawerListView'", ListView.class);
      target.signOutView = finder.findRequiredView(source, R.id.sign_out_layout, "field 'signOutView'");
      target.last_updated_text = finder.findRequiredViewAsType(source, R.id.last_updated_text, "field 'last_updated_text'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is cleared at the end of unbind, a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.welcomeMessage = null;
      target.userId = null;
      target.drawerListView = null;
      target.signOutView = null;
      target.last_updated_text = null;

      this.target = null;
    }
  }
}
