package com.evvevio.app.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HomeFragment extends Fragment {
    public static TextView tvStatus, tvMessage;
    public static com.evvevio.app.utils.CircularTextView tvIC, tvC, tvID, tvD;
    public static int tab_id = 0;
    public static java.util.ArrayList<java.util.HashMap<String, String>> getHolodayliSt;

    public HomeFragment(String id) {
    }

    public static void searchHolidayName() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(getContext());
    }
}
