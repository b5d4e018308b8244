/*
 * Binds WallethistoryAdapter rows by hand, without a laid-out RecyclerView, to check how it groups
 * a flat list of history entries under a given list of dates. Each date row holds a nested list
 * whose rows show the entries' mobile numbers.
 */
package com.evvevio.app.Adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallethistoryAdapterTest {

    /** Requests of two days, given as the history answer flattens them: each goes under its own date. */
    @Test
    public void putsEachEntryUnderTheDateItCarries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity.checeker = "1";
        ArrayList<JSONObject> entries = new ArrayList<>(Arrays.asList(entry("1", "2024-06-01", "9000000001"),
                entry("2", "2024-06-02", "9000000002"), entry("3", "2024-06-01", "9000000003")));
        WallethistoryAdapter adapter = new WallethistoryAdapter(context,
                new ArrayList<>(Arrays.asList("2024-06-02", "2024-06-01")), entries);
        assertEquals(2, adapter.getItemCount());
        assertEquals("2024-06-02 [9000000002]", shown(adapter, 0, context));
        assertEquals("2024-06-01 [9000000001, 9000000003]", shown(adapter, 1, context));
    }

    private static String shown(WallethistoryAdapter adapter, int position, Context context) {
        // A bare FrameLayout parent is enough for inflating, since the row is never attached.
        WallethistoryAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, position);
        // The nested adapter is read back from the bound row and bound entry by entry the same
        // way.
        RecyclerView.Adapter sub = ((RecyclerView) row.itemView.findViewById(R.id.sub_list)).getAdapter();
        ArrayList<String> mobiles = new ArrayList<>();
        for (int i = 0; i < sub.getItemCount(); i++) {
            RecyclerView.ViewHolder entry = sub.onCreateViewHolder(new FrameLayout(context), 0);
            sub.onBindViewHolder(entry, i);
            mobiles.add(((TextView) entry.itemView.findViewById(R.id.tv_mobile)).getText().toString());
        }
        // Yields the date text, a space and the numbers list's toString, the form the asserts
        // compare against.
        return ((TextView) row.itemView.findViewById(R.id.tv_date)).getText() + " " + mobiles;
    }

    private static JSONObject entry(String id, String date, String mobile) throws Exception {
        return new JSONObject().put("id", id).put("date", date).put("mobile_no", mobile).put("amount", "1.00")
                .put("status", "0").put("wallet_name", "paytm");
    }
}
