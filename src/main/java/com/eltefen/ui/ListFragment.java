/*
 * Shows one dictionary page for the language given in the fragment arguments, listing search
 * results from RealmManager in a sectioned recycler view. search disposes any earlier lookup, runs
 * the new one on the IO scheduler and shows a progress bar until results arrive on the main
 * thread. The results then fill the adapter, toggle the empty view, and restore a saved scroll
 * position or scroll to the top. The query and layout-manager state are saved for recreation, and
 * tapping a word opens a bookmark dialog.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.SchedulerProvider;

import com.eltefen.adapter.SectionAdapter;
import com.eltefen.database.Language;
import com.eltefen.database.realm.RealmManager;
import com.eltefen.model.WordEntry;
import com.tonicartos.superslim.LayoutManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ListFragment extends BaseFragment {

    private static final String TAG = ListFragment.class.getSimpleName();
    private static final String QUERY = "query";
    private static final String LAYOUT_MANAGER = "layout_manager";

    private Language language;
    private View emptyView;
    private View progressView;

    /**
     * Text of the lookup last started for this view; search uses it to skip repeats, and
     * loadResults reads it on the IO thread.
     */
    private String query;
    private List<WordEntry> entries;

    private LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SectionAdapter adapter;
    private DialogFragment detailDialog;
    /**
     * Saved layout state waiting for the first results after recreation; it is cleared once
     * applied.
     */
    private Parcelable pendingScrollState;

    /**
     * Read on the IO thread by loadResults and set on the main thread.
     */
    private volatile RealmManager dataSource;
    private Disposable searchDisposable;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments must hold a Language under its class-name key; DictionaryFragment reads it
        // through getLanguage to decide on the letter row.
        language = (Language) getArguments().getSerializable(Language.class.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, null);
    }

    @Override
    public void onDestroyView() {
        // A visible detail dialog is closed along with the view, and the reference is dropped.
        if (detailDialog != null && detailDialog.isVisible()) {
            detailDialog.dismiss();
            detailDialog = null;
        }

        if (searchDisposable != null) {
            // Stops an in-flight lookup so its results never reach views that are being destroyed.
            searchDisposable.dispose();
        }

        super.onDestroyView();
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(QUERY, query);
        // The query lets recreation rerun the same search, and the layout state lets it return to
        // the same scroll position.
        outState.putParcelable(LAYOUT_MANAGER, layoutManager.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutManager = new LayoutManager(getActivity());
        adapter = new SectionAdapter(language);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnWordClickListener(entry -> showDetail(entry));

        emptyView = view.findViewById(R.id.empty_view);
        progressView = view.findViewById(R.id.progressBar);

        dataSource = RealmManager.getInstance();

        // A fresh page starts with this default query. After recreation, the saved query and
        // scroll position replace it. The new adapter is empty, so a query kept from an earlier view
        // of this page no longer counts as shown.
        String initialQuery = "\u0430";
        if (savedInstanceState != null) {
            initialQuery = savedInstanceState.getString(QUERY);
            pendingScrollState = savedInstanceState.getParcelable(LAYOUT_MANAGER);
        }
        query = null;
        search(initialQuery);
    }

    void search(String query) {
        // Returns early on null, on text equal to the current query, or when detached. For
        // example, reapplying "кот" after a tab switch to a page already showing "кот" starts
        // nothing.
        if (query == null || TextUtils.equals(query, this.query) || !isAdded()) return;

        // Set before the lookup starts because loadResults reads this field rather than a
        // parameter.
        this.query = query;

        if (searchDisposable != null) {
            // Disposing the earlier lookup means results for older text cannot land after those
            // for newer text.
            searchDisposable.dispose();
        }

        searchDisposable = Single.fromCallable(() -> loadResults())
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showLoading(d))
                .subscribe(l -> onResultsLoaded(l), e -> {
                    // Errors are only logged, with no change to the views.
                    Log.e(TAG, "", e);
                });
    }

    private List<WordEntry> loadResults() {
        // Runs on the IO scheduler and reads the query field as it stands at that moment.
        return dataSource.searchWords(query, language);
    }

    private void showLoading(Disposable d) {
        // Runs through doOnSubscribe on the thread that called search, before the IO work starts.
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void onResultsLoaded(List<WordEntry> entries) {
        showResults(entries);
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showResults(List<WordEntry> list) {
        this.entries = list;

        adapter.setData(query, list);

        // The empty view appears only for zero results and is hidden otherwise.
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        adapter.notifyDataSetChanged();

        // The scroll runs 50 ms later through the recycler's queue, not within this call. A saved
        // position is used once, and each later result set starts at the top.
        if (pendingScrollState != null) {
            recyclerView.postDelayed(() -> restoreScrollState(), 50);
        } else {
            recyclerView.postDelayed(() -> scrollToTop(), 50);
        }
    }

    private void restoreScrollState() {
        layoutManager.onRestoreInstanceState(pendingScrollState);
        // Cleared so that only the first result set after recreation restores a position.
        pendingScrollState = null;
    }

    private void showDetail(WordEntry entry) {
        // Showing a dialog commits a fragment transaction, which throws once state is saved, so
        // the tap is ignored then.
        if (!isStateSaved()) {
            detailDialog = AddBookmarkDialog.newInstance(entry);
            // Kept in a field so onDestroyView can dismiss it.
            detailDialog.show(getChildFragmentManager(), "dialog");
        }
    }

    private void scrollToTop() {
        layoutManager.scrollToPosition(0);
    }
}
