/*
 * Hosts the category screen: a tab strip over a ViewPager with three child pages, plus a search
 * box that opens the search screen. onCreateView hands the view to BaseFragment's setupView. The
 * overrides initViews, bindListeners and loadData find the widgets, attach click handlers and
 * build the pager. The selected page is kept as the "category" int extra on the host activity's
 * Intent. It is written when a tab is selected and read back on load, on resume and when the
 * hidden state changes.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ModelFragmentPagerAdapter;
import com.zentezo.lizhimobileshop.activity.NewSearchCommonActivity;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.model.PagerModelManager;
import com.zentezo.lizhimobileshop.view.PagerSlidingTabStripTwo;

import java.util.ArrayList;
import java.util.List;

public class NewCategoryFragment extends BaseFragment implements View.OnClickListener, ApiRequest.Callback {
    private ViewPager viewPager;
    private PagerSlidingTabStripTwo tabStrip;
    private ModelFragmentPagerAdapter pagerAdapter;
    private LinearLayout orderList;
    private ImageView failImage;
    private TextView failBigText;
    private TextView smallText;
    private Button retryButton;
    private RelativeLayout failLayout;
    private EditText searchEdit;

    /**
     * Titles are returned in the same order as buildFragments, so index i in each list describes
     * the same tab.
     */
    private List<String> buildTitles() { // 分类标签
        String[] titles = {"送礼攻略", "商品分类", "店铺精选"};
        List<String> titleList = new ArrayList<String>();
        titleList.add(titles[0]);
        titleList.add(titles[1]);
        titleList.add(titles[2]);
        return titleList;
    }

    /**
     * Creates new page instances on each call. This order must match buildTitles and the category
     * indices kept in the Intent: 0 gift guide, 1 categories, 2 featured shops.
     */
    private List<Fragment> buildFragments() {

        List<Fragment> fragmentList = new ArrayList<>();
        CommodityRaidersFragment commodityRaidersFragment = new CommodityRaidersFragment();//送礼攻略界面
        CategoryFragment categoryFragment = new CategoryFragment();
        ShopFeaturedFragment shopFeaturedFragment = new ShopFeaturedFragment();
        fragmentList.add(commodityRaidersFragment);
        fragmentList.add(categoryFragment);
        fragmentList.add(shopFeaturedFragment);

        return fragmentList;

    }

    @Override
    public void onError2(VolleyError error, int method) {


    }


    @Override
    public void onSuccess(BaseResponse response, int method) {


    }

    @Override
    public void bindListeners() {
        // Both widgets are looked up in initViews, so it must have run first or these calls throw
        // a NullPointerException. Clicks are handled in onClick.
        retryButton.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_category_fragment, null, false);
        super.setupView(view);
        return view;
    }

    @Override
    public void loadData() {

        PagerModelManager manager = new PagerModelManager();
        // The manager pairs each fragment with its title by list position.
        manager.addCommonFragment(buildFragments(), buildTitles());
        //设置 tab Selected文字颜色
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.textColorYellow));

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        pagerAdapter = new ModelFragmentPagerAdapter(getChildFragmentManager(), manager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        /*
        * 设置viewpager位置
        * */
        if (getActivity().getIntent() != null) {
            // getIntExtra falls back to 0, the first tab, when no category extra is present.
            // ViewPager clamps an index past the last page to the last page.
            viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("category", 0));
        }
        /**
         * 设置跳转位置监听
         */
        tabStrip.setOnTabViewListener(new PagerSlidingTabStripTwo.OnTabViewListener() {
            @Override
            public void onTabSelected(int position) {
                // Writing the position into the activity's Intent is what lets onResume and
                // onHiddenChanged restore this tab later.
                getActivity().getIntent().putExtra("category", position);
            }
        });

    }

    /**
     * 根据 Intent 中的 category 定位 viewPager
     */
    @Override
    public void onHiddenChanged(boolean flag) {
        // Runs on both hide and show, because the flag is not checked. It selects whatever
        // category the Intent holds at that moment.
        if (getActivity().getIntent() != null) {
            viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("category", 0));
        }
    }

    @Override
    public void initViews(View view) {
        tabStrip = (PagerSlidingTabStripTwo) view.findViewById(R.id.new_category_pagertab);
        viewPager = (ViewPager) view.findViewById(R.id.new_category_view_pager);

        orderList = (LinearLayout) view.findViewById(R.id.network_order_list);
        failImage = (ImageView) view.findViewById(R.id.networkfail_iv);
        failBigText = (TextView) view.findViewById(R.id.networkfail_tv_big);
        smallText = (TextView) view.findViewById(R.id.networkfail_tv_small);
        retryButton = (Button) view.findViewById(R.id.networkfail_btn);
        failLayout = (RelativeLayout) view.findViewById(R.id.networkfail_rl);

        searchEdit = (EditText) view.findViewById(R.id.searchkey_category_edtv);

        // Disabling focus stops the keyboard from opening on tap, so the field works as a button
        // that opens the search screen through onClick.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.searchkey_category_edtv:
                // Opens the search activity on top of the current one, leaving this fragment's
                // pager state as it was.
                Intent intent = new Intent(getActivity(), NewSearchCommonActivity.class);
                getActivity().startActivity(intent);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getIntent() != null) {
            // Applies the stored category again on every resume, for example after returning from
            // the search screen. This requires viewPager to have been set in initViews.
            viewPager.setCurrentItem(getActivity().getIntent().getIntExtra("category", 0));
        }
    }
}
