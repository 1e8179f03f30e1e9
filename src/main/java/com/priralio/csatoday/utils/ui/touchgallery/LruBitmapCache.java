package com.priralio.csatoday.utils.ui.touchgallery;

import com.priralio.csatoday.utils.ui.BitmapLruCache;

/**
 * Bitmap cache of the touch gallery's ImageLoader; the same LRU cache as BitmapLruCache.
 */
public class LruBitmapCache extends BitmapLruCache {
}
