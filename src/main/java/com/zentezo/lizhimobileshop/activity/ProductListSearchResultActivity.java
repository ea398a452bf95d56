/*
 * Shows search results for a keyword as a paged product list with pull-to-refresh, load-more, sort
 * tabs and a filter drawer. The key comes from the launching intent, is added to the saved search
 * history and shown in the search box. loadProducts fetches page 0 through ShopApi.searchGoods
 * with the current sortField and sortOrder and replaces the adapter's list, while loadMoreProducts
 * asks for the next page and appends to that same list. Sort changes arrive from the tab view or
 * as handler message 12, and both start a fresh first-page load. Error code 110 hides the drawer
 * and shows a retry layout whose button reloads from the first page.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ProductAdapter2;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.fragment.FilterFragment;
import com.zentezo.lizhimobileshop.fragment.ProductListFilterFragment;
import com.zentezo.lizhimobileshop.model.Category;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.view.ProductFilterTabView;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 产品数据展示
 */

public class ProductListSearchResultActivity extends BaseActivity implements ProductAdapter2.OnProductClickListener, ProductFilterTabView.OnSortClickListener {
    private FrameLayout rightLayout;//右侧内容
    private RelativeLayout networkFailLayout;//网络异常布局
    private Button networkFailButton;//网络异常重试按钮
    private RelativeLayout emptyLayout;//无数据布局

    TextView synthesisSortButton;//综合排序
    TextView salesSortButton;//销量排序
    TextView priceSortButton;//价格排序

    EditText searchEdit;//搜索框
    ImageView backImage;//返回

    PtrClassicFrameLayout ptrFrame;//加载更多控件
    ListView productListView;
    /**
     * One adapter per bindListeners call, shared by the first-page and load-more paths.
     */
    ProductAdapter2 adapter;

    ProductFilterTabView filterTabView;

    /**
     * Taken from the intent extra "searchKey" and sent with every search request.
     */
    String searchKey;
    /**
     * Read from the intent extra "category" in onCreate.
     */
    Category category;
    private String logTag2 = "ProductListSearchResultActivity";
    /**
     * Page index sent to searchGoods: loadProducts resets it to 0, loadMoreProducts raises it
     * before each request and lowers it again after a non-network error.
     */
    int pageNumber = 1;
    /**
     * Holds the list from the last first-page response; load-more appends into it, and
     * updateSortIndicator checks that it is non-empty.
     */
    List<Product> products;
    /**
     * Given to ProductListFilterFragment.getInstance; message 12 carries the new sortField in obj,
     * and a null obj is ignored with no reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:// 排序方式变化
                    if (msg.obj != null) {
                        sortField = msg.obj.toString();
                        showLoadingDialog("正在加载商品数据");
                        loadProducts();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Gate for loadMoreProducts: true stops further page requests until loadProducts clears it.
     */
    boolean hasNoMore;//没有更多

    /**
     * Null until a sort is chosen, so the first load sends no sort field; the tabs set "defult",
     * "sales_sum", "shop_price" or "is_new".
     */
    String sortField;

    String searchHistory;//搜索历史

    DrawerLayout drawerLayout;//侧拉菜单

    /**
     * Only the price tab changes this, toggling it on each tap, so other sorts reuse whichever
     * order was last set. Example: it starts at "ASC", the first price tap makes it "DESC" and the
     * second makes it "ASC" again.
     */
    private String sortOrder = "ASC";

    /**
     * Set at the end of onCreate, so getInstance returns null until an instance has been created.
     */
    private static ProductListSearchResultActivity instance;

    public static ProductListSearchResultActivity getInstance() {
        return instance;
    }

    @Override
    public void onProductClick(Product product) {
        openProductDetail(product.getGoodsID());
    }

    /**
     * Every selection shows the loading dialog and reloads from page 0 with the new field; only
     * the price case also flips the order.
     */
    @Override
    public void onSortTypeSelected(ProductFilterTabView.ProductSortType sortType) {
        switch (sortType) {
            case composite:
                sortField = "defult";
                break;
            case salenum:     // 销量排序
                sortField = "sales_sum";
                break;
            case price:    // 按价格排序
                sortField = "shop_price";
                // DESC时，点按钮要变成ASC排序
                // 否则点按钮要变成DESC排序
                if (sortOrder.equals("DESC")) {
                    sortOrder = "ASC";
                } else {
                    sortOrder = "DESC";
                }
                break;
            case filter:

                sortField = "is_new";// 新品排序
                break;
            default:
                break;
        }
        showLoadingDialog("正在加载商品数据");
        loadProducts();
    }

    /**
     * Passes the goods id to the detail screen under the extra "goodID".
     */
    public void openProductDetail(String goodsId) {
        Intent intent = new Intent(this, ProductDetailTabActivity.class);
        intent.putExtra("goodID", goodsId);
        startActivity(intent);
    }

