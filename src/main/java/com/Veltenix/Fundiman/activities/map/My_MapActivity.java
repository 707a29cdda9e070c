/*
 * Shows every handyman as a map marker and opens the search screen for the one tapped. onCreate
 * reads a starting position from the intent and asks the map fragment for its map. onMapReady
 * centres the camera there, installs the marker handler and only then fetches the list, since the
 * loader adds markers to mMap. Tapping a marker saves its title to preferences, sets the static
 * from_map_activity flag and replaces this screen with Find_Doctor.
 */
package com.Veltenix.Fundiman.activities.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.activities.doc_against_category.Find_Doctor;
import com.Veltenix.Fundiman.universal.AppController;
import com.Veltenix.Fundiman.universal.Constants;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class My_MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Static, so it outlives this activity; this class only ever sets it to true.
     */
    public static boolean from_map_activity;
    Context context;
    GoogleMap mMap;
    String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_map_activity);
        initialiseToolbar("Fundi Map");
        context = this;
        Intent intent = getIntent();
        // Both extras are kept as text and parsed in onMapReady, where a missing or non-numeric
        // value makes Double.parseDouble throw.
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng handyman = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // Zoom level 12 on the Maps scale, where higher numbers show a smaller area in more
        // detail.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(handyman, 12));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Utills.savePreferences("send_doc_name_map", marker.getTitle(), context);
                from_map_activity = true;
                Intent intent_find = new Intent(context, Find_Doctor.class);
                startActivity(intent_find);
                finish();
                // Returning true consumes the tap, so the default behaviour of centring on the
                // marker and opening its info window does not run.
                return true;
            }
        });
        getAllHandyMen();
    }

    private void getAllHandyMen() {
        String url = "https://backend.example/handyman_admin/api.php?get_all_handyman=true";
        JsonObjectRequest jsonobject = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Volley Response", response.toString());
                try {
                    // Each entry needs all seven keys, because getString throws JSONException on a
                    // missing one. The catch sits outside the loop, so entries after a bad one get
                    // no marker.
                    JSONArray JA = response.getJSONArray("data");
                    for (int i = 0; i < JA.length(); i++) {
                        JSONObject secondobj = JA.getJSONObject(i);
                        Constants marker = new Constants(secondobj.getString("doc_id"), secondobj.getString("doc_name"),
                                secondobj.getString("doc_address"), secondobj.getString("latitude"), secondobj.getString("longitude"),
                                secondobj.getString("user_id"), secondobj.getString("doc_image"));
                        LatLng position = new LatLng(Double.parseDouble(marker.getMap_latitude()), Double.parseDouble(marker.getMap_longitude()));
                        // The marker title is the handyman's name, which the tap handler later
                        // saves, and the address shows as the snippet.
                        mMap.addMarker(new MarkerOptions().position(position).title(marker.getMap_title()).snippet(marker.getMap_doc_address()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(jsonobject);
    }

    /**
     * Same toolbar setup as the other screens, but with a black title and the layout's tool_bar
     * id.
     */
    public void initialiseToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.BLACK);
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
}
