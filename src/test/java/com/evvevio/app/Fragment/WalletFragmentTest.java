/*
 * Exercises the wallet screen's paytm transfer form and its history with the recharge test's
 * helpers. transfer taps the paytm option, sends, and waits for the exact placed-request toast
 * built from the amount and mobile, so each call returns only after the request is acknowledged.
 * openHistory taps the history tab and waits for the list's adapter. A freshly signed-in member
 * starts with an empty history and a Rs. 10.00 balance, which both tests rely on.
 */
package com.evvevio.app.Fragment;

import static com.evvevio.app.Fragment.MyAccountFragmentTest.text;
import static com.evvevio.app.Fragment.RechargeFragmentTest.imageOf;
import static com.evvevio.app.Fragment.RechargeFragmentTest.row;
import static com.evvevio.app.Fragment.RechargeFragmentTest.send;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @Test
    public void transfersToPaytmAndListsTheRequestUnderTodayInHistory() {
        MainActivity main = Flows.signedIn();
        View v = Flows.openFromDrawer(main, R.id.nav_Wallet);
        v.findViewById(R.id.tv_history).performClick();
        // Before any transfer the history is empty and tv_noreponse holds the empty-history
        // message.
        Flows.waitFor(() -> text(v, R.id.tv_noreponse).equals("No Wallet History Found!.."));
        // tv_recharge switches back to the form, which is titled WALLET.
        v.findViewById(R.id.tv_recharge).performClick();
        assertEquals("WALLET", text(v, R.id.tv_title));
        transfer(v, "9000000002", "2");

        RecyclerView history = openHistory(v);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_noreponse).getVisibility());
        View date = row(history, 0);
        assertEquals(LocalDate.now().toString(), text(date, R.id.tv_date));
        View entry = row(date.findViewById(R.id.sub_list), 0);
        assertEquals("9000000002", text(entry, R.id.tv_mobile));
        assertEquals("Rs. 2.00", text(entry, R.id.tv_rupee));
        assertEquals(R.drawable.paytm, imageOf(entry, R.id.img_operator));
        // A new request shows the pendding icon and the img_question control, which the
        // cancellation test taps.
        assertEquals(R.drawable.pendding, imageOf(entry, R.id.img_success));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.img_question).getVisibility());

        v.findViewById(R.id.tv_recharge).performClick();
        v.findViewById(R.id.img_paytm).performClick();
        send(v, "9000000004", "1");
        // As in the recharge test, the placed-request toast must still arrive after the activity
        // goes to the home screen.
        Flows.leaveForHome(main);
        Flows.waitFor(() -> "Request for Rs. 1.00 to 9000000004 placed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingRemovesOnlyThatRowAndTheBalanceComesBack() {
        MainActivity main = Flows.signedIn();
        View v = Flows.openFromDrawer(main, R.id.nav_Wallet);
        transfer(v, "9000000002", "2");
        transfer(v, "9000000003", "3");
        RecyclerView entries = row(openHistory(v), 0).findViewById(R.id.sub_list);
        assertEquals(2, entries.getAdapter().getItemCount());
        // Entries are listed newest first, so the request to 9000000003 sits at position 0.
        row(entries, 1).findViewById(R.id.img_question).performClick(); // the older one, of Rs. 2
        Flows.waitFor(() -> "Successfully Deleted.. ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, entries.getAdapter().getItemCount());
        assertEquals("9000000003", text(row(entries, 0), R.id.tv_mobile));

        View account = Flows.openFromDrawer(main, R.id.nav_MyAccount);
        // 10.00 minus 2 and 3 leaves 5.00; cancelling the 2 returns it, so the balance becomes
        // 7.00.
        Flows.waitFor(() -> text(account, R.id.tv_balance).equals("Rs. 7.00"));
    }

    private static void transfer(View v, String mobile, String amount) {
        v.findViewById(R.id.img_paytm).performClick();
        send(v, mobile, amount);
        // The expected text appends .00 to amount, so callers pass whole numbers: "2" expects Rs.
        // 2.00.
        Flows.waitFor(() -> ("Request for Rs. " + amount + ".00 to " + mobile + " placed").equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RecyclerView openHistory(View v) {
        RecyclerView history = v.findViewById(R.id.hisotry_list);
        v.findViewById(R.id.tv_history).performClick();
        Flows.waitFor(() -> history.getAdapter() != null);
        return history;
    }
}
