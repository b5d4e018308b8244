/*
 * End-to-end tests of how impressions, clicks and installs on today's task page are credited by
 * the server and shown by the app. Each test logs in a brand-new member through Flows, so the
 * day's counts belong to that test alone. It opens today's row on a Home tab to start
 * ShayriFullPageActivity and works the banner or the full-screen dialog ad. It then polls the
 * server's task report with the member's token until the expected count appears. signIn resets the
 * static ad fields of Utils first, because they outlive earlier tests.
 */
package com.evvevio.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.evvevio.app.Activity.ShayriFullPageActivity;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Flows;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.Fragment.HomeFragmentTest;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.Services.BackgroundServices;
import com.evvevio.app.json.JSONParserAuth;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ad credits on today's task page: impressions, clicks and installs, through both ad sides. */
@RunWith(RobolectricTestRunner.class)
public class AdCreditsTest {
    /**
     * Kept so a test can log the same member in again.
     */
    private String mobile;
    /**
     * Home's controller from signIn, kept for tests that pause and resume Home.
     */
    private ActivityController<MainActivity> mainScreen;

    /** A new member logged in; a given ad type is then stored as login would have stored it. */
    private MainActivity signIn(String adType) {
        Utils.goHomeScreen(); // no impression or click left running by an earlier test
        Utils.adsPackageName = "";
        Utils.isAdsAppInstall = false; // no ad tapped yet
        mobile = Flows.newMobile();
        Flows.signUp("Viewer", mobile, "secret1", "");
        mainScreen = Robolectric.buildActivity(MainActivity.class, Flows.logIn(mobile, "secret1")).setup();
        // Written after login stored the server's value, so a given type overrides it; null keeps
        // the server's type.
        if (adType != null) {
            Utils.setPref(Constants.ad_type, adType, mainScreen.get());
        }
        return mainScreen.get();
    }

