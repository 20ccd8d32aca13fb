/*
 * Exercises the dictionary screen end to end on MainActivity. The tests cover first-run
 * preparation of the word database with its progress dialog and its failure path, searching on
 * both language tabs, a pager page being destroyed and added back, and the extra-letter keys. Rows
 * are compared as strings through waitForRows, where '#' marks a header. The import test holds
 * AsyncTask work in a list and then puts the thread pool back, so the second launch runs normally.
 */
package com.eltefen.ui;

import static com.eltefen.TestSupport.*;
import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eltefen.MainActivity;
import com.eltefen.database.Language;
import com.eltefen.database.realm.DatabaseFiles;
import com.eltefen.util.PrefsUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import almaz.tatar.dictionary.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryFragmentTest {

    /**
     * The first tab's rows with no query: a header '#1' followed by words that all start with 'а',
     * the letter an empty query searches.
     */
    private static final List<String> INITIAL_RUSSIAN = Arrays.asList(
            "#1", "абрикос=өрек", "автобус=автобус", "алмаз=алмаз");

    /**
     * The search box is the action view of a menu item in the dictionary fragment's own toolbar,
     * so it can be fetched only once that fragment's view exists.
     */
    private static SearchView searchView(MainActivity activity) {
        Toolbar toolbar = dictionary(activity).requireView().findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    @Test
    public void firstRunImportsWithProgressDialogAndLaterStartsSkipIt() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, which holds the import at its progress
        // dialog until the loop below runs them.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity activity = start().get();

        MessageDialog dialog = (MessageDialog) dictionary(activity).getChildFragmentManager().findFragmentByTag("dialog");
        assertEquals("Подготовка словаря…", ((MaterialDialog) dialog.getDialog()).getContentView().getText().toString());
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(DatabaseFiles.isDatabaseReady());

        // Running the held tasks on this thread and then idling the looper delivers their results;
        // after that the dialog is gone and the tabs show.
        for (Runnable task : background) task.run();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertNull(dictionary(activity).getChildFragmentManager().findFragmentByTag("dialog"));
        assertTrue(DatabaseFiles.getDatabaseFile().exists() && PrefsUtils.getBooleanPref("db_extracted"));
        waitForRows(page(activity, Language.Lang1), INITIAL_RUSSIAN);

        // Puts the real executor back; with db_extracted now true, a second activity opens
        // straight to the tabs and shows no dialog.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tabs).getVisibility());
        assertNull(dictionary(again).getChildFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void failedImportShowsErrorAndTracksIt() throws Exception {
        // A directory in the way of the data file makes the copy fail.
        File blocker = new File(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "data"), "x");
        // mkdirs must succeed, or the path would not be blocked and the import would not fail.
        assertTrue(blocker.mkdirs());
        MainActivity activity = start().get();

        TextView error = activity.findViewById(R.id.error_msg);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Не удалось подготовить словарь", error.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertFalse(PrefsUtils.getBooleanPref("db_extracted"));
        assertTrue(analyticsActions().contains("error_while_extracting_database"));
    }

    @Test
    public void searchOnBothTabsAndTabSwitchAppliesQuery() throws Exception {
        MainActivity activity = start().get();
        waitForTabs(activity);
        ListFragment russian = page(activity, Language.Lang1);
        waitForRows(russian, INITIAL_RUSSIAN);

        // The padded, upper-case query still matches книга, and with three letters the
        // translations section adds китап, whose translation is книга.
        searchView(activity).setQuery(" КНИ ", false);
        waitForRows(russian, Arrays.asList("#1", "книга=китап", "#Найдено в переводах", "китап=книга"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ListFragment tatar = page(activity, Language.Lang2);
        waitForRows(tatar, new ArrayList<>());
        assertEquals(View.VISIBLE, tatar.requireView().findViewById(R.id.empty_view).getVisibility());

        // Submitting 'алм' lists алма, then, under the translations header at position 2, яблоко,
        // which is found through its translation.
        searchView(activity).setQuery("алм", true);
        waitForRows(tatar, Arrays.asList("#1", "алма=яблоко", "#Найдено в переводах", "яблоко=алма"));
        assertEquals(View.GONE, tatar.requireView().findViewById(R.id.empty_view).getVisibility());
        RecyclerView list = tatar.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        TextView header = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title);
        assertEquals("Найдено в переводах", header.getText().toString());
        Spanned translation = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.subtitle)).getText();
        // The first colour span on яблоко's subtitle covers characters 0 to 3, exactly the matched
        // 'алм' at the start of 'алма'.
        ForegroundColorSpan highlight = translation.getSpans(0, translation.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, translation.getSpanStart(highlight));
        assertEquals(3, translation.getSpanEnd(highlight));
    }

    @Test
    public void pageWhoseViewThePagerDestroysShowsResultsWhenAddedBack() throws Exception {
        MainActivity activity = start().get();
        waitForTabs(activity);
        ListFragment russian = page(activity, Language.Lang1);
        waitForRows(russian, INITIAL_RUSSIAN);

        // The pager's calls for a page that goes offscreen and comes back: the instance is kept.
        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        // These calls imitate what ViewPager does for a page that leaves the offscreen limit and
        // comes back: instantiateItem must hand back the same fragment, and its rebuilt view must
        // show the rows again.
        adapter.startUpdate(pager);
        adapter.destroyItem(pager, 0, russian);
        adapter.finishUpdate(pager);
        adapter.startUpdate(pager);
        assertSame(russian, adapter.instantiateItem(pager, 0));
        adapter.finishUpdate(pager);
        waitForRows(russian, INITIAL_RUSSIAN);
    }

    @Test
    public void extraLetterTapAppendsLowerCaseLetterToQuery() throws Exception {
        MainActivity activity = start().get();
        waitForTabs(activity);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        ListFragment tatar = page(activity, Language.Lang2);

        ViewGroup letters = activity.findViewById(R.id.extend_keyboard);
        // The Tatar tab has six extra-letter keys, and the first one has its divider hidden.
        assertEquals(6, letters.getChildCount());
        assertEquals(View.GONE, letters.getChildAt(0).findViewById(R.id.divider).getVisibility());
        // Tapping the first key sets the query to the lower-case 'ә', and the tab then lists әни.
        letters.getChildAt(0).performClick();

        assertEquals("ә", searchView(activity).getQuery().toString());
        waitForRows(tatar, Arrays.asList("#1", "әни=мама"));
    }
}
