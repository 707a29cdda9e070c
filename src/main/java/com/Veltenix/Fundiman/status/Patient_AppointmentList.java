/*
 * Shows the signed-in user's appointments in a list loaded from the server, and fetches a fundi's
 * rating when a row is tapped. onCreate reads the user id from preferences, builds the views and
 * binds an adapter to the shared static list Utills.Patient_Appointment_List, then starts
 * getPatientAppointments. That request's response clears and refills the shared list and rebinds
 * the adapter. A row tap reads doc_id from the same list by position and calls getDoctorratting,
 * which writes the doc id and the returned rating to preferences. Going back starts the Categories
 * screen with CLEAR_TOP.
 */
package com.Veltenix.Fundiman.status;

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
import com.Veltenix.Fundiman.adaptors.Patient_AppointmentListAdapter;
import com.Veltenix.Fundiman.universal.Appointment_Constants;
import com.Veltenix.Fundiman.universal.RecyclerItemClickListener;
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

public class Patient_AppointmentList extends AppCompatActivity {

    /*adapter and recycler view for the appointment list*/
    public Patient_AppointmentListAdapter mAdapter;
    /**
     * Set in IntializeView; onCreate later attaches its own local manager of the same name, so
     * this field keeps only the first one.
     */
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    Button btn_search;
    EditText et_search;
    Context context;
    /**
     * doc_name is set from the search box when the search button is pressed, and CategoryId from
     * the "CategoryId" intent extra.
     */
    String user_id, doc_name, CategoryId;
    /**
     * doc_id holds the id from the last tapped row; getDoctorratting's getParams reads it when the
     * request body is built.
     */
    String doc_id, post_date;
    /**
     * Created in onCreate and dismissed only after a successful list load.
     */
    ProgressDialog pdialog;

    /*override on create method for setting layout and intializing view*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_appointments_list);
        /*setting up toolbar*/
        Toolbar toolbar = findViewById(R.id.tool_bar);
        // Must come before the getSupportActionBar calls below, or they would return null.
        setSupportActionBar(toolbar);
        /*getting support toolabr*/
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setTitle("Your Appointments");
        }
        // Assigned before the preference read, the ProgressDialog and IntializeView, since each of
        // them uses the context.
        context = Patient_AppointmentList.this;
        /*getting patient id*/
        user_id = Utills.getPreferences("user_id", context);
        /*removing the toolbar content insets*/
        toolbar.setContentInsetsAbsolute(0, 0);
        /*home and up buttons stay disabled*/
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        /*creating the progress dialog*/
        pdialog = new ProgressDialog(context);
        /*intilaising Viewsview*/
        IntializeView();
        /*getting intent extras*/
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras are absent when the screen is started without any, and CategoryId then stays
        // null.
        if (extras != null) {
            /*Getting value of the keys*/
            CategoryId = extras.getString("CategoryId");
        }
        /*Setting Up Adapter For our recycler View*/
        mAdapter = new Patient_AppointmentListAdapter(context, Utills.Patient_Appointment_List);
        // Until the server responds, the list shows whatever the shared static list still holds
        // from earlier loads.
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        // Replaces the layout manager set in IntializeView.
        mRecyclerView.setLayoutManager(mLayoutManager);
        /* item clickable code here*/
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the same shared list the adapter shows, so the row
                        // and the entry match only while that list is unchanged between drawing
                        // and tapping.
                        doc_id = Utills.Patient_Appointment_List.get(position).getDoc_id();
                        // The request is queued here, but the doc_id sent is read later, when
                        // Volley builds the body, so a quick second tap can change it first.
                        getDoctorratting();
                        Log.e("@@@@@", "" + position);
                    }
                })
        );

        /* Search button*/
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is only stored in doc_name; the list shown is not changed here.
                doc_name = et_search.getText().toString();
                Toast.makeText(context, "Search Fundi", Toast.LENGTH_SHORT).show();
            }
        });
        // Started last so that the adapter, recycler view and dialog already exist when the
        // response handler uses them.
        getPatientAppointments();

    }
  /*finding the view and setting up their values*/
    private void IntializeView() {
        btn_search = findViewById(R.id.search_btn);
        et_search = findViewById(R.id.et_search);
        mRecyclerView = findViewById(R.id.recycler_view_doc_list);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(mLayoutManager);
    }
     /*Initialise the toolbar*/
    public void initialiseToolbar(String name) {
        //Intiate Toolbar with Icons
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            // The toolbar becomes the action bar before getSupportActionBar().setTitle is called
            // on it.
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(name);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /*getting doctor's rating from the server*/
    private void getDoctorratting() {
        // POSTs doc_id with get_ratting=true and expects a JSON object whose "data" array holds
        // objects with a "doc_ratting" string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");

                            try {
                                // Each element overwrites the same preference key, so only the
                                // last rating remains: data
                                // [{"doc_ratting":"4"},{"doc_ratting":"5"}] leaves "5"; an empty
                                // array leaves the old value.
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject secondObj = JA.getJSONObject(i);
                                    String doc_ratting = secondObj.getString("doc_ratting");
                                    Utills.savePreferences("doc_ratting", doc_ratting, context);
                                }
                            } catch (JSONException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(Patient_AppointmentList.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A side effect of building the body: doc_id is written to preferences each time
                // the parameters are produced.
                Utills.savePreferences("doc_id", doc_id, context);
                params.put("doc_id", doc_id);
                params.put("get_ratting", "true");


                return params;
            }

        };
        // Queued on the app-wide Volley queue; the listeners run on the main thread, so they can
        // touch views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /*getting patient appointments from the server*/
    private void getPatientAppointments() {
        // POSTs patient_id=user_id with getPatientAppointments=true and expects a "data" array of
        // appointment objects.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");
                            /*clearing the previously fetched appointments*/
                            Utills.Patient_Appointment_List.clear();
                            try {
                                // getString throws on any missing key, which stops the loop with
                                // the entries parsed so far kept; that path only notifies the
                                // adapter and does not dismiss the dialog.
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject secondObj = JA.getJSONObject(i);
                                    String appointment_id = secondObj.getString("id");
                                    String patient_id = secondObj.getString("patient_id");
                                    String full_name = secondObj.getString("full_name");
                                    String phone_no = secondObj.getString("phone_no");
                                    String email = secondObj.getString("email");
                                    String applied_date = secondObj.getString("applied_date");
                                    String status = secondObj.getString("status");
                                    String doc_id = secondObj.getString("doc_id");
                                    String appointment_date = secondObj.getString("appointment_date");
                                    String image = secondObj.getString("image");

                                    // A case-sensitive substring test: status "patient disagree"
                                    // is dropped and "approved" is kept.
                                    if (!status.contains("patient disagree")) {
                                        // Built from the ten values in the order they are read
                                        // above.
                                        Appointment_Constants group = new Appointment_Constants(appointment_id, patient_id, full_name, phone_no, email, applied_date, status, doc_id, appointment_date, image);
                                        Utills.Patient_Appointment_List.add(group);
                                    }

                                }
                                /*setting up adapter with the received data*/
                                mAdapter = new Patient_AppointmentListAdapter(context, Utills.Patient_Appointment_List);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                pdialog.dismiss();
                            } catch (JSONException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only show the Volley error text; the list and
                        // dialog stay as they were.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("patient_id", user_id);
                params.put("getPatientAppointments", "true");

                return params;
            }

        };
        // Same app-wide queue as the rating request.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
   /*going back to the categories screen*/
    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, then a Categories screen is started;
        // CLEAR_TOP removes any screens above an existing Categories instance.
        super.onBackPressed();
        Intent intent = new Intent(context, Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
