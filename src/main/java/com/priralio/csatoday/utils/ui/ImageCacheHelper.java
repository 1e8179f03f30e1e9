/*
 * Keeps bitmaps in one process-wide LRU memory cache keyed by string, reached through the lazily
 * created getInstance and sized in kilobytes to about half the maximum heap.
 */
package com.priralio.csatoday.utils.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * This class is used to handle In Memory image bitmap cache for smooth user experience.
 *
 */
public class ImageCacheHelper {
	private static ImageCacheHelper imageCache;
	
	private LruCache<String, Bitmap> memoryCache;
	private int cacheSize;
	
	public static ImageCacheHelper getInstance() {
		if(imageCache == null)
			imageCache = new ImageCacheHelper();
		
		return imageCache;
	}
	
	private ImageCacheHelper() {
		// Budget in KB: a 256 MB heap gives 268435456 / 1024 / 2 = 131072 KB.
		cacheSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 2;
		initiateCache();
	}
	
	private void initiateCache() {
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighs entries in KB to match the budget's unit.
				return value.getByteCount() / 1024;
			}
		};
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	    // An existing entry for the key is kept, not replaced.
	    if (getBitmapFromMemCache(key) == null) {
	        memoryCache.put(key, bitmap);
	    }
	}
	
	public Bitmap getBitmapFromMemCache(String key) {
	    return memoryCache.get(key);
	}
	
	public void removeBitmapFromMemCache(String key) {
	    if (getBitmapFromMemCache(key) != null) {
	        memoryCache.remove(key);
	    }
	}
	
	public void removeAllBitmapFromCache() {
	    memoryCache.evictAll();
	}
}
