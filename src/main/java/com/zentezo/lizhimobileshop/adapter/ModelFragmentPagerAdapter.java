package com.zentezo.lizhimobileshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;
import android.view.ViewGroup;

import com.zentezo.lizhimobileshop.model.PagerModelManager;

/**
 * 页面显示时 show 对应 Fragment，销毁时 hide 而不移除
 */
public class ModelFragmentPagerAdapter extends u {

    /**
     * Kept to show and hide fragments directly instead of removing them.
     */
    private q fragmentManager;

    protected PagerModelManager modelManager;

    public ModelFragmentPagerAdapter(q _fm, PagerModelManager modelManager) {
        super(_fm);
        fragmentManager = _fm;
        this.modelManager = modelManager;
    }

    @Override
    public Fragment a(int position) {
        return modelManager.getItem(position);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        Fragment fragment = modelManager.getItem(position);
        // Hides the fragment rather than destroying it, so its state and views stay with the
        // manager.
        fragmentManager.a().b(fragment).b();
    }

    @Override
    public int b() {
        return modelManager.getFragmentCount();
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.a(container, position);
        // Shows again a fragment that was hidden when it left the pager.
        fragmentManager.a().c(fragment).b();
        return fragment;
    }

    @Override
    public CharSequence c(int position){
        // Titles from the model manager are used only when it reports having any.
        return modelManager.hasTitles() ? modelManager.getTitle(position) : super.c(position);
    }
}