    //保存搜索历史
    public void saveSearchKey(String key) {
        // Keys are stored as one comma-joined string; the first key is stored by itself. The
        // contains check is a substring test, so a key that is part of an earlier one, such as
        // "ab" after "abc", is skipped.
        searchHistory = SpUtils.getString(this, "search_key", "");
        if (!SPStringUtils.isEmpty(searchHistory)) {
            if (!searchHistory.contains(key)) {
                searchHistory += ("," + key);
            }
        } else {
            searchHistory = key;
        }
        SpUtils.putString(this, "search_key", searchHistory);
    }

    /**
     * Finds the views, selects the composite tab and loads the filter fragment into the right-hand
     * pane. The composite tab is selected before this activity is set as the sort listener, so
     * that call cannot reach onSortTypeSelected through it.
     */
    @Override
    public void initView() {
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        networkFailButton = (Button) findViewById(R.id.networkfail_btn);
        filterTabView = (ProductFilterTabView) findViewById(R.id.filter_tabv);
        filterTabView.selectSortType(ProductFilterTabView.ProductSortType.composite);
        filterTabView.setOnSortClickListener(this);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.test_list_view_frame);
        productListView = (ListView) findViewById(R.id.pull_product_listv);
        synthesisSortButton = (TextView) findViewById(R.id.sort_button_synthesis);
        salesSortButton = (TextView) findViewById(R.id.sort_button_salenum);
        priceSortButton = (TextView) findViewById(R.id.sort_button_price);
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        backImage = (ImageView) findViewById(R.id.title_back_imgv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        rightLayout = (FrameLayout) findViewById(R.id.right_rlayout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_lstv);
        MobileApplication.getInstance().status = 2;

        FilterFragment fragment = new FilterFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("departmentName", "");
        fragment.setArguments(bundle);
        //添加内容到右侧
        fragmentManager.beginTransaction().replace(R.id.right_rlayout,fragment).commitAllowingStateLoss();

        //设置抽屉状态侦听器
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);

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

