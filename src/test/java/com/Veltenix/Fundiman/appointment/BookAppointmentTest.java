/*
 * Covers booking from a handyman's detail screen. The book button hands the handyman's user id to
 * Book_Appointment. On a valid future date and time, that screen writes a pending appointment row
 * to the test server and opens the client's appointment list. A time already past is refused with
 * a toast, and nothing is stored. Each test starts signed in as the same client with phone, email
 * and image saved, because the stored row is expected to carry those preferences.
 */
package com.Veltenix.Fundiman.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import fundiman.server.ApiServer;

public class BookAppointmentTest extends AppTestBase {

    /**
     * Runs before each test. The saved phone, email and image are the values the booked row is
     * checked against.
     */
    @Before
    public void signInAsha() {
        signedInAs("1", "Patient", "Asha Mussa");
        Context c = RuntimeEnvironment.getApplication();
        Utills.savePreferences("user_phone", "0712000001", c);
        Utills.savePreferences("result_email", "asha@example.com", c);
        Utills.savePreferences("user_image", "asha.png", c);
    }

    /* Juma's row of the handyman list opens the detail screen with these extras; its book button opens Book_Appointment. */
    private static Book_Appointment openFromJumaDetail() {
        // The extras mirror what a list row passes. user_id 2 differs from Objectid 1, and the
        // assertion below checks that the book button forwards the user id, not the incoming
        // Objectid, as the Objectid extra.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), Doctor_Detail.class)
                .putExtra("user_id", "2").putExtra("Objectid", "1").putExtra("doc_name", "Juma Mrisho")
                .putExtra("doc_ratting", "4.5").putExtra("people_rate_no", "4.5").putExtra("doc_fee", "15000")
                .putExtra("doc_image", "juma.png").putExtra("doc_featured", "juma_shop.png");
        Doctor_Detail d = Robolectric.buildActivity(Doctor_Detail.class, detail).setup().get();
        d.findViewById(R.id.ivbookappointment).performClick();
        Intent book = shadowOf(d).getNextStartedActivity();
        assertEquals(Book_Appointment.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("Objectid"));
        return Robolectric.buildActivity(Book_Appointment.class, book).setup().get();
    }

    @Test
    public void bookedAppointmentIsPendingAndListed() {
        Book_Appointment a = openFromJumaDetail();
        // Next year is used so the chosen date is in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePicker) a.findViewById(R.id.date_picker)).updateDate(year, Calendar.JUNE, 15);
        TimePicker time = (TimePicker) a.findViewById(R.id.time_picker);
        time.setCurrentHour(10);
        time.setCurrentMinute(0);
        a.findViewById(R.id.date_time_set).performClick();
        Intent[] next = new Intent[1];
        // The booking is saved asynchronously, so the next started activity is polled until one
        // appears. The one-element array lets the lambda hand the intent back.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Patient_AppointmentList.class.getName(), next[0].getComponent().getClassName());

        // The list shows three items after booking, so the new row sits at index 2, after the two
        // that were already there.
        Map<String, String> row = ApiServer.rows("appointments").get(2);
        assertEquals("1|2|Asha Mussa|0712000001|asha@example.com|asha.png|pending", String.join("|", row.get("patient_id"),
                row.get("doc_id"), row.get("full_name"), row.get("phone_no"), row.get("email"), row.get("image"), row.get("status")));
        // The stored format is hour:minute AM/PM, then day/short month/year. For example, June 15
        // at 10:00 becomes 10:00 AM 15/Jun/ followed by the year.
        assertEquals("10:00 AM 15/Jun/" + year, row.get("appointment_date"));
        // applied_date is the day of booking in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row.get("applied_date"));

        Patient_AppointmentList list = Robolectric.buildActivity(Patient_AppointmentList.class, next[0]).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view_doc_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        rv.scrollToPosition(2);
        // Position 2 may lie below the visible area, so the list is scrolled and the view holder
        // awaited before its tv_doc_fee label is read. That label shows the appointment date.
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null);
        assertEquals("10:00 AM 15/Jun/" + year, ((TextView) rv.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_doc_fee)).getText().toString());
    }

    @Test
    public void pastTimeIsRefused() {
        Book_Appointment a = openFromJumaDetail();
        TimePicker time = (TimePicker) a.findViewById(R.id.time_picker);
        // The date picker is left as opened, and 00:00 on that date is expected to lie in the
        // past.
        time.setCurrentHour(0);
        time.setCurrentMinute(0);
        // The row count is taken first so the final assertion proves nothing was inserted.
        int before = ApiServer.rows("appointments").size();
        a.findViewById(R.id.date_time_set).performClick();
        waitForToast("Cannot set previous datetime.");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(before, ApiServer.rows("appointments").size());
    }
}
