/*
 * Shows a bookmarked entry with close and remove buttons, laid out the same way as
 * AddBookmarkDialog. Removal does not touch the database here. The negative button logs an
 * analytics event and posts a BookmarkEvent on the shared bus, which leaves the delete and its
 * undo to the subscriber, and then closes the dialog.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.eltefen.App;
import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.constants.AppConstants;
import com.eltefen.events.BookmarkEvent;
import com.eltefen.events.EventBusHolder;
import com.eltefen.model.WordEntry;

//dialog in bookmarks

public class BookmarkRemoveDialog extends DialogFragment {

    protected WordEntry word;

    public static DialogFragment newInstance(int position, WordEntry article) {
        final BookmarkRemoveDialog fragment = new BookmarkRemoveDialog();
        Bundle args = new Bundle();
        // The position is stored in the arguments, but onAttach reads back only the word.
        args.putInt("position", position);
        args.putSerializable("word", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read on attach so the entry is set before onCreateDialog runs.
        word = (WordEntry) getArguments().getSerializable("word");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence translation = "";
        if (AppConstants.displayMode == App.DisplayFormat.text) {
            translation = word.getTranslation();
        } else if (AppConstants.displayMode == App.DisplayFormat.html) {
            translation = Html.fromHtml(word.getTranslation());
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(translation);//translation
        builder.title(word.getWord());//word
        builder.positiveText(R.string.close);
        builder.negativeText(R.string.remove_from_bookmarks);

        builder.positiveColor(getResources().getColor(R.color.dialog_btn_text_color));
        builder.negativeColor(getResources().getColor(R.color.dialog_btn_text_color));

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                AnalyticsTracker.trackDeleteBookmarkByClick();
                // Otto delivers events on the posting thread, so the subscriber's handling runs
                // before dismiss below.
                EventBusHolder.getBus().post(new BookmarkEvent(word));
                dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dismiss();
            }
        });

        return builder.build();
    }

}
