/*
 * A RecyclerView adapter that shows one row per history entry, taking each row's mobile number,
 * amount, status and operator or wallet name from a list of string maps. The static
 * MainActivity.checeker picks how a row looks. With "0", the row shows a status image and an
 * operator logo. With "1", a pending row gets a delete icon, and tapping it starts a background
 * DELETE request. When that request succeeds, the entry is removed from the shared Datelist and
 * every row is rebound. The expand, collapse and slideAnimator helpers animate the height of a
 * LinearLayout.
 */
package com.evvevio.app.Adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class historyDateSubItenAdapter extends RecyclerView.Adapter<historyDateSubItenAdapter.ViewHolder> {

    /**
     * Used for the progress dialog, toasts, preference reads and the network check, so it must be
     * a Context that can show a dialog.
     */
    Context ctx;
    /**
     * Held by the adapter rather than by the task, so it refers to the dialog of the delete task
     * started most recently.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stores the caller's list object itself, so removals made after a delete also change the
     * caller's list.
     */
    ArrayList<HashMap<String, String>> Datelist;
    ArrayList<JSONArray> DateJsonArray;
    Boolean checkExLayout = true;
    /**
     * Overwritten on every bind, so it holds the position bound last, not the row that was tapped.
     */
    int pos;

    public historyDateSubItenAdapter(Context context, ArrayList<HashMap<String, String>> date) {
        this.ctx = context;
        Datelist = date;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_subitem_view, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        pos = i;
        viewHolder.tv_mobile.setText(Datelist.get(i).get(Constants.mobileno));
        viewHolder.tv_rupee.setText("Rs. " + Datelist.get(i).get(Constants.amount));

        // If checeker is null or any other value, nothing is set, and a recycled view keeps the
        // images from its previous bind.
        if(MainActivity.checeker!=null&&MainActivity.checeker.equals("0")){

            // The status key must be present, because a null value makes equals throw. Status "0"
            // shows the question icon with the success image.
            if(Datelist.get(i).get(Constants.status).equals("0")){
                viewHolder.img_question.setVisibility(View.VISIBLE);
                viewHolder.img_success.setImageResource(R.drawable.success);
            }else{
                viewHolder.img_success.setImageResource(R.drawable.unsuccess);
                viewHolder.img_question.setVisibility(View.GONE);
            }
            // The match ignores case, so "Airtel" picks the airtel logo. TATAINDICOM and
            // TATADOCOMO share one drawable. A name that matches nothing leaves whatever image the
            // recycled view already had.
            String opertorname = Datelist.get(i).get(Constants.operator);
            if (opertorname.equalsIgnoreCase("AIRTEL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_airtel);
            } else if (opertorname.equalsIgnoreCase("VODAFONE")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_vodafone);
            } else if (opertorname.equalsIgnoreCase("IDEA")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_idea);
            } else if (opertorname.equalsIgnoreCase("JIO")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_jio);
            } else if (opertorname.equalsIgnoreCase("TATAINDICOM")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_tatadocomo);
            } else if (opertorname.equalsIgnoreCase("TATADOCOMO")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_tatadocomo);
            } else if (opertorname.equalsIgnoreCase("UNINOR")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_uninor);
            } else if (opertorname.equalsIgnoreCase("BSNL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_bsnl);
            } else if (opertorname.equalsIgnoreCase("AIRCEL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_aircel);
            } else if (opertorname.equalsIgnoreCase("VIDEOCON")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_videcon);
            } else if (opertorname.equalsIgnoreCase("MTS")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_mts);
            }

        }else if(MainActivity.checeker!=null&&MainActivity.checeker.equals("1")){
            // In this mode, status "0" marks a pending entry. It gets a visible delete icon and
            // the pending image.
            if(Datelist.get(i).get(Constants.status).equals("0")){
                viewHolder.img_question.setVisibility(View.VISIBLE);
                viewHolder.img_question.setImageResource(R.drawable.delete);
                viewHolder.img_success.setImageResource(R.drawable.pendding);
            }else {
                viewHolder.img_question.setVisibility(View.GONE);
                viewHolder.img_success.setImageResource(R.drawable.success);
            }
            // The listener is attached on every bind, even when the icon is hidden. It captures
            // the bind-time position i, which is passed as a string so the task can parse it back.
            viewHolder.img_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(ctx, true)) {
                        // params[0] is the entry id that ends the request URL, and params[1] is
                        // the list position to remove on success.
                        new DeleteHistoryPenndingDataServerAsync().execute(Datelist.get(i).get(Constants.id),String.valueOf(i));
                    }
                }
            });
            // wallet_name must be present. Names other than paytm show no operator image.
            if (Datelist.get(i).get(Constants.wallet_name).equalsIgnoreCase("paytm")) {
                viewHolder.img_operator.setImageResource(R.drawable.paytm);
            } else {
                viewHolder.img_operator.setImageDrawable(null);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A removal in onPostExecute shrinks this count before notifyDataSetChanged rebinds the
        // rows.
        return Datelist.size();
    }

    /**
     * The layout is made visible and measured with UNSPECIFIED specs, then its height is animated
     * from 0 to 100 pixels. The measured size does not set the target.
     */
    private void expand(final LinearLayout mLinearLayout) {
        mLinearLayout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);
        final ValueAnimator mAnimator = slideAnimator(0, 100, mLinearLayout);
        mAnimator.start();
    }

    private void collapse(final LinearLayout mLinearLayout) {
        // Starts from the current laid-out height. For example, a 240-pixel layout animates 240 to
        // 0 and is then set to GONE, so it stops taking space.
        int finalHeight = mLinearLayout.getHeight();
        final ValueAnimator mAnimator = slideAnimator(finalHeight, 0, mLinearLayout);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                //Empty Implementation
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Empty Implementation
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Empty Implementation
            }
        });
        mAnimator.start();
    }

    /**
     * On each frame, the animated int is written into the height in the layout params. The params
     * are then set back on the layout so that it lays out again.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout mLinearLayout) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = value;
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mobile, tv_rupee;
        LinearLayout llDate;
        ImageView img_question, img_success, img_plus,img_operator;


        private ItemClickListener clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind.
            llDate = (LinearLayout) itemView.findViewById(R.id.llDate);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_rupee = (TextView) itemView.findViewById(R.id.tv_rupee);
            img_question = (ImageView) itemView.findViewById(R.id.img_question);
            img_success = (ImageView) itemView.findViewById(R.id.img_success);
            img_operator = (ImageView) itemView.findViewById(R.id.img_operator);
        }
    }

    // Deletes a pending entry on the server and removes it from the list on success.
    class DeleteHistoryPenndingDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        private JSONObject jsonobject;
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the UI thread.
         */
        int position;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. The dialog cannot be cancelled, so it
            // stays until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(ctx);
            mProgressDialog.setMessage("Please Wait For Deleteing Data...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json1 = null;
            try {
                // The position is parsed before the request. A parse failure is caught below and
                // gives a null result.
                position=Integer.parseInt(params[1]);
                HashMap<String, String> KeyParams = new HashMap<>();
                Log.d("request", "starting");
                // The URL is Constants.Url plus deleteWallet plus the entry id. The request sends
                // an empty parameter map and the stored token.
                json1 = jsonParser.makeHttpRequest(Constants.Url + Constants.deleteWallet + params[0], "DELETE", KeyParams, Utils.getPref(Constants.token, ctx));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json1;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // getString throws JSONException when a key is missing. The handler below
                    // then shows the generic failure toast.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null) {
                        // A code of "5" clears the ad_type preference, whatever the flag turns out
                        // to be.
                        if (code.equals("5")) {
                            Utils.setPref(Constants.ad_type, null, ctx);
                        }

                    }
                    // The flag is compared as the string "true". Any other value shows the
                    // server's message instead.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        // The entry is removed by its tap-time position. notifyDataSetChanged
                        // rebinds every row, so each click listener captures its new index.
                        Datelist.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(ctx, "Successfully Deleted.. ", Toast.LENGTH_LONG).show();
                    } else {
                        String message = jsonobject.getString(Constants.message);
                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ctx, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                Toast.makeText(ctx, "Something goes Wrong!..Or Check Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }


}
