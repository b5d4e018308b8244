/*
 * Runs a two-tab screen: a recharge form with an operator list, and a recharge history. The tab
 * text views swap which LinearLayout is visible and recolour themselves, and the history tab
 * refetches Constants.getAllrechargeHistory on every tap. The recharge button checks that number
 * and amount are filled. PostRechargeDataServerAsync then posts them with the operator that
 * operatorAdapter last stored in its static operatorName. Banner and full-screen ads load through
 * UtilsGoogle or Utils, depending on the stored ad type.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Adapter.WallethistoryAdapter;
import com.evvevio.app.Adapter.operatorAdapter;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WalletFragment's layout in recharge mode: the operator list instead of the Paytm row, requests
 * to Constants.debit and the history from Constants.getAllrechargeHistory.
 */
@SuppressLint("ValidFragment")
public class RechargeFragment extends Fragment {

    private LinearLayout llytAddView, llrecharge, llHistory;
    /**
     * alName and alImage are paired by index: the operator at position i is shown with the
     * drawable at position i, so both lists must keep the same order and length, ten entries each.
     */
    private ArrayList<String> alName = new ArrayList<>(Arrays.asList(Constants.AIRTEL, Constants.VODAFONE, Constants.IDEA,
            Constants.TATAINDICOM, Constants.TATADOCOMO, Constants.UNINOR, Constants.BSNL, Constants.AIRCEL, Constants.VIDEOCON, Constants.MTS));
    private ArrayList<Integer> alImage = new ArrayList<>(Arrays.asList(R.drawable.ic_op_airtel, R.drawable.ic_op_vodafone, R.drawable.ic_op_idea,
            R.drawable.ic_op_tatadocomo, R.drawable.ic_op_tatadocomo, R.drawable.ic_op_uninor, R.drawable.ic_op_bsnl, R.drawable.ic_op_aircel,
            R.drawable.ic_op_videcon, R.drawable.ic_op_mts));
    private TextView tv_recharge, tv_history, tv_noreponse, tv_title;
    private operatorAdapter mAdapter;
    private WallethistoryAdapter mHistoryAdapter;
    private RecyclerView recycler_view, hisotry_list;
    private EditText edt_mobilenumer, edt_amount;
    private ImageView img_recharge;
    Context context;

    public RechargeFragment() {
    }

    public RechargeFragment(String checker) {
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);

