package com.evvevio.app.Activity;

import android.support.v7.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
