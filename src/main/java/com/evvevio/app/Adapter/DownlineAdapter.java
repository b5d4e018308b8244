/*
 * Lists members of a downline, one row per JSON string that is parsed again on every bind and
 * every click. Binding shows the member's initial, name and joining count, and also the mobile
 * number unless the adapter was built for advance-network mode. Tapping a row whose joining count
 * is above zero starts a background POST for that member's unique_id. When the response flag is
 * true, the returned rows go into a new AdvanceNetworkFragment, which is added over the current
 * fragment and pushed on the back stack, so each tap goes one level deeper. The item field is
 * shared scratch state that every bind and every click overwrites.
 */
package com.evvevio.app.Adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Fragment.AdvanceNetworkFragment;
import com.evvevio.app.Fragment.DownlineFragment;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownlineAdapter extends RecyclerView.Adapter<DownlineAdapter.RecyclerViewHolder>  {
    /**
     * Each entry is one member as a serialized JSON object; getItem turns it back into a
     * JSONObject when a row needs it.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private MainActivity mainActivity;
    private DownlineFragment networkFragment;
    private AdvanceNetworkFragment advanceNetworkFragment = null;
    private boolean isAdvanceNetwork = false;
    private JSONObject item;

    /**
     * First-level constructor: isAdvanceNetwork stays false, so mobile numbers are shown, and
     * networkFragment is the fragment hidden when a deeper level opens.
     */
    public DownlineAdapter(MainActivity mainActivity, ArrayList<String> arrayList, DownlineFragment networkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = arrayList;
        this.networkFragment = networkFragment;
    }

    /**
     * Deeper-level constructor: only names are shown, and because networkFragment stays null,
     * advanceNetworkFragment is the one hidden when the next level opens.
     */
    public DownlineAdapter(MainActivity mainActivity, ArrayList<String> arrayList, boolean isAdvanceNetwrok, AdvanceNetworkFragment advanceNetworkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = arrayList;
        this.isAdvanceNetwork = isAdvanceNetwrok;
        this.advanceNetworkFragment = advanceNetworkFragment;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.downline_list_data, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // getItem returns null when the string cannot be parsed, and the row is then not written
        // at all.
        item = getItem(position);
        if (item != null) {

            try {
                int totalJoining = 0;
                if (item.has(Constants.total_joining)) {
                    // A missing or null total_joining counts as 0. A non-numeric value throws and
                    // hides the count instead, until the row is bound to a valid member again.
                    totalJoining = item.isNull(Constants.total_joining) ? 0 : item.getInt(Constants.total_joining);
                }
                holder.tvTotalUser.setText("" + totalJoining);
                holder.tvTotalUser.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                holder.tvTotalUser.setVisibility(View.GONE);
            }

            if (isAdvanceNetwork) {
                try {
                    // An empty user_name makes substring(0, 1) throw, and the catch below then
                    // clears the name.
                    String firstCharacter = item.isNull("user_name") ? "" : item.getString("user_name").substring(0, 1);
                    holder.tv_firstcharcter.setText(firstCharacter);

                    holder.tvName.setText(item.isNull("user_name") ? "" : item.getString("user_name"));
                    // At this level the mobile view is hidden rather than filled.
                    holder.tvMobile.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();

                    holder.tvName.setText("");
                    holder.tvMobile.setVisibility(View.GONE);
                }
            } else {
                try {
                    String firstCharacter = item.isNull("user_name") ? "" : item.getString("user_name").substring(0, 1);
                    holder.tv_firstcharcter.setText(firstCharacter);

                    holder.tvName.setText(item.isNull("user_name") ? "" : item.getString("user_name"));
                    holder.tvMobile.setText(item.isNull("mobile_no") ? "" : item.getString("mobile_no"));

                    Log.e("Name", "" + holder.tvName.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();

                    holder.tvName.setText("");
                    holder.tvMobile.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * An inner class, so onClick can reach getItem, the shared item field and mainActivity, and
     * can start NetworkListTask.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout rowNetworkList;
        TextView tvName, tvTotalUser, tv_firstcharcter, tvMobile;

        public RecyclerViewHolder(View v) {
            super(v);

            rowNetworkList = v.findViewById(R.id.llMain);

            tvName = v.findViewById(R.id.tv_name);
            tvTotalUser = v.findViewById(R.id.tv_totaljoining);

            tv_firstcharcter = v.findViewById(R.id.tv_firstcharcter);
            tvMobile = v.findViewById(R.id.tv_mobile);

            // Only the root container llMain gets the listener, which is why onClick handles that
            // one id.
            rowNetworkList.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llMain:
                    Log.d("==>", "" + getLayoutPosition());
                    // The position is read at click time, so it follows the row's current place in
                    // the layout. With no layout position (-1), the list lookup fails inside
                    // getItem, null comes back and nothing happens.
                    item = getItem(getLayoutPosition());

                    if (item != null) {
                        try {
                            int totalJoining = 0;
                            if (item.has(Constants.total_joining)) {
                                totalJoining = item.isNull(Constants.total_joining) ? 0 : item.getInt(Constants.total_joining);
                            }

                            // only open the next level when this member has a downline
                            if (totalJoining > 0) {
                                // A missing or null unique_id becomes an empty string, and the
                                // request is still sent with it.
                                String unique_id = item.has("unique_id") ? (item.isNull("unique_id") ? "" : item.getString("unique_id")) : "";

                                // No request is sent when Utils.isNetworkAvailable returns false.
                                if (Utils.isNetworkAvailable(mainActivity, true)) {
                                    new NetworkListTask(unique_id).execute();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Parses the stored string at position. Any failure, such as an index out of range or
     * malformed JSON, is logged and yields null, so every caller checks for null.
     */
    public JSONObject getItem(int position) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(arrayList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * For Fetching NetwokList
     **/
    private class NetworkListTask extends AsyncTask<Void, Void, String> {

        /**
         * Each task instance runs once. networkList collects this response's rows and is handed,
         * as that list, to the new fragment.
         */
        JSONObject json;
        private ArrayList<String> networkList = new ArrayList<String>();
        JSONParserAuth jsonParser = new JSONParserAuth();
        private String unique_id = "";

        NetworkListTask(String unique_id) {
            this.unique_id = unique_id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It posts the tapped member's unique_id as user_id with status
         * "0" to the downline endpoint, sends the stored token, and returns the response text, or
         * null when no JSON came back.
         */
        protected String doInBackground(Void... voids) {

            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_id, unique_id);
            KeyParams.put(Constants.status, "0");
            json = jsonParser.makeHttpRequest(Constants.Url + Constants.getDownline, "POST", KeyParams, Utils.getPref(Constants.token, mainActivity));
            if (json != null) {
                Log.d("JSON result", json.toString());
                return json.toString();
            } else {
                return null;
            }

        }

        /**
         * Runs on the main thread. A null result throws in the JSONObject constructor and is
         * caught by the outer handler, so no toast or new level appears.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                try {
                    JSONObject Response = new JSONObject(result);
                    // The flag is compared as the string "true"; any other value shows the
                    // server's message in a long toast.
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray data = Response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            networkList.add(data.getJSONObject(i).toString());
                        }

                        AdvanceNetworkFragment nextLevelFragment = new AdvanceNetworkFragment();
                        nextLevelFragment.setNetworkList(networkList);

                        // add rather than replace keeps the current level alive beneath the new
                        // one. Hiding it and recording the transaction on the back stack under
                        // unique_id lets Back pop the new level and show the hidden one again. The
                        // hidden fragment is networkFragment on the first level and
                        // advanceNetworkFragment on deeper ones.
                        mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, nextLevelFragment).addToBackStack(unique_id).hide(networkFragment == null ? advanceNetworkFragment : networkFragment).commit();
                    } else {
                        Toast.makeText(mainActivity, Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
