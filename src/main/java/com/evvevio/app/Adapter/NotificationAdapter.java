/*
 * RecyclerView adapter with one row per map, inflated from notification_list_data. Binding reads
 * the title, message, date and time keys from Constants. The holder caches the three text views,
 * so a bind only sets text.
 */
package com.evvevio.app.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the active notices: title, text, and the date and time each was given.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * The list is kept as given, not copied, so a caller that changes it must notify the adapter
     * itself.
     */
    private ArrayList<HashMap<String, String>> notificationList;

    public NotificationAdapter(ArrayList<HashMap<String, String>> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_list_data, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_title.setText(notificationList.get(i).get(Constants.title));
        viewHolder.tv_description.setText(notificationList.get(i).get(Constants.message));
        // Date and time are joined with one space. Through string concatenation, a missing key
        // shows as the word null in that row.
        viewHolder.tv_time.setText(notificationList.get(i).get(Constants.date) + " "
                + notificationList.get(i).get(Constants.time));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_description, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
