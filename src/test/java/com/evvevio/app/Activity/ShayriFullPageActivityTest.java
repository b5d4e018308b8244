/*
 * Tests the pager screen that shows a category's entries one per page, with previous and next
 * arrows, copy and share. The first test opens it directly for a category with no entries. The
 * second signs in, taps a row on Home's first tab and builds the screen from the intent that tap
 * started, then pages, copies and shares. Both need the bundled database that the login screen
 * copies in.
 */
package com.evvevio.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvevio.app.Flows;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.Fragment.HomeFragmentTest;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A category's entries paged full screen, opened from its row on Home. */
@RunWith(RobolectricTestRunner.class)
public class ShayriFullPageActivityTest {

    @Test
    public void aCategoryWithoutEntriesShowsNoArrowsAndItsButtonsDoNothing() {
        Robolectric.buildActivity(LoginActivity.class).setup(); // copies the bundled database
        // Category 7 holds no entries in the bundled data, so the pager's adapter is empty.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ShayriFullPageActivity.class)
                .putExtra(Constants.cat_id, "7").putExtra("tabdoubleclick", "1");
        ShayriFullPageActivity page = Robolectric.buildActivity(ShayriFullPageActivity.class, empty).setup().get();
        assertEquals(0, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.ibtnPrev).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ibtnNext).getVisibility());
        // Next, copy and share are tapped on the empty pager to show they neither throw nor start
        // anything.
        for (int button : new int[] {R.id.ibtnNext, R.id.ibtnCopy, R.id.ibtnShare}) {
            page.findViewById(button).performClick();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pagesTheEntriesWithPrevNextHiddenAtTheEndsAndCopiesOrSharesTheShownOne() {
        MainActivity main = Flows.signedIn();
        HomeFragment home = HomeFragmentTest.home(main);
        HomeFragmentTest.row(home, 1, 1).performClick(); // Doctor Jokes: three entries
        ShayriFullPageActivity page = Robolectric.buildActivity(ShayriFullPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        View prev = page.findViewById(R.id.ibtnPrev), next = page.findViewById(R.id.ibtnNext);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Two taps on next move from page 0 to page 2, the last of three, where next is hidden and
        // prev shown.
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        // One step back from the last page shows next again.
        prev.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        String shown = "Doctor: You need glasses. Patient: But I am wearing glasses. Doctor: Then I need glasses.";
        boolean paged = false;
        // A ViewPager keeps neighbouring pages as children as well, so the check only asks that
        // some child shows the text, not a given index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            paged |= shown.equals(((TextView) pager.getChildAt(i).findViewById(R.id.tvShayri)).getText().toString());
        }
        assertTrue(paged);

        // Copy must put the text of page 1, the one now shown, into the clipboard's first item.
        page.findViewById(R.id.ibtnCopy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ibtnShare).performClick();
        // Share goes through a chooser, so the text sits in the intent carried as EXTRA_INTENT. It
        // is the entry followed by a newline and a line built from the package name.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shown + "\nhttps://play.google.com/store/apps/details?id=" + page.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
