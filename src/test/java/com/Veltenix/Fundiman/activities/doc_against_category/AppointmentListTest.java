/*
 * Covers the handyman's order list: which appointments it shows, the accept and reject buttons,
 * quick taps on two rows, and the empty and unreachable-server cases. The static helpers post raw
 * forms to the API, read an order's status from the appointments table, wait for a list row, and
 * open the list from the home screen's started intent. EditAppointmentTest reuses row and text.
 * Tests that need extra orders book them with post before the screen is built, so the list's first
 * load already includes them.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.universal.AppController;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import fundiman.server.ApiServer;

public class AppointmentListTest extends AppTestBase {

    /**
     * Sends a form body straight to the API endpoint over HttpURLConnection, outside the app's
     * request queue, so the order exists before any screen loads. Opening and closing the input
     * stream completes the request, and an error status surfaces as an IOException.
     */
    static void post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/handyman_admin/api.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        c.getInputStream().close();
    }

    static String status(String id) {
        // Scans the appointments table for the id and returns null when no row matches.
        for (Map<String, String> a : ApiServer.rows("appointments")) if (a.get("id").equals(id)) return a.get("status");
        return null;
    }

    static View row(AppointmentList list, int i) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view_doc_list);
        // The list fills after an asynchronous load, so the helper waits until more than i rows
        // are laid out before returning row i.
        waitFor(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AppointmentList opened(Categories from) {
        // Fails unless the home screen's next intent targets AppointmentList. It then builds that
        // screen from the same intent, so the intent's extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(AppointmentList.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AppointmentList.class, next).setup().get();
    }

    @Test
    public void drawerRequestsListsOrdersLeavingOutDisagreedOnes() throws Exception {
        post("book_appointment=true&patient_id=1&doc_id=4&full_name=Asha&phone_no=1&email=a&image=asha.png&appointment_date=x");
        // The new order's id is taken to be the table size, which holds only while ids run from 1
        // with no gaps.
        String booked = String.valueOf(ApiServer.rows("appointments").size());
        // Marks the new order as patient disagree, which should keep it off the handyman's list.
        post("update_patient_appointment=true&id=" + booked + "&status=patient+disagree");
        signedInAs("4", "Doctor", "Baraka Said");
        Categories home = Robolectric.setupActivity(Categories.class);
        home.findViewById(R.id.Layout4).performClick();
        AppointmentList list = opened(home);

        View row = row(list, 0);
        // Only one item shows although this handyman had an order booked above, so the disagreed
        // order is left out.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view_doc_list)).getAdapter().getItemCount());
        assertEquals("Asha Mussa", text(row, R.id.tv_doc_name));
        assertEquals("02:30 PM 20/Jun/2030", text(row, R.id.tv_doc_fee));
        assertEquals("asha@example.com", text(row, R.id.tv_doc_address));
        assertEquals("Status :accepted", text(row, R.id.status));
    }

    @Test
    public void notificationIconWithNoOrdersSaysThereIsNoData() {
        signedInAs("5", "Doctor", "Halima Omari");
        Categories home = Robolectric.setupActivity(Categories.class);
        home.findViewById(R.id.iv_right).performClick();
        AppointmentList list = opened(home);

        waitForToast("There is no data ");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view_doc_list)).getAdapter().getItemCount());
    }

    @Test
    public void acceptAndRejectSaveStatusLookUpPushTokenNotifyAndGoHome() {
        signedInAs("2", "Doctor", "Juma Mrisho");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each case pairs the status expected in the table with a button id. The id is stored as a
        // string so both fit one array, and it is parsed back below.
        String[][] cases = {{"accepted", "" + R.id.btn_approve}, {"Rejected", "" + R.id.btn_reject}};
        for (String[] c : cases) {
            // Clearing notifications first lets the wait for size 1 see this case's notification
            // rather than the previous case's.
            nm.cancelAll();
            AppointmentList list = Robolectric.setupActivity(AppointmentList.class);
            row(list, 0).findViewById(Integer.parseInt(c[1])).performClick();
            waitFor(() -> shadowOf(nm).size() == 1);

            assertEquals(c[0], status("1"));
            // The latest toast echoes the reply from the patient's push-token lookup.
            assertEquals("result{\"token\":\"token-asha\"}", ShadowToast.getTextOfLatestToast());
            // The notification is read back under id 1.
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals("Appointment Request Sent to Asha Mussa", n.tickerText.toString());
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(Categories.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void quickTapsOnTwoRowsEachSaveTheirOwnOrder() throws Exception {
        // Books a second order for the same handyman, so the list has two rows to tap.
        post("book_appointment=true&patient_id=1&doc_id=2&full_name=Asha&phone_no=1&email=a&image=asha.png&appointment_date=x");
        String booked = String.valueOf(ApiServer.rows("appointments").size());
        signedInAs("2", "Doctor", "Juma Mrisho");
        AppointmentList list = Robolectric.setupActivity(AppointmentList.class);
        View first = row(list, 0), second = row(list, 1);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Stopping the Volley queue holds both requests until both taps are done, so the two saves
        // are in flight together. Each save must still update its own order, not the last row
        // tapped.
        queue.stop();
        first.findViewById(R.id.btn_approve).performClick();
        second.findViewById(R.id.btn_reject).performClick();
        queue.start();
        waitFor(() -> "accepted".equals(status("1")) && "Rejected".equals(status(booked)));
        // Each save starts one screen, so two started intents are drained.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
            shadowOf(list).getNextStartedActivity();
        }
    }

    @Test
    public void listSaysWhenTheServerCannotBeReached() {
        signedInAs("2", "Doctor", "Juma Mrisho");
        whileServerDown(() -> {
            Robolectric.setupActivity(AppointmentList.class);
            // The connection toast must come from the list's very first load.
            waitForNoConnectionToast();
        });
    }
}