    /** Today's row tapped on a Home tab, and the page it opens. */
    private static ActivityController<ShayriFullPageActivity> todaysPage(MainActivity main, int tab) {
        HomeFragment home = HomeFragmentTest.home(main);
        ((TabLayout) home.getView().findViewById(R.id.tabs)).getTabAt(tab - 1).select();
        // Tabs are 1-based here and in HomeFragment.tab_id but 0-based in getTabAt. Waiting on
        // tab_id makes sure the switch took effect before the tab's row is read.
        Flows.waitFor(() -> HomeFragment.tab_id == tab);
        // task_no is 1-based, so a task_no of "3" taps row index 2.
        HomeFragmentTest.row(home, tab, Integer.parseInt(Utils.getPref(Constants.task_no, main)) - 1).performClick();
        // Robolectric records the started page without launching it, so it is built here from the
        // recorded intent.
        return Robolectric.buildActivity(ShayriFullPageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ViewGroup banner(ActivityController<ShayriFullPageActivity> page) {
        return (ViewGroup) page.get().findViewById(R.id.llytBottomAdView);
    }

    /** The full-screen ad's box, shown once it loaded. */
    private static View fullScreenAd() {
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first child of the dialog's content view is the ad's root view, which a test can
        // click.
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Today's report of the server, asked as TasksFragment asks it. */
    private static JSONObject report(MainActivity main) {
        // The report is fetched anew on each call, so polling through credits() sees counts as the
        // server updates them.
        return new JSONParserAuth().makeHttpRequest(Constants.Url + Constants.gettask, "GET", new HashMap<>(),
                Utils.getPref(Constants.token, main)).optJSONObject(Constants.data);
    }

    private static int credits(MainActivity main, String type, String which) {
        // Counts arrive as strings, and optInt parses them ("1" gives 1); it gives 0 when the key
        // is absent.
        return report(main).optJSONObject(type).optInt(which);
    }

    /** Taps the ad, stays away from the page for awayMillis, and comes back. */
    private static void tapAndReturn(View ad, ActivityController<ShayriFullPageActivity> page, long awayMillis)
            throws InterruptedException {
        // The pause, sleep and resume span stands for time away on the ad. 1300 ms clears the
        // one-second minimum named in the refusal message, and 0 ms does not.
        ad.performClick();
        page.pause();
        Thread.sleep(awayMillis);
        page.resume();
    }

    private static void installed(String pkg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String downloads(MainActivity main, String table) {
        // Reads the download column of the first row of that tab's local table, as stored text.
        Cursor c = new DataBaseHelper(main).getTabData(table);
        c.moveToFirst();
        String n = c.getString(c.getColumnIndex(Constants.download));
        c.close();
        return n;
    }

    @Test
    public void adTypeOneLoadsBothFacebookAdsAndTheImpressionAnswerRenewsTheKeys() throws Exception {
        MainActivity main = signIn(null); // the stand-in's default ad type, "1"
        assertEquals("1", Utils.getPref(Constants.ad_type, main));
        Preferences.setKey5(""); // a stale key list: the credit's answer brings it back
        ActivityController<ShayriFullPageActivity> page = todaysPage(main, 1);
        // Polled, because the credit reaches the server some time after the page is set up.
        Flows.waitFor(() -> credits(main, "impression", "right") == 1);
        assertTrue(banner(page).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, banner(page).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Flows.waitFor(() -> !Preferences.getKey5().isEmpty());
        // Four entries, one for each key the server sends per tab.
        assertEquals(4, new JSONArray(Preferences.getKey5()).length());
    }

    @Test
    public void adTypeZeroLoadsBothGoogleAdsCreditsTheirTapAndTheBannerForTheSecondsItStood() throws Exception {
        MainActivity main = signIn("0");
        ActivityController<ShayriFullPageActivity> page = todaysPage(main, 1);
        Flows.waitFor(() -> credits(main, "impression", "right") == 1); // the full-screen ad
        assertTrue(banner(page).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        tapAndReturn(fullScreenAd(), page, 1300);
        Flows.waitFor(() -> credits(main, "click", "right") == 1);
        // Advances the main looper's clock by three seconds so tasks posted with a delay of up to
        // that long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mainScreen.pause().resume(); // back on Home, whose tab loads its banner again
        // The second impression is the banner's, credited for the time it stood.
        Flows.waitFor(() -> credits(main, "impression", "right") == 2);
    }

    @Test
    public void aTappedAdIsCreditedWithTheTimeAwayAndATooShortVisitIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = signIn(null);
        ActivityController<ShayriFullPageActivity> page = todaysPage(main, 1);
        tapAndReturn(fullScreenAd(), page, 1300);
        Flows.waitFor(() -> credits(main, "click", "right") == 1);

        // A second tap with no time away is refused. The server's message shows as a toast, and
        // the server counts the tap as one fake click.
        tapAndReturn(banner(page).getChildAt(0), page, 0);
        Flows.waitFor(() -> "Stay on the ad for at least 1 seconds to earn".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, credits(main, "click", "fake"));
    }

    @Test
    public void anAppInstalledAfterATapCountsADownloadOnTheShownTabOnlyAndIsCreditedInsteadOfTheClick() throws Exception {
        MainActivity main = signIn("0");
        // Runs the service that MainActivity asked for, since Robolectric only records it; without
        // it no install reaches Utils.adsPackageName.
        Robolectric.buildService(BackgroundServices.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        ActivityController<ShayriFullPageActivity> page = todaysPage(main, 2);
        installed("com.example.other"); // before any tap: not the ad's app
        assertEquals("", Utils.adsPackageName);
        banner(page).getChildAt(0).performClick();
        page.pause();
        // The app is installed while the page is paused, that is, while the user is away on the
        // ad.
        installed("com.example.game");
        page.resume();
        Flows.waitFor(() -> credits(main, "download", "right") == 1);
        // Only the local table of tab 2, the tab the page was opened from, counts the download.
        assertEquals("1", downloads(main, DataBaseHelper.TABLE_TAB2));
        assertEquals("0", downloads(main, DataBaseHelper.TABLE_TAB1));
        // The install is credited in place of the click, so no click credit, right or fake, is
        // recorded.
        assertEquals(0, credits(main, "click", "total"));
    }

    @Test
    public void theBannerHidesOnceTheDaysClicksPassMaxClick() throws Exception {
        MainActivity main = signIn(null);
        ActivityController<ShayriFullPageActivity> page = todaysPage(main, 1);
        for (int i = 1; i <= 11; i++) { // max_click is 10 in admin.json
            // Each tap waits for a new toast, the sign that its credit answer came back, so taps
            // never overlap. The eleventh tap goes one past the limit.
            int toasts = ShadowToast.shownToastCount();
            tapAndReturn(banner(page).getChildAt(0), page, 0);
            Flows.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        int impressions = credits(main, "impression", "total");
        // Logs in again so that a new Home and a new page are built from the login's answer.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, Flows.logIn(mobile, "secret1")).setup().get();
        ActivityController<ShayriFullPageActivity> next = todaysPage(again, 1);
        // Runs what the page posted to the main looper before its banner is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner(next).getVisibility());
        assertEquals(impressions, credits(again, "impression", "total")); // no full-screen ad either
    }

    @Test
    public void theBannerOfATabThatFailedHides() {
        MainActivity main = signIn("0");
        Robolectric.buildService(BackgroundServices.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        HomeFragment home = HomeFragmentTest.home(main);
        View tab1Banner = home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.adViewLayout);
        assertEquals(View.VISIBLE, tab1Banner.getVisibility());
        ((ViewGroup) tab1Banner).getChildAt(0).performClick();
        mainScreen.pause();
        installed("com.example.early"); // a download before any impression fails the task
        mainScreen.resume();
        // A download before any impression marks tab 1 as Failed and hides its banner.
        assertEquals("Failed", HomeFragment.tvStatus.getText().toString());
        assertEquals(View.GONE, tab1Banner.getVisibility());
    }
}
