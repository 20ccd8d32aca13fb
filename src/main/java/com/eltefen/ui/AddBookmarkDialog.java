package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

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

    /**
     * The entry is stored as a Serializable argument, so it survives recreation of the fragment.
     */
    public static DialogFragment newInstance(WordEntry article) {
        final AddBookmarkDialog fragment = new AddBookmarkDialog();
        Bundle args = new Bundle();
        args.putSerializable("word", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Read in onAttach, so word is set before onCreateDialog uses it.
        word = (WordEntry) getArguments().getSerializable("word");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Stays empty when displayMode is neither text nor html.
        CharSequence translation = "";
        if (AppConstants.displayMode == App.DisplayFormat.text) {
            translation = word.getTranslation();
        } else if (AppConstants.displayMode == App.DisplayFormat.html) {
            translation = Html.fromHtml(word.getTranslation());
        }

        e.a.a.f_2.d_2 builder = new e.a.a.f_2.d_2(getActivity());
        builder.d(translation);
        builder.p(word.getWord());
        builder.l(R.string.close);
        builder.h(R.string.add_to_bookmarks);

        builder.j(getResources().getColor(R.color.dialog_btn_text_color));
        builder.f(getResources().getColor(R.color.dialog_btn_text_color));

        builder.b(new e.a.a.f_2.e_2() {
            @Override
            public void b(e.a.a.f_2 dialog) {
                super.b(dialog);
                addToBookmarks();
                // Sent after the save attempt, whether or not the word was new.
                AnalyticsTracker.trackAddToBookmark();
            }

            @Override
            public void d(e.a.a.f_2 dialog) {
                super.d(dialog);
                dismiss();
            }
        });

        e.a.a.f_2 dialog = builder.o();
        return dialog;
    }

    /**
     * addBookmark returns false both for an existing word and for a failed insert. Both cases show
     * the already-exists message.
     */
    private void addToBookmarks() {
        //add to bookmark
        BookmarkDatabase database = BookmarkDatabase.getInstance(context);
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
