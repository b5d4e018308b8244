/*
 * Shows downline members the caller has already fetched, handed in through setNetworkList before
 * the view is built. It reuses fragment_list, hides the no-response text and passes the list to
 * DownlineAdapter with true and this fragment.
 */
package com.evvevio.app.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvevio.app.Adapter.DownlineAdapter;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;

import java.util.ArrayList;

/**
 * One deeper level of the downline: the list DownlineAdapter fetched for the tapped member.
 */
public class AdvanceNetworkFragment extends Fragment {
    /**
     * Starts empty, so a fragment shown without setNetworkList, or recreated by the system, lists
     * nothing.
     */
    private ArrayList<String> networkList = new ArrayList<>();

    public AdvanceNetworkFragment() {
    }

    public void setNetworkList(ArrayList<String> networkList) {
        // Must be called before onCreateView; the adapter reads the list only when the view is
        // built.
        this.networkList = networkList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        view.findViewById(R.id.tv_noreponse).setVisibility(View.GONE);
        RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host activity must be MainActivity or this cast throws.
        recycler_view.setAdapter(new DownlineAdapter((MainActivity) getActivity(), networkList, true, this));
        return view;
    }
}
