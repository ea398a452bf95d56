/*
 * Shows paged search results for designer works on sale, using the key passed in the intent.
 * bindListeners reads the key, then either loads page 0 directly or first refreshes the token if
 * the stored expiry has passed. Pull-to-refresh restarts at page 0, and load-more asks for the
 * next page. All replies return to onSuccess or onError2, keyed by request code. pageIndex,
 * noMoreData and products carry the paging state between calls.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.SearchDesignerWorkProductAdapter;
import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchDesignerGoodsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SearchDesignerGoodsResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

public class DesignerSellWorksListSearchResultActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private LinearLayout emptyView;//无数据布局
    private ImageView backButton4;//返回按钮
    private EditText searchEdit;

    private PtrClassicFrameLayout refreshLayout;
    /**
     * The list the adapter shows: the first page replaces it, and later pages are appended to it.
     */
    private List<DesignerSellWorksModel> products;
    private SearchDesignerWorkProductAdapter resultAdapter;
    private ListView resultList;
    /**
     * Zero-based page number sent with each request. loadMore increments it before asking, and
     * onError2 steps it back when that page fails.
     */
    private int pageIndex = 0;
    private boolean noMoreData;//没有更多数据为true ,默认为false
    private String searchKey;
    private int totalCount;//总数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_sell_works_list_search_result);
        super.setupLayout();
    }

    @Override
    public void onSuccess(BaseResponse success, int requestCode) {
        // The request code 95 is the first-page load and 96 is a later page, while 1 is the token
        // refresh. A successful token refresh starts the first-page load.
        if (requestCode == 1) {//token刷新成功回调
            TokenResponse tokenResponse = (TokenResponse) success;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshData();
            }
        } else if (requestCode == 95) {//加载数据成功回调
            SearchDesignerGoodsResponse tempResponse = (SearchDesignerGoodsResponse) success;
            if (tempResponse.getResult() == 1) {
                products = tempResponse.works;
                totalCount = tempResponse.count;
                // A non-empty first page builds a new adapter each time. It binds the name, price
                // and image, and a tap opens the detail screen with the goods id.
                if (products != null && products.size() > 0) {
                    resultAdapter = new SearchDesignerWorkProductAdapter(this, products,
                            R.layout.sell_works_item) {

                        @Override
                        public void bindView(ViewHolder holder, final DesignerSellWorksModel obj, int index, View view) {
                            holder.setText(R.id.designer_sell_works_name_tv, obj.getGoods_name());
                            // An empty price leaves the text blank; a non-numeric price throws.
                            holder.setText(R.id.designer_sell_works_price_tv, TextUtils.isEmpty(obj.getShop_price()) ? "" : String.format(context.getResources().getString(R.string.product_price), Float.valueOf(obj.getShop_price())));
                            holder.setImageUrl(R.id.designer_sell_works_img, obj.getImage());
                            holder.setOnClickListener(R.id.designer_sell_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, DesignerSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID", obj.getGoods_id());
                                    context.startActivity(intent);
                                }
                            });
                        }
                    };
                    // A page holding at least the reported page size may be followed by more.
                    // Example: a size of 10 with 10 items enables load-more, while 7 items
                    // disables it.
                    if (products.size() >= tempResponse.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    resultList.setAdapter(resultAdapter);
                    resultAdapter.setItems(products);
                } else {
                    // With no results, paging stops, the empty layout is shown and any earlier
                    // adapter is cleared.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                    if (resultAdapter != null) {
                        resultAdapter.setItems(null);
                    }
                }
            } else if (tempResponse.getResult() == 0) {
                showToast(this, tempResponse.getInfo());
            }
            // Ends the pull-to-refresh spinner for every code-95 reply, whatever its result.
            refreshLayout.refreshComplete();
        } else if (requestCode == 96) {//分页加载数据成功回调
            SearchDesignerGoodsResponse response = (SearchDesignerGoodsResponse) success;
            List<DesignerSellWorksModel> tempWorks = response.works;
            // A non-empty page is appended and load-more stays on; an empty page marks the end of
            // the results.
            if (tempWorks != null && tempWorks.size() > 0) {
                products.addAll(tempWorks);
                resultAdapter.setItems(products);
                resultAdapter.notifyDataSetChanged();
                noMoreData = false;
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.loadMoreComplete(true);
            } else {
                noMoreData = true;
                refreshLayout.setLoadMoreEnable(false);
                refreshLayout.loadMoreComplete(true);
            }
            // A result of 0 shows the server message after the list has been handled.
            if (response.getResult() == 0) {
                showToast(this, response.info);
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        if (requestCode == 95) {//加载数据失败回调
            hideLoading();
            refreshLayout.refreshComplete();
        } else if (requestCode == 96) {//分页加载数据失败回调
            hideLoading();
            refreshLayout.loadMoreComplete(true);
            // Stepping back means the next load-more requests the same page again. Example: if
            // page 3 fails, pageIndex goes back to 2, and the next attempt asks for 3.
            pageIndex--;
        }
        // The error message is shown for any request code, including a failed token refresh.
        showToast(this, error.getMessage());
    }

    @Override
    public void initView() {
        //初始化界面控制
        backButton4 = (ImageView) findViewById(R.id.designer_back_imgv);
        emptyView = (LinearLayout) findViewById(R.id.sell_works_search_non_ll);//什么也没搜到布局
        searchEdit = (EditText) findViewById(R.id.designer_works_search_edtv);//搜索框布局
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.sell_works_search_comment_view_frame);
        resultList = (ListView) findViewById(R.id.sell_works_search_listv);
    }

    @Override
    public void bindListeners() {
        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {//搜索关键词判空
            searchKey = getIntent().getStringExtra("searchKey");
        }
        // Same expiry test as the search page: the stored value is in seconds, and a missing value
        // of 0 means expired. The data request waits for the new token.
        if ((Long) ConfigPrefs.getConfig(this, "expir_time", 0L) > (System.currentTimeMillis()) / 1000) {
            refreshData();
        } else {//过期
            loadSearchKeywordsToken();
        }
        searchEdit.setText(searchKey);
        // Places the cursor after the pre-filled key.
        searchEdit.setSelection(searchKey.length());

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // Pulling down restarts from page 0 through refreshData.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerSellWorksListSearchResultActivity.this.loadMore();
            }
        });
    }

    @Override
    public void initData() {
        backButton4.setOnClickListener(this);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Resets paging so that a refresh always starts from page 0 with load-more allowed.
        pageIndex = 0;
        noMoreData = false;
        requestPage(pageIndex);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Once the end is reached, this does nothing, which stops further requests after an empty
        // or short page.
        if (!noMoreData) {
            pageIndex++;
            requestNextPage(pageIndex);
        }
    }

    /**
     * 加载第一页数据
     */
    private void requestPage(int pageIndex) {
        ApiParams apiParams = new ApiParams();
        // Sends the page index and the key; code 95 marks the reply as the first page, which
        // replaces the list.
        Map<String, String> params = apiParams.buildKeywordSearchPageParams(pageIndex + "", searchKey);
        SearchDesignerGoodsRequest request = new SearchDesignerGoodsRequest(this, params, 95);
        request.setCallback(this);
        request.send();
    }

    /**
     * 加载下一页数据
     */
    public void requestNextPage(int pageIndex) {
        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildKeywordSearchPageParams(pageIndex + "", searchKey);
        // Code 96 makes onSuccess append the results instead of replacing them.
        SearchDesignerGoodsRequest request = new SearchDesignerGoodsRequest(this, params, 96);
        request.setCallback(this);
        request.send();
    }

    /**
     * 刷新token
     */
    public void loadSearchKeywordsToken() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();
        // Code 1 sends the reply to the token branch, which saves the token and then calls
        // refreshData.
        TokenRequest tokenReq = new TokenRequest(this, params, 1);
        tokenReq.setCallback(this);
        tokenReq.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_back_imgv:
                finish();
                break;
        }
    }


}
