/*
 * Drives the password-reset screen under Robolectric against the backend from Flows. Before each
 * test the helper signs a member up on the server, reaches the screen through the login screen's
 * link and has the OTP sent. One test completes the reset and proves the new password logs in. The
 * other checks each refusal toast in field order and that a wrong OTP keeps the screen open.
 */
package com.evvevio.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ForgetPasswordTest {

    /** A verified member's reset screen, opened from the login screen's link, with the OTP sent. */
    private static ForgetPassword openAndSendOtp(String mobile) {
        // Signing up through Flows also starts the backend and points Constants.Url at it before
        // the login screen is built.
        Flows.signUp("Meera", mobile, "old123", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPassword screen = (ForgetPassword) Robolectric.buildActivity(ForgetPassword.class, next).setup().get();
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Enter Your Mobile Number", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_mobile, mobile);
        screen.findViewById(R.id.btn_send).performClick();
        // The OTP block becoming visible is the sign that the server answered the send request.
        Flows.waitFor(() -> screen.findViewById(R.id.llyt_otp).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void type(ForgetPassword screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void setsANewPasswordThatThenLogsIn() {
        String mobile = Flows.newMobile();
        ForgetPassword screen = openAndSendOtp(mobile);
        // lastOtp reads the code the backend issued for this number, so the real code is typed.
        type(screen, R.id.edt_otp, Flows.backend().lastOtp(mobile));
        type(screen, R.id.edt_password, "new123");
        type(screen, R.id.edt_confirm, "new123");
        screen.findViewById(R.id.btn_submit).performClick();
        Flows.waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), Flows.logIn(mobile, "new123").getComponent().getClassName());
    }

    @Test
    public void refusesEmptyFieldsUnequalPasswordsAndAWrongOtp() {
        String mobile = Flows.newMobile();
        ForgetPassword screen = openAndSendOtp(mobile);
        String otp = Flows.backend().lastOtp(mobile);
        int[] fields = {R.id.edt_otp, R.id.edt_password, R.id.edt_confirm};
        // The wrong OTP is whichever of two fixed codes differs from the issued one, so it can
        // never match by chance.
        String[] values = {otp.equals("111111") ? "222222" : "111111", "new123", "new124"};
        String[] toasts = {"Please Enter The OTP", "Please Enter Your Password", "Please Confirm Your Password",
                "Passwords Do Not Match"};
        // Each pass taps submit, expects the toast for the first field still empty, then fills
        // that field. The fourth pass finds new123 against new124 and expects the mismatch toast.
        for (int i = 0; i < toasts.length; i++) {
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(screen, fields[i], values[i]);
            }
        }
        // With the passwords made equal, only the OTP is wrong, so the awaited toast must come
        // from the server's answer.
        type(screen, R.id.edt_confirm, "new123");
        screen.findViewById(R.id.btn_submit).performClick();
        Flows.waitFor(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