    /**
     * Reads the search key, records it in the history, resets paging and attaches a fresh adapter.
     * A pull-down refresh reloads from page 0, and the load-more trigger fetches the next page.
     */
    @Override
    public void bindListeners() {
        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {
            searchKey = getIntent().getStringExtra("searchKey");
            saveSearchKey(searchKey);
        }
        //赋值搜索框
        if (searchEdit != null) {
            searchEdit.setText(searchKey);
        }
        pageNumber = 1;
        hasNoMore = false;
        adapter = new ProductAdapter2(this, this);
        productListView.setAdapter(adapter);
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        ptrFrame.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadProducts();
            }
        });
        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                //载入更多
                loadMoreProducts();

            }
        });
    }

    /**
     * Tapping the search box opens the search page with the current key and finishes this screen;
     * the back image also just finishes.
     */
    @Override
    public void initData() {
        searchEdit.setOnClickListener(new View.OnClickListener() {//跳转到搜索页面

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ProductListSearchResultActivity.this, NewSearchCommonActivity.class);
                if (!SPStringUtils.isEmpty(searchKey)) {
                    intent.putExtra("searchKey", searchKey);
                }
                ProductListSearchResultActivity.this.startActivity(intent);
                ProductListSearchResultActivity.this.finish();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ProductListSearchResultActivity.this.finish();
            }
        });
    }

    /**
     * Starts a first-page search: page 0, hasNoMore cleared, then one request whose callbacks
     * update the list, the empty view and the error view.
     */
    public void loadProducts() {
        pageNumber = 0;
        hasNoMore = false;
        try {
            ShopApi.searchGoods(this, pageNumber, searchKey, sortField, sortOrder, new DataCallback() {
                @Override
                public void onSuccess(String requestUrl, Object data) {
                    hideLoading();
                    drawerLayout.setVisibility(View.VISIBLE);
                    networkFailLayout.setVisibility(View.GONE);
                    try {
                        jsonData = (JSONObject) data;
                        if (jsonData != null) {
                            products = (List) jsonData.get("product");
                            if (products != null && products.size() > 0) {
                                // A full page of 10 or more keeps load-more on; a shorter page is
                                // taken as the last one. Example: 7 products sets hasNoMore to
                                // true and turns load-more off.
                                if (products.size() >= 10) {
                                    hasNoMore = false;
                                    ptrFrame.setLoadMoreEnable(true);
                                } else {
                                    hasNoMore = true;
                                    ptrFrame.setLoadMoreEnable(false);
                                }
                                adapter.setProducts(products);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing list shows the empty layout instead of
                                // updating the adapter.
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // The filter fragment, handed this activity's handler, receives the
                            // whole response object.
                            if (ProductListFilterFragment.getInstance(handler) != null) {
                                ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                            }
                        } else {
                            hasNoMore = true;
                            ptrFrame.setLoadMoreEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every successful response so the price arrow matches sortOrder.
                    updateSortIndicator();
                    ptrFrame.refreshComplete();
                }
            }, new ErrorListener() {
                @Override
                public void onError(String errorDesc, int errorCode) {
                    String loading = "正在加载数据";
                    // Code 110 swaps the drawer for the network-fail layout, and its retry button
                    // shows a loading dialog and reloads from page 0. Any other code shows the
                    // error text, ends the refresh and turns load-more back on.
                    if (errorCode == 110) {
                        drawerLayout.setVisibility(View.GONE);
                        networkFailLayout.setVisibility(View.VISIBLE);
                        networkFailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(loading);
                                loadProducts();
                            }
                        });
                    } else {
                        ToastUtils.show2(ProductListSearchResultActivity.this, errorDesc);
                        ptrFrame.refreshComplete();
                        ptrFrame.setLoadMoreEnable(true);
                    }
                    hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the price arrow to descending for "DESC" and ascending otherwise, but only once a
     * non-empty product list is loaded.
     */
    public void updateSortIndicator() {
        if (products!=null&&products.size()>0) {
            if (sortOrder.equals("DESC")) {
                filterTabView.setSort(true);
            } else {
                filterTabView.setSort(false);
            }
        }
    }

    /**
     * Does nothing once hasNoMore is set. Otherwise it moves to the next page before sending, so
     * right after loadProducts the first load-more asks for page 1.
     */
    public void loadMoreProducts() {
        if (!hasNoMore) {
            pageNumber++;
            try {
                ShopApi.searchGoods(this, pageNumber, searchKey, sortField, sortOrder, new DataCallback() {

                    @Override
                    public void onSuccess(String requestUrl, Object data) {
                        hideLoading();
                        drawerLayout.setVisibility(View.VISIBLE);
                        networkFailLayout.setVisibility(View.GONE);
                        try {
                            jsonData = (JSONObject) data;
                            if (jsonData != null) {
                                List products2 = (List) jsonData.get("product");
                                // New items are appended only when a first-page list exists; a
                                // page with no "product" list turns load-more off.
                                if (products2 != null && products != null) {
                                    products.addAll(products2);
                                    adapter.setProducts(products);
                                    adapter.notifyDataSetChanged();
                                } else if (products2 == null) {
                                    ptrFrame.setLoadMoreEnable(false);
                                }
                                if (ProductListFilterFragment.getInstance(handler) != null) {

                                    ProductListFilterFragment.getInstance(handler).setFilterData(jsonData);
                                }
                                // Load-more stays on only while the page brought more products.
                                hasNoMore = products2 == null || products2.isEmpty();
                                ptrFrame.setLoadMoreEnable(!hasNoMore);
                            } else {
                                hasNoMore = true;
                                ptrFrame.setLoadMoreEnable(false);
                            }
                            // Both the refresh and the load-more indicators are ended after a
                            // parsed response.
                            ptrFrame.refreshComplete();
                            ptrFrame.loadMoreComplete(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(String errorDesc, int errorCode) {
                        String loading = "正在加载数据";
                        if (errorCode == 110) {
                            drawerLayout.setVisibility(View.GONE);
                            networkFailLayout.setVisibility(View.VISIBLE);
                            networkFailButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(loading);
                                    loadProducts();
                                }
                            });
                        } else {
                            ToastUtils.show2(ProductListSearchResultActivity.this, errorDesc);
                            ptrFrame.loadMoreComplete(true);
                            pageNumber--;
                        }
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The custom title feature has to be requested before setContentView, and the header layout is
     * set after it. The category extra is read before setupLayout, and the first load starts with
     * a loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.product_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.product_list_header);//替换标题栏

        Intent intent = getIntent();
        if (intent != null) {
            category = (Category) intent.getSerializableExtra("category");
        }
        super.setupLayout();
        showLoadingDialog("正在加载商品数据");
        // The first load starts straight after setupLayout, which relies on the views and listeners
        // being bound by then.
        loadProducts();
        instance = this;
    }

    /**
     * When the activity's current intent has a "searchKey" extra, the search box shows the value
     * of that intent's "searchKeyonce" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {
            String searchKeyonce = getIntent().getStringExtra("searchKeyonce");
            //赋值搜索框
            if (searchEdit != null) {
                searchEdit.setText(searchKeyonce);
            }
        }
    }

    /**
     * The search box is made non-focusable so a tap goes to its click listener instead of starting
     * text entry. The key is read again from the intent on each resume. The analytics session
     * opened here is closed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {
            searchKey = getIntent().getStringExtra("searchKey");
        }
        //赋值搜索框
        if (searchEdit != null) {
            searchEdit.setText(searchKey);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
