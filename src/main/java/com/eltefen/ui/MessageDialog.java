/*
 * Shows a message with an indeterminate progress indicator in a dialog that has no buttons. The
 * text travels in the fragment arguments under "content" and is read back in onAttach, which also
 * saves the context used for the background color.
 */
package com.eltefen.ui;

import almaz.tatar.dictionary.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Displays messages to user
 */

public class MessageDialog extends DialogFragment {

    private Context context;
    private String content;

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
        context = activity;
        content = getArguments().getString("content");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(content);
        builder.backgroundColor(ContextCompat.getColor(context, R.color.toolbar_color));
        // true makes the progress indeterminate; 100 is the maximum a determinate bar would use.
        builder.progress(true, 100);
        return builder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only touches outside the dialog stop closing it; other ways of cancelling are left as
        // they are.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
