package com.zentezo.lizhimobileshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

import java.util.List;

/**
 * Fragments and titles are matched by index, so both arrays must line up position for position.
 */
public class TitledFragmentAdapter extends t {

    private List<Fragment> fragments;

    // 标题
    private String[] titles;

    public TitledFragmentAdapter(q fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        // The page count follows the titles, so the fragment list needs at least as many entries.
        return titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }
}
