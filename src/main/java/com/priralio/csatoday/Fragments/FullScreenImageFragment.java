/*
 * A pager page that shows one image from a list of URLs in a zoomable PhotoView. getInstance
 * stores the position and the list as arguments. onCreateView reads them back and asks the
 * application's Volley ImageLoader for the URL at that position, showing no_image both while it
 * loads and if the load fails.
 */
package com.priralio.csatoday.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class FullScreenImageFragment extends Fragment {

    PhotoView fullScreenImage;
    ImageCacheHelper imageHelper;

    public FullScreenImageFragment() {

        imageHelper = ImageCacheHelper.getInstance();
    }

    public static FullScreenImageFragment getInstance(int position, ArrayList<String> images) {

        FullScreenImageFragment fragment = new FullScreenImageFragment();

        Bundle args = new Bundle(1);

        // The position must be a valid index into the list, because onCreateView reads that
        // element directly.
        args.putInt("current_position", position);
        args.putStringArrayList("images_url", images);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.include_full_screen_image, container, false);

        fullScreenImage = (PhotoView) view.findViewById(R.id.image);

        ArrayList<String> images = getArguments().getStringArrayList("images_url");

        int position = getArguments().getInt("current_position");

        // The listener shows no_image until the response arrives and also on error, then sets the
        // loaded bitmap.
        CSATodayApplication.mImageLoader.get(images.get(position),
                ImageLoader.getImageListener(fullScreenImage, R.drawable.no_image, R.drawable.no_image));

        return view;
    }
}
