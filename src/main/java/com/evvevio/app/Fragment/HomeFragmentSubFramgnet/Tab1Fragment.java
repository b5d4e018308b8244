/*
 * Shows one tab's category list and its task progress, and picks the status, message, colours and
 * banner ad that go with it. onCreateView inflates the layout and builds the database helper;
 * onResume then calls Data, so the views and helper always exist by the time Data runs. Data fills
 * the list from the category table, and only if the tab's stored preference parses as JSON does it
 * read the tab's table. It compares each row's four counters with four targets read from
 * preferences, then writes the result into static views held by HomeFragment through setData.
 * DisplayAds loads a banner into this fragment's ad layout, while the failure paths hide the
 * shared banner in UtilsGoogle.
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

import com.evvevio.app.Adapter.Tab1Adapter;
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
 * Holds the per-row values of the last table row read, the targets from preferences, and the list
 * widgets built in onCreateView; the static adapter, targets and failure flag are rebuilt or reset
 * on every Data call.
 */
@SuppressLint("ValidFragment")
public class Tab1Fragment extends Fragment {
    Context context;
    String status,imp_click,click,imp_download,download;
    private DataBaseHelper dbHelper;
    private RecyclerView Recyclerview_tabl;
    /**
     * Replaced with a new adapter each time Data finds a category list.
     */
    public static Tab1Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Target counts read from preferences as strings in Data; each must parse as an int before the
     * comparisons run.
     */
    public static String apiimp_click, apiclick, apiimp_download, apidownload;

    /**
     * Cleared at the start of Data and set by any row that ends in Failed; a later passing row
     * does not clear it again.
     */
    public static boolean tab1failedChecker = false;


