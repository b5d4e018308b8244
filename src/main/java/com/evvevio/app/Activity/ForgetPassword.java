/*
 * Two-step password reset that runs both its requests through
 * RegistrationActivity.PostDataServerAsync. Send checks the mobile field, stores the number in
 * mobileno and posts it to forgetPwd. The server's agreement to that request only reveals
 * llyt_otp. Submit checks the OTP and both password fields, then posts them with the stored number
 * to newpassword. Passing Constants.newpassword as the last-step path is what lets the shared task
 * treat only that second request as the one that ends the screen.
 */
package com.evvevio.app.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.HashMap;


/**
 * Forgotten password. The mobile number asks the server for an OTP; the OTP and the new password
 * set it, and the screen closes back to the login screen.
 */
public class ForgetPassword extends AppCompatActivity {

    private EditText edt_mobile, edt_otp, edt_password, edt_confirm;
    private LinearLayout llyt_otp;
    /**
     * Set only by the send step, and stays null until a send is posted. Submit reuses it, so the
     * OTP travels with the number it was requested for even if the mobile field was edited
     * afterwards.
     */
    private String mobileno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setTitle(R.string.ForgetPassword);

        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_confirm = (EditText) findViewById(R.id.edt_confirm);
        llyt_otp = (LinearLayout) findViewById(R.id.llyt_otp);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty text is sent exactly as typed.
                if (edt_mobile.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(ForgetPassword.this, true)) {
                    mobileno = edt_mobile.getText().toString();
                    HashMap<String, String> KeyParams = new HashMap<String, String>();
                    KeyParams.put(Constants.mobileno, mobileno);
                    post(Constants.forgetPwd, KeyParams);
                }
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edt_password.getText().toString();
                // The checks run in order and only the first failing one shows a toast. Nothing is
                // posted until all of them pass.
                if (edt_otp.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter The OTP", Toast.LENGTH_SHORT).show();
                } else if (password.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Password", Toast.LENGTH_SHORT).show();
                } else if (edt_confirm.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Confirm Your Password", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(edt_confirm.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Passwords Do Not Match", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(ForgetPassword.this, true)) {
                    HashMap<String, String> KeyParams = new HashMap<String, String>();
                    KeyParams.put(Constants.mobileno, mobileno);
                    KeyParams.put(Constants.otp, edt_otp.getText().toString());
                    KeyParams.put(Constants.password, password);
                    // Both copies are sent even though they are already known to be equal here.
                    KeyParams.put(Constants.confirmpass, edt_confirm.getText().toString());
                    post(Constants.newpassword, KeyParams);
                }
            }
        });
    }

    /**
     * A sent OTP opens the OTP and password fields; a new password set closes this screen, leaving
     * the login screen below it.
     */
    private void post(String path, HashMap<String, String> KeyParams) {
        // The task compares the posted path with Constants.newpassword. For example,
        // post(forgetPwd, ...) differs from it, so success only shows llyt_otp. post(newpassword,
        // ...) matches it, so success runs this Runnable and finish() closes the screen.
        new RegistrationActivity.PostDataServerAsync(this, path, KeyParams, llyt_otp, Constants.newpassword, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }).execute();
    }
}
