/*
 * Lists saved bookmarks and lets the user delete one by swiping right or through
 * BookmarkRemoveDialog, whose BookmarkEvent arrives in eventRemoveBookmark. Both paths go through
 * removeWithUndo: the item leaves the in-memory list at once, and a task posted on the handler
 * deletes the database row 3.5 seconds later. Tapping cancel on the snackbar removes that pending
 * task and puts the item back where it was. The adapter shows the same list object that bookmarks
 * holds, so every change to that list is followed by an adapter notify call.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.MainActivity;
import com.eltefen.adapter.DictionaryAdapter;
import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.database.BookmarkDatabase;
import com.eltefen.events.BookmarkEvent;
import com.eltefen.model.WordEntry;
import com.eltefen.view.EmptyRecyclerView;
import com.google.android.material.snackbar.Snackbar;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Displays list with bookmarks
 */

public class BookmarkFragment extends BaseFragment implements DictionaryAdapter.OnItemClickListener {

    private MainActivity activity;
    private View rootView;
    private EmptyRecyclerView recyclerView;
    private DictionaryAdapter adapter;
    private ArrayList<WordEntry> bookmarks;
    private BookmarkDatabase database;
    private Toolbar toolbar;
    private Handler handler;
    /**
     * Holds the latest delayed delete so the undo listener can cancel it with removeCallbacks.
     */
    private Runnable pendingDeleteTask;

    private void setupDrawer() {
        //toolbar and drawer
        toolbar.setTitle(R.string.fragment_bookmarks_title);
        toolbar.inflateMenu(R.menu.menu_bookmarks);//actions

        // Ties the toolbar's navigation icon to the activity's drawer; opening or closing the
        // drawer rebuilds the options menu.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, activity.getDrawerLayout(), toolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                activity.supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                activity.supportInvalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        activity.getDrawerListener().setToggle(drawerToggle);
        // Sets the icon to match whether the drawer is open or closed right now.
        drawerToggle.syncState();
    }

    //removes the list item without immediate deletion from database
    private void removeWithUndo(WordEntry word) {
        // Matching is by word and translation, ignoring case, because an entry from the dialog is
        // a copy from its arguments rather than the listed object. Only the first match is
        // removed.
        int index = -1;
        for (int i = 0; i < bookmarks.size(); i++) {
            WordEntry w = bookmarks.get(i);
            if (w.getWord().equalsIgnoreCase(word.getWord()) &&
                    w.getTranslation().equalsIgnoreCase(word.getTranslation())) {
                index = i;
                bookmarks.remove(index);
                break;
            }
        }
        adapter.notifyItemRemoved(index);

        //permanently delete the item after some pause
        // The database row is deleted only when this runs. Until then, undo only has to restore
        // the list.
        pendingDeleteTask = new Runnable() {
            @Override
            public void run() {
                // Deletes by word alone, so every stored row with that word is removed.
                database.removeBookmark(word);
            }
        };
        // The row survives for 3500 ms after leaving the list, and undo only works while this task
        // is still pending.
        handler.postDelayed(pendingDeleteTask, 3500);

        Snackbar snackbar = Snackbar
                .make(rootView, R.string.bookmark_deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.cancel, new UndoClickListener(index, word))
                .setActionTextColor(activity.getResources().getColor(R.color.snackbar_undo_color));

        snackbar.show();
    }

    @Override
    public void onItemClick(int position, WordEntry word) {
        // The position goes into the dialog's arguments, but removal later finds the entry by
        // value in removeWithUndo.
        final DialogFragment newFragment = BookmarkRemoveDialog.newInstance(position, word);
        newFragment.show(getChildFragmentManager(), "dialog");
    }

    @Subscribe
    public void eventRemoveBookmark(BookmarkEvent event) {
        // Handles the event posted by BookmarkRemoveDialog through the same undo path as a swipe.
        removeWithUndo(event.getWord());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookmark, null);
        handler = new Handler();
        database = BookmarkDatabase.getInstance(activity);
        // Loaded once, when the view is created; after that, deletions change this list and the
        // database separately.
        bookmarks = database.getBookmarks();
        toolbar = rootView.findViewById(R.id.toolbar);
        setupDrawer();

        //adapter
        adapter = new DictionaryAdapter(bookmarks);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        TextView emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);
        adapter.setOnItemClickListener(BookmarkFragment.this);

        //handle swipes to the right
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Reads the adapter position at the moment of the swipe to find the entry in
                // bookmarks.
                int position = viewHolder.getAdapterPosition();
                WordEntry word = bookmarks.get(position);
                removeWithUndo(word);
                AnalyticsTracker.trackDeleteBookmarkBySwipe();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    private class UndoClickListener implements View.OnClickListener {
        private int position;
        private WordEntry word;

        public UndoClickListener(int position, WordEntry word) {
            this.position = position;
            this.word = word;
        }

        @Override
        public void onClick(View view) {
            // The delete is cancelled before reinserting, so the database row stays.
            handler.removeCallbacks(pendingDeleteTask);
            // The index saved at removal; for example, an item removed from index 2 comes back at
            // index 2.
            bookmarks.add(position, word);
            adapter.notifyItemInserted(position);
            AnalyticsTracker.trackCancelDeleteBookmark();
        }
    }

}
