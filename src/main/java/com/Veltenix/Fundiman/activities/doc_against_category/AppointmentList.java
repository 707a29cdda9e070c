/*
 * Shows the signed-in user's appointment requests in a vertical list and lets them go back to the
 * category screen. On creation it reads the user id from preferences and binds an adapter to the
 * shared static Utills.Appointment_List. It then posts a Volley request with that id. The
 * response's "data" array is parsed into Appointment_Constants entries, skipping any whose status
 * contains "patient disagree", and those entries replace the list's contents before the adapter is
 * rebuilt. Because the list is static, the adapter and any other code that reads
 * Utills.Appointment_List see the same entries.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.adaptors.AppointmentListAdapter;
import com.Veltenix.Fundiman.universal.Appointment_Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentList extends AppCompatActivity {

    // RecyclerView Class Reference
    RecyclerView mRecyclerView;

    // RecyclerView.Adapter Class Reference
    public AppointmentListAdapter mAdapter;

    // RecyclerView.LayoutManager Class Reference
    RecyclerView.LayoutManager mLayoutManager;


    /**
     * Progress dialog that is dismissed once a response has been fully parsed.
     */
    ProgressDialog pdialog;

    Context context;

    EditText et_search;

    /**
     * Read from preferences in onCreate and sent as the "doc_id" form parameter in getRequests.
     */
    String user_id;

    /**
     * Holds the text from the search box, captured on each click of the search button.
     */
    String doc_name;
    String post_date;
    Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointments_list);
        initialiseToolbar("             Orders");
        context = this;
        pdialog = new ProgressDialog(context);
        // Must come after context is assigned, since the preference lookup uses it.
        user_id = Utills.getPreferences("user_id", context);

        // Runs after context is set because the LinearLayoutManager is built from context.
        IntializeView();

        Bundle e = getIntent().getExtras();
        // Without extras, CategoryId stays null.
        if (e != null) {
            CategoryId = e.getString("CategoryId");
        }
        btn_search = findViewById(R.id.search_btn);
        et_search = findViewById(R.id.et_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc_name = et_search.getText().toString();
                Toast.makeText(context, "Search appointment", Toast.LENGTH_SHORT).show();
            }
        });

        // Binding the adapter before the request lets the list show whatever the shared list
        // already holds until the response arrives.
        mAdapter = new AppointmentListAdapter(context, Utills.Appointment_List);
        mRecyclerView.setAdapter(mAdapter);

        getRequests();
    }

    String CategoryId;

    private void IntializeView() {
        // Initailise RecyclerView From Activity Layout View
        mRecyclerView = findViewById(R.id.recycler_view_doc_list);

        // Set Has Fixed Size To True
        mRecyclerView.setHasFixedSize(true);

        // Set Layout Manger As LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void initialiseToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sends a POST whose form body comes from getParams; results arrive on the response or error
     * listener, which Volley calls on the main thread.
     */
    private void getRequests() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/handyman_admin/api.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("result", response);

                        // Matches only this exact whitespace-and-JSON text; parsing still goes on
                        // afterwards.
                        if (response.contains(" \n\t \n {\"data\":[[]]}")) {
                            Toast.makeText(context, "There is no data ", Toast.LENGTH_LONG).show();

                        }
                        JSONObject first = null;
                        try {
                            // A body that is not a JSON object, or that has no "data" array, goes
                            // to the outer catch and shows the no-data toast.
                            first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");

                            // Clearing happens only after "data" is found, so a failed parse
                            // leaves the earlier entries in place, and a refill never duplicates
                            // them.
                            Utills.Appointment_List.clear();

                            try {

                                // getString throws if any key is missing, which stops the loop and
                                // leaves only the entries added so far.
                                for (int i = 0; i < JA.length(); i++) {

                                    JSONObject secondobj = JA.getJSONObject(i);

                                    String appointment_id = secondobj.getString("id");
                                    String patient_id = secondobj.getString("patient_id");
                                    String full_name = secondobj.getString("full_name");
                                    String phone_no = secondobj.getString("phone_no");
                                    String email = secondobj.getString("email");
                                    String applied_date = secondobj.getString("applied_date");
                                    String status = secondobj.getString("status");
                                    String doc_id = secondobj.getString("doc_id");
                                    String appointment_date = secondobj.getString("appointment_date");
                                    String image = secondobj.getString("image");
                                    // This is a substring test, so a status of "patient disagree"
                                    // or any longer text containing it is left out of the list.
                                    if (!status.contains("patient disagree")) {
                                        Appointment_Constants group = new Appointment_Constants(appointment_id, patient_id, full_name, phone_no,
                                                email, applied_date, status, doc_id, appointment_date, image);
                                        Utills.Appointment_List.add(group);
                                    }
                                }
                                // The new adapter wraps the same shared list that was just
                                // refilled.
                                mAdapter = new AppointmentListAdapter(context, Utills.Appointment_List);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                pdialog.dismiss();

                            } catch (JSONException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                // Refreshes the view with whatever entries were added before the
                                // failure.
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "There is no data ", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("doc_id", user_id);
                params.put("getDoctorRequests", "true");

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity. The Categories intent below uses CLEAR_TOP, so if
        // Categories is already in the task, the activities above it are removed.
        super.onBackPressed();

        Intent intent1 = new Intent(context, Categories.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();

    }

}
