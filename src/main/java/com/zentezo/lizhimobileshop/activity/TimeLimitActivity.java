/*
 * Shows one promotional activity's product list, with pull-to-refresh for the first page and
 * load-more for later pages, and for ad types "1" and "2" a header with a banner image, a status
 * label and a countdown. onCreate either calls refresh() directly or first requests an app token
 * when the stored expiry has passed, and a successful token reply then calls refresh(). refresh()
 * and loadMore() send activity requests tagged 57 and 100, and onSuccess routes each reply by that
 * tag. Across pages, the handlers share pageIndex, totalPages, noMoreData and the products list.
 * When the countdown ends, its callback recomputes the status from the last stored response.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ProductBaseAdapter;
import com.zentezo.lizhimobileshop.adapter.ProductListAdapter;
import com.zentezo.lizhimobileshop.model.Banner;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ActivityRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.ActivityResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.view.CountdownView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 限时抢购页面
 */
public class TimeLimitActivity extends BaseActivity implements View.OnClickListener, ProductListAdapter.ProductClickListener,ApiRequest.Callback,CountdownView.OnCountdownEndListener {

    /**标题*/
    private TextView titleText3;

    /**
     * Pull-to-refresh container whose load-more flag is set from each page response, alongside
     * noMoreData.
     */
    private PtrClassicFrameLayout ptrFrame;
    /**ListView列表*/
    private ListView listView;
    /**头部*/
    private View headerView;

    /**广告图片*/
    private ImageView adImage;

    /**倒计时*/
    private TextView timeStateText;

    /**活动状态*/
    private TextView stateText;

    /**
     * Layout from the header view. It is shown on success and in the ad-type 1/2 branch, and
     * hidden on a network failure and in the other branch.
     */
    private LinearLayout contentLayout;

    /**商品数据适配器*/
    private ProductListAdapter listAdapter;
    /**商品数据*/
    private List<Product> products;

    /**
     * Ad type read again from the launching intent's "ad_type" extra on every request. "1" or "2"
     * selects the header plus ProductBaseAdapter; anything else, including null, selects
     * ProductListAdapter.
     */
    private String adType;

    /**商品数据适配器*/
    private ProductBaseAdapter productAdapter;

    /**网络异常提示*/
    private RelativeLayout networkFailLayout;

    /**重新刷新*/
    private Button retryButton;

    /**API返回数据*/
    private ActivityResponse timeLimitData;

    /**
     * Zero-based index of the last page requested. refresh() resets it to 0 and loadMore()
     * increments it before each request.
     */
    private int pageIndex = 0;
    //页码总数
    private int totalPages;
    //是否没有更多数据
    boolean noMoreData;
    /**
     * Set after one token reply with result 0, so only one repeat token request is made. It is
     * cleared when a token is saved.
     */
    private boolean tokenRetried;

    /**
     * Countdown in the header. It is started only from the first-page handler after timeLimitData
     * has been assigned, which onCountdownEnd relies on.
     */
    CountdownView countdownView;

