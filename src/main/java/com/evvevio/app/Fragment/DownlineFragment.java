/*
 * First level of the downline screen. When the view is built, it posts the stored user id with
 * status "0" to getDownline, authenticated by the stored token. Each returned object is kept as
 * JSON text in a string list, which DownlineAdapter receives together with the host MainActivity
 * and this fragment. tv_noreponse serves as the status line: it shows the server's message for an
 * empty list or a refusal, a fixed text when nothing came back, and is hidden when there are rows.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Adapter.DownlineAdapter;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's direct referrals; tapping one with joinings opens the next level
 * (DownlineAdapter).
 */
@SuppressLint("ValidFragment")
public class DownlineFragment extends Fragment {
    private RecyclerView recycler_view;
    private TextView tv_noreponse;
    Context context;

    public DownlineFragment() {
    }

    public DownlineFragment(String checker) {
        // The no-argument constructor leaves MainActivity.checeker untouched; only this one writes
        // it.
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // Cached for the task, which reads preferences and shows toasts after the request.
        context = getContext();
        // Offline, no request is made and tv_noreponse keeps its layout text.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetDownlineAsync().execute();
        }
        return view;
    }

    class GetDownlineAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // The same form DownlineAdapter sends for a deeper level, for the signed-in user.
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_id, Utils.getPref(Constants.id, context));
            KeyParams.put(Constants.status, "0");
            return jsonParser.makeHttpRequest(Constants.Url + Constants.getDownline, "POST", KeyParams,
                    Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog closes first, so every outcome below leaves it closed.
            Utils.pdialog_dismiss();
            try {
                if (json == null) {
                    // With no reply, no adapter is set and the list stays blank.
                    tv_noreponse.setText("No Response from server or Something goes Wrong!");
                } else if (json.getString(Constants.flag).equals("true")) {
                    ArrayList<String> list = new ArrayList<>();
                    JSONArray data = json.getJSONArray(Constants.data);
                    for (int i = 0; i < data.length(); i++) {
                        // Each object is passed on as its JSON text, not as a JSONObject.
                        list.add(data.getJSONObject(i).toString());
                    }
                    // An empty list still gets an adapter below, so only the server's message is
                    // visible.
                    if (list.isEmpty()) {
                        tv_noreponse.setText(json.getString(Constants.message));
                    } else {
                        tv_noreponse.setVisibility(View.GONE);
                    }
                    // The host activity must be MainActivity or this cast throws.
                    recycler_view.setAdapter(new DownlineAdapter((MainActivity) getActivity(), list, DownlineFragment.this));
                } else {
                    tv_noreponse.setText(json.getString(Constants.message));
                    // On a refusal the server's message is both written in the view and toasted.
                    Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any failure while reading the reply is only printed; the dialog is already
                // closed.
                e.printStackTrace();
            }
        }
    }
}
