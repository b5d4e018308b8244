/*
 * Shows the home screen's second tab: a category list in a RecyclerView and a status panel. The
 * panel grades the user's progress on a task by comparing counters stored in the local database
 * against target counters saved in preferences. Each time the fragment resumes, Data() rebuilds
 * the list, reads the targets, walks the rows of the TABLE_TAB2 cursor and writes a status, a
 * message and four coloured counters into static views owned by HomeFragment. setData() does the
 * shared counter painting, and DisplayAds() loads a banner into this fragment's ad layout for
 * every outcome except a failed one. Views and the database helper are created in onCreateView,
 * which the lifecycle runs before onResume calls Data().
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

import com.evvevio.app.Adapter.Tab2Adapter;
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
 * Fragment whose state is partly static, so other classes can read the adapter, the target counts
 * and the failure flag without holding a reference to the instance.
 */
@SuppressLint("ValidFragment")
public class    Tab2Fragment extends Fragment {
    /**
     * Reset to false at the start of every Data() pass and set true by any row graded as failed;
     * nothing in the loop clears it again, so one failed row keeps it true for that pass even if a
     * later row succeeds.
     */
    public static boolean tab2failedChecker=false;
    /**
     * Replaced by a new Tab2Adapter on each Data() call that finds a non-null category list.
     */
    public static Tab2Adapter mAdapter;
    private RecyclerView Recyclerview_tabl;
    Context context;
    private LinearLayoutManager mLayoutManager;
    /**
     * Counters and status of the cursor row being graded, kept as the strings read from the
     * database; each row overwrites the previous row's values.
     */
    String click,imp_click,download,imp_download,status;
    private DataBaseHelper dbHelper;
    private LinearLayout llytAddView;
    /**
     * Target counts copied from preferences in Data(); a pending row counts as complete only when
     * all four equal its own counters.
     */
    public static String apiclick,apiimp_click,apidownload,apiimp_download;
    /**
     * Only inflates and binds views and creates the database helper; no data is loaded here,
     * because Data() runs from onResume and needs dbHelper and the RecyclerView to exist first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        Log.d("Tabid",""+HomeFragment.tab_id);
        context = getContext();
        dbHelper = new DataBaseHelper(context);
        Recyclerview_tabl = (RecyclerView)view.findViewById(R.id.Recyclerview_tabl);
        llytAddView=(LinearLayout)view.findViewById(R.id.adViewLayout);

        return  view;
    }

    /**
     * Rebuilds the list and grades every TABLE_TAB2 row. Because each row writes the same
     * HomeFragment views, the panel ends up showing the last row whose status is one of the four
     * recognised values.
     */
    public void Data(){
        tab2failedChecker=false;
        HomeFragment.categoryList = dbHelper.getCategoryList();
        // When the category list is null, the RecyclerView keeps whatever adapter it already had.
        if(HomeFragment.categoryList!=null) {
            Recyclerview_tabl.setHasFixedSize(true);
            // A fresh vertical layout manager and adapter are attached on every call, so each
            // resume shows the category list currently in the database.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            Recyclerview_tabl.setLayoutManager(mLayoutManager);
            mAdapter = new Tab2Adapter(getContext(), HomeFragment.categoryList);
            Recyclerview_tabl.setAdapter(mAdapter);
        }
        // The parsed object is discarded; the JSON check only gates the grading below, and a parse
        // failure skips all rows and leaves the panel as it was.
        String tabdata= Preferences.getTab_1();
         try {
             // Only proceeds when the stored tab data is valid JSON
             new JSONObject(tabdata);
             // Targets are read once, before the cursor, so every row is compared against the same
             // four values.
             apiimp_click=Utils.getPref(Constants.imp_click,getActivity());
              apiclick= Utils.getPref(Constants.click, getActivity());
              apiimp_download=Utils.getPref(Constants.imp_download,getActivity());
              apidownload= Utils.getPref(Constants.download, getActivity());
             // An empty cursor skips the loop and leaves the panel unchanged.
             Cursor mCursor = dbHelper.getTabData(DataBaseHelper.TABLE_TAB2);
             if(mCursor != null && mCursor.moveToFirst()) {
                 do {

                      imp_click = mCursor.getString(mCursor.getColumnIndex(Constants.imp_click));
                       click = mCursor.getString(mCursor.getColumnIndex(Constants.click));
                       imp_download = mCursor.getString(mCursor.getColumnIndex(Constants.imp_download));
                       download = mCursor.getString(mCursor.getColumnIndex(Constants.download));
                       status = mCursor.getString(mCursor.getColumnIndex(Constants.status));
                    // Status is matched without regard to case: "true" paints the stored counters
                    // blue and shows success without checking them, "false" paints them red and
                    // fails, while "pending" and "null" derive the result from the counters; any
                    // other value leaves the views untouched for that row.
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
                        // Counters are checked in the fixed order impression-click, click,
                        // impression-download, download, and the first one that differs from its
                        // target decides the message. The row fails if clicks or downloads are
                        // already recorded while impression-clicks are short, or downloads while
                        // clicks or impression-downloads are short. Example with targets 10/5/10/5
                        // and row 10/3/0/0: impression-clicks match, clicks differ and downloads
                        // are 0, so the counters turn green and the message reads "2 Click
                        // Remaining".
                        HomeFragment.tvStatus.setText("Pending");
                        if (Integer.parseInt(apiimp_click) == Integer.parseInt(imp_click)) {
                            if (Integer.parseInt(apiclick) == Integer.parseInt(click)) {
                                if (Integer.parseInt(apiimp_download) == Integer.parseInt(imp_download)) {
                                    // All four match: blue counters and success, the same visual
                                    // result as a "true" status.
                                    if (Integer.parseInt(apidownload) == Integer.parseInt(download)) {
                                        HomeFragment.tvStatus.setText("Success");
                                        HomeFragment.tvMessage.setText("Task Completed");
                                        setData(imp_click,click,imp_download,download,"#0000FF");
                                        DisplayAds();

                                    } else {
                                        setData(imp_click,click,imp_download,download,"#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        // Target minus stored downloads, e.g. target 5 and stored
                                        // 2 gives "3 Download Remaining"; the status stays Pending
                                        // and the counters are green.
                                        int remaining = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        HomeFragment.tvMessage.setText(remaining + " Download Remaining");
                                        DisplayAds();
                                    }
                                } else {
                                    // Impression-downloads differ from their target; any recorded
                                    // download at this stage fails the row.
                                    if (Integer.parseInt(download) >= 1) {
                                        // A failed row hides the shared Google banner layout when
                                        // it exists and, unlike the other outcomes, does not call
                                        // DisplayAds().
                                        tab2failedChecker=true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click,click,imp_download,download,"#ff0000");
                                        if(UtilsGoogle.llytAdsBanner!=null) {
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click,click,imp_download,download,"#008000");
                                        // Uses the impression-download target, e.g. 10 minus 4
                                        // gives "6 Impression Remaining"; the status text is the
                                        // Pending set at the top of this branch.
                                        int remaining = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }

                            } else {
                                // Clicks differ from their target, so only downloads are checked
                                // here; a stored impression-download alone does not fail the row.
                                if (Integer.parseInt(download) >= 1) {
                                    tab2failedChecker=true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click,click,imp_download,download,"#ff0000");
                                    if(UtilsGoogle.llytAdsBanner!=null) {
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    setData(imp_click,click,imp_download,download,"#008000");
                                    HomeFragment.tvStatus.setText("Pending");
                                    int remaining = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    HomeFragment.tvMessage.setText(remaining + " Click Remaining");
                                    DisplayAds();
                                }

                            }


                        } else {
                            // Impression-clicks differ from their target; clicks are tested before
                            // downloads, but either being at least 1 produces the same failed
                            // result.
                            if (Integer.parseInt(click) >= 1) {
                                tab2failedChecker=true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click,click,imp_download,download,"#ff0000");
                                if(UtilsGoogle.llytAdsBanner!=null) {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else if (Integer.parseInt(download) >= 1) {
                                tab2failedChecker=true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click,click,imp_download,download,"#ff0000");
                                if(UtilsGoogle.llytAdsBanner!=null) {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else {
                                setData(imp_click,click,imp_download,download,"#008000");
                                // Example: target 10 and stored 7 gives "3 Impression Remaining"
                                // with green counters.
                                int remaining = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                DisplayAds();
                            }


                        }


                    } else if (status.equalsIgnoreCase("false")) {
                       // An explicit false status fails the row without comparing counters; the
                       // banner is hidden before the red counters are painted.
                       if(UtilsGoogle.llytAdsBanner!=null) {
                           UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                       }
                        tab2failedChecker=true;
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
                        // Same grading as the pending branch, applied when the stored status is
                        // the literal text "null".
                        if (Integer.parseInt(apiimp_click) == Integer.parseInt(imp_click)) {
                            if (Integer.parseInt(apiclick) == Integer.parseInt(click)) {
                                if (Integer.parseInt(apiimp_download) == Integer.parseInt(imp_download)) {
                                    if (Integer.parseInt(apidownload) == Integer.parseInt(download)) {
                                        HomeFragment.tvStatus.setText("Success");
                                        HomeFragment.tvMessage.setText("Task Completed");
                                        setData(imp_click,click,imp_download,download,"#0000FF");
                                        DisplayAds();

                                    } else {
                                        setData(imp_click,click,imp_download,download,"#008000");
                                        HomeFragment.tvStatus.setText("Pending");
                                        int remaining = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        HomeFragment.tvMessage.setText(remaining + " Download Remaining");
                                        DisplayAds();
                                    }
                                } else {
                                    if (Integer.parseInt(download) >= 1) {
                                        tab2failedChecker=true;
                                        HomeFragment.tvStatus.setText("Failed");
                                        HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                        setData(imp_click,click,imp_download,download,"#ff0000");
                                        if(UtilsGoogle.llytAdsBanner!=null) {
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    } else {
                                        setData(imp_click,click,imp_download,download,"#008000");
                                        int remaining = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                        DisplayAds();
                                    }
                                }

                            } else {
                                if (Integer.parseInt(download) >= 1) {
                                    tab2failedChecker=true;
                                    HomeFragment.tvStatus.setText("Failed");
                                    HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                    setData(imp_click,click,imp_download,download,"#ff0000");
                                    if(UtilsGoogle.llytAdsBanner!=null) {
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                } else {
                                    setData(imp_click,click,imp_download,download,"#008000");
                                    HomeFragment.tvStatus.setText("Pending");
                                    int remaining = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    HomeFragment.tvMessage.setText(remaining + " Click Remaining");
                                    DisplayAds();
                                }

                            }


                        } else {
                            if (Integer.parseInt(click) >= 1) {
                                tab2failedChecker=true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click,click,imp_download,download,"#ff0000");
                                if(UtilsGoogle.llytAdsBanner!=null) {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else if (Integer.parseInt(download) >= 1) {
                                tab2failedChecker=true;
                                HomeFragment.tvStatus.setText("Failed");
                                HomeFragment.tvMessage.setText("You have not Completed task in Proper Way");
                                setData(imp_click,click,imp_download,download,"#ff0000");
                                if(UtilsGoogle.llytAdsBanner!=null) {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            } else {
                                setData(imp_click,click,imp_download,download,"#008000");
                                int remaining = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                HomeFragment.tvMessage.setText(remaining + " Impression Remaining");
                                DisplayAds();
                            }


                        }
                    }
                }  while (mCursor.moveToNext());
                 }
                 // Closes the cursor once every row has been graded.
                 mCursor.close();

             }catch (JSONException e) {
             // Reached only for invalid tab data, after the category list has already been
             // refreshed, so the list still updates when no row is graded.
             e.printStackTrace();
         }



    }

    /**
     * Writes the four counters into HomeFragment's static counter views in the order
     * impression-click, click, impression-download, download, giving all four the same colour
     * string: blue for success, green for in progress and red for failure in Data().
     */
    public void setData(String imp_click,String click,String imp_download,String download,String Colour){
        HomeFragment.tvIC.setText(imp_click);
        HomeFragment.tvIC.setSolidColor(Colour);
        HomeFragment.tvC.setText(click);
        HomeFragment.tvC.setSolidColor(Colour);
        HomeFragment.tvID.setText(imp_download);
        HomeFragment.tvID.setSolidColor(Colour);
        HomeFragment.tvD.setText(download);
        HomeFragment.tvD.setSolidColor(Colour);
    }


    /**
     * Picks the banner loader by the ad type from Utils.adtype: "0" uses UtilsGoogle and "1" uses
     * Utils, both loading into llytAddView with the application context and only when
     * Preferences.getKey1() is non-null. A null ad type or any other value loads nothing.
     */
    public void DisplayAds(){
        String Adtype= Utils.adtype(getContext());
        if(Adtype !=null && Adtype.equals("0") ) {
            if(Preferences.getKey1()!=null) {
                UtilsGoogle.BannerAdLoad(2, llytAddView, getActivity().getApplicationContext());
            }
        }else if(Adtype !=null && Adtype.equals("1") ){
            if(Preferences.getKey1()!=null) {
                Utils.BannerAdLoad(2, llytAddView, getActivity().getApplicationContext());
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Grading runs on every resume, so counters written to the database since the previous
        // pass are shown.
        Data();
    }
}
