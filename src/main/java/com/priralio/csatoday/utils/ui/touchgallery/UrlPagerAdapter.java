package com.priralio.csatoday.utils.ui.touchgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.ImageClickListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable PhotoView page per image URL, loaded through the application's Volley image
 * loader (no_image shows while loading and when the load fails). A tap on a page is passed to
 * the listener.
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mUrls;
    private final ImageClickListener mListener;

    public UrlPagerAdapter(Context context, List<String> urls, ImageClickListener listener) {
        mContext = context;
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onImageClick();
                }
            }
        });
        ImageLoader.ImageContainer request = CSATodayApplication.mImageLoader.get(mUrls.get(position),
                ImageLoader.getImageListener(photoView, R.drawable.no_image, R.drawable.no_image));
        // Kept so the request is cancelled when the page is dropped before its image arrives.
        photoView.setTag(request);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ImageLoader.ImageContainer) view.getTag()).cancelRequest();
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
