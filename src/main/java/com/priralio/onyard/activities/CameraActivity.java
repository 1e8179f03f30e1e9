/*
 * Keeps the camera open only while the activity is resumed: onResume opens it and sets its
 * parameters, and onPause releases it. The preview starts only once both the camera is open and
 * the surface exists, and these two can arrive in either order. The shutter button calls
 * takePicture, which disables the button until the result is known. onPictureTaken either saves
 * the bytes and finishes, or restarts the preview, re-enables the button and shows a retry
 * message. The caption of the image being taken is read from the same image set that the saved
 * picture goes into.
 */
package com.priralio.onyard.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.session.OnYardImageData;
import com.priralio.onyard.session.PhotoFirstSessionData;
import com.priralio.onyard.session.SessionData;
import com.priralio.onyardproviderapi.classes.ImageCaptionInfo;

import java.io.IOException;
import java.util.List;

/**
 * Takes the picture of one image of the set with the camera's live preview. The picture is saved
 * into the session (the photo-first one when "pf_view" is set, else the stock's) under the image
 * order of "review_image_order", and the screen closes; the grid shows it on return.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {

    /**
     * Null while paused, or when opening failed; takePicture and startPreview skip their work
     * then.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume and onPictureTaken check it
     * so they never start a preview on a surface that does not exist.
     */
    private boolean mIsSurfaceReady;
    private Button mShutterButton;

    private int mImageOrder;
    private OnYard.ImageMode mImageMode;
    private boolean mIsPFView;

    /**
     * The image set the extras name: the photo-first session's or the stock session's.
     */
    static OnYardImageData getImageData(Context context, boolean isPFView, OnYard.ImageMode imageMode) {
        // Returns null when the chosen session is missing; callers then have no caption to show or
        // apply.
        if (isPFView) {
            PhotoFirstSessionData pfSessionData = ((OnYardApplication) context.getApplicationContext()).getPFSessionData();
            return pfSessionData == null ? null : pfSessionData.getOnYardImageData(imageMode);
        }
        SessionData session = SessionData.getActiveSession();
        return session == null ? null : session.getImagerData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing order defaults to 0, and a missing mode defaults to STANDARD, so both are
        // always set before getCaption reads them.
        mImageOrder = intent.getIntExtra("review_image_order", 0);
        mImageMode = (OnYard.ImageMode) intent.getSerializableExtra("image_mode");
        if (mImageMode == null) {
            mImageMode = OnYard.ImageMode.STANDARD;
        }
        mIsPFView = intent.getBooleanExtra("pf_view", false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Preview start and stop follow this holder's callbacks, which come to this activity.
        mHolder = preview.getHolder();
        mHolder.addCallback(this);

        ImageCaptionInfo caption = getCaption();
        TextView captionView = new TextView(this);
        captionView.setTextColor(Color.WHITE);
        // The caption sits on a half-transparent black band across the top of the preview; with no
        // caption its text is empty.
        captionView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        captionView.setGravity(Gravity.CENTER);
        captionView.setText(caption != null ? caption.getCaption() : "");
        root.addView(captionView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mShutterButton = new Button(this);
        mShutterButton.setText("Take Picture");
        mShutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        root.addView(mShutterButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private ImageCaptionInfo getCaption() {
        OnYardImageData imageData = getImageData(this, mIsPFView, mImageMode);
        return imageData == null ? null : imageData.getCaptionByOrder(mImageOrder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is busy or cannot be reached, and returns null on
            // a device without a back camera; both cases end in the fatal dialog, whose OK closes
            // the screen.
            mCamera = Camera.open();
        } catch (RuntimeException ex) {
            logWarning(ex);
            mCamera = null;
        }
        if (mCamera == null) {
            showFatalErrorDialog("The camera is not available.");
            return;
        }
        setCameraParameters();
        // When the surface is already there, as after a pause with the surface kept, the preview
        // must start here because surfaceCreated will not fire again.
        if (mIsSurfaceReady) {
            startPreview();
        }
        // The button comes back enabled on every resume, even after a picture attempt left it
        // disabled.
        mShutterButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so it is free for others; it is opened again in
        // onResume.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    /**
     * Flash from the settings; focus mode and the smallest picture size that meets the caption's
     * minimum from the image caption; preview and picture turned to the display's orientation.
     */
    private void setCameraParameters() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            String flashMode = new OnYardPreferences(this).getFlashMode();
            // A flash mode from the settings that the camera does not list is left unset rather
            // than failing setParameters.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            ImageCaptionInfo caption = getCaption();
            if (caption != null) {
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(caption.getDefaultFocusMode())) {
                    parameters.setFocusMode(caption.getDefaultFocusMode());
                }
                List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
                Camera.Size best = null;
                if (sizes != null) {
                    for (Camera.Size size : sizes) {
                        // Picks the smallest area that still meets both minimums. With sizes
                        // 640x480, 1280x960 and 1920x1080 and a minimum of 1000x700, the first
                        // size is too small and 1280x960 (1,228,800) beats 1920x1080 (2,073,600).
                        // When no size qualifies, the camera's own size stays.
                        if (size.width >= caption.getMinImageWidth() && size.height >= caption.getMinImageHeight()
                                && (best == null || size.width * size.height < best.width * best.height)) {
                            best = size;
                        }
                    }
                }
                if (best != null) {
                    parameters.setPictureSize(best.width, best.height);
                }
            }
            int rotation = getCameraRotation();
            parameters.setRotation(rotation);
            // One value turns both the saved picture (setRotation) and the live preview
            // (setDisplayOrientation).
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(rotation);
        } catch (RuntimeException ex) {
            logWarning(ex);
        }
    }

    /**
     * The back camera's clockwise turn that shows its image upright on the current display.
     */
    private int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Adding 360 before the modulo keeps the result within 0 to 359. For a sensor orientation
        // of 90: a display at ROTATION_0 gives 90, and one at ROTATION_270 gives (90 - 270 + 360)
        // % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException ex) {
            logError(ex);
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        // Disabled so a second tap cannot start another capture while this one is pending.
        mShutterButton.setEnabled(false);
        try {
            mCamera.takePicture(null, null, this);
        } catch (RuntimeException ex) {
            mShutterButton.setEnabled(true);
            showErrorDialog("The picture could not be taken. Please try again.");
            logError(ex);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            if (mIsPFView) {
                ((OnYardApplication) getApplication()).getPFSessionData()
                        .saveImage(mImageOrder, data, getApplicationContext(), getEventBus(), mImageMode);
            } else {
                SessionData session = getSessionData();
                session.getImagerData().saveImage(session.getStockNo(), mImageOrder, data, getApplicationContext());
            }
            finish();
        } catch (Exception ex) {
            // Taking a picture stops the preview, so it is restarted for the retry.
            if (mIsSurfaceReady) {
                startPreview();
            }
            mShutterButton.setEnabled(true);
            showErrorDialog("There was an error saving the image. Please try again.");
            logError(ex);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsSurfaceReady = false;
        // The camera may already be released by onPause, so it is checked for null first.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
