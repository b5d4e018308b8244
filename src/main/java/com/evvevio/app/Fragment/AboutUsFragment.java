/*
 * Static fragment that only inflates fragment_about_us and holds no state.
 */
package com.evvevio.app.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvevio.app.R;

/**
 * A plain page about the app.
 */
public class AboutUsFragment extends Fragment {

    /**
     * Public no-argument constructor the framework uses to recreate the fragment.
     */
    public AboutUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
