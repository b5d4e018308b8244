/*
 * Handles a broadcast whose data is a package URI and, when an ad tap has armed the matching flag,
 * counts and reports that install once. The ad type from Utils.adtype picks the owner of the flag:
 * "0" uses UtilsGoogle, "1" uses Utils, and any other value or null does nothing. For "0", the
 * download count in the tab table chosen by HomeFragment.tab_id is raised before
 * UtilsGoogle.AdsDownloadApp is started with the package name and its label. For "1",
 * Utils.AdsDownloadApp is started with no database work. The flag and the recorded package name
 * are static fields on those helpers, shared with the code that sets them.
 */
package com.evvevio.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.HomeFragment;

public class InstallAppReceiver extends BroadcastReceiver {

    /**
     * A fresh helper is created on each broadcast, whatever the ad type.
     */
    private DataBaseHelper db;
    private String Adtype;

    @Override
    public void onReceive(final Context context, Intent intent) {
        db = new DataBaseHelper(context);

        // The scheme-specific part of "package:org.sample.app" is "org.sample.app", the name used
        // for the label lookup and the report.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();


        // The flag is set by a tap on an ad (Utils and UtilsGoogle share it), so only an install
        // that follows an ad tap is counted and reported.
        Log.e("AdsClick", "packageName:-" + packageName);


        Adtype = Utils.adtype(context);


        if (Adtype != null && Adtype.equals("0")) {
            if (UtilsGoogle.isAdsAppInstall) {
                // The package is recorded and the flag cleared before any lookup, so a second
                // install arriving afterwards is not counted even if this one fails below.
                UtilsGoogle.adsPackageName = packageName;
                UtilsGoogle.isAdsAppInstall = false;
                final PackageManager pm = context.getPackageManager();
                ApplicationInfo ai;
                try {
                    // If the package cannot be found, NameNotFoundException is caught and the
                    // label falls back to "(unknown)".
                    ai = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    ai = null;
                }
                final String applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

                final String adtypeprf = Utils.getPref(Constants.ad_type, context);

                // The flag is already cleared, so when this preference is missing the install is
                // dropped with no count and no report.
                if (adtypeprf != null) {

                    // tab_id values 1 to 5 map to TABLE_TAB1 to TABLE_TAB5. Any other value skips
                    // counting, but the install is still reported.
                    if (HomeFragment.tab_id == 1) {
                        Cursor cursor = db.getTabData(DataBaseHelper.TABLE_TAB1);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                // Each row's columns and the imp_click and download preferences
                                // must hold integer strings. Otherwise parseInt throws
                                // NumberFormatException, which nothing here catches.
                                int dbclick = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.imp_click)));
                                int dbdownload = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.download)));
                                int apiclick = Integer.parseInt(Utils.getPref(Constants.imp_click, context));
                                int apidownload = Integer.parseInt(Utils.getPref(Constants.download, context));

                                // Adds one to the row's download count, so a stored "4" is written
                                // back as "5".
                                dbdownload = dbdownload + 1;
                                db.updateDownload(DataBaseHelper.TABLE_TAB1, String.valueOf(dbdownload));

                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } else if (HomeFragment.tab_id == 2) {
                        Cursor cursor = db.getTabData(DataBaseHelper.TABLE_TAB2);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                int dbclick = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.imp_click)));
                                int dbdownload = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.download)));
                                int apiclick = Integer.parseInt(Utils.getPref(Constants.imp_click, context));
                                int apidownload = Integer.parseInt(Utils.getPref(Constants.download, context));
                                // Only tab 2 checks the preference. With a stored count of 3 and a
                                // preference of 5 it writes 4, and with both at 5 it writes
                                // nothing. Tabs 1, 3, 4 and 5 add one unconditionally.
                                if (apidownload != dbdownload) {
                                    dbdownload = dbdownload + 1;
                                    db.updateDownload(DataBaseHelper.TABLE_TAB2, String.valueOf(dbdownload));
                                }


                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } else if (HomeFragment.tab_id == 3) {
                        Cursor cursor = db.getTabData(DataBaseHelper.TABLE_TAB3);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                int dbclick = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.imp_click)));
                                int dbdownload = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.download)));
                                int apiclick = Integer.parseInt(Utils.getPref(Constants.imp_click, context));
                                int apidownload = Integer.parseInt(Utils.getPref(Constants.download, context));

                                dbdownload = dbdownload + 1;
                                db.updateDownload(DataBaseHelper.TABLE_TAB3, String.valueOf(dbdownload));


                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } else if (HomeFragment.tab_id == 4) {
                        Cursor cursor = db.getTabData(DataBaseHelper.TABLE_TAB4);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                int dbclick = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.imp_click)));
                                int dbdownload = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.download)));
                                int apiclick = Integer.parseInt(Utils.getPref(Constants.imp_click, context));
                                int apidownload = Integer.parseInt(Utils.getPref(Constants.download, context));

                                dbdownload = dbdownload + 1;
                                db.updateDownload(DataBaseHelper.TABLE_TAB4, String.valueOf(dbdownload));

                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    } else if (HomeFragment.tab_id == 5) {
                        Cursor cursor = db.getTabData(DataBaseHelper.TABLE_TAB5);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                int dbclick = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.imp_click)));
                                int dbdownload = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Constants.download)));
                                int apiclick = Integer.parseInt(Utils.getPref(Constants.imp_click, context));
                                int apidownload = Integer.parseInt(Utils.getPref(Constants.download, context));

                                dbdownload = dbdownload + 1;
                                db.updateDownload(DataBaseHelper.TABLE_TAB5, String.valueOf(dbdownload));

                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                    // Closed after whichever tab was updated and before the report is started.
                    db.close();

                    // Started even when no tab matched or the tab table had no rows, as long as
                    // the ad_type preference exists.
                    new UtilsGoogle.AdsDownloadApp(packageName, applicationName).execute();
                }
            } //isAdsAppInstall
        } //AdType == 0

        else if (Adtype != null && Adtype.equals("1")) {
            // As for ad type "0", only an install after an ad tap is reported, and the flag is left
            // false afterwards.
            if (Utils.isAdsAppInstall) {
                // The package name is stored on Utils before the label lookup, as in the ad type
                // "0" path.
                Utils.adsPackageName = packageName;
                Utils.isAdsAppInstall = false;
                final PackageManager pm = context.getPackageManager();
                ApplicationInfo ai;
                try {
                    ai = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    ai = null;
                }
                final String applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

                final String adtypeprf = Utils.getPref(Constants.ad_type, context);


                // Unlike ad type "0", no tab table is touched. The install is reported only when
                // the ad_type preference exists.
                if (adtypeprf != null) {

                    new Utils.AdsDownloadApp(packageName, applicationName).execute();
                }

            }
        }

    }
}
