/*
 * Shows a pageable, sortable list of goods and opens a product's detail page when one is tapped.
 * On create it checks the cached token expiry, kept in seconds; once that has passed it asks for a
 * token first, and the token reply then starts the load. Page 0 is requested with code 55 and
 * later pages with code 56, and onSuccess and onError2 branch on those codes, so they must stay
 * paired with the request classes. Sort-tab clicks, filter messages, pull-to-refresh and the retry
 * button all restart at page 0, while load-more advances pageIndex and a failed page steps it
 * back. productList holds every page loaded so far and is handed to the adapter after each change.
 */
package com.zentezo.lizhimobileshop.activity;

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
import com.zentezo.lizhimobileshop.adapter.ProductListAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.response.CartGoodsResponse;
import com.zentezo.lizhimobileshop.response.GoodsListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.request.GiftsGoodsListRequest;
import com.zentezo.lizhimobileshop.request.SearchGoodsListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.fragment.ProductListFilterFragment;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.view.ProductFilterTabView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own request callback, list click listener and sort-tab listener, so every network
 * reply for this screen arrives in onSuccess or onError2.
 */
public class CategoryProductListActivity extends BaseActivity implements ProductListAdapter.ProductClickListener,
        ApiRequest.Callback, ProductFilterTabView.OnSortClickListener {

    private String TAG = "ProductListActivity";
    ListView productListView;
    PtrClassicFrameLayout refreshLayout;
    ProductFilterTabView filterTabView;
    EditText searchEdit;
    ImageView backImageView;
    DrawerLayout drawerLayout;
    ProductListAdapter productAdapter;
    List<Product> productList;

    // 网络加载失败时显示的重试布局
    private RelativeLayout networkFailLayout;
    private Button networkRetryButton;

    //筛选
    ProductListFilterFragment filterFragment;
    private static CategoryProductListActivity instance;
    String categoryId = null;
    /**
     * Overwritten from the "g_id" extra before each request when that extra is present; otherwise
     * it stays null and is passed to the parameter builder as is.
     */
    String goodsId = null;
    /**
     * Sent with every list request and never changed in this class.
     */
    String listType = "gifts_goodslist";
    String searchKeyword = "";
    /**
     * Empty for the composite sort, otherwise a field name set by a sort tab or by the handler's
     * message; null until either of them runs.
     */
    String sortField;
    String sortDirection = "asc";
    /**
     * Starts empty so the first price click sets "desc". It is sent with every request, including
     * after another tab is picked, because only the price tab changes it.
     */
    String priceSortDirection = "";

    /**
     * Zero-based page shown last: reloadProducts resets it, loadNextPage increments it before
     * requesting, and a rejected or failed next page decrements it.
     */
    int pageIndex = 0;
    /**
     * Set when a page comes back shorter than the server page size or without goods; loadNextPage
     * then does nothing until reloadProducts clears it.
     */
    boolean hasNoMoreData;
    /**
     * Limits token requests to one retry after a result 0 reply; cleared when a token arrives.
     */
    private boolean tokenRetried;
    TextView compositeSortView;
    TextView salesSortView;
    TextView priceSortView;

    /**
     * Handed to ProductListFilterFragment.getInstance below. Message 12 carries the new sort field
     * in obj and reloads from page 0; a null obj is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12://筛选刷新数据
                    if (msg.obj != null) {
                        sortField = msg.obj.toString();
                        showLoadingDialog("正在加载商品数据");
                        reloadProducts();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Undoes the state of the failed request. Code 55 ends the refresh spinner and re-enables
     * load-more, code 56 ends load-more and steps pageIndex back, and code 110 swaps the drawer
     * for the retry layout.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {
        if (requestCode == 55) {//加载第一页的商品列表
            ToastUtils.show2(CategoryProductListActivity.this, error.getMessage());
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(true);
        } else if (requestCode == 56) {
            ToastUtils.show2(CategoryProductListActivity.this, error.getMessage());
            refreshLayout.loadMoreComplete(true);
            // Undo the increment from loadNextPage so the next load-more asks for the same page
            // again.
            pageIndex--;
        } else if (requestCode == 110) {
            drawerLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            // Retry restarts from page 0 rather than repeating the request that failed.
            networkRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryProductListActivity.this.showLoadingDialog("正在加载数据");
                    reloadProducts();
                }
            });
        }
        // Runs for every code, including ones not handled above.
        hideLoading();
    }

    /**
     * Any reply, even one with result 0, first hides the loading dialog and the network failure
     * layout; the request code then picks the branch.
     */
    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        hideLoading();
        drawerLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // Result 1 stores the token and its expiry (seconds), then reloads page 0; result 0
            // asks for a token again, once.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                //缓存token有效时间，单位秒
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                reloadProducts();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                fetchToken();
            }
        } else if (55 == requestCode) {//加载第一页的商品列表
            // The first page replaces the list rather than appending to it, so a refresh or a new
            // sort drops pages loaded earlier.
            CartGoodsResponse cartGoodsResponse = (CartGoodsResponse) response;
            if (1 == cartGoodsResponse.result) {
                hideLoading();
                try {
                    jsonData = cartGoodsResponse.goodsJson;
                    if (jsonData != null) {
                        if (jsonData.has("product"))
                            productList = (List<Product>) jsonData.get("product");
                        if (productList != null) {
                            // A full page means more may follow: with size 10, 10 items keeps
                            // load-more on, 7 items turns it off. An empty list clears the adapter
                            // and turns load-more off.
                            if (productList.size() >= cartGoodsResponse.size) {
                                hasNoMoreData = false;
                                refreshLayout.setLoadMoreEnable(true);
                            } else {
                                hasNoMoreData = true;
                                refreshLayout.setLoadMoreEnable(false);
                            }
                            productAdapter.setProducts(productList);
                            productAdapter.notifyDataSetChanged();
                        }
                        // The filter fragment, when it exists, receives the same goods JSON after
                        // each page.
                        if (ProductListFilterFragment.getInstance(handler) != null) {
                            ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                        }

                    } else {
                        // A reply without goods JSON counts as the end of the list.
                        hasNoMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                } catch (Exception e) {
                    // Errors here, such as a failed cast, are only printed; the sort arrow and the
                    // end of the refresh below still run.
                    e.printStackTrace();
                }

                updateSortIndicators();
                refreshLayout.refreshComplete();
            } else if (cartGoodsResponse.result == 0) {
                showToast(this, cartGoodsResponse.getInfo());
                refreshLayout.refreshComplete();
            }

        } else if (56 == requestCode) {//加载下一页的商品列表
            // A next page is appended only when a first page has already set productList.
            GoodsListResponse goodsListResponse = (GoodsListResponse) response;
            if (1 == goodsListResponse.result) {
                hideLoading();
                try {
                    jsonData = goodsListResponse.goodsJson;
                    if (jsonData != null) {
                        List<Product> productList1 = (List<Product>) jsonData.get("product");
                        if (productList1 != null && productList != null) {
                            productList.addAll(productList1);
                            productAdapter.setProducts(productList);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            // A page without a product list turns load-more off; the size check
                            // below turns it off again.
                            if (productList1 == null)
                                refreshLayout.setLoadMoreEnable(false);
                        }
                        if (ProductListFilterFragment.getInstance(handler) != null) {
                            ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                        }
                        // As on the first page, a short or empty page turns load-more off.
                        if (productList1 != null && productList1.size() >= goodsListResponse.size) {
                            hasNoMoreData = false;
                            refreshLayout.setLoadMoreEnable(true);
                        } else {
                            hasNoMoreData = true;
                            refreshLayout.setLoadMoreEnable(false);
                        }
                    } else {
                        hasNoMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are ended here, whichever gesture started the request.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (goodsListResponse.result == 0) {
                showToast(this, goodsListResponse.getInfo());
                refreshLayout.loadMoreComplete(true);
                // As in onError2, a rejected page is asked for again on the next load-more.
                pageIndex--;
            }
        }
    }

    @Override
    public void onProductClick(Product product) {
        openProductDetail(product.getGoodsID());
    }

    /**
     * Maps the selected tab to the sort field sent to the server, then reloads from page 0. Each
     * price click flips the direction: "" becomes "desc", then "asc", then "desc" again. Other
     * tabs leave the price direction as it was.
     */
    @Override
    public void onSortTypeSelected(ProductFilterTabView.ProductSortType sortType) {
        switch (sortType) {
            case composite:
                sortField = "";
                break;
            case salenum:
                sortField = "sales_sum";
                break;
            case price:
                sortField = "shop_price";
                // 每次点击价格时切换升序/降序
                if (priceSortDirection.equals("desc")) {
                    priceSortDirection = "asc";
                } else
                    priceSortDirection = "desc";
                break;
            case filter:
                sortField = "is_new";
                break;
        }
        showLoadingDialog("正在加载商品数据");
        reloadProducts();
    }

    /**
     * Reads the "g_id" extra on each call, so goodsId follows the intent that started this screen.
     * reloadProducts calls it with page 0.
     */
    public void loadProducts(int pageIndex) {
        if (getIntent() != null)
            if (getIntent().getStringExtra("g_id") != null) {
                goodsId = getIntent().getStringExtra("g_id");
            }
        ApiParams apiParams = new ApiParams();
        Map<String, String> map = apiParams.buildGoodsListParams(goodsId, "" + pageIndex, sortField, listType, priceSortDirection);
        // Code 55 sends the response to the first-page branch of onSuccess and onError2.
        GiftsGoodsListRequest request = new GiftsGoodsListRequest(this, map, 55);
        request.setCallback(this);
        request.send();
    }

    public void openProductDetail(String goodsId) {
        Intent intent = new Intent(CategoryProductListActivity.this, ProductDetailTabActivity.class);
        intent.putExtra("goodID", goodsId);
        startActivity(intent);

    }

    /**
     * Builds the same parameters as loadProducts but sends a SearchGoodsListRequest with code 56,
     * whose reply is appended to the list in onSuccess.
     */
    public void loadProductPage(int pageIndex) {
        if (getIntent() != null)
            if (getIntent().getStringExtra("g_id") != null) {
                goodsId = getIntent().getStringExtra("g_id");
            }
        ApiParams apiParams = new ApiParams();
        Map<String, String> map = apiParams.buildGoodsListParams(goodsId, "" + pageIndex, sortField, listType, priceSortDirection);
        SearchGoodsListRequest request = new SearchGoodsListRequest(this, map, 56);
        request.setCallback(this);
        request.send();
    }

    /**
     * Looks up the views and starts on the composite sort tab. The search box is made
     * non-focusable, so a tap only fires the click listener set in initData.
     */
    @Override
    public void initView() {
        WindowManager manager = ((WindowManager) this.getBaseContext().getSystemService("window"));
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        networkRetryButton = (Button) findViewById(R.id.networkfail_btn);

        filterTabView = (ProductFilterTabView) findViewById(R.id.filter_tabv);
        filterTabView.setOnSortClickListener(this);
        filterTabView.selectSortType(ProductFilterTabView.ProductSortType.composite);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        // Load-more starts enabled; each page reply then turns it on or off by comparing its size
        // with the server page size.
        refreshLayout.setLoadMoreEnable(true);
        productListView = (ListView) findViewById(R.id.pull_product_listv);
        // set empty view
        View emptyView = findViewById(R.id.empty_lstv);
        // The empty view shows while the adapter has no items, for example before the first page
        // arrives or after an empty one.
        productListView.setEmptyView(emptyView);

        compositeSortView = (TextView) findViewById(R.id.sort_button_synthesis);
        salesSortView = (TextView) findViewById(R.id.sort_button_salenum);
        priceSortView = (TextView) findViewById(R.id.sort_button_price);
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        backImageView = (ImageView) findViewById(R.id.title_back_imgv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        MobileApplication.getInstance().status = 1;
        filterFragment = (ProductListFilterFragment) getSupportFragmentManager().findFragmentById(R.id.right_rlayout);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {
                super.onDrawerStateChanged(i);
            }

            @Override
            public void onDrawerOpened(View arg0) {
                super.onDrawerOpened(arg0);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        });
    }

    /**
     * Creates the adapter with this activity as its click listener. Pull-down calls reloadProducts
     * and load-more calls loadNextPage, so both go through the paging state in pageIndex and
     * hasNoMoreData.
     */
    @Override
    public void bindListeners() {
        hasNoMoreData = false;
        productAdapter = new ProductListAdapter(CategoryProductListActivity.this, this);
        productListView.setAdapter(productAdapter);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                reloadProducts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * The search box opens NewSearchCommonActivity instead of taking text, and the back arrow
     * finishes this screen.
     */
    @Override
    public void initData() {
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CategoryProductListActivity.this, NewSearchCommonActivity.class);
                startActivity(i);
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CategoryProductListActivity.this.finish();
            }
        });
    }

    /**
     * Requests an app token with code 1. onSuccess then saves it and reloads, or on result 0 asks
     * once more.
     */
    public void fetchToken() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> map = apiParams.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, map, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Callers showing a loading dialog rely on onSuccess or onError2 to hide it.
     */
    public void reloadProducts() {
        // restart paging from the first page
        pageIndex = 0;
        // Clearing this lets load-more run again after a short last page.
        hasNoMoreData = false;
        loadProducts(pageIndex);
    }

    /**
     * Ignored once hasNoMoreData is set; otherwise the page index moves forward before the request
     * is sent.
     */
    public void loadNextPage() {
        if (hasNoMoreData) {
            return;
        } else {
            pageIndex++;
            loadProductPage(pageIndex);
        }
    }

    /**
     * Shows the price arrow as descending when priceSortDirection is "desc" and as not descending
     * for "asc" or "". It does nothing while the list is null or empty.
     */
    public void updateSortIndicators() {
        if (productList == null || productList.size() <= 0)
            return;
        if (priceSortDirection.equals("desc")) {
            filterTabView.setSort(true);
        } else {
            filterTabView.setSort(false);
        }
    }


    /**
     * The custom title bar has to be requested before setContentView. getIntExtra defaults to 0,
     * so categoryId becomes "0" rather than empty when the "cid" extra is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.product_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.product_list_header);

        if (null != getIntent()) {
            categoryId = getIntent().getIntExtra("cid", 0) + "";
            if (TextUtils.isEmpty(categoryId)) {
                return;
            }
        }
        super.setupLayout();

        // 过期时间以秒为单位保存
        Long expretime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        // Both sides are in seconds: an expiry of 5000 against a clock of 4999500 ms gives 5000 >
        // 4999, so the cached token is used. A missing value defaults to 0 and always counts as
        // expired.
        if (expretime > System.currentTimeMillis() / 1000) {
            showLoadingDialog("正在加载商品数据");
            reloadProducts();
        } else {
            showLoadingDialog("正在加载商品数据");
            // The products are loaded once the new token has been saved.
            fetchToken();
        }
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the Umeng analytics agent so it can track sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is switched off again on each resume, so the search box keeps acting as a button.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        MobclickAgent.onResume(this);
    }

}
