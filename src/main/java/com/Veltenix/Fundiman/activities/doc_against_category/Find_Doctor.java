/*
 * Shows a list of handymen ("Fundi") fetched from a backend and offers a text box that either
 * suggests names or takes an area to search in. onCreate picks one of three loading paths. If the
 * map screen's static flag is set, it searches by a stored name. If the Categories screen's static
 * area flag is set, it geocodes a typed area and then searches by location. Otherwise it loads
 * every record. Each response is parsed into Constants objects in a shared static list on Utills,
 * and a new DoctorListAdapter is attached to the RecyclerView. Choosing a suggested name saves it
 * to preferences, and getDoctorsById then reads it back when it builds its request body.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.catgory.Categories;
import com.Veltenix.Fundiman.activities.map.My_MapActivity;
import com.Veltenix.Fundiman.adaptors.DoctorListAdapter;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that owns the list, the search box and one progress dialog shared by every request path.
 * It never keeps results itself: the rows live in static lists on Utills, so they outlive this
 * activity and other screens can reach them.
 */
public class Find_Doctor extends AppCompatActivity {
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    Context context;
    public DoctorListAdapter mAdapter;
    /**
     * latitude1 and longitude1 are filled by getLocationFromAddress and read back in
     * getDoctorsByArea's getParams, so they must be set before that request is queued. strAddress
     * holds the area text that was last submitted. It is sent as the address parameter and quoted
     * in the "no Fundi found" hint.
     */
    String CategoryId, doc_id, doc_name, latitude1, longitude1, send_doc_name, strAddress;
    /**
     * The getDoctorsCategories path and the area-search path show this dialog as non-cancelable,
     * so the user is blocked until a response or error listener dismisses it.
     */
    ProgressDialog pdialog;
    /**
     * Built from the full list in getDoctorsCategories. getDoctorsByArea and getDoctorsById reuse
     * it as the source of name suggestions.
     */
    ArrayList<String> doctorNames;
    /**
     * The same box serves as a name autocomplete on the full-list path and as a free-text area
     * field on the area-search path.
     */
    AutoCompleteTextView actv;
    Button btn_search;
    EditText et_search;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initialiseToolbar and IntializeView look up views by
        // id.
        setContentView(R.layout.doctor_list);
        initialiseToolbar(getResources().getString(R.string.HandyManList));
        // context is assigned before the dialog and IntializeView because the ProgressDialog and
        // the LinearLayoutManager are both built from it.
        context = this;
        pdialog = new ProgressDialog(context);
        IntializeView();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CategoryId = extras.getString("CategoryId");
        }
        // The adapter is attached at once with whatever Utills.DocList already holds, so results
        // from an earlier visit show until a request replaces the adapter.
        mAdapter = new DoctorListAdapter(context, Utills.DocList);
        mRecyclerView.setAdapter(mAdapter);
        // The map flag is checked before the area flag, so a search started from the map wins even
        // if both flags are set. getHandyManFromMapByName clears the flag itself.
        if (My_MapActivity.from_map_activity == true) {
            getHandyManFromMapByName();
        } else {
            if (Categories.serarchByLocation == true) {
                // The search button is shown only on the area-search path.
                btn_search.setVisibility(View.VISIBLE);
                // The flag is reset right away, so a later creation of this screen falls back to
                // the full list unless Categories sets the flag again.
                Categories.serarchByLocation = false;
                actv.setHint("Enter area name ");
                // Both this button and the surrounding layout run the same check. Empty text only
                // shows a toast; anything else shows the dialog and geocodes the text.
                btn_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strAddress = actv.getText().toString();
                        if (TextUtils.isEmpty(strAddress)) {
                            Toast.makeText(context, "please enter area name", Toast.LENGTH_SHORT).show();
                        } else {
                            pdialog.setMessage("Loading Fundi List...");
                            pdialog.setCancelable(false);
                            pdialog.show();
                            // Geocoding runs inside the click, and on success it queues the area
                            // request. The dialog shown just above is dismissed by that request's
                            // listeners or by the geocoding failure branches.
                            getLocationFromAddress(context, strAddress);
                        }
                    }
                });
                // A tap anywhere on the layout behaves exactly like the search button.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        strAddress = actv.getText().toString();
                        if (TextUtils.isEmpty(strAddress)) {
                            Toast.makeText(context, "please enter area name", Toast.LENGTH_SHORT).show();

                        } else {
                            pdialog.setMessage("Loading Fundi List...");
                            pdialog.setCancelable(false);
                            pdialog.show();
                            getLocationFromAddress(context, strAddress);
                        }

                    }
                });
            } else {
                // The default path loads the full list and wires up name suggestions.
                getDoctorsCategories();
            }
        }
    }


    private void IntializeView() {
        mRecyclerView = findViewById(R.id.recycler_view_doc_list);
        relativeLayout = findViewById(R.id.relativeLayout);
        actv = findViewById(R.id.autoCompleteTextView1);
        // A threshold of 1 makes suggestions appear after the first typed character.
        actv.setThreshold(1);
        btn_search = findViewById(R.id.search_btn);
        et_search = findViewById(R.id.et_search);
        // Declares that the RecyclerView's own size does not change when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    private void getDoctorsCategories() {
        pdialog.setMessage("Loading Fundi List...");
        pdialog.setCancelable(false);
        // The dialog is shown before the request is queued. Both the success path and the error
        // listener dismiss it.
        pdialog.show();
        String url = "https://backend.example/handyman_admin/api.php?get_all_handyman=true";
        // GET request with no body; the whole query is in the URL.
        JsonObjectRequest jsonobject = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            //create a JsonObjectRequest
            @Override
            public void onResponse(JSONObject response) {

                // display response
                Log.d("Volley Response", response.toString());
                try {
                    // A response without a "data" array throws here, before the list is cleared,
                    // so the previous rows stay in Utills.DocList and the outer catch only
                    // dismisses the dialog.
                    JSONArray JA = response.getJSONArray("data");
                    // The shared list is emptied only after the array has been read, then refilled
                    // in response order.
                    Utills.DocList.clear();
                    try {
                        // Every record must carry all eighteen keys read below. A missing key
                        // makes getString throw JSONException, which stops the loop and leaves
                        // only the records parsed so far. The adapter and suggestions are then not
                        // rebuilt, and the inner catch just dismisses the dialog.
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject secondobj = JA.getJSONObject(i);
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
                            // The Constants constructor is positional, so its arguments must stay
                            // in this exact order, from doc_id through user_id.
                            Constants group = new Constants(doc_id, cat_id, doc_name, doc_address, doc_experience,
                                    doc_ratting, people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic, doc_designation, doc_specialty, doc_education, doc_about,latitude,longitude,user_id);
                            Utills.DocList.add(group);

                        }
                        // A fresh adapter is attached over the refilled list instead of only
                        // notifying the one made in onCreate.
                        mAdapter = new DoctorListAdapter(context, Utills.DocList);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // The suggestion list is rebuilt from scratch in the same order as
                        // Utills.DocList. With three records, for example, it holds three names at
                        // positions 0 to 2.
                        doctorNames = new ArrayList<String>();
                        for (int i = 0; i < Utills.DocList.size(); i++) {
                            doc_name = Utills.DocList.get(i).getDoc_name();
                            doctorNames.add(doc_name);

                        }
                        // Rows in the dropdown alternate background by position while keeping the
                        // same text colour. For example, position 0 gets #FFFFFF, position 1 gets
                        // #ebebeb, and position 2 gets #FFFFFF again.
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, doctorNames) {

                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if (position % 2 == 1) {
                                    // Set the item background color
                                    tv.setTextColor(Color.parseColor("#363636"));
                                    tv.setBackgroundColor(Color.parseColor("#ebebeb"));
                                } else {
                                    // Set the alternate item background color
                                    tv.setTextColor(Color.parseColor("#363636"));
                                    tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                                return view;
                            }
                        };

                        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                        actv.setAdapter(spinnerArrayAdapter);

                        actv.setTextColor(Color.BLUE);
                        // Picking a suggestion saves the name under "send_doc_name" before calling
                        // getDoctorsById. That request's getParams reads the name back from
                        // preferences, so the save has to come first.
                        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String send_doc_name = (String) parent.getItemAtPosition(position);
                                Utills.savePreferences("send_doc_name", send_doc_name, context);
                                Log.d("id", send_doc_name);
                                getDoctorsById();
                            }
                        });
                        // The dialog is dismissed only after the list, the suggestions and the
                        // click listener are all in place.
                        pdialog.dismiss();
                    } catch (JSONException e) {
                        pdialog.dismiss();
                        e.printStackTrace();
                    }catch (IndexOutOfBoundsException e) {
                        pdialog.dismiss();
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    pdialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP failure only removes the dialog, so whatever list was shown
                // before stays visible.
                pdialog.dismiss();

            }
        }) {
        };
        // Requests go through the app-wide Volley queue held by AppController, and their listeners
        // run later on the main thread.
        AppController.getInstance().addToRequestQueue(jsonobject);
    }

    private void getDoctorsByArea() {
        // POST request whose form fields come from getParams below, so they are read when Volley
        // builds the body, not when this object is created.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            // The "data" array is read before the empty-result check. A response
                            // without it jumps straight to the outer catch.
                            JSONArray JA = first.getJSONArray("data");
                            // This compares the raw response text with a fixed literal. When it
                            // matches, the box and layout turn red, the list is emptied and a
                            // toast is shown. Processing continues after this block: for a data
                            // value holding one empty array, getJSONObject(0) throws
                            // JSONException, and the inner catch handles it, so the red state
                            // stays.
                            if (response.contains(" {\"data\":[[]]}")) {
                                actv.setText("");
                                actv.setHint("Sorry no Fundi found in " + strAddress);
                                actv.setHintTextColor(Color.RED);
                                actv.setTextColor(Color.RED);
                                relativeLayout.setBackgroundColor(Color.RED);
                                Utills.DocList.clear();
                                mAdapter = new DoctorListAdapter(context, Utills.DocList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                pdialog.dismiss();
                                Toast.makeText(context, "Sorry no Fundi found in this area", Toast.LENGTH_LONG).show();
                            }
                            // The list is cleared again so the rows below replace earlier results
                            // entirely.
                            Utills.DocList.clear();
                            try {
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject secondobj = JA.getJSONObject(i);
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

                                    Constants group = new Constants(doc_id, cat_id, doc_name, doc_address, doc_experience,
                                            doc_ratting, people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic, doc_designation, doc_specialty, doc_education, doc_about,latitude,longitude,user_id);
                                    Utills.DocList.add(group);
                                }
                                // On a normal result the box is emptied and the red "not found"
                                // styling is switched back to blue with a generic hint.
                                actv.setText("");
                                actv.setHint("Enter Area....");
                                actv.setHintTextColor(Color.BLUE);
                                actv.setTextColor(Color.BLUE);
                                relativeLayout.setBackgroundColor(Color.BLUE);
                                // The refilled shared list is shown through a new adapter, as in
                                // the other paths.
                                mAdapter = new DoctorListAdapter(context, Utills.DocList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, doctorNames) {

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position % 2 == 1) {
                                            // Set the item background color
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#ebebeb"));
                                        } else {
                                            // Set the alternate item background color
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        }
                                        return view;
                                    }
                                };


                                pdialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pdialog.dismiss();

                            }catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                pdialog.dismiss();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdialog.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // These four fields are what the backend receives for an area search. latitude1
                // and longitude1 come from the first geocoder match.
                params.put("address", strAddress);

                params.put("latitude", latitude1);
                params.put("longitude", longitude1);
                // The search_doctorsByAddress flag is sent as a form field rather than in the URL.
                params.put("search_doctorsByAddress", "true");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public void initialiseToolbar(String title) {
        // The toolbar is looked up in the layout inflated by onCreate, so this method must run
        // after setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE); //set color of text
            // The back-arrow icon on the toolbar is wired below to onBackPressed, so it follows
            // the same route back to Categories.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            // The title comes from the string resource that onCreate passes in.
            getSupportActionBar().setTitle(title);

        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getDoctorsById() {
        // POST with a flag in the query string plus form fields from getParams. The same URL is
        // used by getHandyManFromMapByName.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/handyman_admin/api.php?getDoctorById=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");
                            // The shared list is replaced by the matches for the chosen name.
                            Utills.DocList.clear();
                            try {
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject secondobj = JA.getJSONObject(i);
                                    String doc_id = secondobj.getString("doc_id");
                                    String cat_id = secondobj.getString("cat_id");
                                    String doc_name = secondobj.getString("doc_name");
                                    // The suggestion list is cleared on every record. After the
                                    // loop it holds only the last record's name; with two matches,
                                    // for example, only the second name remains.
                                    doctorNames.clear();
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
                                    Constants group = new Constants(doc_id, cat_id, doc_name, doc_address, doc_experience,
                                            doc_ratting, people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic, doc_designation, doc_specialty, doc_education, doc_about,latitude,longitude,user_id);
                                    Utills.DocList.add(group);
                                }
                                // The matches replace the full list on screen through a new
                                // adapter.
                                mAdapter = new DoctorListAdapter(context, Utills.DocList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                // The box's suggestions are narrowed to the names left in
                                // doctorNames by the loop above.
                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, doctorNames) {

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position % 2 == 1) {
                                            // Set the item background color
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#ebebeb"));
                                        } else {
                                            // Set the alternate item background color
                                            tv.setTextColor(Color.parseColor("#363636"));
                                            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                        }
                                        return view;
                                    }
                                };

                                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                actv.setAdapter(spinnerArrayAdapter);

                                actv.setTextColor(Color.BLUE);

                                // This path dismisses the dialog only on success. The parse
                                // catches below just print the stack trace.
                                pdialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (IndexOutOfBoundsException e) {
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
                        // Failures are reported by showing the Volley error text in a long toast.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads the name saved by the suggestion click under "send_doc_name". If nothing
                // was saved, the preference helper's fallback value is what gets sent.
                String senddoc_name = Utills.getPreferences("send_doc_name", context);
                params.put("doc_name", senddoc_name);
                params.put("searchDocotrsByName", "true");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getHandyManFromMapByName() {
        // The map flag is cleared first, so the next creation of this screen does not repeat the
        // map search.
        My_MapActivity.from_map_activity = false;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/handyman_admin/api.php?getDoctorById=true",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        try {
                            JSONObject first = new JSONObject(response);
                            JSONArray JA = first.getJSONArray("data");
                            // Results go into Utills.SearchFfromMapList rather than
                            // Utills.DocList, so the full list that other screens may read is left
                            // untouched.
                            Utills.SearchFfromMapList.clear();

                            try {
                                for (int i = 0; i < JA.length(); i++) {
                                    JSONObject secondobj = JA.getJSONObject(i);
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
                                    // Uses the same positional field order as the other parsers. A
                                    // missing key ends the loop through the inner catch.
                                    Constants group = new Constants(doc_id, cat_id, doc_name, doc_address, doc_experience,
                                            doc_ratting, people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic, doc_designation, doc_specialty, doc_education, doc_about,latitude,longitude,user_id);
                                    Utills.SearchFfromMapList.add(group);
                                }
                                // The adapter is bound to the map-result list, so the rows on
                                // screen no longer come from Utills.DocList.
                                mAdapter = new DoctorListAdapter(context, Utills.SearchFfromMapList);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                actv.setTextColor(Color.BLUE);

                                pdialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }catch (IndexOutOfBoundsException e) {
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
                        // As in getDoctorsById, errors surface only as a toast with the Volley
                        // error text.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The name is read from "send_doc_name_map", a different preference key from the
                // one the suggestion click writes.
                String senddoc_name = Utills.getPreferences("send_doc_name_map", context);
                params.put("doc_name", senddoc_name);
                params.put("searchDocotrsByName", "true");

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, Categories is started with CLEAR_TOP, which removes any
        // activities above an existing Categories instance in the task. This screen is then
        // finished.
        super.onBackPressed();
        Intent intent1 = new Intent(context, Categories.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
    }

    // Geocodes the entered area, stores its coordinates and searches handymen there
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        // Geocoder turns free text into coordinates. Here it is called directly on the calling
        // thread, which is the click handler in onCreate.
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // Up to five candidate places are asked for, but only the first one is used.
            address = coder.getFromLocationName(strAddress, 5);
            // With no result list the dialog is closed and null is returned, so no area request is
            // sent.
            if (address == null) {
                pdialog.dismiss();
                return null;
            }

            // An empty result list makes get(0) throw IndexOutOfBoundsException. The catch below
            // handles it the same way as a geocoder failure.
            Address location = address.get(0);
            // Coordinates are stored as strings in the fields before getDoctorsByArea is queued,
            // because that request's getParams reads them.
            latitude1 = String.valueOf(location.getLatitude());
            longitude1 = String.valueOf(location.getLongitude());
            getDoctorsByArea();
            // The returned LatLng holds the same coordinates. The calls in onCreate ignore the
            // return value.
            p1 = new LatLng(location.getLatitude(), location.getLongitude());


        } catch (Exception ex) {

            // Any failure, such as an I/O error from the geocoder or an empty match list, only
            // prints the stack trace, closes the dialog and returns null.
            ex.printStackTrace();
            pdialog.dismiss();
        }

        return p1;
    }
}
