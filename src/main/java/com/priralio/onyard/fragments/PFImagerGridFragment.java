/*
 * Shows the standard-mode photo thumbnails from the session data in a grid, with a save button
 * added as the grid's footer. Tapping a thumbnail opens the review screen when that image sequence
 * already has a photo. Otherwise it checks the camera permission and opens the camera, and it
 * keeps the tapped position so the permission callback can resume the launch. A scroll that moves
 * the first visible row forward posts an upward-scroll event on the event bus. The parent fragment
 * decides whether saving is allowed, and checkSaveData switches the button's look and enabled
 * state when called from outside.
 */
package com.priralio.onyard.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.onyard.activities.CameraActivity;
import com.priralio.onyard.activities.CreateNewPhotoFirstActivity;
import com.priralio.onyard.activities.ImageReviewActivity;
import com.priralio.onyard.adapters.ImagerThumbnailAdapter;
import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.event.ThumbnailGridScrolledEvent;
import com.priralio.onyard.view.OnYardFooterGridView;

public class PFImagerGridFragment extends BaseFragment {

    OnYardFooterGridView mImageThumbGrid;

    /**
     * First visible position seen at the previous scroll callback; each new callback compares
     * against it to detect forward scrolling.
     */
    private int mLastVisiblePosition;

    Button save_button;
    /**
     * Image mode used to read session data and passed on to the review and camera screens; it is
     * assigned in onCreateView.
     */
    private OnYard.ImageMode mImageMode;
    RelativeLayout saveButtonFooter;
    /**
     * Position of the last tapped thumbnail, kept so onRequestPermissionsResult can launch the
     * camera for it after the permission dialog returns.
     */
    int mPosition;

