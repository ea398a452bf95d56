/*
 * Shows the tracking timeline for an order named by the "orderSn" and "type" extras. onCreate
 * loads at once when the stored token expiry is in the future; otherwise it fetches a token first,
 * and the token's success handler starts the load. Loading sends request ID 38. On success it
 * fills the tracking-number and carrier labels, then either binds a new adapter to the list or
 * swaps in the empty view. Pull-to-refresh and load-more both repeat the same full load, and both
 * results and the error path of request 38 end the refresh animation.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.LogisticsAdapter;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.LogisticsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LogisticsListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 物流信息
 *
 */
public class LogisticsInfoActivity extends BaseActivity implements ApiRequest.Callback {
    /**
     * Pull-to-refresh frame around the list; hidden while the list is empty and shown again when
     * rows arrive.
     */
    PtrClassicFrameLayout refreshLayout;
    TextView typeView, nameView, snView;
    ListView listView;
    /**
     * Sent unchanged with every load; they stay null if the intent was null.
     */
    private String orderSn, type;
    private RelativeLayout emptyView;
    private static LogisticsInfoActivity instance;
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Set when a token result of 0 triggers one more token request; a successful token clears it,
     * and a second 0 in a row sends nothing further.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestID) {
        // A failed load hides the spinner, shows the Volley message, stops the refresh animation
        // and turns load-more back on.
        if (requestID == 38) {
            hideLoading();
            showToast(LogisticsInfoActivity.this, error.getMessage());
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
        } else if (requestID == 110) {

            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, mFilter);

        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestID) {

        // A successful token refresh loads the list. A result of 0 asks for the token again, once.
        if (1 == requestID) {
            TokenResponse tokenResponse = (TokenResponse) response;

            switch (tokenResponse.result) {

                case 1:
                    tokenRetried = false;
                    TokenStore.saveToken(this, tokenResponse.token.getToken());
                    ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());

                    loadData();

                    break;
                case 0:
                    if (!tokenRetried) {
                        tokenRetried = true;
                        requestToken();
                    }
                    break;
            }
        } else if (38 == requestID) {
            LogisticsListResponse logisticsResponse = (LogisticsListResponse) response;
            List logistics = null;
            switch (logisticsResponse.result) {

                case 1:
                    hideLoading();
                    // An empty invoice number shows the pending-shipment text, and an empty
                    // carrier name shows the no-logistics text, in place of blank labels.
                    if (TextUtils.isEmpty(logisticsResponse.invoiceNo))
                        snView.setText("待发货");
                    else
                        snView.setText(logisticsResponse.invoiceNo);
                    if (TextUtils.isEmpty(logisticsResponse.shippingName))
                        nameView.setText("无物流信息");
                    else
                        nameView.setText(logisticsResponse.shippingName);

                    // A list of size 0 shows the empty view and hides the frame. Otherwise a fresh
                    // adapter replaces the previous one, so each refresh or load-more shows only
                    // the latest response rather than adding to it.
                    logistics = logisticsResponse.logistics;
                    if (logistics.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        LogisticsAdapter logisticsAdapter = new LogisticsAdapter(LogisticsInfoActivity.this, logistics, R.layout.title_logistics_item);
                        listView.setAdapter(logisticsAdapter);
                        logisticsAdapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    // Load-more is turned back on only here and on the error path; result 0 stops
                    // the refresh without changing it.
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.refreshComplete();

                    break;
                case 0:
                    hideLoading();
                    showToast(LogisticsInfoActivity.this, logisticsResponse.getInfo());
                    refreshLayout.refreshComplete();

                    break;

            }

        }
    }

    @Override
    public void initView() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.logistics_list_view_frame);
        listView = (ListView) findViewById(R.id.logistics_listv);


        emptyView = (RelativeLayout) findViewById(R.id.emptylog_lstv);
        // The list's own empty view is the same layout that onSuccess also toggles by hand.
        listView.setEmptyView(emptyView);
        typeView = (TextView) findViewById(R.id.logistics_type);
        nameView = (TextView) findViewById(R.id.logistics_name);
        snView = (TextView) findViewById(R.id.logistics_sn);
    }

    @Override
    public void bindListeners() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // Refresh and load-more both call loadData with the same arguments, so load-more reloads
        // the whole list.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }

        });
    }


    @Override
    public void initData() {


    }

    /**
     * Asks for an app token under request ID 1; on success, onSuccess saves it and calls loadData.
     */
    public void requestToken() {
        Map<String, String> paramsAdd = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(LogisticsInfoActivity.this, paramsAdd, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }


    /**
     * Without a stored ticket it shows the login prompt and opens login; otherwise it sends
     * request 38 with the ticket, order number and type.
     */
    public void loadLogisticsInfo() {
        String userId = SpUtils.getString(LogisticsInfoActivity.this, "ticket", null);

        if (TextUtils.isEmpty(userId)) {
            showLoginPrompt(LogisticsInfoActivity.this);
            gotoLogin();
        } else {
            Map<String, String> params = new ApiParams().buildOrderSnTypeParams(userId, orderSn, type);

            LogisticsRequest request = new LogisticsRequest(LogisticsInfoActivity.this, params, 38);
            request.setCallback(this);
            request.send();
        }
    }


    /**
     * The single entry point used by onCreate, the token handler, refresh and load-more.
     */
    public void loadData() {
        loadLogisticsInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_logistics);
        if (getIntent() != null) {
            orderSn = getIntent().getStringExtra("orderSn");
            type = getIntent().getStringExtra("type");
        }
        super.setupLayout();

        // 加载数据
        long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        // Expiry is compared in seconds. A stored 0 means none saved and is always behind now, so
        // the first visit fetches a token before loading.
        long nowDate = System.currentTimeMillis() / 1000;

        if (expir_time > nowDate) {//判断token是否存在或有效

            loadData();
        } else {
            // The list request is sent once the token response has been saved.
            requestToken();

        }

        instance = this;

        View backBtn = findViewById(R.id.ll_logistics_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a request-110 error, so the null check skips
        // unregistering one that was never registered.
        if (networkReceiver != null) {

            unregisterReceiver(networkReceiver);
        }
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
