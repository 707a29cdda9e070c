/*
 * Drives the map flow from start to finish. A row tap on the handyman list opens the detail
 * screen, whose location button starts My_MapActivity, and a marker tap on that map sends the user
 * back to a list narrowed to the tapped handyman. Each screen is built from the intent the
 * previous one started, so the real hand-off of extras between activities is what gets checked.
 * The map arrives through a callback posted to the main looper, so its markers are awaited rather
 * than read at once.
 */
package com.Veltenix.Fundiman.activities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.activities.doc_against_category.Find_Doctor;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyMapActivityTest extends AppTestBase {

    /**
     * Reads the name label of the child at the given index. RecyclerView children are only the
     * rows laid out, so the row must already be on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_doc_name)).getText().toString();
    }

    @Test
    public void detailOpensMapOfAllHandymenAndChosenMarkerListsThatHandyman() {
        Find_Doctor all = Robolectric.setupActivity(Find_Doctor.class);
        RecyclerView rows = (RecyclerView) all.findViewById(R.id.recycler_view_doc_list);
        // Waits for all three handymen to load and for at least two rows to be laid out, since row
        // 1 is read and clicked next.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 1);
        assertEquals("Neema Kweka", name(rows, 1));
        rows.getChildAt(1).performClick();
        Doctor_Detail detail = Robolectric.buildActivity(Doctor_Detail.class, shadowOf(all).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.ivdrivelocation).performClick();
        Intent toMap = shadowOf(detail).getNextStartedActivity();
        assertEquals(My_MapActivity.class.getName(), toMap.getComponent().getClassName());
        My_MapActivity map = Robolectric.buildActivity(My_MapActivity.class, toMap).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        // getMapAsync posts its callback to the main looper, so shown[0] stays null until waitFor
        // lets queued work run. Three markers means every handyman was placed, not only the one
        // chosen.
        waitFor(() -> shown[0] != null && shown[0].markers.size() == 3);

        // The camera is centred on the handyman opened from the detail screen, whose marker is the
        // second one below. A delta of 0 demands exact doubles.
        assertEquals(-6.76, shown[0].camera.target.latitude, 0);
        assertEquals(39.245, shown[0].camera.target.longitude, 0);
        List<String> titles = new ArrayList<String>();
        for (Marker m : shown[0].markers) {
            titles.add(m.title + " / " + m.snippet + " " + m.position.latitude + "," + m.position.longitude);
        }
        assertEquals(Arrays.asList(
                "Juma Mrisho / Kariakoo, Dar es Salaam -6.819,39.274",
                "Neema Kweka / Mikocheni, Dar es Salaam -6.76,39.245",
                "Baraka Said / Mbagala, Dar es Salaam -6.917,39.275"), titles);

        // Index 2 is the third handyman. clickMarker returns false when no listener is set, so
        // true also proves the activity registered one.
        assertTrue(shown[0].clickMarker(shown[0].markers.get(2)));
        Intent toList = shadowOf(map).getNextStartedActivity();
        assertEquals(Find_Doctor.class.getName(), toList.getComponent().getClassName());
        assertTrue(map.isFinishing());
        Find_Doctor found = Robolectric.buildActivity(Find_Doctor.class, toList).setup().get();
        // The static from_map_activity flag is expected back at false once the list has been built
        // from the map's intent.
        assertFalse(My_MapActivity.from_map_activity);
        RecyclerView foundRows = (RecyclerView) found.findViewById(R.id.recycler_view_doc_list);
        // A single row means the list was narrowed to the tapped marker's handyman.
        waitFor(() -> foundRows.getChildCount() == 1);
        assertEquals("Baraka Said", name(foundRows, 0));
    }
}
