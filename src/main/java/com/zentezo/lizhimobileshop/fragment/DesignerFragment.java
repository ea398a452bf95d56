/*
 * Hosts two swipeable tabs in a ViewPager with a tab strip above them, plus a search bar and a
 * back button. loadData pairs the fragments from getFragments with the titles from getTabTitles in
 * a PagerModelManager and hands it to a ModelFragmentPagerAdapter built on the child fragment
 * manager. initViews looks up the views that bindListeners and loadData use later. onClick sends
 * the search bar to the designer search screen and the back button to MainActivity.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerSearchCommonActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.adapter.ModelFragmentPagerAdapter;
import com.zentezo.lizhimobileshop.model.PagerModelManager;
import com.zentezo.lizhimobileshop.view.PagerSlidingTabStripTwo;

import java.util.ArrayList;
import java.util.List;

public class DesignerFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private RelativeLayout searchTitleLayout;
    private PagerSlidingTabStripTwo tabStrip;
    private ViewPager viewPager;
    private ModelFragmentPagerAdapter pagerAdapter;
    private LinearLayout orderListLayout;
    private LinearLayout couponBackLayout;
    private ImageView networkFailImage;
    private TextView networkFailBigText;
    private TextView networkFailSmallText;
    private Button networkFailButton;
    private RelativeLayout networkFailLayout;

    private List<String> getTabTitles() {
        // Titles pair with getFragments by index: the first goes with DesignerWorksFragment and
        // the second with SellWorksFragment. Both lists must keep the same order and length.
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("设计作品");
        tabTitles.add("在售作品");
        return tabTitles;
    }

    private List<Fragment> getFragments() {
        // Each call creates new fragment instances.
        List<Fragment> fragments = new ArrayList<Fragment>();
        DesignerWorksFragment designerWorksFragment = new DesignerWorksFragment();
        SellWorksFragment sellWorksFragment = new SellWorksFragment();
        fragments.add(designerWorksFragment);
        fragments.add(sellWorksFragment);
        return fragments;
    }


    @Override
    public void bindListeners() {
        // Needs initViews to have run first, since each of these views is found there. All three
        // listeners go to onClick in this class.
        networkFailButton.setOnClickListener(this);
        searchTitleLayout.setOnClickListener(this);
        couponBackLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.designer_fragment, null, false);
        super.setupView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity is kept as this fragment's context.
        this.context = activity;
    }

    @Override
    public void loadData() {
        PagerModelManager manager = new PagerModelManager();
        manager.addCommonFragment(getFragments(), getTabTitles());
        // The pager adapter is built from getChildFragmentManager() and the manager that holds both
        // fragment and title lists.
        pagerAdapter = new ModelFragmentPagerAdapter(getChildFragmentManager(), manager);
        // setViewPager follows setAdapter, so the pager already holds its pages when the strip is
        // attached.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

    }

    @Override
    public void initViews(View rootView) {
        // Each lookup searches rootView. The fields stay null until this method runs.
        searchTitleLayout = (RelativeLayout) rootView.findViewById(R.id.designer_search_title_rl);
        tabStrip = (PagerSlidingTabStripTwo) rootView.findViewById(R.id.pagertab);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        orderListLayout = (LinearLayout) rootView .findViewById(R.id.network_order_list);
        couponBackLayout= (LinearLayout) rootView .findViewById(R.id.coupon_back);
        networkFailImage = (ImageView) rootView.findViewById(R.id.networkfail_iv);
        networkFailBigText = (TextView) rootView.findViewById(R.id.networkfail_tv_big);
        networkFailSmallText = (TextView) rootView.findViewById(R.id.networkfail_tv_small);
        networkFailButton = (Button) rootView.findViewById(R.id.networkfail_btn);
        networkFailLayout = (RelativeLayout) rootView.findViewById(R.id.networkfail_rl);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Views with no case here, including the network-failure button, fall to default and
        // nothing happens.
        switch (v.getId()) {
            case R.id.designer_search_title_rl:
                startActivity(new Intent(getContext(), DesignerSearchCommonActivity.class));
                break;

            case R.id.coupon_back:
                // Going back starts MainActivity with a plain intent and no flags.
                intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
