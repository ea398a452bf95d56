/*
 * Shows a paged list of frozen-money records, each with an extract action, plus a total amount and
 * a header button that sends its own extract request. All network calls report to the one
 * onSuccess/onError2 pair, which branches on an integer request code: 1 is the token, 55 the first
 * page, 100 a later page, 140 the header button and 141 a single record. On create, the stored
 * expiry time is compared with the current time in seconds: a live expiry loads the list directly,
 * otherwise a token is fetched first and its success triggers the load. The fields pageIndex and
 * noMoreData are shared between refresh, load-more and the response branches. A successful extract
 * of either kind reloads from page 0.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ExtractAdapter;
import com.zentezo.lizhimobileshop.model.ExtractModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AllowExtractRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.ExtractFrozenMoneyRequest;
import com.zentezo.lizhimobileshop.request.OneExtractFrozenMoneyRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ExtractLogResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyDeleteResponse;
import com.zentezo.lizhimobileshop.response.SimpleResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 冻结金额提取列表
 */
public class InOfferActivity extends BaseActivity
        implements View.OnClickListener, ApiRequest.Callback {

    private ListView listView;

    private PtrClassicFrameLayout refreshLayout;

    private RelativeLayout failLayout;

    private Button retryButton;

    private TextView offerCountView;

    private TextView extractButton;

    /**
     * Replaced on each first-page success and appended to by later pages; it stays null until the
     * first success, which onError2 uses to decide whether load-more may stay enabled.
     */
    private List<ExtractModel> offers;

    private ExtractAdapter adapter;

    /**
     * Set when a page comes back short or empty; loadMore then skips the request and only closes
     * the indicators.
     */
    boolean noMoreData;

    /**
     * Zero-based index of the last page asked for; raised before a load-more and lowered again
     * when that load fails, so the next attempt asks for the same page.
     */
    int pageIndex = 0;

    /**
     * Limits token fetching to one retry after a result of 0; cleared again on a successful token.
     */
    private boolean tokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_inoffer);
        findViewById(R.id.inoffer_back_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.inoffer_lv);
        offerCountView = (TextView) findViewById(R.id.offer_count_tv);
        extractButton = (TextView) findViewById(R.id.extract_tv);
        failLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.inoffer_view_frame);
        extractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOfferInfo();
            }
        });
        super.setupLayout();
        long currTime = System.currentTimeMillis() / 1000;
        // The default of 0 means no expiry has been stored, so a first launch always fetches a
        // token before loading.
        long expTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        if (expTime > currTime) {
            refreshOffers();
        } else {
            requestTicket();
        }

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
        // Pull-down always restarts paging from page 0 rather than reloading the current page.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOffers();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                InOfferActivity.this.loadMore();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOffers();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取token
     */
    public void requestTicket() {
        // Sent with code 1; on success the token branch of onSuccess saves the token and its
        // expiry, then refreshes the list.
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, requestParams, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Code 55 marks the reply as a first page, so onSuccess replaces the list instead of appending
     * to it.
     */
    protected void loadOffers(int page) {

        String userTicket = SpUtils.getString(this, "ticket", null);
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildTicketListParams(userTicket, page + "");
        AllowExtractRequest request = new AllowExtractRequest(this, requestParams, 55);
        request.setCallback(this);
        request.send();
    }

    /**
     * Asks for one record, by its log id, to be extracted; the reply comes back under code 141.
     */
    protected void extractOffer(String log_id) {
        String userTicket = SpUtils.getString(this, "ticket", null);
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildLogParams(userTicket, log_id);
        ExtractFrozenMoneyRequest request = new ExtractFrozenMoneyRequest(this, requestParams,
                141);
        request.setCallback(this);
        request.send();
    }

    /**
     * Paging state is reset before the request, so a refresh clears an earlier end-of-list state.
     */
    public void refreshOffers() {
        pageIndex = 0;
        noMoreData = false;
        loadOffers(pageIndex);
    }

    /**
     * Same request as loadOffers, but code 100 makes onSuccess append the rows to the existing
     * list.
     */
    protected void loadMoreOffers(int page) {
        String userTicket = SpUtils.getString(this, "ticket", null);
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildTicketListParams(userTicket, page + "");
        AllowExtractRequest request = new AllowExtractRequest(this, requestParams, 100);
        request.setCallback(this);
        request.send();
    }

    /**
     * For example, with pageIndex at 0 and more data expected, this requests page 1; at the end of
     * the data no request is sent and the indicators are only closed.
     */
    public void loadMore() {
        if (noMoreData) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete(true);
        } else {
            pageIndex += 1;
            loadMoreOffers(pageIndex);
        }
    }

    /**
     * Sends only the stored ticket, with code 140; on success the list is reloaded so the totals
     * and statuses update.
     */
    protected void requestOfferInfo() {
        String userTicket = SpUtils.getString(this, "ticket", null);
        ApiParams params = new ApiParams();
        Map<String, String> requestParams = params.buildTicketCheckParams(userTicket);
        OneExtractFrozenMoneyRequest request = new OneExtractFrozenMoneyRequest(this, requestParams,
                140);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first page keeps load-more enabled only if an earlier load already filled the
        // list.
        if (55 == requestCode) {
            refreshLayout.refreshComplete();
            refreshLayout.setLoadMoreEnable(offers != null);
            showToast(this, error.getMessage());
        } else if (100 == requestCode) {
            refreshLayout.loadMoreComplete(true);
            // Undo the increment made in loadMore so the failed page is asked for again next time.
            pageIndex--;
            showToast(this, error.getMessage());
        } else if (requestCode == 110) {
            refreshLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    refreshOffers();
                }
            });
        }
        // Runs for every request code, including codes not handled above.
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        hideLoading();
        // Any successful reply restores the list view, even after the failure layout was shown.
        refreshLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        if (1 == requestCode) {

            TokenResponse tokenResponse = (TokenResponse) response;
            int result = tokenResponse.result;
            if (1 == result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshOffers();

            } else if (0 == result && !tokenRetried) {
                tokenRetried = true;
                requestTicket();
            }

        } else if (55 == requestCode) {
            ExtractLogResponse offerResponse = (ExtractLogResponse) response;
            int result = offerResponse.result;
            if (1 == result) {
                offers = offerResponse.logs;
                offerCountView.setText(offerResponse.moneySum);
                // A new adapter is built for every first page, bound to the new list.
                adapter = new ExtractAdapter(this, offers) {
                    @Override
                    public void bindView(ViewHolder holder, final ExtractModel extract, int position, View view) {
                        holder.setText(R.id.offer_sn_tv, extract.getOrder_sn());
                        holder.setText(R.id.offer_time_tv, extract.getSign_time());
                        holder.setText(R.id.offer_money, extract.getFrozen_money());
                        // Status "1" shows the record as already extracted, and "0" shows it as
                        // extractable.
                        if ("1".equals(extract.getStatus())) {
                            holder.setText(R.id.offer_intent, "已提取");
                        } else if ("0".equals(extract.getStatus())) {
                            holder.setText(R.id.offer_intent, "提取");
                        }
                        holder.setVisibility(R.id.offer_intent, View.VISIBLE);
                        holder.setOnClickListener(R.id.offer_intent, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Taps send a request only for status "0", so rows already
                                // extracted do nothing.
                                if ("0".equals(extract.getStatus())) {
                                    extractOffer(extract.getLog_id());
                                }
                            }
                        });
                    }
                };
                if (offers != null && offers.size() > 0) {
                    // A page at least as long as the reported size suggests more may follow: with
                    // size 10, 10 rows keep load-more on, while 7 rows mark the end.
                    if (offers.size() >= offerResponse.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    listView.setAdapter(adapter);
                } else {
                    // An empty first page ends paging; the adapter is not attached in this case.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                refreshLayout.refreshComplete();
            } else if (0 == result) {
                refreshLayout.refreshComplete();
                showToast(this, offerResponse.getInfo());
            }
        } else if (100 == requestCode) {
            ExtractLogResponse listResponse = (ExtractLogResponse) response;
            int result = listResponse.result;
            if (1 == result) {
                List<ExtractModel> tempList = listResponse.logs;
                // A non-empty later page always re-enables load-more, whatever its length, so the
                // end of a multi-page list is only found when a page comes back empty.
                if (tempList.size() > 0) {
                    offers.addAll(tempList);
                    adapter.setExtracts(offers);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (0 == result) {
                refreshLayout.loadMoreComplete(true);
                // Same rollback as the error branch, so the failed page is asked for again.
                pageIndex--;
                showToast(this, listResponse.getInfo());
            }
        } else if (140 == requestCode) {
            SimpleResponse infoResponse = (SimpleResponse) response;
            if (1 == infoResponse.result) {
                showToast(this, infoResponse.getInfo());
                refreshOffers();
            } else if (0 == infoResponse.result) {
                showToast(this, infoResponse.getInfo());
            }
        } else if (141 == requestCode) {
            ResultOnlyDeleteResponse infoResponse = (ResultOnlyDeleteResponse) response;
            if (1 == infoResponse.result) {
                showToast(this, infoResponse.getInfo());
                // Reloading from page 0 picks up the changed status of the extracted row and the
                // new total.
                refreshOffers();
            } else if (0 == infoResponse.result) {
                showToast(this, infoResponse.getInfo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inoffer_back_btn:
                finish();
                break;
        }
    }
}