    /**
     * Request codes handled here: 110 is a network failure, and 57/100 are the first page and
     * later pages of the activity.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {

        // Code 57 ends the pull-to-refresh spinner and re-enables load-more so the user can try
        // again.
        if(57 == requestCode){

            ptrFrame.refreshComplete();
            ptrFrame.setLoadMoreEnable(true);
            showToast(this,error.getMessage());

        }else if(110 == requestCode){

            // A network failure hides the list and the header layout and shows the retry panel;
            // any later onSuccess reverses these visibility changes.
            ptrFrame.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);

            // Retry restarts from page 0 through refresh() with a loading dialog. The listener is
            // set again on each failure.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    refresh();
                }
            });
        }

        // Dismisses the loading dialog for every request code, including those not matched above.
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {

        // Any successful reply, token or page, restores the normal views hidden by a network
        // failure.
        hideLoading();

        ptrFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);


        if(1 == requestCode){
            TokenResponse tokenResponse = (TokenResponse) baseResponse;

            // Result 1 stores the token and its expiry in seconds; result 0 asks for a token
            // again, once.
            if(1 == tokenResponse.result){
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // Loads page 0 now that a token is stored; the startup path continues this way
                // when the token had expired.
                refresh();
            }else if(0 == tokenResponse.result && !tokenRetried){
                tokenRetried = true;
                loadUserInfo();
            }
        }else if(57 == requestCode){

            // Kept in a field because onCountdownEnd reads its start and end times later.
            timeLimitData = (ActivityResponse) baseResponse;

            if(1 == timeLimitData.result){

                // The first page replaces the product list; later pages are appended to this same
                // list object.
                products = timeLimitData.products;

                if(!TextUtils.isEmpty(timeLimitData.actName)) {
                    titleText3.setText(timeLimitData.actName);
                }

                long nStartTime = 0;
                long nEndTime = 0;
                long nowTime = 0;

                totalPages = timeLimitData.count;

                // A missing time stays 0; otherwise the string value is multiplied by 1000 before
                // comparison with DateUtils.now(). A non-numeric string makes Long.valueOf throw
                // NumberFormatException.
                if(!TextUtils.isEmpty(timeLimitData.startTime)) {
                    nStartTime = Long.valueOf(timeLimitData.startTime) * 1000;
                }

                if(!TextUtils.isEmpty(timeLimitData.endTime)) {
                    nEndTime = Long.valueOf(timeLimitData.endTime) * 1000;
                }

                nowTime = DateUtils.now();

                List<Banner> banners = timeLimitData.banners;

                if("1".equals(adType) || "2".equals(adType)) {

                    // Removing first keeps repeated refreshes from adding the same header twice.
                    // The header is added only for these ad types.
                    listView.removeHeaderView(headerView);
                    listView.addHeaderView(headerView);

                    adImage.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);

                    long time = 0;
                    // Example with start "1000" and end "2000" (1,000,000 and 2,000,000 after
                    // scaling): now 1,500,000 counts 500,000 to the end; now 500,000 counts
                    // 500,000 to the start; now 2,500,000 marks it ended and leaves time at 0. A
                    // now equal to start or end matches no branch, so the labels keep their
                    // previous text and time stays 0.
                    if(nEndTime > nowTime && nStartTime < nowTime) {
                        time = nEndTime - nowTime;
                        stateText.setText("抢购中");
                        timeStateText.setText("距离结束还有：");
                    }else if(nEndTime > nStartTime && nStartTime > nowTime){
                        time = nStartTime - nowTime;
                        stateText.setText("未开始");
                        timeStateText.setText("距离开始还有：");
                    }else if(nEndTime < nowTime){
                        stateText.setText("已结束");
                        timeStateText.setText("活动已结束：");
                    }

                    // Started even when time is 0, as in the ended case.
                    countdownView.start(time);

                    // Uses only the first banner; with no banners the image is not loaded.
                    if (null != banners && banners.size() > 0) {
                        Glide.with(this)
                                .load(banners.get(0).getImage())
                                .placeholder(R.mipmap.product_default)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(adImage);
                    }

                    // A new adapter is built on every first-page reply. Both a row's buy button
                    // and the row itself open the product detail screen with the product's goods
                    // ID.
                    productAdapter = new ProductBaseAdapter(this, products) {
                        @Override
                        public void bindView(ViewHolder holder, final Product product, int pos, View convertView) {
                            holder.setText(R.id.timelimit_name_txtv, product.getGoodsName());
                            holder.setText(R.id.timelimit_price_txtv, "¥" + product.getPrice());
                            holder.setText(R.id.timelimit_shop_price_txtv, "¥" + product.getMarketPrice());
                            holder.setImageUrl(R.id.timelimit_pic_imgv, product.getImgurl());
                            holder.setOnClickListener(R.id.timelimit_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TimeLimitActivity.this, ProductDetailTabActivity.class);
                                    intent.putExtra("goodID", product.getGoodsID());
                                    startActivity(intent);
                                }
                            });
                            holder.setOnClickListener(R.id.timelimit_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TimeLimitActivity.this, ProductDetailTabActivity.class);
                                    intent.putExtra("goodID", product.getGoodsID());
                                    startActivity(intent);
                                }
                            });
                        }
                    };

                    // A non-empty page sets load-more from the response count, treated as the page
                    // total. With pageIndex at 0 after refresh(), a count of 1 disables load-more
                    // and a count of 3 enables it.
                    if (null != products && products.size() > 0) {

                        if (pageIndex < totalPages-1) {
                            noMoreData = false;
                            ptrFrame.setLoadMoreEnable(true);
                        } else {
                            noMoreData = true;
                            ptrFrame.setLoadMoreEnable(false);
                        }

                        listView.setAdapter(productAdapter);

                    } else {

                        // An empty or missing first page turns load-more off and clears the
                        // adapter's products.
                        noMoreData = true;
                        ptrFrame.setLoadMoreEnable(false);

                        if (productAdapter != null) {
                            productAdapter.setProducts(null);
                        }
                    }

                }else{

                    adImage.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);

                    // This branch uses ProductListAdapter, with this activity passed as its click
                    // listener, so taps arrive at onProductClick.
                    listAdapter = new ProductListAdapter(this, this);

                    if (null != products && products.size() > 0) {

                        if (pageIndex < totalPages-1) {
                            noMoreData = false;
                            ptrFrame.setLoadMoreEnable(true);
                        } else {
                            noMoreData = true;
                            ptrFrame.setLoadMoreEnable(false);
                        }

                        // setProducts runs after setAdapter and is followed by
                        // notifyDataSetChanged, so the list draws the new page.
                        listView.setAdapter(listAdapter);
                        listAdapter.setProducts(products);

                        listAdapter.notifyDataSetChanged();

                    } else {

                        noMoreData = true;
                        ptrFrame.setLoadMoreEnable(false);

                        if (listAdapter != null) {
                            listAdapter.setProducts(null);
                        }
                    }
                }

                // Stops the refresh indicator once the first page has been handled.
                ptrFrame.refreshComplete();

            }else if(0 == timeLimitData.result){

                // Result 0 stops the spinner and shows the server's message without changing the
                // current list.
                ptrFrame.refreshComplete();
                showToast(this,timeLimitData.getInfo());
            }
        }else if(100 == requestCode){

            // Later pages also overwrite timeLimitData, so onCountdownEnd reads whichever reply
            // arrived last.
            timeLimitData = (ActivityResponse) baseResponse;

            if(1 == timeLimitData.result){

                List<Product> moreProducts = timeLimitData.products;

                if (null != moreProducts && moreProducts.size() > 0) {

                    // Appends to the list the adapter already holds, then passes that list back to
                    // the adapter for the active ad type.
                    products.addAll(moreProducts);

                    if("1".equals(adType) || "2".equals(adType)) {
                        productAdapter.setProducts(products);
                        productAdapter.notifyDataSetChanged();

                        // A non-empty later page keeps load-more enabled whatever the page count.
                        // Only an empty page, handled below, turns it off.
                        noMoreData = false;
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(true);
                    }else{
                        listAdapter.setProducts(products);
                        listAdapter.notifyDataSetChanged();

                        noMoreData = false;
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(true);
                    }

                } else {

                    // An empty page ends paging until the next refresh() resets noMoreData.
                    // pageIndex stays at the index that returned nothing.
                    noMoreData = true;
                    ptrFrame.setLoadMoreEnable(false);
                    ptrFrame.loadMoreComplete(true);
                }

            }else if(0 == timeLimitData.result){

                ptrFrame.loadMoreComplete(true);
                showToast(this,timeLimitData.getInfo());
            }
        }
    }

    @Override
    public void onProductClick(Product product) {
        // Opens the same detail screen, with the same extra key, as the rows in the header layout.
        Intent intent = new Intent(this,ProductDetailTabActivity.class);
        intent.putExtra("goodID",product.getGoodsID());
        startActivity(intent);
    }

    @Override
    public void onCountdownEnd(CountdownView cv) {

        long nStartTime = 0;
        long nEndTime = 0;
        long nowTime = 0;

        if(!TextUtils.isEmpty(timeLimitData.startTime)) {
            nStartTime = Long.valueOf(timeLimitData.startTime) * 1000;
        }

        if(!TextUtils.isEmpty(timeLimitData.endTime)) {
            nEndTime = Long.valueOf(timeLimitData.endTime) * 1000;
        }

        nowTime = DateUtils.now();

        // While still inside the window, this branch counts down to the end; the upcoming case
        // also switches to counting down to the end.
        if(nEndTime > nowTime && nStartTime < nowTime){
            stateText.setText("抢购中");
            timeStateText.setText("距离结束还有：");
            countdownView.start(nEndTime-nowTime);
        }else if(nEndTime > nStartTime && nStartTime > nowTime){
            stateText.setText("抢购中");
            timeStateText.setText("距离结束还有：");
            countdownView.start(nEndTime-nowTime);
        }else if(nEndTime < nowTime){
            stateText.setText("已结束");
            timeStateText.setText("活动已结束：");
        }
    }

    /**
     * 加载限时抢购商品列表
     */
    protected void requestTimeLimit(int pageIndex) {

        // Both extras are read on each request, so adType matches the intent when the reply is
        // handled.
        adType = getIntent().getStringExtra("ad_type");
        String activityID = getIntent().getStringExtra("act_id");

        ApiParams apiParams = new ApiParams();
        Map<String,String> params = apiParams.buildActivityParams(adType, activityID, pageIndex+"");

        // Tag 57 routes the reply to the first-page branches of onSuccess and onError2.
        ActivityRequest activityRequest = new ActivityRequest(this,params, 57);
        activityRequest.setCallback(this);
        activityRequest.send();
    }

