package com.Veltenix.Fundiman.activities.doc_against_category;

import android.support.v7.app.AppCompatActivity;

public class Register_Doctor_Detail extends AppCompatActivity {
}
