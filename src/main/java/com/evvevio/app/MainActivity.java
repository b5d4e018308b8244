/*
 * Hosts the app's main screen: a toolbar with a drawer whose entries each swap one fragment into
 * the content frame, plus a search action in the options menu. onCreate starts the background
 * service, picks the first screen from a stored notification-type preference, and registers the
 * chat refresh receiver that onDestroy unregisters. Every screen change goes through
 * makeFragmentVisible, which resets tab state, clears the back stack and sets the title. The
 * drawer handler and onBackPressed share isBackFlag and the search menu item: off the home screen,
 * back returns home and shows search again; on it, back closes the activity.
 */
package com.evvevio.app;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevio.app.Activity.LoginActivity;
import com.evvevio.app.Database.DataBaseHelper;
import com.evvevio.app.Fragment.AboutUsFragment;
import com.evvevio.app.Fragment.ChatRoomFragment;
import com.evvevio.app.Fragment.DownlineFragment;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.Fragment.HowtoEarnFragment;
import com.evvevio.app.Fragment.MyAccountFragment;
import com.evvevio.app.Fragment.NotificationFragment;
import com.evvevio.app.Fragment.PersoanlMsgFragment;
import com.evvevio.app.Fragment.RechargeFragment;
import com.evvevio.app.Fragment.RefertoFriendFragment;
import com.evvevio.app.Fragment.TasksFragment;
import com.evvevio.app.Fragment.WalletFragment;
import com.evvevio.app.Services.BackgroundServices;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private NavigationView navigationView;
    private Fragment currentFragment;
    /**
     * The toolbar search item, assigned only in onCreateOptionsMenu, which is why each use checks
     * for null; it is hidden on every screen but home.
     */
    MenuItem menuitem;
    /**
     * True while a screen other than home is showing, so onBackPressed goes home instead of
     * finishing; only the Home branch and onBackPressed clear it.
     */
    private Boolean isBackFlag = false;
    DataBaseHelper dbHelper;
    private TextView tvEmail;
    String Email;
    /**
     * Looked up again from the current layout on most drawer selections; static, so other classes
     * can read it without a reference to this activity.
     */
    public static LinearLayout banner1;
    public static String checeker;
    Intent intent,
    intent1;
    /**
     * Set in onCreateOptionsMenu; being static, it is shared across instances of this activity.
     */
    public static SearchView searchView;
    Bundle bundle;
    Calendar c;
    Calendar c1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bundle = savedInstanceState;
        Utils.isImpressionRun = false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Started on every creation; if the service is already running, Android hands it another
        // start request rather than creating a second instance.
        intent = new Intent(MainActivity.this, BackgroundServices.class);
        startService(intent);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Brings the toggle icon in line with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        dbHelper = new DataBaseHelper(MainActivity.this);

        // The stored notification type picks the first screen: "1" notifications, "2" chat, "3"
        // personal messages, and anything else or null the home screen. The non-home cases set
        // isBackFlag so back leads home, and they clear the preference so a later launch opens
        // home.
        String getFromNotificationType = Utils.getPref(Constants.typeOfNotification, getApplicationContext());
        if (getFromNotificationType!=null && getFromNotificationType.equals("1")) {
            isBackFlag = true;
            currentFragment = new NotificationFragment("4");
            makeFragmentVisible(currentFragment, getString(R.string.Notification));
            Utils.setPref(Constants.typeOfNotification,null,getApplicationContext());
            // Guards the case where the options menu has not been created yet.
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }

        } else if (getFromNotificationType!=null && getFromNotificationType.equals("2")) {
            isBackFlag = true;
            currentFragment = new ChatRoomFragment("8");
            makeFragmentVisible(currentFragment, getString(R.string.Chat));
            Utils.setPref(Constants.typeOfNotification,null,getApplicationContext());
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }

        } else if(getFromNotificationType!=null && getFromNotificationType.equals("3")) {
            isBackFlag = true;
            Utils.setPref(Constants.typeOfNotification,null,getApplicationContext());
            currentFragment = new PersoanlMsgFragment("5");
            makeFragmentVisible(currentFragment, getString(R.string.PersonaMsg));
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
        }else {
            currentFragment = new HomeFragment("3");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
        }
        // Delivers local "ChatRefresh" broadcasts to the static receiver held by ChatRoomFragment,
        // until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(ChatRoomFragment.mMessageReceiver,
                new IntentFilter("ChatRefresh"));
    }


    /**
     * Closing an open drawer does not consume the press; handling continues. With more than one
     * back-stack entry it pops one. Otherwise, off home, it shows home, re-shows search and checks
     * the first drawer entry; on home it finishes. Example: with Wallet open, back shows Home and
     * clears the flag, and a second back finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // A deeper downline level stands over its parent on the back stack: back returns one
        // level up.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
            return;
        }
        if (isBackFlag) {
            if (menuitem != null) {
                menuitem.setVisible(true);
            }
            setTitle(getString(R.string.app_name));
            navigationView.getMenu().getItem(0).setChecked(true);
            currentFragment = new HomeFragment("3");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            isBackFlag = false;

        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true each time the activity comes to the foreground and set false only in onDestroy,
        // so it stays true while the activity is paused or stopped.
        Utils.checkFullscreen = true;
    }


    /**
     * Each branch except Home hides the search item, swaps in a fresh fragment with its title and
     * closes the drawer. Returning true keeps the tapped item shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Defaults to true for every entry, including Chat, Downline and About Us, which do not
        // set it themselves; only the Home branch resets it.
        isBackFlag = true;
        item.setChecked(true);

        if (id == R.id.nav_Home) {
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = false;
            currentFragment = new HomeFragment("3");
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            if (menuitem!=null)
            {
                menuitem.setVisible(true);
            }

        } else if (id == R.id.nav_Task) {

            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new TasksFragment("2");
            makeFragmentVisible(currentFragment, getString(R.string.Task));

        } else if (id == R.id.nav_Recharge) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new RechargeFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.Recharge));

        } else if (id == R.id.nav_Wallet) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new WalletFragment("1");
            makeFragmentVisible(currentFragment, getString(R.string.Wallet));

        } else if (id == R.id.nav_Notification) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new NotificationFragment("4");
            makeFragmentVisible(currentFragment, getString(R.string.Notification));

        } else if (id == R.id.nav_PersonalMsg) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new PersoanlMsgFragment("5");
            makeFragmentVisible(currentFragment, getString(R.string.PersonaMsg));

        }else if (id == R.id.nav_MyAccount) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new MyAccountFragment("5");
            makeFragmentVisible(currentFragment, getString(R.string.MyAccount));

        } else if (id == R.id.nav_ShareApp) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new RefertoFriendFragment("6");
            makeFragmentVisible(currentFragment, getString(R.string.Share));

        } else if (id == R.id.nav_HowToEarn) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new HowtoEarnFragment("7");
            makeFragmentVisible(currentFragment, getString(R.string.HowtoEarn));

        } else if (id == R.id.nav_RateUs) {

            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            isBackFlag = true;

            // Tries the store app's market URI with the package name as id; if no activity handles
            // it, ActivityNotFoundException leads to the same page over https. No fragment
            // changes, so the current screen stays.
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        }
        else if (id == R.id.nav_Chat) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            currentFragment = new ChatRoomFragment("8");
            makeFragmentVisible(currentFragment, getString(R.string.Chat));

        }
        else if (id == R.id.nav_Downline) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            currentFragment = new DownlineFragment("9");
            makeFragmentVisible(currentFragment, getString(R.string.downline));

        }
        else if (id == R.id.nav_AboutUs) {
            if (menuitem!=null)
            {
                menuitem.setVisible(false);
            }
            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment, getString(R.string.AboutUs));
        }
        else if (id == R.id.nav_LogOut) {
            // Clears the token and id preferences before opening login; finishing removes this
            // activity, so back from login cannot return here.
            Utils.setPref(Constants.token, null, getBaseContext());
            Utils.setPref(Constants.id, null, getBaseContext());
               Intent intent = new Intent(MainActivity.this, LoginActivity.class);
               startActivity(intent);
               finish();
        }

        // Every branch reaches this, including log out after finish().
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The stored item lets other handlers hide or show search. The search view is bound to the
        // searchable configuration declared for this activity's component.
        menuitem=menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        HomeFragment.searchCategoryName();

        return true;
    }


    /**
     * Builds a view intent for a store publisher search but does not start it; the caller does.
     */
    public Intent getMoreAppsIntent() {
        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        intMoreApps.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Apps"));
        return intMoreApps;
    }

    /**
     * Every screen switch runs through here: updateCat_DataAll with 0 for tab1 through tab5 and
     * HomeFragment.tab_id = 0 reset that state before any fragment shows.
     */
    @SuppressWarnings("deprecation")
    private void makeFragmentVisible(Fragment fragment, String strName) {
        dbHelper.updateCat_DataAll("tab1", 0);
        dbHelper.updateCat_DataAll("tab2", 0);
        dbHelper.updateCat_DataAll("tab3", 0);
        dbHelper.updateCat_DataAll("tab4", 0);
        dbHelper.updateCat_DataAll("tab5", 0);
        HomeFragment.tab_id = 0;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack only enqueues a pop, so the count stays fixed during the loop and one pop
        // is queued per entry. The queued pops run before the replace committed after them, which
        // leaves a single entry named by the title.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        // With one entry per top-level screen, onBackPressed sees a count above one only when
        // something else has pushed on top.
        fragmentManager.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();

        setTitle(strName);
    }

    @Override
    public void onDestroy() {
        Utils.checkFullscreen = false;
        // Balances the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChatRoomFragment.mMessageReceiver);
        super.onDestroy();
    }

}
