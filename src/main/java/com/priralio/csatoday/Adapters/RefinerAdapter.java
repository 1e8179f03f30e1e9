/*
 * Feeds an ExpandableListView of search refiners: each Refiner is a group, and each of its
 * RefinerValues is a child row with a check mark for its selected flag. A group header shows the
 * refiner name and a summary of its selection. For the Odometer refiner that summary is the static
 * odometerRange text, and for every other refiner it is the selected value texts joined by commas.
 * The list can be replaced through notifyDataSetChanged(ArrayList), which then redraws the rows.
 */
package com.priralio.csatoday.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Refiners.Refiner;
import com.priralio.csatoday.model.Refiners.RefinerValue;

import java.util.ArrayList;

public class RefinerAdapter extends BaseExpandableListAdapter {

    ArrayList<Refiner> refinerList;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Static, so one value is shared by every adapter instance and outlives each of them. It
     * starts as "All" and is shown only in the Odometer group header.
     */
    public static String odometerRange = "All";

    public RefinerAdapter(Context mContext, ArrayList<Refiner> refinerList) {
        this.mContext = mContext;
        this.refinerList = refinerList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return refinerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Calls size() on getRefinerValues without a null check, so every refiner in the list must
        // carry a value list.
        return refinerList.get(groupPosition).getRefinerValues().size();
    }

    @Override
    public Refiner getGroup(int groupPosition) {
        return refinerList.get(groupPosition);
    }

    @Override
    public RefinerValue getChild(int groupPosition, int childPosition) {
        return refinerList.get(groupPosition).getRefinerValues().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, and with hasStableIds returning false the list view is
        // told not to rely on ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewGroupHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_refiner_group, parent, false);
            holder = new ViewGroupHolder();
            holder.headerTitle = (TextView) convertView.findViewById(R.id.group_item_title);
            holder.selecationItems = (TextView) convertView.findViewById(R.id.group_item_seletion);
        } else {
            holder = (ViewGroupHolder) convertView.getTag();
        }
        holder.headerTitle.setText(refinerList.get(groupPosition).refinerName);

        // The name match ignores case, so a refiner named "ODOMETER" also shows odometerRange
        // rather than its selected values.
        if (refinerList.get(groupPosition).refinerName.equalsIgnoreCase("Odometer")) {
            holder.selecationItems.setText(odometerRange);
        } else {
            holder.selecationItems.setText(getSelectedRefinersValues(refinerList.get(groupPosition)));
        }


        // The tag must hold the holder so the getTag branch above can find it when this view is
        // recycled.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_refiner_child, parent, false);
            holder = new ViewChildHolder();
            holder.checkMark = (ImageView) convertView.findViewById(R.id.checked_status);
            holder.childTitle = (TextView) convertView.findViewById(R.id.child_item_title);
        } else {
            holder = (ViewChildHolder) convertView.getTag();
        }
        RefinerValue refinerValue = refinerList.get(groupPosition).getRefinerValues().get(childPosition);
        if (refinerValue.selected) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned
            // whether or not a value is selected.
            holder.checkMark.setVisibility(View.INVISIBLE);
        }

        // The "period" refiner shows no count
        if (!getGroup(groupPosition).refinerName.equalsIgnoreCase("period"))
            holder.childTitle.setText(mContext.getString(R.string.refiner_child_text, refinerValue.getText(), refinerValue.count).trim());
        else
            holder.childTitle.setText(mContext.getString(R.string.refiner_child_text, refinerValue.getText(), ""));
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds the summary by walking values in list order and adding a comma only once the text is
     * non-empty. With A and C selected out of A, B, C the result is "A,C", and with none selected
     * it is the empty string.
     */
    private String getSelectedRefinersValues(Refiner refiner) {
        String selectedItems = "";
        for (int childPosition = 0; childPosition < refiner.getRefinerValues().size(); childPosition++) {
            RefinerValue refinerValue = refiner.getRefinerValues().get(childPosition);
            if (refinerValue.selected) {
                if (!TextUtils.isEmpty(selectedItems))
                    selectedItems += "," + refinerValue.getText();
                else
                    selectedItems += refinerValue.getText();
            }
        }
        return selectedItems;
    }

    static class ViewChildHolder {
        TextView childTitle;
        ImageView checkMark;
    }

    static class ViewGroupHolder {
        TextView headerTitle;
        TextView selecationItems;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the held list before notifying, so the redraw reads the new refiners, and the
     * adapter no longer references the previous list.
     */
    public void notifyDataSetChanged(ArrayList<Refiner> refinerList) {
        this.refinerList = refinerList;
        notifyDataSetChanged();
    }

}
