/*
 * Holds the process-wide Volley queue and image loader, reached through a static instance set when
 * the application is created. getInstance returns null before that. Both are built lazily on first
 * use, the loader on top of the queue with an in-memory bitmap cache.
 */
package com.Veltenix.Fundiman.universal;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/* The application: one Volley request queue and image loader for every screen */
public class AppController extends Multidex {

    private static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called first so that mRequestQueue is non-null before the loader is built on it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so RequestQueue.cancelAll with that tag would cancel
        // all of them.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /* small in-memory cache of decoded bitmaps, sized in kilobytes */
    static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            super(defaultSizeKb());
        }

        static int defaultSizeKb() {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Uses an eighth of the heap limit, with a floor of 1024 KB. A 256 MB limit gives
            // 262144 / 8 = 32768 KB; a 4 MB limit gives 512, which is raised to 1024.
            return Math.max(1024, maxKb / 8);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes are counted in KB to match the limit. A 100x100 ARGB bitmap of 40000 bytes
            // counts as 39, and anything under 1 KB counts as 1, so no entry is free.
            return Math.max(1, value.getByteCount() / 1024);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
