/*
 * Tracks the fragment currently live at each pager position, so callers can reach it directly.
 * instantiateItem records what the state adapter creates, and destroyItem forgets it before the
 * adapter tears it down. Subclasses still supply the pages and their count.
 */
package com.pritevel.birthdaylist.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
	    super(fragmentManager);
	}

	// Register the fragment when the item is instantiated
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    Fragment fragment = (Fragment) super.instantiateItem(container, position);
	    registeredFragments.put(position, fragment);
	    return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		registeredFragments.remove(position);
	    super.destroyItem(container, position, object);
	}

	/**
	 * Returns null for any position whose fragment has not been instantiated yet or has already
	 * been destroyed.
	 */
	public Fragment getRegisteredFragment(int position) {
	    return registeredFragments.get(position);
	}

}
