package com.Veltenix.Fundiman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fundiman.server.ApiServer;

/* Runs the app under Robolectric against the server stand-in, with fresh data for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        // Starts once per test class, with fresh data for that class.
        ApiServer.start();
    }

    @Before
    public void clearSharedLists() {
        // These static lists outlive each test in the same process, so they are emptied before
        // every test.
        Utills.Category.clear();
        Utills.DocList.clear();
        Utills.SearchFfromMapList.clear();
        Utills.Appointment_List.clear();
        Utills.Patient_Appointment_List.clear();
    }

    /* Lets the main looper run, its clock going on (Volley answers and layout passes arrive there), until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // This limit is in wall-clock time, because Volley works on real threads while the
        // looper's clock is simulated.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves the paused main looper's clock on by 50 ms and runs the tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // Gives Volley's network threads real time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /* Runs the steps while the server stand-in is down, then starts it again with fresh data. */
    public static void whileServerDown(Runnable steps) {
        ApiServer.stop();
        try {
            steps.run();
        } finally {
            // Restarted in finally, so that later tests have a server even when the steps fail.
            ApiServer.start();
        }
    }

    /* Waits for the toast that shows a Volley connection error. */
    public static void waitForNoConnectionToast() {
        // String.valueOf turns a null latest toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
    }

    /* Stores what a sign-in stores, for tests that start behind the sign-in screen. */
    public static void signedInAs(String userId, String type, String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The same keys the app reads: user_id, saveLogin, and the type under both of its keys.
        Utills.savePreferences("user_id", userId, c);
        Utills.savePreferences("user_name", name, c);
        Utills.savePreferences("saveLoginType", type, c);
        Utills.savePreferences("user_type", type, c);
        Utills.savePreferences("saveLogin", "true", c);
    }
}
