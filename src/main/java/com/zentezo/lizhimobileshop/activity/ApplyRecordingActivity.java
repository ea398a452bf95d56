/*
 * Shows the signed-in user's after-sale applications as a paged list with pull-to-refresh and
 * load-more. Page 0 is fetched with request code 46 and replaces the list. Later pages use code
 * 100 and are appended. Both results arrive in onSuccess, as do token results with code 1, and
 * failures arrive in onError2. currentPage and noMoreData are shared between the request methods
 * and the callbacks, and together they decide which page is asked for next. Before the first load
 * the stored token expiry is checked; an expired token is renewed first, and the list is loaded
 * once the new token is saved.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ApplyModelAdapter;
import com.zentezo.lizhimobileshop.response.ApplyListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackGoodsListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.ApplyModel;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplyRecordingActivity extends BaseActivity implements ApiRequest.Callback {
    private List<ApplyModel> applyModels;
    private List<Product> products = new ArrayList<>();
    private List<Product> selectedProducts = new ArrayList<>();
    ListView listView;
    private ApplyModelAdapter adapter;
    /**
     * Becomes true when a load-more page comes back empty or when page 0 turns out to be the last
     * page. loadNextPage does nothing while it is set, and refreshList clears it.
     */
    boolean noMoreData;
    /**
     * Zero-based index of the last page asked for. refreshList resets it to 0, and loadNextPage
     * raises it before sending.
     */
    int currentPage = 0;
    /**
     * Set from the count in the page-0 response and read as a page total. For example, with 3,
     * page 0 leaves load-more on because 0 < 3 - 1.
     */
    private int totalPages;
    private PtrClassicFrameLayout refreshFrame;

    private RelativeLayout networkFailLayout;
    private Button retryButton;
    private LinearLayout emptyLayout;
    /**
     * Lets a token result of 0 trigger just one further token request; it is cleared again after a
     * successful token result.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error,int requestCode) {

        // A failed load-more page is asked for again on the next load-more.
        if (requestCode == 100) {
            currentPage--;
        }
        // For request code 110 the list frame is swapped for the networkfail panel, whose button
        // shows a loading dialog and reloads from page 0. Every other code only shows the error
        // message as a toast, and that includes a failed code-100 page.
        if (requestCode == 110) {
            refreshFrame.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog("正在加载数据");
                    refreshList();
                }
            });
        } else {
            showToast(ApplyRecordingActivity.this, error.getMessage());

        }
        // Both the refresh and load-more spinners are stopped whichever request failed. Load-more
        // stays available unless noMoreData is set.
        refreshFrame.refreshComplete();
        refreshFrame.loadMoreComplete(!noMoreData);
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Any successful response, including a token result, hides the failure panel and shows the
        // list frame again.
        hideLoading();
        refreshFrame.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        if (46 == requestCode) {
            ApplyListResponse applyResponse = (ApplyListResponse) response;
            // A result of 1 is a usable page. A result of 0 shows the server's info text and
            // leaves the list as it was, and any other value is ignored.
            if (1 == applyResponse.result) {
                applyModels = applyResponse.applyList;
                totalPages = applyResponse.count;
                // An existing adapter is reused only when the new page has items. On the first
                // load, or when page 0 comes back empty, a new adapter is built and set on the
                // list.
                if (adapter != null && applyModels.size() > 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setItems(applyModels);
                } else {
                    emptyLayout.setVisibility(View.GONE);

                    // Each row shows the name, the spec, the price with a ¥ prefix, the quantity
                    // with an x prefix and the application time. addtime must be a numeric string,
                    // since Long.valueOf throws NumberFormatException otherwise.
                    adapter = new ApplyModelAdapter(ApplyRecordingActivity.this, applyModels, R.layout.item_list_apply) {
                        @Override
                        public void bindView(ViewHolder holder, final ApplyModel model, int position, View view) {
                            holder.setText(R.id.apply_product_name, model.getGoods_name());
                            holder.setText(R.id.apply_product_style, model.getSpec_key_name());
                            holder.setText(R.id.apply_product_now_price, "¥" + model.getMoney());
                            holder.setText(R.id.apply_product_num, "x" + model.getSend_number());
                            holder.setText(R.id.apply_return_timme, "申请时间："
                                    + DateUtils.format2(Long.valueOf(model.getAddtime()), DateUtils.DATE_TIME_FORMAT));
                            holder.setImageUrl(R.id.apply_item_ff, model.getOriginal_img());
                            // The check button opens the return detail screen with this row's
                            // goods id, order id, spec key and oid.
                            holder.setOnClickListener(R.id.checkapply_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ApplyRecordingActivity.this, ReturnDetailInfoActivity.class);
                                    intent.putExtra("goodID", model.getGoods_id());
                                    intent.putExtra("orderID", model.getOrder_id());
                                    intent.putExtra("specKey", model.getSpec_key());
                                    intent.putExtra("oid", model.getOid());
                                    startActivity(intent);
                                }
                            });
                            // Tapping the row itself opens the product page for the row's goods id
                            // only.
                            holder.setOnClickListener(R.id.apply_product_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ApplyRecordingActivity.this, ProductDetailTabActivity.class);
                                    intent.putExtra("goodID", model.getGoods_id());
                                    startActivity(intent);
                                }
                            });
                            // The supplier name and a status label are chosen from status and
                            // type. Statuses 0, 1 and 2, status 3 with type 1, and statuses 4 and
                            // 5 with type 2 all get the same in-progress label. Status 6 with type
                            // 1 or 2 gets the completed label, while 7 and -1 each get their own
                            // label. Any other pair, such as status 3 with type 2, sets neither
                            // text view.
                            if ("0".equals(model.getStatus())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");

                            } else if ("2".equals(model.getStatus())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");
                            } else if ("1".equals(model.getStatus())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");
                            } else if ("3".equals(model.getStatus()) && "1".equals(model.getType())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");
                            } else if ("4".equals(model.getStatus()) && "2".equals(model.getType())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");
                            } else if ("5".equals(model.getStatus()) && "2".equals(model.getType())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "处理中");
                            } else if ("6".equals(model.getStatus())) {
                                if ("1".equals(model.getType())) {
                                    holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                    holder.setText(R.id.checkapply_paymentStateName, "已完成");

                                } else if ("2".equals(model.getType())) {
                                    holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                    holder.setText(R.id.checkapply_paymentStateName, "已完成");
                                }
                            } else if ("7".equals(model.getStatus())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "已撤销");

                            } else if ("-1".equals(model.getStatus())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "申请失败");
                            }
                        }
                    };
                    listView.setAdapter(adapter);


                }

                refreshFrame.refreshComplete();
                // Load-more is enabled only while pages remain after the current one. For example,
                // with count 2 and currentPage 0, the test 0 < 1 keeps it on; with count 1 it is
                // turned off.
                if (currentPage < totalPages - 1) {
                    noMoreData = false;
                    refreshFrame.setLoadMoreEnable(true);
                    emptyLayout.setVisibility(View.GONE);
                } else {

                    noMoreData = true;
                    refreshFrame.setLoadMoreEnable(false);
                    emptyLayout.setVisibility(View.GONE);
                }

            } else if (applyResponse.result == 0) {

                showToast(ApplyRecordingActivity.this, applyResponse.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // A token result of 0 asks for a new token again straight away, once.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                // The token and its expiry are stored, and the list is then reloaded from page 0.
                // The expiry is kept in seconds, as onCreate compares it.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshList();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestUserInfo();
            }

        } else if (100 == requestCode) {
            ApplyListResponse applyResponse = (ApplyListResponse) response;
            if (1 == applyResponse.result) {
                List<ApplyModel> list = applyResponse.applyList;
                // A non-empty page is appended to the list that page 0 set up. An empty or missing
                // page marks the end and turns load-more off. totalPages is not consulted on this
                // path.
                if (list != null && list.size() > 0) {
                    applyModels.addAll(list);
                    adapter.setItems(applyModels);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshFrame.setLoadMoreEnable(true);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    noMoreData = true;
                    refreshFrame.setLoadMoreEnable(false);

                }
                refreshFrame.refreshComplete();
                refreshFrame.loadMoreComplete(true);
            } else if (applyResponse.result == 0) {
                showToast(ApplyRecordingActivity.this, applyResponse.getInfo());
            }
        }

    }


    @Override
    public void initView() {

    }

    /**
     * Sends the page-0 request with code 46. With no stored ticket it shows the not-logged-in
     * toast and opens the login screen instead of sending anything.
     */
    protected void requestApplyList(int page) {
        String ticket = SpUtils.getString(ApplyRecordingActivity.this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(ApplyRecordingActivity.this);
            gotoLogin();
        } else {

            Map<String, String> map = new ApiParams().buildTicketPageOnlyParams(ticket, page + "");
            BackGoodsListRequest apiRequest = new BackGoodsListRequest(ApplyRecordingActivity.this, map, 46);
            apiRequest.setCallback(this);
            apiRequest.send();
        }
    }

    /**
     * Runs through setupLayout at the end of onCreate, after the views have been looked up.
     */
    @Override
    public void bindListeners() {
        refreshFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // Pull-to-refresh reloads from page 0. Reaching the end of the list asks for the next page
        // through loadNextPage.
        refreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });
        refreshFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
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
     * Asks for a new token with request code 1. onSuccess saves the result and then reloads the
     * list.
     */
    public void requestUserInfo() {
        Map<String, String> map = new ApiParams().buildTokenParams();
        TokenRequest userInfoApiRequest = new TokenRequest(ApplyRecordingActivity.this, map, 1);
        userInfoApiRequest.setCallback(this);
        userInfoApiRequest.send();
    }

    /**
     * Same as requestApplyList but with code 100, so onSuccess appends the page instead of
     * replacing the list.
     */
    public void requestApplyListPage(int page) {
        String ticket = SpUtils.getString(ApplyRecordingActivity.this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(ApplyRecordingActivity.this);
            gotoLogin();
        } else {

            Map<String, String> map = new ApiParams().buildTicketPageOnlyParams(ticket, page + "");
            BackGoodsListRequest apiRequest = new BackGoodsListRequest(ApplyRecordingActivity.this, map, 100);
            apiRequest.setCallback(this);
            apiRequest.send();
        }
    }


    /**
     * Starts over from page 0 and clears noMoreData, so load-more works again after an earlier end
     * of list.
     */
    public void refreshList() {
        currentPage = 0;
        noMoreData = false;
        requestApplyList(currentPage);
    }

    public void loadNextPage() {
        // currentPage is increased before the request is sent. A failed request steps it back in
        // onError2, so the same page is asked for again.
        if (!noMoreData) {
            currentPage++;
            requestApplyListPage(currentPage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_applyrecording);
        listView = (ListView) findViewById(R.id.applyrecord_listv);
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.applyrecord_view_frame);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        emptyLayout = (LinearLayout) findViewById(R.id.order_non_ll);
        findViewById(R.id.applyrecord_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyRecordingActivity.this.finish();
            }
        });
        // Refresh the token first when it has expired
        Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        // expir_time is kept in seconds, so the clock is divided by 1000 before comparing. A
        // missing value defaults to 0 and counts as expired.
        if (expirTime > System.currentTimeMillis() / 1000) {
            refreshList();
        } else {
            // The list is loaded once the new token has been saved.
            requestUserInfo();
        }
        // setupLayout runs the initView, initData and bindListeners hooks, which attaches the
        // refresh and load-more listeners.
        super.setupLayout();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics agent's onPause and onResume calls are paired with the matching lifecycle
        // methods.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 0, so a list paged further down is reset to its first
        // page. This also runs right after onCreate.
        refreshList();

        MobclickAgent.onResume(this);
    }

}
