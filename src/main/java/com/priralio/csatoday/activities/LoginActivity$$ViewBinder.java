/*
 * Binds the login screen's views into a LoginActivity. bind creates an InnerUnbinder, whose
 * constructor looks up each view by id and stores it in the matching activity field. Its unbind
 * later clears those fields. Binding must happen before the activity touches any of them, and
 * unbind works only once.
 */
package com.priralio.csatoday.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  /**
   * All lookups run eagerly in the unbinder's constructor, so every field is set by the time this
   * returns.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    /**
     * Set to null once bindings are cleared, which is how a second unbind is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required. The quoted field name goes into the error raised when the id is
      // missing or the view has another type.
      target.mUserIdView = finder.findRequiredViewAsType(source, R.id.userid, "field 'mUserIdView'", EditText.class);
      target.mPasswordView = finder.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
      target.mLoginStatusMessageView = finder.findRequiredViewAsType(source, R.id.login_status_message, "field 'mLoginStatusMessageView'", TextView.class);
      target.loginButton = finder.findRequiredViewAsType(source, R.id.sign_in_button, "field 'loginButton'", Button.class);
      target.iv_clear_text = finder.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'iv_clear_text'", ImageButton.class);
      target.txt_sso_login = finder.findRequiredViewAsType(source, R.id.txt_sso_login, "field 'txt_sso_login'", TextView.class);
      target.llSSOLogin = finder.findRequiredViewAsType(source, R.id.ll_sso, "field 'llSSOLogin'", LinearLayout.class);
      target.mCLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCLayout'", CoordinatorLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mUserIdView = null;
      target.mPasswordView = null;
      target.mLoginStatusMessageView = null;
      target.loginButton = null;
      target.iv_clear_text = null;
      target.txt_sso_login = null;
      target.llSSOLogin = null;
      target.mCLayout = null;

      // Clearing the reference last makes any later unbind hit the check above.
      this.target = null;
    }
  }
}
