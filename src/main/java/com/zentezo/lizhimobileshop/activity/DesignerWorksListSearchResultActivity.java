/*
 * Shows paged search results for designer works that match the key passed in the "searchKey"
 * extra. Before the first search it checks the saved token expiry; if the token has expired it
 * fetches a new one as request code 1, whose success saves the token and starts the search. Page 0
 * goes out as request 92 and replaces the list with a new adapter. Later pages go out as request
 * 94 and are appended, driven by the pull-to-refresh layout. pageIndex and noMorePages are state
 * shared by refreshData, loadMore and the response handlers.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zentezo.lizhimobileshop.adapter.SearchWorksAdapter;
import com.zentezo.lizhimobileshop.model.SearchDesingerWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchWorksRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SearchDesignerWorksResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

public class DesignerWorksListSearchResultActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private ImageView backImageView;
    private EditText searchEdit;
    private String searchKey;
    private ListView resultListView;
    private LinearLayout emptyLayout;
    /**
     * Becomes true once a page comes back short or empty; loadMore then sends nothing until
     * refreshData clears it.
     */
    private boolean noMorePages;
    private List<SearchDesingerWorksModel> searchResults;
    /**
     * Index of the last page requested, where 0 is the first page.
     */
    private int pageIndex = 0;
    private PtrClassicFrameLayout refreshLayout;
    private SearchWorksAdapter resultAdapter;
    private int totalPages;

    /**
     * Ends whichever spinner belongs to the failed request. For a failed next page, pageIndex
     * steps back so the next loadMore asks for the same page again. For example, with pageIndex at
     * 2, loadMore moves it to 3, the failure returns it to 2, and the retry asks for 3 again.
     */
    @Override
    public void onError2(VolleyError e, int requestCode) {
        if (requestCode == 92) {
            hideLoading();
            refreshLayout.refreshComplete();
        } else if (requestCode == 94) {
            hideLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        showToast(this, e.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (requestCode == 1) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                // The expiry is saved alongside the token, so bindListeners can skip this request
                // on a later open while the token is still valid.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshData();
            }
        } else if (requestCode == 92) {
            SearchDesignerWorksResponse worksResponse = (SearchDesignerWorksResponse) response;
            if (worksResponse.getResult() == 1) {
                searchResults = worksResponse.works;
                totalPages = worksResponse.count;
                if (searchResults != null && searchResults.size() > 0) {
                    // A new adapter is built on every page-0 reply. Its bindView fills one row
                    // and, when the image is tapped, opens the detail screen for that work.
                    resultAdapter = new SearchWorksAdapter(DesignerWorksListSearchResultActivity.this, searchResults, R.layout.designer_works_item) {
                        @Override
                        public void bindView(ViewHolder holder, final SearchDesingerWorksModel model, int position, View view) {
                            holder.setText(R.id.designer_name_tv, model.getDesigner_name());
                            holder.setText(R.id.designer_good_at_tv, model.getCat_name());
                            holder.setText(R.id.designer_address_tv, model.getProvince());
                            holder.setText(R.id.designer_works_name_tv, model.getWorks_name());
                            holder.setText(R.id.designer_works_style_tv, model.getCat_name());
                            holder.setText(R.id.user_collection_num_tv, model.getCollect_count());
                            holder.setText(R.id.user_browse_num_tv, model.getClick_count());
                            holder.setText(R.id.designer_name_tv, model.getDesigner_name());
                            holder.setImageUrl(R.id.designer_works_img, model.getWorks_img());
                            holder.setImageUrl(R.id.designer_head_mimgv, model.getHead_pic());
                            holder.setOnClickListener(R.id.designer_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, DesignerWorksDetailsActivity.class);
                                    intent.putExtra("works_id", model.getWorks_id());
                                    context.startActivity(intent);
                                }
                            });
                        }
                    };
                    // The count received is compared with worksResponse.size. With a size of 10,
                    // receiving 10 results keeps load-more on, while receiving 7 turns it off and
                    // marks the last page.
                    if (searchResults.size() >= worksResponse.size) {
                        noMorePages = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMorePages = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    resultListView.setAdapter(resultAdapter);
                    resultAdapter.setWorks(searchResults);
                } else {
                    // When there are no results, paging stops, the empty view is shown and any
                    // existing adapter is emptied.
                    noMorePages = true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (resultAdapter != null) {
                        resultAdapter.setWorks(null);
                    }
                }
                refreshLayout.refreshComplete();
            } else if (worksResponse.getResult() == 0) {
                refreshLayout.refreshComplete();
                showToast(this, worksResponse.info);
            }
        } else if (requestCode == 94) {
            // Load-more is enabled only after a non-empty page 0. That is when searchResults and
            // resultAdapter exist, so appending here can rely on both.
            SearchDesignerWorksResponse worksResponse = (SearchDesignerWorksResponse) response;
            List<SearchDesingerWorksModel> productsMore = worksResponse.works;
            if (productsMore != null && productsMore.size() > 0) {
                searchResults.addAll(productsMore);
                resultAdapter.setWorks(searchResults);
                resultAdapter.notifyDataSetChanged();
                noMorePages = false;
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.loadMoreComplete(true);
            } else {
                noMorePages = true;
                refreshLayout.setLoadMoreEnable(false);
                refreshLayout.loadMoreComplete(true);
            }
            if (worksResponse.getResult() == 0) {
                showToast(this, worksResponse.info);
            }
        }
    }

    /**
     * Requests 92 and 94 carry the same parameters; only the request code differs, and it decides
     * whether onSuccess replaces or appends.
     */
    private void requestSearchPage(int pageIndex) {
        Map<String, String> params = new ApiParams().buildKeywordSearchParams(pageIndex + "", searchKey);
        SearchWorksRequest eventsRequest = new SearchWorksRequest(this, params, 92);
        eventsRequest.setCallback(this);
        eventsRequest.send();
    }

    public void loadSearchPage(int pageIndex) {
        Map<String, String> params = new ApiParams().buildKeywordSearchParams(pageIndex + "", searchKey);
        SearchWorksRequest eventsRequest = new SearchWorksRequest(this, params, 94);
        eventsRequest.setCallback(this);
        eventsRequest.send();
    }

    @Override
    public void initView() {
        backImageView = (ImageView) findViewById(R.id.designer_back_imgv);
        searchEdit = (EditText) findViewById(R.id.designer_works_search_edtv);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.works_search_comment_view_frame);
        resultListView = (ListView) findViewById(R.id.works_search_listv);
        emptyLayout = (LinearLayout) findViewById(R.id.works_search_non_ll);
    }

    @Override
    public void bindListeners() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("searchKey") != null) {
                searchKey = getIntent().getStringExtra("searchKey");
            }
        }

        // expir_time is compared in seconds against the current time. A saved 5000 with a current
        // time of 4999 s means the token is still valid, so the search starts at once. With the 0L
        // default, a first run always fetches a token.
        long expiryTime = (long) ConfigPrefs.getConfig(DesignerWorksListSearchResultActivity.this, "expir_time", 0L);
        if (expiryTime > (System.currentTimeMillis() / 1000)) {
            refreshData();
        } else {
            // The search is sent once the new token has been saved.
            requestConfig();
        }
        searchEdit.setText(searchKey);
        // Places the cursor after the prefilled key.
        searchEdit.setSelection(searchKey.length());

        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        // Pull-to-refresh restarts from page 0.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // The layout's load-more callback goes to loadMore, which checks noMorePages before
        // sending.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerWorksListSearchResultActivity.this.loadMore();
            }
        });

    }

    @Override
    public void initData() {
        backImageView.setOnClickListener(this);
    }

    /**
     * Resets the paging state and requests page 0. It runs on start when the token is valid, after
     * a new token is saved, and on pull-to-refresh.
     */
    public void refreshData() {
        pageIndex = 0;
        noMorePages = false;
        requestSearchPage(pageIndex);
    }

    /**
     * Increments before sending, so the page requested is one past the last one loaded; onError2
     * undoes the step on failure.
     */
    public void loadMore() {
        if (!noMorePages) {
            pageIndex++;
            loadSearchPage(pageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_back_imgv:
                finish();
                break;
        }
    }

    public void requestConfig() {
        Map<String, String> tokenParams = new ApiParams().buildAppCredentialsParams();
        // Request code 1 matches no branch in onError2, so only the error toast runs on a failure.
        TokenRequest tokenRequest = new TokenRequest(DesignerWorksListSearchResultActivity.this, tokenParams, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_works_list_search_result);
        super.setupLayout();

    }
}
