/*
 * Starts whichever activity the manifest marks MAIN/LAUNCHER for the app's package, as a launcher
 * would, after printing the backend's address. It then prints that activity's title and a text
 * outline of its first screen. For AppCompat activities the title comes from the support action
 * bar, and from getTitle() otherwise; print() then walks the content view.
 */
package com.evvevio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README "Start"): the backend stand-in on this machine, then the launcher
 * activity of the manifest as a user starts it, and what its screen holds. Not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Flows.backend().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // launcher is null when the package declares no launcher activity, and then the next line
        // throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Naming the resolved component makes the intent explicit, so the activity built below
        // receives the same intent a launcher would send.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Started " + launcher.activityInfo.name);
        CharSequence title = screen instanceof android.support.v7.app.AppCompatActivity
                ? ((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getTitle() : screen.getTitle();
        System.out.println("Title: " + title);
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Walks depth-first over visible views only, so a hidden group hides its whole subtree.
     * EditText and Button are both TextViews, so they must be tested before TextView. A TextView
     * with a click listener prints as Link, and leaf views of other kinds print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  Field: " + ((EditText) view).getHint());
        } else if (view instanceof Button) {
            System.out.println("  Button: " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            System.out.println((view.hasOnClickListeners() ? "  Link: " : "  Text: ") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
