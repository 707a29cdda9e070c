/*
 * Shows and sends chat messages between the signed-in user and a partner, both ids read from
 * shared preferences. onCreate sends a user who is not signed in to SignInActivity and stops
 * there. Otherwise it sets up the toolbar and list, wires the send button and loads the
 * conversation once with getMessages. Both requests post form fields to the same API endpoint
 * through the app's Volley queue. getMessages replaces the list's contents with the server's
 * message texts, while sendMessage appends the sent text locally after the server answers, without
 * reloading.
 */
package com.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/* Chat between the signed-in user and the partner that Doctor_Detail stored as "partner_id". */
public class MainActivity extends AppCompatActivity {

    ListView lv_messages;
    EditText et_message;
    Button btn_send;
    Context context;
    /**
     * The ids are "" when nothing was stored under their keys. message holds the text from the
     * latest send click.
     */
    String user_id, partner_id, saveLogin, message;
    /**
     * Backs mAdapter directly, so any change shows only after notifyDataSetChanged. Volley
     * delivers its callbacks on the main thread, where that call belongs.
     */
    ArrayList<String> Messages = new ArrayList<String>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        context = MainActivity.this;
        /*only a signed-in user can chat*/
        saveLogin = Utills.getPreferences("saveLogin", context);
        // A missing preference reads as "", so a fresh install is sent to sign-in.
        if (!saveLogin.equalsIgnoreCase("true")) {
            Intent intent = new Intent(context, SignInActivity.class);
            startActivity(intent);
            finish();
            // Without this return, the rest of onCreate would build the views and start a request
            // on an activity that is already finishing.
            return;
        }
        /*setting up toolbar*/
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Chat");
        toolbar.setContentInsetsAbsolute(0, 0);

        user_id = Utills.getPreferences("user_id", context);
        // An empty partner_id is still sent as is in both requests.
        partner_id = Utills.getPreferences("partner_id", context);

        lv_messages = findViewById(R.id.lv_messages);
        et_message = findViewById(R.id.et_message);
        btn_send = findViewById(R.id.btn_send);
        // The adapter and the activity share the same Messages list.
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Messages);
        lv_messages.setAdapter(mAdapter);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the toast
                // and sends nothing.
                message = et_message.getText().toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(context, "Please type a message", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage();
                }
            }
        });
        getMessages();
    }

    /*getting the messages of both sides, oldest first*/
    private void getMessages() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        // The list is cleared before parsing, so a reload does not duplicate
                        // entries. If parsing fails partway, the entries added before the failing
                        // element stay. For example, when the third element has no "message", two
                        // rows show.
                        Messages.clear();
                        try {
                            // Expects an object whose "data" array holds elements with a "message"
                            // string. Sender ids are not read, so both sides' messages look alike.
                            JSONArray JA = new JSONObject(response.trim()).getJSONArray("data");
                            for (int i = 0; i < JA.length(); i++) {
                                Messages.add(JA.getJSONObject(i).getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so the list always shows the cleared or
                        // partly filled state.
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast shows the error's class and message, such as a
                        // NoConnectionError when the server cannot be reached.
                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends these pairs form-encoded in the POST body.
                params.put("user_id", user_id);
                params.put("partner_id", partner_id);
                params.put("get_messages", "true");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /*storing the typed message on the server, then showing it*/
    private void sendMessage() {
        // Copying message into a final local keeps the callback and getParams on the text of this
        // send, even if a second click overwrites message before the answer arrives.
        final String text = message;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        // The response body is only logged. Any successful HTTP answer appends the
                        // text.
                        Messages.add(text);
                        mAdapter.notifyDataSetChanged();
                        // The input is cleared only on success, so after a failed send the typed
                        // text stays in the box.
                        et_message.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sending uses sender_id and receiver_id, while loading uses user_id and
                // partner_id.
                params.put("sender_id", user_id);
                params.put("receiver_id", partner_id);
                params.put("message", text);
                params.put("send_message", "true");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
