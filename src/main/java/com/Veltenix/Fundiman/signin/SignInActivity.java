package com.Veltenix.Fundiman.signin;

import android.support.v7.app.AppCompatActivity;

public class SignInActivity extends AppCompatActivity {
}
