/*
 * Shows personal messages as rows of day, month and text, and deletes one from the server when its
 * delete area is tapped. If the network check passes, a tap starts an AsyncTask that shows a
 * blocking progress dialog and sends an HTTP DELETE for the row's id with the stored token. Back
 * on the UI thread, the task removes the row and refreshes the list when the response flag is
 * "true". Other responses show the server's message, and a null response shows a generic error
 * toast.
 */
package com.evvevio.app.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerosnalMsgAdapter extends RecyclerView.Adapter<PerosnalMsgAdapter.ViewHolder> {
    ArrayList<Integer> alImage;
    /**
     * Static and replaced by each constructor call, so removals made after a delete act on the
     * caller's own list object.
     */
    public static ArrayList<HashMap<String, String>> PersonalMsgList;
    public static String operatorName;
    /**
     * One dialog reference serves all delete tasks; a second task started before the first ends
     * overwrites it.
     */
    private ProgressDialog mProgressDialog;
    Context context;
    int pos;
    int row_index = 0;

    public PerosnalMsgAdapter(Context context, ArrayList<HashMap<String, String>> personalMsgList) {
        this.context = context;
        PersonalMsgList = personalMsgList;
        this.alImage = alImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.perosnalmsg_list_data, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        pos = i;
        viewHolder.tv_day.setText(PersonalMsgList.get(i).get(Constants.day));
        viewHolder.tv_month.setText(PersonalMsgList.get(i).get(Constants.month));
        viewHolder.tv_description.setText(PersonalMsgList.get(i).get(Constants.message));
        viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(context, true)) {
                    // The id and position are sent as strings because the task takes one varargs
                    // type; doInBackground parses the position back.
                    new DeletePersonalMsgDataServerAsync()
                            .execute(PersonalMsgList.get(i).get(Constants.id), String.valueOf(i));
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return PersonalMsgList.size();
    }

    /**
     * Inner, not static, so it can reach the adapter's context, list and dialog; onPreExecute and
     * onPostExecute run on the UI thread around the background request.
     */
    class DeletePersonalMsgDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        private JSONObject jsonobject;
        /**
         * Set in doInBackground and read in onPostExecute to know which row to remove.
         */
        int position;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please Wait For Delete Perosnal Message...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject json = null;
            // Any exception here, such as a non-numeric position or a failed request, is printed
            // and leaves json null, which onPostExecute reports with the generic error toast.
            try {
                position = Integer.parseInt(args[1]);
                // Empty body: the message id travels in the URL path after
                // Constants.deletePersoanlMsg.
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(
                        Constants.Url + Constants.deletePersoanlMsg + args[0],
                        "DELETE",
                        KeyParams,
                        Utils.getPref(Constants.token,context)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before parsing so the dialog closes even if reading the response throws.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                jsonobject = result;
                if (jsonobject != null) {
                    // The flag is compared as text, so {"flag":"true"} removes the row while
                    // {"flag":"false","message":"..."} shows that message; a missing key throws
                    // JSONException, which is only logged.
                    if (jsonobject.getString(Constants.flag)
                            .equals("true")) {
                        // Removing shifts later rows up one place; the full refresh rebinds them
                        // so their click handlers capture the new positions.
                        PersonalMsgList.remove(position);
                        PerosnalMsgAdapter.this.notifyDataSetChanged();
                        Toast.makeText(context, "Successfully Deleted.. ", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, jsonobject.getString(Constants.message),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context,
                            "Something goes Wrong!..Or Check Your Internet Connection",
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the month, day, text and delete views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_day_name, tv_day, tv_month, tv_title, tv_description;
        public LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
        }
    }
}
