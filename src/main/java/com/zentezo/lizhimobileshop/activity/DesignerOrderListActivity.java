/*
 * Hosts a five-tab pager of designer order lists and builds it only after a token request has
 * answered. onCreate reads the starting tab from the "orderStatus" extra, shows a loading dialog
 * and requests an app token (code 1). Any successful reply builds the fragments once, attaches the
 * pager and tab strip and shows the content; a token result of 1 also saves the token and its
 * expiry. A network error (code 110) or a failed token request swaps in a retry layout whose
 * button requests the token again.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.gxz.PagerSlidingTabStrip;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.TitledFragmentAdapter;
import com.zentezo.lizhimobileshop.fragment.DesignerOrderAllFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerOrderBeReceivedFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerOrderBeShipFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerOrderCompleteFragment;
import com.zentezo.lizhimobileshop.fragment.DesignerOrderPaymentFragment;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DesignerOrderListActivity extends BaseActivity implements ApiRequest.Callback {

    private ViewPager orderPager;
    FragmentManager fragmentManager;
    private DesignerOrderAllFragment allFragment;
    private DesignerOrderPaymentFragment paymentFragment;
    private DesignerOrderBeShipFragment beShipFragment;
    private DesignerOrderBeReceivedFragment beReceivedFragment;
    private DesignerOrderCompleteFragment completeFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private LinearLayout contentLayout;
    /**
     * Index of the tab shown first: 0 all, 1 awaiting payment, 2 awaiting shipment, 3 awaiting
     * receipt, 4 completed, following the title order in onSuccess. It defaults to 0 when the
     * extra is missing.
     */
    public int initialTab;
    int screenWidth;
    /**
     * 订单分类导航栏
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * 网络不可用，重连布局
     */
    private RelativeLayout networkFailLayout;
    /**
     * 重试按钮
     */
    private Button retryButton;
    /**
     * Limits the retry after a token result of 0 to one in a row; reset by a successful token.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Code 1 is the token request, so a failed token request is handled like a network
        // failure.
        if (requestCode == 110 || requestCode == 1) {
            contentLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            // The listener is set again on each error; each click shows the dialog and starts a
            // fresh token request.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    requestUserInfo();
                }
            });
        } else {
            showToast(this, error.getMessage());
        }

        // Runs in every branch so the loading dialog from onCreate or from the retry button is
        // closed.
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // The pager is shown before the token result is checked, so even a token result of 0
        // reveals the order lists.
        hideLoading();

        // Builds the fragments only once, so a repeated success, such as the token re-request
        // made when the result is 0, adds no more entries.
        if (fragments.isEmpty()) {
            initFragments();
        }
        // A new adapter is attached on every success over the same fragment list; the title order
        // must match the add order in initFragments.
        orderPager.setAdapter(new TitledFragmentAdapter(this.getSupportFragmentManager(), fragments,
                new String[]{"全部", "待付款", "待发货", "待收货", "已完成"}));
        // With five pages a limit of 5 keeps every other page alive, so switching tabs does not
        // recreate fragments.
        orderPager.setOffscreenPageLimit(5);
        orderPager.setCurrentItem(initialTab);
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_tab_item_normal));
        tabStrip.setViewPager(orderPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabPaddingLeftRight(14);
        contentLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);

        if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                // Its success runs this method again but adds no more fragments.
                requestUserInfo();
            }
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    public void requestUserInfo() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * The add order sets each list's tab position and must match the titles array in onSuccess.
     */
    public void initFragments() {
        fragments.add(allFragment = new DesignerOrderAllFragment());
        fragments.add(paymentFragment = new DesignerOrderPaymentFragment());
        fragments.add(beShipFragment = new DesignerOrderBeShipFragment());
        fragments.add(beReceivedFragment = new DesignerOrderBeReceivedFragment());
        fragments.add(completeFragment = new DesignerOrderCompleteFragment());

    }

    public void onPrepareLayout() {

    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_orderlist);

        onPrepareLayout();
        if (getIntent() != null)
            initialTab = getIntent().getIntExtra("orderStatus", 0);

        WindowManager wWinDow = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        fragmentManager = DesignerOrderListActivity.this.getSupportFragmentManager();
        screenWidth = wWinDow.getDefaultDisplay().getWidth();
        orderPager = (ViewPager) findViewById(R.id.designer_order_list_vp);
        contentLayout = (LinearLayout) findViewById(R.id.designer_network_order_list);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.designer_order_list_tabs);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        findViewById(R.id.designer_ll_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showLoadingDialog("正在加载数据");
        requestUserInfo();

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
