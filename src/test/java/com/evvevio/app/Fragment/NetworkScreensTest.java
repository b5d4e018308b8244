/*
 * Builds small referral trees of members through sign-up and log-in calls, then walks the downline
 * screen into one member's own referrals and back, and checks the how-to-earn, refer-a-friend and
 * about-us pages. open selects a drawer item and waits until the content frame holds a fragment
 * with a created view. listOf then waits until the list has exactly the expected number of
 * attached rows, which text reads by child index. member chains signUp and logIn so that each new
 * member's referral code can seed the next one.
 */
package com.evvevio.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's network and info screens: downline, how to earn, refer a friend, about us. */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {

    private static Fragment open(MainActivity main, int item) {
        Flows.pick(main, item);
        // Both conditions are needed because the fragment can be in the frame before its view
        // exists, and every caller calls getView on the result right away.
        Flows.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) != null
                && main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    private static RecyclerView listOf(Fragment shown, int rows) {
        RecyclerView list = shown.getView().findViewById(R.id.recycler_view);
        // getChildAt indexes attached child views, not adapter positions, so waiting for the exact
        // child count makes text(list, row, id) valid for every row below rows.
        Flows.waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Logs in as that member: the login screen sends a mobile number stored earlier over the typed one. */
    private static Intent logIn(String mobile) {
        // Clearing the stored number makes the mobile passed here the one that is sent; otherwise
        // each later logIn would sign in as whichever member was stored last.
        Utils.setPref(Constants.mobileno, null, RuntimeEnvironment.getApplication());
        return Flows.logIn(mobile, "secret1");
    }

    /** Signs a member up with the given referral code and returns the member's own code. */
    private static String member(String name, String mobile, String referral) {
        Flows.signUp(name, mobile, "secret1", referral);
        logIn(mobile);
        // The code is read straight after logIn stores it, so it belongs to the member just signed
        // in and can be passed as the next member's referral.
        return Utils.getPref(Constants.referral_code, RuntimeEnvironment.getApplication());
    }

    @Test
    public void downlineOpensAMembersReferralsALevelDeeper() {
        String ann = Flows.newMobile(), ben = Flows.newMobile();
        // Ann's code brings in Ben and Dan, and Ben's code brings in Cat, so Ann's first level has
        // two rows and Ben's level has one.
        String annCode = member("Ann", ann, "");
        String benCode = member("Ben", ben, annCode);
        Flows.signUp("Dan", Flows.newMobile(), "secret1", annCode);
        Flows.signUp("Cat", Flows.newMobile(), "secret1", benCode);
        // The activity is built from the intent that logIn returns, so it opens signed in as Ann.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(ann)).setup().get();

        Fragment first = open(main, R.id.nav_Downline);
        RecyclerView list = listOf(first, 2);
        assertEquals("Ben", text(list, 0, R.id.tv_name));
        assertEquals(ben, text(list, 0, R.id.tv_mobile));
        // Ben counts Cat as his one joining and Dan has none; these counts decide which rows open
        // a deeper level.
        assertEquals("1", text(list, 0, R.id.tv_totaljoining));
        assertEquals("0", text(list, 1, R.id.tv_totaljoining));

        list.getChildAt(1).findViewById(R.id.llMain).performClick(); // Dan: no one joined, nothing opens
        // The always-true wait lets any fragment change the click might have queued take effect
        // before the frame is compared, so an unchanged frame really means nothing opened.
        Flows.waitFor(() -> true);
        assertEquals(first, main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe));

        list.getChildAt(0).findViewById(R.id.llMain).performClick();
        Flows.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof AdvanceNetworkFragment);
        Fragment deeper = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        RecyclerView level2 = listOf(deeper, 1);
        assertEquals("Cat", text(level2, 0, R.id.tv_name));
        // The deeper level shows the name's first letter and hides the mobile number that the
        // first level shows.
        assertEquals("C", text(level2, 0, R.id.tv_firstcharcter));
        assertEquals(View.GONE, level2.getChildAt(0).findViewById(R.id.tv_mobile).getVisibility());
        // The first level is hidden rather than removed, which is why the same instance is back in
        // the frame after the back press.
        assertTrue(first.isHidden());

        main.onBackPressed();
        Flows.waitFor(() -> !first.isHidden());
        assertEquals(first, main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe));
    }

    @Test
    public void downlineWithNoReferralsShowsTheServersMessage() {
        Fragment shown = open(Flows.signedIn(), R.id.nav_Downline);
        TextView empty = shown.getView().findViewById(R.id.tv_noreponse);
        Flows.waitFor(() -> empty.getText().length() > 0);
        assertEquals("No one has joined with this code yet", empty.getText().toString());
    }

    @Test
    public void howToEarnListsTheVideosAndOpensATappedOne() {
        MainActivity main = Flows.signedIn();
        // Both video rows must be attached before row 1 is read.
        RecyclerView list = listOf(open(main, R.id.nav_HowToEarn), 2);
        // the name shows once the thumbnail (a path relative to the server) has loaded
        Flows.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches its deliveries
            return text(list, 1, R.id.tv_name).length() > 0;
        });
        assertEquals("How to withdraw", text(list, 1, R.id.tv_name));

        // The tap starts an ACTION_VIEW intent for that video's address; getNextStartedActivity
        // hands each started intent out once, so every later check consumes the next one in order.
        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/videos/withdraw", started.getDataString());
    }

    @Test
    public void referAFriendSharesTheInvitationAndCopiesTheCode() {
        MainActivity main = Flows.signedIn();
        View page = open(main, R.id.nav_ShareApp).getView();
        String code = Utils.getPref(Constants.referral_code, main);
        TextView shown = page.findViewById(R.id.tv_refercode);
        assertEquals(code, shown.getText().toString());
        // Every share text is expected to end with the code and the store link built from the
        // package name, each on its own line.
        String link = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        page.findViewById(R.id.llWhatsapp).performClick();
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + code + "\n" + link));

        page.findViewById(R.id.llFacebook).performClick(); // no Facebook app: the web sharer
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(facebook.getDataString().contains(code));

        page.findViewById(R.id.llOther).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent as EXTRA_INTENT, so the subject and text are
        // read from that inner intent.
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.app_name), other.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + code + "\n" + link));

        // Tapping the code's own TextView copies the code to the clipboard.
        shown.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, starting an intent that no installed package resolves throws
        // ActivityNotFoundException; the assertions expect the app to show the not-installed toast
        // on that path and to record no started activity.
        shadowOf(main.getApplication()).checkActivities(true); // WhatsApp not installed
        page.findViewById(R.id.llWhatsapp).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsItsText() {
        MainActivity main = Flows.signedIn();
        View page = open(main, R.id.nav_AboutUs).getView();
        // The cast assumes the page root is a ViewGroup whose first child is the about text.
        TextView about = (TextView) ((ViewGroup) page).getChildAt(0);
        assertEquals(main.getString(R.string.about_us_text), about.getText().toString());
        // Opening the page also sets the activity title to the AboutUs string.
        assertEquals(main.getString(R.string.AboutUs), main.getTitle().toString());
    }
}
