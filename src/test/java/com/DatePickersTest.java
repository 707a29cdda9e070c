/*
 * Tests the date and time choice on the handyman detail screen, run under Robolectric. Each test
 * opens Doctor_Detail with intent extras, sets the pickers, clicks the set button, then checks the
 * latest toast. One test uses the dialog opened by btn_select_date_time, the other the TestDate
 * screen opened by the Layout9 row. A future choice is echoed and a past one refused.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.IntFunction;

public class DatePickersTest extends AppTestBase {

    /**
     * NOW is read once when the class loads, and both choices derive from it. FUTURE's month index
     * 0 is January, because Calendar months start at 0.
     */
    private static final Calendar NOW = Calendar.getInstance();
    /* next year at 10:00 */
    private static final int[] FUTURE = {NOW.get(Calendar.YEAR) + 1, 0, 15, 10, 0};
    /* a past day at a later time of day than now, which must still be refused */
    private static final int[] PAST = {NOW.get(Calendar.YEAR) - 1, NOW.get(Calendar.MONTH), NOW.get(Calendar.DAY_OF_MONTH), 23, 59};

    /**
     * setup() takes the activity through create, start and resume, so its views and click handlers
     * are live.
     */
    private static Doctor_Detail detail() {
        Intent intent = new Intent().putExtra("user_id", "3").putExtra("Objectid", "2").putExtra("doc_name", "Neema Kweka")
                .putExtra("doc_ratting", "4.0").putExtra("doc_latitude", "-6.7600").putExtra("doc_longitude", "39.2450");
        return Robolectric.buildActivity(Doctor_Detail.class, intent).setup().get();
    }

    /**
     * Takes a view lookup so the same steps serve a dialog and an activity. It returns the
     * expected echo: the chosen moment's Date.toString text in the default time zone.
     */
    private static String choose(IntFunction<View> find, int[] when) {
        ((DatePicker) find.apply(R.id.date_picker)).updateDate(when[0], when[1], when[2]);
        TimePicker time = (TimePicker) find.apply(R.id.time_picker);
        // setCurrentHour takes 0 to 23, so PAST's 23 is the last hour of the day.
        time.setCurrentHour(when[3]);
        time.setCurrentMinute(when[4]);
        find.apply(R.id.date_time_set).performClick();
        Calendar chosen = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, matching a choice made only to the minute.
        chosen.clear();
        chosen.set(when[0], when[1], when[2], when[3], when[4]);
        return "" + chosen.getTime();
    }

    @Test
    public void detailDialogEchoesFutureChoiceAndRefusesPastOneClosingEitherWay() {
        Doctor_Detail detail = detail();
        // Both choices reuse one activity, and the button reopens the dialog each time. The check
        // when == FUTURE compares array references.
        for (int[] when : new int[][] {FUTURE, PAST}) {
            detail.findViewById(R.id.btn_select_date_time).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String chosen = choose(dialog::findViewById, when);
            // A future choice is expected as the date text followed by a fixed suffix, and a past
            // choice as a fixed refusal. The dialog must close either way.
            assertEquals(when == FUTURE ? chosen + "aws as " : "Cannot set previous datetime.", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void settingsRowOpensTestDateWhichEchoesFutureAndRefusesPast() {
        Doctor_Detail detail = detail();
        detail.findViewById(R.id.Layout9).performClick();
        // The intent started by the row click is read back and used to build the TestDate screen.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TestDate.class.getName(), next.getComponent().getClassName());
        TestDate screen = Robolectric.buildActivity(TestDate.class, next).setup().get();

        // On this screen the future toast is the date text alone, with no suffix.
        assertEquals(choose(screen::findViewById, FUTURE), ShadowToast.getTextOfLatestToast());
        choose(screen::findViewById, PAST);
        assertEquals("Cannot set previous datetime.", ShadowToast.getTextOfLatestToast());
    }
}
