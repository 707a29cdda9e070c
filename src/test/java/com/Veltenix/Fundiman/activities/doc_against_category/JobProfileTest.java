/*
 * Tests the handyman job profile: registering one through the home screen's drawer, editing an
 * existing one, and the edit screen's refusals and connection failure. A Geocoder shadow turns any
 * location into one fixed address, which fills the address field. Helpers save the form and read
 * its toast, pick gallery images, and wait for a successful upload to return to Categories with
 * both images stored under upload_ names. Another helper opens a category list to read the stored
 * name. FIELDS fixes the checking order that the refusal test walks through.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.Gallery;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fundiman.server.ApiServer;

/* The job profile: Register_Doctor_Detail creates it, Edit_Doctor_Detail loads and updates it. */
@Config(shadows = JobProfileTest.SinzaGeocoder.class)
public class JobProfileTest extends AppTestBase {

    @Implements(Geocoder.class)
    public static class SinzaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Sinza, Dar es Salaam");
            return Collections.singletonList(a);
        }
    }

    /* The form's fields in the order both screens check them. */
    static final int[] FIELDS = {R.id.tv_doc_details_clinic, R.id.tv_doc_details_name, R.id.tv_doc_details_experience,
            R.id.tv_doc_details_designation, R.id.tv_doc_details_specialty, R.id.tv_doc_details_education,
            R.id.tv_doc_details_fee, R.id.tv_doc_details_about};

    private static TextView field(Activity a, int id) {
        // Relies on findViewById's generic return type, so no cast is written.
        return a.findViewById(id);
    }

    private static String opened(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String save(Activity a) {
        a.findViewById(R.id.update_doctor).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pick(Activity a, int id) throws Exception {
        // Names each file after its view id, so the two picks on one screen differ.
        Gallery.pick(a, a.findViewById(id), "pic" + id + ".png");
    }

    /**
     * Saves, waits for a started screen and fails unless it is Categories. The row argument is the
     * handymen table index expected to hold the saved profile.
     */
    private static Map<String, String> uploaded(Activity a, int row) {
        save(a);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Categories.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> h = ApiServer.rows("handymen").get(row);
        assertTrue(h.get("doc_image").startsWith("upload_") && h.get("clinic_image").startsWith("upload_"));
        return h;
    }

    private static String listed(String catId, int size) {
        Robolectric.buildActivity(DoctorsList.class, new Intent().putExtra("CategoryId", catId)).setup();
        // Utills.DocList is static and is filled by the newly built screen. Waiting for the exact
        // size is what tells this load apart from earlier ones.
        waitFor(() -> Utills.DocList.size() == size);
        return Utills.DocList.get(0).getDoc_name();
    }

    private static Edit_Doctor_Detail edit(String userId, String name) {
        signedInAs(userId, "Doctor", name);
        Edit_Doctor_Detail a = Robolectric.setupActivity(Edit_Doctor_Detail.class);
        // A name field equal to the given name shows the profile has finished loading from the
        // server.
        waitFor(() -> name.equals(field(a, R.id.tv_doc_details_name).getText().toString()));
        return a;
    }

    @Test
    public void handymanRegistersProfileThenFindsItInCategory() throws Exception {
        signedInAs("5", "doctor", "Halima Omari");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.7735);
        here.setLongitude(39.2250);
        // The last known GPS fix supplies the latitude that is later stored with the profile.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Categories cats = Robolectric.setupActivity(Categories.class);
        // Waits for the four categories so the spinner below has entries. Selecting index 2 there
        // ends up as cat_id 3 in the saved row.
        waitFor(() -> Utills.Category.size() == 4);
        // Without a profile, Layout13 sends this handyman to sign-in, while Layout12 below opens
        // registration.
        cats.findViewById(R.id.Layout13).performClick();
        assertEquals(SignInActivity.class.getName(), opened(cats));
        cats.findViewById(R.id.Layout12).performClick();
        Register_Doctor_Detail r = Robolectric.buildActivity(Register_Doctor_Detail.class,
                shadowOf(cats).getNextStartedActivity()).setup().get();

        // The address field comes from the shadow's reverse lookup, so the loop starts at
        // FIELDS[1] and reads values[i - 1].
        assertEquals("Sinza, Dar es Salaam", field(r, FIELDS[0]).getText().toString());
        ((Spinner) r.findViewById(R.id.spinner)).setSelection(2);
        String[] values = {"Halima Omari", "6", "Carpenter", "Doors", "VETA", "14000", "Furniture"};
        for (int i = 1; i < FIELDS.length; i++) field(r, FIELDS[i]).setText(values[i - 1]);
        pick(r, R.id.iv_doc_details_featured);
        pick(r, R.id.iv_doc_detail_pic);
        // Row 3 is expected to be the new profile, appended after the three existing handymen.
        Map<String, String> h = uploaded(r, 3);
        // A new profile starts at a rating of 0 from 0 raters.
        assertEquals("5 3 -6.7735 Sinza, Dar es Salaam 0 0", h.get("user_id") + " " + h.get("cat_id") + " "
                + h.get("latitude") + " " + h.get("doc_clinic") + " " + h.get("doc_ratting") + " " + h.get("people_rate_no"));
        assertEquals("Halima Omari", listed("3", 1));
        Categories again = Robolectric.setupActivity(Categories.class);
        again.findViewById(R.id.Layout13).performClick();
        // Once a profile exists, the same drawer row opens Edit_Doctor_Detail instead of sign-in.
        assertEquals(Edit_Doctor_Detail.class.getName(), opened(again));
    }

    @Test
    public void editLoadsTheProfileAndUploadsChangesTheListsShow() throws Exception {
        Edit_Doctor_Detail before = edit("2", "Juma Mrisho");
        pick(before, R.id.iv_doc_details_featured);
        pick(before, R.id.iv_doc_detail_pic);
        // The second screen is saved without any picks of its own, so the test relies on the
        // images picked on the first screen still being available to it.
        Edit_Doctor_Detail a = edit("2", "Juma Mrisho");
        field(a, R.id.tv_doc_details_name).setText("Juma the Plumber");
        field(a, R.id.tv_doc_details_fee).setText("18000");
        Map<String, String> h = uploaded(a, 0);
        // The rating stays at 4.5, so an edit leaves it as it was.
        assertEquals("Juma the Plumber 18000 4.5", h.get("doc_name") + " " + h.get("doc_fee") + " " + h.get("doc_ratting"));
        assertEquals("Juma the Plumber", listed("1", 2));
    }

    @Test
    public void editSaysWhenTheProfileCannotBeLoaded() {
        signedInAs("2", "Doctor", "Juma Mrisho");
        whileServerDown(() -> {
            Robolectric.setupActivity(Edit_Doctor_Detail.class);
            waitForNoConnectionToast();
        });
    }

    @Test
    public void editRefusesEachEmptyFieldOrMissingPicture() throws Exception {
        Edit_Doctor_Detail a = edit("3", "Neema Kweka");
        // The pictures are checked before any text field, background first, even though the loaded
        // text fields are all filled.
        assertEquals("please select background  image", save(a));
        pick(a, R.id.iv_doc_details_featured);
        assertEquals("please select profile image", save(a));
        pick(a, R.id.iv_doc_detail_pic);
        String[] toasts = {"please select address", "please enter your name", "please enter experience",
                "please enter your desigination", "please enter your speciality", "please enter your education",
                "please enter your fee", "please enter about professional summary"};
        // Each field is blanked on its own and restored after its toast, so every save fails on
        // that field alone. The toasts array and FIELDS follow the same order.
        for (int i = 0; i < FIELDS.length; i++) {
            String kept = field(a, FIELDS[i]).getText().toString();
            field(a, FIELDS[i]).setText("");
            assertEquals(toasts[i], save(a));
            field(a, FIELDS[i]).setText(kept);
        }
        // No save got through, so no screen was started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
