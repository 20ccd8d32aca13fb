/*
 * Supplies a two-page pager, each page a ListFragment told which language to list, with page
 * titles taken from string resources.
 */
package com.eltefen.adapter;

import almaz.tatar.dictionary.R;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eltefen.database.Language;
import com.eltefen.ui.ListFragment;

public class LanguagePagerAdapter extends CachedFragmentPagerAdapter {

    private Context context;

    public LanguagePagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(activity, fm);
        this.context = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // The language is stored under the key Language.class.toString(), so ListFragment must
        // read it with the same key; position 0 gives Lang1, 1 gives Lang2, and any other position
        // gives empty arguments.
        Fragment fragment = new ListFragment();
        Bundle args = new Bundle();
        switch (i) {
            case 0: {
                args.putSerializable(Language.class.toString(), Language.Lang1);
                break;
            }
            case 1: {
                args.putSerializable(Language.class.toString(), Language.Lang2);
                break;
            }
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_first);
            case 1:
                return context.getString(R.string.tab_second);
        }
        // Positions beyond the two pages get an empty title.
        return "";
    }

}
