package com.Veltenix.Fundiman.universal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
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
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
        } catch (RuntimeException e) {
            /* From Android 5.0 on the runtime loads every dex file itself and MultiDex.install has
             * nothing to do; there it fails only on a VM it does not know (a desktop JVM, which
             * reports a version it can't parse and has no APK), where all classes are on the class
             * path already. Older devices need the install: let its failure through. */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || getBaseContext() == null) {
                throw e;
            }
            Log.w(TAG, "MultiDex not installed: " + e.getMessage());
        }
    }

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
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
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
            return Math.max(1024, maxKb / 8);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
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
