/*
 * Sign-up in two posts, plus the background poster shared with ForgetPassword. Register checks
 * name, mobile and matching passwords, stores the number in mobileno and posts the form to
 * registration; success there reveals llyt_otp. Verify posts the stored number with the OTP to
 * verifyotp, and success starts LoginActivity and finishes this screen. PostDataServerAsync
 * receives the form, the view to reveal and a completion Runnable. It picks between revealing and
 * completing by whether the path it posted equals the last-step path it was given.
 */
package com.evvevio.app.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvevio.app.R;
import com.evvevio.app.json.JSONParser;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen. The form is posted to the server, which sends an OTP to the mobile number; the
 * OTP entered below the form verifies the number, and the login screen opens again.
 */
public class RegistrationActivity extends AppCompatActivity {

    private EditText edt_name, edt_mobile, edt_password, edt_confirm, edt_referral, edt_otp;
    private LinearLayout llyt_otp;
    /**
     * Filled by the register step and read by the verify step; a second register press overwrites
     * it.
     */
    private String mobileno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getSupportActionBar().setTitle(R.string.Register);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_confirm = (EditText) findViewById(R.id.edt_confirm);
        edt_referral = (EditText) findViewById(R.id.edt_referral);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        llyt_otp = (LinearLayout) findViewById(R.id.llyt_otp);

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once, then used both for the checks and for the posted form.
                String password = edt_password.getText().toString();
                // The referral code is optional, so it is the one field not checked here.
                if (edt_name.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Username", Toast.LENGTH_SHORT).show();
                } else if (edt_mobile.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (password.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Password", Toast.LENGTH_SHORT).show();
                } else if (edt_confirm.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Confirm Your Password", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(edt_confirm.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Passwords Do Not Match", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(RegistrationActivity.this, true)) {
                    // Stored before the request is sent, so it changes even if the request later
                    // fails.
                    mobileno = edt_mobile.getText().toString();
                    HashMap<String, String> KeyParams = new HashMap<String, String>();
                    KeyParams.put(Constants.username, edt_name.getText().toString());
                    KeyParams.put(Constants.mobileno, mobileno);
                    KeyParams.put(Constants.password, password);
                    KeyParams.put(Constants.confirmpass, edt_confirm.getText().toString());
                    // A blank referral field is sent as an empty value rather than left out of the
                    // form.
                    KeyParams.put(Constants.refrell_code, edt_referral.getText().toString());
                    post(Constants.registration, KeyParams);
                }
            }
        });

        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_otp.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter The OTP", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(RegistrationActivity.this, true)) {
                    // The OTP belongs to the number it was sent to, not to a later edit of the field.
                    HashMap<String, String> KeyParams = new HashMap<String, String>();
                    KeyParams.put(Constants.mobileno, mobileno);
                    KeyParams.put(Constants.otp, edt_otp.getText().toString());
                    post(Constants.verifyotp, KeyParams);
                }
            }
        });
    }

    /**
     * A verified OTP returns to the login screen, which closed itself on the way here.
     */
    private void post(String path, HashMap<String, String> KeyParams) {
        // Constants.verifyotp marks the last step. Posting registration therefore only reveals
        // llyt_otp on success, while posting verifyotp runs the Runnable.
        new PostDataServerAsync(this, path, KeyParams, llyt_otp, Constants.verifyotp, new Runnable() {
            @Override
            public void run() {
                // Starts a new LoginActivity, then finish() removes this screen so Back does not
                // return to the sign-up form.
                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                finish();
            }
        }).execute();
    }

    /**
     * Posts one step of a form (here sign-up or OTP, in ForgetPassword its two steps) and shows the
     * server's message. When the server agrees, the last step runs done and an earlier one shows
     * the OTP fields.
     */
    static class PostDataServerAsync extends AsyncTask<String, String, JSONObject> {
        /**
         * Hosts the progress dialog and supplies the context for toasts.
         */
        private final AppCompatActivity activity;
        /**
         * path is what this task posts; lastPath is the step whose success runs done instead of
         * revealing otpFields.
         */
        private final String path, lastPath;
        private final HashMap<String, String> KeyParams;
        /**
         * Any view works here; it is only made visible.
         */
        private final View otpFields;
        private final Runnable done;
        private ProgressDialog mProgressDialog;
    
        PostDataServerAsync(AppCompatActivity activity, String path, HashMap<String, String> KeyParams,
                            View otpFields, String lastPath, Runnable done) {
            this.activity = activity;
            this.path = path;
            this.KeyParams = KeyParams;
            this.otpFields = otpFields;
            this.lastPath = lastPath;
            this.done = done;
        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the request starts. Being non-cancelable, it keeps
            // the user from acting until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Please Wait For Moment...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs off the main thread; execute() passes no arguments, so args is unused. The URL
            // is Constants.Url followed by path, and whatever comes back, null included, goes to
            // onPostExecute.
            return new JSONParser().makeHttpRequest(Constants.Url + path, "POST", KeyParams);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before any outcome is handled, so every path below leaves it
            // closed.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A null result is reported as a connection problem; no field changes and done is not
            // run.
            if (json == null) {
                Toast.makeText(activity.getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The server's message is shown whether or not it agrees. If the message key is
                // missing, getString throws before the flag is read, so nothing advances.
                Toast.makeText(activity.getApplicationContext(), json.getString(Constants.message), Toast.LENGTH_LONG).show();
                // Any flag other than "true" leaves the screen as it was after the toast.
                if (json.getString(Constants.flag).equals("true")) {
                    if (path.equals(lastPath)) {
                        done.run();
                    } else {
                        otpFields.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only printed; the screen stays on its current step.
                e.printStackTrace();
            }
        }
    }
}
