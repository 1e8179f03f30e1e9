/*
 * Builds the rows of a menu list from an array of labels and picks each row's icon by comparing
 * its label, ignoring case, with menu string resources. Three rows, imaging, check-in and pending
 * sync, also show a count badge. That count is fetched from ImageDirHelper, CheckinFieldHelper or
 * OnYardSyncPendingItem each time the row is bound, and the badge is shown only when the count is
 * non-zero. Labels come from the items field, which setDrawerOptionsItems can replace after
 * construction.
 */
package com.priralio.csatoday.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.csatoday.R;
import com.priralio.onyard.sync.OnYardSyncPendingItem;
import com.priralio.onyard.utility.CheckinFieldHelper;
import com.priralio.onyard.utility.ImageDirHelper;

public class HomeViewAdapter extends ArrayAdapter<String> {
    /**
     * These view fields are reassigned on each getView call and point at the views of the row
     * bound last.
     */
    private TextView textListItem, text_onyard_count;
    private ImageView imgListitem;
    private String[] items;

    public HomeViewAdapter(Context context, int textViewResourceId, String[] items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    /**
     * Swaps the array that getCount and getView read, without sending a data-change notice of its
     * own.
     */
    public void setDrawerOptionsItems(String[] drawerOptionsItems) {
        this.items = drawerOptionsItems;
    }

    /**
     * The row count follows the array set last, not the one given to the constructor.
     */
    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rootView = view;
        if (rootView == null) {
            // A new row is inflated only when no recycled view is offered.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_option_item, null);
        }


        textListItem = (TextView) rootView.findViewById(R.id.drawer_layout_textView);
        textListItem.setText(items[position]);


        imgListitem = (ImageView) rootView.findViewById(R.id.drawer_layout_imageView);
        // A recycled view may still show a badge from another row; the rows below with a count
        // show it again.
        rootView.findViewById(R.id.onyard_count).setVisibility(View.GONE);
        // Branches are tried in order and the first label match sets the icon. Each label is
        // looked up through getContext().getString, so the match follows the device language.
        if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_vehicle_assignment))) {
            imgListitem.setImageResource(R.drawable.ic_vehicle_assigment);

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_imaging))) {
            text_onyard_count = (TextView) rootView.findViewById(R.id.onyard_count);

            imgListitem.setImageResource(R.drawable.ic_imaging);
            int imagingVehicleCount = ImageDirHelper.getImagingVehicleCount(rootView.getContext());
            if (imagingVehicleCount != 0) {
                text_onyard_count.setVisibility(View.VISIBLE);
                // The count is concatenated into a string because TextView.setText(int) would
                // treat a bare int as a string resource id; for example, 3 becomes "3".
                text_onyard_count.setText("" + imagingVehicleCount);
            } else {
                text_onyard_count.setVisibility(View.GONE);
            }

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_checkin))) {
            text_onyard_count = (TextView) rootView.findViewById(R.id.onyard_count);

            imgListitem.setImageResource(R.drawable.ic_checkin);
            int imagingVehicleCount = CheckinFieldHelper.getCheckInVehicleCount(rootView.getContext());
            if (imagingVehicleCount != 0) {
                text_onyard_count.setVisibility(View.VISIBLE);
                text_onyard_count.setText("" + imagingVehicleCount);
            } else {
                text_onyard_count.setVisibility(View.GONE);
            }

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_market_value))) {
            imgListitem.setImageResource(R.drawable.ic_asv);

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_bid_approval))) {
            imgListitem.setImageResource(R.drawable.bid_approval);

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_csatoday_support))) {
            imgListitem.setImageResource(R.drawable.ic_phone);

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.menu_text_iaa_branch_locations))) {
            imgListitem.setImageResource(R.drawable.ic_marker);

        } else if (items[position].equalsIgnoreCase(getContext().getString(R.string.pending_sync_item))) {
            imgListitem.setImageResource(R.drawable.ic_pending);

            text_onyard_count = (TextView) rootView.findViewById(R.id.onyard_count);


            // A count of 0 leaves the badge hidden, and any other value, negative ones included,
            // is shown as its decimal text.
            int val = OnYardSyncPendingItem.getSyncPendingItem(rootView.getContext());

            if (val != 0) {
                text_onyard_count.setVisibility(View.VISIBLE);
                text_onyard_count.setText("" + val);
            } else {
                text_onyard_count.setVisibility(View.GONE);
            }

        }

        return rootView;


    }
}
