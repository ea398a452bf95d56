/*
 * Shows a paged list of application records fetched with the stored ticket, with pull-to-refresh,
 * load-more and links to detail screens. At start it either loads page 0 or first fetches an app
 * token when the saved expiry time has passed, and a saved token then triggers the list load.
 * Every network reply comes back to onSuccess or onError2 with a type code: 1 for the token, 46
 * for a first page and 100 for a further page, and that code picks the branch. The request methods
 * and the callbacks share currentPage, noMoreData and applyList. loadMore advances the page,
 * failures step it back, and the first-page branch decides whether more pages exist.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ApplyModelAdapter;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackGoodsListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.ApplyListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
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

/**
 * 申请记录
 */
public class DesignerReturnRecordingActivity extends BaseActivity implements ApiRequest.Callback {


    ListView listView;
    private ApplyModelAdapter adapter;
    /**
     * Replaced by each first-page response and appended to by load-more, so load-more's addAll
     * relies on a first page having set it.
     */
    private List<ApplyModel> applyList;//申请列表
    private PtrClassicFrameLayout refreshFrame;
    private RelativeLayout networkFailLayout; // 网络请求失败
    private Button retryButton; // 重试按钮
    /**
     * Taken from the response's count field and compared with currentPage to decide whether
     * load-more stays on.
     */
    private int totalPages;
    boolean noMoreData;//是否已无更多数据
    /**
     * Limits the token refresh to one repeat after a result of 0, and is cleared again once a
     * token is saved.
     */
    private boolean tokenRetried;

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

        refreshFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 150);


        // 下拉刷新
        refreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-down always restarts from page 0 rather than reloading the current page.
                refreshList();
            }
        });

        // 滚动到底
        refreshFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Qualified with the outer class because an unqualified loadMore() here would call
                // this listener method itself and recurse.
                DesignerReturnRecordingActivity.this.loadMore();
            }
        });
    }

    @Override
    public void initData() {
    }

    private List<Product> products = new ArrayList<>();
    private List<Product> productBuffer = new ArrayList<>();


    //刷新token
    public void refreshToken() {
        // Uses app credentials instead of the user ticket, and type 1 routes the reply to the
        // token branch of onSuccess.
        Map<String, String> params = new ApiParams()
                .buildAppCredentialsParams();
        TokenRequest apiRequest = new TokenRequest(this, params, 1);
        apiRequest.setCallback(this);
        apiRequest.send();
    }

    //刷新下拉
    public void refreshList() {
        // Resetting the page and the no-more flag lets load-more work again after an earlier pass
        // reached the last page.
        currentPage = 0;
        noMoreData = false;
        requestPage(0);
    }

    //进入新一页数据
    protected void requestPage(int page) {
        // Without a stored ticket no request is sent, and the user is sent to log in instead.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            Map<String, String> params = new ApiParams()
                    .buildTicketPageOnlyParams(ticket, page + "");
            // Type 46 marks the reply as a first page, so onSuccess replaces the list instead of
            // appending to it.
            BackGoodsListRequest apiRequest = new BackGoodsListRequest(this, params, 46);
            apiRequest.setCallback(this);
            apiRequest.send();
        }

    }

    //刷新下一页
    public void requestMorePage(int page) {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            Map<String, String> params = new ApiParams()
                    .buildTicketPageOnlyParams(ticket, page + "");
            // Same request as requestPage except for type 100, which makes onSuccess append the
            // items and lets failures roll currentPage back.
            BackGoodsListRequest apiRequest = new BackGoodsListRequest(this, params, 100);
            apiRequest.setCallback(this);
            apiRequest.send();
        }
    }


    /**
     * Zero-based index of the last page requested, shared between loadMore and the callbacks that
     * confirm or undo it.
     */
    int currentPage = 0;

    public void loadMore() {
        // The page is advanced before the request, and if it fails, onError2 or a result of 0
        // steps it back so the same page is asked for again. Example: at page 1, loadMore asks for
        // page 2, and on failure currentPage returns to 1.
        if (!noMoreData) {
            ++currentPage;
            requestMorePage(currentPage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉title
        setContentView(R.layout.activity_designer_returnrecording);
        listView = (ListView) findViewById(R.id.applyrecord_listv);
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.applyrecord_view_frame);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        findViewById(R.id.applyrecord_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // expir_time is held in seconds, so it is compared with the current time divided by 1000.
        // The default 0 is always in the past and forces a token refresh.
        Long time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        if (time > System.currentTimeMillis() / 1000) {
            refreshList();
        } else {
            // The list is loaded once the new token has been saved.
            refreshToken();
        }
        super.setupLayout();
    }

    @Override
    public void onError2(VolleyError error, int type) {
        // Only type 110 swaps the list for the network failure layout and arms the retry button,
        // and every other failure just shows the error message as a toast.
        if (type == 110) {
            refreshFrame.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新请求首页数据
                    showLoadingDialog("正在加载数据");
                    // The loading dialog shown here is closed by hideLoading in either callback.
                    refreshList();
                }
            });
        } else {
            showToast(this, error.getMessage());
        }
        // A failed next-page request undoes the increment made in loadMore and releases the
        // load-more footer.
        if (type == 100) {
            --currentPage;
            refreshFrame.loadMoreComplete(true);
        }
        // Runs for every error type so a pull-down spinner is not left open.
        refreshFrame.refreshComplete();
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int type) {
        hideLoading();
        // Any success hides the failure layout, undoing what a type 110 error showed.
        refreshFrame.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);

        if (46 == type) {//首页加载

            ApplyListResponse applyResponse=(ApplyListResponse)response;
            if(1==applyResponse.result){
                applyList=applyResponse.applyList;//请求完成返回的赋值给applyList
                // count is treated as a total page count. Example: count 3 with currentPage 0
                // gives 0 < 2, so load-more is enabled, while count 1 gives 0 < 0, so it is
                // disabled.
                totalPages = applyResponse.count;

                // A new adapter is built for each first page, so the list is fully replaced and
                // not merged.
                adapter=new ApplyModelAdapter(this,applyList,R.layout.item_list_apply) {
                    @Override
                    public void bindView(ViewHolder holder, final ApplyModel model, int position, View convertView) {
                        holder.setText(R.id.apply_product_name, model.getGoods_name());
                        holder.setText(R.id.apply_product_style, model.getSpec_key_name());
                        holder.setText(R.id.apply_product_now_price,"¥"+ model.getMoney());
                        holder.setText(R.id.apply_product_num, "x" + model.getSend_number());
                        holder.setText(R.id.apply_return_timme, "申请时间：" + DateUtils.format2(Long.valueOf(model.getAddtime()), DateUtils.DATE_TIME_FORMAT));
                        holder.setImageUrl(R.id.apply_item_ff, model.getOriginal_img());
                        // Opens the application detail screen with the goods id, order id and spec
                        // key that identify this record.
                        holder.setOnClickListener(R.id.checkapply_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(DesignerReturnRecordingActivity.this, ReturnDetailInfoActivity.class);
                                i.putExtra("goodID", model.getGoods_id());
                                i.putExtra("orderID", model.getOrder_id());
                                i.putExtra("specKey", model.getSpec_key());
                                startActivity(i);

                            }
                        });
                        // Tapping the product row opens the product page, which needs only the
                        // goods id.
                        holder.setOnClickListener(R.id.apply_product_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DesignerReturnRecordingActivity.this, ProductDetailTabActivity.class);
                                intent.putExtra("goodID", model.getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // Status, sometimes together with type, picks the state label. Statuses 0,
                        // 1 and 2 show 处理中, 3 with type 1 and 4 or 5 with type 2 also show 处理中, 6
                        // with type 1 or 2 shows 已完成, 7 shows 已撤销, and -1 shows 申请失败. Any other
                        // combination, such as status 3 with type 2, sets neither text.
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
                        }else if ("5".equals(model.getStatus()) && "2".equals(model.getType())) {
                            holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                            holder.setText(R.id.checkapply_paymentStateName, "处理中");
                        } else if ("6".equals(model.getStatus())){
                            if("1".equals(model.getType())) {
                                holder.setText(R.id.checkapply_businessName, model.getSupplier_name());
                                holder.setText(R.id.checkapply_paymentStateName, "已完成");
                            }
                            else if("2".equals(model.getType())) {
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
                refreshFrame.refreshComplete();//这是上一个刷新完成的方法

                //在上拉的情况下,判断是哪一页,是否到最后一页
                if (currentPage < totalPages - 1) {
                    noMoreData = false;
                    refreshFrame.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    refreshFrame.setLoadMoreEnable(false);
                }

            }else if(applyResponse.result==0){
                // A result of 0 shows the server's info text and ends the pull-down but leaves the
                // current list in place.
                showToast(this,applyResponse.getInfo());
                refreshFrame.refreshComplete();
            }
        } else if (1 == type) {//刷新token结果
            TokenResponse tokenResponse=(TokenResponse)response;
            if(1==tokenResponse.result){
                tokenRetried = false;
                // The token is stored and its expiry saved under expir_time, the key onCreate
                // checks, and then the list loads with the new token.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                refreshList();
            }else if(tokenResponse.result==0 && !tokenRetried){
                // A result of 0 sends the token request again, once.
                tokenRetried = true;
                refreshToken();
            }
        } else if (100 == type) {//这是上拉加载更多
            ApplyListResponse applyResponse=(ApplyListResponse)response;
            if(1==applyResponse.result){
                List<ApplyModel> newItems = applyResponse.applyList;
                // An empty or missing page means the end was reached, so load-more is turned off
                // and noMoreData stops loadMore from asking again.
                if (newItems != null && newItems.size() > 0) {
                    // Appends to the list built from the first page, and the adapter is handed the
                    // same list and told to redraw.
                    applyList.addAll(newItems);
                    adapter.setItems(applyList);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshFrame.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    refreshFrame.setLoadMoreEnable(false);
                }
                refreshFrame.refreshComplete();
                refreshFrame.loadMoreComplete(true);
            }else if(applyResponse.result==0){
                showToast(this,applyResponse.getInfo());
                // Same rollback as in onError2, so the failed page is requested again on the next
                // load-more.
                --currentPage;
                refreshFrame.loadMoreComplete(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking, paired with the call in onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 each time the screen returns to the foreground, and on first start this
        // runs right after onCreate's own load or token refresh.
        this.refreshList();
        MobclickAgent.onResume(this);
    }
}
