/*
 * Shows a status header (two text views and four circular counters) above a ViewPager of five
 * fixed tab fragments, and exposes those views plus tab_id as statics that the tabs write to and
 * read. Page selection and child-fragment resumes both go through showTab, which records the
 * 1-based tab number and asks that tab's Data() to rebuild its list and repaint the header.
 * Reselecting a tab starts TabFullScreenView with the tab's number and title. searchCategoryName
 * attaches the activity's search box to whichever tab tab_id names. onCreateView must run before
 * any tab writes the static views.
 */
package com.evvevio.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevio.app.Activity.TabFullScreenView;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab1Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab2Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab3Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab4Fragment;
import com.evvevio.app.Fragment.HomeFragmentSubFramgnet.Tab5Fragment;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.CircularTextView;
import com.evvevio.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The status panel over the five task tabs. Every tab paints the shared panel when it resumes, so
 * the shown tab is painted again last; tapping the shown tab again opens it full screen.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {
    /**
     * Assigned on every inflate of fragment_home and written by the tab fragments through the
     * class, so they stay null until this fragment has created its view once.
     */
    public static TextView tvStatus, tvMessage;
    public static CircularTextView tvIC, tvC, tvID, tvD;
    /**
     * The shown tab, 1 to 5 (0 while Home is not shown).
     */
    public static int tab_id = 0;
    /**
     * Shared category rows that the tab fragments load from the database and hand to their
     * adapters.
     */
    public static ArrayList<HashMap<String, String>> categoryList;
    /**
     * One instance per tab, built with this fragment and handed out by getItem, so pager position
     * always equals the array index; showTab casts by that index, so the order here must match its
     * casts.
     */
    private final Fragment[] tabs = {new Tab1Fragment(), new Tab2Fragment(), new Tab3Fragment(), new Tab4Fragment(), new Tab5Fragment()};
    private ViewPager viewPager;

    public HomeFragment() {
    }

    public HomeFragment(String checker) {
        // The argument is stored in MainActivity's static field rather than in this fragment.
        MainActivity.checeker = checker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvIC = (CircularTextView) view.findViewById(R.id.tvIC);
        tvC = (CircularTextView) view.findViewById(R.id.tvC);
        tvID = (CircularTextView) view.findViewById(R.id.tvID);
        tvD = (CircularTextView) view.findViewById(R.id.tvD);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The pager opens at position 0, so tab_id starts at 1 before any page-change callback has
        // fired.
        tab_id = 1;

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when it has no fragment attached for
                // that position, and gets back the same preallocated instance each time.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title becomes the tab's text, which is also sent as the name extra on
                // reselect, e.g. "Tab 3".
                return "Tab " + (position + 1);
            }
        });
        // Builds the tabs from the adapter's titles and keeps tab selection and pager position in
        // step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based pager position; position 2 makes tab_id 3.
                showTab(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Intent intent = new Intent(getActivity(), TabFullScreenView.class);
                // Sent as a 1-based string, so the third tab (position 2) sends "3".
                intent.putExtra(Constants.tab_id, String.valueOf(tab.getPosition() + 1));
                intent.putExtra(Constants.name, String.valueOf(tab.getText()));
                startActivity(intent);
            }
        });
        // A neighbour tab created or resumed after the shown one would leave its status on the
        // panel.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // The comparison is by instance. Any other child resuming triggers a repaint of
                // the shown tab, while the shown tab's own resume is left to its own onResume.
                if (f != tabs[viewPager.getCurrentItem()]) {
                    showTab(viewPager.getCurrentItem());
                }
            }
        }, false);
        return view;
    }

    /**
     * Makes the tab at this pager position the shown one and paints its list and status.
     */
    private void showTab(int position) {
        // tab_id changes before the view check, so search filtering follows the new tab even when
        // its view is not built yet.
        tab_id = position + 1;
        // Data() uses views and a database helper that the tab creates in onCreateView, so a tab
        // without a view is not painted here.
        if (tabs[position].getView() == null) {
            return;
        }
        if (position == 0) {
            ((Tab1Fragment) tabs[0]).Data();
        } else if (position == 1) {
            ((Tab2Fragment) tabs[1]).Data();
        } else if (position == 2) {
            ((Tab3Fragment) tabs[2]).Data();
        } else if (position == 3) {
            ((Tab4Fragment) tabs[3]).Data();
        } else {
            ((Tab5Fragment) tabs[4]).Data();
        }
    }

    /**
     * Filters the shown tab's list by the toolbar search text.
     */
    public static void searchCategoryName() {
        // Replaces any earlier listener on the shared search view, which must already exist in
        // MainActivity when this is called.
        MainActivity.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only the adapter of the tab named by tab_id filters; an adapter is null until
                // that tab's Data() has built one, and tab_id 0 matches no branch.
                if (tab_id == 1 && Tab1Fragment.mAdapter != null) {
                    Tab1Fragment.mAdapter.filter(newText);
                } else if (tab_id == 2 && Tab2Fragment.mAdapter != null) {
                    Tab2Fragment.mAdapter.filter(newText);
                } else if (tab_id == 3 && Tab3Fragment.mAdapter != null) {
                    Tab3Fragment.mAdapter.filter(newText);
                } else if (tab_id == 4 && Tab4Fragment.mAdapter != null) {
                    Tab4Fragment.mAdapter.filter(newText);
                } else if (tab_id == 5 && Tab5Fragment.mAdapter != null) {
                    Tab5Fragment.mAdapter.filter(newText);
                }
                // Reports every text change as handled, including when no adapter matched.
                return true;
            }
        });
    }
}
