/*
 * Starts MainActivity through TestSupport.start and checks its shell: the toolbar title, the
 * navigation drawer and its four items, section swaps, store links with a web fallback,
 * back-button order and state kept across recreation. Robolectric draws no frames, so the tests
 * call slide after opening or closing the drawer. They also idle or wait before reading results
 * that arrive on the main looper.
 */
package com.eltefen;

import static com.eltefen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.eltefen.database.Language;
import com.eltefen.ui.BookmarkFragment;
import com.eltefen.ui.DictionaryFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import almaz.tatar.dictionary.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Menu of the navigation drawer, whose checked item marks the current section.
     */
    private static Menu drawerMenu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Fragment currently in the main container, used to tell which section is shown.
     */
    private static Object shownSection(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Search action of the toolbar menu, which the back test expands and expects collapsed.
     */
    private static MenuItem searchItem(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
    }

    @Test
    public void startShowsDictionaryScreenWithDrawer() throws Exception {
        MainActivity activity = start().get();

        assertTrue(activity.getApplication() instanceof App);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Словарь", toolbar.getTitle().toString());
        Menu menu = drawerMenu(activity);
        assertEquals(4, menu.size());
        assertTrue(menu.findItem(R.id.navigation_item_dictionary).isChecked());
    }

    @Test
    public void drawerItemsSwapTheSectionOnceTheDrawerHasClosed() throws Exception {
        MainActivity activity = start().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // Finds the toggle by the content description the toolbar gives its navigation button
        // while the drawer is closed.
        toolbar.findViewsWithText(toggle, "Открыть меню", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        slide(activity.getDrawerLayout());
        assertTrue(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        // After the slide, the toggle's description has switched to its open-state text.
        assertEquals("Закрыть меню", toolbar.getNavigationContentDescription().toString());

        // pickDrawerItem taps while the drawer is open and then slides it shut; by then the
        // section must have changed.
        pickDrawerItem(activity, R.id.navigation_item_bookmarks);
        assertTrue(shownSection(activity) instanceof BookmarkFragment);
        assertTrue(drawerMenu(activity).findItem(R.id.navigation_item_bookmarks).isChecked());
        // The toolbar title follows the section.
        assertEquals("Закладки", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        pickDrawerItem(activity, R.id.navigation_item_dictionary);
        assertTrue(shownSection(activity) instanceof DictionaryFragment);
        assertTrue(drawerMenu(activity).findItem(R.id.navigation_item_dictionary).isChecked());
    }

    @Test
    public void otherAppsAndRateOpenTheStoreElseTheWebPage() throws Exception {
        MainActivity activity = start().get();
        pickDrawerItem(activity, R.id.navigation_item_apps);
        assertEquals("market://search?q=pub:ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
        pickDrawerItem(activity, R.id.navigation_item_rate_app);
        assertEquals("market://details?id=almaz.tatar.dictionary", shadowOf(activity).getNextStartedActivity().getDataString());
        // Store items open another app, so the drawer still closes but the checked section stays
        // on the dictionary.
        assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        assertTrue(drawerMenu(activity).findItem(R.id.navigation_item_dictionary).isChecked());
        // Each store pick logged one analytics event, in pick order.
        assertEquals(Arrays.asList("other_apps", "rate_app"), analyticsActions());

        // No store app: only a browser handles these pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The market: links then fail and the activity must fall back to these
        // pages. The search page is http and the details page https, and each must match exactly
        // to resolve.
        String[] pages = {"http://play.google.com/store/search?q=pub:ExampleDev",
                "https://play.google.com/store/apps/details?id=almaz.tatar.dictionary"};
        for (String page : pages) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "example.browser";
            browser.activityInfo.name = "example.browser.Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        pickDrawerItem(activity, R.id.navigation_item_apps);
        assertEquals(pages[0], shadowOf(activity).getNextStartedActivity().getDataString());
        pickDrawerItem(activity, R.id.navigation_item_rate_app);
        assertEquals(pages[1], shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenCollapsesTheSearchThenLeaves() throws Exception {
        MainActivity activity = start().get();
        DrawerLayout drawer = activity.getDrawerLayout();
        // Opened without animation, so the drawer is open at once; closing it still needs slide.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        searchItem(activity).expandActionView();
        activity.onBackPressed();
        assertFalse(searchItem(activity).isActionViewExpanded());
        // Collapsing the search consumes that back press, so the activity stays.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheQueryAndTheCheckedSection() throws Exception {
        ActivityController<MainActivity> controller = start();
        // Waits for the first-run import so that the query has words to match.
        waitForTabs(controller.get());
        ((androidx.appcompat.widget.SearchView) searchItem(controller.get()).getActionView()).setQuery("алм", false);
        // The Lang1 page must show one header and the single entry matching the query.
        waitForRows(page(controller.get(), Language.Lang1), Arrays.asList("#1", "алмаз=алмаз"));

        // Recreates the activity from its saved state; the query comes back and the same rows must
        // load again.
        controller.recreate();
        MainActivity recreated = controller.get();
        waitForTabs(recreated);
        waitForRows(page(recreated, Language.Lang1), Arrays.asList("#1", "алмаз=алмаз"));

        pickDrawerItem(recreated, R.id.navigation_item_bookmarks);
        controller.recreate();
        // Lets the restored fragment transaction run before the container is read.
        idle();
        assertTrue(shownSection(controller.get()) instanceof BookmarkFragment);
        assertTrue(drawerMenu(controller.get()).findItem(R.id.navigation_item_bookmarks).isChecked());
    }
}
