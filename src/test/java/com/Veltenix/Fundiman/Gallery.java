/*
 * Lets tests pick a picture as if from the gallery. pick writes a small file into the app cache
 * and registers this provider for the MediaStore authority. It then clicks the view, so the
 * activity starts its pick intent, and answers that intent with RESULT_OK and a Uri ending in the
 * file's path. query answers with a one-row cursor holding the Uri's last path segment, so a
 * reader of that column gets the path back.
 */
package com.Veltenix.Fundiman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/* The gallery: MediaStore answers a picked Uri with the file path it ends in. */
public class Gallery extends ContentProvider {

    /* Writes a picture file, taps the view and hands the picture back. */
    public static void pick(Activity activity, View imageView, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The file only has to exist; its content is the name's bytes.
        Files.write(file.toPath(), name.getBytes());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        imageView.performClick();
        // appendPath encodes the path's slashes, so the whole path becomes one segment and
        // getLastPathSegment returns it decoded.
        Uri picked = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(file.getPath()).build();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // MatrixCursor.addRow needs exactly one value per column, so callers must ask for a single
        // column.
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[]{uri.getLastPathSegment()});
        return cursor;
    }

    /**
     * pick needs only query. The other operations do nothing.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
}
