/*
 * Splits a flat list of JSON entries into per-date lists once, in the constructor, and then binds
 * one row per date. entryList is index-aligned with Datelist: outer position i shows
 * Datelist.get(i) with entryList.get(i). Each bind gives the row's nested RecyclerView a new
 * LinearLayoutManager and a new historyDateSubItenAdapter over that stored list.
 */
package com.evvevio.app.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * A row per date, each listing that date's entries through historyDateSubItenAdapter. The entries
 * come as one flat list and are put under the date field each carries; every date keeps its own
 * list, so a row cancelled there stays gone when the date row is bound again.
 */
public class WallethistoryAdapter extends RecyclerView.Adapter<WallethistoryAdapter.ViewHolder> {

    Context ctx;
    ArrayList<String> Datelist;
    /**
     * Same length and order as Datelist; the constructor adds exactly one list per date.
     */
    ArrayList<ArrayList<HashMap<String, String>>> entryList = new ArrayList<>();

    public WallethistoryAdapter(Context context, ArrayList<String> dates, ArrayList<JSONObject> entries) {
        this.ctx = context;
        Datelist = dates;
        // Every date scans every entry. An entry whose date is not in dates appears nowhere, and a
        // date listed twice gets two separate lists holding the same entries. For example, dates
        // [A, B] with entries dated A, B, A gives entryList [[1st, 3rd], [2nd]].
        for (String date : dates) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (JSONObject entry : entries) {
                if (date.equals(entry.optString(Constants.date))) {
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Every value is flattened to its string form with optString, so nested
                        // objects and arrays arrive as JSON text.
                        map.put(key, entry.optString(key));
                    }
                    list.add(map);
                }
            }
            entryList.add(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_item_view, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_date.setText(Datelist.get(i));
        // A recycled holder gets a fresh manager and adapter on each bind, so it never keeps
        // showing a previous date's entries.
        viewHolder.sub_list.setLayoutManager(new LinearLayoutManager(ctx));
        viewHolder.sub_list.setAdapter(new historyDateSubItenAdapter(ctx, entryList.get(i)));
    }

    @Override
    public int getItemCount() {
        return Datelist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        RecyclerView sub_list;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            sub_list = (RecyclerView) itemView.findViewById(R.id.sub_list);
        }
    }
}
