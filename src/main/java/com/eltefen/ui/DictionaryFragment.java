/*
 * Runs the dictionary screen: a toolbar with a search field and drawer toggle and, once the
 * bundled database is ready, a tabbed pager of per-language list pages. If the database is not
 * ready, a background task extracts it behind a non-cancelable dialog and then builds the pager or
 * shows an error. Search text is lowercased, trimmed, debounced and deduplicated, then passed to
 * the list page on the current tab, and switching tabs reapplies the last query. A layout listener
 * shows a row of extra letter buttons while the soft keyboard is up on the Lang2 tab; tapping one
 * posts a TextEvent that this fragment, as a bus subscriber, appends to the search text.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.scheduler.SchedulerProvider;

import com.eltefen.MainActivity;
import com.eltefen.adapter.LanguagePagerAdapter;
import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.constants.AppConstants;
import com.eltefen.database.Language;
import com.eltefen.database.realm.DatabaseFiles;
import com.eltefen.events.EventBusHolder;
import com.eltefen.events.TextEvent;
import com.eltefen.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DictionaryFragment extends BaseFragment {

    private static final String TAG = DictionaryFragment.class.getSimpleName();

    private View rootView;
    private Toolbar toolbar;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    private ViewPager pager;
    private LanguagePagerAdapter pagerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private MainActivity mainActivity;

    private TextView errorMessage;
    private ViewGroup extendKeyboard;

    /**
     * Last text passed to a list page. It stays null until the first non-empty query, which lets
     * applyQuery skip empty text at the start and lets refreshQuery tell whether there is anything
     * to reapply.
     */
    private String query;
    /**
     * Disposed in onDestroyView, which cancels the source stream and takes its listeners off the
     * search view.
     */
    private Disposable searchSubscription;

    /**
     * Each letter button carries its letter as its view tag. The click posts it lowercased on the
     * bus, and onEnterCustomLetter of this same fragment receives it because BaseFragment
     * registered it.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String letter = (String) view.getTag();
            EventBusHolder.getBus().post(new TextEvent(letter.toLowerCase()));
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity; it supplies the drawer layout and drawer listener, and
        // serves as the Context for database extraction and letter inflation.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dictionary_coordinator, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
    }

    @Subscribe
    public void onEnterCustomLetter(TextEvent event) {
        // Appends the letter without submitting, so the new text goes through the same debounce
        // and search chain as typed text.
        searchView.setQuery(searchView.getQuery() + event.getText(), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;

        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar();

        errorMessage = view.findViewById(R.id.error_msg);

        // Runs after setupToolbar, so the search view exists whether the pager is built now or
        // after extraction.
        importDatabaseIfNeeded();
    }

    private void importDatabaseIfNeeded() {
        if (DatabaseFiles.isDatabaseReady()) {
            setupPager();
        } else {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // A dialog already present under this tag, for example one restored with the
                    // fragment, is not shown a second time.
                    if (getChildFragmentManager().findFragmentByTag("dialog") == null) {
                        DialogFragment dialog = MessageDialog.newInstance(getString(R.string.msg_importing_database));
                        dialog.setCancelable(false);
                        dialog.show(getChildFragmentManager(), "dialog");
                    }
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Old database copies are removed before the current one is extracted into the
                    // files directory; the returned flag drives onPostExecute.
                    DatabaseFiles.deleteOldDatabases(mainActivity);

                    return DatabaseFiles.extractDatabase(mainActivity, DatabaseFiles.getFilesDirectory());
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // if the fragment is no longer attached
                    if (!isAdded()) return;

                    if (result) {
                        setupPager();
                    } else {
                        errorMessage.setText(R.string.error_import_database);
                        errorMessage.setVisibility(View.VISIBLE);

                        AnalyticsTracker.trackDatabaseExtractionError();
                    }

                    // The dialog is looked up by tag, not held in a field, so one restored after
                    // recreation is found too. dismissAllowingStateLoss keeps a dismissal that
                    // arrives after state was saved from throwing.
                    DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog");
                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }.execute();
        }
    }

    private void buildExtendKeyboard() {
        extendKeyboard = rootView.findViewById(R.id.extend_keyboard);
        // Cleared first so that building the row again does not add the letters twice.
        extendKeyboard.removeAllViews();

        for (int i = 0; i < AppConstants.tatarSpecialLetters.length; i++) {
            String letter = AppConstants.tatarSpecialLetters[i];

            View v = View.inflate(mainActivity, R.layout.extend_keyboard_letter, null);
            v.setOnClickListener(tagClickListener);
            v.setTag(letter);
            ((TextView) v.findViewById(R.id.letter)).setText(letter);

            // Remove divider from the first item
            if (i == 0) v.findViewById(R.id.divider).setVisibility(View.GONE);

            extendKeyboard.addView(v);
        }

        // Visible at first; the first layout pass then hides the row unless the keyboard is up on
        // the Lang2 tab.
        extendKeyboard.setVisibility(View.VISIBLE);
    }

    private void registerLayoutListener() {
        // onGlobalLayout fires on every layout pass, including when the soft keyboard resizes the
        // window, so visibility follows the keyboard.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateKeyboardVisibility(isKeyboardVisible());
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.fragment_dictionary_title);

        toolbar.inflateMenu(R.menu.menu_tabs);

        searchMenuItem = toolbar.getMenu().findItem(R.id.menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.searchview_hint));
        // The keyboard shows a search action, which the editor listener in SearchQueries reports
        // as a submitted query.
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Example: typing " Кот " yields "кот" after the map, and the item is emitted only once
        // input pauses for 200 ms. An item equal to the previous one in both text and submitted
        // flag is dropped, but submitting "кот" after typing it passes, so doOnNext hides the
        // keyboard. Results are handled on the main thread.
        searchSubscription = SearchQueries.observeQuery(searchView)
                .map(q -> new SearchQueries.SearchQuery(q.getText().toLowerCase().trim(), q.isSubmitted()))
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged((left, right) -> left.isSubmitted() == right.isSubmitted()
                        && left.getText().equals(right.getText()))
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(q -> onSearchSubmitted(q))
                .subscribe(q -> onSearchTextChanged(q), e -> {
                    // In RxJava an error ends the chain, so after this log line later typing is
                    // not observed.
                    Log.e(TAG, "Error in search view rx chain", e);
                });

        // Both overridden callbacks keep the superclass handling and then call mainActivity.supportInvalidateOptionsMenu().
        drawerToggle = new ActionBarDrawerToggle(
                mainActivity,
                mainActivity.getDrawerLayout(),
                toolbar, R.string.open_drawer, R.string.close_drawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mainActivity.supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mainActivity.supportInvalidateOptionsMenu();
            }
        };
        // The activity's drawer listener receives the toggle, and syncState sets the indicator to
        // match the drawer's current state.
        drawerToggle.setDrawerIndicatorEnabled(true);
        mainActivity.getDrawerListener().setToggle(drawerToggle);
        drawerToggle.syncState();
    }

    private void setupPager() {

        // The layout listener first fires on a later layout pass, and by then pager and
        // pagerAdapter below are set, which updateKeyboardVisibility needs.
        buildExtendKeyboard();
        registerLayoutListener();

        pager = rootView.findViewById(R.id.pager);
        pagerAdapter = new LanguagePagerAdapter(getActivity(), getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        final TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal), getResources().getColor(R.color.tab_text_selected));
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(pager);
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The tab's page becomes current, the last query is reapplied to that
                        // page, and the letter row is rechecked, since its visibility depends on
                        // the current page's language.
                        pager.setCurrentItem(tab.getPosition());
                        refreshQuery();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        });
    }

    public boolean isKeyboardVisible() {
        // Before the first layout the height is zero and no measurement is possible, so the
        // keyboard counts as hidden.
        if (rootView == null || rootView.getHeight() == 0) return false;

        // r will be populated with the visible display frame of the window
        Rect r = new Rect();

        View windowView = rootView.getRootView();
        int statusBarHeight = AppUtils.getStatusBarHeight();
        // Expected visible height with no keyboard: window height minus status bar and stable
        // bottom inset. Example: window 2000, status bar 60, inset 100 gives 1840. A visible frame
        // 1040 tall leaves a difference of 800, so this returns true; a full 1840 frame leaves 0,
        // so false.
        int destHeight = windowView.getHeight() - statusBarHeight - AppUtils.getStableBottomInset(windowView);

        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = destHeight - (r.bottom - r.top);
        return heightDiff > 0;
    }

    private void updateKeyboardVisibility(boolean show) {
        // Shows the extra letters row only while the keyboard is up on the Lang2 tab

        ListFragment fragment = (ListFragment) pagerAdapter.getFragment(pager.getCurrentItem());

        if (show && fragment.getLanguage() == Language.Lang2) {
            extendKeyboard.setVisibility(View.VISIBLE);
        } else {
            extendKeyboard.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when it collapsed an expanded search view, so a caller can tell whether
     * the action was used up.
     */
    public boolean collapseSearchView() {
        if (searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
            return true;
        }

        return false;
    }

    private void onSearchSubmitted(SearchQueries.SearchQuery query) {
        // Only submissions hide the keyboard; plain text changes leave it open for more typing.
        if (query.isSubmitted()) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    private void onSearchTextChanged(SearchQueries.SearchQuery query) {
        applyQuery(query.getText());
    }

    private void applyQuery(String query) {
        // Empty text before any query has been applied leaves the page's initial list in place.
        // Once a query exists, empty text is passed on like any other.
        if (this.query == null && TextUtils.isEmpty(query)) {
            return;
        }

        ListFragment fragment = (ListFragment) pagerAdapter.getFragment(pager.getCurrentItem());
        fragment.search(query);
        // Remembered so that refreshQuery can reapply it to whichever page a tab switch makes
        // current.
        this.query = query;
    }

    private void refreshQuery() {
        if (query != null) {
            // ListFragment ignores text equal to its current query, so reapplying to a page that
            // already shows it loads nothing.
            applyQuery(query);
        }

        updateKeyboardVisibility(isKeyboardVisible());
    }
}
