package com.pritevel.birthdaylist.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pager adapter of a screen with tabs (CalanderEventActivity): one fragment per tab, the
 * subclass giving the pages, their count and the tab titles.
 */
public abstract class TabFragmentAdapter extends FragmentPagerAdapter {
	public TabFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
}
