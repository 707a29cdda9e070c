package com.Veltenix.Fundiman.activities.catgory;

import android.support.v7.app.AppCompatActivity;

public class MyRatingBarTest extends AppCompatActivity {
}
