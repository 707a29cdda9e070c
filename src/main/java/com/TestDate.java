package com;

import android.support.v7.app.AppCompatActivity;

public class TestDate extends AppCompatActivity {
}
