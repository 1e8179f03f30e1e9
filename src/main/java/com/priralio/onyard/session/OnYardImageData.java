package com.priralio.onyard.session;

import com.priralio.onyard.task.DeleteImageTask;
import com.priralio.onyardproviderapi.classes.ImageCaptionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The images of one image set: the captions to shoot, in sequence order, and the files taken for
 * them so far and not yet committed, keyed by image order.
 */
public abstract class OnYardImageData {

    protected final ArrayList<ImageCaptionInfo> mCaptions = new ArrayList<>();
    protected final HashMap<Integer, String> mImagePaths = new HashMap<>();

    /**
     * The sequence of each image, in grid order.
     */
    public ArrayList<Integer> getAllImageSequences() {
        ArrayList<Integer> sequences = new ArrayList<>();
        for (ImageCaptionInfo caption : mCaptions) {
            sequences.add(caption.getImageSequence());
        }
        return sequences;
    }

    /**
     * The caption at a grid position.
     */
    public ImageCaptionInfo getCaption(int position) {
        return mCaptions.get(position);
    }

    /**
     * The caption of an image order, or null when the set has no such image.
     */
    public ImageCaptionInfo getCaptionByOrder(int imageOrder) {
        for (ImageCaptionInfo caption : mCaptions) {
            if (caption.getImageOrder() == imageOrder) {
                return caption;
            }
        }
        return null;
    }

    public boolean isImageTaken(int imageSequence) {
        dropDeletedImages();
        for (ImageCaptionInfo caption : mCaptions) {
            if (caption.getImageSequence() == imageSequence) {
                return mImagePaths.containsKey(caption.getImageOrder());
            }
        }
        return false;
    }

    /**
     * The file taken for an image order, or null when it is not taken.
     */
    public String getImagePath(int imageOrder) {
        dropDeletedImages();
        return mImagePaths.get(imageOrder);
    }

    public int getNumImagesTaken() {
        dropDeletedImages();
        return mImagePaths.size();
    }

    /**
     * Forgets the image of an order and deletes its file.
     */
    public void deleteImage(int imageOrder) {
        String path = mImagePaths.remove(imageOrder);
        if (path != null) {
            new DeleteImageTask().execute(path);
        }
    }

    /**
     * Images whose files are gone (a cancelled stock deletes all unsaved images) count as not
     * taken.
     */
    private void dropDeletedImages() {
        Iterator<Map.Entry<Integer, String>> it = mImagePaths.entrySet().iterator();
        while (it.hasNext()) {
            if (!new File(it.next().getValue()).exists()) {
                it.remove();
            }
        }
    }
}