    /**
     * 加载更多商品列表
     */
    protected void requestMoreProducts(int page) {

        adType = getIntent().getStringExtra("ad_type");
        String activityID = getIntent().getStringExtra("act_id");

        ApiParams apiParams = new ApiParams();
        Map<String,String> params = apiParams.buildActivityParams(adType, activityID, page+"");

        // Tag 100 routes the reply to the append branch of onSuccess. In onError2 it only reaches
        // the loading-dialog dismissal.
        ActivityRequest activityRequest = new ActivityRequest(this,params, 100);
        activityRequest.setCallback(this);
        activityRequest.send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timelimit);
        // The header is inflated separately because the status texts, countdown, banner image and
        // content layout are looked up inside it, not in the activity layout.
        headerView = View.inflate(this, R.layout.head_timelimit, null);

        findViewById(R.id.timelimit_back).setOnClickListener(this);
        titleText3 = (TextView) findViewById(R.id.timelimit_tv_title);
        listView = (ListView)findViewById(R.id.timelimit_lv);

        timeStateText = (TextView) headerView.findViewById(R.id.time_state);
        stateText = (TextView) headerView.findViewById(R.id.timelimit_state);
        adImage = (ImageView) headerView.findViewById(R.id.timelimit_ad);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        contentLayout = (LinearLayout) headerView.findViewById(R.id.timelimit_ll);
        countdownView = (CountdownView)headerView.findViewById(R.id.cv_countdownView);
        retryButton = (Button) findViewById(R.id.networkfail_btn);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.timelimit_view_frame);
        // Load-more stays off until the first page decides whether more pages exist.
        ptrFrame.setLoadMoreEnable(false);

        super.setupLayout();

        // The stored expiry is in epoch seconds, so it is compared with the current time divided
        // by 1000. If it has expired, a token request is sent, and refresh() runs once the new
        // token has been saved.
        if((Long)ConfigPrefs.getConfig(this, "expir_time", 0l)>System.currentTimeMillis()/1000){
            refresh();
        }else{
            loadUserInfo();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

        // Lets onCountdownEnd switch the header status when a countdown finishes.
        countdownView.setOnCountdownEndListener(this);

        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // A pull restarts from page 0.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();

            }
        });

        // Load-more goes through loadMore(), which returns at once while noMoreData is set.
        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                TimeLimitActivity.this.loadMore();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void loadUserInfo() {

        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();

        // Tag 1 sends the reply to the token branch, which stores the token and calls refresh().
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * 刷新数据
     */
    public void refresh() {

        // Resetting noMoreData here lets load-more resume after an earlier empty page.
        pageIndex =0;
        noMoreData = false;
        requestTimeLimit(pageIndex);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if(noMoreData){
            return;
        }
        // Incremented before sending, so the first load-more asks for page 1.
        pageIndex++;
        requestMoreProducts(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.timelimit_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
