package com.eltefen.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

/**
 * Implementation of {@link androidx.fragment.app.FragmentPagerAdapter} that
 * caches each Fragment to allow calling code to get references to currently
 * held Fragments.
 */
public abstract class CachedFragmentPagerAdapter extends FragmentPagerAdapter {

	// Sparse array to keep track of registered fragments in memory
	private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<WeakReference<Fragment>>();

	/**
	 * Fragments are kept only through weak references, so this cache never keeps them alive.
	 */
	public CachedFragmentPagerAdapter(FragmentActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Create / obtain the fragment as per normal operation
		Fragment fragment = (Fragment) super.instantiateItem(
				container, position);
		// Remove any lingering references just in case
		WeakReference<Fragment> previous;
		// Any older reference for this position is cleared before it is replaced.
		if ((previous = fragments.get(position)) != null) {
			previous.clear();
		}
		// Save the new reference
		fragments.put(position, new WeakReference<Fragment>(fragment));
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Remove the saved reference from our Map
		WeakReference<Fragment> ref = fragments.get(position);
		// The entry stays in the array but is cleared, so getFragment treats it as missing.
		if (ref != null) {
			ref.clear();
		}
	}

	// Subclasses supply the fragments
	@Override
	public Fragment getItem(int i) {
		throw null;
	}

	/**
	 * Returns the live fragment when one is held. Otherwise it builds a new one with getItem, and this
	 * method does not add it to the pager.
	 */
	public Fragment getFragment(int position) {
		if (fragments.get(position) == null || fragments.get(position).get() == null) {
			return getItem(position);
		}
		else {
			return fragments.get(position).get();
		}
	}
	
}
