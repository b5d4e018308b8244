/*
 * Loads a list from the server into a RecyclerView, falling back to a text view for empty lists
 * and errors. onCreateView starts GetNotificationServerAsync, which GETs Constants.Url plus
 * listPath() with the stored token. The task turns each object of the data array into a string map
 * and hands the list to listAdapter(). Subclasses override only listPath() and listAdapter(), so
 * every list shares the same request, parsing and empty-state handling.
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
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Adapter.NotificationAdapter;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the active notices from the server, or shows the server's message when there are none.
 * PersoanlMsgFragment and HowtoEarnFragment show their lists the same way.
 */
@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment {

    private RecyclerView recycler_view;
    private TextView tv_noreponse;
    Context context;

    public NotificationFragment() {
    }

    /**
     * Writes checker to the static MainActivity.checeker; the subclasses' checker constructors
     * come through here too.
     */
    public NotificationFragment(String checker) {
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        // The layout manager is set before any adapter exists, so the list can lay out as soon as
        // the task attaches rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        context = getContext();

        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetNotificationServerAsync().execute();
        }
        return view;
    }

    /**
     * The server path of the list shown.
     */
    protected String listPath() {
        // Called from doInBackground on the background thread, so an override must only return a
        // path and not touch views.
        return Constants.activenotification;
    }

    /**
     * The adapter over the rows loaded from listPath().
     */
    protected RecyclerView.Adapter listAdapter(ArrayList<HashMap<String, String>> rows) {
        // Called on the UI thread from onPostExecute, and only with a non-empty list.
        return new NotificationAdapter(rows);
    }

    /**
     * GETs the list with the stored token; a notice carries title, message, date and time.
     */
    class GetNotificationServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // The URL is built here from listPath(), so the subclass decides which list is
            // fetched.
            return jsonParser.makeHttpRequest(Constants.Url + listPath(), "GET",
                    new HashMap<String, String>(), Utils.getPref(Constants.token, context));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                if (json != null) {
                    // optJSONArray gives null rather than throwing when data is missing or not an
                    // array, so such answers fall to the else branch.
                    JSONArray data = json.optJSONArray(Constants.data);
                    // Rows are shown only when flag is "true" and data holds at least one row. For
                    // example, flag "true" with data [] shows the server's message in tv_noreponse
                    // without a toast.
                    if (json.getString(Constants.flag).equals("true") && data != null && data.length() > 0) {
                        ArrayList<HashMap<String, String>> notificationList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // Every key of a row is copied with its value read by getString, so
                            // adapters read fields by name. For example, {"title":"A","date":"1"}
                            // becomes a map with those two entries.
                            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                map.put(key, object.getString(key));
                            }
                            notificationList.add(map);
                        }
                        tv_noreponse.setVisibility(View.GONE);
                        recycler_view.setAdapter(listAdapter(notificationList));
                    } else {
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText(json.getString(Constants.message));
                        // The toast is added only when the server reported failure; an empty but
                        // successful list just shows the message.
                        if (!json.getString(Constants.flag).equals("true")) {
                            Toast.makeText(context, json.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Reached when JSONParser returned null, meaning the request failed or the
                    // answer was not a JSON object.
                    tv_noreponse.setVisibility(View.VISIBLE);
                    tv_noreponse.setText("No Response from server or Something goes Wrong!");
                }
            } catch (JSONException e) {
                // A missing flag or message key, or a row that is not an object, ends here after
                // logging; views changed before the throw stay changed.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
