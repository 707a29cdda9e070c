package com.Veltenix.Fundiman.activities.map;

import android.support.v7.app.AppCompatActivity;

public class My_MapActivity extends AppCompatActivity {
    public static boolean from_map_activity;
}
