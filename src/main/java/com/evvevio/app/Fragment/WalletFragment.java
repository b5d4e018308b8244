/*
 * Runs a wallet screen with two tabs: a transfer form that posts a mobile number and amount to the
 * server, and a history list fetched from the server. onCreateView inflates the layout, loads ads
 * according to the stored ad type, and wires the tab and button listeners. The two AsyncTask inner
 * classes carry out the requests. Each shows the progress dialog in onPreExecute and dismisses it
 * first thing in onPostExecute. Both write their response into the shared jsonobject field and use
 * the context field for the auth token and toasts.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Adapter.WallethistoryAdapter;
import com.evvevio.app.Adapter.operatorAdapter;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by the one-argument constructor below, since lint expects
 * fragments to have only a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class WalletFragment extends Fragment {

    private LinearLayout llytAddView;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    private ListView listView;
    private TextView tv_recharge, tvSetButtonText, tv_history, tv_noreponse;
    DataBaseHelper dbHelper;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the most recent server response; either task's onPostExecute overwrites it.
     */
    private JSONObject jsonobject;
    private Calendar c;
    private operatorAdapter mAdapter;
    private WallethistoryAdapter mHistoryAdapter;
    private RecyclerView recycler_view, hisotry_list;
    private LinearLayoutManager mLayoutManager;
    private EditText edt_mobilenumer, edt_amount;
    private ImageView img_recharge, img_paytm;
    ProgressBar prg_hisotry;
    Context context;
    Intent intent;
    /**
     * Set to "paytm" when the Paytm image is tapped and emptied after a successful transfer.
     */
    String operatorName;
    private LinearLayout llrecharge, llHistory, llPaytm, llreHiMain;
    private TextView tv_title;
    private static final String TAG = WalletFragment.class.getSimpleName();

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment, so it must
     * stay public.
     */
    public WalletFragment() {
    }

    /**
     * The value goes into a static field of MainActivity, not into this instance, so it outlives
     * this fragment and any later writer replaces it.
     */
    public WalletFragment(String checker) {
        MainActivity.checeker = checker;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        // The layout is fragment_recharge; the wallet look comes from the steps below, which show
        // llPaytm, hide the operator list and retitle the tabs.
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);

    // Ad type "0" loads ads through UtilsGoogle and "1" through Utils; a null or any other value
    // loads no ads. Both paths also require Preferences.getKey1() to be non-null.
    String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0,getActivity().getApplicationContext());
                Utils.BannerAdLoad(0,llytAddView, getActivity().getApplicationContext());
            }
        }

        // Kept so onPostExecute can write preferences and show its messages after the task
        // finishes, even when the user has left this screen.
        context = getContext();

        edt_mobilenumer = (EditText) view.findViewById(R.id.edt_mobilenumer);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);
        img_recharge = (ImageView) view.findViewById(R.id.img_recharge);
        img_paytm = (ImageView) view.findViewById(R.id.img_paytm);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tv_history = (TextView) view.findViewById(R.id.tv_history);

        tvSetButtonText = (TextView) view.findViewById(R.id.tvSetButtonText);
        tvSetButtonText.setText("Transfer Now");

        llreHiMain = (LinearLayout) view.findViewById(R.id.llreHiMain);
        llrecharge = (LinearLayout) view.findViewById(R.id.llrecharge);
        llHistory = (LinearLayout) view.findViewById(R.id.llHistory);
        llPaytm = (LinearLayout) view.findViewById(R.id.llPaytm);

        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        hisotry_list = (RecyclerView) view.findViewById(R.id.hisotry_list);

        llPaytm.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        tv_title.setText("WALLET");
        tv_recharge.setText("WALLET");

        // Marks the Paytm choice with a circle background; a successful transfer resets it to
        // white.
        img_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorName = "paytm";

                img_paytm.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape));
            }
        });

        // The History tab hides the form, shows the history panel and swaps the tab colours, with
        // the selected tab in textcolor and the other in colorPrimary. Each tap fetches the
        // history again when the network check passes.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);

                tv_recharge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_history.setBackgroundColor(getResources().getColor(R.color.textcolor));
                tv_title.setText("HISTORY");
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    // Async class calling and parsing data
                    new PostGetAllWalletDataServerAsync().execute();
                }

            }
        });

        // The Wallet tab starts highlighted because the form panel is the one visible on first
        // display.
        tv_recharge.setBackgroundColor(getResources().getColor(R.color.textcolor));
        // Returning to the Wallet tab only switches panels and colours; it sends no request and
        // leaves the typed values in place.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_view.setVisibility(View.GONE);
                llrecharge.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);

                tv_recharge.setBackgroundColor(getResources().getColor(R.color.textcolor));
                tv_history.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_title.setText("WALLET");
            }
        });

        // Only emptiness is checked, so the texts are sent exactly as typed; for example, an
        // amount of "  " passes because its length is 2.
        img_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_mobilenumer.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "Enter Mobile Number", Toast.LENGTH_LONG).show();

                } else if (edt_amount.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "Enter Recharge Amount", Toast.LENGTH_LONG).show();

                } else {
                    if (Utils.isNetworkAvailable(getActivity(), true)) {
                        // Async class calling and parsing data
                        new PostWalletDataServerAsync().execute();
                    }
                }

            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the wallet history and fills hisotry_list. The server's date-keyed data is turned
     * into a list of date keys plus one flat list of entries.
     */
    class PostGetAllWalletDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        /**
         * Date keys in the order the JSONObject iterator returns them.
         */
        ArrayList<String> dateArraylist = new ArrayList<>();
        /**
         * Every entry from every date, appended date by date in the same order as dateArraylist;
         * WallethistoryAdapter receives both lists.
         */
        ArrayList<JSONObject> datewiaseJaonArray = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            dateArraylist.clear();
            datewiaseJaonArray.clear();

            // Paired with Utils.pdialog_dismiss at the start of onPostExecute.
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // GET with an empty parameter map; the saved token is passed for authorisation. A
                // null response or any exception makes this method return null.
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getAllWallet , "GET", KeyParams,
                        Utils.getPref(Constants.token, context));
                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                jsonobject = json;
                if (jsonobject != null)

                {
                    // A code of "5" clears the stored ad_type preference before the flag is
                    // checked, so it applies whether or not the flag is "true". A missing code or
                    // flag key throws JSONException, which the catch below logs, and the screen is
                    // left unchanged.
                    String code = jsonobject.getString(Constants.code);
                    if(code!=null && code.equals("5")){
                        Utils.setPref(Constants.ad_type,null,context);
                    }
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        String data = jsonobject.getString(Constants.data);

                        // An empty history arrives as the text "[]". Anything else is parsed as an
                        // object whose keys are dates. For example, {"d1":[e1,e2],"d2":[e3]}
                        // yields dateArraylist [d1, d2] and entries [e1, e2, e3].
                        if (data != null && !data.equals("[]")) {
                            // Data is keyed by date, each key holding an array of entries
                            JSONObject object = new JSONObject(data);

                            Iterator iter = object.keys();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                dateArraylist.add(key);

                                // Each value is read as a string and parsed again as an array. A
                                // value that is not an array throws JSONException, which abandons
                                // the whole list build.
                                String objectArraydata = object.getString(key);
                                JSONArray dataArray = new JSONArray(objectArraydata);
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject object1 = dataArray.getJSONObject(i);
                                        datewiaseJaonArray.add(object1);
                                    }
                                } else {
                                    tv_noreponse.setVisibility(View.VISIBLE);
                                    tv_noreponse.setText("No Recharge History Found!..");
                                }
                            }

                            // After the loop, the message is hidden and the list shown. The layout
                            // manager and adapter are rebuilt on every successful fetch.
                            tv_noreponse.setVisibility(View.GONE);
                            hisotry_list.setVisibility(View.VISIBLE);
                            hisotry_list.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            hisotry_list.setLayoutManager(linearLayoutManager);
                            mHistoryAdapter = new WallethistoryAdapter(getContext(), dateArraylist, datewiaseJaonArray);
                            hisotry_list.setAdapter(mHistoryAdapter);
                        } else {
                            hisotry_list.setVisibility(View.GONE);
                            tv_noreponse.setVisibility(View.VISIBLE);
                            tv_noreponse.setText("No Wallet History Found!..");
                        }
                    } else {

                        // When the flag is not "true", the server's message appears both in
                        // tv_noreponse and in a toast.
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText(jsonobject.getString(Constants.message));
                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when doInBackground returned null because of a failed or empty
                    // request.
                    tv_noreponse.setText("No Response from server or Something goes Wrong!");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts a transfer request built from the form fields and reports the server's message in a
     * toast.
     */
    class PostWalletDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {

            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // wallet_name is always "paytm", whatever operatorName holds. The number and
                // amount are read from the EditTexts when doInBackground runs.
                KeyParams.put("wallet_name", "paytm");
                KeyParams.put("mobile_no", edt_mobilenumer.getText().toString());
                KeyParams.put("amount", edt_amount.getText().toString());
                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.createWallet, "POST", KeyParams,
                        Utils.getPref(Constants.token, context));

                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If makeHttpRequest threw, json has not been assigned in this task, so null is
            // returned.
            return json;
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // The code is read before the flag, so a response without a code key throws
                    // here and shows no toast.
                    String code = jsonobject.getString(Constants.code);
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        // Both branches show the server's message. Only a code other than "5"
                        // resets the form, clearing both fields, emptying operatorName and
                        // whitening the Paytm image.
                        if(code.equals("5")){
                            Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                            edt_mobilenumer.getText().clear();
                            edt_amount.getText().clear();
                            operatorName="";
                            img_paytm.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                    } else {
                        // A flag other than "true" shows the message and keeps the typed values.
                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null response comes from a failed request or an exception in
                    // doInBackground.
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

    }
}
