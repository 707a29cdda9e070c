/*
 * Follows a handyman changing an order's time. The test opens Edit_Appointment from the first list
 * row, moves to Doctor_Change_Date, is refused a time already past, then saves a future one. The
 * saved time must appear on the edit screen, in the first appointments row on the server, and in
 * the list row after the relisting intent. The next helper chains the screens by asserting each
 * started intent's target and building that screen from the intent, so the extras are carried
 * along.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import fundiman.server.ApiServer;

public class EditAppointmentTest extends AppTestBase {

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the date and time pickers, then presses confirm. The month is zero-based as in
     * Calendar, so Calendar.JANUARY is 0.
     */
    static void pick(Doctor_Change_Date screen, int year, int month, int day, int hour, int minute) {
        ((DatePicker) screen.findViewById(R.id.event_date)).updateDate(year, month, day);
        TimePicker time = (TimePicker) screen.findViewById(R.id.timePicker1);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        screen.findViewById(R.id.btn_date).performClick();
    }

    @Test
    public void editRefusesPastDateSavesFutureOneAndListsIt() {
        signedInAs("2", "Doctor", "Juma Mrisho");
        AppointmentList list = Robolectric.setupActivity(AppointmentList.class);
        AppointmentListTest.row(list, 0).findViewById(R.id.btn_edit).performClick();
        Edit_Appointment edit = next(list, Edit_Appointment.class);
        assertEquals("Asha Mussa", text(edit, R.id.tv_patient_name));
        assertEquals("Status :pending", text(edit, R.id.tv_status));
        assertEquals("asha@example.com", text(edit, R.id.tv_email));
        assertEquals("0712000001", text(edit, R.id.tv_phone));

        edit.findViewById(R.id.btn_change_date).performClick();
        Doctor_Change_Date change = next(edit, Doctor_Change_Date.class);
        Calendar today = Calendar.getInstance();
        // Today at 00:00 lies before the current moment on any run after midnight, so the screen
        // refuses it and starts nothing.
        pick(change, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0);
        assertEquals("Cannot set previous datetime.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        pick(change, 2031, Calendar.JANUARY, 15, 9, 30);
        Edit_Appointment saved = next(change, Edit_Appointment.class);
        // Worked format: year 2031, January, day 15 at 9:30 shows as 09:30 AM 15/Jan/2031, a
        // 12-hour time followed by day, short month and year.
        assertEquals("09:30 AM 15/Jan/2031", text(saved, R.id.tv_appointment_date));
        waitForToast("Appointment date updated");
        Map<String, String> row = ApiServer.rows("appointments").get(0);
        assertEquals("09:30 AM 15/Jan/2031", row.get("appointment_date"));

        AppointmentList relisted = next(saved, AppointmentList.class);
        // The list reloads asynchronously, so the test waits for the first row's date text to
        // change instead of checking once.
        waitFor(() -> "09:30 AM 15/Jan/2031".equals(AppointmentListTest.text(AppointmentListTest.row(relisted, 0), R.id.tv_doc_fee)));
    }
}
