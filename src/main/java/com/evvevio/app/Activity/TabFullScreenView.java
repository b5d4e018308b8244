/*
 * Shows one tab's task progress full screen, chosen by the numeric tab id in the launching intent.
 * For that tab it loads the shared category list into a RecyclerView with the matching adapter.
 * Data then walks the tab's table rows and checks four counters against targets read from
 * preferences, in a fixed order: impression-click, click, impression-download, download. The
 * outcome, Success, Pending with what remains, or Failed, goes to the status badge, the message
 * line and four colored circles, and a failure raises that tab's static flag. Leaving by back or
 * up passes 0 to the database for all five tabs.
 */
package com.evvevio.app.Activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevio.app.Adapter.Tab1Adapter;
import com.evvevio.app.Adapter.Tab2Adapter;
import com.evvevio.app.Adapter.Tab3Adapter;
import com.evvevio.app.Adapter.Tab4Adapter;
import com.evvevio.app.Adapter.Tab5Adapter;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.R;
import com.evvevio.app.utils.CircularTextView;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity serves all five tabs; tab_id picks which adapter, preference and table every
 * lifecycle pass uses, so adding a tab means extending each if-chain and every failed-flag chain
 * in Data.
 */
public class TabFullScreenView extends AppCompatActivity
{
    /**
     * Counter strings from the row Data is processing; each loop pass overwrites them, and they
     * are parsed with Integer.parseInt only when compared, so they must hold decimal integers.
     */
    String imp_click;
    String imp_download;
    /**
     * Hex color strings passed as the fill and stroke colors of the CircularTextView counters;
     * text colors are resolved separately from resources as ints.
     */
    String failedColor = "#C21807";
    String successColor = "#006000";
    String pendingColor = "#FE6600";
    String emptyColor = "#D4D4D4";
    /**
     * Target counts read from preferences at the start of every Data call. They are static, so
     * whatever ran Data last sets the values other classes see through the class, and they stay as
     * strings until parsed for a comparison.
     */
    public static String apiimp_click;
    public static String apiclick;
    public static String apiimp_download;
    public static String apidownload;
    String click;
    String download;
    /**
     * Built in onCreate from the application context and used for the category list, the tab
     * tables and the reset on exit.
     */
    private DataBaseHelper dbHelper;
    /**
     * Application context, not the activity; it feeds the database helper, the preference reads
     * and four of the five adapters.
     */
    Context context;
    private RecyclerView Recyclerview_tabl;
    /**
     * The status views of this screen, apart from the ones HomeFragment shows.
     */
    public TextView tvStatus;
    /**
     * Message under the status badge: "Task Completed", the failure text, or a remaining count
     * such as "2 Download Remaining".
     */
    public TextView tvMessage;
    /**
     * tvIC, tvC, tvID and tvD receive the imp_click, click, imp_download and download values, in
     * that order, through setDataandColor.
     */
    public CircularTextView tvIC;
    public CircularTextView tvC;
    public CircularTextView tvID;
    public CircularTextView tvD;
    private LinearLayout llytAddView;
    /**
     * Raw status text of the current row; only "true", "pending", "false" and "null" (compared
     * ignoring case) change the views.
     */
    String status;
    /**
     * One flag per tab, set true by any failed outcome in Data and reset to false only for the
     * shown tab at the start of onCreate and onResume. Being public static, they outlive this
     * activity and can be read by other classes without an instance.
     */
    public static boolean tab1failedChecker = false;
    public static boolean tab2failedChecker = false;
    public static boolean tab3failedChecker = false;
    public static boolean tab4failedChecker = false;
    public static boolean tab5failedChecker = false;
    private ActionBar actionBar;
    private LinearLayoutManager mLayoutManager;
    /**
     * Parsed from the intent in both onCreate and onResume; Data also reads it to decide which
     * failed flag to raise, so it must match the table Data is given.
     */
    int tab_id;
    private String tab_name;
    /**
     * Wires views, reads tab id and title from the intent, then builds the list and status for
     * that tab. The steps must run after setContentView, because every findViewById call returns
     * null before the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_full_screen_view);

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // runs the same reset as the back button.
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Logs HomeFragment's static tab id only for debugging; the tab actually shown comes from
        // the intent extra below.
        Log.d("Tabid", HomeFragment.tab_id + "");
        context = getApplicationContext();
        dbHelper = new DataBaseHelper(context);
        Recyclerview_tabl = (RecyclerView) findViewById(R.id.Recyclerview_tabl);
        llytAddView = (LinearLayout) findViewById(R.id.adViewLayout);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvIC = (CircularTextView) findViewById(R.id.tvIC);
        tvC = (CircularTextView) findViewById(R.id.tvC);
        tvID = (CircularTextView) findViewById(R.id.tvID);
        tvD = (CircularTextView) findViewById(R.id.tvD);


        // The intent must carry the tab id as a decimal string extra; a missing or non-numeric
        // value makes parseInt throw before anything is shown.
        tab_id = Integer.parseInt(getIntent().getStringExtra(Constants.tab_id));
        tab_name = getIntent().getStringExtra(Constants.name);
        // The intent's name extra becomes the action bar title and is kept in tab_name so onResume
        // can set it again.
        actionBar.setTitle(tab_name);


        // Only ids 1 to 5 are handled; any other id sets up no adapter and no status, leaving the
        // views as the layout defines them.
        if (tab_id == 1)
        {
            // The flag is cleared before Data runs, so it ends true only if the current database
            // rows still produce a failed outcome.
            tab1failedChecker = false;
            // Reassigns HomeFragment's static list, so the home screen sees the freshly read list
            // too; the adapter below receives that same list.
            HomeFragment.categoryList = dbHelper.getCategoryList();
            // With no list the RecyclerView keeps no adapter, but Data still runs so the status
            // views are filled.
            if (HomeFragment.categoryList != null)
            {
                // Tells the RecyclerView its size does not depend on adapter contents, which lets
                // it skip a relayout when items change.
                Recyclerview_tabl.setHasFixedSize(true);
                // false keeps the first item at the top.
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab1Adapter mAdapter = new Tab1Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            // Each tab pairs its own preference getter with its own table; the other four branches
            // differ only in those two values and the adapter class.
            Data(Preferences.getTab_1(), DataBaseHelper.TABLE_TAB1);
        }
        else if (tab_id == 2)
        {
            tab2failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab2Adapter mAdapter = new Tab2Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }

            Data(Preferences.getTab_2(), DataBaseHelper.TABLE_TAB2);
        }
        else if (tab_id == 3)
        {
            tab3failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                // Tab3Adapter is the only adapter given the activity itself rather than the
                // application context.
                Tab3Adapter mAdapter = new Tab3Adapter(TabFullScreenView.this, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_3(), DataBaseHelper.TABLE_TAB3);

        }
        else if (tab_id == 4)
        {
            tab4failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab4Adapter mAdapter = new Tab4Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_4(), DataBaseHelper.TABLE_TAB4);

        }
        else if (tab_id == 5)
        {
            tab5failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab5Adapter mAdapter = new Tab5Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_5(), DataBaseHelper.TABLE_TAB5);
        }
    }

    /**
     * Runs after onCreate and on every return to the foreground, repeating the whole setup so the
     * list, the status and the tab's failed flag come from the current database contents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-parsed from the same intent, so the same precondition on the extra holds here.
        tab_id = Integer.parseInt(getIntent().getStringExtra(Constants.tab_id));
        if (tab_id == 1)
        {
            // Reuses the title stored in onCreate instead of re-reading the intent extra.
            actionBar.setTitle(tab_name);
            tab1failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab1Adapter mAdapter = new Tab1Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_1(), DataBaseHelper.TABLE_TAB1);
        }
        else if (tab_id == 2)
        {
            actionBar.setTitle(tab_name);
            tab2failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab2Adapter mAdapter = new Tab2Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }

            Data(Preferences.getTab_2(), DataBaseHelper.TABLE_TAB2);
        }
        else if (tab_id == 3)
        {
            actionBar.setTitle(tab_name);
            tab3failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab3Adapter mAdapter = new Tab3Adapter(TabFullScreenView.this, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_3(), DataBaseHelper.TABLE_TAB3);

        }
        else if (tab_id == 4)
        {
            actionBar.setTitle(tab_name);
            tab4failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab4Adapter mAdapter = new Tab4Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_4(), DataBaseHelper.TABLE_TAB4);

        }
        else if (tab_id == 5)
        {
            actionBar.setTitle(tab_name);
            tab5failedChecker = false;
            HomeFragment.categoryList = dbHelper.getCategoryList();
            if (HomeFragment.categoryList != null)
            {
                Recyclerview_tabl.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(TabFullScreenView.this, LinearLayoutManager.VERTICAL, false);
                Recyclerview_tabl.setLayoutManager(mLayoutManager);
                Tab5Adapter mAdapter = new Tab5Adapter(context, HomeFragment.categoryList);
                Recyclerview_tabl.setAdapter(mAdapter);
            }
            Data(Preferences.getTab_5(), DataBaseHelper.TABLE_TAB5);
        }
    }

    /**
     * Reads every row of TableName and rewrites the status badge, message and counter circles for
     * each, so with several rows the last row's result is what stays on screen, while any failing
     * row leaves its failed flag true. PrefTab only has to parse as JSON; its contents are not
     * used. Control follows the status text: "true" is success, "false" is failure, and "pending"
     * or "null" run the counter cascade described in that branch.
     */
    public void Data(String PrefTab, String TableName)
    {
        try
        {
            // Parsed only to check the tab preference; malformed JSON skips the update
            new JSONObject(PrefTab);

            // The same Constants keys name both the preference entries read here and the table
            // columns read from the cursor below.
            apiimp_click = Utils.getPref(Constants.imp_click, context);
            apiclick = Utils.getPref(Constants.click, context);
            apiimp_download = Utils.getPref(Constants.imp_download, context);
            apidownload = Utils.getPref(Constants.download, context);

            // Cursor over the chosen tab table; Data closes it after the loop.
            Cursor cursor = dbHelper.getTabData(TableName);

            // An empty result makes moveToFirst false, so nothing in the views changes.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    // getColumnIndex looks each column up by the Constants name, so the table must
                    // have columns called exactly as these constants.
                    imp_click = cursor.getString(cursor.getColumnIndex(Constants.imp_click));
                    click = cursor.getString(cursor.getColumnIndex(Constants.click));
                    imp_download = cursor.getString(cursor.getColumnIndex(Constants.imp_download));
                    download = cursor.getString(cursor.getColumnIndex(Constants.download));
                    status = cursor.getString(cursor.getColumnIndex(Constants.status));


                    // equalsIgnoreCase matches any case, so "TRUE" and "True" also count as
                    // success.
                    if (status.equalsIgnoreCase("true"))
                    {
                        DisplayAds();
                        tvStatus.setText("Success");
                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_success));
                        tvMessage.setText("Task Completed");
                        // Success colors: white text, with successColor for both fill and stroke
                        // on all four circles.
                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), successColor, successColor, successColor, successColor, successColor, successColor, successColor, successColor);
                    }
                    else if (status.equalsIgnoreCase("pending"))
                    {
                        // Starts as Pending; the cascade below may replace badge and message with
                        // Success or Failed.
                        tvStatus.setText("Pending");
                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                        // Each stage must reach its target before the next is looked at. When a
                        // stage falls short, any counter from a later stage already at 1 or more
                        // means the steps were done out of order and the task fails. Example with
                        // targets 10, 2, 5, 1 and row 10, 1, 0, 0: 10 <= 10 passes, 2 <= 1 fails,
                        // download is 0, so the result is Pending with "1 Click Remaining".
                        if (Integer.parseInt(apiimp_click) <= Integer.parseInt(imp_click))
                        {
                            if (Integer.parseInt(apiclick) <= Integer.parseInt(click))
                            {
                                if (Integer.parseInt(apiimp_download) <= Integer.parseInt(imp_download))
                                {
                                    if (Integer.parseInt(apidownload) <= Integer.parseInt(download))
                                    {
                                        // All four targets met or exceeded, so a status of pending
                                        // is shown as Success anyway.
                                        tvStatus.setText("Success");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_success));
                                        tvMessage.setText("Task Completed");
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), successColor, successColor, successColor, successColor, successColor, successColor, successColor, successColor);
                                        DisplayAds();
                                    }
                                    else
                                    {
                                        // Pending colors: reached stages get white text on
                                        // pendingColor; the stage still open and any after it get
                                        // primary-colored text on emptyColor; every stroke is
                                        // pendingColor.
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), pendingColor, pendingColor, pendingColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                        tvStatus.setText("Pending");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                        // Remaining count is target minus current. Example: target
                                        // "5", download "3" gives 2 and "2 Download Remaining".
                                        int count = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        tvMessage.setText(count + " Download Remaining");
                                        DisplayAds();

                                    }

                                }
                                else
                                {

                                    // Impression-download target not met, yet a download was
                                    // counted. Example: target 5, imp_download 3, download 1 is
                                    // Failed; with download 0 it is Pending instead.
                                    if (Integer.parseInt(download) >= 1)
                                    {
                                        // Only the shown tab's flag is set; the same five-way
                                        // chain appears in each failed branch.
                                        if (tab_id == 1)
                                            tab1failedChecker = true;
                                        else if (tab_id == 2)
                                            tab2failedChecker = true;
                                        else if (tab_id == 3)
                                            tab3failedChecker = true;
                                        else if (tab_id == 4)
                                            tab4failedChecker = true;
                                        else if (tab_id == 5)
                                            tab5failedChecker = true;
                                        tvStatus.setText("Failed");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                        tvMessage.setText("You have not Completed task in Proper Way");
                                        // Failed colors: failedColor text on emptyColor fill with
                                        // a failedColor stroke on all four circles, showing the
                                        // stored counts unchanged.
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                        // The banner layout is a static field of UtilsGoogle and
                                        // may not be set yet, so it is hidden only when present.
                                        if (UtilsGoogle.llytAdsBanner != null)
                                        {
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        // Two stages reached, so two circles are white on
                                        // pendingColor and the remaining two primary on
                                        // emptyColor.
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), pendingColor, pendingColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                        tvStatus.setText("Pending");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                        // Example: target "5", imp_download "2" gives 3 and the
                                        // message "3 Impression Remaining".
                                        int count = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        tvMessage.setText(count + " Impression Remaining");
                                        DisplayAds();
                                    }

                                }

                            }
                            else
                            {
                                // Click target not met; here only the download counter decides
                                // failure, and imp_download is not checked.
                                if (Integer.parseInt(download) >= 1)
                                {
                                    if (tab_id == 1)
                                        tab1failedChecker = true;
                                    else if (tab_id == 2)
                                        tab2failedChecker = true;
                                    else if (tab_id == 3)
                                        tab3failedChecker = true;
                                    else if (tab_id == 4)
                                        tab4failedChecker = true;
                                    else if (tab_id == 5)
                                        tab5failedChecker = true;
                                    tvStatus.setText("Failed");
                                    tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                    tvMessage.setText("You have not Completed task in Proper Way");
                                    // This failure shows "0" in the download circle in place of
                                    // the stored download count.
                                    setDataandColor(imp_click, click, imp_download, String.valueOf(0), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                    if (UtilsGoogle.llytAdsBanner != null)
                                    {
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    // Only the impression-click circle is reached, so it alone has
                                    // white text on pendingColor.
                                    setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), pendingColor, emptyColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                    tvStatus.setText("Pending");
                                    tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                    // Example: target "2", click "1" gives 1 and "1 Click
                                    // Remaining".
                                    int count = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    tvMessage.setText(count + " Click Remaining");
                                    DisplayAds();
                                }


                            }

                        }
                        else
                        {
                            // Impression-click target not met: a click takes precedence over a
                            // download when both are present, so only one failed branch runs.
                            if (Integer.parseInt(click) >= 1)
                            {
                                if (tab_id == 1)
                                    tab1failedChecker = true;
                                else if (tab_id == 2)
                                    tab2failedChecker = true;
                                else if (tab_id == 3)
                                    tab3failedChecker = true;
                                else if (tab_id == 4)
                                    tab4failedChecker = true;
                                else if (tab_id == 5)
                                    tab5failedChecker = true;
                                tvStatus.setText("Failed");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                tvMessage.setText("You have not Completed task in Proper Way");
                                // This failure shows "0" in the click circle instead of the stored
                                // click count.
                                setDataandColor(imp_click, String.valueOf(0), imp_download, download, getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                if (UtilsGoogle.llytAdsBanner != null)
                                {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            }
                            else if (Integer.parseInt(download) >= 1)
                            {
                                // Reached only when click is 0 but a download was counted before
                                // the impression-click target.
                                if (tab_id == 1)
                                    tab1failedChecker = true;
                                else if (tab_id == 2)
                                    tab2failedChecker = true;
                                else if (tab_id == 3)
                                    tab3failedChecker = true;
                                else if (tab_id == 4)
                                    tab4failedChecker = true;
                                else if (tab_id == 5)
                                    tab5failedChecker = true;
                                tvStatus.setText("Failed");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                tvMessage.setText("You have not Completed task in Proper Way");
                                // This failure shows "0" in the download circle instead of the
                                // stored download count.
                                setDataandColor(imp_click, click, imp_download, String.valueOf(0), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                if (UtilsGoogle.llytAdsBanner != null)
                                {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // No stage reached: all four circles get primary text on
                                // emptyColor with pendingColor strokes.
                                tvStatus.setText("Pending");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), emptyColor, emptyColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                // Example: target "10", imp_click "4" gives 6 and "6 Impression
                                // Remaining".
                                int count = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                tvMessage.setText(count + " Impression Remaining");
                                DisplayAds();
                            }

                        }


                    }
                    else if (status.equalsIgnoreCase("false"))
                    {
                        // A stored "false" fails the tab without looking at any counter; the
                        // banner is hidden first, and only if it exists.
                        if (UtilsGoogle.llytAdsBanner != null)
                        {
                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                        }
                        if (tab_id == 1)
                            tab1failedChecker = true;
                        else if (tab_id == 2)
                            tab2failedChecker = true;
                        else if (tab_id == 3)
                            tab3failedChecker = true;
                        else if (tab_id == 4)
                            tab4failedChecker = true;
                        else if (tab_id == 5)
                            tab5failedChecker = true;
                        tvStatus.setText("Failed");
                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                        tvMessage.setText("You have not Completed task in Proper Way");
                        // Shows the stored counts with the same failed colors used in the cascade.
                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                    }
                    else if (status.equalsIgnoreCase("null"))
                    {
                        // A status stored as the text "null" runs the same cascade as "pending",
                        // branch for branch, so changes to one must be mirrored in the other.
                        tvStatus.setText("Pending");
                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                        if (Integer.parseInt(apiimp_click) <= Integer.parseInt(imp_click))
                        {
                            if (Integer.parseInt(apiclick) <= Integer.parseInt(click))
                            {
                                if (Integer.parseInt(apiimp_download) <= Integer.parseInt(imp_download))
                                {
                                    if (Integer.parseInt(apidownload) <= Integer.parseInt(download))
                                    {
                                        tvStatus.setText("Success");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_success));
                                        tvMessage.setText("Task Completed");
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), successColor, successColor, successColor, successColor, successColor, successColor, successColor, successColor);
                                        DisplayAds();
                                    }
                                    else
                                    {
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), pendingColor, pendingColor, pendingColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                        tvStatus.setText("Pending");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                        int count = Integer.parseInt(apidownload) - Integer.parseInt(download);
                                        tvMessage.setText(count + " Download Remaining");
                                        DisplayAds();

                                    }

                                }
                                else
                                {

                                    if (Integer.parseInt(download) >= 1)
                                    {
                                        if (tab_id == 1)
                                            tab1failedChecker = true;
                                        else if (tab_id == 2)
                                            tab2failedChecker = true;
                                        else if (tab_id == 3)
                                            tab3failedChecker = true;
                                        else if (tab_id == 4)
                                            tab4failedChecker = true;
                                        else if (tab_id == 5)
                                            tab5failedChecker = true;
                                        tvStatus.setText("Failed");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                        tvMessage.setText("You have not Completed task in Proper Way");
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                        if (UtilsGoogle.llytAdsBanner != null)
                                        {
                                            UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), pendingColor, pendingColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                        tvStatus.setText("Pending");
                                        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                        int count = Integer.parseInt(apiimp_download) - Integer.parseInt(imp_download);
                                        tvMessage.setText(count + " Impression Remaining");
                                        DisplayAds();
                                    }

                                }

                            }
                            else
                            {
                                if (Integer.parseInt(download) >= 1)
                                {
                                    if (tab_id == 1)
                                        tab1failedChecker = true;
                                    else if (tab_id == 2)
                                        tab2failedChecker = true;
                                    else if (tab_id == 3)
                                        tab3failedChecker = true;
                                    else if (tab_id == 4)
                                        tab4failedChecker = true;
                                    else if (tab_id == 5)
                                        tab5failedChecker = true;
                                    tvStatus.setText("Failed");
                                    tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                    tvMessage.setText("You have not Completed task in Proper Way");
                                    setDataandColor(imp_click, click, imp_download, String.valueOf(0), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                    if (UtilsGoogle.llytAdsBanner != null)
                                    {
                                        UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.white), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), pendingColor, emptyColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                    tvStatus.setText("Pending");
                                    tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                    int count = Integer.parseInt(apiclick) - Integer.parseInt(click);
                                    tvMessage.setText(count + " Click Remaining");
                                    DisplayAds();
                                }


                            }

                        }
                        else
                        {
                            if (Integer.parseInt(click) >= 1)
                            {
                                if (tab_id == 1)
                                    tab1failedChecker = true;
                                else if (tab_id == 2)
                                    tab2failedChecker = true;
                                else if (tab_id == 3)
                                    tab3failedChecker = true;
                                else if (tab_id == 4)
                                    tab4failedChecker = true;
                                else if (tab_id == 5)
                                    tab5failedChecker = true;
                                tvStatus.setText("Failed");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                tvMessage.setText("You have not Completed task in Proper Way");
                                setDataandColor(imp_click, String.valueOf(0), imp_download, download, getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                if (UtilsGoogle.llytAdsBanner != null)
                                {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            }
                            else if (Integer.parseInt(download) >= 1)
                            {
                                if (tab_id == 1)
                                    tab1failedChecker = true;
                                else if (tab_id == 2)
                                    tab2failedChecker = true;
                                else if (tab_id == 3)
                                    tab3failedChecker = true;
                                else if (tab_id == 4)
                                    tab4failedChecker = true;
                                else if (tab_id == 5)
                                    tab5failedChecker = true;
                                tvStatus.setText("Failed");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_fail));
                                tvMessage.setText("You have not Completed task in Proper Way");
                                setDataandColor(imp_click, click, imp_download, String.valueOf(0), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), getResources().getColor(R.color.failedColor), emptyColor, emptyColor, emptyColor, emptyColor, failedColor, failedColor, failedColor, failedColor);
                                if (UtilsGoogle.llytAdsBanner != null)
                                {
                                    UtilsGoogle.llytAdsBanner.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                tvStatus.setText("Pending");
                                tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_pending));
                                setDataandColor(imp_click, click, imp_download, download, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), emptyColor, emptyColor, emptyColor, emptyColor, pendingColor, pendingColor, pendingColor, pendingColor);
                                int count = Integer.parseInt(apiimp_click) - Integer.parseInt(imp_click);
                                tvMessage.setText(count + " Impression Remaining");
                                DisplayAds();
                            }

                        }

                    }
                } while (cursor.moveToNext());
            }
            // Closed after the loop, once every row has been read.
            cursor.close();
        }
        catch (JSONException e) {
            // Only a malformed tab preference lands here, and the views keep their previous
            // contents.
            e.printStackTrace();
        }

    }

    /**
     * Applies one state to all four counter circles in the fixed order impression-click, click,
     * impression-download, download. Text colors are resolved color ints; fill and stroke colors
     * are hex strings handed to CircularTextView. Each circle gets its own value, text color, fill
     * and stroke, so callers choose per stage which circles look reached, open or failed.
     */
    public void setDataandColor(String imp_click, String click, String imp_download, String download, int textColorIC, int textColorC, int textColorID, int textColorD, String solidIC, String solidC, String solidID, String solidD, String strokeIC, String strokeC, String strokeID, String strokeD)
    {

        tvIC.setText(imp_click);
        tvIC.setTextColor(textColorIC);
        tvIC.setSolidColor(solidIC);
        // Every state drawn through this method uses a stroke width of 1.
        tvIC.setStrokeWidth(1);
        tvIC.setStrokeColor(strokeIC);

        tvC.setText(click);
        tvC.setTextColor(textColorC);
        tvC.setSolidColor(solidC);
        tvC.setStrokeWidth(1);
        tvC.setStrokeColor(strokeC);

        tvID.setText(imp_download);
        tvID.setTextColor(textColorID);
        tvID.setSolidColor(solidID);
        tvID.setStrokeWidth(1);
        tvID.setStrokeColor(strokeID);

        tvD.setText(download);
        tvD.setTextColor(textColorD);
        tvD.setSolidColor(solidD);
        tvD.setStrokeWidth(1);
        tvD.setStrokeColor(strokeD);
    }


    public void setData(String imp_click, String click, String imp_download, String download, String color)
    {


        tvIC.setText(imp_click);
        tvIC.setSolidColor("#D3D3D3");
        tvIC.setStrokeWidth(3);
        tvIC.setStrokeColor("#008000");

        tvC.setText(click);
        tvC.setSolidColor(color);

        tvID.setText(imp_download);
        tvID.setSolidColor(color);

        tvD.setText(download);
        tvD.setSolidColor(color);
    }

    public void DisplayAds()
    {
    }

    /**
     * Handles the action bar up arrow enabled in onCreate; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case android.R.id.home:

                // Passes 0 for each of the five tab keys, not just the one shown, before the
                // activity closes; the same calls run on back press.
                dbHelper.updateCat_DataAll("tab1", 0);
                dbHelper.updateCat_DataAll("tab2", 0);
                dbHelper.updateCat_DataAll("tab3", 0);
                dbHelper.updateCat_DataAll("tab4", 0);
                dbHelper.updateCat_DataAll("tab5", 0);
                // Ends the activity and returns true so the event is treated as handled.
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Does the same five database calls as the up arrow, so both ways out behave alike.
     */
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed finishes the activity first, but the method body keeps running, so
        // the database calls after it still execute.
        super.onBackPressed();
        dbHelper.updateCat_DataAll("tab1", 0);
        dbHelper.updateCat_DataAll("tab2", 0);
        dbHelper.updateCat_DataAll("tab3", 0);
        dbHelper.updateCat_DataAll("tab4", 0);
        dbHelper.updateCat_DataAll("tab5", 0);
        finish();
    }
}
