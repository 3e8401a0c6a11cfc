/*
 * Builds the settings tabs as a FragmentPagerAdapter, with the page count and titles taken from
 * SettingsFragmentActivity.CONTENT and each page created by SettingsFragment.newInstance.
 */
package com.ixvadex.alarmclock;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two tabs of the settings screen: SettingsFragment positions 0 (settings) and 1 (other),
 * titled from SettingsFragmentActivity.CONTENT.
 */
public class SettingsTabsFragmentAdapter extends FragmentPagerAdapter {

	public SettingsTabsFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The pager calls this only for positions below getCount, so each index of CONTENT gets
		// its own fragment.
		return SettingsFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return SettingsFragmentActivity.CONTENT.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return SettingsFragmentActivity.CONTENT.get(position);
	}
}
