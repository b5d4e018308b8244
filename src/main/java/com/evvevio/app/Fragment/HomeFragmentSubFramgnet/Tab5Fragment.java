/*
 * Shows tab 5: a list of categories from the local database, plus a task verdict of Success,
 * Pending or Failed written into the static status views held by HomeFragment. onCreateView
 * inflates the layout, creates the DataBaseHelper and finds the views; onResume then calls Data,
 * so the list and verdict are rebuilt each time the tab resumes. Data compares the counts stored
 * in each TABLE_TAB5 row with four target counts read from preferences. It paints the result
 * through setData, then either loads a banner through DisplayAds or hides the shared banner. The
 * public static tab5failedChecker and api* fields keep the last verdict and targets readable
 * outside this fragment.
 */
package com.evvevio.app.Fragment.HomeFragmentSubFramgnet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvevio.app.Adapter.Tab5Adapter;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab5Fragment shows the tab 5 list and task status
 *
 **/

@SuppressLint("ValidFragment")
public class Tab5Fragment extends Fragment {
    /**
     * List of categories; it gets its layout manager and adapter only in Data, not in
     * onCreateView.
     */
    private RecyclerView Recyclerview_tabl;
    /**
     * Captured in onCreateView and used there to build the DataBaseHelper.
     */
    Context context;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created in onCreateView and used again by Data, which relies on onCreateView having run
     * first.
     */
    private DataBaseHelper dbHelper;
    /**
     * Replaced by a new Tab5Adapter on each Data call where the category list is non-null, so a
     * static reference to it tracks only the most recent adapter.
     */
    public static Tab5Adapter mAdapter;
    /**
     * Container into which DisplayAds loads the banner.
     */
    private LinearLayout llytAddView;

