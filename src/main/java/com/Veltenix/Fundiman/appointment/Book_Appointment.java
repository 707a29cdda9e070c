/*
 * Books an appointment with one handyman for a date and time the client picks. onCreate takes the
 * handyman id from the intent, reads the signed-in client's id, name, phone, email and image from
 * preferences, and bars past days on the date picker. The button rejects a time before now,
 * formats the chosen one and calls bookAppointment. That posts it all and opens the client's
 * appointment list on any reply.
 */
package com.Veltenix.Fundiman.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;
import com.Veltenix.Fundiman.status.Patient_AppointmentList;
import com.Veltenix.Fundiman.universal.Utills;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.Veltenix.Fundiman.universal.AppController;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Book_Appointment extends AppCompatActivity {

    Button btn_date;
    TimePicker timePicker;
    DatePicker datePicker;
    /**
     * Filled once in onCreate, so "now" in the click handler is the moment the screen opened, not
     * the moment of the click.
     */
    Calendar calendar;
    Context context;
    String date_str;
    String ObjectId, user_id, user_name, user_phone, result_email, user_image;
    Date currentDate, selectedDate;

    /*setting the date and time layout and reading the handyman and the signed in client*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker);
        context = Book_Appointment.this;

        /*the handyman's user id*/
        ObjectId = getIntent().getStringExtra("Objectid");
        user_id = Utills.getPreferences("user_id", context);
        user_name = Utills.getPreferences("user_name", context);
        user_phone = Utills.getPreferences("user_phone", context);
        result_email = Utills.getPreferences("result_email", context);
        user_image = Utills.getPreferences("user_image", context);

        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        btn_date = findViewById(R.id.date_time_set);

        // setMinDate blocks only earlier days; a past time on today's date can still be picked,
        // and the click handler catches it.
        datePicker.setMinDate(System.currentTimeMillis());

        calendar = Calendar.getInstance();

        btn_date.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // java.util.Date counts years from 1900
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR) - 1900;
                int hrs = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                // Seconds are dropped, so both dates are whole minutes and the current minute
                // itself passes the check.
                currentDate = new Date(year, month, day, hrs, min);

                int selectedYear = datePicker.getYear();
                int selectedDay = datePicker.getDayOfMonth();
                int selectedMonth = datePicker.getMonth();
                // getCurrentHour is on the 24-hour scale (0 to 23) whatever the picker displays,
                // matching HOUR_OF_DAY above.
                int selectedHour = timePicker.getCurrentHour();
                int selectedMin = timePicker.getCurrentMinute();
                selectedDate = new Date(selectedYear - 1900, selectedMonth, selectedDay, selectedHour, selectedMin);
                if (selectedDate.compareTo(currentDate) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Cannot set previous datetime.", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // hh is a 12-hour field paired with the am/pm marker from a, and MMM is a
                    // short month name in the device locale. At five past two in the afternoon,
                    // for example, the time part reads "02:05 PM".
                    date_str = DateFormat.format("hh:mm a dd/MMM/yyyy", selectedDate).toString();
                    bookAppointment();
                }
            }
        });
    }

    /*sending the appointment to the server, then showing the client's appointments*/
    private void bookAppointment() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/handyman_admin/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("result", response);
                        Toast.makeText(context, "Appointment Booked", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, Patient_AppointmentList.class);
                        startActivity(intent);
                        // finish drops the picker, so going back from the list does not return to
                        // it.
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
                // patient_id and the contact fields describe the signed-in client, whose values
                // the sign-in screen saved under these keys; doc_id is the handyman from the
                // intent.
                params.put("patient_id", user_id);
                params.put("doc_id", ObjectId);
                params.put("full_name", user_name);
                params.put("phone_no", user_phone);
                params.put("email", result_email);
                params.put("image", user_image);
                params.put("appointment_date", date_str);
                params.put("book_appointment", "true");

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
