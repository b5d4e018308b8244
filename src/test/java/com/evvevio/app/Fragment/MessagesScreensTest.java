/*
 * Drives three drawer screens of a signed-in MainActivity and checks what their lists show and
 * what their buttons do. open picks the drawer item and returns the screen's RecyclerView once its
 * adapter is set. row forces a measure and layout pass at a fixed phone size so that view holders
 * exist, and text reads a TextView inside a row. The deletion and chat tests reuse one activity
 * across several open calls, so later checks see the state that earlier steps left on the server
 * and in ChatRoomFragment's static fields.
 */
package com.evvevio.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvevio.app.Flows;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notices, personal messages and chat screens, opened from the drawer of a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreensTest {

    /** Opens a drawer item and returns the list of the screen it shows, once the server has answered. */
    static RecyclerView open(MainActivity main, int navId) {
        RecyclerView list = Flows.openFromDrawer(main, navId).findViewById(R.id.recycler_view);
        // The adapter is only set after the list data arrives, so a null adapter means the answer
        // is still pending; without this wait the callers' getAdapter().getItemCount() would throw
        // a NullPointerException.
        Flows.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row at that position, laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this pass findViewHolderForAdapterPosition returns null. Only positions that fit in 1080
        // by 1920 get holders, so a position below the visible rows still gives null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesShowTitleTextAndTime() {
        RecyclerView list = open(Flows.signedIn(), R.id.nav_Notification);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Welcome", text(first, R.id.tv_title));
        assertEquals("New tasks are ready every morning.", text(first, R.id.tv_description));
        assertEquals("2024-06-01 09:00", text(first, R.id.tv_time));
    }

    @Test
    public void deletingAPersonalMessageRemovesItHereAndOnTheServer() {
        MainActivity main = Flows.signedIn();
        RecyclerView list = open(main, R.id.nav_PersonalMsg);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.tv_description).startsWith("Thanks for joining"));

        // row is called again so that the holder for position 0 reflects the current layout before
        // its delete control is clicked.
        row(list, 0).findViewById(R.id.llDelete).performClick();
        // The toast is checked only after the count reaches 1, so that it is the one shown for
        // this deletion.
        Flows.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Successfully Deleted.. ", ShadowToast.getTextOfLatestToast());

        // The list is fetched anew in the same activity, so a single row here shows that the
        // deletion reached the server and not only the adapter.
        RecyclerView reloaded = open(main, R.id.nav_PersonalMsg);
        assertEquals(1, reloaded.getAdapter().getItemCount());
        assertTrue(text(row(reloaded, 0), R.id.tv_description).startsWith("Share your referral code"));
    }

    @Test
    public void chatSendsTheTypedLineRefusesAnEmptyOneAndMutesPushWhileOpen() {
        MainActivity main = Flows.signedIn();
        RecyclerView list = open(main, R.id.nav_Chat);
        assertEquals(1, list.getAdapter().getItemCount()); // the admin's greeting
        // While the chat is in front, checkNotification is false and check is non-null; the last
        // lines of this test expect both to flip once another screen is opened.
        assertFalse(ChatRoomFragment.checkNotification);
        assertNotNull(ChatRoomFragment.check);

        View chat = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).getView();
        EditText box = chat.findViewById(R.id.edt_message);
        // The box starts empty, so this first click takes the refusal path and must add no row.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());

        box.setText("Where is my payout?");
        chat.findViewById(R.id.btn_send).performClick();
        Flows.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View mine = row(list, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llUser).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.llAdmin).getVisibility());
        assertEquals("Where is my payout?", text(mine, R.id.tvUserMessage));
        // A successful send clears the box, so a second click right away would hit the
        // empty-message refusal again.
        assertEquals("", box.getText().toString());

        open(main, R.id.nav_Notification); // leaving the chat lets pushes notify again
        assertTrue(ChatRoomFragment.checkNotification);
        assertNull(ChatRoomFragment.check);
    }
}
