package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.eltefen.App;
import com.eltefen.analytics.AnalyticsTracker;
import com.eltefen.constants.AppConstants;
import com.eltefen.events.BookmarkEvent;
import com.eltefen.events.EventBusHolder;
import com.eltefen.model.WordEntry;

//dialog in bookmarks

public class BookmarkRemoveDialog extends DialogFragment {

    protected WordEntry word;

    /**
     * The entry is stored in the arguments as a Serializable, so it is restored when the fragment
     * is recreated.
     */
    public static DialogFragment newInstance(int position, WordEntry article) {
        final BookmarkRemoveDialog fragment = new BookmarkRemoveDialog();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("word", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read back here, so word is set before onCreateDialog runs.
        word = (WordEntry) getArguments().getSerializable("word");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays empty if displayMode matches neither format.
        CharSequence translation = "";
        if (AppConstants.displayMode == App.DisplayFormat.text) {
            translation = word.getTranslation();
        } else if (AppConstants.displayMode == App.DisplayFormat.html) {
            translation = Html.fromHtml(word.getTranslation());
        }

        e.a.a.f_2.d_2 builder = new e.a.a.f_2.d_2(getActivity());
        builder.d(translation);//translation
        builder.p(word.getWord());//word
        builder.l(R.string.close);
        builder.h(R.string.remove_from_bookmarks);

        builder.j(getResources().getColor(R.color.dialog_btn_text_color));
        builder.f(getResources().getColor(R.color.dialog_btn_text_color));

        builder.b(new e.a.a.f_2.e_2() {
            @Override
            public void b(e.a.a.f_2 dialog) {
                super.b(dialog);
                AnalyticsTracker.trackDeleteBookmarkByClick();
                // The deletion is not done here. The event goes to BookmarkFragment, which removes
                // the item with a delayed, undoable database delete.
                EventBusHolder.getBus().i(new BookmarkEvent(word));
                dismiss();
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

}
