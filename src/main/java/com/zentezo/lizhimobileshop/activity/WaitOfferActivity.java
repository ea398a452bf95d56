/*
 * Shows a paged list of pending withdrawal logs with a total amount, using pull-to-refresh and
 * load-more. At start-up it checks the saved token expiry and either loads page 0 or first fetches
 * a token, and a successful token reply then loads page 0. Both page requests use this activity as
 * their callback and are told apart by request code: 55 replaces the list and builds the adapter,
 * while 100 appends to it. pageIndex and hasMore are shared between the load-more handler and the
 * replies, and hasMore true means no further page is requested.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ExtractAdapter;
import com.zentezo.lizhimobileshop.model.ExtractModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.NotAllowExtractRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.WithdrawLogResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class WaitOfferActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private TextView offerCountView;
    private ExtractAdapter adapter;
    private List<ExtractModel> offers;
    private RelativeLayout networkFailLayout;
    private Button retryButton;
    /**
     * Set after one token reply with result 0, so a second 0 stops the retrying; cleared when a
     * token is saved.
     */
    private boolean tokenRetried;
    /**
     * Page last requested: reset to 0 by reloadOffers, raised before each load-more request, and
     * lowered again if that request fails.
     */
    int pageIndex = 0;
    /**
     * When true, loadNextPage only closes the load-more footer and sends nothing. It is set true
     * when a page comes back empty or smaller than resp.size.
     */
    boolean hasMore;

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Codes 55 and 100 are the first-page and next-page list requests sent by requestOffers
        // and requestMoreOffers.
        switch (requestCode) {
            case 55: {
                ptrFrame.refreshComplete();
                // After a failed refresh, load-more stays enabled only if an earlier reply already
                // filled offers.
                ptrFrame.setLoadMoreEnable(offers != null);
                showToast(this, error.getMessage());
                break;
            }

            case 100: {
                ptrFrame.loadMoreComplete(true);
                // Undoes the increment made in loadNextPage, so the next load-more asks for the
                // same page again: page 3 fails, pageIndex goes back to 2, and the next attempt
                // requests 3.
                pageIndex--;
                showToast(this, error.getMessage());
                break;
            }

            // Switches to the network-failure view, whose retry button shows a loading dialog and
            // reloads from page 0.
            case 110: {
                ptrFrame.setVisibility(View.GONE);
                networkFailLayout.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingDialog("正在加载数据");
                        reloadOffers();
                    }
                });
                break;
            }

            default:
                break;
        }
        // Runs for every code, including unmatched ones.
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Any successful reply restores the list and hides the failure view, whichever request it
        // answers.
        hideLoading();
        ptrFrame.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        // Code 1 is the token request sent by requestToken.
        if (1 == requestCode) {
            TokenResponse resp = (TokenResponse) response;
            if (1 == resp.result) {
                tokenRetried = false;
                // The token and its expiry are saved before the reload, so a later start can skip
                // the token request while expir_time is still ahead of the clock.
                TokenStore.saveToken(this, resp.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", resp.token.getExpir_time());
                reloadOffers();
            } else if (resp.result == 0 && !tokenRetried) {
                // A result of 0 sends another token request, once.
                tokenRetried = true;
                requestToken();
            }
        } else if (55 == requestCode) {
            WithdrawLogResponse resp = (WithdrawLogResponse) response;
            if (1 == resp.result) {
                // A first page replaces the whole list, so pages appended before a refresh are
                // dropped.
                offers = resp.logs;
                offerCountView.setText(resp.moneySum);
                // Each row shows the order number, sign time and frozen amount, and hides the
                // offer_intent view.
                adapter = new ExtractAdapter(this, offers) {
                    @Override
                    public void bindView(ViewHolder holder, ExtractModel extractModel,
                                         int position, View item) {
                        holder.setText(R.id.offer_sn_tv, extractModel.getOrder_sn());
                        holder.setText(R.id.offer_time_tv, extractModel.getSign_time());
                        holder.setText(R.id.offer_money, extractModel.getFrozen_money());
                        holder.setVisibility(R.id.offer_intent, View.GONE);
                    }
                };
                // An empty or null list sets hasMore so no next page is requested, and the adapter
                // is attached only when rows arrived.
                if (offers != null && offers.size() > 0) {
                    // With resp.size 10, receiving 10 logs keeps load-more going, while receiving
                    // fewer stops it.
                    if (offers.size() >= resp.size) {
                        hasMore = false;
                        ptrFrame.setLoadMoreEnable(true);
                    } else {
                        hasMore = true;
                        ptrFrame.setLoadMoreEnable(false);
                    }
                    listView.setAdapter(adapter);
                } else {
                    hasMore = true;
                    ptrFrame.setLoadMoreEnable(false);
                }
                // Ends the pull-to-refresh animation once the result-1 reply has been handled.
                ptrFrame.refreshComplete();
            } else if (resp.result == 0) {
                // Result 0 only shows the server's info text.
                showToast(this, resp.getInfo());
            }
        } else if (100 == requestCode) {
            WithdrawLogResponse moreResponse = (WithdrawLogResponse) response;

            if (1 == moreResponse.result) {
                List<ExtractModel> extracts = moreResponse.logs;
                // Unlike the first page, any non-empty later page keeps load-more on, even one
                // shorter than a full page. Only an empty page stops it.
                if (extracts.size() > 0) {
                    offers.addAll(extracts);
                    // The grown list is handed back to the adapter before notifying it, so the new
                    // rows are drawn.
                    adapter.setExtracts(offers);
                    adapter.notifyDataSetChanged();
                    hasMore = false;
                    ptrFrame.setLoadMoreEnable(true);
                } else {
                    hasMore = true;
                    ptrFrame.setLoadMoreEnable(false);
                }
                ptrFrame.refreshComplete();
                // Closes both the refresh indicator and the load-more indicator.
                ptrFrame.loadMoreComplete(true);
            } else if (moreResponse.result == 0) {
                showToast(this, moreResponse.getInfo());

            }
        }
    }

    /**
     * Builds the list parameters from the stored ticket (null if none was saved) and the page
     * number as a decimal string. It sends them with code 55, so onSuccess treats the reply as a
     * first page.
     */
    protected void requestOffers(int page) {
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String, String> params = new ApiParams().buildTicketListParams(ticket, page + "");
        NotAllowExtractRequest request = new NotAllowExtractRequest(this, params, 55);
        request.setCallback(this);
        request.send();
    }

    /**
     * The same request as requestOffers, but code 100 makes the reply append to the list.
     */
    protected void requestMoreOffers(int page) {
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String, String> params = new ApiParams().buildTicketListParams(ticket, page + "");
        NotAllowExtractRequest request = new NotAllowExtractRequest(this, params, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        // A pull restarts the list from page 0.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                reloadOffers();
            }
        });
        // Reaching the end of the list calls loadNextPage, which checks hasMore first.
        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Asks for a token with the app credentials. The reply arrives in onSuccess under code 1, and
     * result 1 leads to a list reload.
     */
    public void requestToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Paging is reset before sending, so a later load-more starts from page 1.
     */
    public void reloadOffers() {
        pageIndex = 0;
        hasMore = false;
        requestOffers(pageIndex);
    }

    /**
     * Example: after page 0 with hasMore false, the first load-more raises pageIndex to 1 and
     * requests page 1. With hasMore true it only closes the indicators.
     */
    public void loadNextPage() {
        if (hasMore) {
            ptrFrame.refreshComplete();
            ptrFrame.loadMoreComplete(true);
        } else {
            //加载下一页页数
            pageIndex++;
            requestMoreOffers(pageIndex);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.waitoffer_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.activity_waitoffer);

        findViewById(R.id.waitoffer_back_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.waitoffer_lv);
        offerCountView = (TextView) findViewById(R.id.offer_count_tv);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.waitoffer_view_frame);
        super.setupLayout();

        // expir_time defaults to 0 when nothing was saved, and 0 is never ahead of the clock, so a
        // first run always requests a token.
        Long tokenTimer = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);

        // The expiry is compared in seconds. With expir_time 5000 and the clock at 4999 s the list
        // loads directly; at 5000 s a token is fetched first.
        if (tokenTimer > System.currentTimeMillis() / 1000) {
            reloadOffers();
        } else {
            // The offers are loaded once the new token has been saved.
            requestToken();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 each time the screen comes to the foreground, in addition to the start-up
        // load chosen in onCreate.
        reloadOffers();
        // Starts the analytics session for this screen.
        MobclickAgent.onResume(this);
    }

}
