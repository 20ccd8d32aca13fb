/*
 * Turns a SearchView's text changes, query submits and keyboard search actions into a Flowable of
 * SearchQuery values, each marked as submitted or not. Listeners are attached on subscription and
 * removed on cancel, and LATEST backpressure keeps only the newest pending query when the consumer
 * lags.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

class SearchQueries {

    static Flowable<SearchQuery> observeQuery(SearchView searchView) {
        return Flowable.create(emitter -> {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    emitter.onNext(new SearchQuery(query, false));
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    emitter.onNext(new SearchQuery(query, true));
                    return true;
                }
            });

            // This listener replaces any already set on the inner text field, so the keyboard's
            // search action is reported here as a submit and consumed. Other actions return false
            // and are left unhandled.
            TextView.OnEditorActionListener onEditorActionListener = (textView, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = textView.getText().toString();
                    emitter.onNext(new SearchQuery(query, true));
                    return true;
                } else {
                    return false;
                }
            };

            EditText searchTextView = searchView.findViewById(R.id.search_src_text);
            searchTextView.setOnEditorActionListener(onEditorActionListener);

            // A cancelled stream takes its listeners off the view, which would otherwise hold it.
            emitter.setCancellable(() -> {
                searchView.setOnQueryTextListener(null);
                searchTextView.setOnEditorActionListener(null);
            });
        }, BackpressureStrategy.LATEST);
    }

    /**
     * A plain value with no equals method, so DictionaryFragment compares the text and submitted
     * flag itself when it drops repeats.
     */
    static class SearchQuery {
        private String text;
        private boolean submitted;

        SearchQuery(String text, boolean submitted) {
            this.text = text;
            this.submitted = submitted;
        }

        String getText() {
            return text;
        }

        boolean isSubmitted() {
            return submitted;
        }
    }
}
