/*
 * Keeps decoded Bitmaps in memory, keyed by URL, so that Volley's ImageLoader can skip repeat
 * downloads. When the cache is over its limit, the least recently used entries are evicted first.
 */
package com.selneto.chehangjinfu.api.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片加载的内存缓存
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * The capacity is one eighth of the heap limit in bytes, which matches the byte count from
     * sizeOf. A 256 MB heap gives 32 MB, and a 100 by 100 bitmap with 400 row bytes costs 40000 of
     * it.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        // A miss returns null, which makes ImageLoader fetch the image.
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // LruCache rejects a null url or bitmap with a NullPointerException.
        cache.put(url, bitmap);
    }
}
