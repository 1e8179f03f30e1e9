/*
 * Shows the active SessionData's imager image set as a thumbnail grid and sends a tap to review or
 * to capture. A tap looks up the image sequence at that position in the session's image data. When
 * the camera permission is missing, it is requested first, and the tapped position waits in
 * mPosition until the grant callback opens the camera. Save passes the parent StockPageFragment's
 * check before calling StockActivity.saveData. mIsSaveEnabled carries the Save state between
 * checkSaveData calls and the building of the view.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.onyard.activities.CameraActivity;
import com.priralio.onyard.activities.ImageReviewActivity;
import com.priralio.onyard.activities.StockActivity;
import com.priralio.onyard.adapters.ImagerThumbnailAdapter;
import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.session.OnYardImageData;
import com.priralio.onyard.session.SessionData;
import com.priralio.onyard.view.OnYardFooterGridView;

/**
 * Thumbnail grid of a stock's image set, with a Save footer under the last row (the stock
 * counterpart of PFImagerGridFragment). Tapping a thumbnail opens review if that image is taken,
 * or the camera if it is not.
 */
public class ImagerGridFragment extends BaseFragment {

    /**
     * Request code that onRequestPermissionsResult matches on; it is passed again when the user is
     * asked to enable the permission.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1;

    private OnYardFooterGridView mImageThumbGrid;
    private Button mSaveButton;
    /**
     * Last requested Save state; onCreateView applies it to the new button.
     */
    private boolean mIsSaveEnabled;
    /**
     * The tapped position is kept across the permission request, since the grant arrives in a
     * separate callback.
     */
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_imager_grid, container, false);
            mImageThumbGrid = (OnYardFooterGridView) rootView.findViewById(R.id.imager_thumb_grid);
            // Inflated without a parent and then attached to the grid as its footer, below the
            // last row.
            RelativeLayout footer = (RelativeLayout) inflater.inflate(R.layout.layout_save_button, null, false);
            mSaveButton = (Button) footer.findViewById(R.id.save_button);
            mSaveButton.setText(getString(R.string.save_images));
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save runs only when all three conditions hold; otherwise an enabled button
                    // does nothing when clicked.
                    if (getParentFragment() instanceof StockPageFragment
                            && ((StockPageFragment) getParentFragment()).isSaveAllowed()
                            && getActivity() instanceof StockActivity) {
                        ((StockActivity) getActivity()).saveData();
                    }
                }
            });
            // Now that mSaveButton exists, this applies the state that an earlier checkSaveData
            // could only store.
            checkSaveData(mIsSaveEnabled);
            mImageThumbGrid.addFooterView(footer);
            // The image data is read once here; with no active session the adapter receives null.
            mImageThumbGrid.setAdapter(new ImagerThumbnailAdapter(getImageData(), OnYard.ImageMode.STANDARD));
            mImageThumbGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onThumbnailClick(position);
                }
            });
            return rootView;
        } catch (Exception ex) {
            // Any failure while building the view shows a dialog that closes the activity, and
            // null is returned, so the fragment has no view.
            showFatalErrorDialog("There was an error loading the page.");
            logError(ex);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImageThumbGrid != null) {
            // Images taken or deleted in the camera or review screens show up on return.
            mImageThumbGrid.invalidateViews();
        }
    }

    private OnYardImageData getImageData() {
        // With no active session there is no image data, and a tap then does nothing.
        SessionData session = SessionData.getActiveSession();
        return session == null ? null : session.getImagerData();
    }

    private void onThumbnailClick(int position) {
        try {
            Activity activity = getActivity();
            OnYardImageData imageData = getImageData();
            if (activity == null || imageData == null) {
                return;
            }
            mPosition = position;
            // The tapped position indexes the session's list of image sequences: a taken image
            // opens review, and an untaken one opens the camera.
            if (imageData.isImageTaken(imageData.getAllImageSequences().get(position))) {
                startActivity(createImageIntent(activity, ImageReviewActivity.class, position));
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own request, so the answer comes to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                startActivity(createImageIntent(activity, CameraActivity.class, position));
            }
        } catch (Exception ex) {
            showErrorDialog("There was an error loading the page.");
            logError(ex);
        }
    }

    private Intent createImageIntent(Activity activity, Class<?> target, int position) {
        Intent intent = new Intent(activity, target);
        // Sends the adapter's item id at that position, cast to int, rather than the position
        // itself.
        intent.putExtra("review_image_order", (int) mImageThumbGrid.getItemIdAtPosition(position));
        intent.putExtra("image_mode", OnYard.ImageMode.STANDARD);
        intent.putExtra("pf_view", false);
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The fragment may have been detached while the permission dialog was showing.
            if (getActivity() != null) {
                // Uses the stored mPosition; whether that image was taken meanwhile is not checked
                // again.
                startActivity(createImageIntent(getActivity(), CameraActivity.class, mPosition));
            }
        } else {
            // On denial the shared permission message is shown, with this fragment and the same
            // request code.
            CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST);
        }
    }

    /**
     * Shows the Save footer enabled or disabled. Before the view exists the state is kept and
     * applied when it is created.
     */
    public void checkSaveData(boolean enable) {
        mIsSaveEnabled = enable;
        // Without a button or an attached activity only the flag is stored, since getResources
        // needs an attached fragment.
        if (mSaveButton == null || getActivity() == null) {
            return;
        }
        mSaveButton.setEnabled(enable);
        // A disabled button is greyed in both its text and its background.
        mSaveButton.setTextColor(getResources().getColor(enable ? R.color.csa_white : R.color.csa_gray_light));
        mSaveButton.setBackgroundResource(enable ? R.color.checkin_green : R.color.csa_gray_light2);
    }
}
