/*
 * Shows all entries of one category as swipeable pages, with previous/next arrows and share, copy
 * and favorite buttons. onCreate reads the category id and launch flags from the intent, binds the
 * views, may request full-screen and banner ads, then shayriNavigation loads the category from the
 * database into the pager. The adapter and onClick index the same list, so page i and entry i
 * always match. prevNextGoneVisible keeps the arrows in step with the current page, both on page
 * changes and after arrow clicks. onResume and onDestroy set and clear a shared flag in Utils.
 */
package com.evvevio.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevio.app.Adapter.FullShayriPageAdapter;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Preferences;
import com.evvevio.app.utils.Utils;
import com.evvevio.app.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-page viewer that handles its own button clicks through the single onClick method.
 */
public class ShayriFullPageActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private FullShayriPageAdapter adapter;
    private TextView txtTitle;
    private ImageButton imgback;
    private ImageView ibtnPrev, ibtnNext;
    private ImageView ibtnShare, ibtnCopy, ibtnFavorite;
    /**
     * Refreshed from the pager at the start of every click and used as the index into
     * shayriFullSmsList.
     */
    private int currPosition;
    /**
     * Each map is one entry, with its text stored under Constants.jokes; shayriNavigation replaces
     * the whole list with the database result.
     */
    private ArrayList<HashMap<String, String>> shayriFullSmsList;
    private DataBaseHelper db;
    /**
     * shayri_id holds the category id passed to db.getShayriCateList, despite its name.
     */
    private String shayri = "", isFaourite = "", shayri_id = "";

    private LinearLayout llytBottomAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayri_sull_sms);
        // Read before the views are bound, because shayriNavigation needs it to query the
        // category.
        shayri_id = getIntent().getStringExtra(Constants.cat_id);

        // The whole ad section below is skipped when this extra equals "1".
        String tabdoubleclick = this.getIntent().getStringExtra("tabdoubleclick");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the ad calls, which receive llytBottomAdView, and before
        // shayriNavigation, which uses db and viewPager.
        findViewById();

        // Chooses the ad path: "0" goes through UtilsGoogle, "1" through Utils, and null or any
        // other value loads no ads.
        String Adtype = Utils.adtype(ShayriFullPageActivity.this);
        // Each tab id from 1 to 5 has its own failure flag in TabFullScreenView, but the branches
        // are otherwise the same. When that flag is false and Preferences.getKey1() is non-null, a
        // full-screen and a banner request go out for the tab. Any other tab id loads nothing.
        if (!tabdoubleclick.equals("1")) {

            if (HomeFragment.tab_id == 1) {

                if (!TabFullScreenView.tab1failedChecker) {
                    if (Adtype != null && Adtype.equals("0")) {
                        if (Preferences.getKey1() != null) {
                            UtilsGoogle.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                            UtilsGoogle.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                        }
                    } else {
                        if (Adtype != null && Adtype.equals("1")) {
                            if (Preferences.getKey1() != null) {
                                Utils.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                                Utils.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                            }
                        }
                    }
                }
            } else if (HomeFragment.tab_id == 2) {

                if (!TabFullScreenView.tab2failedChecker) {
                    if (Adtype != null && Adtype.equals("0")) {
                        if (Preferences.getKey1() != null) {
                            UtilsGoogle.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                            UtilsGoogle.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                        }
                    } else {
                        if (Adtype != null && Adtype.equals("1")) {
                            if (Preferences.getKey1() != null) {
                                Utils.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                                Utils.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                            }
                        }
                    }
                }
            } else if (HomeFragment.tab_id == 3) {

                if (!TabFullScreenView.tab3failedChecker) {
                    if (Adtype != null && Adtype.equals("0")) {
                        if (Preferences.getKey1() != null) {
                            UtilsGoogle.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                            UtilsGoogle.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                        }
                    } else {
                        if (Adtype != null && Adtype.equals("1")) {
                            if (Preferences.getKey1() != null) {
                                Utils.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                                Utils.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                            }
                        }
                    }
                }

            } else if (HomeFragment.tab_id == 4) {

                if (!TabFullScreenView.tab4failedChecker) {
                    if (Adtype != null && Adtype.equals("0")) {
                        if (Preferences.getKey1() != null) {
                            UtilsGoogle.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                            UtilsGoogle.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                        }
                    } else {
                        if (Adtype != null && Adtype.equals("1")) {
                            if (Preferences.getKey1() != null) {
                                Utils.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                                Utils.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                            }
                        }
                    }
                }

            } else if (HomeFragment.tab_id == 5) {

                if (!TabFullScreenView.tab5failedChecker) {
                    if (Adtype != null && Adtype.equals("0")) {
                        if (Preferences.getKey1() != null) {
                            UtilsGoogle.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                            UtilsGoogle.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                        }
                    } else {
                        if (Adtype != null && Adtype.equals("1")) {
                            if (Preferences.getKey1() != null) {
                                Utils.FullScreenAdLoad(HomeFragment.tab_id, getApplicationContext());
                                Utils.BannerAdLoad(HomeFragment.tab_id, llytBottomAdView, getApplicationContext());
                            }
                        }
                    }
                }

            }
        }

        // Falls back to the first page when the launcher passes no position.
        int position = getIntent().getIntExtra("position", 0);
        shayriNavigation(position);
    }

    /**
     * No-argument helper that binds views and creates the database and list; it is separate from
     * the framework's findViewById(int), which it calls.
     */
    private void findViewById() {
        db = new DataBaseHelper(getApplicationContext());
        // Starts as an empty list rather than null, so the list is never null before
        // shayriNavigation fills it.
        shayriFullSmsList = new ArrayList<HashMap<String, String>>();

        ibtnShare = (ImageView) findViewById(R.id.ibtnShare);
        ibtnCopy = (ImageView) findViewById(R.id.ibtnCopy);
        ibtnFavorite = (ImageView) findViewById(R.id.ibtnFavorite);
        llytBottomAdView = (LinearLayout) findViewById(R.id.llytBottomAdView);
        viewPager = (ViewPager) findViewById(R.id.pager);
        ibtnPrev = (ImageView) findViewById(R.id.ibtnPrev);
        ibtnNext = (ImageView) findViewById(R.id.ibtnNext);

        ibtnPrev.setOnClickListener(this);
        ibtnNext.setOnClickListener(this);
        ibtnNext.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        ibtnCopy.setOnClickListener(this);
        ibtnFavorite.setOnClickListener(this);
    }

    private void shayriNavigation(int position) {
        // The adapter and onClick both read this same list, so a page index is also a list index.
        shayriFullSmsList = db.getShayriCateList(shayri_id);

        adapter = new FullShayriPageAdapter(this, shayriFullSmsList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Fires for swipes and for the arrow-driven setCurrentItem calls in onClick.
            public void onPageSelected(int position) {
                prevNextGoneVisible(position);
            }
        });
        // Reads the page back from the pager instead of reusing position, so the arrows match the
        // page actually shown.
        prevNextGoneVisible(viewPager.getCurrentItem());
    }

    /**
     * Hides the previous arrow on the first page and the next arrow on the last page. For example,
     * on page 0 of 5 only next is shown, and on page 2 both arrows are shown.
     */
    private void prevNextGoneVisible(int position) {
        if (position == 0) {
            ibtnPrev.setVisibility(View.GONE);
        } else {
            ibtnPrev.setVisibility(View.VISIBLE);
        }
        // With 5 items, next hides at position 4. An empty list hides both arrows.
        if (position >= shayriFullSmsList.size() - 1) {
            ibtnNext.setVisibility(View.GONE);
        } else {
            ibtnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the action-bar up arrow enabled in onCreate by closing this screen; every other item
     * goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets Utils.checkFullscreen before calling Utils.onCloseMethod; onDestroy clears the flag
     * again.
     */
    public void onResume() {
        Utils.checkFullscreen = true;
        Utils.onCloseMethod();
        super.onResume();
    }

    public void onDestroy() {
        Utils.checkFullscreen = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taken from the pager on each click, so it always names the page currently on screen.
        currPosition = viewPager.getCurrentItem();
        // Every click, including prev and next, reads the text of the current page first, so a
        // category with no entries leaves every button without effect.
        if (shayriFullSmsList.isEmpty()) {
            return;
        }
        // Reads the entry text before testing which button was pressed, so share and copy both use
        // the same string.
        String ShareSms = shayriFullSmsList.get(currPosition).get(Constants.jokes);
        if (v == ibtnShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Add data to the intent, the receiving app will decide
            // what to do with it.
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The shared text is the entry, a newline, then a store link built from this app's
            // package name.
            share.putExtra(Intent.EXTRA_TEXT, ShareSms + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share App Link"));

        } else if (v == ibtnCopy) {
            // Uses the older android.text.ClipboardManager; setText replaces whatever the
            // clipboard held.
            ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(ShareSms);
            Toast.makeText(getApplicationContext(), "Text copied", Toast.LENGTH_SHORT).show();

        } else if (v == ibtnPrev) {
            // Moves one page back, for example from page 3 to page 2. The arrow is hidden on page
            // 0, so a tap normally starts from page 1 or later.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            // Repeats the arrow update that onPageSelected also performs, so the arrows match the
            // new page either way.
            prevNextGoneVisible(viewPager.getCurrentItem());
        } else if (v == ibtnNext) {
            // Moves one page forward; the arrow is hidden on the last page, so a tap normally
            // leaves a later page to move to.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            prevNextGoneVisible(viewPager.getCurrentItem());
        }
    }

}
