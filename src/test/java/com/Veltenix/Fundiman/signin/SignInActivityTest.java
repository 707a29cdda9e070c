/*
 * Exercises sign-in and the session it leaves behind. submit fills and presses the form, and
 * signIn waits for that screen to finish, then opens the Categories screen it started. A
 * successful sign-in writes the user's id, profile, login type and credentials to preferences.
 * Later screens read these to decide which drawer rows to show, where the notification icon leads,
 * and whether to send the user back to sign-in. Tests chain several sign-ins in one method, and
 * each one overwrites the previous user's preferences.
 */
package com.Veltenix.Fundiman.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.doc_against_category.AppointmentList;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.signup.MyProfile;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.Utills;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fundiman.server.ApiServer;

public class SignInActivityTest extends AppTestBase {

    /**
     * Reads a saved preference through the application context.
     */
    private static String pref(String key) {
        return Utills.getPreferences(key, RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh sign-in screen on each call, so no form state carries over, though earlier
     * toasts remain recorded.
     */
    private static SignInActivity submit(String name, String password) {
        SignInActivity a = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) a.findViewById(R.id.etsigninusername)).setText(name);
        ((EditText) a.findViewById(R.id.etsigninpassword)).setText(password);
        a.findViewById(R.id.btnsignin).performClick();
        return a;
    }

    /* Signs in through the screen and opens the Categories screen it starts. */
    private static Categories signIn(String name, String password) {
        SignInActivity a = submit(name, password);
        // Credentials are checked asynchronously, and the screen finishing is the signal that a
        // successful result came back.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Categories.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Categories.class, next).setup().get();
    }

    /**
     * Encodes each id's visibility as V when visible and - otherwise, whether gone or invisible.
     * For example, "V---VV-" means the first, fifth and sixth rows show.
     */
    private static String shown(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : '-');
        return s.toString();
    }

    /**
     * The drawer rows, in the order shown compares them. Per the assertions below, Layout5 acts as
     * logout and Layoutlogin appears only when signed out.
     */
    private static final int[] ROWS = {R.id.Layout3, R.id.Layout4, R.id.Layout12, R.id.Layout13,
            R.id.Layout8, R.id.Layout5, R.id.Layoutlogin};

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signsInClientAndHandymanAndRefusesWrongPassword() {
        signIn("asha@example.com", "asha123");
        // A client's login type is stored in lower case as patient. saveLogin true, the username
        // and the password are kept alongside the profile values.
        assertEquals("1|Asha Mussa|0712000001|asha@example.com|asha.png|patient|patient|true|asha@example.com|asha123",
                String.join("|", pref("user_id"), pref("user_name"), pref("user_phone"), pref("result_email"),
                        pref("user_image"), pref("saveLoginType"), pref("user_type"), pref("saveLogin"),
                        pref("username"), pref("password")));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is uploaded after sign-in, so the first users row is polled until it no longer
        // holds its seeded value, then compared with the current token.
        waitFor(() -> !"token-asha".equals(ApiServer.rows("users").get(0).get("token")));
        assertEquals(token, ApiServer.rows("users").get(0).get("token"));

        // The user name works as well as the email; the later handyman sign-in uses the email.
        signIn("Juma Mrisho", "juma123");
        // A handyman's login type is stored as doctor.
        assertEquals("2 doctor Juma Mrisho", pref("user_id") + " " + pref("saveLoginType") + " " + pref("username"));

        // A known user name paired with another user's password must be refused.
        SignInActivity refused = submit("Juma Mrisho", "asha123");
        waitForToast("Sorry....! Credencials Does Not Match");
        // On refusal the screen stays open and starts nothing.
        assertFalse(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreNamedAndTheLinkOpensSignUp() {
        SignInActivity a = submit("", "asha123");
        // Empty fields are caught before any request, so the toast can be read at once without
        // waiting.
        assertEquals("Enter User Name or Email", ShadowToast.getTextOfLatestToast());
        submit("asha@example.com", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // Neither refused submit started a screen from the first activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.tvsignup).performClick();
        assertEquals(MyProfile.class.getName(), started(a));
    }

    @Test
    public void drawerRowsFollowUserTypeAndLogoutReturnsToSignIn() {
        Categories client = signIn("asha@example.com", "asha123");
        // A signed-in client sees Layout3, Layout8 and the logout row Layout5.
        assertEquals("V---VV-", shown(client, ROWS));
        client.findViewById(R.id.Layout5).performClick();
        // Logout sets saveLogin to false and starts the sign-in screen.
        assertEquals("false", pref("saveLogin"));
        assertEquals(SignInActivity.class.getName(), started(client));
        // With saveLogin false, a fresh Categories shows the signed-out set: Layoutlogin appears
        // and logout is hidden.
        assertEquals("VVVV--V", shown(Robolectric.setupActivity(Categories.class), ROWS));

        Categories handyman = signIn("juma@example.com", "juma123");
        // A handyman gets Layout4, Layout12, Layout13, Layout8 and logout, but not Layout3.
        assertEquals("-VVVVV-", shown(handyman, ROWS));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), Doctor_Detail.class)
                .putExtra("user_id", "2").putExtra("doc_name", "Juma Mrisho").putExtra("doc_ratting", "4.5");
        Doctor_Detail d = Robolectric.buildActivity(Doctor_Detail.class, detail).setup().get();
        // The detail screen has its own Layout5 row, which logs out the same way the drawer's
        // does.
        d.findViewById(R.id.Layout5).performClick();
        assertEquals("false", pref("saveLogin"));
        assertEquals(SignInActivity.class.getName(), started(d));
    }

    @Test
    public void notificationIconRoutesByLoginTypeAndClearsBadge() {
        // Each login type is paired with the list its notification icon should open.
        String[][] cases = {{"Patient", Patient_AppointmentList.class.getName()},
                {"Doctor", AppointmentList.class.getName()}};
        for (String[] c : cases) {
            signedInAs("1", c[0], "Someone");
            // A saved count of 3 must appear on the badge when the screen opens.
            Utills.savePreferences("counts", "3", RuntimeEnvironment.getApplication());
            Categories a = Robolectric.setupActivity(Categories.class);
            TextView badge = (TextView) a.findViewById(R.id.push_counts);
            assertEquals("3", badge.getText().toString());
            a.findViewById(R.id.iv_right).performClick();
            assertEquals(c[1], started(a));
            // Opening the list clears both the badge and the saved count to empty strings.
            assertEquals("", badge.getText().toString());
            assertEquals("", pref("counts"));
        }
        // Once signed out, the same icon leads to sign-in instead.
        Utills.savePreferences("saveLogin", "false", RuntimeEnvironment.getApplication());
        Categories out = Robolectric.setupActivity(Categories.class);
        out.findViewById(R.id.iv_right).performClick();
        assertEquals(SignInActivity.class.getName(), started(out));
    }
}
