/*
 * Exercises DataBaseHelper on the database that the login screen copies in before each test. It
 * reads categories and their entries, sets and clears a category's per-tab mark, and writes a tab
 * table's counters. tabMark reads a single mark back through getDataByCatid.
 */
package com.evvevio.app.Database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.evvevio.app.Activity.LoginActivity;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled jokes_db as the launcher screen copies it on first run. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper db;

    @Before
    public void copyOnFirstRun() {
        // Building LoginActivity first puts the bundled file in place before the helper opens it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        db = new DataBaseHelper(login);
    }

    @Test
    public void listsTheCategoriesAndTheirEntries() {
        ArrayList<HashMap<String, String>> categories = db.getCategoryList();
        assertEquals(6, categories.size());
        HashMap<String, String> first = categories.get(0);
        assertEquals("1", first.get(Constants.virtual_cat_id));
        assertEquals(2, db.getShayriCateList(first.get(Constants.cat_id)).size());
        // An empty id yields an empty list rather than an error.
        assertEquals(0, db.getShayriCateList("").size()); // a category id the query cannot take
    }

    @Test
    public void marksACategoryOpenedOnATabAndResetsAll() {
        // The mark is per category and per tab column. Category 2's tab3 becomes 1 while category
        // 1 stays 0, and updateCat_DataAll then sets that column on every row.
        db.updateCat_Data("2", "tab3", 1);
        assertEquals(1, tabMark("2", "tab3"));
        assertEquals(0, tabMark("1", "tab3"));
        db.updateCat_DataAll("tab3", 0);
        assertEquals(0, tabMark("2", "tab3"));
    }

    @Test
    public void writesATabsCounters() {
        db.updateTabWiseData(DataBaseHelper.TABLE_TAB2, "1", "4", "1", "2", "0", "pending");
        Cursor c = db.getTabData(DataBaseHelper.TABLE_TAB2);
        c.moveToFirst();
        assertEquals("4", c.getString(c.getColumnIndex(Constants.imp_click)));
        assertEquals("pending", c.getString(c.getColumnIndex(Constants.status)));
        c.close();
    }

    private int tabMark(String updateId, String tab) {
        Cursor c = db.getDataByCatid(updateId);
        c.moveToFirst();
        int mark = c.getInt(c.getColumnIndex(tab));
        c.close();
        return mark;
    }
}
