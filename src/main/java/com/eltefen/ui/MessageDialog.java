package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import d.h.d.a;

/**
 * Displays messages to user
 */

public class MessageDialog extends DialogFragment {

    private Context context;
    private String content;

    /**
     * The message is kept in the arguments, so it is restored after recreation.
     */
    public static DialogFragment newInstance(String message) {
        final MessageDialog fragment = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("content", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept here for the colour lookup in onCreateDialog.
        context = activity;
        content = getArguments().getString("content");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        e.a.a.f_2.d_2 builder = new e.a.a.f_2.d_2(getActivity());
        builder.d(content);
        builder.r(a.c(context, R.color.toolbar_color));
        builder.n(true, 100);
        return builder.o();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment builds the dialog before onCreateView, so getDialog is available here.
        // Touching outside then does not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

}
