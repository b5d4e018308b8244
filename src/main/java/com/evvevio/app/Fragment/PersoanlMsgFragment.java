/*
 * Reuses NotificationFragment's loading and empty-state handling, fetching
 * Constants.activePersoanlMsg instead and building rows with PerosnalMsgAdapter, which also
 * receives the activity.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import com.evvevio.app.Adapter.PerosnalMsgAdapter;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the signed-in user's personal messages, or shows the server's message when there are none.
 * Each row can delete its message (PerosnalMsgAdapter).
 */
@SuppressLint("ValidFragment")
public class PersoanlMsgFragment extends NotificationFragment {

    public PersoanlMsgFragment() {
    }

    /**
     * Goes through NotificationFragment's constructor, which stores checker in
     * MainActivity.checeker.
     */
    public PersoanlMsgFragment(String checker) {
        super(checker);
    }

    /**
     * Each message carries id, message, day and month.
     */
    @Override
    protected String listPath() {
        return Constants.activePersoanlMsg;
    }

    @Override
    protected RecyclerView.Adapter listAdapter(ArrayList<HashMap<String, String>> rows) {
        return new PerosnalMsgAdapter(getActivity(), rows);
    }
}
