package com.Veltenix.Fundiman.universal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/* Loads pictures from the server into image views: off the main thread, kept in memory */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /* where the server keeps uploaded pictures; a bare file name is looked up there */
    private static final String UPLOADS_URL = "http://backend.example/handyman_admin/uploads/";

    /* the largest side a picture is decoded at */
    private static final int MAX_SIDE = 1024;

    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSizeKb()) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    private static final ExecutorService executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    /* the URL each view is waiting for, so a reused view shows only its latest picture */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            imageViews.remove(imageView);
            show(imageView, null);
            return;
        }
        final String fullUrl = toUrl(url.trim());
        imageViews.put(imageView, fullUrl);
        Bitmap bitmap = memoryCache.get(fullUrl);
        if (bitmap != null) {
            show(imageView, bitmap);
            return;
        }
        show(imageView, null);
        executorService.submit(new PhotoLoader(fullUrl, imageView));
    }

    private static String toUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return UPLOADS_URL + url;
    }

    private static void show(ImageView imageView, Bitmap bitmap) {
        if (imageView instanceof NetworkImageView) {
            /* a NetworkImageView with no URL of its own puts its default image back on each layout */
            ((NetworkImageView) imageView).setDefaultImageBitmap(bitmap);
        }
        if (bitmap == null) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private boolean imageViewReused(ImageView imageView, String url) {
        String wanted = imageViews.get(imageView);
        return wanted == null || !wanted.equals(url);
    }

    private class PhotoLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotoLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            if (imageViewReused(imageView, url)) {
                return;
            }
            final Bitmap bitmap = getBitmap(url);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageViewReused(imageView, url)) {
                        return;
                    }
                    if (bitmap != null) {
                        show(imageView, bitmap);
                    }
                }
            });
        }
    }

    private static Bitmap getBitmap(String url) {
        InputStream in = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                http.setInstanceFollowRedirects(true);
                if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "HTTP " + http.getResponseCode() + " for " + url);
                    http.disconnect();
                    return null;
                }
            }
            in = connection.getInputStream();
            return decode(readAll(in));
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Log.e(TAG, "cannot load " + url, e);
            if (e instanceof OutOfMemoryError) {
                memoryCache.evictAll();
            }
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /* decodes at a power-of-two scale that keeps the larger side at most MAX_SIDE */
    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int scale = 1;
        while (bounds.outWidth / scale > MAX_SIDE || bounds.outHeight / scale > MAX_SIDE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int cacheSizeKb() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return Math.max(1024, maxKb / 8);
    }
}
