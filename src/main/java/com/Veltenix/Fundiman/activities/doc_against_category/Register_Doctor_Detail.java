package com.Veltenix.Fundiman.activities.doc_against_category;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.GPSTracker;
import com.Veltenix.Fundiman.universal.Utills;

import java.io.IOException;
import java.util.List;

/* A handyman creates the job profile that Edit_Doctor_Detail loads and updates: the same form and upload,
 * with the category from the spinner, the place from the GPS fix and a first rating of 0 by 0 people. */
public class Register_Doctor_Detail extends Edit_Doctor_Detail {

    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialiseToolbar(getResources().getString(R.string.row_register_fundi));
        // These are set after super.onCreate, so they replace anything the parent set up.
        doc_ratting = "0";
        people_rate_no = "0";

        Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
                // The position indexes Utills.Category, so the spinner's items must be in the same
                // order as that list.
                cat_id = Utills.Category.get(position).getCatgoryObjectId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        getLocation();
    }

    // The handyman's place: the GPS fix and its address
    private void getLocation() {
        gps = new GPSTracker(context);
        // Without a fix the user is sent to the settings, and the coordinates and address stay
        // unset.
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
            return;
        }
        latitude = String.valueOf(gps.getLatitude());
        longitude = String.valueOf(gps.getLongitude());
        try {
            // One result is asked for, and only its first line is used. If the lookup throws, the
            // coordinates are still set but the address is not.
            List<Address> addresses = new Geocoder(context).getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                doc_address = addresses.get(0).getAddressLine(0);
                Clinic.setText(doc_address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
