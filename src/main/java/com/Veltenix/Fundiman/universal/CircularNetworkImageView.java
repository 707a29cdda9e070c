package com.Veltenix.Fundiman.universal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/* A NetworkImageView that shows its picture cropped to a circle */
public class CircularNetworkImageView extends NetworkImageView {

    private String url;

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Kept so that setImageBitmap can tell a picture loaded from a URL from one set by hand;
        // null or empty means set by hand.
        this.url = url;
        super.setImageUrl(url, imageLoader);
    }

    /* With no URL, NetworkImageView puts its default image back on every layout pass:
     * a picture set by hand (a picked photo) becomes that default, so it stays. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            setDefaultImageBitmap(bitmap);
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path circle = new Path();
        // The radius is half the shorter side, so a view that is not square shows the largest
        // centred circle. For example, 200x100 gives radius 50 at (100, 50).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must come before super.onDraw so that the whole picture is drawn inside the
        // circle.
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
