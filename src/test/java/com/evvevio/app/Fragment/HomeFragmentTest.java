/*
 * Tests the Home screen through static fields that the tests read directly: HomeFragment's tab_id
 * and status TextViews, each tab fragment's mAdapter and MainActivity's searchView. The helpers
 * wait for Home and a set tab, switch tabs through the TabLayout, join the panel texts into one
 * string and fetch a laid-out row from a tab's list. The tests cover the status panel per tab, the
 * highlight of today's category, search per tab and the full-screen view opened by tapping the
 * shown tab again.
 */
package com.evvevio.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.evvevio.app.Activity.ShayriFullPageActivity;
import com.evvevio.app.Activity.TabFullScreenView;
import com.evvevio.app.Adapter.Tab1Adapter;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Flows;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab1Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab2Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab3Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab4Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab5Fragment;
import com.evvevio.app.MainActivity;
import com.evvevio.app.MainActivityTest;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home as the signed-in member sees it: the status panel over the five tabs, search, full screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    public static HomeFragment home(MainActivity main) {
        // Waiting for tab_id above zero as well as for Home being shown lets callers use the tabs
        // at once.
        Flows.waitFor(() -> MainActivityTest.shown(main) instanceof HomeFragment && HomeFragment.tab_id > 0);
        return (HomeFragment) MainActivityTest.shown(main);
    }

    static void showTab(HomeFragment home, int tab) {
        ((TabLayout) home.getView().findViewById(R.id.tabs)).getTabAt(tab - 1).select();
        Flows.waitFor(() -> HomeFragment.tab_id == tab);
    }

    static String panel() {
        // Joins status and message with bars and the four counters without separators. Counters 3,
        // 2, 2 and 1 therefore read as 3221.
        return HomeFragment.tvStatus.getText() + "|" + HomeFragment.tvMessage.getText() + "|" + HomeFragment.tvIC.getText()
                + HomeFragment.tvC.getText() + HomeFragment.tvID.getText() + HomeFragment.tvD.getText();
    }

    /** The row of a tab's list at this position, laid out. */
    public static View row(HomeFragment home, int tab, int position) {
        // The child fragments are taken to be in tab order, so tab 1 is index 0.
        Fragment f = home.getChildFragmentManager().getFragments().get(tab - 1);
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.Recyclerview_tabl);
        // A RecyclerView holds holders only for rows it has laid out, so the list scrolls first.
        list.scrollToPosition(position);
        Flows.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int title(View row) {
        // The title's text colour is how a row's highlight is read.
        return ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void thePanelShowsTheShownTabsPendingSuccessOrFailedRow() {
        MainActivity main = Flows.signedIn();
        HomeFragment first = home(main);
        DataBaseHelper db = new DataBaseHelper(main);
        // Tab 2 gets counters 3, 2, 2, 1 with status true, and tab 3 gets 1, 1, 0, 0 with pending.
        // The panel later shows these rows as Success and Failed.
        db.updateTabWiseData(DataBaseHelper.TABLE_TAB2, "1", "3", "2", "2", "1", "true");
        db.updateTabWiseData(DataBaseHelper.TABLE_TAB3, "1", "1", "1", "0", "0", "pending");
        // Picking Home again replaces the fragment, so the new one reads the rows written above.
        Flows.pick(main, R.id.nav_Home);
        Flows.waitFor(() -> MainActivityTest.shown(main) != first);
        HomeFragment home = home(main);
        // tab 2 resumes after tab 1, yet the shown tab 1 keeps the panel
        assertEquals(1, HomeFragment.tab_id);
        assertEquals("Pending|3 Impression Remaining|0000", panel());
        showTab(home, 2);
        assertEquals("Success|Task Completed|3221", panel());
        showTab(home, 3);
        assertEquals("Failed|You have not Completed task in Proper Way|1100", panel());
        showTab(home, 1);
        assertEquals("Pending|3 Impression Remaining|0000", panel());
    }

    @Test
    public void todaysRowIsHighlightedOnceOpenedOnThatTab() {
        MainActivity main = Flows.signedIn();
        HomeFragment home = home(main);
        // task_no is 1-based while list positions are 0-based. other is the next row, wrapping
        // within six, so task_no 6 gives today 5 and other 0.
        int today = Integer.parseInt(Utils.getPref(Constants.task_no, main)) - 1;
        int other = (today + 1) % 6;
        // Another day's row still opens the page, with a toast, and passes that row's cat_id as
        // position plus one.
        row(home, 1, other).performClick();
        assertEquals("Select Today Task Number", ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ShayriFullPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(other + 1), page.getStringExtra(Constants.cat_id));

        // Today's title is black until opened on tab 1. Afterwards tab 1 shows it white while tab
        // 2 and other rows stay black, so the mark is kept per tab.
        assertEquals(main.getResources().getColor(android.R.color.black), title(row(home, 1, today)));
        row(home, 1, today).performClick();
        showTab(home, 2);
        assertEquals(main.getResources().getColor(android.R.color.black), title(row(home, 2, today)));
        showTab(home, 1);
        assertEquals(main.getResources().getColor(R.color.white), title(row(home, 1, today)));
        assertEquals(main.getResources().getColor(android.R.color.black), title(row(home, 1, other)));
    }

    @Test
    public void searchKeepsTheShownTabsMatchesAndEmptyRestoresThem() {
        MainActivity main = Flows.signedIn();
        HomeFragment home = home(main);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        Flows.waitFor(() -> menu.findItem(R.id.action_search) != null);
        assertSame(MainActivity.searchView, menu.findItem(R.id.action_search).getActionView());
        // Setting the query without submitting is enough to filter the shown tab's adapter,
        // case-insensitively, as lower-case doc matching shows.
        MainActivity.searchView.setQuery("doc", false);
        assertEquals(1, Tab1Fragment.mAdapter.getItemCount());
        assertEquals("Doctor Jokes", Tab1Adapter.CategoryList.get(0).get(Constants.cat_name));
        MainActivity.searchView.setQuery("", false);
        assertEquals(6, Tab1Fragment.mAdapter.getItemCount());
        showTab(home, 4);
        // Only the shown tab is filtered: tab 4 narrows to one row while tab 1 keeps all six.
        MainActivity.searchView.setQuery("FOOD", false);
        assertEquals(1, Tab4Fragment.mAdapter.getItemCount());
        assertEquals(6, Tab1Fragment.mAdapter.getItemCount());
    }

    @Test
    public void searchOnEveryTabSkipsACategoryWithoutAName() {
        MainActivity main = Flows.signedIn();
        HomeFragment home = home(main);
        ContentValues noName = new ContentValues();
        noName.putNull(Constants.cat_name);
        // Category 3 loses its name in the database, so every reloaded tab must pass over the null
        // name while filtering.
        new DataBaseHelper(main).getWritableDatabase().update(DataBaseHelper.TABLE_CATEGORY, noName,
                Constants.cat_id + " = ?", new String[] {"3"});
        Flows.waitFor(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search) != null);
        // Tab 1 comes last so every tab, including the one first shown, is reached through a
        // switch.
        for (int tab : new int[] {2, 3, 4, 5, 1}) {
            showTab(home, tab); // reloads the tab's list
            MainActivity.searchView.setQuery("jokes", false);
            RecyclerView.Adapter<?> shown = tab == 1 ? Tab1Fragment.mAdapter : tab == 2 ? Tab2Fragment.mAdapter
                    : tab == 3 ? Tab3Fragment.mAdapter : tab == 4 ? Tab4Fragment.mAdapter : Tab5Fragment.mAdapter;
            assertEquals(5, shown.getItemCount());
            MainActivity.searchView.setQuery("", false);
        }
    }

    @Test
    public void tappingTheShownTabAgainOpensItFullScreen() {
        MainActivity main = Flows.signedIn();
        HomeFragment home = home(main);
        // Tab 3 gets a completed row so the full-screen view has a Success status to show.
        new DataBaseHelper(main).updateTabWiseData(DataBaseHelper.TABLE_TAB3, "1", "3", "2", "2", "1", "true");
        showTab(home, 3);
        // Selecting the already shown tab a second time is what starts TabFullScreenView.
        showTab(home, 3);
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(TabFullScreenView.class.getName(), full.getComponent().getClassName());
        assertEquals("3", full.getStringExtra(Constants.tab_id));
        TabFullScreenView view = Robolectric.buildActivity(TabFullScreenView.class, full).setup().get();
        assertEquals("Tab 3", view.getSupportActionBar().getTitle());
        assertEquals("Success", view.tvStatus.getText().toString());
        // The full-screen view must use its own status TextView, not Home's static one.
        assertNotSame(HomeFragment.tvStatus, view.tvStatus);
    }
}
