package com.evvevio.app.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WallethistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public WallethistoryAdapter(android.content.Context context, java.util.ArrayList<String> dates, java.util.ArrayList<org.json.JSONObject> entries) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