    /**
     * Container that DisplayAds passes to the banner loaders.
     */
    private LinearLayout llytAddView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views and the helper are set up here; filling the list and status waits for
        // onResume.
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);
        Log.d("Tabid",HomeFragment.tab_id+"");

        context = getContext();
        dbHelper = new DataBaseHelper(context);
        Recyclerview_tabl = (RecyclerView) view.findViewById(R.id.Recyclerview_tabl);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);
        return view;
    }

    /**
     * Runs on each resume, so status and list are rebuilt from the database every time the tab
     * comes back into view.
     */
    public void Data() {
        tab1failedChecker=false;

        HomeFragment.categoryList = dbHelper.getCategoryList();
        // A null category list leaves the RecyclerView without a new adapter, but the task status
        // below is still worked out.
        if (HomeFragment.categoryList != null){
            Recyclerview_tabl.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            Recyclerview_tabl.setLayoutManager(mLayoutManager);

            mAdapter = new Tab1Adapter(getContext(), HomeFragment.categoryList);
            Recyclerview_tabl.setAdapter(mAdapter);
        }

        // The stored tab data is used only as a gate; its parsed content is not read further.
        String tabdata = Preferences.getTab_1();
        try {
            // Only proceeds when the stored tab data is valid JSON
            new JSONObject(tabdata);

            apiimp_click = Utils.getPref(Constants.imp_click,getActivity());
            apiclick = Utils.getPref(Constants.click,getActivity());
            apiimp_download = Utils.getPref(Constants.imp_download,getActivity());
            apidownload = Utils.getPref(Constants.download,getActivity());

            // Every row of the tab's table is visited, and each one rewrites the same shared
            // views, so with several rows the last row decides what is shown.
            Cursor cursor = dbHelper.getTabData(DataBaseHelper.TABLE_TAB1);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        imp_click = cursor.getString(cursor.getColumnIndex(Constants.imp_click));
                        click = cursor.getString(cursor.getColumnIndex(Constants.click));
                        imp_download = cursor.getString(cursor.getColumnIndex(Constants.imp_download));
                        download = cursor.getString(cursor.getColumnIndex(Constants.download));
                        // The status column selects one of four branches; a value matching none of
                        // "true", "pending", "false" or "null" leaves the views as they were.
                        status = cursor.getString(cursor.getColumnIndex(Constants.status));

                        // A "true" row is shown as done in blue without checking the counters
                        // against the targets.
                        if (status.equalsIgnoreCase("true")) {
                            DisplayAds();
                            HomeFragment.tvStatus.setText("Success");
                            HomeFragment.tvMessage.setText("Task Completed");
                            HomeFragment.tvIC.setText(imp_click);
                            HomeFragment.tvIC.setSolidColor("#0000FF");
                            HomeFragment.tvC.setText(click);
                            HomeFragment.tvC.setSolidColor("#0000FF");
                            HomeFragment.tvID.setText(imp_download);
                            HomeFragment.tvID.setSolidColor("#0000FF");
                            HomeFragment.tvD.setText(download);
                            HomeFragment.tvD.setSolidColor("#0000FF");
                        } else if (status.equalsIgnoreCase("pending")) {
                            HomeFragment.tvStatus.setText("Pending");
                            // Example with targets 1,1,1,2 and row 1,1,1,1: the first three match,
                            // download differs, so the row stays green and the message is "1
                            // Download Remaining" (2 minus 1).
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
                                            // The remaining count is target minus current; a
                                            // current value above the target gives a negative
                                            // number in the message.
                                            int count = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                            HomeFragment.tvMessage.setText(count + " Download Remaining");
                                            DisplayAds();
                                        }
                                    } else {
                                        // Only download is checked here, because imp_click and
                                        // click already match their targets.
                                        if (Integer.parseInt(download) >= 1) {
                                            tab1failedChecker = true;
                                            HomeFragment.tvStatus.setText("Failed");
                                            HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                            setData(imp_click, click, imp_download, download, "#ff0000");
                                            if(UtilsGoogle.llytAdsBanner != null){
                                                UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                            }
                                        } else {
                                            setData(imp_click, click, imp_download, download, "#008000");
                                            // The message says "Impression Remaining" for
                                            // imp_download as well as imp_click.
                                            int count = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                            HomeFragment.tvMessage.setText(count + " Impression Remaining");
                                            DisplayAds();
                                        }
                                    }

                                } else {

                                    // With click behind its target, any download already counted
                                    // marks the row Failed. Example with targets 1,1,1,1 and row
                                    // 1,0,0,1: click 0 differs from 1, download is 1, so it is red
                                    // and the banner is hidden.
                                    if (Integer.parseInt(download) >= 1) {
                                        tab1failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if(UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        int count = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                        HomeFragment.tvMessage.setText(count + " Click Remaining");
                                        DisplayAds();
                                    }
                                }
                            } else {
                                // When imp_click is off target, a click above zero fails the row
                                // first, and then a download above zero does.
                                if (Integer.parseInt(click) >= 1) {
                                    tab1failedChecker = true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click, click, imp_download, download, "#ff0000");
                                    if(UtilsGoogle.llytAdsBanner != null){
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (Integer.parseInt(download) >= 1) {
                                        tab1failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if(UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        // Example with imp_click target 3 and row value 1: click
                                        // and download are 0, so the message reads "2 Impression
                                        // Remaining".
                                        int count = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                        HomeFragment.tvMessage.setText(count + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }
                            }
                        } else if (status.equalsIgnoreCase("false")) {
                            // Hides the banner held by UtilsGoogle; the null check covers the case
                            // where no banner has been assigned there.
                            if(UtilsGoogle.llytAdsBanner != null){
                                UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                            }
                            tab1failedChecker = true;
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
                        } else if (status.equalsIgnoreCase("null")) {
                            HomeFragment.tvStatus.setText("Pending");

                            // Same rule as the pending branch: the first counter that differs from
                            // its target decides between Failed and Pending.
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
                                            int count = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                            HomeFragment.tvMessage.setText(count + " Download Remaining");
                                            DisplayAds();
                                        }

                                    } else {
                                        // A download above zero while imp_download is still behind
                                        // its target fails the row.
                                        if (Integer.parseInt(download) >= 1) {
                                            tab1failedChecker = true;
                                            HomeFragment.tvStatus.setText("Failed");
                                            HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                            setData(imp_click, click, imp_download, download, "#ff0000");
                                            if(UtilsGoogle.llytAdsBanner != null){
                                                UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                            }
                                        } else {
                                            setData(imp_click, click, imp_download, download, "#008000");
                                            int count = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                            HomeFragment.tvMessage.setText(count + " Impression Remaining");
                                            DisplayAds();
                                        }
                                    }

                                } else {

                                    // Click differs from its target, so a download already above
                                    // zero fails the row; otherwise the click shortfall is shown.
                                    if (Integer.parseInt(download) >= 1) {
                                        tab1failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if(UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        int count = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                        HomeFragment.tvMessage.setText(count + " Click Remaining");
                                        DisplayAds();
                                    }
                                }
                            } else {

                                // imp_click differs from its target, so any click or download
                                // already counted ends in Failed.
                                if (Integer.parseInt(click) >= 1) {
                                    tab1failedChecker = true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click, click, imp_download, download, "#ff0000");
                                    if(UtilsGoogle.llytAdsBanner != null){
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {

                                    if (Integer.parseInt(download) >= 1) {
                                        tab1failedChecker = true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click, click, imp_download, download, "#ff0000");
                                        if(UtilsGoogle.llytAdsBanner != null){
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click, click, imp_download, download, "#008000");
                                        // Shortfall against the imp_click target, computed as
                                        // target minus current.
                                        int count = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                        HomeFragment.tvMessage.setText(count + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }
                            }
                        }
                    } while (cursor.moveToNext());

                }
                // Closed only after every row has been read; a cursor with no rows is closed
                // without changing any view.
                cursor.close();

            }
        } catch (JSONException e) {
            // Stored tab data that does not parse as JSON ends up here, so the tab's table is not
            // read and the status views keep their earlier text.
            e.printStackTrace();
        }
    }

    /**
     * Writes all four counters and one shared colour into HomeFragment's static views, so the four
     * values always share a colour. The callers use blue for Success, green for Pending and red
     * for Failed.
     */
    public void setData(String imp_click, String click, String imp_download, String download, String color) {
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
     * Runs after onCreateView in the fragment lifecycle, so Data can use the helper and views set
     * up there.
     */
    @Override
    public void onResume() {
        super.onResume();
        Data();
    }


    /**
     * Picks a banner loader from the stored ad type: "0" uses UtilsGoogle, "1" uses Utils, and any
     * other value or null loads nothing. Both loaders also need Preferences.getKey1 to be non-null
     * and fill this fragment's ad layout, not the banner hidden on failure.
     */
    public void DisplayAds() {
        String Adtype = Utils.adtype(getContext());
        if(Adtype!=null && Adtype.equals("0")){
            if (Preferences.getKey1() != null) {
                // The application context is passed instead of the activity, and this line needs
                // the fragment to still be attached so getActivity has an activity to return.
                UtilsGoogle.BannerAdLoad(1,llytAddView,getActivity().getApplicationContext());
            }

        } else if(Adtype!=null && Adtype.equals("1")){
            if (Preferences.getKey1() != null) {
                Utils.BannerAdLoad(1,llytAddView,getActivity().getApplicationContext());
            }
        }

    }

}
