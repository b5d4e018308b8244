/*
 * Shared helpers for the Robolectric tests. backend() keeps one backend in a static field and sets
 * Constants.Url, and every helper that talks to the server calls it first. signUp talks to the
 * server directly through JSONParser, while logIn and signedIn drive the real login screen and
 * build MainActivity from the intent it starts. waitFor is how the tests let the main looper run
 * the app's queued work.
 */
package com.evvevio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.evvevio.app.Activity.LoginActivity;
import com.evvevio.app.json.JSONParser;
import com.evvevio.app.utils.Constants;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import backend.BackendStub;

/**
 * Steps the tests share: the backend stand-in, signing up and in as a user does, and waiting for
 * the app's background work.
 */
public final class Flows {
    private static BackendStub backend;
    private static final AtomicInteger numbers = new AtomicInteger();

    private Flows() {
    }

    /** Starts the backend stand-in once and points the app at it. */
    public static BackendStub backend() {
        if (backend == null) {
            backend = BackendStub.start();
        }
        // The URL is assigned on every call, not only on the first start, so each caller leaves
        // the app pointed at the running backend.
        Constants.Url = backend.url();
        return backend;
    }

    /** A mobile number no earlier test has used. */
    public static String newMobile() {
        // The nanosecond clock modulo 10^8 plus a rising counter follows the prefix 98. For
        // example, a remainder of 12345678 and counter 3 give 9812345681. The counter separates
        // two calls that land on the same remainder.
        return String.format("98%08d", System.nanoTime() % 100000000L + numbers.incrementAndGet());
    }

    /** Idles the main looper until the condition holds, for the app's AsyncTasks and posts. */
    public static void waitFor(BooleanSupplier condition) {
        // Fails through an assertion after ten seconds. Between checks it sleeps 10 ms so that
        // work on other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs every task already posted to the main looper, before the condition
            // is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers and verifies a member on the server, as the registration screen does. */
    public static void signUp(String name, String mobile, String password, String referral) {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.username, name);
        params.put(Constants.mobileno, mobile);
        params.put(Constants.password, password);
        params.put(Constants.confirmpass, password);
        params.put(Constants.refrell_code, referral);
        // Registration and the OTP check go straight to the server, so no sign-up screen is
        // needed. Each answer must carry a true flag, and the answer itself is the failure
        // message.
        JSONObject answer = new JSONParser().makeHttpRequest(backend().url() + Constants.registration, "POST", params);
        assertTrue(String.valueOf(answer), answer.optBoolean(Constants.flag));
        params.clear();
        params.put(Constants.mobileno, mobile);
        params.put(Constants.otp, backend.lastOtp(mobile));
        answer = new JSONParser().makeHttpRequest(backend.url() + Constants.verifyotp, "POST", params);
        assertTrue(String.valueOf(answer), answer.optBoolean(Constants.flag));
    }

    /** Logs in through the launcher screen and returns the intent it starts MainActivity with. */
    public static Intent logIn(String mobile, String password) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent queued, so the get below still takes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** A new member, signed up and logged in; MainActivity is started as the login screen asks. */
    public static MainActivity signedIn() {
        String mobile = newMobile();
        // substring(6) keeps the number's last four digits, so members get differing names.
        signUp("Member " + mobile.substring(6), mobile, "secret1", "");
        Intent next = logIn(mobile, "secret1");
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Selects a drawer item as a tap on it does. */
    public static void pick(MainActivity main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
    }

    /** Goes Home at once, so an answer the shown screen waits for arrives after it is gone. */
    public static void leaveForHome(MainActivity main) {
        pick(main, R.id.nav_Home);
        // Executing pending transactions makes the switch happen now rather than on a later looper
        // pass.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** Opens a drawer item as a user does; returns the view of the screen it shows, laid out. */
    public static View openFromDrawer(MainActivity main, int itemId) {
        pick(main, itemId);
        // Idling runs the fragment transaction, so findFragmentById returns the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).getView();
    }
}
