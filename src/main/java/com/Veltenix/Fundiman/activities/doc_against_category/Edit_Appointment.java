/*
 * Shows one appointment and drives a two-pass date change. When the intent has no date string, its
 * extras fill the client's name, status, contact views and photo, and the change button passes the
 * appointment id to Doctor_Change_Date and finishes this screen. When the intent does carry a date
 * string, onCreate shows it and updateAppointmentDate posts it with the id. On any reply it
 * returns to AppointmentList.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.universal.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Edit_Appointment extends AppCompatActivity {

    Context context;
    TextView tv_patient_name, tv_status, tv_email, tv_phone, tv_appointment_date;
    NetworkImageView iv_patient_pic;
    Button btn_change_date;
    /**
     * appointment_id is read from every intent and must keep arriving, since both the date update
     * and the change button send it on.
     */
    String appointment_id, date_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_appointment);
        initialiseToolbar("Edit Appointment");
        context = this;

        tv_patient_name = findViewById(R.id.tv_patient_name);
        tv_status = findViewById(R.id.tv_status);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_appointment_date = findViewById(R.id.tv_appointment_date);
        iv_patient_pic = findViewById(R.id.iv_patient_pic);
        btn_change_date = findViewById(R.id.btn_change_date);

        Intent intent = getIntent();
        appointment_id = intent.getStringExtra("appointment_id");
        date_str = intent.getStringExtra("date_STRING_I_NEED");

        // The two branches are exclusive. On the update pass only the date view is filled, so the
        // name, status, contact and photo views keep their layout defaults.
        if (date_str != null) {
            // back from Doctor_Change_Date with the new date
            tv_appointment_date.setText(date_str);
            updateAppointmentDate();
        } else {
            tv_patient_name.setText(intent.getStringExtra("patient_name"));
            tv_status.setText("Status :" + intent.getStringExtra("patient_status"));
            tv_email.setText(intent.getStringExtra("email"));
            tv_phone.setText(intent.getStringExtra("phone"));
            // The image extra is a file name joined to the uploads path. A null extra puts the
            // text "null" at the end of the URL.
            String emp_imgUrl = "https://backend.example/handyman_admin/uploads/" + intent.getStringExtra("image");
            iv_patient_pic.setImageUrl(emp_imgUrl, AppController.getInstance().getImageLoader());
        }

        btn_change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_date = new Intent(context, Doctor_Change_Date.class);
                intent_date.putExtra("appointment_id", appointment_id);
                startActivity(intent_date);
                // finish removes this screen from the back stack, so going back from the date
                // screen does not land on it.
                finish();
            }
        });
    }

    /**
     * Gives the layout's toolbar a white title and a back icon, and maps its navigation click to
     * the back action.
     */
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

    private void updateAppointmentDate() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context, "Appointment date updated", Toast.LENGTH_SHORT).show();
                        Intent intent_list = new Intent(context, AppointmentList.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an AppointmentList already in the task
                        // and drops the screens above it, instead of stacking a second list.
                        intent_list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent_list);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", appointment_id);
                // date_str is sent exactly as the extra gave it, because this class does no date
                // parsing or formatting.
                params.put("appointment_date", date_str);
                params.put("update_appointment_date", "true");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
