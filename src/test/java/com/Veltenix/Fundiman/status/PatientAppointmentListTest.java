/*
 * Walks a client through their appointment list. Tapping a row fetches that handyman's rating into
 * preferences. Agreeing marks the appointment and opens the rating screen. Disagreeing drops the
 * row at once while the server status updates later. A second opening of the list checks that the
 * stored statuses decide which rows return.
 */
package com.Veltenix.Fundiman.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.MyRatingBarTest;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;

import fundiman.server.ApiServer;

public class PatientAppointmentListTest extends AppTestBase {

    private static String status(String id) {
        // Returns the status of the appointment with the given id. get throws if no row matches.
        return ApiServer.rows("appointments").stream().filter(r -> id.equals(r.get("id"))).findFirst().get().get("status");
    }

    /**
     * Plays a tap as a down and an up 50 ms apart, at a point 10 px inside the row's top-left
     * corner, dispatched to the list itself rather than clicked on the row.
     */
    private static void tap(RecyclerView rv, View row) {
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View button(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listTapAgreeAndDisagree() {
        signedInAs("1", "Patient", "Asha Mussa");
        Patient_AppointmentList a = Robolectric.buildActivity(Patient_AppointmentList.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler_view_doc_list);
        // The client starts with two appointments.
        waitFor(() -> rv.getChildCount() == 2);

        // tapping appointment 1 (handyman user 2, Juma) fetches and stores his rating
        tap(rv, rv.getChildAt(0));
        waitFor(() -> "4.5".equals(Utills.getPreferences("doc_ratting", a)));
        // The tapped appointment's handyman id is stored along with the rating.
        assertEquals("2", Utills.getPreferences("doc_id", a));

        button(rv, 0, R.id.btn_approve).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MyRatingBarTest.class.getName(), next[0].getComponent().getClassName());
        assertEquals("patient agreed", status("1"));

        button(rv, 1, R.id.btn_reject).performClick();
        // The row leaves the adapter synchronously, before the server update that waitFor then
        // awaits.
        assertEquals(1, rv.getAdapter().getItemCount());
        waitFor(() -> "patient disagree".equals(status("2")));

        // opened again: the disagreed appointment stays out
        Patient_AppointmentList b = Robolectric.buildActivity(Patient_AppointmentList.class).setup().get();
        RecyclerView rv2 = (RecyclerView) b.findViewById(R.id.recycler_view_doc_list);
        // Only the agreed appointment remains, and its status label reads the stored status.
        waitFor(() -> rv2.getChildCount() == 1 && "Status :patient agreed".equals(
                ((TextView) rv2.getChildAt(0).findViewById(R.id.status)).getText().toString()));
    }
}
