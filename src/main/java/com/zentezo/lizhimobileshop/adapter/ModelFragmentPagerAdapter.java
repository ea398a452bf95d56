/*
 * Pager adapter whose pages, count and titles come from a PagerModelManager. When a page leaves
 * the window, `destroyItem` only hides its fragment instead of letting the state adapter remove
 * it. `instantiateItem` shows the fragment again after the superclass creates or finds it. Both
 * transactions use `commitAllowingStateLoss`, so they can be committed even after the host's state
 * has been saved.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zentezo.lizhimobileshop.model.PagerModelManager;

/**
 * 页面显示时 show 对应 Fragment，销毁时 hide 而不移除
 */
public class ModelFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The same manager handed to the superclass, kept here so this class can run its own show and
     * hide transactions.
     */
    private FragmentManager fragmentManager;

    protected PagerModelManager modelManager;

    public ModelFragmentPagerAdapter(FragmentManager _fm, PagerModelManager modelManager) {
        super(_fm);
        fragmentManager = _fm;
        this.modelManager = modelManager;
    }

    @Override
    public Fragment getItem(int position) {
        return modelManager.getItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is looked up again by position rather than taken from `object`.
        // `super.destroyItem` is not called, so the fragment stays added to the manager.
        Fragment fragment = modelManager.getItem(position);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return modelManager.getFragmentCount();
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position){
        // Falls back to the superclass title, null by default in PagerAdapter, when the manager
        // has no titles.
        return modelManager.hasTitles() ? modelManager.getTitle(position) : super.getPageTitle(position);
    }
}
