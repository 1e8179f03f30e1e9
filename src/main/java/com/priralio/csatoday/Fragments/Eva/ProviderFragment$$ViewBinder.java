/*
 * Binds the provider fragment's search bar and suggestion list from a layout source into its
 * fields with ButterKnife's Finder. It returns an unbinder that later clears those fields.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.priralio.csatoday.R;

public class ProviderFragment$$ViewBinder<T extends ProviderFragment>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ProviderFragment> implements Unbinder {

        protected T target;

        protected InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;
            // Both lookups are required, so a missing id makes the Finder throw instead of leaving
            // a field null.
            target.searchView = finder.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'",
                    SearchView.class);
            target.suggestionList = finder.findRequiredViewAsType(source, R.id.list_suggestions, "field 'suggestionList'",
                    ListView.class);
        }

        @Override
        public void unbind() {
            // Target is nulled on the first unbind, so a second call lands here and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.searchView = null;
                target.suggestionList = null;
                target = null;
            }
        }
    }
}
