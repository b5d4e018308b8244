/*
 * Wraps a prebuilt SQLite file shipped in the app's assets, which is copied into the app's
 * databases directory before any query runs. CreateDatabase checks for the file by opening it. If
 * the file is missing, it first lets the framework create an empty one and then overwrites it with
 * the asset copy. onUpgrade deletes and recopies the file when the version rises. The list readers
 * and update methods open the database and close it before returning. The two cursor-returning
 * methods leave the database open for the caller.
 */
package com.evvevio.app.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvevio.app.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Static and set only in the constructor, so CheckDatabase and CopyDatabase need a
     * DataBaseHelper to have been built first.
     */
    private static String DATABASE_PATH = null;
    /**
     * Used both as the SQLite database name and as the asset file name that is copied.
     */
    private static String DATABASE_NAME = "jokes_db";
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_SHAYRI_ENG_DB = "jokes_db";
    public static String TABLE_CATEGORY = "Hindi_jokes_cates";
    public static String TABLE_TAB1 = "tab_1";
    public static String TABLE_TAB2 = "tab_2";
    public static String TABLE_TAB3 = "tab_3";
    public static String TABLE_TAB4 = "tab_4";
    public static String TABLE_TAB5 = "tab_5";

    public static String TABLE_JOKES = "hindiljokes";

    public final Context context;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Built from the package name, which gives the same folder the framework uses for the
        // DATABASE_NAME database.
        DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
    }

    // Tables come with the database copied from the assets.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < newVersion) {
            File fi = new File("/data/data/" + context.getPackageName() + "/databases/" + DATABASE_NAME);

            if (fi.exists()) {
                fi.delete();
            }
            try {
                // Copy errors are swallowed here, so the upgrade returns even if the file was not
                // rewritten.
                CopyDatabase();
            } catch (Exception ignored) {
            }
        }
    }

    // Creates a empty database on the system and rewrites it with your own database.
    public void CreateDatabase() throws IOException {
        boolean dbExist = CheckDatabase();
        if (!dbExist) {
            // getReadableDatabase creates the databases directory and an empty file, so the
            // FileOutputStream in CopyDatabase has a folder to write into.
            this.getReadableDatabase();
            try {
                CopyDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Check database already exist or not
    public boolean CheckDatabase() {
        boolean checkDB = false;
        SQLiteDatabase checkData = null;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            // Any failure to open, such as a missing file or one that is not a database, leaves
            // checkData null and counts as not existing.
            checkData = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
        }
        if (checkData != null) {
            checkData.close();
        }
        checkDB = checkData != null;
        return checkDB;
    }

    // Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
    public void CopyDatabase() throws IOException {
        String CopyFileName = DATABASE_PATH + DATABASE_NAME;
        InputStream fin = context.getAssets().open(DATABASE_NAME);
        OutputStream fout = new FileOutputStream(CopyFileName);

        // The copy runs in 1048-byte chunks until read returns no more bytes. For example, a
        // 3000-byte asset takes reads of 1048, 1048 and 904.
        byte[] Buffer = new byte[1048];
        int length;
        while ((length = fin.read(Buffer)) > 0) {
            fout.write(Buffer, 0, length);
        }
        fout.flush();
        fout.close();
        fin.close();
    }

    /**
     * Returns one map per category row, holding cat_id, update_id, cat_name and virtual_cat_id. An
     * empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getCategoryList() {

        ArrayList<HashMap<String, String>> shayriCatList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT * FROM Hindi_jokes_cates", null);

        // moveToFirst is false for an empty result, which sends control to the else branch that
        // only closes the cursor and database.
        if (c != null && c.moveToFirst()) {

            do {
                HashMap<String, String> hashMapRow = new HashMap<>();


                hashMapRow.put(Constants.cat_id, c.getString(c
                        .getColumnIndex(Constants.cat_id)));

                hashMapRow.put(Constants.update_id, c.getString(c
                        .getColumnIndex(Constants.update_id)));


                hashMapRow.put(Constants.cat_name, c.getString(c
                        .getColumnIndex(Constants.cat_name)));

                hashMapRow.put(Constants.virtual_cat_id, c.getString(c
                        .getColumnIndex(Constants.virtual_cat_id)));


                shayriCatList.add(hashMapRow);
            } while (c.moveToNext());
            // The cursor is closed before the database, and both are closed before the list is
            // returned, so the maps hold plain copied strings.
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return shayriCatList;
    }

    /**
     * Like getCategoryList but without update_id, in a new random order on every call.
     */
    public ArrayList<HashMap<String, String>> getRandomCategoryList() {

        ArrayList<HashMap<String, String>> shayriCatList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // SQLite's RANDOM() reorders the rows on every query.
        Cursor c = db.rawQuery(
                "SELECT*FROM Hindi_jokes_cates ORDER BY RANDOM()", null);

        if (c != null && c.moveToFirst()) {

            do {
                HashMap<String, String> hashMapRow = new HashMap<>();


                hashMapRow.put(Constants.cat_id, c.getString(c
                        .getColumnIndex(Constants.cat_id)));


                hashMapRow.put(Constants.cat_name, c.getString(c
                        .getColumnIndex(Constants.cat_name)));

                hashMapRow.put(Constants.virtual_cat_id, c.getString(c
                        .getColumnIndex(Constants.virtual_cat_id)));


                shayriCatList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            c.close();
            db.close();
        }
        return shayriCatList;
    }

    /**
     * Filters categories on the update_id column, with the value joined straight into the SQL. The
     * open cursor is returned, so the caller must close it, and the database is left open.
     */
    public Cursor getDataByCatid(String update_id) {
        SQLiteDatabase db = this.getWritableDatabase(); //get writable database
        Cursor res = db.rawQuery("select * from " + TABLE_CATEGORY + " where update_id = " + update_id, null);

        return res;
    }

    /**
     * Sets the single column named by tabname to tabValue on the rows whose update_id matches. The
     * id is passed as a bound argument.
     */
    public void updateCat_Data(String update_id, String tabname, int tabValue) {
        SQLiteDatabase db = this.getWritableDatabase(); //get writable database
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(tabname, tabValue);

            db.update(TABLE_CATEGORY, contentValues, "update_id = ?", new String[]{update_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Passing null as the where clause writes tabValue into that column on every category row.
     */
    public void updateCat_DataAll(String tabname, int tabValue) {
        SQLiteDatabase db = this.getWritableDatabase(); //get writable database
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(tabname, tabValue);

            db.update(TABLE_CATEGORY, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    /**
     * favoriteCateID goes into the SQL unquoted, and a failed query leaves c null, which gives an
     * empty list.
     */
    public ArrayList<HashMap<String, String>> getShayriCateList
            (String favoriteCateID) {
        ArrayList<HashMap<String, String>> shayriCatList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Starts as null so that a query that throws skips the row loop below.
        Cursor c = null;
        try {
            c = db.rawQuery(
                    "select * from " + TABLE_JOKES + " where cat_id = " + favoriteCateID, null);

        } catch (Exception ignored) {
        }

        if (c != null && c.moveToFirst()) {

            do {
                HashMap<String, String> hashMapRow = new HashMap<>();
                hashMapRow.put(Constants.jokes_id, c.getString(c
                        .getColumnIndex(Constants.jokes_id)));
                hashMapRow.put(Constants.jokes, c.getString(c
                        .getColumnIndex(Constants.jokes)));

                hashMapRow.put(Constants.cat_id, c.getString(c
                        .getColumnIndex(Constants.cat_id)));


                shayriCatList.add(hashMapRow);
            } while (c.moveToNext());
            c.close();
            db.close();
        } else {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return shayriCatList;
    }

    /**
     * Writes all five counters and the status onto the single row whose tab_id matches, in the
     * table named by TableTabName.
     */
    public void updateTabWiseData(String TableTabName, String tab_id, String imp_click, String click, String imp_download, String download, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Constants.imp_click, imp_click);
            contentValues.put(Constants.click, click);
            contentValues.put(Constants.imp_download, imp_download);
            contentValues.put(Constants.download, download);
            contentValues.put(Constants.status, status);

            db.update(TableTabName, contentValues, "tab_id = ?", new String[]{tab_id});
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }


    /**
     * Returns every row of the named table as an open cursor, which the caller must close.
     */
    public Cursor getTabData(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase(); //get writable database
        Cursor res = db.rawQuery("select * from " + tablename, null);

        return res;
    }


    /**
     * Sets imp_click on every row of the given table, because the where clause is null.
     * updateClick, updateImp_Download and updateDownload do the same for their own column.
     */
    public void updateImp_Click(String TableTabName, String imp_click) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Constants.imp_click, imp_click);

            db.update(TableTabName, contentValues, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }

    /**
     * Overwrites click on every row of the given table.
     */
    public void updateClick(String TableTabName, String click) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Constants.click, click);

            db.update(TableTabName, contentValues, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }


    /**
     * Overwrites imp_download on every row of the given table.
     */
    public void updateImp_Download(String TableTabName, String imp_download) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Constants.imp_download, imp_download);
            db.update(TableTabName, contentValues, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }

    /**
     * Overwrites download on every row of the given table. The database is closed whether or not
     * the update threw.
     */
    public void updateDownload(String TableTabName, String download) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(Constants.download, download);

            db.update(TableTabName, contentValues, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();
    }
}
