/*
 * Butter Knife binder for HomeActivity: bind creates an unbinder that looks up the drawer layout
 * and the content frame in the given source and stores them in the activity's fields, and unbind
 * sets them back to null.
 */
package com.priralio.csatoday.activities;

import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call returns a new unbinder, which holds the target until unbind is called.
        return new InnerUnbinder<>(target, finder, source);
    }

    /** Binds the activity's views and clears them again on unbind. */
    protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The required lookup fails instead of assigning null when the id is absent or has the
            // wrong type; the quoted string names the field in that failure message.
            target.slidingPaneLayout = finder.findRequiredViewAsType(source, R.id.slidinglayout, "field 'slidingPaneLayout'", DrawerLayout.class);
            target.contentPanel = finder.findRequiredViewAsType(source, R.id.content_pane, "field 'contentPanel'", FrameLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind on the same unbinder throws, because the first one cleared target at
            // its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.slidingPaneLayout = null;
            target.contentPanel = null;

            this.target = null;
        }
    }
}
