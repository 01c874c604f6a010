package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Memory cache of decoded asset photos, keyed by asset path and shared by the whole app.
 */
public final class BitmapLoader {
    private static BitmapLoader instance;

    /**
     * The limit is an eighth of the heap, counted in bitmap bytes. For example, a 256 MB maximum
     * heap gives 32 MB of photos.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * Synchronized because decode tasks reach it from worker threads, and two callers must not
     * create two caches.
     */
    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Returns the cached photo, or null after starting the task that decodes it.
     */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask loadTask) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Each miss starts its own task, which fills the cache and shows the photo when it is
            // done.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
