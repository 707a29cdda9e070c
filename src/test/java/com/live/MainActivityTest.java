/*
 * Tests the chat screen from both sides. A client opens it from a handyman's detail screen and
 * finds one existing message. Each of two further sends appends a row, stores a server message
 * with sender and receiver, and clears the input. The handyman then opens chat with partner_id
 * pointing back at the client and sees all three messages in order. Blank input and a signed-out
 * session are each handled before anything is sent.
 */
package com.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.Veltenix.Fundiman.AppTestBase;
import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Doctor_Detail;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.universal.Utills;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fundiman.server.ApiServer;

public class MainActivityTest extends AppTestBase {

    /**
     * The one message already stored between the two users. It is row 0 on both sides.
     */
    private static final String SEEDED = "Habari, can you fix a leaking tap?";

    private static void send(MainActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static ListAdapter rows(MainActivity chat) {
        return ((ListView) chat.findViewById(R.id.lv_messages)).getAdapter();
    }

    @Test
    public void clientChatsFromDetailAndHandymanSeesTheConversation() {
        signedInAs("1", "Patient", "Asha Mussa");
        /* the extras a DoctorListAdapter row passes for Juma */
        Intent row = new Intent(RuntimeEnvironment.getApplication(), Doctor_Detail.class)
                .putExtra("user_id", "2").putExtra("Objectid", "1").putExtra("doc_name", "Juma Mrisho")
                .putExtra("doc_experience", "8").putExtra("doc_ratting", "4.5").putExtra("people_rate_no", "4.5")
                .putExtra("doc_fee", "15000").putExtra("doc_image", "juma.png").putExtra("doc_featured", "juma_shop.png")
                .putExtra("doc_latitude", "-6.8190").putExtra("doc_longitude", "39.2740");
        Doctor_Detail detail = Robolectric.buildActivity(Doctor_Detail.class, row).setup().get();
        // The chat button must start MainActivity, and its intent is replayed to build the chat
        // screen.
        detail.findViewById(R.id.ivstartchatting).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity chat = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Chat", chat.getSupportActionBar().getTitle().toString());
        // Messages load asynchronously, and the single row is the existing message.
        waitFor(() -> rows(chat).getCount() == 1);
        send(chat, "Tomorrow at ten?");
        waitFor(() -> rows(chat).getCount() == 2);
        send(chat, "Bring a new washer");
        waitFor(() -> rows(chat).getCount() == 3);
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
        assertEquals(3, ApiServer.rows("messages").size());
        // The client, user 1, is the sender, and the handyman, user 2 from the detail extras'
        // user_id, is the receiver.
        assertEquals("1", ApiServer.rows("messages").get(2).get("sender_id"));
        assertEquals("2", ApiServer.rows("messages").get(2).get("receiver_id"));

        signedInAs("2", "Doctor", "Juma Mrisho");
        // Opened without the detail intent, the chat takes its partner from the partner_id
        // preference.
        Utills.savePreferences("partner_id", "1", RuntimeEnvironment.getApplication());
        MainActivity handyman = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> rows(handyman).getCount() == 3);
        assertEquals(SEEDED, rows(handyman).getItem(0));
        assertEquals("Tomorrow at ten?", rows(handyman).getItem(1));
        assertEquals("Bring a new washer", rows(handyman).getItem(2));
    }

    @Test
    public void emptyMessageIsNotSentAndSignedOutGoesToSignIn() {
        signedInAs("1", "Patient", "Asha Mussa");
        Utills.savePreferences("partner_id", "2", RuntimeEnvironment.getApplication());
        MainActivity chat = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> rows(chat).getCount() == 1);
        // Spaces alone count as empty, so no message is stored and the server still holds only the
        // first.
        send(chat, "   ");
        assertEquals("Please type a message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiServer.rows("messages").size());

        Utills.savePreferences("saveLogin", "false", RuntimeEnvironment.getApplication());
        MainActivity out = Robolectric.setupActivity(MainActivity.class);
        // With saveLogin false, the screen starts sign-in and finishes itself during setup.
        assertEquals(SignInActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());
    }
}
