package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import f.a.a;
import f.a.c_2;

/**
 * Turns a SearchView into a stream of SearchQuery values: the text plus whether it was submitted.
 */
class SearchQueries {

    static f.a.c_2<SearchQuery> observeQuery(SearchView v) {
        return c_2.c(emitter -> {
            // One listener method reports the text with submitted false, the other with true.
            v.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean a(String query) {
                    emitter.c(new SearchQuery(query, false));
                    return true;
                }

                @Override
                public boolean b(String query) {
                    emitter.c(new SearchQuery(query, true));
                    return true;
                }
            });

            // The keyboard search action on the inner text field is also reported as a submit.
            // Other actions return false and keep their default handling.
            TextView.OnEditorActionListener onEditorActionListener = (v1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v1.getText().toString();
                    emitter.c(new SearchQuery(query, true));
                    return true;
                } else {
                    return false;
                }
            };

            EditText searchTextView = (EditText) v.findViewById(R.id.search_src_text);
            searchTextView.setOnEditorActionListener(onEditorActionListener);
        }, a.LATEST);
    }

    /**
     * DictionaryFragment compares both fields to drop repeated queries.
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