    /**
     * Stores the mode under the "image_mode" argument key before the fragment is attached.
     */
    public static PFImagerGridFragment newInstance(OnYard.ImageMode imageMode) {
        PFImagerGridFragment fragment = new PFImagerGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("image_mode", imageMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_imager_grid, container, false);
            mImageThumbGrid = (OnYardFooterGridView) rootView.findViewById(R.id.imager_thumb_grid);
            // The footer is inflated with a null parent so it stays detached and can be handed to
            // addFooterView.
            saveButtonFooter = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_save_button, null, false);
            save_button = (Button) saveButtonFooter.findViewById(R.id.save_button);
            // The button starts grey, and checkSaveData later sets its colours and enabled state
            // together.
            save_button.setBackgroundResource(R.color.csa_gray_light);
            save_button.setText(getString(R.string.save_images));
            save_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The casts require this fragment to be nested in CreateNewPhotoFirstFragment
                    // and hosted by CreateNewPhotoFirstActivity, or the click throws
                    // ClassCastException.
                    if (((CreateNewPhotoFirstFragment) getParentFragment()).isSaveAllowed()) {
                        ((CreateNewPhotoFirstActivity) getActivity()).saveData();
                    }
                }
            });
            // The footer is added before initThumbnails sets the adapter.
            mImageThumbGrid.addFooterView(saveButtonFooter);
            mImageMode = OnYard.ImageMode.STANDARD;
            initThumbnails();
            return rootView;
        } catch (Exception ex) {
            // Any failure while building the view shows a fatal dialog and returns a null view.
            showFatalErrorDialog("There was an error loading the page.");
            logError(ex);
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Redraws the visible cells so photos taken or changed in the camera or review screens
            // show when this fragment returns.
            mImageThumbGrid.invalidateViews();
        } catch (Exception ex) {
            logWarning(ex);
        }
    }

    private void initThumbnails() {
        if (getActivity() != null) {
            ImagerThumbnailAdapter thumbnailAdapter
                    = new ImagerThumbnailAdapter(getPFSessionData().getOnYardImageData(OnYard.ImageMode.STANDARD),
                    OnYard.ImageMode.STANDARD);
            mImageThumbGrid.setAdapter(thumbnailAdapter);
            // Seeds the scroll baseline with the current first visible row so the first onScroll
            // compares against real state.
            mLastVisiblePosition = mImageThumbGrid.getFirstVisiblePosition();
            mImageThumbGrid.setOnItemClickListener(onThumbnailClick());
            mImageThumbGrid.setOnScrollListener(onGridScroll());
        }
    }

    private AbsListView.OnScrollListener onGridScroll() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int currentFirstVisibleItem = view.getFirstVisiblePosition();

                if (getActivity() != null) {
                    // Example: with a baseline of 2, scrolling to first row 3 posts UP; scrolling
                    // back to 1 posts nothing and the baseline becomes 1.
                    if (currentFirstVisibleItem > mLastVisiblePosition) {
                        getEventBus().post(new ThumbnailGridScrolledEvent(ThumbnailGridScrolledEvent.ScrollDirection.UP));
                    }
                }

                // The baseline is updated even without an activity so later comparisons stay
                // relative to the latest position.
                mLastVisiblePosition = currentFirstVisibleItem;
            }
        };
    }

    private AdapterView.OnItemClickListener onThumbnailClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Activity activity = getActivity();

                    if (activity != null) {
                        // The tapped position indexes the sequence list of the same STANDARD image
                        // data the adapter was built from.
                        int imageSequence = getPFSessionData().getOnYardImageData(mImageMode)
                                .getAllImageSequences().get(position);

                        mPosition = position;

                        if (getPFSessionData().getOnYardImageData(mImageMode)
                                .isImageTaken(imageSequence)) {
                            Intent reviewIntent = new Intent(activity, ImageReviewActivity.class);

                            // The extra carries the adapter's item id for the cell, cast to int,
                            // not the raw grid position.
                            reviewIntent.putExtra("review_image_order",
                                    (int) mImageThumbGrid.getItemIdAtPosition(position));
                            reviewIntent.putExtra("image_mode", mImageMode);
                            reviewIntent.putExtra("pf_view", true);

                            startActivity(reviewIntent);
                        } else {
                            // There is no photo for this sequence yet, so the tap leads to capture
                            // instead of review.
                            checkCameraPermission(activity, position);
                        }
                    }
                } catch (Exception ex) {
                    showErrorDialog("There was an error loading the page.");

                    logError(ex);
                }
            }
        };
    }

    private void launchCamera(Activity activity, int position) {
        Intent cameraIntent = new Intent(activity, CameraActivity.class);

        // The camera gets the same three extras as the review screen so it targets the same image
        // slot.
        cameraIntent.putExtra("review_image_order", (int) mImageThumbGrid.getItemIdAtPosition(position));
        cameraIntent.putExtra("image_mode", mImageMode);
        cameraIntent.putExtra("pf_view", true);

        startActivity(cameraIntent);
    }

    private void checkCameraPermission(Activity activity, int position) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult; the answer arrives later,
            // so that callback reads the position from mPosition.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launchCamera(activity, position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is cancelled, counts as denied.
                boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isPermissionGranted) {
                    if (getActivity() != null) {
                        launchCamera(getActivity(), mPosition);
                    }
                } else {
                    // On denial it passes the same request code 1 to CommonUtils along with this
                    // fragment.
                    CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.CAMERA, 1);
                }
            }
            break;
        }
    }

    /**
     * It reads save_button and the activity, so it needs onCreateView to have run and the fragment
     * to be attached.
     */
    public void checkSaveData(boolean enable) {
        if (enable) {
            save_button.setTextColor(getActivity().getResources().getColor(R.color.csa_white));
            save_button.setBackgroundResource(R.color.checkin_green);
            save_button.setEnabled(true);
        } else {
            save_button.setTextColor(getActivity().getResources().getColor(R.color.csa_gray_light));
            save_button.setBackgroundResource(R.color.csa_gray_light2);
            save_button.setEnabled(false);
        }

    }
}
