/*
 * Looks up each bound view of BAStockDetailActivity by its layout id, stores it in the matching
 * activity field, and nulls those same fields when unbound. bind creates an InnerUnbinder whose
 * constructor does every lookup at once, so all fields are set by the time bind returns. The
 * returned Unbinder is the only handle for clearing them. The lookup list and the clearing list
 * cover the same thirty-seven fields and must be kept in step whenever a bound view is added or
 * removed.
 */
package com.priralio.csatoday.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.volley.toolbox.NetworkImageView;
import com.priralio.csatoday.R;

/**
 * T is bounded by BAStockDetailActivity because the assignments below touch only fields declared
 * there, so any subtype of that activity can be bound by this same code.
 */
public class BAStockDetailActivity$$ViewBinder<T extends BAStockDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // All binding happens inside the InnerUnbinder constructor. The Finder and source are used
    // there once and are not kept afterwards.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Its only state is the bound activity, kept so that unbind can reach the fields again. That
   * reference is dropped after the first unbind.
   */
  protected static class InnerUnbinder<T extends BAStockDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call casts the found view to the given class and fails with an
     * error built from the quoted field description if the id is missing from the source. A layout
     * missing any one of these ids stops binding at that lookup, and the later fields stay unset.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.txt_sell_it = finder.findRequiredViewAsType(source, R.id.txt_sell_it, "field 'txt_sell_it'", TextView.class);
      // vehicle_image must be a Volley NetworkImageView in the layout, because the typed lookup
      // checks the class as well as the id.
      target.vehicle_image = finder.findRequiredViewAsType(source, R.id.vehicle_image, "field 'vehicle_image'", NetworkImageView.class);
      target.return_icon = finder.findRequiredViewAsType(source, R.id.return_icon, "field 'return_icon'", ImageView.class);
      // Field names need not match their ids. txt_ibuy and txt_counter are RelativeLayouts taken
      // from rl_ibuy_fast and rl_counter, and progressBar comes from progress_bar.
      target.txt_ibuy = finder.findRequiredViewAsType(source, R.id.rl_ibuy_fast, "field 'txt_ibuy'", RelativeLayout.class);
      target.txt_re_run = finder.findRequiredViewAsType(source, R.id.txt_re_run, "field 'txt_re_run'", TextView.class);
      target.txt_counter = finder.findRequiredViewAsType(source, R.id.rl_counter, "field 'txt_counter'", RelativeLayout.class);
      target.txt_lane = finder.findRequiredViewAsType(source, R.id.txt_lane, "field 'txt_lane'", TextView.class);
      target.lbl_ymm = finder.findRequiredViewAsType(source, R.id.lbl_ymm, "field 'lbl_ymm'", TextView.class);
      target.txt_high_bid_amount = finder.findRequiredViewAsType(source, R.id.txt_high_bid_amount, "field 'txt_high_bid_amount'", TextView.class);
      target.txt_min_bid_amount = finder.findRequiredViewAsType(source, R.id.txt_min_bid_amount, "field 'txt_min_bid_amount'", TextView.class);
      target.acv_percentage_of_high_bid = finder.findRequiredViewAsType(source, R.id.acv_percentage_of_high_bid, "field 'acv_percentage_of_high_bid'", TextView.class);
      target.acv_percentage_of_min_bid = finder.findRequiredViewAsType(source, R.id.acv_percentage_of_min_bid, "field 'acv_percentage_of_min_bid'", TextView.class);
      target.estimated_amount = finder.findRequiredViewAsType(source, R.id.estimated_amount, "field 'estimated_amount'", TextView.class);
      target.new_estimated_amount = finder.findRequiredViewAsType(source, R.id.new_estimated_amount, "field 'new_estimated_amount'", TextView.class);
      target.market_value_text = finder.findRequiredViewAsType(source, R.id.market_value_text, "field 'market_value_text'", TextView.class);
      target.layout_vehicle_information = finder.findRequiredViewAsType(source, R.id.layout_vehicle_information, "field 'layout_vehicle_information'", LinearLayout.class);
      target.layout_bid_history = finder.findRequiredViewAsType(source, R.id.layout_bid_history, "field 'layout_bid_history'", LinearLayout.class);
      target.layout_claim_confirmation = finder.findRequiredViewAsType(source, R.id.layout_claim_confirmation, "field 'layout_claim_confirmation'", LinearLayout.class);
      target.ll_counter_offer_status = finder.findRequiredViewAsType(source, R.id.ll_counter_offer_status, "field 'll_counter_offer_status'", LinearLayout.class);
      target.ll_status_update = finder.findRequiredViewAsType(source, R.id.ll_status_update, "field 'll_status_update'", LinearLayout.class);
      target.ll_buyer_offer_status = finder.findRequiredViewAsType(source, R.id.ll_buyer_offer_status, "field 'll_buyer_offer_status'", LinearLayout.class);
      target.txt_counter_offer = finder.findRequiredViewAsType(source, R.id.txt_counter_offer, "field 'txt_counter_offer'", TextView.class);
      target.txt_counter_acv_value = finder.findRequiredViewAsType(source, R.id.txt_counter_acv_value, "field 'txt_counter_acv_value'", TextView.class);
      target.txt_buyer_offer = finder.findRequiredViewAsType(source, R.id.txt_buyer_offer, "field 'txt_buyer_offer'", TextView.class);
      target.txt_buyer_acv_value = finder.findRequiredViewAsType(source, R.id.txt_buyer_acv_value, "field 'txt_buyer_acv_value'", TextView.class);
      target.txt_expire_time = finder.findRequiredViewAsType(source, R.id.txt_expire_time, "field 'txt_expire_time'", TextView.class);
      target.txt_buyer_response_msg = finder.findRequiredViewAsType(source, R.id.txt_buyer_response_msg, "field 'txt_buyer_response_msg'", TextView.class);
      target.timed_auction_high_bid_layout = finder.findRequiredViewAsType(source, R.id.timed_auction_high_bid_layout, "field 'timed_auction_high_bid_layout'", RelativeLayout.class);
      target.txt_timed_auction_bid_amount = finder.findRequiredViewAsType(source, R.id.txt_timed_auction_bid_amount, "field 'txt_timed_auction_bid_amount'", TextView.class);
      target.rl_estimate_old_value = finder.findRequiredViewAsType(source, R.id.rl_estimate_old_value, "field 'rl_estimate_old_value'", RelativeLayout.class);
      target.rl_estimate_value_new = finder.findRequiredViewAsType(source, R.id.rl_estimate_value_new, "field 'rl_estimate_value_new'", RelativeLayout.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.view_all_img = finder.findRequiredViewAsType(source, R.id.view_all_img, "field 'view_all_img'", TextView.class);
      target.layout_dn_bid_history = finder.findRequiredViewAsType(source, R.id.layout_dn_bid_history, "field 'layout_dn_bid_history'", LinearLayout.class);
      target.llDNBidHistoryDetails = finder.findRequiredViewAsType(source, R.id.llDNBidHistoryDetails, "field 'llDNBidHistoryDetails'", LinearLayout.class);
      target.ivArrowDown = finder.findRequiredViewAsType(source, R.id.ivArrowDown, "field 'ivArrowDown'", ImageView.class);
      target.lbl_counter_bid_history = finder.findRequiredViewAsType(source, R.id.lbl_counter_bid_history, "field 'lbl_counter_bid_history'", TextView.class);
    }

    /**
     * Nulls every field the constructor filled, so the activity stops holding its views, and then
     * drops its own target reference.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each Unbinder can clear its
      // bindings once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.txt_sell_it = null;
      target.vehicle_image = null;
      target.return_icon = null;
      target.txt_ibuy = null;
      target.txt_re_run = null;
      target.txt_counter = null;
      target.txt_lane = null;
      target.lbl_ymm = null;
      target.txt_high_bid_amount = null;
      target.txt_min_bid_amount = null;
      target.acv_percentage_of_high_bid = null;
      target.acv_percentage_of_min_bid = null;
      target.estimated_amount = null;
      target.new_estimated_amount = null;
      target.market_value_text = null;
      target.layout_vehicle_information = null;
      target.layout_bid_history = null;
      target.layout_claim_confirmation = null;
      target.ll_counter_offer_status = null;
      target.ll_status_update = null;
      target.ll_buyer_offer_status = null;
      target.txt_counter_offer = null;
      target.txt_counter_acv_value = null;
      target.txt_buyer_offer = null;
      target.txt_buyer_acv_value = null;
      target.txt_expire_time = null;
      target.txt_buyer_response_msg = null;
      target.timed_auction_high_bid_layout = null;
      target.txt_timed_auction_bid_amount = null;
      target.rl_estimate_old_value = null;
      target.rl_estimate_value_new = null;
      target.progressBar = null;
      target.view_all_img = null;
      target.layout_dn_bid_history = null;
      target.llDNBidHistoryDetails = null;
      target.ivArrowDown = null;
      target.lbl_counter_bid_history = null;

      // Cleared only after all fields are nulled, so the check above marks this unbinder as spent.
      this.target = null;
    }
  }
}
