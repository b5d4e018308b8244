/*
 * Places mobile recharges through the recharge screen and checks the refusals, the confirmation
 * toast and the history list grouped by date. send fills the mobile and amount boxes and taps the
 * recharge image. row scrolls a RecyclerView to a position and waits for its view holder, so it
 * also reaches rows below the first screen. imageOf reports which drawable resource an ImageView
 * was created from. The wallet test reuses all three helpers.
 */
package com.evvevio.app.Fragment;

import static com.evvevio.app.Fragment.MyAccountFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void rechargesThePickedOperatorAndListsItUnderTodayInHistory() {
        View v = Flows.openFromDrawer(Flows.signedIn(), R.id.nav_Recharge);
        RecyclerView operators = v.findViewById(R.id.recycler_view);
        // Ten operators are listed and BSNL sits at position 6, which is why row has to scroll
        // before the holder exists.
        assertEquals(10, operators.getAdapter().getItemCount());
        View bsnl = row(operators, 6);
        assertEquals("BSNL", text(bsnl, R.id.tv_operator));
        // Picking the row selects the operator whose icon the history entry shows later.
        bsnl.performClick();
        send(v, "9000000001", "4");
        Flows.waitFor(() -> "Request for Rs. 4.00 to 9000000001 placed".equals(ShadowToast.getTextOfLatestToast()));
        // A placed request clears the mobile box.
        assertEquals("", text(v, R.id.edt_mobilenumer));

        v.findViewById(R.id.tv_history).performClick();
        RecyclerView history = v.findViewById(R.id.hisotry_list);
        Flows.waitFor(() -> history.getAdapter() != null);
        View date = row(history, 0);
        assertEquals(LocalDate.now().toString(), text(date, R.id.tv_date));
        // History nests one list per date: each date row holds a sub_list of that day's entries,
        // so the entry is looked up inside the date row.
        View entry = row(date.findViewById(R.id.sub_list), 0);
        assertEquals("9000000001", text(entry, R.id.tv_mobile));
        assertEquals("Rs. 4.00", text(entry, R.id.tv_rupee));
        assertEquals(R.drawable.ic_op_bsnl, imageOf(entry, R.id.img_operator));
    }

    @Test
    public void refusesAnEmptyMobileOrAmountAndMoreThanTheBalance() {
        MainActivity main = Flows.signedIn();
        View v = Flows.openFromDrawer(main, R.id.nav_Recharge);
        row(v.findViewById(R.id.recycler_view), 0).performClick();
        // The mobile is checked before the amount, so with both empty only the mobile message
        // shows.
        send(v, "", "");
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        send(v, "9000000001", "");
        assertEquals("Enter Recharge Amount", ShadowToast.getTextOfLatestToast());
        send(v, "9000000001", "50");
        // The balance after sign-in is Rs. 10.00, so 50 is refused and the amount stays in its
        // box.
        Flows.waitFor(() -> "Your balance of Rs. 10.00 is too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", text(v, R.id.edt_amount));
        send(v, "9000000001", "5");
        // The confirmation is still expected after the activity leaves for the home screen, so the
        // result must not depend on the screen staying in front.
        Flows.leaveForHome(main);
        Flows.waitFor(() -> "Request for Rs. 5.00 to 9000000001 placed".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void send(View v, String mobile, String amount) {
        ((EditText) v.findViewById(R.id.edt_mobilenumer)).setText(mobile);
        ((EditText) v.findViewById(R.id.edt_amount)).setText(amount);
        v.findViewById(R.id.img_recharge).performClick();
    }

    /** The row at a position of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a scroll; the holder appears after the next layout pass,
        // hence the wait before reading it.
        Flows.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int imageOf(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
        // ids instead of images.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
