/*
 * Keeps each subclass registered with the shared event bus from attach to detach, so its
 * subscriber methods receive posts only while attached.
 */
package com.eltefen.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.eltefen.events.EventBusHolder;

public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHolder.getBus().unregister(this);
    }
}
