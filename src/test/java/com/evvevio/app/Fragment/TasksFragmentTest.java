/*
 * Checks the tasks screen's daily report and how loading it rewrites the local per-tab tables,
 * then the two failure paths: a server message for a stale token and the offline notice. The first
 * test credits one impression through a direct JSONParser call and plants values in TABLE_TAB2
 * before opening the screen, so the tables read afterwards show what the screen itself wrote. tab
 * reads the first row of a tab table as five fields joined by spaces.
 */
package com.evvevio.app.Fragment;

import static com.evvevio.app.Fragment.MyAccountFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;

import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParser;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksFragmentTest {

    @Test
    public void showsTodaysReportAndRewritesTheTabTables() {
        MainActivity main = Flows.signedIn();
        HashMap<String, String> impression = new HashMap<>(); // one impression earned on tab 1 before the report
        impression.put(Constants.type, "2");
        impression.put(Constants.view_time, "1500");
        // The credit is posted directly rather than through the screen; optBoolean on the flag
        // field asserts that the server accepted it.
        assertTrue(new JSONParser().makeHttpRequest(Constants.Url + Constants.credit, "POST", impression).optBoolean(Constants.flag));
        DataBaseHelper db = new DataBaseHelper(main);
        // Every field of tab 2 is set to values other than the report's, so the zeros read later
        // prove the screen overwrote the row instead of leaving it.
        db.updateTabWiseData(DataBaseHelper.TABLE_TAB2, "1", "9", "9", "9", "9", "true");

        View v = Flows.openFromDrawer(main, R.id.nav_Task);
        Flows.waitFor(() -> text(v, R.id.tv_taskno).length() > 0);
        assertEquals(Utils.getPref(Constants.task_no, main), text(v, R.id.tv_taskno));
        assertEquals("0", text(v, R.id.tv_todayclick));
        assertEquals("3", text(v, R.id.tv_totalimpression)); // the task's targets in admin.json
        assertEquals("2", text(v, R.id.tv_totaldownload));
        // Tab 1 holds 1 in imp_click from the credited impression, every other counter 0 and
        // status pending; tab 2's planted values are gone.
        assertEquals("1 0 0 0 pending", tab(db, DataBaseHelper.TABLE_TAB1));
        assertEquals("0 0 0 0 pending", tab(db, DataBaseHelper.TABLE_TAB2));
    }

    @Test
    public void aServerMessageOrNoConnectionShowsInTheResponseLine() {
        MainActivity main = Flows.signedIn();
        // A token the server rejects produces the session-ended text in tv_response.
        Utils.setPref(Constants.token, "stale", main);
        View v = Flows.openFromDrawer(main, R.id.nav_Task);
        Flows.waitFor(() -> text(v, R.id.tv_response).equals("Your session has ended, please sign in again"));

        // The same item is picked again and the activity leaves for home before the answer
        // arrives, so the message is expected as a toast instead.
        Flows.pick(main, R.id.nav_Task);
        main.getSupportFragmentManager().executePendingTransactions();
        Flows.leaveForHome(main);
        // Clearing earlier toasts means the count only turns positive for a toast shown after
        // leaving.
        ShadowToast.reset();
        Flows.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both mobile and wifi are marked disconnected, so no network type reports a connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, State.DISCONNECTED));
        }
        View offline = Flows.openFromDrawer(main, R.id.nav_Task);
        // The offline notice is read without waiting, so it is set as soon as the screen opens,
        // and the main content llmain is hidden.
        assertTrue(text(offline, R.id.tv_response).contains("No internet Connection"));
        assertEquals(View.GONE, offline.findViewById(R.id.llmain).getVisibility());
    }

    private static String tab(DataBaseHelper db, String table) {
        Cursor c = db.getTabData(table);
        // Only the first row is read and columns are found by name, so the column order of the
        // table does not matter.
        c.moveToFirst();
        String row = c.getString(c.getColumnIndex(Constants.imp_click)) + " " + c.getString(c.getColumnIndex(Constants.click)) + " "
                + c.getString(c.getColumnIndex(Constants.imp_download)) + " " + c.getString(c.getColumnIndex(Constants.download)) + " "
                + c.getString(c.getColumnIndex(Constants.status));
        c.close();
        return row;
    }
}
