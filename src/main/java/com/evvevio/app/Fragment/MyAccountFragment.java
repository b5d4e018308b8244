/*
 * Shows the account screen. The mobile number and referral code come straight from stored
 * preferences when the view is built. The balance arrives later from an authenticated GET to
 * Constants.getuserdata, run by the inner AsyncTask. The task shows a progress dialog before the
 * request and dismisses it on the UI thread when the answer comes. It then fills tv_balance or
 * toasts the server's message. With no network no request is made, and the balance field keeps
 * whatever the layout gives it.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account: the balance from Constants.getuserdata, with the mobile number and referral code
 * stored at login.
 */
@SuppressLint("ValidFragment")
public class MyAccountFragment extends Fragment {

    private TextView tv_balance, tv_mobile, tv_referral_code;
    Context context;

    public MyAccountFragment() {
    }

    /**
     * Stores checker in the static MainActivity.checeker, so the value outlives this fragment and
     * is seen by any code reading that field.
     */
    public MyAccountFragment(String checker) {
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        context = getContext();
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_referral_code = (TextView) view.findViewById(R.id.tv_referral_code);
        tv_mobile.setText(Utils.getPref(Constants.mobileno, context));
        tv_referral_code.setText(Utils.getPref(Constants.referral_code, context));
        // The request starts only when isNetworkAvailable reports a connection; it is passed true
        // along with the context.
        if (Utils.isNetworkAvailable(getContext(), true)) {
            new GetBalanceDataServerAsync().execute();
        }
        return view;
    }

    class GetBalanceDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // An empty parameter map adds nothing to the URL; the stored token goes out as a
            // Bearer header through JSONParser.request.
            return jsonParser.makeHttpRequest(Constants.Url + Constants.getuserdata, "GET", new HashMap<String, String>(),
                    Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                // null is what JSONParser returns for any failed request or any answer that is not
                // a JSON object.
                if (json == null) {
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (json.getString(Constants.flag).equals("true")) {
                    // The balance is read from the nested data object, so data.balance "250" is
                    // shown as "Rs. 250".
                    tv_balance.setText("Rs. " + json.getJSONObject(Constants.data).getString(Constants.balance));
                } else {
                    Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A missing flag, data, balance or message key lands here; the error is only
                // logged and the screen is left as it was.
                Log.e("Error", e.getMessage());
            }
        }
    }
}
