/*
 * Shows one page of two images taken from a shared URL list, with page p covering indices 2p and
 * 2p+1. A factory packs the page number, the thumbnail and full-size URL lists and a full-screen
 * flag into the arguments. onCreateView reads them back, finds both NetworkImageViews and hands
 * the list to setDetails, which loads them through the application's image loader. When the flag
 * is set, tapping either image starts FullScreenImageViewer at that image's index in the full-size
 * list.
 */
package com.priralio.csatoday.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.FullScreenImageViewer;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

import java.util.ArrayList;

public class ImagesPagerFragment extends Fragment{
    NetworkImageView imageOne;
    NetworkImageView imageTwo;
    int position;
    Activity homeActivity;
    ImageCacheHelper imageHelper = ImageCacheHelper.getInstance();
    ArrayList<String> fullImageUrl;

    /**
     * Passes a null full-size list and a false flag, so pages made here never wire the tap that
     * opens the viewer.
     */
    public static ImagesPagerFragment getInstance(Activity context,int position,ArrayList<String> imagesUrl) {
        return getInstance(context,position,imagesUrl,null,false);
    }
    /**
     * Position, both URL lists and the full-screen flag go into the arguments; homeActivity and
     * fullImageUrl are also held in fields, and a null fullImageUrl leaves the field null.
     */
    public static ImagesPagerFragment getInstance(Activity context,int position,ArrayList<String> imagesUrl,ArrayList<String> fullImageUrl,boolean isFullScreen) {
        ImagesPagerFragment f = new ImagesPagerFragment();
        Bundle args = new Bundle(1);
        // onCreateView reads the position from the arguments rather than from this field. Unlike
        // these fields, the arguments bundle is kept by the fragment framework when the fragment
        // is re-created.
        f.position=position;
        args.putInt("current_position", position);
        args.putStringArrayList("images_url", imagesUrl);
        args.putBoolean("full_screen", isFullScreen);
        args.putStringArrayList("full_image_url", fullImageUrl);
        f.setArguments(args);
        f.homeActivity=context;
        if(fullImageUrl!=null){
            f.fullImageUrl=fullImageUrl;
        }
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate and return the layout
        View v = inflater.inflate(R.layout.include_image_layout,
                container, false);
        imageOne=(NetworkImageView)v.findViewById(R.id.image_one);
        imageTwo=(NetworkImageView)v.findViewById(R.id.image_two);
        if(getArguments().getBoolean("full_screen")){
            imageOne.setOnClickListener(imageClickListener);
            imageTwo.setOnClickListener(imageClickListener);
        }
        setDetails(getArguments().getInt("current_position"),getArguments().getStringArrayList("images_url"));
        return v;
    }

    // each page shows two consecutive images of the list
    public void setDetails(int currentPosition,ArrayList<String> imagesUrl){
        // Page 3 of a seven-URL list gives id 6, so it shows index 6 and hides the second view.
        // currentPosition must keep id below the list size, or get throws
        // IndexOutOfBoundsException.
        int id=currentPosition*2;
        imageOne.setTag(imagesUrl.get(id));
        Log.d("Image One Url","Image One : "+imagesUrl.get(id));
        imageOne.setDefaultImageResId(R.drawable.no_image);
        // A null or empty URL skips the load request and leaves the view without a URL.
        if(!TextUtils.isEmpty(imagesUrl.get(id))){
            imageOne.setImageUrl(imagesUrl.get(id),CSATodayApplication.mImageLoader);
        }

        // Equality means only one URL remains for this page. INVISIBLE keeps the slot's layout
        // space, so the first image does not shift.
        if(imagesUrl.size()==(id+1)){
            imageTwo.setVisibility(View.INVISIBLE);
        }else{
            imageTwo.setTag(imagesUrl.get(id+1));
            Log.d("Image One Url","Image One : "+imagesUrl.get(id+1));
            imageTwo.setDefaultImageResId(R.drawable.no_image);
            if(!TextUtils.isEmpty(imagesUrl.get(id+1))){
                imageTwo.setImageUrl(imagesUrl.get(id+1),CSATodayApplication.mImageLoader);
            }
        }
    }

    /**
     * Uses the memory-cached bitmap when present. On a miss it only asks ResultService to fetch
     * the image and does not set the view here.
     */
    private void getCarImage(NetworkImageView imageView, String imageUrl) {
        Bitmap imageFile = imageHelper.getBitmapFromMemCache(imageUrl);
        if (imageFile == null)
            ResultService.getCarImage(getActivity(), imageUrl);
        else
            imageView.setImageBitmap(imageHelper.getBitmapFromMemCache(imageUrl));
    }

    View.OnClickListener imageClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Turns the tapped view into an absolute index: on page 2, image_one opens index 4 and
            // image_two opens index 5.
            if(view.getId()==R.id.image_one){
                openFullScreenImagePager(getArguments().getInt("current_position") * 2);
            }else if(view.getId()==R.id.image_two){
                openFullScreenImagePager(getArguments().getInt("current_position") * 2+1);
            }
        }
    };
    /**
     * The viewer receives the full-size list from the arguments plus the starting index, with
     * download_needed set to false.
     */
    private void openFullScreenImagePager(final int imageIndex){
        Intent intent=new Intent(getActivity(), FullScreenImageViewer.class);
        intent.putExtra("download_needed", false);
        intent.putExtra("current_position", imageIndex);
        intent.putStringArrayListExtra("full_screen_image", getArguments().getStringArrayList("full_image_url"));
        startActivity(intent);
    }

}
