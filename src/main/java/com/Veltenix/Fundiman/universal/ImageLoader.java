package com.Veltenix.Fundiman.universal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

/* Loads pictures from the server into image views, through the app's Volley image loader */
public class ImageLoader {

    /* where the server keeps uploaded pictures; a bare file name is looked up there */
    private static final String UPLOADS_URL = "https://backend.example/handyman_admin/uploads/";

    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, final ImageView imageView) {
        // url must not be null. A value with no scheme, such as "a.jpg", becomes UPLOADS_URL +
        // "a.jpg".
        if (!url.contains("://")) {
            url = UPLOADS_URL + url;
        }
        AppController.getInstance().getImageLoader().get(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley first answers at once with no bitmap when the picture is not cached;
                // skipping that call keeps the current image until the real one arrives.
                if (bitmap == null) {
                    return;
                }
                if (imageView instanceof NetworkImageView) {
                    /* a NetworkImageView with no URL of its own puts its default image back on each layout */
                    ((NetworkImageView) imageView).setDefaultImageBitmap(bitmap);
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
