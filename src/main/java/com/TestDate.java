/*
 * Lets a user pick a date and time and checks that it is not before now. The button builds a
 * java.util.Date for the current minute and one from the pickers, compares them, and shows an
 * error toast for a past choice or the chosen Date's text otherwise.
 */
package com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Veltenix.Fundiman.R;

import java.util.Calendar;
import java.util.Date;

public class TestDate extends AppCompatActivity {

    DatePicker datePicker;
    TimePicker timePicker;
    Button btn_set;
    Calendar calendar;
    Date currentDate, selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker);

        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        btn_set = findViewById(R.id.date_time_set);

        btn_set.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // java.util.Date counts years from 1900
                calendar = Calendar.getInstance();
                // Seconds and milliseconds are dropped, so both values sit on whole minutes.
                // Choosing the current minute compares equal (compareTo gives 0) and is accepted,
                // not rejected.
                currentDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

                selectedDate = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                if (selectedDate.compareTo(currentDate) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Cannot set previous datetime.", Toast.LENGTH_SHORT).show();
                } else {
                    // The string concatenation uses Date.toString, which prints in the device's
                    // default time zone.
                    Toast.makeText(TestDate.this, "" + selectedDate, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
