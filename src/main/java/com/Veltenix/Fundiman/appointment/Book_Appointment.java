package com.Veltenix.Fundiman.appointment;

import android.support.v7.app.AppCompatActivity;

public class Book_Appointment extends AppCompatActivity {
}
