/*
 * Binds the eleven view fields of the BranchDetails fragment to views found in a layout source,
 * and clears them again. bind hands the work to an InnerUnbinder. Its constructor looks up every
 * view at once and writes it straight into the target's package-visible fields. The returned
 * Unbinder keeps the target until unbind nulls those same fields. Each lookup is a required one,
 * so a missing id or a view of the wrong type fails during binding, not on first use.
 */
package com.priralio.csatoday.Fragments;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.volley.toolbox.NetworkImageView;
import com.priralio.csatoday.R;

public class BranchDetails$$ViewBinder<T extends BranchDetails> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens inside the constructor, so the fields are already filled when bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BranchDetails> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Kept so that unbind can clear the same fragment later; unbind also uses it as the cleared
      // marker.
      this.target = target;

      // The quoted text names the field in the error ButterKnife reports when the id is missing or
      // the view's type does not match.
      target.branchName = finder.findRequiredViewAsType(source, R.id.txt_branch_name, "field 'branchName'", TextView.class);
      // The image view must be a NetworkImageView, because the fragment later gives it a URL and
      // an image loader.
      target.branchImage = finder.findRequiredViewAsType(source, R.id.img_branch, "field 'branchImage'", NetworkImageView.class);
      target.address = finder.findRequiredViewAsType(source, R.id.txt_address, "field 'address'", TextView.class);
      target.cityState = finder.findRequiredViewAsType(source, R.id.txt_city_state, "field 'cityState'", TextView.class);
      target.phoneNumber = finder.findRequiredViewAsType(source, R.id.txt_phone, "field 'phoneNumber'", TextView.class);
      target.faxNumber = finder.findRequiredViewAsType(source, R.id.txt_fax, "field 'faxNumber'", TextView.class);
      target.managerNameEmail = finder.findRequiredViewAsType(source, R.id.manager_name_email, "field 'managerNameEmail'", TextView.class);
      target.auctionDateTime = finder.findRequiredViewAsType(source, R.id.txt_auction_date_time, "field 'auctionDateTime'", TextView.class);
      target.onsitePreview = finder.findRequiredViewAsType(source, R.id.txt_onsite_preview, "field 'onsitePreview'", TextView.class);
      target.additionInfo = finder.findRequiredViewAsType(source, R.id.txt_addition_info, "field 'additionInfo'", TextView.class);
      target.upcomingAuction = finder.findRequiredViewAsType(source, R.id.txt_upcoming_auction, "field 'upcomingAuction'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds the target already nulled and throws instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.branchName = null;
      target.branchImage = null;
      target.address = null;
      target.cityState = null;
      target.phoneNumber = null;
      target.faxNumber = null;
      target.managerNameEmail = null;
      target.auctionDateTime = null;
      target.onsitePreview = null;
      target.additionInfo = null;
      target.upcomingAuction = null;

      // Dropping the reference marks the bindings as cleared, which the check at the top relies
      // on.
      this.target = null;
    }
  }
}
