/*
 * Reuses NotificationFragment's request, parsing and empty-state handling, changing only the
 * server path, to Constants.getVideo, and the row adapter, to HowtoEarnAdapter, which also gets
 * the activity.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;

import com.evvevio.app.Adapter.HowtoEarnAdapter;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The how-to-earn videos from the server, loaded as the notices are; HowtoEarnAdapter opens a
 * tapped one.
 */
@SuppressLint("ValidFragment")
public class HowtoEarnFragment extends NotificationFragment {

    public HowtoEarnFragment() {
    }

    /**
     * Goes through NotificationFragment's constructor, which stores checker in the static
     * MainActivity.checeker.
     */
    public HowtoEarnFragment(String checker) {
        super(checker);
    }

    /**
     * Each video carries name, image and url.
     */
    @Override
    protected String listPath() {
        return Constants.getVideo;
    }

    @Override
    protected RecyclerView.Adapter listAdapter(ArrayList<HashMap<String, String>> rows) {
        return new HowtoEarnAdapter(getActivity(), rows);
    }
}
