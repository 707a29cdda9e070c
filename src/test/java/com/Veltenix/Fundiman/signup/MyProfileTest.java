package com.Veltenix.Fundiman.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.Utills;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyProfileTest extends AppTestBase {

    /* The gallery's media rows: every query answers one row whose DATA column is the picked file. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void type(MyProfile a, String name, String user, String phone, String email, String confirm) {
        int[] ids = {R.id.etsignupname, R.id.etsignupusername, R.id.etsignupphone, R.id.etsignupemail, R.id.editTextConfirmEmail};
        String[] values = {name, user, phone, email, confirm};
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
        ShadowToast.reset();
        a.findViewById(R.id.btnsignupformm).performClick();
    }

    @Test
    public void checksToastTheFirstProblemInOrder() {
        MyProfile a = Robolectric.setupActivity(MyProfile.class);
        String[][] cases = {
                {"", "", "", "", "", "Enter  Full Name"},
                {"Zuhura Ali", "", "", "", "", "Enter User Nmae"},
                {"Zuhura Ali", "zuhura", "", "", "", "Enter Phone Number"},
                {"Zuhura Ali", "zuhura", "0712000009", "", "", "Enter Email "},
                {"Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "Zuhura@example.com", "Confirm Email"},
                {"Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com", "Email Confirmed "}};
        for (String[] c : cases) {
            type(a, c[0], c[1], c[2], c[3], c[4]);
            assertEquals(2, ShadowToast.shownToastCount());
            assertTrue(c[5], ShadowToast.showedToast(c[5]));
            assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void finishesOnlyOnceAnImageWasPickedInThisVisit() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        MyProfile first = Robolectric.setupActivity(MyProfile.class);
        first.findViewById(R.id.mImageView).performClick();
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Gallery.path, Utills.getPreferences("pic", first));
        type(first, "Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com");
        assertTrue(first.isFinishing());

        MyProfile again = Robolectric.setupActivity(MyProfile.class);
        type(again, "Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com");
        assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
