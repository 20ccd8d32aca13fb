/*
 * Drives the bookmark features through a running MainActivity under Robolectric. The tests add a
 * search result from its dialog, list saved words, remove one by dialog or by swipe, undo a
 * removal, and open a bookmark database file at version 1. The saved state is read straight from
 * BookmarkDatabase and compared with the rows the RecyclerView shows, so each test can tell a row
 * that is only hidden from one that is really deleted. A removal stays in the database until the
 * undo window passes, and passUndoWindow reaches that point by advancing the main looper's clock.
 */
package com.eltefen.ui;

import static com.eltefen.TestSupport.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.eltefen.MainActivity;
import com.eltefen.database.BookmarkDatabase;
import com.eltefen.database.Language;
import com.eltefen.model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import almaz.tatar.dictionary.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {

    /**
     * Reads the bookmarks as stored, not as shown, in word=translation form, so it reflects a
     * removal only once the removal is committed.
     */
    private static List<String> saved() {
        List<String> words = new ArrayList<>();
        for (WordEntry entry : BookmarkDatabase.getInstance(RuntimeEnvironment.getApplication()).getBookmarks()) {
            words.add(entry.getWord() + "=" + entry.getTranslation());
        }
        return words;
    }

    /** Starts the app with these bookmarks saved and shows the bookmarks section. */
    private static MainActivity showBookmarks(String... words) throws Exception {
        // Each argument is split at '=' into word and translation, so an argument without '='
        // throws; the bookmarks are added before the section is picked, so it finds them when it
        // opens.
        MainActivity activity = start().get();
        for (String word : words) {
            String[] parts = word.split("=");
            BookmarkDatabase.getInstance(activity).addBookmark(new WordEntry(parts[0], parts[1]));
        }
        pickDrawerItem(activity, R.id.navigation_item_bookmarks);
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Reads only the rows currently laid out as child views, each as title=subtitle, so a removed
     * row vanishes here while it is still saved.
     */
    private static List<String> shown(MainActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((android.widget.TextView) row.findViewById(R.id.title)).getText() + "="
                    + ((android.widget.TextView) row.findViewById(R.id.subtitle)).getText());
        }
        return rows;
    }

    /**
     * Clicks the row, lets the main looper run, then takes the dialog that the host fragment shows
     * under the tag 'dialog' in its child fragment manager; the cast fails if no such fragment was
     * added.
     */
    private static MaterialDialog openDialog(Fragment host, View row) {
        row.performClick();
        idle();
        return (MaterialDialog) ((DialogFragment) host.getChildFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static MaterialDialog openRemoveDialog(MainActivity activity, int position) throws Exception {
        // A row must be laid out before it can be clicked, so this waits until the list has more
        // children than the position asked for.
        waitFor(() -> list(activity).getChildCount() > position);
        Fragment bookmarks = activity.getSupportFragmentManager().findFragmentByTag("Bookmarks");
        return openDialog(bookmarks, list(activity).getChildAt(position));
    }

    private static void passUndoWindow() {
        // The tests depend on 3.5 seconds of main-looper time being past the undo window, so the
        // delayed delete has run by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
    }

    @Test
    public void tappedSearchResultIsAddedOnceThenReportedAsSaved() throws Exception {
        MainActivity activity = start().get();
        waitForTabs(activity);
        ListFragment russian = page(activity, Language.Lang1);
        RecyclerView results = russian.requireView().findViewById(R.id.recyclerView);
        // Position 1 is the first word row, because position 0 holds the section header.
        waitFor(() -> results.findViewHolderForAdapterPosition(1) != null);

        MaterialDialog dialog = openDialog(russian, results.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("абрикос", dialog.getTitleView().getText().toString());
        assertEquals("өрек", dialog.getContentView().getText().toString());
        // The negative button is the one that adds the bookmark; the snackbar confirmation is
        // awaited before the database is checked.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> "Добавлено в закладки".equals(snackbarText(activity)));
        assertEquals(Arrays.asList("абрикос=өрек"), saved());
        assertTrue(analyticsActions().contains("add_to_bookmark"));

        // The positive button only closes the dialog; adding the same row a second time must keep
        // one copy and report that it is already saved.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        openDialog(russian, results.findViewHolderForAdapterPosition(1).itemView)
                .getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> "Уже есть в закладках".equals(snackbarText(activity)));
        assertEquals(Arrays.asList("абрикос=өрек"), saved());
    }

    @Test
    public void bookmarksSectionListsSavedWords() throws Exception {
        MainActivity activity = showBookmarks("кот=мәче", "дом=өй");

        waitFor(() -> shown(activity).equals(Arrays.asList("кот=мәче", "дом=өй")));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void removeDialogDeletesTheRowAfterTheUndoWindow() throws Exception {
        MainActivity activity = showBookmarks("кот=мәче", "дом=өй");
        MaterialDialog dialog = openRemoveDialog(activity, 0);
        assertEquals("кот", dialog.getTitleView().getText().toString());

        // Removal hides the row at once but keeps it in the database: both entries are still saved
        // until passUndoWindow lets the delayed delete run.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> shown(activity).equals(Arrays.asList("дом=өй")));
        waitFor(() -> "Удалено из закладок".equals(snackbarText(activity)));
        assertEquals(2, saved().size());
        assertTrue(analyticsActions().contains("delete_bookmark_by_click"));

        passUndoWindow();
        assertEquals(Arrays.asList("дом=өй"), saved());
    }

    @Test
    public void undoPutsTheRowBackAndKeepsItSaved() throws Exception {
        MainActivity activity = showBookmarks("кот=мәче");
        openRemoveDialog(activity, 0).getActionButton(DialogAction.NEGATIVE).performClick();
        // Removing the only bookmark empties the list, so the empty view shows until undo brings
        // the row back.
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);
        // snackbar_action is the Material snackbar's action button, here the undo; after it, the
        // delete never reaches the database, even once the window has passed.
        activity.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> shown(activity).equals(Arrays.asList("кот=мәче")));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertTrue(analyticsActions().contains("cancel_delete_bookmark"));

        passUndoWindow();
        assertEquals(Arrays.asList("кот=мәче"), saved());
    }

    @Test
    public void swipeToTheRightRemovesTheRow() throws Exception {
        MainActivity activity = showBookmarks("кот=мәче", "дом=өй");
        RecyclerView list = list(activity);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        // All events stay at the vertical middle of the second row so the swipe acts on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 5 px from the left and moves right in ten steps of a twelfth of the
        // width, 20 ms apart, then lifts at ten twelfths; with a 1200 px list it travels from x=5
        // to x=1005 over 220 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 5 + i * list.getWidth() / 12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 5 + list.getWidth() * 10 / 12f, y, 0));

        waitFor(() -> shown(activity).equals(Arrays.asList("кот=мәче")));
        assertTrue(analyticsActions().contains("delete_bookmark_by_swipe"));
        passUndoWindow();
        assertEquals(Arrays.asList("кот=мәче"), saved());
    }

    @Test
    public void versionOneFileIsUpgradedToPlainText() throws Exception {
        // Writes the file in the layout this test treats as version 1: a bookmarks table with
        // original and translate columns, a translation that holds HTML tags, and user_version set
        // to 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("bookmark_db"), null);
        old.execSQL("CREATE TABLE bookmarks (original TEXT, translate TEXT)");
        old.execSQL("INSERT INTO bookmarks VALUES ('кот', '<b>мәче</b>, <i>песи</i>')");
        old.setVersion(1);
        old.close();

        // Starting with no new bookmarks makes the section read that file; the expected rows show
        // the tags stripped and the text kept, both on screen and in storage.
        MainActivity activity = showBookmarks();
        waitFor(() -> shown(activity).equals(Arrays.asList("кот=мәче, песи")));
        assertEquals(Arrays.asList("кот=мәче, песи"), saved());
    }
}
