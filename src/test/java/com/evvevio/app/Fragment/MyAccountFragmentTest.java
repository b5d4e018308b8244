/*
 * Opens the account screen from the drawer and checks that the balance, mobile number and referral
 * code it shows match the values that signing in stored in preferences. The static text helper
 * reads a TextView's string and is shared with the recharge, tasks and wallet tests.
 */
package com.evvevio.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    @Test
    public void showsTheBalanceWithTheStoredMobileAndReferralCode() {
        MainActivity main = Flows.signedIn();
        View v = Flows.openFromDrawer(main, R.id.nav_MyAccount);
        // The balance field is empty until the account data arrives, so a non-empty balance marks
        // the point where the other fields can be read.
        Flows.waitFor(() -> text(v, R.id.tv_balance).length() > 0);
        assertEquals("Rs. 10.00", text(v, R.id.tv_balance)); // the stand-in's signup bonus
        assertTrue(text(v, R.id.tv_mobile).matches("\\d{10}"));
        assertEquals(Utils.getPref(Constants.mobileno, main), text(v, R.id.tv_mobile));
        assertTrue(text(v, R.id.tv_referral_code).startsWith("MEM"));
        assertEquals(Utils.getPref(Constants.referral_code, main), text(v, R.id.tv_referral_code));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
