/*
 * Checks the login screen against the backend from Flows. A successful login starts MainActivity
 * and saves the token, the mobile number, the keys and tab data from the answer. Empty fields and
 * a wrong password start nothing and store no token.
 */
package com.evvevio.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logsInStoresTheSessionAndOpensMain() {
        String mobile = Flows.newMobile();
        Flows.signUp("Asha", mobile, "secret1", "");
        Intent next = Flows.logIn(mobile, "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SuccessFully Login", ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        // The token, key1 and tab 5 checks show the login answer itself was saved, not only that
        // the screen moved on.
        assertFalse(Utils.getPref(Constants.token, app).isEmpty());
        assertEquals(mobile, Utils.getPref(Constants.mobileno, app));
        assertFalse(Preferences.getKey1().isEmpty());
        assertFalse(Preferences.getTab_5().isEmpty());
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersAnswerToAWrongPassword() {
        String mobile = Flows.newMobile();
        Flows.signUp("Asha", mobile, "secret1", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.edt_username), password = login.findViewById(R.id.edt_password);
        // Each empty field is refused locally with a toast before any request is made.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Your Username", ShadowToast.getTextOfLatestToast());
        user.setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Enter Your Password", ShadowToast.getTextOfLatestToast());
        password.setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password text arrives after background work, so the test waits for it instead
        // of reading the toast at once.
        Flows.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A key never written reads back as null here, which shows the failed login stored no
        // token.
        assertNull(Utils.getPref(Constants.token, login));
    }
}