        // Ad type "0" loads ads through UtilsGoogle and "1" through Utils; null or any other value
        // loads none. Both paths also need Preferences.getKey1() to be non-null.
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
            }
        }
        // Kept for the async tasks, which use it to read the token and show toasts after
        // onCreateView has returned.
        context = getContext();

        edt_mobilenumer = (EditText) view.findViewById(R.id.edt_mobilenumer);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);
        img_recharge = (ImageView) view.findViewById(R.id.img_recharge);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tv_history = (TextView) view.findViewById(R.id.tv_history);
        llrecharge = (LinearLayout) view.findViewById(R.id.llrecharge);
        llHistory = (LinearLayout) view.findViewById(R.id.llHistory);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        hisotry_list = (RecyclerView) view.findViewById(R.id.hisotry_list);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // operatorAdapter gets the two parallel lists; the operator picked in it is read back
        // later through the static operatorAdapter.operatorName.
        mAdapter = new operatorAdapter(getContext(), alName, alImage);
        recycler_view.setAdapter(mAdapter);

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the form and shows the history panel. The chosen tab takes textcolor and
                // the other takes colorPrimary, the reverse of what tv_recharge's listener sets.
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
                tv_recharge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_history.setBackgroundColor(getResources().getColor(R.color.textcolor));
                tv_title.setText("HISTORY");
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    // A new task runs on each tap, so the history is reloaded every time this tab
                    // is chosen.
                    new GetAllRechargeDataServerAsync().execute();
                }
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches the views back; no request is made and the form keeps what was
                // typed.
                llrecharge.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                tv_recharge.setBackgroundColor(getResources().getColor(R.color.textcolor));
                tv_history.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_title.setText("RECHARGE");
            }
        });

        img_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format, the amount's value and
                // whether an operator was picked are not checked.
                if (edt_mobilenumer.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (edt_amount.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "Enter Recharge Amount", Toast.LENGTH_LONG).show();
                } else if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostRechargeDataServerAsync().execute();
                }
            }
        });
        return view;
    }

    /**
     * Loads the recharge history, keyed by date, into hisotry_list as WalletFragment does.
     */
    class GetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Authenticated GET with no parameters; the token comes from the stored preference.
            return jsonParser.makeHttpRequest(Constants.Url + Constants.getAllrechargeHistory, "GET", new HashMap<String, String>(),
                    Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                // null means the request failed or the answer was not JSON; returning here keeps
                // the code below from reading it.
                if (json == null) {
                    tv_noreponse.setText("No Response from server or Something goes Wrong!");
                    return;
                }
                // Code "5" sets the stored ad type preference to null, and the rest of the answer
                // is still handled. A missing code key throws, which skips everything below and
                // goes to the catch.
                if (json.getString(Constants.code).equals("5")) {
                    Utils.setPref(Constants.ad_type, null, context);
                }
                if (json.getString(Constants.flag).equals("true")) {
                    // data is taken as text. An empty array compares equal to "[]"; anything else
                    // must parse as a JSON object whose keys are dates and whose values are arrays
                    // of entries.
                    String data = json.getString(Constants.data);
                    if (!data.equals("[]")) {
                        ArrayList<String> dateArraylist = new ArrayList<>();
                        ArrayList<JSONObject> datewiaseJaonArray = new ArrayList<>();
                        JSONObject object = new JSONObject(data);
                        // Each key goes into dateArraylist, and every entry of every date is
                        // appended to one flat list. For example, {"d1":[a,b],"d2":[c]} gives
                        // dates [d1,d2] and entries [a,b,c].
                        for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            dateArraylist.add(key);
                            JSONArray dataArray = object.getJSONArray(key);
                            for (int i = 0; i < dataArray.length(); i++) {
                                datewiaseJaonArray.add(dataArray.getJSONObject(i));
                            }
                        }
                        tv_noreponse.setVisibility(View.GONE);
                        hisotry_list.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are made on every load, replacing the
                        // ones from the previous tap.
                        hisotry_list.setLayoutManager(new LinearLayoutManager(getContext()));
                        mHistoryAdapter = new WallethistoryAdapter(getContext(), dateArraylist, datewiaseJaonArray);
                        hisotry_list.setAdapter(mHistoryAdapter);
                    } else {
                        hisotry_list.setVisibility(View.GONE);
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText("No Recharge History Found!..");
                    }
                } else {
                    // A false flag shows the server's message both in the panel and as a toast.
                    tv_noreponse.setVisibility(View.VISIBLE);
                    tv_noreponse.setText(json.getString(Constants.message));
                    Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Missing keys, or a data value that is neither "[]" nor a JSON object, end here
                // and are only logged.
                Log.e("Error", e.getMessage());
            }
        }
    }

    /**
     * Posts a recharge of the picked operator for the entered mobile number and amount.
     */
    class PostRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();
        /**
         * Filled in onPreExecute on the UI thread, where the EditText contents can be read, and
         * then sent by doInBackground.
         */
        HashMap<String, String> KeyParams = new HashMap<>();

        @Override
        protected void onPreExecute() {
            // operatorName is static, so it holds the operator last picked in any operatorAdapter
            // instance, not only in mAdapter.
            KeyParams.put(Constants.operator, operatorAdapter.operatorName);
            KeyParams.put(Constants.mobileno, edt_mobilenumer.getText().toString());
            KeyParams.put(Constants.amount, edt_amount.getText().toString());
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // POST sends KeyParams as a form body, with the stored token as a Bearer header.
            return jsonParser.makeHttpRequest(Constants.Url + Constants.debit, "POST", KeyParams, Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                if (json == null) {
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reading code before the toast means an answer without a code key throws to the
                // catch and shows no message at all.
                String code = json.getString(Constants.code);
                // The server's message is toasted for every parsed answer, success or failure.
                Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                // As in WalletFragment, the form is cleared only after a success other than code "5".
                if (json.getString(Constants.flag).equals("true") && !code.equals("5")) {
                    edt_mobilenumer.getText().clear();
                    edt_amount.getText().clear();
                    // A fresh adapter over the same alName and alImage replaces the old one, so
                    // the operator list is drawn anew after the recharge.
                    mAdapter = new operatorAdapter(getContext(), alName, alImage);
                    recycler_view.setAdapter(mAdapter);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
            }
        }
    }
}
