/*
 * Keeps a pager's fragments and titles as two parallel lists, where the same index in each belongs
 * together. Items are only appended, never removed.
 */
package com.zentezo.lizhimobileshop.model;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragments of a tab pager and their titles, in the same order.
 */
public class PagerModelManager {
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    /**
     * Both lists must have the same length and order; they are appended independently, so a
     * shorter titles list makes getTitle throw for the unmatched positions.
     */
    public void addCommonFragment(List<Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    /**
     * True once any title exists, even when there are fewer titles than fragments.
     */
    public boolean hasTitles() {
        return !titles.isEmpty();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }
}
