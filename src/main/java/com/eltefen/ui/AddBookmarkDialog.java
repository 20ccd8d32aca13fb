/*
 * Shows one dictionary entry in a dialog, with the word as title and the translation as body, in
 * plain text or parsed HTML depending on AppConstants.displayMode. The entry travels in the
 * fragment arguments under "word", and onAttach reads it back before onCreateDialog uses it. The
 * negative button saves the entry to BookmarkDatabase, reports the outcome in a snackbar and logs
 * an analytics event. The positive button only closes the dialog.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.eltefen.App;
import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.constants.AppConstants;
import com.eltefen.database.BookmarkDatabase;
import com.eltefen.model.WordEntry;
import com.eltefen.util.AppUtils;

//dialog showing a word with an option to bookmark it

public class AddBookmarkDialog extends DialogFragment {

    private Context context;
    protected WordEntry word;

    public static DialogFragment newInstance(WordEntry article) {
        final AddBookmarkDialog fragment = new AddBookmarkDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so the framework restores it when it
        // recreates the fragment.
        args.putSerializable("word", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        word = (WordEntry) getArguments().getSerializable("word");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Stays empty if displayMode matches neither text nor html.
        CharSequence translation = "";
        if (AppConstants.displayMode == App.DisplayFormat.text) {
            translation = word.getTranslation();
        } else if (AppConstants.displayMode == App.DisplayFormat.html) {
            translation = Html.fromHtml(word.getTranslation());
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(translation);
        builder.title(word.getWord());
        builder.positiveText(R.string.close);
        // The add action sits in the negative slot, so onNegative below handles adding and
        // onPositive handles closing.
        builder.negativeText(R.string.add_to_bookmarks);

        builder.positiveColor(getResources().getColor(R.color.dialog_btn_text_color));
        builder.negativeColor(getResources().getColor(R.color.dialog_btn_text_color));

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                addToBookmarks();
                // Logged on every press, whether or not the word was new.
                AnalyticsTracker.trackAddToBookmark();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dismiss();
            }
        });

        return builder.build();
    }

    private void addToBookmarks() {
        //add to bookmark
        BookmarkDatabase database = BookmarkDatabase.getInstance(context);
        // false when the word is already stored or the insert fails, and either case shows the
        // "already exist" message.
        boolean added = database.addBookmark(word);
        String message;
        if (added) {
            message = getResources().getString(R.string.bookmark_added);
        } else {
            message = getResources().getString(R.string.bookmark_already_exist);
        }
        AppUtils.showSnackbar(getActivity(), message);
    }

}