    /**
     * Counts and status for the current cursor row; each row overwrites them, so after the loop
     * they hold the last row's values.
     */
    String imp_click, click, imp_download, download, status;
    /**
     * Data sets this to false before reading rows and to true whenever a row is judged Failed;
     * nothing sets it back inside the loop, so one failed row keeps it true even if a later row
     * passes.
     */
    public static boolean tab5failedChecker = false;
    /**
     * Target counts kept as strings and parsed with Integer.parseInt at each comparison, so they
     * must hold whole numbers whenever a row reaches those checks.
     */
    public static String apiclick, apiimp_click, apidownload, apiimp_download;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab5, container, false);
        Log.d("Tabid", HomeFragment.tab_id + "");
        context = getContext();

        dbHelper = new DataBaseHelper(context);

        Recyclerview_tabl = (RecyclerView) view.findViewById(R.id.Recyclerview_tabl);
        /**
         * Get category list from Database
         */
        HomeFragment.categoryList = dbHelper.getCategoryList();


        // Looked up once here so DisplayAds can keep loading into the same container on every
        // resume.
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);
        return view;
    }

    /**
     * Show Tab5 layout and data
     * and set data in which adapter call
     */
    public void Data() {

        // Cleared first so a Failed verdict from an earlier resume does not carry over when the
        // rows now pass.
        tab5failedChecker = false;

        /**
         * Get category list from Database
         */
        HomeFragment.categoryList = dbHelper.getCategoryList();

        // When the database returns no list, no new adapter is set and the RecyclerView keeps
        // whatever it showed before.
        if (HomeFragment.categoryList != null) {
            Recyclerview_tabl.setHasFixedSize(true);
            // A new vertical, non-reversed layout manager is created and attached on each call.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            Recyclerview_tabl.setLayoutManager(mLayoutManager);
            /**
             * set the data list to adapter
             */
            mAdapter = new Tab5Adapter(getContext(), HomeFragment.categoryList);
            Recyclerview_tabl.setAdapter(mAdapter);
        }

        // Only JSONException is caught; if the stored tab data is not valid JSON, nothing after
        // the parse runs and the status views keep their earlier contents.
        try {
            String getJson = Preferences.getTab_1();
            // Parsed only to check that the stored tab data is valid JSON
            JSONObject jObj = new JSONObject(getJson);

            /**
             * get target counts saved in preferences
             */
            apiimp_click = Utils.getPref(Constants.imp_click, getActivity());
            apiclick = Utils.getPref(Constants.click, getActivity());
            apiimp_download = Utils.getPref(Constants.imp_download, getActivity());
            apidownload = Utils.getPref(Constants.download, getActivity());

            /**
             * get Data form database
             */
            Cursor cursor = dbHelper.getTabData(DataBaseHelper.TABLE_TAB5);


            // moveToFirst returns false for an empty result, so with no rows no verdict is written
            // and the views stay as they were.
            if (cursor != null && cursor.moveToFirst()) {
                do {

                    /**
                     * Get tab data From Database and set according to task status
                     */
                    imp_click = cursor.getString(cursor.getColumnIndex(Constants.imp_click));
                    click = cursor.getString(cursor.getColumnIndex(Constants.click));
                    imp_download = cursor.getString(cursor.getColumnIndex(Constants.imp_download));
                    download = cursor.getString(cursor.getColumnIndex(Constants.download));
                    // Status is matched case-insensitively against four literals; a row with any
                    // other text changes no view.
                    status = cursor.getString(cursor.getColumnIndex(Constants.status));


                    //Condition according to Status Tag is True
                    if (status.equalsIgnoreCase("true")) {
                        /**
                         * call diplay ads method
                         */
                        DisplayAds();
                        /**
                         * set field according to task compllete status
                         */
                        HomeFragment.tvStatus.setText("Success");
                        HomeFragment.tvMessage.setText("Task Completed");
                        // A true status trusts the row as done: its counts are shown in blue
                        // without being compared with the targets.
                        HomeFragment.tvIC.setText(imp_click);
                        HomeFragment.tvIC.setSolidColor("#0000FF");
                        HomeFragment.tvC.setText(click);
                        HomeFragment.tvC.setSolidColor("#0000FF");
                        HomeFragment.tvID.setText(imp_download);
                        HomeFragment.tvID.setSolidColor("#0000FF");
                        HomeFragment.tvD.setText(download);
                        HomeFragment.tvD.setSolidColor("#0000FF");


                        //Condition according to Status Tag is Pending
                    } else if (status.equalsIgnoreCase("pending")) {
                        // Placeholder verdict that every branch below either keeps or overwrites.
                        HomeFragment.tvStatus.setText("Pending");

                        // Stages are checked in a fixed order: impression clicks, clicks,
                        // impression downloads, downloads. Each must equal its target before the
                        // next is looked at. Example: targets 1,1,1,1 and row 1,1,1,0 pass the
                        // first three checks, fall to the inner else and show "1 Download
                        // Remaining" in green.
                        if (Integer.parseInt(apiimp_click) == Integer.parseInt(imp_click)) {
                            if (Integer.parseInt(apiclick) == Integer.parseInt(click)) {
                                if (Integer.parseInt(apiimp_download) == Integer.parseInt(imp_download)) {
                                    if (Integer.parseInt(apidownload) == Integer.parseInt(download)) {
                                        // All four counts match their targets, so the pending row
                                        // is shown as finished in blue.
                                        HomeFragment.tvStatus.setText("Success");
                                        HomeFragment.tvMessage.setText("Task Completed");
                                        setData(imp_click, click, imp_download, download, "#0000FF");
                                        DisplayAds();
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        // Target minus current, e.g. apidownload 3 and download 1
                                        // gives "2 Download Remaining".
                                        int remaining = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        HomeFragment.tvMessage.setText(remaining + " Download Remaining");
                                        DisplayAds();
                                    }

                                } else {
                                    // Impression downloads are below target, yet a download is
                                    // already recorded; doing a later stage early marks the row
                                    // Failed in red and hides the banner.
                                    if (Integer.parseInt(download) >= 1) {
                                        tab5failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if (UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        // Uses the impression-download target but the message text
                                        // is "Impression Remaining"; e.g. target 4 and current 1
                                        // shows "3 Impression Remaining".
                                        int remaining = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }

                            } else {
                                // Clicks are below target while a download already exists, which
                                // is judged out of order and therefore Failed.
                                if (Integer.parseInt(download) >= 1) {
                                    tab5failedChecker = true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click, click, imp_download, download, "#ff0000");
                                    if (UtilsGoogle.llytAdsBanner != null){
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    setData(imp_click, click, imp_download, download, "#008000");
                                    HomeFragment.tvStatus.setText("Pending");
                                    // Example: apiclick 2 and click 0 shows "2 Click Remaining" in
                                    // green.
                                    int remaining = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    HomeFragment.tvMessage.setText(remaining + " Click Remaining");
                                    DisplayAds();
                                }
                            }
                        } else {
                            // At the first stage any click or any download counts as skipping
                            // ahead. Clicks are tested before downloads, but both failure branches
                            // set the same views.
                            if (Integer.parseInt(click) >= 1) {
                                tab5failedChecker = true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click, click, imp_download, download, "#ff0000");
                                if (UtilsGoogle.llytAdsBanner != null){
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else if (Integer.parseInt(download) >= 1) {
                                tab5failedChecker = true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click, click, imp_download, download, "#ff0000");
                                if (UtilsGoogle.llytAdsBanner != null){
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else {
                                setData(imp_click, click, imp_download, download, "#008000");
                                // Example: apiimp_click 5 and imp_click 2 shows "3 Impression
                                // Remaining".
                                int remaining = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                DisplayAds();
                            }
                        }

                        //Condition according to Status Tag is False
                    } else if (status.equalsIgnoreCase("false")) {
                        // A false status fails at once: the banner is hidden and the counts turn
                        // red without any comparison with the targets.
                        if (UtilsGoogle.llytAdsBanner != null){
                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                        }
                        tab5failedChecker = true;
                        HomeFragment.tvStatus.setText("Failed");
                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                        HomeFragment.tvIC.setText(imp_click);
                        HomeFragment.tvIC.setSolidColor("#ff0000");
                        HomeFragment.tvC.setText(click);
                        HomeFragment.tvC.setSolidColor("#ff0000");
                        HomeFragment.tvID.setText(imp_download);
                        HomeFragment.tvID.setSolidColor("#ff0000");
                        HomeFragment.tvD.setText(download);
                        HomeFragment.tvD.setSolidColor("#ff0000");
                        //Condition according to Status Tag is Null
                    } else if (status.equalsIgnoreCase("null")) {
                        // The literal text "null" is evaluated stage by stage exactly like
                        // "pending", with the same messages, colors and banner handling.
                        HomeFragment.tvStatus.setText("Pending");
                        if (Integer.parseInt(apiimp_click) == Integer.parseInt(imp_click)) {
                            if (Integer.parseInt(apiclick) == Integer.parseInt(click)) {
                                if (Integer.parseInt(apiimp_download) == Integer.parseInt(imp_download)) {
                                    if (Integer.parseInt(apidownload) == Integer.parseInt(download)) {
                                        HomeFragment.tvStatus.setText("Success");
                                        HomeFragment.tvMessage.setText("Task Completed");
                                        setData(imp_click, click, imp_download, download, "#0000FF");
                                        DisplayAds();
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        int remaining = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        HomeFragment.tvMessage.setText(remaining + " Download Remaining");
                                        DisplayAds();
                                    }

                                } else {
                                    if (Integer.parseInt(download) >= 1) {
                                        tab5failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if (UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        int remaining = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }

                            } else {
                                if (Integer.parseInt(download) >= 1) {
                                    tab5failedChecker = true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click, click, imp_download, download, "#ff0000");
                                    if (UtilsGoogle.llytAdsBanner != null){
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    setData(imp_click, click, imp_download, download, "#008000");
                                    HomeFragment.tvStatus.setText("Pending");
                                    int remaining = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    HomeFragment.tvMessage.setText(remaining + " Click Remaining");
                                    DisplayAds();
                                }
                            }
                        } else {
                            if (Integer.parseInt(click) >= 1) {
                                tab5failedChecker = true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click, click, imp_download, download, "#ff0000");
                                if (UtilsGoogle.llytAdsBanner != null){
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else if (Integer.parseInt(download) >= 1) {
                                tab5failedChecker = true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click, click, imp_download, download, "#ff0000");
                                if (UtilsGoogle.llytAdsBanner != null){
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else {
                                setData(imp_click, click, imp_download, download, "#008000");
                                int remaining = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                DisplayAds();
                            }
                        }
                    }


                } while (cursor.moveToNext());
            }
            // Closed after every row is processed; the null check covers a helper that returns no
            // cursor.
            if (cursor != null) {
                cursor.close();
            }


        } catch (JSONException e) {
            // The parse failure is only logged; the list set up above stays in place.
            e.printStackTrace();
        }

    }


    /**
     * Method use for setting data * accroding to Task status and Task Completed
     */
    public void setData(String imp_click, String click, String imp_download, String download, String color) {

        // Writes all four counts to HomeFragment's static views and gives them one shared color
        // (blue, green or red, as chosen by the caller).
        HomeFragment.tvIC.setText(imp_click);
        HomeFragment.tvIC.setSolidColor(color);
        HomeFragment.tvC.setText(click);
        HomeFragment.tvC.setSolidColor(color);
        HomeFragment.tvID.setText(imp_download);
        HomeFragment.tvID.setSolidColor(color);
        HomeFragment.tvD.setText(download);
        HomeFragment.tvD.setSolidColor(color);
    }

    /**
     * Method use for load banner ads
     * according to ad type
     */
    public void DisplayAds() {
        // An adtype of "0" loads through UtilsGoogle and "1" loads through Utils; null or any
        // other value loads nothing. Both paths also need Preferences.getKey1() to be non-null.
        String adtype = Utils.adtype(getContext());
        if (adtype != null && adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                // Uses the application context instead of the fragment's context, and passes the
                // same leading argument 5 as the Utils path below.
                UtilsGoogle.BannerAdLoad(5, llytAddView, getActivity().getApplicationContext());
            }
        } else if (adtype != null && adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.BannerAdLoad(5, llytAddView, getActivity().getApplicationContext());
            }
        }
    }

    /**
     * Method Call when we tab come to open or screen resume
     */
    @Override
    public void onResume() {
        // The superclass call comes first, as Fragment requires of lifecycle overrides.
        super.onResume();
        // Rebuilding on each resume makes the verdict follow counts changed in the database while
        // the tab was hidden.
        Data();
    }
}
