/*
 * Checks that sending a rating changes the handyman's stored average and rater count, and that the
 * category list row and the detail screen then show the new value. The rating screen reads doc_id
 * and doc_ratting from preferences when it is set up, so both are saved first.
 */
package com.Veltenix.Fundiman.activities.catgory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.activities.doc_against_category.DoctorsList;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import fundiman.server.ApiServer;

public class MyRatingBarTestTest extends AppTestBase {

    @Test
    public void ratingChangesTheListAndDetailRating() {
        signedInAs("1", "Patient", "Asha Mussa");
        Context c = RuntimeEnvironment.getApplication();
        // what Patient_AppointmentList stores for a tapped row of Juma (user 2)
        Utills.savePreferences("doc_id", "2", c);
        // The bar starts from this saved value, which the first assertion confirms.
        Utills.savePreferences("doc_ratting", "4.5", c);
        MyRatingBarTest a = Robolectric.buildActivity(MyRatingBarTest.class).setup().get();
        RatingBar bar = (RatingBar) a.findViewById(R.id.ratingBar);
        assertEquals(4.5f, bar.getRating(), 0.01f);

        bar.setRating(3f);
        a.findViewById(R.id.btn_send_rating).performClick();
        waitFor(a::isFinishing);
        Map<String, String> juma = ApiServer.rows("handymen").get(0);
        // Both the average and the count change after one rating. For instance, 4.5 over 2 raters
        // plus a new 3 gives (9 + 3) / 3 = 4.0 over 3.
        assertEquals("4.0 from 3", juma.get("doc_ratting") + " from " + juma.get("people_rate_no"));

        DoctorsList list = Robolectric.buildActivity(DoctorsList.class,
                new Intent(c, DoctorsList.class).putExtra("CategoryId", "1")).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view_doc_list);
        // Category 1 is expected to list two handymen, with the rated one as the first row.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(4.0f, ((RatingBar) rv.getChildAt(0).findViewById(R.id.ratingBar_doctor)).getRating(), 0.01f);

        rv.getChildAt(0).performClick();
        // The row click only records the detail intent, so the test builds Doctor_Detail from that
        // intent itself.
        Intent detail = shadowOf(list).getNextStartedActivity();
        Doctor_Detail d = Robolectric.buildActivity(Doctor_Detail.class, detail).setup().get();
        assertEquals(4.0f, ((RatingBar) d.findViewById(R.id.ratingBar_doctor_details)).getRating(), 0.01f);
    }
}
