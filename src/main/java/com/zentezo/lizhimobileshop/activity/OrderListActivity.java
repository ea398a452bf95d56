/*
 * Hosts seven order-state fragments in a ViewPager under a sliding tab strip and opens on the tab
 * named by the starting intent. onCreate saves that tab index and initView finds the pager and the
 * strip. bindListeners then builds the fragment list, attaches the titled adapter, moves to the
 * saved tab and links the strip. As the ResultCallback host, it also scrolls a fragment's list
 * back to its first row.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.gxz.PagerSlidingTabStrip;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.TitledFragmentAdapter;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.fragment.OrderAllFragment;
import com.zentezo.lizhimobileshop.fragment.OrderBeEvaluatedFragment;
import com.zentezo.lizhimobileshop.fragment.OrderBeReceivedFragment;
import com.zentezo.lizhimobileshop.fragment.OrderBeShipFragment;
import com.zentezo.lizhimobileshop.fragment.OrderCancelFragment;
import com.zentezo.lizhimobileshop.fragment.OrderCommentFinishFragment;
import com.zentezo.lizhimobileshop.fragment.OrderPaymentFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one tab per order state. The "orderStatus" extra (0 all, 1 awaiting payment, 2 awaiting
 * shipment, 3 awaiting receipt, 4 awaiting comment) is the tab shown first; without it the first
 * tab shows.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private ViewPager orderPager;
    private PagerSlidingTabStrip tabStrip;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private int initialTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_list);
        // Read here so bindListeners can move the pager to it. A missing extra gives 0, the 全部
        // tab.
        initialTab = getIntent().getIntExtra("orderStatus", 0);
        super.setupLayout();
    }

    @Override
    public void initView() {
        findViewById(R.id.order_list_back).setOnClickListener(this);
        orderPager = (ViewPager) findViewById(R.id.order_list_vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.order_list_tabs);
    }

    @Override
    public void bindListeners() {
        // The order of the fragments must match the titles and the orderStatus codes.
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderPaymentFragment());
        fragments.add(new OrderBeShipFragment());
        fragments.add(new OrderBeReceivedFragment());
        fragments.add(new OrderBeEvaluatedFragment());
        fragments.add(new OrderCommentFinishFragment());
        fragments.add(new OrderCancelFragment());
        // The titles pair by index with the fragment list, seven of each. For example, index 3 is
        // OrderBeReceivedFragment under 待收货.
        orderPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), fragments,
                new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "已评价", "已取消"}));
        // ViewPager clamps the index to the adapter's range, so an orderStatus of 9 opens the last
        // tab, 已取消. Values 5 and 6 open 已评价 and 已取消.
        orderPager.setCurrentItem(initialTab);
        // The selected tab's text takes the normal tab colour from resources.
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_tab_item_normal));
        tabStrip.setViewPager(orderPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_list_back:
                finish();
                break;
        }
    }

    @Override
    public void scrollToTop(ListView listView, ImageView toTopButton) {
        // setSelection(0) jumps straight to the first row, without a smooth scroll.
        listView.setSelection(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
