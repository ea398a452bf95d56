/*
 * Shows the designer's works as two tabbed pages, all works and works under review, each backed by
 * its own fragment. onCreate finds the views and then calls setupLayout. bindListeners creates
 * both fragments, passes them to a TitledFragmentAdapter with matching titles and links the tab
 * strip to the pager. Page visits are reported to the analytics agent on resume and pause.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gxz.PagerSlidingTabStrip;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.TitledFragmentAdapter;
import com.zentezo.lizhimobileshop.fragment.DesignerAllWorkFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerVerifyWorkFragment;
import com.zentezo.lizhimobileshop.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DesignerWorkListActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private Button retryButton;
    private PagerSlidingTabStrip tabStrip;
    private RelativeLayout networkFailLayout;
    private LinearLayout networkListLayout;
    int currentTab = 0;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    DesignerAllWorkFragment allFragment;
    DesignerVerifyWorkFragment verifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_work);
        findViewById(R.id.designer_back).setOnClickListener(this);
        viewPager = (NoScrollViewPager) findViewById(R.id.designer_list_vp);
        networkListLayout = (LinearLayout) findViewById(R.id.network_designer_list);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.designer_list_tabs);

        super.setupLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        // This must run first, because the adapter pairs the fragments list with the title array
        // by position: the first fragment gets 全部作品 and the second 审核中.
        createFragments();
        // 给ViewPager设置适配器
        viewPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), fragments, new String[]{"全部作品", "审核中"}));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_tab_item_normal));
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
    }

    /**
     * 初始化分类
     */
    public void createFragments() {
        // Fragments are added in tab order, so after one call the list holds exactly these two
        // entries.
        allFragment = new DesignerAllWorkFragment();
        fragments.add(allFragment);
        verifyFragment = new DesignerVerifyWorkFragment();
        fragments.add(verifyFragment);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below, so that the analytics agent sees both the start and
        // the end of each visit.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
