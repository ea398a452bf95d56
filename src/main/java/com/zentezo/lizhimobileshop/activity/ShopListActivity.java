/*
 * Shows a searchable, paged list of shops. Editing the search box or pulling down reloads page 0
 * with the current keyword, and reaching the end of the list asks for the next page. Every request
 * reports back through onSuccess and onError2, which tell requests apart by id: 1 for a token, 64
 * for a first page and 100 for a later page. pageIndex, loadedAll and collects are shared by these
 * paths. When the stored token expiry has passed, a token is fetched first and the first page
 * follows once the token is saved.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ShopCollectAdapter2;
import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchStoreRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ShopCollectPageResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Screen activity that acts as the callback for all of its own requests and as the click handler
 * for the title back arrow.
 */
public class ShopListActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private EditText searchEdit;
    private ShopCollectAdapter2 adapter;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Zero-based number of the last page requested. refresh resets it to 0, loadNextPage raises it
     * before a later-page request, and a failed later page lowers it again.
     */
    int pageIndex = 0;
    /**
     * Set once a response shows there is nothing more to load; while it is true, loadNextPage only
     * ends the spinners and sends no request.
     */
    boolean loadedAll;
    /**
     * Rows shown in the list. Each first page replaces this list, each later page extends it, and
     * the adapter is handed this same list.
     */
    private List<ShopCollect> collects;
    private RelativeLayout networkFailLayout;
    private Button retryButton;
    /**
     * Keyword sent with every page request. It starts as the searchKey intent extra and is
     * replaced by the trimmed search box text on each edit.
     */
    private String searchKey;
    /**
     * Set after one repeated token request so that a second result of 0 does not loop; cleared
     * again when a token arrives.
     */
    private boolean tokenRetried;

    /**
     * Handles failed requests by id. Id 110 swaps the list for the network-failure panel, whose
     * button reloads page 0; the loading dialog is hidden in every case.
     */
    @Override
    public void onError2(VolleyError volleyError, int requestId) {
        // A first-page failure turns load-more back on only when an earlier first page was
        // loaded, so the user can still try to pull more results.
        if (64 == requestId) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(collects != null);
            showToast(this, volleyError.getMessage());
        } else if (100 == requestId) {
            refreshLayout.loadMoreComplete(true);
            // Undoes the increment made in loadNextPage so the next load-more asks for the same
            // page again; for example, a failed page 3 leaves pageIndex at 2.
            pageIndex--;
            showToast(this, volleyError.getMessage());
        } else if (requestId == 110) {
            refreshLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    refresh();
                }
            });
        }
        hideLoading();
    }

    /**
     * Any success hides the loading dialog and brings the list back in place of the
     * network-failure panel before the response is handled by its request id.
     */
    @Override
    public void onSuccess(BaseResponse baseResponse, int requestId) {
        hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);

        if (1 == requestId) {
            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                // Saves the token and its expiry. onCreate compares this expiry with the current
                // time in seconds to decide whether a token must be fetched first.
                TokenStore.saveToken(ShopListActivity.this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(ShopListActivity.this, "expir_time", tokenResponse.token.getExpir_time());
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                // A token result of 0 asks for a token again straight away, once.
                tokenRetried = true;
                loadToken();
            }
        } else if (64 == requestId) {
            ShopCollectPageResponse pageResponse = (ShopCollectPageResponse) baseResponse;
            if (1 == pageResponse.result) {
                // A first page replaces the earlier rows, so a new keyword or a pull-down never
                // mixes old results in.
                collects = pageResponse.shopCollects;
                // The adapter is built only once; later first pages just hand it the new list.
                if (adapter != null) {
                    adapter.setItems(collects);
                } else {
                    // Each row shows the shop name, its collect count and its logo, and its enter
                    // button opens SellerProductInfoActivity with that shop's supplier_id.
                    adapter = new ShopCollectAdapter2(this, collects){
                        @Override
                        public void bindView(ViewHolder viewHolder, final ShopCollect collect, final int position, final View convertView) {
                            viewHolder.setText(R.id.shop_name_txtv, collect.getSupplier_name());
                            viewHolder.setText(R.id.shop_collect_tv, "关注的人：" + collect.getCollect_num());
                            // The shop_power_iv image is hidden only when supplier_bond is exactly
                            // "0"; any other value, null included, shows it.
                            if ("0".equals(collect.getSupplier_bond())) {
                                viewHolder.setVisibility(R.id.shop_power_iv, View.GONE);
                            } else {
                                viewHolder.setVisibility(R.id.shop_power_iv, View.VISIBLE);
                            }
                            viewHolder.setImageUrl(R.id.shop_pic_imgv, collect.getLogo());
                            viewHolder.setOnClickListener(R.id.shop_into_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ShopListActivity.this,SellerProductInfoActivity.class);
                                    intent.putExtra("supplier_id",collect.getSupplier_id());
                                    startActivity(intent);
                                }
                            });
                        }

                    };
                    listView.setAdapter(adapter);
                }

                // Load-more stays on only when the first page comes back full. With
                // pageResponse.size 10, ten rows enable it, while seven rows or none mark the list
                // as fully loaded.
                if (collects == null || collects.size() <= 0) {
                    loadedAll = true;
                    refreshLayout.setLoadMoreEnable(false);
                } else if (collects.size() >= pageResponse.size) {
                    loadedAll = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    loadedAll = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                refreshLayout.refreshComplete();
            } else if (pageResponse.result == 0) {
                showToast(this, pageResponse.getInfo());
                refreshLayout.refreshComplete();
            }
        }else if(100 == requestId){
            // Later-page responses append to the rows and decide from the new rows alone whether
            // more pages exist.
            ShopCollectPageResponse pageResponse = (ShopCollectPageResponse) baseResponse;
            if (1 == pageResponse.result) {
                List<ShopCollect> shopCollect = pageResponse.shopCollects;
                // A null or empty list for a later page means there are no more results.
                if (shopCollect != null && shopCollect.size() > 0) {
                    // Needs collects from a successful first page; load-more stays off until
                    // one has loaded.
                    collects.addAll(shopCollect);
                    adapter.setItems(collects);
                    adapter.notifyDataSetChanged();
                    loadedAll = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    loadedAll = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                // Both the pull-down and the load-more indicators are ended so that neither
                // gesture stays showing progress.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (pageResponse.result == 0) {
                showToast(this, pageResponse.getInfo());
            }
        }

    }

    /**
     * Sends the keyword search for one page with id 64, which onSuccess treats as a fresh first
     * page; the page number is sent as a decimal string.
     */
    protected void loadShops(int pageNum) {
        ApiParams params = new ApiParams();
        Map<String, String> paramsMap = params.buildKeywordPageOnlyParams(searchKey, pageNum + "");
        SearchStoreRequest searchShopRequest = new SearchStoreRequest(this, paramsMap, 64);
        searchShopRequest.setCallback(this);
        searchShopRequest.send();
    }

    /**
     * Same search as loadShops, but tagged with id 100 so that onSuccess appends the rows instead
     * of replacing them.
     */
    protected void loadMoreShops(int pageNum) {
        ApiParams params = new ApiParams();
        Map<String, String> paramsMap = params.buildKeywordPageOnlyParams(searchKey, pageNum + "");
        SearchStoreRequest loadNetProducts = new SearchStoreRequest(this, paramsMap, 100);
        loadNetProducts.setCallback(this);
        loadNetProducts.send();
    }


    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // A pull-down on the frame always restarts from page 0.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }

        });

        // Reaching the end of the list goes through loadNextPage, which checks loadedAll.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public void initData() {
        // Every change to the search box text takes the trimmed text as the keyword and reloads
        // page 0 at once, so each changed character sends a new first-page request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = searchEdit.getText().toString().trim();
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests a fresh token with id 1; onSuccess saves it and then reloads page 0.
     */
    public void loadToken() {
        ApiParams params = new ApiParams();
        Map<String, String> paramsMap = params.buildTokenParams();
        TokenRequest tokenRequest = new TokenRequest(this, paramsMap, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Starts over from page 0 and clears loadedAll; the shown rows change only when the response
     * arrives.
     */
    public void refresh() {
        pageIndex = 0;
        loadedAll = false;
        loadShops(pageIndex);
    }

    /**
     * Called by load-more. Once loadedAll is set it just ends both indicators, so no request goes
     * past the last page.
     */
    public void loadNextPage() {
        if (loadedAll) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete(true);
        } else {
            //往下翻页处理
            pageIndex++;
            loadMoreShops(pageIndex);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the title back arrow is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.title_back_imgv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; the custom title layout can
        // only be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.shop_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.product_list_header);

        findViewById(R.id.title_back_imgv).setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edtv);
        listView = (ListView) findViewById(R.id.pull_shop_listv);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.shop_list_view_frame);
        // The keyword passed by the caller is used for the first search until the user edits the
        // box.
        searchKey = getIntent().getStringExtra("searchKey");
        super.setupLayout();

        // Request a new token first when the stored one has expired
        if ((Long) ConfigPrefs.getConfig(ShopListActivity.this, "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            // With no saved expiry, the default 0 is never later than now, so a first start
            // fetches a token before loading.
            refresh();
        } else {
            // The first page is loaded once the new token has been saved.
            loadToken();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 every time the screen comes to the foreground, including right after
        // onCreate.
        refresh();
        MobclickAgent.onResume(this);
    }
}
