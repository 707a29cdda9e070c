/*
 * Shows a scrollable list of providers for one category and lets the user narrow it by picking a
 * name from an autocomplete box. onCreate reads the CategoryId extra, then getAllDoctors posts it
 * with Volley, parses the returned data array into Constants records held in the shared static
 * list Utills.DocList, and rebuilds both the RecyclerView adapter and the autocomplete's name
 * adapter from that list. Picking a name stores it in the send_doc_name preference and calls
 * getDoctorsById, which reads that preference, posts a search by name and replaces the same shared
 * list and both adapters with the matches. onClick routes menu ids to other screens according to
 * the saveLoginType preference.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.catgory.Edit_Profile;
import com.Veltenix.Fundiman.adaptors.DoctorListAdapter;
import com.Veltenix.Fundiman.signin.SignInActivity;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.TestDate;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsList extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced by a new adapter over Utills.DocList after every parsed response, so references to
     * an older adapter stop reflecting what is shown.
     */
    public DoctorListAdapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Names for the autocomplete box, in the same order as Utills.DocList; created only when a
     * getAllDoctors response parses, then cleared and refilled in place by getDoctorsById.
     */
    ArrayList<String> doctorNames;
    TextView head_menu;
    ImageView navigation_icon, notification_icon;
    EditText et_search;
    AutoCompleteTextView actv;
    /**
     * Filled from preferences inside the onClick branches just before they are compared; registerd
     * is read from a different preference key in each of the two branches that use it.
     */
    String saveLoginType, registerd, saveLogin;
    /**
     * CategoryId stays null when the launching intent has no extras and is then sent as the cat_id
     * parameter; doc_name is reused to hold each name while doctorNames is built.
     */
    String doc_name,CategoryId;
    LinearLayout drawer_layout;
    private int mDrawer;
    TextView push_counts;
    private String push_num_str;
    RelativeLayout relativeLayout;
    Context context;
    /**
     * Created in onCreate before getAllDoctors runs, because that method shows it at once; every
     * outcome of that request dismisses it again.
     */
    ProgressDialog pdialog;
    DrawerLayout drawerLayout;
    RelativeLayout myprofile, find_dr, appointment, request, logout, account, reg_doc, edit_doc_details, settings, editprofile;
    /**
     * The item_name branch of onClick reads this as 1 for an open drawer, closes the drawer and
     * resets it to 0.
     */
    private int drawer = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_list);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the support action bar here, because IntializeView calls
        // getSupportActionBar and would get nothing without it.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Clears the icon only until initialiseToolbar sets the back arrow two lines below.
        toolbar.setNavigationIcon(null);
        IntializeView();
        initialiseToolbar(getResources().getString(R.string.HandyManList));
        pdialog = new ProgressDialog(context);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Category the list is filtered by; getAllDoctors reads this field when Volley builds
            // the request body, so it must be set before that request is queued.
            CategoryId = extras.getString("CategoryId");
        }
        // Returns as soon as the request is queued; it has already cleared Utills.DocList, so the
        // adapter attached next starts empty until the response replaces it.
        getAllDoctors();
        mAdapter = new DoctorListAdapter(context, Utills.DocList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fetches all entries for CategoryId, fills Utills.DocList, and rebuilds the list and
     * autocomplete adapters; the name picker is wired here, so name search only works after this
     * succeeds once.
     */
    private void getAllDoctors() {
        pdialog.setMessage("Please wait...");
        pdialog.setCancelable(false);
        pdialog.show();
        // Clears the shared static list first, so entries from an earlier category are never shown
        // alongside the new results.
        Utills.DocList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            // If the response is not JSON or has no data array, the outer catch
                            // handles it, the list stays empty, and the empty-state block below
                            // runs.
                            JSONArray JA = first.getJSONArray("data");
                            try {
                                //Iterating JsonArray
                                for (int i = 0; i < JA.length(); i++) {

                                    //Getting object from json array
                                    JSONObject secondobj = JA.getJSONObject(i);
                                    // getString throws for any missing key, jumping out of the
                                    // loop to the inner catch; entries already added stay in the
                                    // list, later ones are skipped, and the adapters below are not
                                    // rebuilt.
                                    String doc_id = secondobj.getString("doc_id");
                                    String cat_id = secondobj.getString("cat_id");
                                    String doc_name = secondobj.getString("doc_name");
                                    String doc_address = secondobj.getString("doc_address");
                                    String doc_experience = secondobj.getString("doc_experience");
                                    String doc_ratting = secondobj.getString("doc_ratting");
                                    String people_rate_no = secondobj.getString("people_rate_no");
                                    String doc_fee = secondobj.getString("doc_fee");
                                    String doc_image = secondobj.getString("doc_image");
                                    String clinic_image = secondobj.getString("clinic_image");
                                    String doc_clinic = secondobj.getString("doc_clinic");
                                    String doc_designation = secondobj.getString("doc_designation");
                                    String doc_specialty = secondobj.getString("doc_specialty");
                                    String doc_education = secondobj.getString("doc_education");
                                    String doc_about = secondobj.getString("doc_about");
                                    String latitude = secondobj.getString("latitude");
                                    String longitude = secondobj.getString("longitude");
                                    String user_id = secondobj.getString("user_id");

                                    // The eighteen values are passed positionally, so their order
                                    // must match the Constants constructor exactly.
                                    Constants group = new Constants(doc_id, cat_id, doc_name,
                                            doc_address, doc_experience, doc_ratting,
                                            people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic,
                                            doc_designation, doc_specialty, doc_education, doc_about, latitude, longitude, user_id);

                                    Utills.DocList.add(group);

                                }
                                // A new adapter is attached rather than updating the one from
                                // onCreate, so the RecyclerView is bound to the freshly filled
                                // list.
                                mAdapter = new DoctorListAdapter(context, Utills.DocList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();

                                // Names are read back from Utills.DocList in list order, so a name
                                // at index i belongs to the record at index i.
                                doctorNames = new ArrayList<>();
                                for (int i = 0; i < Utills.DocList.size(); i++) {
                                    doc_name = Utills.DocList.get(i).getDoc_name();
                                    doctorNames.add(doc_name);

                                }
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        context, R.layout.spinner_item, doctorNames) {
                                    @Override
                                    public View getDropDownView(int position, View convertView,
                                                                ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        // Alternates row shading by position parity, for example
                                        // row 0 white, row 1 grey, row 2 white, with the same text
                                        // color on both.
                                        if (position % 2 == 1) {
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#ebebeb"));
                                        } else {
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        }
                                        return view;
                                    }
                                };
                                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                // With the threshold of 1 set in IntializeView, suggestions from
                                // this adapter appear after the first typed character.
                                actv.setAdapter(spinnerArrayAdapter);
                                actv.setTextColor(Color.BLUE);

                                actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Takes the string from the dropdown's own adapter, so it
                                        // is the name the user tapped even after filtering has
                                        // changed positions.
                                        String send_doc_name = (String) parent.getItemAtPosition(position);
                                        // The name is handed over through preferences instead of
                                        // an argument; getDoctorsById reads it back in its
                                        // getParams.
                                        Utills.savePreferences("send_doc_name", send_doc_name, context);
                                        Log.d("id", send_doc_name);
                                        getDoctorsById();
                                    }
                                });

                                pdialog.dismiss();
                            } catch (JSONException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                pdialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdialog.dismiss();
                        }

                        // Runs after both try blocks whatever the parse outcome; for example a
                        // data array of length 0 builds empty adapters, then this block shows the
                        // red hint, background and toast.
                        if (Utills.DocList.size() <= 0) {
                            actv.setText("");
                            actv.setHint("Sorry no Fundi found...!");
                            actv.setHintTextColor(Color.RED);
                            actv.setTextColor(Color.RED);
                            relativeLayout.setBackgroundColor(Color.RED);
                            pdialog.dismiss();
                            Toast.makeText(context, "Sorry this list has no data", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // On a network or server error only the dialog is closed; the list stays cleared,
                // and the empty-state block is not reached because onResponse never runs.
                pdialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, so CategoryId is read at
                // send time, not when the request object is created.
                params.put("cat_id", CategoryId);
                params.put("getDocotrsData", "true");
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why the callbacks can touch
        // views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    private void IntializeView() {

        relativeLayout = findViewById(R.id.relativeLayout);
        actv = findViewById(R.id.autoCompleteTextView1);
        // A threshold of 1 makes the autocomplete suggest after a single typed character.
        actv.setThreshold(1);
        mRecyclerView = findViewById(R.id.recycler_view_doc_list);
        et_search = findViewById(R.id.et_search);
        // Safe to declare because the list's size comes from its layout parameters, not from how
        // many items are loaded.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Hides the action bar's home and up affordances; initialiseToolbar then supplies its own
        // back arrow and click handler.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    public void initialiseToolbar(String title) {
        // Looks the toolbar up again and re-registers it as the action bar, applying the title
        // passed from onCreate and the back arrow.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
        }
        // Sends the toolbar arrow through onBackPressed, so arrow and system back take the same
        // path to Categories.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case is a menu row id; most branches read the login type from preferences and
        // either open a role-specific screen, do nothing, or fall through to sign-in.
        switch (v.getId()) {

            case R.id.iv_left:
                Intent intent1 = new Intent(context, Categories.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Categories instance
                // instead of stacking a new copy on top of them.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.item_name:
                // Closes the drawer only when the flag says it is open, then resets the flag so a
                // second tap does nothing.
                if (drawer == 1) {
                    drawerLayout.closeDrawer(drawer_layout);
                    drawer = 0;
                }
                break;
            case R.id.Layout2:
                Intent intent_find_dr = new Intent(context, Find_Doctor.class);
                startActivity(intent_find_dr);
                finish();
                break;

            case R.id.Layout12://registration
                // Writes registerd_doc right before reading it back, so registerd always holds
                // "registerd" in this branch.
                Utills.savePreferences("registerd_doc", "registerd", context);
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                registerd = Utills.getPreferences("registerd_doc", context);
                saveLogin = Utills.getPreferences("saveLogin", context);
                // Doctor opens the detail registration screen and finishes this one; Patient does
                // nothing; any other value, such as "empty" after logout, opens sign-in without
                // finishing, so back returns here.
                if (saveLoginType.equalsIgnoreCase("Doctor")) {
                    Intent intent_reg = new Intent(context, Register_Doctor_Detail.class);
                    startActivity(intent_reg);
                    finish();
                } else if (saveLoginType.equalsIgnoreCase("Patient")) {
                } else {
                    Intent intent_register = new Intent(this, SignInActivity.class);
                    startActivity(intent_register);
                }
                break;
            case R.id.Layout13://edit doctor details
                Utills.savePreferences("registerd_doc", "registerd", context);
                // Reads doctor_registered, not the registerd_doc key written just above; the edit
                // screen opens only for a Doctor whose value is "true".
                registerd = Utills.getPreferences("doctor_registered", context);
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                saveLogin = Utills.getPreferences("saveLogin", context);
                if (saveLoginType.equalsIgnoreCase("Patient")) {
                } else if (saveLoginType.equalsIgnoreCase("Doctor") && registerd.equalsIgnoreCase("true")) {
                    Intent intent_edit = new Intent(context, Edit_Doctor_Detail.class);
                    startActivity(intent_edit);
                    finish();
                } else {
                    Intent intent_register = new Intent(this, SignInActivity.class);
                    startActivity(intent_register);
                }
                break;

            case R.id.Layout3://patient - Appointment
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                // Patients go to their appointment list, Doctor does nothing here, and any other
                // value sends the user to sign-in and finishes this screen.
                if (saveLoginType.equalsIgnoreCase("Patient")) {
                    Intent intent_patient = new Intent(context, Patient_AppointmentList.class);
                    startActivity(intent_patient);
                    finish();
                    Toast.makeText(this, "appointment", Toast.LENGTH_SHORT).show();
                } else if (saveLoginType.equalsIgnoreCase("Doctor")) {
                } else {
                    Intent main = new Intent(context, SignInActivity.class);
                    startActivity(main);
                    finish();
                }
                break;
            case R.id.Layout4:
                saveLoginType = Utills.getPreferences("saveLoginType", context);
                // The reverse of the case above: Doctor opens the appointment list, Patient does
                // nothing, anything else goes to sign-in.
                if (saveLoginType.equalsIgnoreCase("Patient")) {
                } else if (saveLoginType.equalsIgnoreCase("Doctor")) {
                    Intent intent_patient = new Intent(context, AppointmentList.class);
                    startActivity(intent_patient);
                    finish();
                } else {
                    Intent main = new Intent(context, SignInActivity.class);
                    startActivity(main);
                    finish();
                }
                break;
            case R.id.Layout6:
                Toast.makeText(this, " not click", Toast.LENGTH_SHORT).show();
                break;

            case R.id.Layout8://edit profile
                Toast.makeText(this, "edit profile", Toast.LENGTH_SHORT).show();
                Intent intent_edi = new Intent(context, Edit_Profile.class);
                startActivity(intent_edi);
                finish();
                break;
            case R.id.Layout5://logout
                // Logout resets four preferences; setting saveLoginType to "empty" makes every
                // role check above fall into its sign-in branch afterwards.
                Utills.savePreferences("push_counts", "0", context);
                Utills.savePreferences("unsub_push", "logout", context);
                Utills.savePreferences("saveLogin", "false", context);
                Utills.savePreferences("saveLoginType", "empty", context);
                Intent intent = new Intent(DoctorsList.this, SignInActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(this, " logout", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Layout7:
                Toast.makeText(this, "my profile", Toast.LENGTH_SHORT).show();
                Intent intent_my = new Intent(context, Edit_Profile.class);
                startActivity(intent_my);
                finish();
                break;
            case R.id.Layout9:
                // Opens TestDate and finishes this screen; the toast is shown after finish and
                // still appears because toasts outlive the activity.
                Intent intent_dt = new Intent(context,TestDate.class);
                startActivity(intent_dt);
                finish();
                Toast.makeText(this, "settings", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, then Categories is brought forward with
        // everything above it cleared; the later finish only repeats that.
        super.onBackPressed();
        Intent intent1 = new Intent(context, Categories.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
    }

    /**
     * Replaces the current list with the entries whose name matches the one saved under
     * send_doc_name; it is only called from the autocomplete item listener set up in
     * getAllDoctors.
     */
    private void getDoctorsById() {
        // The URL carries a getDoctorById query flag, while getParams adds the name and a search
        // flag to the POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php?getDoctorById=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("result", response);

                        try {
                            JSONObject first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");
                            // Both lists are cleared only after the data array is found, so an
                            // unparsable response leaves the previous results on screen.
                            Utills.DocList.clear();
                            // Cleared in place; the name adapter built below wraps this same list
                            // object.
                            doctorNames.clear();

                            try {
                                //Iterating JsonArray
                                for (int i = 0; i < JA.length(); i++) {

                                    //Getting object from json array
                                    JSONObject secondobj = JA.getJSONObject(i);
                                    String doc_id = secondobj.getString("doc_id");
                                    String cat_id = secondobj.getString("cat_id");
                                    String doc_name = secondobj.getString("doc_name");
                                    // Each name is added before the rest of its record is read, so
                                    // if a later key is missing the name is kept without a
                                    // matching entry in Utills.DocList.
                                    doctorNames.add(doc_name);
                                    String doc_address = secondobj.getString("doc_address");
                                    String doc_experience = secondobj.getString("doc_experience");
                                    String doc_ratting = secondobj.getString("doc_ratting");
                                    String people_rate_no = secondobj.getString("people_rate_no");
                                    String doc_fee = secondobj.getString("doc_fee");
                                    String doc_image = secondobj.getString("doc_image");
                                    String clinic_image = secondobj.getString("clinic_image");
                                    String doc_clinic = secondobj.getString("doc_clinic");
                                    String doc_designation = secondobj.getString("doc_designation");
                                    String doc_specialty = secondobj.getString("doc_specialty");
                                    String doc_education = secondobj.getString("doc_education");
                                    String doc_about = secondobj.getString("doc_about");
                                    String latitude = secondobj.getString("latitude");
                                    String longitude = secondobj.getString("longitude");
                                    String user_id = secondobj.getString("user_id");

                                    Constants group = new Constants(doc_id, cat_id, doc_name,
                                            doc_address, doc_experience, doc_ratting,
                                            people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic,
                                            doc_designation, doc_specialty, doc_education, doc_about, latitude, longitude, user_id);

                                    Utills.DocList.add(group);

                                }
                                // Rebuilt the same way as in getAllDoctors, so the list shows only
                                // the matches for the chosen name.
                                mAdapter = new DoctorListAdapter(context, Utills.DocList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                                        context, R.layout.spinner_item, doctorNames) {
                                    @Override
                                    public View getDropDownView(int position, View convertView,
                                                                ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position % 2 == 1) {
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#ebebeb"));
                                        } else {
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        }
                                        return view;
                                    }
                                };
                                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                actv.setAdapter(spinnerArrayAdapter);
                                actv.setTextColor(Color.BLUE);

                                // Only getAllDoctors shows the dialog; this method never shows it
                                // and calls dismiss only on full success.
                                pdialog.dismiss();
                            } catch (JSONException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                // mAdapter is still the previous adapter over the same shared
                                // list, so this shows whatever records were added before the
                                // exception.
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so it returns the name saved by the item
                // listener just before this request was queued.
                String senddoc_name = Utills.getPreferences("send_doc_name", context);

                Map<String, String> params = new HashMap<String, String>();
                params.put("doc_name", senddoc_name);
                params.put("searchDocotrsByName", "true");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);

    }
}
