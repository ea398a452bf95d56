/*
 * Shows a category's products with sort tabs, a filter drawer, pull-to-refresh and load-more
 * paging, fetching each page through request objects that report back to this activity. onCreate
 * checks the saved token expiry and either loads page 0 at once or first asks for a token; a
 * successful token reply saves it and starts the load. Every request shares one callback pair,
 * onSuccess and onError2, which tell replies apart by the id each request was sent with: token,
 * first page or following page. The fields pageIndex, noMoreData, sortField and sortOrder are
 * shared state: a reload goes back to page 0, each load-more moves the index forward, and a sort
 * change restarts from page 0 with the new parameters.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ProductAdapter2;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.fragment.ProductListFilterFragment;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchGoodsListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GoodsListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.view.ProductFilterTabView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Product clicks, server replies and sort-tab choices all land in methods of this one activity.
 */
public class ProductListActivity extends BaseActivity implements ProductAdapter2.OnProductClickListener, ApiRequest.Callback, ProductFilterTabView.OnSortClickListener {
    /**
     * A failed first page only stops the refresh spinner and turns load-more back on, leaving the
     * shown list as it was. A failed later page steps the index back: if page 3 fails, pageIndex
     * returns to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onError2(VolleyError error, int responseId) {
        if (GOODS_LIST_REQUST_ID==responseId) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
        }else if (PAGE_LIST_REQUST_ID==responseId){
            ToastUtils.show2(ProductListActivity.this,error.getMessage());
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }else if (responseId==110) {
            //显示断网提示
            drawerLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            // The retry button restarts from page 0 rather than repeating the failed request; each
            // time this branch runs, it sets the button's listener again.
            networkRetryButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u6570\u636e");
                    reloadProducts();

                }
            });
        }
        // Runs for every id, unknown ones included, so the loading dialog is dismissed whatever
        // failed.
        hideLoading();
    }

    /**
     * Before the id is checked, any success dismisses the dialog and shows the drawer again in
     * place of the network-failure view.
     */
    @Override
    public void onSuccess(BaseResponse response, int responseId) {
        hideLoading();
        drawerLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        if (TOKEN_REQUEST_ID == responseId) {//获取token
            TokenResponse tokenRespons = (TokenResponse) response;
            // result 1 stores the token and its expiry, then reloads; result 0 asks for a token
            // again, once.
            if (1 == tokenRespons.result) {
                // Clearing the flag lets a later result 0 be retried once more.
                tokenRetried = false;
                TokenStore.saveToken(ProductListActivity.this, tokenRespons.token.getToken());
                // onCreate compares this saved expiry with the current time in seconds.
                ConfigPrefs.putConfig(ProductListActivity.this, "expir_time", tokenRespons.token.getExpir_time());
                reloadProducts();
            }else if (tokenRespons.result==0 && !tokenRetried){
                tokenRetried = true;
                requestToken();
            }
        } else if (GOODS_LIST_REQUST_ID == responseId) {
            GoodsListResponse goodsListResponse = (GoodsListResponse) response;
            if (1 == goodsListResponse.result) {
                hideLoading();
                try {
                    jsonData = goodsListResponse.goodsJson;
                    if (jsonData != null) {
                        // Products are replaced only when the JSON has a product key; without it
                        // the previous list stays in products and is shown again.
                        if (jsonData.has("product")) {
                            products = (List<Product>) jsonData.get("product");
                        }
                        if (products != null&&products.size()>0) {
                            // The count received is compared with the response's size field: with
                            // a size of 10, ten products keep load-more on and seven turn it off.
                            if (products.size()>=goodsListResponse.size) {
                                noMoreData = false;
                                refreshLayout.setLoadMoreEnable(true);
                            }else {
                                noMoreData = true;
                                refreshLayout.setLoadMoreEnable(false);
                            }
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        }else if (products != null) {
                            noMoreData = true;
                            refreshLayout.setLoadMoreEnable(false);
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        }
                        // The same JSON also goes to the filter fragment, looked up through its
                        // static getInstance with this activity's handler.
                        if (ProductListFilterFragment.getInstance(handler) != null) {
                            ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                        }
                    }else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateSortArrow();
                refreshLayout.refreshComplete();
            }else if (goodsListResponse.result == 0) {
                showToast(ProductListActivity.this, goodsListResponse.getInfo());
                refreshLayout.refreshComplete();
            }
        }else if (PAGE_LIST_REQUST_ID == responseId){
            GoodsListResponse goodsListResponse = (GoodsListResponse) response;
            if (1 == goodsListResponse.result) {
                hideLoading();
                try {
                    jsonData = goodsListResponse.goodsJson;
                    if (jsonData != null) {
                        List<Product> morePro = (List<Product>) jsonData.get("product");
                        // Pages are appended to the list the adapter already holds: with 10 shown
                        // and 10 more arriving, the list grows to 20.
                        if(morePro !=null &&!morePro.isEmpty() &&products!=null){
                            products.addAll(morePro);
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        }
                        else if(morePro == null || morePro.isEmpty()){
                            noMoreData = true;
                            refreshLayout.setLoadMoreEnable(false);
                        }
                        if (ProductListFilterFragment.getInstance(handler) != null) {
                            ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                        }
                        // Load-more is enabled again only when this page carried products.
                        if (morePro != null && !morePro.isEmpty()) {
                            noMoreData = false;
                            refreshLayout.setLoadMoreEnable(true);
                        }
                    }else{
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            }else if (goodsListResponse.result == 0) {
                showToast(ProductListActivity.this, goodsListResponse.getInfo());
                refreshLayout.loadMoreComplete(true);
                // Stepping the index back makes the next load-more ask for the same page again.
                pageIndex--;
            }
        }
    }

    /**
     * Ids sent with each request and handed back to onSuccess and onError2 to route the reply.
     */
    private static final int TOKEN_REQUEST_ID = 1;
    private static final int GOODS_LIST_REQUST_ID = 55;
    private static final int PAGE_LIST_REQUST_ID = 56;//下载更多

    private String tag = "ProductListActivity";
    String categoryId = null;
    String keyword = "";
    String sortField;
    String orderType = "asc";
    /**
     * Set once a page comes back short or empty; loadMore checks it before asking for more.
     */
    boolean noMoreData;
    /**
     * Zero-based page number sent to the server; reloadProducts resets it to 0.
     */
    int pageIndex = 0;
    private boolean tokenRetried;
    ProductAdapter2 adapter;

    ProductFilterTabView filterTabView;
    DrawerLayout drawerLayout;
    ProductListFilterFragment filterFragment;

    PtrClassicFrameLayout refreshLayout;
    ListView listView;

    TextView compositeSortButton;
    TextView salesSortButton;
    TextView priceSortButton;
    List<Product> products;
    EditText searchEdit;
    ImageView backButton8;

    private RelativeLayout networkFailLayout;
    private Button networkRetryButton;

    /**
     * Assigned at the end of onCreate, so getInstance returns null until then.
     */
    private static ProductListActivity instance = null;
    /**
     * Sent with every request. Only the price tab flips it, so the first price press gives DESC.
     */
    private String sortOrder = "ASC";

    public static ProductListActivity getInstance() {
        if (null != instance) {
            return instance;
        }
        return null;
    }

    @Override
    public void initView() {//初始化你的单个控件或者控件集
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        networkRetryButton = (Button) findViewById(R.id.networkfail_btn);
        filterTabView = (ProductFilterTabView) findViewById(R.id.filter_tabv);
        filterTabView.setOnSortClickListener(this);
        // Composite is shown as selected at the start, but sortField stays null until a tab is
        // chosen or the handler sets it.
        filterTabView.selectSortType(ProductFilterTabView.ProductSortType.composite);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        refreshLayout.setLoadMoreEnable(true);
        listView = (ListView) findViewById(R.id.pull_product_listv);
        View productEmptyView = findViewById(R.id.empty_lstv);
        // While the adapter holds no products, the list shows this empty view instead.
        listView.setEmptyView(productEmptyView);
        compositeSortButton = (TextView) findViewById(R.id.sort_button_synthesis);
        salesSortButton = (TextView) findViewById(R.id.sort_button_salenum);
        priceSortButton = (TextView) findViewById(R.id.sort_button_price);
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        // With focus turned off, the first tap reaches the click listener set in initData and
        // opens the search screen instead of the keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        backButton8 = (ImageView) findViewById(R.id.title_back_imgv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        MobileApplication.getInstance().status = 1;
        filterFragment = (ProductListFilterFragment) getSupportFragmentManager().findFragmentById(R.id.right_rlayout);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {
                super.onDrawerStateChanged(i);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
    }

    @Override
    public void bindListeners() {
        noMoreData = false;
        adapter = new ProductAdapter2(this, this);
        listView.setAdapter(adapter);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        // Pulling down reloads from page 0 with the current sort values.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadProducts();
            }
        });
        // The footer's request goes to loadMore, which does nothing once noMoreData is set.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ProductListActivity.this.loadMore();
            }
        });

    }

    @Override
    public void initData() {
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductListActivity.this, NewSearchCommonActivity.class);
                startActivity(intent);
            }
        });
        backButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onProductClick(Product product) {
        openProductDetail(product.getGoodsID());
    }

    /**
     * Each tab sets the server's sort field and reloads from page 0 behind a loading dialog. Only
     * price toggles sortOrder, so two price presses give DESC and then ASC, while the other tabs
     * keep whatever order price last left.
     */
    @Override
    public void onSortTypeSelected(ProductFilterTabView.ProductSortType sortType) {
        switch (sortType) {
            case composite:
                sortField = "defult";
                break;
            case salenum:
                sortField = "sales_sum";
                break;
            case price:
                sortField = "shop_price";
                if (sortOrder.equals("DESC")) {
                    sortOrder = "ASC";
                }else {
                    sortOrder = "DESC";
                }
                break;
            case filter:
                sortField = "is_new";
                break;
        }
        showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u6570\u636e");
        reloadProducts();
    }

    /**
     * 定义消息接受处理器
     */
    Handler handler = new Handler() {
        // A message whose what is 12 and whose obj is not null uses obj's text as the new sort
        // field and reloads; other messages and a null obj are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    if (msg.obj != null) {
                        sortField = msg.obj.toString();
                        showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u6570\u636e");
                        reloadProducts();
                    }
                    break;
            }
        }
    };

    //网络数据请求
    public void requestProductPage(int numLoaded) {
        // A string extra under cid, when present, replaces the category id that onCreate took from
        // the int extra.
        if (getIntent() != null && getIntent().getStringExtra("cid") != null) {
            categoryId = getIntent().getStringExtra("cid");
        }
        // The index is sent as a decimal string, and the reply comes back under the first-page id,
        // so it replaces the list.
        Map<String, String> params = new ApiParams().buildCategoryGoodsParams(categoryId, numLoaded + "", sortField, sortOrder);
        SearchGoodsListRequest request = new SearchGoodsListRequest(this, params, GOODS_LIST_REQUST_ID);
        request.setCallback(this);
        request.send();
    }

    public void openProductDetail(String goodID) {
        Intent productDetail = new Intent(ProductListActivity.this, ProductDetailTabActivity.class);
        productDetail.putExtra("goodID", goodID);
        startActivity(productDetail);
    }

    /**
     * The reply arrives under TOKEN_REQUEST_ID; on success the token is saved and the list is
     * reloaded there.
     */
    public void requestToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, params, TOKEN_REQUEST_ID);
        request.setCallback(this);
        request.send();
    }

    public void reloadProducts() {
        // Clearing noMoreData here is what turns paging back on after an empty page.
        pageIndex = 0;
        noMoreData = false;
        requestProductPage(pageIndex);
    }

    /**
     * After page 0, the first call asks for page 1 and the next for page 2; a failed page steps
     * the index back.
     */
    public void loadMore() {
        if (!noMoreData) {
            pageIndex++;
            requestNextPage(pageIndex);
        }
    }

    /**
     * Sends the same parameters as the first page, but under the page id, so the reply is appended
     * instead of replacing the list.
     */
    public void requestNextPage(int pageIndex) {
        if (getIntent() != null && getIntent().getStringExtra("cid") != null) {
            categoryId = getIntent().getStringExtra("cid");
        }
        Map<String, String> params = new ApiParams().buildCategoryGoodsParams(categoryId, pageIndex + "", sortField, sortOrder);
        SearchGoodsListRequest request = new SearchGoodsListRequest(this, params, PAGE_LIST_REQUST_ID);
        request.setCallback(this);
        request.send();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.product_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.product_list_header);
        if (null != getIntent()) {
            // getIntExtra falls back to 0, so the id becomes the number as text, such as "0" when
            // no id was passed.
            categoryId = "" + getIntent().getIntExtra("cid", 0);
            if (TextUtils.isEmpty(categoryId)) {
                return;
            }
        }
        super.setupLayout();
        // Expiry is kept in seconds, so the current time is divided by 1000 before the comparison.
        // With no saved value the default 0 is never greater, so a token is requested.
        Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        long nowTime = System.currentTimeMillis() / 1000;
        if (expirTime > nowTime) {
            showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u6570\u636e");
            reloadProducts();
        } else {
            showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u6570\u636e");
            // The list is loaded once the new token has been saved.
            requestToken();
        }
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Focus is turned off again on each resume, so after returning from the search screen a tap
     * still reaches the click listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        MobclickAgent.onResume(this);
    }

    /**
     * The arrow follows sortOrder, true for DESC and false for ASC; with no products it is left
     * unchanged.
     */
    public void updateSortArrow() {
        if (products != null && products.size() > 0) {
            if (sortOrder.equals("DESC")) {
                filterTabView.setSort(true);
            } else {
                filterTabView.setSort(false);
            }
        }
    }

}
