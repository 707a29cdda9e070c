/*
 * Exercises the category handyman list, the all-handymen and by-area search screen, and the
 * handyman detail screen, including how drawer rows and toolbar icons route by login type. A
 * Geocoder shadow installed through @Config answers area lookups with fixed places. The @Before
 * step clears two static flags the screens share between tests. Helpers open a category list, wait
 * until the RecyclerView holds a given count and has a row laid out, work the autocomplete
 * drop-down, and tap views on fresh detail screens to name the screens they start.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.map.My_MapActivity;
import com.Veltenix.Fundiman.adaptors.AppointmentListAdapter;
import com.Veltenix.Fundiman.universal.Appointment_Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/* DoctorsList, Find_Doctor (all, by name, by area) and Doctor_Detail against the server stand-in. */
@Config(shadows = DoctorsListTest.AreaGeocoder.class)
public class DoctorsListTest extends AppTestBase {

    /* Kariakoo, no answer for Nowhere, else Dodoma (Robolectric's Geocoder times out on this call). */
    @Implements(Geocoder.class)
    public static class AreaGeocoder {
        /**
         * Gives null for Nowhere and a one-address list for every other name, with the coordinates
         * picked by the two ternaries. The max argument is ignored.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            if (name.equals("Nowhere")) return null;
            Address a = new Address(Locale.getDefault());
            a.setLatitude(name.equals("Kariakoo") ? -6.8190 : -6.1630);
            a.setLongitude(name.equals("Kariakoo") ? 39.2740 : 35.7516);
            return Collections.singletonList(a);
        }
    }

    /**
     * Both flags are static, so without this reset a value set in one test would still be there in
     * the next.
     */
    @Before
    public void reset() {
        My_MapActivity.from_map_activity = false;
        Categories.serarchByLocation = false;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /* Types into the search box and taps the one name its drop-down offers. */
    static void chooseName(Activity a, String typed) {
        // Waits for exactly one suggestion, because the click below always takes position 0.
        // Typing that matches two names would never satisfy the wait.
        AutoCompleteTextView actv = (AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView1);
        actv.setText(typed);
        waitFor(() -> actv.getAdapter().getCount() == 1);
        actv.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicks the adapter's first view at position 0, which reaches the text view's item
        // listener the way a tap on the suggestion does.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    static DoctorsList open(String categoryId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoctorsList.class).putExtra("CategoryId", categoryId);
        // Each call builds a new DoctorsList with the category passed as the CategoryId extra.
        return Robolectric.buildActivity(DoctorsList.class, i).setup().get();
    }

    /* The list once it holds that many handymen and shows its first rows. */
    static RecyclerView rows(Activity a, int count) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_view_doc_list);
        // Both conditions are needed. The adapter count shows the load finished with the expected
        // size, and the child count shows layout ran, so getChildAt(0) is not null.
        waitFor(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void categoryListsItsHandymenAndSearchNarrowsToOne() {
        DoctorsList activity = open("1");
        View row = rows(activity, 2).getChildAt(0);
        assertEquals("Juma Mrisho", text(row, R.id.tv_doc_name));
        assertEquals("Kariakoo, Dar es Salaam", text(row, R.id.tv_doc_address));
        assertEquals("Fee  15000 Tsh", text(row, R.id.tv_doc_fee));
        assertEquals("8  Years Ex.", text(row, R.id.tv_doc_experience));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar_doctor)).getRating(), 0f);
        // The photo loads asynchronously through NetworkImageView, so the test waits for a
        // drawable instead of checking once.
        waitFor(() -> ((NetworkImageView) row.findViewById(R.id.iv_member_list_pic)).getDrawable() != null);
        // Typing Nee leaves a single match, so choosing it narrows the list to one handyman.
        chooseName(activity, "Nee");
        assertEquals("Neema Kweka", text(rows(activity, 1).getChildAt(0), R.id.tv_doc_name));
    }

    @Test
    public void categoryWithoutHandymenSaysSo() {
        // Category 3 is expected to have no handymen here. The screen toasts and rewrites the
        // search box hint.
        DoctorsList activity = open("3");
        waitForToast("Sorry this list has no data");
        assertEquals("Sorry no Fundi found...!", ((TextView) activity.findViewById(R.id.autoCompleteTextView1)).getHint().toString());
    }

    /* A recycled row bound anew, not the last row created, must get the colour. */
    @Test
    public void alternateRowColourGoesOnTheBoundRow() {
        RecyclerView rv = rows(open("1"), 2);
        // Two identical orders give AppointmentListAdapter a position 1 to bind.
        Appointment_Constants order = new Appointment_Constants("1", "1", "Asha", "07", "a@b", "d", "pending", "2", "d", "a.png");
        Utills.Appointment_List.add(order);
        Utills.Appointment_List.add(order);
        // Runs the same check on the list's own adapter and on a new AppointmentListAdapter.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{rv.getAdapter(), new AppointmentListAdapter(rv.getContext(), Utills.Appointment_List)}) {
            RecyclerView.ViewHolder recycled = adapter.createViewHolder(rv, 0);
            adapter.createViewHolder(rv, 0);
            // Position 1 is the row that takes the alternate colour. Creating a second holder
            // before binding the first means an adapter that colours the most recently created
            // view would paint the wrong one.
            adapter.bindViewHolder(recycled, 1);
            // The cast needs the background to be a ColorDrawable.
            assertEquals(0xFFF5F5F5, ((ColorDrawable) recycled.itemView.getBackground()).getColor());
        }
    }

    @Test
    public void tappingAHandymanShowsAllItsDetails() {
        // Category 2 is expected to hold a single handyman.
        DoctorsList list = open("2");
        rows(list, 1).getChildAt(0).performClick();
        Doctor_Detail d = Robolectric.buildActivity(Doctor_Detail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View v = d.getWindow().getDecorView();
        // ids and shown are parallel arrays: each view's text is compared with the string at the
        // same index, so both arrays must keep the same order and length.
        int[] ids = {R.id.tv_doc_details_name, R.id.tv_doc_details_experience, R.id.textView3, R.id.tv_doc_details_designation,
                R.id.textView5, R.id.tv_doc_details_about, R.id.tv_doc_details_education, R.id.tv_doc_details_clinic};
        String[] shown = {"Baraka Said", "10 Years Ex. ", "20000 Tsh.", "Electrician", "House wiring and solar",
                "Wiring, sockets and solar panels.", "Diploma in Electrical Engineering", "Said Electricals"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(v, ids[i]));
        assertEquals(5.0f, ((RatingBar) d.findViewById(R.id.ratingBar_doctor_details)).getRating(), 0f);
        NetworkImageView shop = (NetworkImageView) d.findViewById(R.id.iv_doc_details_featured);
        NetworkImageView pic = (NetworkImageView) d.findViewById(R.id.iv_doc_detail_pic);
        waitFor(() -> shop.getDrawable() != null && pic.getDrawable() != null);
    }

    /* Taps each view on a fresh detail screen: the simple names of the screens they open, "-" for none. */
    static String taps(int... ids) {
        // Builds a space-joined string. For example, one view opening SignInActivity and one
        // opening nothing give "SignInActivity -" once trim drops the leading space.
        String opened = "";
        for (int id : ids) {
            // Each tap gets its own new Doctor_Detail with doc_ratting 4.5, so a screen started by
            // one tap is never counted for the next.
            Doctor_Detail d = Robolectric.buildActivity(Doctor_Detail.class, new Intent(RuntimeEnvironment.getApplication(),
                    Doctor_Detail.class).putExtra("doc_ratting", "4.5")).setup().get();
            d.findViewById(id).performClick();
            Intent next = shadowOf(d).getNextStartedActivity();
            // The regex removes everything up to the last dot, leaving the simple class name.
            opened += " " + (next == null ? "-" : next.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        return opened.trim();
    }

    @Test
    public void drawerRowsAndToolbarIconsRouteByLoginType() {
        Context c = RuntimeEnvironment.getApplication();
        // Each row holds a login type, the saveLogin value, and the expected screens for the six
        // views tapped below, in tap order. The first row leaves both preferences empty and
        // expects sign-in for every view.
        String[][] routes = {
                {"", "", "SignInActivity SignInActivity SignInActivity SignInActivity SignInActivity SignInActivity"},
                {"patient", "true", "Patient_AppointmentList Patient_AppointmentList - - - Book_Appointment"},
                {"doctor", "true", "AppointmentList - AppointmentList Register_Doctor_Detail SignInActivity AppointmentList"}};
        for (String[] route : routes) {
            Utills.savePreferences("saveLoginType", route[0], c);
            Utills.savePreferences("saveLogin", route[1], c);
            // The login type serves as the failure message, so a failure names the row that broke.
            assertEquals(route[0], route[2], taps(R.id.iv_right, R.id.Layout3, R.id.Layout4, R.id.Layout12, R.id.Layout13, R.id.ivbookappointment));
        }
        // With doctor_registered also set and the doctor login from the last row still saved, the
        // same Layout13 tap now opens Edit_Doctor_Detail.
        Utills.savePreferences("doctor_registered", "true", c);
        assertEquals("Edit_Doctor_Detail", taps(R.id.Layout13));
        // These routes are checked while the doctor login from the loop's last row is still in
        // preferences.
        assertEquals("Categories Find_Doctor Edit_Profile Edit_Profile TestDate SignInActivity",
                taps(R.id.iv_left, R.id.Layout2, R.id.Layout7, R.id.Layout8, R.id.Layout9, R.id.Layout5));
        assertEquals("SignInActivity SignInActivity", taps(R.id.ivbookappointment, R.id.Layout3));
    }

    /* Taps the Categories drawer row; the screen it starts (null when none). */
    static Intent fromDrawer(int row) {
        // A fresh Categories screen is built on every call. The row's click only records an
        // intent, which is returned for the caller to build.
        Categories categories = Robolectric.setupActivity(Categories.class);
        categories.findViewById(row).performClick();
        return shadowOf(categories).getNextStartedActivity();
    }

    /**
     * The network provider is always switched off, leaving GPS as the one provider the argument
     * controls. The shadow is returned so a last known location can be set on it.
     */
    static ShadowLocationManager gps(boolean on) {
        ShadowLocationManager s = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        s.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        s.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return s;
    }

    @Test
    public void listsAllHandymenAndSearchesByName() {
        // Layout2 opens Find_Doctor in its all-handymen mode, which is expected to list three.
        Find_Doctor activity = Robolectric.buildActivity(Find_Doctor.class, fromDrawer(R.id.Layout2)).setup().get();
        assertEquals("Juma Mrisho", text(rows(activity, 3).getChildAt(0), R.id.tv_doc_name));
        chooseName(activity, "Bar");
        assertEquals("Baraka Said", text(rows(activity, 1).getChildAt(0), R.id.tv_doc_name));
    }

    @Test
    public void locationOffShowsSettingsAlert() {
        gps(false);
        // With GPS off, the drawer row starts no screen, and the settings alert is shown instead.
        assertNull(fromDrawer(R.id.searchByLocation));
        assertEquals("GPS is settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void searchByAreaListsHandymenNearItOrSaysNone() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.8);
        // GPS is on and a last known fix exists, so the by-area row starts Find_Doctor here.
        gps(true).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Find_Doctor activity = Robolectric.buildActivity(Find_Doctor.class, fromDrawer(R.id.searchByLocation)).setup().get();
        TextView area = (TextView) activity.findViewById(R.id.autoCompleteTextView1);
        assertEquals("Enter area name ", area.getHint().toString());
        // Pressing search with the box empty only toasts.
        activity.findViewById(R.id.search_btn).performClick();
        waitForToast("please enter area name");

        area.setText("Kariakoo");
        activity.findViewById(R.id.search_btn).performClick();
        // The Kariakoo coordinates from the shadow bring two handymen into the result.
        RecyclerView rv = rows(activity, 2);
        assertEquals("Neema Kweka", text(rv.getChildAt(1), R.id.tv_doc_name));

        area.setText("Nowhere");
        activity.findViewById(R.id.search_btn).performClick();
        // For the shadow's null answer, the screen must end with its progress dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        area.setText("Dodoma");
        activity.findViewById(R.id.search_btn).performClick();
        // Dodoma resolves to the shadow's second coordinates, where no handyman is found. The list
        // is emptied and the hint names the typed area.
        waitForToast("Sorry no Fundi found in this area");
        assertEquals("Sorry no Fundi found in Dodoma", area.getHint().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
