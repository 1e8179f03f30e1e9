package com.squareup.picasso;

/**
 * Project helper placed in Picasso's package, because Picasso 2.5.2 keeps its memory cache in a
 * package-private field.
 */
public final class PicassoTools {

    private PicassoTools() {
    }

    /**
     * Empties the instance's memory cache, so images are loaded again from their source.
     */
    public static void clearCache(Picasso picasso) {
        picasso.cache.clear();
    }
}
