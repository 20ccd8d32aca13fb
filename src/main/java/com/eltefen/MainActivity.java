/*
 * Hosts the main screen, where a navigation drawer swaps a Dictionary or a Bookmarks fragment into
 * one container and also opens store pages for other apps and for rating this one. The checked
 * drawer item survives recreation through the saved state, and each fragment is tagged with its
 * Section name so onBackPressed can find the Dictionary fragment. A banner ad is added unless the
 * package check or a missing network skips it. Event bus registration follows onStart and onStop,
 * and the Realm is closed on stop.
 */
package com.eltefen;

import almaz.tatar.dictionary.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.ad.AdManager;

import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.constants.AppConstants;
import com.eltefen.database.realm.RealmManager;
import com.eltefen.events.EventBusHolder;
import com.eltefen.ui.BaseFragment;
import com.eltefen.ui.BookmarkFragment;
import com.eltefen.ui.DictionaryFragment;
import com.eltefen.util.AppUtils;
import com.eltefen.util.DrawerToggleListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Each constant's name doubles as the fragment tag in showFragment.
     */
    private enum Section {
        Dictionary,
        Bookmarks
    }

    /**
     * Menu item id of the checked drawer entry; saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private int selectedMenuItem;
    private DrawerLayout drawerLayout;
    private DrawerToggleListener drawerListener = new DrawerToggleListener(this, null);

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public DrawerToggleListener getDrawerListener() {
        return drawerListener;
    }

    /**
     * Returns without adding any view when the package matches the AppVariant id or no network is
     * available. Test device ids are set before MobileAds.initialize and the request, and the
     * AdView is added to the container right after loadAd is called, before any ad has arrived.
     */
    private void loadBannerAd() {
        if (AppVariant.isAppPackage(this))
            return;
        if (!AppUtils.isNetworkAvailable(this))
            return;

        FrameLayout adsContainer = findViewById(R.id.ads_container);
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(AppConstants.testDeviceIds))
                        .build()
        );

        MobileAds.initialize(this, initializationStatus -> {
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adsContainer.addView(mAdView);
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the Dictionary fragment, found by its Section
        // tag, may take the back press by collapsing its search view, and the activity goes back
        // as usual only when that fragment is absent or collapses nothing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            DictionaryFragment fragment = (DictionaryFragment) getSupportFragmentManager().findFragmentByTag(Section.Dictionary.toString());

            if (fragment == null || !fragment.collapseSearchView()) {
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(this, R.layout.activity_main, null);
        setContentView(rootView);

        drawerLayout = rootView.findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerListener(drawerListener);

        NavigationView navigationView;
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Set default screen
        if (savedInstanceState == null) {
            // On a fresh start the Dictionary is shown; after recreation the fragment manager
            // restores the fragment, so only the checked item id is read back.
            selectedMenuItem = R.id.navigation_item_dictionary;
            showFragment(Section.Dictionary);
        } else {
            selectedMenuItem = savedInstanceState.getInt("selected_menu_item");

        }

        // Depends on selectedMenuItem holding an id that is present in the navigation menu.
        navigationView.getMenu().findItem(selectedMenuItem).setChecked(true);

        // Called only so that the tracker gets created if App has not done so.
        App.getInstance().getTracker();
        new AdManager().checkAd(this, getSupportFragmentManager());

        loadBannerAd();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_item_dictionary: {
                selectedMenuItem = menuItem.getItemId();
                menuItem.setChecked(true);
                // The fragment switch is handed to the drawer listener as a pending runnable
                // rather than run here; closeDrawers below then closes the drawer.
                drawerListener.setPendingRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showFragment(Section.Dictionary);
                    }
                });
                break;
            }
            case R.id.navigation_item_bookmarks: {
                selectedMenuItem = menuItem.getItemId();
                menuItem.setChecked(true);
                drawerListener.setPendingRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showFragment(Section.Bookmarks);
                    }
                });
                break;
            }
            // These entries open other screens and leave selectedMenuItem unchanged.
            case R.id.navigation_item_apps:
                openDeveloperPage();
                break;
            case R.id.navigation_item_rate_app:
                rateApp();
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    private void openDeveloperPage() {
        // Any exception from the market URI, such as no app handling it, falls back to the web
        // search page; the analytics event is sent once either start succeeds.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDev")));
        } catch (Exception e1) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleDev")));
        }
        AnalyticsTracker.trackOtherApps();
    }

    private void rateApp() {
        // Open this app's page in the Play Store app; if that app is not
        // installed, open the page in the web browser instead
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
        AnalyticsTracker.trackRateApp();
    }

    /**
     * The tag passed to replace is the Section name that onBackPressed looks up; replace removes
     * whichever fragment the container held.
     */
    private void showFragment(Section section) {
        BaseFragment fragment = null;
        switch (section) {
            case Dictionary:
                fragment = new DictionaryFragment();
                break;
            case Bookmarks:
                fragment = new BookmarkFragment();
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, section.toString());
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads back.
        outState.putInt("selected_menu_item", selectedMenuItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events reach this activity only while it
        // is started.
        EventBusHolder.getBus().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHolder.getBus().unregister(this);

        // Asks RealmManager to close its Realm each time the activity stops.
        RealmManager.getInstance().closeRealm();
    }
}
