package com.eltefen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.adapter.SectionAdapter;
import com.eltefen.database.Language;
import com.eltefen.ui.DictionaryFragment;
import com.eltefen.ui.ListFragment;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import almaz.tatar.dictionary.R;

/** Starts the app as its launcher does, waits for its background work and reads its screens. */
public final class TestSupport {

    /**
     * Robolectric keeps static fields between tests: the singletons that hold a previous test's
     * context, registrations or snackbar are dropped so each test starts like a new process.
     */
    private static final String[][] SINGLETONS = {
            {"com.eltefen.database.BookmarkDatabase", "instance"},
            {"com.eltefen.events.EventBusHolder", "bus"},
            {"com.google.android.material.snackbar.SnackbarManager", "snackbarManager"}};

    private TestSupport() {
    }

    public static ActivityController<MainActivity> start() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: background threads post their results there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static DictionaryFragment dictionary(MainActivity activity) {
        return (DictionaryFragment) activity.getSupportFragmentManager().findFragmentByTag("Dictionary");
    }

    /** Waits for the first-run import to finish, shown by the tabs. */
    public static void waitForTabs(MainActivity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.tabs).getVisibility() == View.VISIBLE);
    }

    /** Picks a drawer item as a user does: opens the drawer, taps the item. */
    public static void pickDrawerItem(MainActivity activity, int itemId) throws InterruptedException {
        DrawerLayout drawer = activity.getDrawerLayout();
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        slide(drawer);
    }

    /** Robolectric draws no frames: this runs the drawer's slide as drawing would, frame by frame. */
    public static void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    public static ListFragment page(MainActivity activity, Language language) {
        for (Object f : dictionary(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof ListFragment && ((ListFragment) f).getLanguage() == language) {
                return (ListFragment) f;
            }
        }
        throw new AssertionError("no page for " + language);
    }

    /** The rows a page shows: headers as "#title", entries as "word=translation". */
    public static List<String> rows(ListFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        SectionAdapter adapter = (SectionAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SectionAdapter.SectionItem row = adapter.getRow(i);
            rows.add(row.isHeader ? "#" + row.title : row.word.getWord() + "=" + row.word.getTranslation());
        }
        return rows;
    }

    public static void waitForRows(ListFragment page, List<String> expected) throws InterruptedException {
        waitFor(() -> rows(page).equals(expected)
                && page.requireView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    public static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The actions of the analytics events sent so far, as the stand-in tracker logs them. */
    public static List<String> analyticsActions() {
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            actions.add(item.msg.replaceAll(".*action=([a-z_]+).*", "$1"));
        }
        return actions;
    }
}
