/*
 * Exercises the sign-up screen as a user reaches it from the login screen's link. The first test
 * fills the form, receives the backend's OTP and verifies it, after which the screen finishes,
 * starts LoginActivity and the new number can log in. The second walks the field checks in order,
 * then shows an empty OTP is refused locally and a wrong one by the server, with the screen left
 * open.
 */
package com.evvevio.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /** Opens the sign-up screen from the login screen's link, as a user does. */
    private static RegistrationActivity open() {
        // Starting the backend first points Constants.Url at it before any screen sends a request.
        Flows.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The login screen finishes itself when it opens sign-up, so that is checked along with
        // the started intent.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        return (RegistrationActivity) Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
    }

    private static void type(RegistrationActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void register(RegistrationActivity screen, String mobile) {
        type(screen, R.id.edt_name, "Ravi");
        type(screen, R.id.edt_mobile, mobile);
        type(screen, R.id.edt_password, "pass12");
        type(screen, R.id.edt_confirm, "pass12");
        screen.findViewById(R.id.btn_register).performClick();
        // Registration counts as accepted once the OTP block becomes visible, the sign that the
        // server answered.
        Flows.waitFor(() -> screen.findViewById(R.id.llyt_otp).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registersVerifiesTheOtpAndLogsIn() {
        RegistrationActivity screen = open();
        String mobile = Flows.newMobile();
        register(screen, mobile);
        type(screen, R.id.edt_otp, Flows.backend().lastOtp(mobile));
        screen.findViewById(R.id.btn_verify).performClick();
        Flows.waitFor(screen::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), Flows.logIn(mobile, "pass12").getComponent().getClassName());
    }

    @Test
    public void refusesEmptyFieldsUnequalPasswordsAndAWrongOtp() {
        RegistrationActivity screen = open();
        String mobile = Flows.newMobile();
        int[] fields = {R.id.edt_name, R.id.edt_mobile, R.id.edt_password, R.id.edt_confirm};
        String[] values = {"Ravi", mobile, "pass12", "pass13"};
        String[] toasts = {"Please Enter Your Username", "Please Enter Your Mobile Number",
                "Please Enter Your Password", "Please Confirm Your Password", "Passwords Do Not Match"};
        // Each tap expects the toast for the first empty field and then fills it: name, mobile,
        // password, then confirm. The fifth tap meets pass12 against pass13 and expects the
        // mismatch toast.
        for (int i = 0; i < toasts.length; i++) {
            screen.findViewById(R.id.btn_register).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(screen, fields[i], values[i]);
            }
        }
        // register fills all four fields again with matching passwords, so this tap is accepted
        // and the OTP block appears.
        register(screen, mobile);
        screen.findViewById(R.id.btn_verify).performClick();
        assertEquals("Please Enter The OTP", ShadowToast.getTextOfLatestToast());
        String otp = Flows.backend().lastOtp(mobile);
        // Choosing whichever fixed code differs from the issued OTP keeps the wrong code from
        // matching.
        String wrong = otp.equals("111111") ? "222222" : "111111";
        type(screen, R.id.edt_otp, wrong);
        screen.findViewById(R.id.btn_verify).performClick();
        Flows.waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
