/*
 * Tests the Categories start screen against the server started by AppTestBase. It checks three
 * things: the grid loads four categories whose first row opens DoctorsList with its category id, a
 * no-internet dialog shows when wifi and mobile data are both off, and back asks before leaving.
 */
package com.Veltenix.Fundiman.activities.catgory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.TextView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.DoctorsList;
import com.Veltenix.Fundiman.universal.AppController;
import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CategoriesTest extends AppTestBase {

    /**
     * Reads the title view of the dialog library's layout from the latest dialog, after checking
     * that the dialog exists and is showing.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void startLoadsCategoriesAndOpensTheirHandymen() {
        // The screens' Volley requests go through AppController, so the test checks that it is the
        // running application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Categories activity = Robolectric.setupActivity(Categories.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridViewcategory);
        // The categories arrive in a Volley answer on the main looper, so the test waits instead
        // of asserting at once.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        // A null convertView makes the adapter build a fresh row, apart from what the grid has
        // laid out.
        android.view.View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("Plumber", ((TextView) first.findViewById(R.id.tvcategoryname)).getText().toString());
        // The picture loads only after layout, through Volley, so this waits on a child the grid
        // actually laid out.
        waitFor(() -> grid.getChildCount() > 0
                && ((NetworkImageView) grid.getChildAt(0).findViewById(R.id.ivcategoryimage)).getDrawable() != null);
        assertEquals("Painter", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tvcategoryname)).getText().toString());

        // Clicking a row view that is not attached to the grid still starts DoctorsList, so the
        // click handler belongs to the row view itself.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorsList.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("CategoryId"));
    }

    @Test
    public void withoutNetworkShowsNoInternetDialog() {
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Categories activity = Robolectric.setupActivity(Categories.class);

        assertEquals("No Internet ...!", dialogTitle());
        // The grid stays empty, since no category list is filled.
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridViewcategory)).getCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Categories activity = Robolectric.setupActivity(Categories.class);
        activity.onBackPressed();
        assertEquals("Exit...?", dialogTitle());
        // Back only shows the question, and the activity keeps running.
        assertTrue(!activity.isFinishing());
    }
}
