/*
 * Drives the profile-edit screen through each validation toast in the order the form checks the
 * fields. It then picks an image, fails one upload while the server is unreachable, and completes
 * a successful upload. The preferences saved before setup fill the form's starting values. After
 * the save the test checks the users row, the user_image preference and a freshly opened screen.
 * Each emptied field is refilled before the next save, because a save stops at the first check
 * that fails.
 */
package com.Veltenix.Fundiman.activities.catgory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.Gallery;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import fundiman.server.ApiServer;

public class EditProfileTest extends AppTestBase {

    /**
     * Presses the save button and returns the latest toast. Callers compare the toast straight
     * away, so the validation path has to show its toast during the click itself.
     */
    private static String click(Edit_Profile a) {
        a.findViewById(R.id.btnsignupformm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Edit_Profile a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checksTheFormThenUploadsAndLogsInAgain() throws Exception {
        signedInAs("1", "Patient", "Asha Mussa");
        Context c = RuntimeEnvironment.getApplication();
        Utills.savePreferences("user_phone", "0712000001", c);
        Utills.savePreferences("result_email", "asha@example.com", c);
        Utills.savePreferences("user_image", "asha.png", c);
        Utills.savePreferences("password", "asha123", c);
        Edit_Profile a = Robolectric.setupActivity(Edit_Profile.class);
        EditText name = a.findViewById(R.id.etsignupname), phone = a.findViewById(R.id.etsignupphone),
                email = a.findViewById(R.id.etsignupemail), confirm = a.findViewById(R.id.editTextConfirmEmail);

        name.setText("");
        assertEquals("please enter your name", click(a));
        name.setText("Asha Juma");
        email.setText("");
        assertEquals("please enter your email", click(a));
        email.setText("asha.juma@example.com");
        // The confirm field differs from the email here, so the mismatch toast appears. The next
        // line changes only letter case, and the following assertion moves on to the phone check,
        // so the comparison ignores case.
        confirm.setText("asha@example.com");
        assertEquals("please confirm your email", click(a));
        confirm.setText("Asha.Juma@example.com");
        phone.setText("");
        assertEquals("please enter your phone", click(a));
        phone.setText("0755000111");
        // Every text field is now valid, so the missing picture is the only refusal left.
        assertEquals("please select your image", click(a));

        Gallery.pick(a, a.findViewById(R.id.mImageView), "asha-new.png");
        // While the server cannot be reached, a save must show the connection toast and must not
        // leave its progress dialog showing.
        whileServerDown(() -> {
            click(a);
            waitForToast("Cannot Estabilish Connection");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        click(a);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Categories.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Reads the first users row, which the test expects to be the edited account.
        Map<String, String> user = ApiServer.rows("users").get(0);
        assertEquals("Asha Juma asha.juma@example.com 0755000111",
                user.get("user_name") + " " + user.get("email") + " " + user.get("phone"));
        // Only the upload_ prefix of the stored image name is checked. The same stored name must
        // also be written back to the user_image preference.
        assertTrue(user.get("image").startsWith("upload_"));
        assertEquals(user.get("image"), Utills.getPreferences("user_image", c));

        // A new screen must show the new name, email and phone. So the save has to persist them
        // where the screen loads its fields from, not only on the server.
        Edit_Profile again = Robolectric.setupActivity(Edit_Profile.class);
        assertEquals("Asha Juma asha.juma@example.com 0755000111", text(again, R.id.etsignupname) + " "
                + text(again, R.id.etsignupemail) + " " + text(again, R.id.etsignupphone));
    }
}
