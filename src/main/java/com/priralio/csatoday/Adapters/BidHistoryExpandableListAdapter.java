/*
 * Feeds an ExpandableListView with bid history: each BidActivityContainer is a group whose header
 * shows its auction date and bid amount, and each entry of its bidActivityListArrayList is a child
 * row. A group whose activity list is null still gets one child. getChild returns null for that
 * child, and getChildView treats the null as the cue to show the container's BidHistroyMessage
 * instead. Child rows keep a ViewHolder in the view tag so recycled rows skip the view lookup,
 * while group rows look up their views on each bind.
 */
package com.priralio.csatoday.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.csatoday.R;
import com.priralio.csatoday.model.bidapproval.BidActivityContainer;
import com.priralio.csatoday.model.bidapproval.BidActivityList;

import java.util.ArrayList;

public class BidHistoryExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;

    private ArrayList<BidActivityContainer> bidActivityContainerArrayList;
    private String bidhistorymsg;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list reach the
     * adapter without a new instance.
     */
    public BidHistoryExpandableListAdapter(Context context, ArrayList<BidActivityContainer> bidActivityContainerArrayList) {
        this._context = context;
        this.bidActivityContainerArrayList = bidActivityContainerArrayList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns null when the group's activity list is null, so position 0, the only child
        // getChildrenCount reports in that case, maps to the message row.
        return (this.bidActivityContainerArrayList.get(groupPosition).bidActivityListArrayList == null ? null : this.bidActivityContainerArrayList.get(groupPosition).bidActivityListArrayList.get(childPosititon));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final BidActivityList bidActivityList = (BidActivityList) getChild(groupPosition, childPosition);
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ba_bid_history_child, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Padding is set on every bind, recycled rows included, and the 10 dp indent is converted
        // to pixels for the current screen.
        convertView.setPadding(convertDPToPixel(_context, 10), 0, 0, 0);

        // With no bid activities, the group's single child shows the history message
        if (bidActivityList == null) {
            viewHolder.txtBidHistoryInfo.setText(bidActivityContainerArrayList.get(groupPosition).BidHistroyMessage);
        } else {
            viewHolder.txtBidHistoryInfo.setText(bidActivityList.BidType + ":" + bidActivityList.BidAmount + bidActivityList.Location);
        }
        return convertView;
    }

    /**
     * Converts dp to whole pixels using the display density, and the cast drops the fraction: 10
     * dp at density 1.5 gives 15 px, and 3 dp at 1.5 gives 4 (4.5 truncated).
     */
    public static int convertDPToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    private static class ViewHolder {
        private TextView txtBidHistoryInfo;

        public ViewHolder(View view) {

            txtBidHistoryInfo = (TextView) view.findViewById(R.id.lbl_bid_history_child);
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null list yields one row for the history message, but an empty non-null list yields
        // zero rows, so no message shows.
        if (bidActivityContainerArrayList.get(groupPosition).bidActivityListArrayList == null) {
            return 1;
        }
        return bidActivityContainerArrayList.get(groupPosition).bidActivityListArrayList.size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.bidActivityContainerArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.bidActivityContainerArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        BidActivityContainer bidActivityContainer = (BidActivityContainer) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ba_bid_history_group, null);
        }

        // The arrow follows isExpanded on every bind because the row view may be reused for a
        // group in the other state.
        ImageView img_header_arrow = (ImageView) convertView.findViewById(R.id.img_header_arrow);
        if (isExpanded) {
            img_header_arrow.setImageResource(R.drawable.expand_less);
        } else {
            img_header_arrow.setImageResource(R.drawable.expand_more);
        }
        TextView txtListHeader = (TextView) convertView.findViewById(R.id.lbl_bid_history_header);
        txtListHeader.setText(bidActivityContainer.auctionDate + " - " + bidActivityContainer.BidAmount);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
