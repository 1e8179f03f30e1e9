package com.priralio.onyard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.session.OnYardImageData;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One grid cell per image of the set, in sequence order: the taken image's thumbnail (or a gray
 * placeholder when not yet taken) above its caption. Item ids are the image orders.
 */
public class ImagerThumbnailAdapter extends BaseAdapter {

    private static final int THUMB_HEIGHT_DP = 90;
    private static final int COLOR_NOT_TAKEN = Color.rgb(0xBD, 0xBD, 0xBD);

    private final OnYardImageData mImageData;

    /**
     * Only the standard image mode exists, so the mode selects nothing further here.
     */
    public ImagerThumbnailAdapter(OnYardImageData imageData, OnYard.ImageMode imageMode) {
        mImageData = imageData;
    }

    @Override
    public int getCount() {
        return mImageData == null ? 0 : mImageData.getAllImageSequences().size();
    }

    @Override
    public Object getItem(int position) {
        return mImageData.getCaption(position);
    }

    @Override
    public long getItemId(int position) {
        return mImageData.getCaption(position).getImageOrder();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolder {
        ImageView thumbnail;
        TextView caption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (4 * density);
            cell.setPadding(padding, padding, padding, padding);

            holder = new ViewHolder();
            holder.thumbnail = new ImageView(context);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.thumbnail, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (THUMB_HEIGHT_DP * density)));
            holder.caption = new TextView(context);
            holder.caption.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.caption.setSingleLine(true);
            cell.addView(holder.caption);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int imageOrder = (int) getItemId(position);
        holder.caption.setText(mImageData.getCaption(position).getCaption());
        String path = mImageData.getImagePath(imageOrder);
        if (path != null) {
            Picasso.with(context).load(new File(path)).fit().centerCrop().into(holder.thumbnail);
        } else {
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(new ColorDrawable(COLOR_NOT_TAKEN));
        }
        return convertView;
    }
}
