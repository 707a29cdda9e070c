/*
 * Lets the user choose a new date and time for an appointment and rejects any moment earlier than
 * when the screen was opened. If the choice is valid, it is formatted as text and passed, together
 * with the appointment id taken from the launching intent, to Edit_Appointment, and this screen
 * closes.
 */
package com.Veltenix.Fundiman.activities.doc_against_category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;

import java.util.Calendar;
import java.util.Date;

public class Doctor_Change_Date extends AppCompatActivity {

    Button btn_date;
    TimePicker timePicker;
    TextView textView;
    DatePicker datePicker;
    Calendar calendar;
    String date_str;
    String ObjectId, appointment_id;
    Date currentDate, selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_change_date);
        initialiseToolbar("Appointment Details");

        Intent intent = getIntent();

        // Passed straight through to Edit_Appointment when a valid time is chosen.
        appointment_id = intent.getStringExtra("appointment_id");
        ObjectId = intent.getStringExtra("Objectid");

        timePicker = findViewById(R.id.timePicker1);

        textView = findViewById(R.id.editText1);
        btn_date = findViewById(R.id.btn_date);

        datePicker = findViewById(R.id.event_date);

        // This blocks only earlier days. An earlier hour on today's date can still be picked,
        // which is why the click handler compares full date-times.
        datePicker.setMinDate(System.currentTimeMillis());

        // Captured once, so "now" in the check is the time the activity was created, not the time
        // of the click.
        calendar = Calendar.getInstance();

        btn_date.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // java.util.Date counts years from 1900
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar and DatePicker both number months from zero, so the two values are
                // directly comparable.
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR) - 1900;
                int hrs = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                currentDate = new Date(year, month, day, hrs, min);

                int selectedYear = datePicker.getYear();
                int selectedDay = datePicker.getDayOfMonth();
                int selectedMonth = datePicker.getMonth();
                // The picker reports hours on a 24-hour clock, which matches the Date constructor.
                int selectedHour = timePicker.getCurrentHour();
                int selectedMin = timePicker.getCurrentMinute();
                selectedDate = new Date(selectedYear - 1900, selectedMonth, selectedDay, selectedHour,
                        selectedMin);
                // Both dates stop at whole minutes, so choosing the current minute passes. For
                // example, if now is 10:30, choosing 09:05 today is rejected.
                if (selectedDate.compareTo(currentDate) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Cannot set previous datetime.", Toast.LENGTH_SHORT)
                            .show();
                    textView.setText("");
                } else {
                    // The pattern uses a 12-hour clock with an AM/PM marker, then the day, the
                    // short month name and a four-digit year. For example, 21:05 is shown as
                    // "09:05 PM".
                    textView.setText(DateFormat.format("hh:mm a dd/MMM/yyyy",
                            selectedDate));

                    Intent intent_register = new Intent(Doctor_Change_Date.this, Edit_Appointment.class);
                    // Read back from the view, so the extra is exactly the formatted string shown
                    // above.
                    date_str = textView.getText().toString();
                    intent_register.putExtra("date_STRING_I_NEED", date_str);
                    intent_register.putExtra("appointment_id", appointment_id);
                    startActivity(intent_register);
                    // Closing here means going back from Edit_Appointment does not return to this
                    // picker.
                    finish();

                }

            }
        });

    }

    /**
     * Sets up the black-titled toolbar, whose navigation arrow triggers the normal back behavior.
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
