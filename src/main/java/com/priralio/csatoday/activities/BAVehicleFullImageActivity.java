/*
 * Shows a vehicle's images full screen in a swipeable pager with a dot indicator and a close icon.
 * Each value in the intent's imageUrl list is formatted into a thumbnail URL under the base URL.
 * UrlPagerAdapter then shows one page per URL. ButterKnife must bind the views before the pager
 * and indicator are used.
 */
package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;
import com.priralio.csatoday.utils.ui.touchgallery.GalleryViewPager;
import com.priralio.csatoday.utils.ui.touchgallery.UrlPagerAdapter;

import java.util.ArrayList;

public class BAVehicleFullImageActivity extends AppCompatActivity implements ImageClickListener {

    ViewPager imagePager;

    CirclePageIndicator carImageIndicator;
    ImageView ic_close;
    ArrayList<String> vehicleImageUrl = new ArrayList<String>();

    ArrayList<String> fullScreenImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_vehicle_full_image);
        ButterKnife.bind(this);
        fullScreenImage = getIntent().getStringArrayListExtra("imageUrl");

        // Each entry is placed into the thumbnail format string and prefixed with the base URL,
        // keeping the original order. The imageUrl extra must be present.
        for (int i = 0; i < fullScreenImage.size(); i++) {
            String images = getString(R.string.bid_approval_image_base_url)+ getString(R.string.bid_approval_thumbnail_image_url,fullScreenImage.get(i).toString());
            vehicleImageUrl.add(images);
        }
        UrlPagerAdapter adapter = new UrlPagerAdapter(this, vehicleImageUrl, this);

        GalleryViewPager vehiclePager = (GalleryViewPager) imagePager;
        // Keeps up to five pages on each side of the current page alive.
        vehiclePager.setOffscreenPageLimit(5);
        vehiclePager.setAdapter(adapter);

        carImageIndicator.setViewPager(vehiclePager);

        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onImageClick() {
        //not used
    }
}
