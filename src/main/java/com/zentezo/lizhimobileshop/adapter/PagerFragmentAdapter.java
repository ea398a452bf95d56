/*
 * Pages through a fixed list of scrollable fragments, taking each page title by the same index
 * from a parallel list of strings.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zentezo.lizhimobileshop.fragment.ScrollAbleFragment;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {

	private List<ScrollAbleFragment> fragments;
	private List<String> titles;
	
	public PagerFragmentAdapter(FragmentManager fm,
			List<ScrollAbleFragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the fragment list only, so titles must have at least as many
		// entries as fragments.
		return fragments.size();
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
