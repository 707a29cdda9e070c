/*
 * Checks the sign-up form's validation and its image requirement. type fills the five fields and
 * presses submit. The screen then toasts the first missing or mismatched field and, separately,
 * refuses to finish until an image has been picked during the current visit.
 */
package com.Veltenix.Fundiman.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.Gallery;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyProfileTest extends AppTestBase {

    /**
     * Toasts are reset just before the press, so each case sees only the toasts that press
     * produced.
     */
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
        // Each row fills one more field, so its last column is the first check that fails. A
        // confirm email that differs only in case still fails, and matching emails yield an Email
        // Confirmed toast.
        String[][] cases = {
                {"", "", "", "", "", "Enter  Full Name"},
                {"Zuhura Ali", "", "", "", "", "Enter User Nmae"},
                {"Zuhura Ali", "zuhura", "", "", "", "Enter Phone Number"},
                {"Zuhura Ali", "zuhura", "0712000009", "", "", "Enter Email "},
                {"Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "Zuhura@example.com", "Confirm Email"},
                {"Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com", "Email Confirmed "}};
        for (String[] c : cases) {
            type(a, c[0], c[1], c[2], c[3], c[4]);
            // Every press gives exactly two toasts: the field message, then the image message
            // last.
            assertEquals(2, ShadowToast.shownToastCount());
            assertTrue(c[5], ShadowToast.showedToast(c[5]));
            assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void finishesOnlyOnceAnImageWasPickedInThisVisit() throws Exception {
        MyProfile first = Robolectric.setupActivity(MyProfile.class);
        // Gallery.pick supplies an image to the image view, and its path is stored under pic.
        Gallery.pick(first, first.findViewById(R.id.mImageView), "me.png");
        assertTrue(Utills.getPreferences("pic", first).endsWith("me.png"));
        type(first, "Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com");
        assertTrue(first.isFinishing());

        // A new visit, with pic still saved from the earlier one.
        MyProfile again = Robolectric.setupActivity(MyProfile.class);
        again.findViewById(R.id.mImageView).performClick();
        // A gallery result whose content URI resolves to nothing does not count as a pick. The pic
        // left from the previous visit is not enough either.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nowhere/images/1")));
        type(again, "Zuhura Ali", "zuhura", "0712000009", "zuhura@example.com", "zuhura@example.com");
        assertEquals("Select Image First", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
