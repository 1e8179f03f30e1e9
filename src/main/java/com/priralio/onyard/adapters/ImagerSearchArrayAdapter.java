/*
 * Renders rows for the imaging search results list. The first mReshootListSize entries are reshoot
 * items, showing stock number, VIN, year/make/model and, when statusFrom is 2, a sync icon or
 * reshoot status. The remaining entries reuse the same row views for control ID, model description
 * and creation date/user, with status hidden. A separator appears on the first row after the
 * reshoot section. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.priralio.onyard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priralio.csatoday.R;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyardproviderapi.classes.CommonImagingListInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This is an adapter class for rendering the rows in the imager search results page.
 *
 */
public class ImagerSearchArrayAdapter extends ArrayAdapter<CommonImagingListInfo> {

    /**
     * The same list handed to the superclass. getCount and getView both index into it.
     */
    private final ArrayList<CommonImagingListInfo> mCommonImagingListInfos;
    // number of leading items that belong to the reshoot list
    int mReshootListSize;
    /**
     * Only the value 2 enables the sync/reshoot status column on reshoot rows.
     */
    int statusFrom;
    Context mContext;

    /**
     * These hold the views of the most recently inflated row. Per-row binding uses the ViewHolder
     * instead.
     */
    TextView mTxtStockNumber;
    TextView mTxtYmm;
    TextView mTxtVin;
    TextView mTxtStatus;

    static class ViewHolder{
        public TextView txtStock;
        public TextView txtYMM;
        public TextView txtVin;
        public TextView txtStatus;
        public TextView txtSeparator;
        public ImageView   imgSync;
    }

    public ImagerSearchArrayAdapter(Context context, ArrayList<CommonImagingListInfo> commonImagingListInfos, int statusFrom, int mReshootListSize) {
        super(context, R.layout.checkin_search_list_row, commonImagingListInfos);
        mCommonImagingListInfos = commonImagingListInfos;
        this.statusFrom = statusFrom;
        this.mReshootListSize = mReshootListSize;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCommonImagingListInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered. Otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.checkin_search_list_row, parent, false);
            holder = new ViewHolder();
            mTxtStockNumber = (TextView) convertView.findViewById(R.id.checkin_stock_row);
            mTxtYmm = (TextView) convertView.findViewById(R.id.checkin_year_make_model_row);
            mTxtVin = (TextView) convertView.findViewById(R.id.checkin_vin_row);
            mTxtStatus = (TextView) convertView.findViewById(R.id.checkin_status_row);
            holder.txtStock = mTxtStockNumber;
            holder.txtYMM = mTxtYmm;
            holder.txtVin = mTxtVin;
            holder.txtStatus = mTxtStatus;
			holder.txtSeparator = (TextView) convertView.findViewById(R.id.imaging_separator);
            holder.imgSync =(ImageView) convertView.findViewById(R.id.img_sync);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a reshoot size of 3 and 5 items, row 3 shows the separator while rows 0–2 and 4
        // hide it. A recycled row therefore always gets its separator state reset.
        if(position == mReshootListSize) {
            if(mCommonImagingListInfos.size() > mReshootListSize){
				holder.txtSeparator.setVisibility(View.VISIBLE);
            }
        }
		else {
			holder.txtSeparator.setVisibility(View.GONE);
		}
        // reshoot list items
        if(position < mReshootListSize) {
            CommonImagingListInfo item = mCommonImagingListInfos.get(position);
            holder.txtVin.setText(convertView.getContext().getString(R.string.check_in_row_vin, item.getVIN()));
            holder.txtYMM.setText(item.getYearMakeModel());
            String stockNo = item.getStockNumber();
            holder.txtStock.setText(convertView.getContext().getString(R.string.check_in_iaa_stk, OnYardApplication.removeZeroFromStock(stockNo)));
            // Only when statusFrom is 2 are the sync icon and status text on reshoot rows changed.
            if (statusFrom == 2) {
                //show sync icon while sync is in progress
                if (item.isSyncProgress()) {
                    holder.txtStatus.setVisibility(View.INVISIBLE);
                    holder.imgSync.setVisibility(View.VISIBLE);
                } else {
                    holder.imgSync.setVisibility(View.INVISIBLE);
                    holder.txtStatus.setVisibility(View.VISIBLE);
                    // Reshoot items that already have images show the reshoot text in the error
                    // color. Those without images have their text and drawables cleared.
                    if(item.hasImages()) {
                        holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.error_message_text));
                        holder.txtStatus.setText(R.string.reshoot_list_text);
                    }
                    else {
						//resetting the text
                        holder.txtStatus.setText("");
						holder.txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        } else {
            // Rows past the reshoot section reuse the fields differently: the YMM view shows the
            // control ID and the VIN view shows the model description.
            CommonImagingListInfo item = mCommonImagingListInfos.get(position);
            holder.txtYMM.setText(mContext.getString(R.string.pf_controlid_row) + item.getmControlID().trim());
            // A model year of 0 shows "N/A". Otherwise year 2015 with make " Ford " and model
            // "Focus" becomes "2015 FORD FOCUS" after trimming and upper-casing in the default
            // locale.
            if(item.getmModelYear() == 0 ){
                holder.txtVin.setText("N/A");
            } else  {
                String makeModelYear = "";
                makeModelYear = item.getmModelYear() + " " + item.getmMakeName().trim() + " " + item.getmModelName().trim();
                holder.txtVin.setText(makeModelYear.toUpperCase(Locale.getDefault()));
            }
            // The stock view shows the trimmed creation date/time followed by the creating user in
            // parentheses. Status and sync views are hidden for these rows.
            holder.txtStock.setText(item.getmPFCdDateTime().trim() + " " + "(" + item.getmPFCreateUser().trim() + ")");
            holder.txtStatus.setVisibility(View.GONE);
            holder.imgSync.setVisibility(View.GONE);
        }
        return convertView;
    }
}
