/*
 * Shows a login form, checks that both fields are filled, and posts the credentials with stored
 * device identifiers and a push registration id to the server from a background task. A successful
 * JSON response is unpacked into preferences, static fields of Utils and the five per-tab database
 * tables before the main screen opens. On creation the activity also deletes an older database
 * file and copies a bundled database from assets when none exists yet. A separate path reads
 * device identifiers once READ_PHONE_STATE is available and otherwise requests permissions under
 * request code 100, which onRequestPermissionsResult handles.
 */
package com.evvevio.app.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParser;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText edt_username, edt_password;
    private Button btn_login;
    private TextView tv_forget, tv_register;
    /**
     * jsonobject first holds the whole response and is then replaced by the parsed data object;
     * Detailjsonobject holds the nested detail object. Both are assigned only in onPostExecute.
     */
    private JSONObject jsonobject, Detailjsonobject;
    private ProgressDialog mProgressDialog;
    private Intent intent;
    private DataBaseHelper dbHelper;

    AlertDialog.Builder dialogBuilder, dialogBuilder1;
    private AlertDialog b, b1;
    /**
     * Set in doInBackground from the stored number or the typed username, then read in
     * onPostExecute to persist it; this field carries the value from the background thread to the
     * UI callback.
     */
    String mobileno;

    private String OLD_DB, NEW_DB;
    /**
     * The app's databases directory with a trailing slash, built in onCreate before CopyDatabase
     * runs, because CopyDatabase joins it to the file name by plain concatenation.
     */
    private String DB_PATH;

    private ActionBar actionBar;
    /**
     * Set by imeiNumberGetMethod from whether reading the device id threw, and by
     * onRequestPermissionsResult from the first grant result.
     */
    private Boolean isPermission = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.Login);

        // Used only in onPostExecute to reset and then fill the five tab tables.
        dbHelper = new DataBaseHelper(LoginActivity.this);

        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);

        btn_login = (Button) findViewById(R.id.btn_login);

        tv_forget = (TextView) findViewById(R.id.tv_forget);
        // OR-ing the underline flag into the current flags keeps the text's other paint flags.
        tv_forget.setPaintFlags(tv_forget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_register = (TextView) findViewById(R.id.tv_register);

        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPassword.class);
                startActivity(intent);
            }
        });

        // Checks run in order: empty username, then empty password, then network. A task is
        // started only when all pass, and a new instance is built per tap because an AsyncTask can
        // execute only once.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_username.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Username", Toast.LENGTH_SHORT).show();
                } else if (edt_password.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Your Password", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isNetworkAvailable(LoginActivity.this, true)) {
                        new PostLoginDataServerAsync().execute();
                    }
                }
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
                // Finishing here removes the login screen, so pressing back in registration does
                // not return to it.
                finish();
            }
        });

        // getFilesDir() is the files folder inside the app's data directory, so its parent plus
        // "/databases/" is the default folder where Android keeps app databases.
        DB_PATH = getFilesDir().getParent() + "/databases/";
        OLD_DB = "holiday_V0";
        NEW_DB = "jokes_db";
        // The old file is deleted on every start if present, while the copy runs only when the
        // target is absent, so an existing database and its rows survive later launches. Any
        // failure, such as a missing asset, is only printed and startup continues.
        try {
            File old_file = new File(DB_PATH, OLD_DB);
            if (old_file.exists()) {
                old_file.delete();
            }

            // Copy the bundled database from assets on first run
            File new_file = new File(DB_PATH, NEW_DB);
            if (!new_file.exists()) {
                CopyDatabase(NEW_DB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from onPostExecute after every value has been stored; finishing keeps the login
     * screen out of the back stack behind the main screen.
     */
    public void NextActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        Toast.makeText(getApplicationContext(), "SuccessFully Login", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The single-argument getDeviceId call acts as a permission probe: if it throws, for example
     * without READ_PHONE_STATE, isPermission becomes false and a permission request is sent
     * instead. On success the per-slot ids are written to Utils static fields that doInBackground
     * later sends. With two slots both ids are read; with one, only slot 0 is read and Utils.IMEI2
     * keeps its previous value.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            Utils.IMEI1 = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }
        if (isPermission) {
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                try {
                    // getPhoneCount and getDeviceId(int) need API 23. On older platforms they
                    // raise NoSuchMethodError, which is an Error, so the inner catch does not see
                    // it and the outer catch does, leaving the value read by the probe in place.
                    boolean isDualSIM = telephonyManager.getPhoneCount() == 2;
                    if (isDualSIM) {
                        Utils.IMEI1 = telephonyManager.getDeviceId(0); // IMEI number for the first sim
                        Utils.IMEI2 = telephonyManager.getDeviceId(1); // IMEI number for the second sim
                    } else { // single sim device
                        Utils.IMEI1 = telephonyManager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else {
            marshmallowPermission();
        }
    }


    /**
     * Asks for storage read and phone state together. Request code 100 must match the case in
     * onRequestPermissionsResult, where the result arrives asynchronously.
     */
    public void marshmallowPermission() {
        final String[] REQUIRED_PERMISSIONS;
        final String MANIFEST_MARSHMALLOW_CALL_PERMISSION = Manifest.permission.READ_PHONE_STATE;
        final String MANIFEST_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

        REQUIRED_PERMISSIONS = new String[]{
                MANIFEST_READ_EXTERNAL_STORAGE,
                MANIFEST_MARSHMALLOW_CALL_PERMISSION

        };

        ActivityCompat.requestPermissions(LoginActivity.this,
                REQUIRED_PERMISSIONS,
                100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result, which matches READ_EXTERNAL_STORAGE in the request order,
                // picks the branch. An empty array, which Android returns when the request is
                // interrupted, takes the denied branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    // The denied branch sends the same request again with code 100, so the result
                    // returns to this method each time until the first permission is granted.
                    isPermission = false;

                    final String[] REQUIRED_PERMISSIONS;
                    final String MANIFEST_MARSHMALLOW_CALL_PERMISSION = Manifest.permission.READ_PHONE_STATE;
                    final String MANIFEST_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

                    REQUIRED_PERMISSIONS = new String[]{
                            MANIFEST_READ_EXTERNAL_STORAGE,
                            MANIFEST_MARSHMALLOW_CALL_PERMISSION

                    };

                    ActivityCompat.requestPermissions(LoginActivity.this,
                            REQUIRED_PERMISSIONS,
                            100);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies the named asset to DB_PATH plus the name, replacing any file already there. mkdir
     * creates only the last folder, which is enough because the parent data directory already
     * exists.
     */
    private void CopyDatabase(String DB_NAME) throws IOException {

        File f1_path = new File(DB_PATH);

        if (!f1_path.exists()) {
            f1_path.mkdir();
        }

        String CopyFileName = DB_PATH + DB_NAME;
        InputStream fin = getAssets().open(DB_NAME);
        OutputStream fout = new FileOutputStream(CopyFileName);

        // Reads up to 1048 bytes per pass and writes only the count read. A 3000-byte asset is
        // written as 1048, 1048 and 904 bytes, and the loop ends when read returns -1.
        byte[] Buffer = new byte[1048];
        int length;

        while ((length = fin.read(Buffer)) > 0) {
            fout.write(Buffer, 0, length);
        }
        fout.flush();

        fout.close();
        fin.close();
    }


    /**
     * onPreExecute runs on the UI thread and shows a blocking dialog, doInBackground builds and
     * posts the request off the UI thread, and onPostExecute runs back on the UI thread to parse
     * and store. The string fields are scratch values reused for each of the five tabs in turn.
     */
    class PostLoginDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        String imp_click, click, imp_download, download, status;
        JSONObject Tebobject;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage("Please Wait For Moment...");
            // Not cancelable, so the user cannot dismiss it; only onPostExecute does.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                String password = edt_password.getText().toString();
                String gcm_id = Utils.getPref(Constants.PROPERTY_REG_ID, getApplicationContext());
                mobileno = Utils.getPref(Constants.mobileno, LoginActivity.this);

                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.password, password);
                // A stored mobile number takes precedence over the typed username, which is sent
                // only when getPref returns null. The chosen value stays in mobileno so
                // onPostExecute can save it.
                if (mobileno != null) {
                    KeyParams.put(Constants.mobileno, mobileno);
                } else {
                    mobileno = edt_username.getText().toString();
                    KeyParams.put(Constants.mobileno, mobileno);
                }
                // Each optional value is sent as an empty string instead of being left out, so the
                // request always carries the same five keys.
                if (Utils.IMEI1 != null) {
                    KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                } else {
                    KeyParams.put(Constants.mob_imei, "");
                }
                if (Utils.IMEI2 != null) {
                    KeyParams.put(Constants.mob_imei2, Utils.IMEI2);
                } else {
                    KeyParams.put(Constants.mob_imei2, "");
                }
                if (gcm_id != null) {
                    KeyParams.put(Constants.gcm_id, gcm_id);
                } else {
                    KeyParams.put(Constants.gcm_id, "");
                }

                Log.d("request", "starting");
                // Both a null response and any exception make this method return null, which
                // onPostExecute reports as a connection problem.
                JSONObject object = jsonParser
                        .makeHttpRequest(Constants.Url + Constants.login,
                                "POST", KeyParams);
                if (object != null) {
                    // The response carries the session token, so its body is not logged
                    Log.d("JSON result", "received");
                    return object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is closed first so it disappears on every path that follows, including
            // the error handler.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // Checked before flag, so a code of "5" clears the stored ad_type on failed
                    // logins too. A missing code key throws JSONException, which skips everything
                    // else and shows the generic error toast.
                    if (jsonobject.getString(Constants.code).equals("5")) {
                        Utils.setPref(Constants.ad_type, null, getApplicationContext());
                    }
                    // getString turns a JSON boolean true into the text "true", so both a boolean
                    // and a string flag pass this check.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        // data holds JSON text rather than a nested object, so it is parsed again
                        // below. Reading message here only requires that key to exist; if it is
                        // absent, the JSONException aborts the login.
                        String data = jsonobject.getString(Constants.data);
                        jsonobject.getString(Constants.message);
                        jsonobject = new JSONObject(data);
                        String token_id = jsonobject.getString(Constants.token);
                        Detailjsonobject = new JSONObject(jsonobject.getString(Constants.detail));
                        // task is a real nested object, unlike data and detail, which arrive as
                        // JSON text.
                        JSONObject taskObject = Detailjsonobject.getJSONObject(Constants.task);
                        String ImpressionClick = taskObject.getString(Constants.imp_click);
                        String Click = taskObject.getString(Constants.click);
                        String ImpressionDownload = taskObject.getString(Constants.imp_download);
                        String Download = taskObject.getString(Constants.download);
                        String task_no = Detailjsonobject.getString(Constants.task_no);
                        Utils.setPref(Constants.task_no, task_no, LoginActivity.this);
                        Utils.setPref(Constants.imp_click, ImpressionClick, LoginActivity.this);
                        Utils.setPref(Constants.click, Click, LoginActivity.this);
                        Utils.setPref(Constants.imp_download, ImpressionDownload, LoginActivity.this);
                        Utils.setPref(Constants.download, Download, LoginActivity.this);
                        Utils.setPref(Constants.ad_type, Detailjsonobject.getString(Constants.ad_type), LoginActivity.this);
                        Utils.setPref(Constants.token, token_id, LoginActivity.this);
                        String uuid = Detailjsonobject.getString(Constants.id);
                        String balance = Detailjsonobject.getString(Constants.balance);
                        String referral_code = Detailjsonobject.getString(Constants.referral_code);
                        Utils.setPref(Constants.referral_code, referral_code, LoginActivity.this);
                        Utils.setPref(Constants.id, uuid, LoginActivity.this);
                        Utils.setPref(Constants.balance, balance, LoginActivity.this);
                        // This is the value chosen in doInBackground. After the first successful
                        // login a typed username becomes the stored number, and later logins send
                        // that instead of the field's contents.
                        Utils.setPref(Constants.mobileno, mobileno, LoginActivity.this);

                        // Only key1 is tested. Once it is present, the other five arrays must also
                        // exist, because getJSONArray throws when a key is missing.
                        if (Detailjsonobject.has(Constants.key1)) {
                            Preferences.setKey1(Detailjsonobject.getJSONArray(Constants.key1).toString());
                            Preferences.setKey2(Detailjsonobject.getJSONArray(Constants.key2).toString());
                            Preferences.setKey3(Detailjsonobject.getJSONArray(Constants.key3).toString());
                            Preferences.setKey4(Detailjsonobject.getJSONArray(Constants.key4).toString());
                            Preferences.setKey5(Detailjsonobject.getJSONArray(Constants.key5).toString());
                            Preferences.setKeyOther(Detailjsonobject.getJSONArray(Constants.keyother).toString());
                        }

                        // Only tab_1 is tested; tab_2 to tab_5 are then read without checks and
                        // must all be present.
                        if (Detailjsonobject.has(Constants.tab_1)) {
                            // Reset every tab before applying the server values
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB1, "1", "0",
                                    "0", "0", "0", "");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB2, "1", "0",
                                    "0", "0", "0", "");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB3, "1", "0",
                                    "0", "0", "0", "");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB4, "1", "0",
                                    "0", "0", "0", "");
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB5, "1", "0",
                                    "0", "0", "0", "");

                            Preferences.setTab_1(Detailjsonobject.getJSONObject(Constants.tab_1).toString());
                            Preferences.setTab_2(Detailjsonobject.getJSONObject(Constants.tab_2).toString());
                            Preferences.setTab_3(Detailjsonobject.getJSONObject(Constants.tab_3).toString());
                            Preferences.setTab_4(Detailjsonobject.getJSONObject(Constants.tab_4).toString());
                            Preferences.setTab_5(Detailjsonobject.getJSONObject(Constants.tab_5).toString());


                            // Each tab is read back from Preferences, so the table rows match what
                            // was just stored. A JSON null comes back from getString as the text
                            // "null" and is mapped to "0"; status has no such mapping. For
                            // example, {imp_click:null, click:3} gives imp_click "0" and click
                            // "3".
                            Tebobject = new JSONObject(Preferences.getTab_1());
                            imp_click = Tebobject.getString(Constants.imp_click);
                            if (imp_click.equals("null"))
                                imp_click = "0";
                            click = Tebobject.getString(Constants.click);
                            if (click.equals("null"))
                                click = "0";
                            imp_download = Tebobject.getString(Constants.imp_download);
                            if (imp_download.equals("null"))
                                imp_download = "0";
                            download = Tebobject.getString(Constants.download);
                            if (download.equals("null"))
                                download = "0";
                            status = Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB1, "1", imp_click,
                                    click, imp_download, download, status);

                            // Same steps as tab 1. The scratch fields are overwritten, so each
                            // block must read all five values before its own update call.
                            Tebobject = new JSONObject(Preferences.getTab_2());
                            imp_click = Tebobject.getString(Constants.imp_click);
                            if (imp_click.equals("null"))
                                imp_click = "0";
                            click = Tebobject.getString(Constants.click);
                            if (click.equals("null"))
                                click = "0";
                            imp_download = Tebobject.getString(Constants.imp_download);
                            if (imp_download.equals("null"))
                                imp_download = "0";
                            download = Tebobject.getString(Constants.download);
                            if (download.equals("null"))
                                download = "0";
                            status = Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB2, "1", imp_click,
                                    click, imp_download, download, status);

                            Tebobject = new JSONObject(Preferences.getTab_3());
                            imp_click = Tebobject.getString(Constants.imp_click);
                            if (imp_click.equals("null"))
                                imp_click = "0";
                            click = Tebobject.getString(Constants.click);
                            if (click.equals("null"))
                                click = "0";
                            imp_download = Tebobject.getString(Constants.imp_download);
                            if (imp_download.equals("null"))
                                imp_download = "0";
                            download = Tebobject.getString(Constants.download);
                            if (download.equals("null"))
                                download = "0";
                            status = Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB3, "1", imp_click,
                                    click, imp_download, download, status);

                            Tebobject = new JSONObject(Preferences.getTab_4());
                            imp_click = Tebobject.getString(Constants.imp_click);
                            if (imp_click.equals("null"))
                                imp_click = "0";
                            click = Tebobject.getString(Constants.click);
                            if (click.equals("null"))
                                click = "0";
                            imp_download = Tebobject.getString(Constants.imp_download);
                            if (imp_download.equals("null"))
                                imp_download = "0";
                            download = Tebobject.getString(Constants.download);
                            if (download.equals("null"))
                                download = "0";
                            status = Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB4, "1", imp_click,
                                    click, imp_download, download, status);

                            Tebobject = new JSONObject(Preferences.getTab_5());
                            imp_click = Tebobject.getString(Constants.imp_click);
                            if (imp_click.equals("null"))
                                imp_click = "0";
                            click = Tebobject.getString(Constants.click);
                            if (click.equals("null"))
                                click = "0";
                            imp_download = Tebobject.getString(Constants.imp_download);
                            if (imp_download.equals("null"))
                                imp_download = "0";
                            download = Tebobject.getString(Constants.download);
                            if (download.equals("null"))
                                download = "0";
                            status = Tebobject.getString(Constants.status);
                            dbHelper.updateTabWiseData(DataBaseHelper.TABLE_TAB5, "1", imp_click,
                                    click, imp_download, download, status);
                        }

                        // These go to static fields of Utils rather than preferences, so they live
                        // only as long as the process; each is left unchanged when its key is
                        // absent.
                        if (Detailjsonobject.has(Constants.current_click)) {
                            Utils.current_click = Detailjsonobject.getInt(Constants.current_click);
                        }
                        if (Detailjsonobject.has(Constants.max_click)) {
                            Utils.max_click = Detailjsonobject.getInt(Constants.max_click);
                        }

                        // Both are optional. getInt also accepts a numeric string such as "15".
                        if (Detailjsonobject.has(Constants.min_ad_second)) {
                            Preferences.setMinSecond(Detailjsonobject.getInt(Constants.min_ad_second));
                        }
                        if (Detailjsonobject.has(Constants.max_ad_second)) {
                            Preferences.setMaxSecond(Detailjsonobject.getInt(Constants.max_ad_second));
                        }

                        // Reached only when every read above succeeded. Any JSONException leaves
                        // the user on this screen with the error toast of the handler below.
                        NextActivity();

                    } else {
                        // A flag other than "true" shows the server's message. If that key is
                        // missing, the JSONException handler shows its generic toast instead.
                        Toast.makeText(getApplicationContext(), jsonobject.getString(Constants.message)
                                , Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when doInBackground returned null after a null response or an
                    // exception.
                    Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows a modal dialog that cannot be cancelled, so the OK button is the only way to close it.
     */
    public void DisplayAlertMessage(String alertMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setCancelable(false);
        dialog.setTitle("Message");
        dialog.setMessage(alertMessage);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

}
