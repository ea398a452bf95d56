/*
 * Shows a paged, pull-to-refresh list of the designer's return, exchange and refund orders, each
 * of which opens a detail screen. refreshList resets to page 0 and requests it with code 46; that
 * reply replaces the list and creates the adapter the first time. loadMore advances pageIndex and
 * requests the next page with code 100, and that reply is appended to the same list. The two codes
 * share the same parameters and differ only in how onSuccess treats the reply. When the token has
 * expired, a token request (code 1) comes first and its success triggers refreshList. onResume
 * also calls refreshList, so the list is reloaded each time the screen returns to the front.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.DesignerReturnAdapter;
import com.zentezo.lizhimobileshop.model.DesignerReturnOrderBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DesignerReturnRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerReturnListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DesignerListRefundsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback{

    private  PtrClassicFrameLayout refreshLayout;
    ListView listView;
    private  List<DesignerReturnOrderBean> returnList;
    private  List<Product> pendingProducts = new ArrayList<Product>();
    private  List<Product> cachedProducts = new ArrayList<Product>();
    /**
     * Taken from the response's count and compared with pageIndex to decide whether load-more
     * stays enabled after a page-0 reply.
     */
    private  int totalPages;
    private  DesignerReturnAdapter returnAdapter;
    /**
     * Zero-based index of the last requested page. It is incremented before a load-more request
     * and decremented when that request fails, so a retry asks for the same page again.
     */
    int pageIndex = 0;
    private RelativeLayout networkFailLayout;
    private Button retryBtn;
    /**
     * When true, loadMore returns without sending a request.
     */
    boolean noMoreData;
    /**
     * Set once an extra token request has been made. Nothing here sets it back to false, so each
     * activity instance retries at most once.
     */
    private boolean tokenRetried;
    @Override
    public void onError2(VolleyError e, int requestCode) {
        if (requestCode == 110) {
            refreshLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    refreshList();
                }
            });
        } else{
            showToast(DesignerListRefundsActivity.this,e.getMessage());
        }
        if (requestCode == 100) {
            pageIndex--;
            refreshLayout.loadMoreComplete(true);
        }
        refreshLayout.refreshComplete();
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Any successful reply hides the retry panel and shows the list again, whatever its result
        // code.
        hideLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
        if (46 == requestCode) {
            DesignerReturnListResponse designerReturnListResponse = (DesignerReturnListResponse) response;
            if (1 == designerReturnListResponse.result) {
                // A page-0 reply replaces the whole list. The adapter is created on the first
                // reply and only given new items after that.
                returnList = designerReturnListResponse.returnOrders;
                totalPages = designerReturnListResponse.count;
                if (returnAdapter != null) {
                    returnAdapter.setItems(returnList);
                } else {
                    returnAdapter = new DesignerReturnAdapter(this,returnList,R.layout.designer_item_list_return) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerReturnOrderBean returnModel, int position, View convertView) {
                            holder.setProductList(R.id.designer_return_item_listv, returnModel.getProducts());
                            holder.setOnClickListener(R.id.designer_logistics_info, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DesignerListRefundsActivity.this,DesignerReturnOrderDetailActivity.class);
                                    intent.putExtra("orderID",returnModel.getBack_id());
                                    intent.putExtra("orderState",returnModel.getStatus());
                                    startActivity(intent);
                                }
                            });
                            holder.setOnItemClickListener(R.id.designer_return_item_listv, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(DesignerListRefundsActivity.this,DesignerReturnOrderDetailActivity.class);
                                    intent.putExtra("orderID",returnModel.getBack_id());
                                    intent.putExtra("orderState",returnModel.getStatus());
                                    startActivity(intent);
                                }
                            });
                            // Type values "1", "2" and "3" each select one label. Any other value
                            // sets no text on this view.
                            if ("1".equals(returnModel.getType())) {
                                holder.setText(R.id.designer_return_state,"退货");
                            } else if ("2".equals(returnModel.getType())) {
                                holder.setText(R.id.designer_return_state,"换货");
                            } else if ("3".equals(returnModel.getType())) {
                                holder.setText(R.id.designer_return_state,"退款");
                            }
                            // Each known status ("0" to "6" and "-1") sets its own label and shows
                            // the application time. An unknown status sets neither view.
                            if ("0".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "申请中");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("1".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "客户处理中");
                                holder.setText(R.id.designer_apply_returntime,returnModel.getAdd_time());
                            } else if ("2".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "寄回商品");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("3".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "待退款");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("4".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "收到寄回商品");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("5".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "寄出换货");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("6".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "完成");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            } else if ("-1".equals(returnModel.getStatus())) {
                                holder.setText(R.id.designer_return_statename, "拒绝申请");
                                holder.setText(R.id.designer_apply_returntime, returnModel.getAdd_time());
                            }
                        }
                    };
                    listView.setAdapter(returnAdapter);
                }
                refreshLayout.refreshComplete();
                // With totalPages 3, page 0 gives 0 < 2, so load-more is enabled; once page 2 is
                // reached, 2 < 2 is false and it is disabled. A count of 0 or 1 disables it at
                // once.
                if (pageIndex < totalPages - 1) {
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }

            } else if (0 == designerReturnListResponse.result) {
                showToast(DesignerListRefundsActivity.this, designerReturnListResponse.getInfo());
                refreshLayout.refreshComplete();
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse)response;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time",
                        tokenResponse.token.getExpir_time());
                refreshList();
            } else if (0 == tokenResponse.result) {
                if (!tokenRetried) {
                    tokenRetried = true;
                    requestToken();
                }
            }
        } else if (100 == requestCode) {
            DesignerReturnListResponse designerReturnListResponse = (DesignerReturnListResponse)response;
            if (1 == designerReturnListResponse.result) {
                List<DesignerReturnOrderBean> returnOrders = designerReturnListResponse.returnOrders;
                // A non-empty page is appended and keeps load-more on. An empty page marks the
                // end, and totalPages is not consulted here.
                if (returnOrders != null && returnOrders.size() > 0) {
                    // Relies on a page-0 reply having already set returnList and returnAdapter.
                    returnList.addAll(returnOrders);
                    returnAdapter.setItems(returnList);
                    returnAdapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            }else if (0 == designerReturnListResponse.result) {
                showToast(this,designerReturnListResponse.getInfo());
                // Rolls back the increment from loadMore so the same page is requested next time.
                pageIndex--;
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            }
        }
    }

    /**
     * Uses code 46, so onSuccess replaces the list. A missing ticket sends the user to login
     * instead.
     */
    protected void requestRefundPage(int pageIndex) {
        String ticket = SpUtils.getString(this,
                "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            ApiParams params = new ApiParams();
            Map<String, String> postParams = params
                    .buildTicketPageOnlyParams(ticket,""+pageIndex);
            DesignerReturnRequest listRequest = new DesignerReturnRequest(this,postParams,46);
            listRequest.setCallback(this);
            listRequest.send();
        }
    }

    /**
     * Sends the same parameters as requestRefundPage but with code 100, so onSuccess appends the
     * reply rather than replacing the list.
     */
    public void requestMoreRefundPage(int pageIndex) {
        String ticket = SpUtils.getString(this,
                "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            ApiParams params = new ApiParams();
            Map<String, String> postParams = params
                    .buildTicketPageOnlyParams(ticket,""+pageIndex);
            DesignerReturnRequest listRequest = new DesignerReturnRequest(this,postParams,100);
            listRequest.setCallback(this);
            listRequest.send();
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
        // A pull-down gesture always restarts from page 0.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }

        });
        // Forwards the layout's load-more event to the activity's loadMore, which enforces the
        // noMoreData guard.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerListRefundsActivity.this.loadMore();
            }
        });

    }

    @Override
    public void initData() {

    }

    public void requestToken() {
        ApiParams params = new ApiParams();
        Map<String, String> postParams = params.buildAppCredentialsParams();

        TokenRequest request = new TokenRequest(this, postParams, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Clears noMoreData so that load-more is allowed again once the fresh page 0 arrives.
     */
    public void refreshList() {
        pageIndex = 0;
        noMoreData = false;
        requestRefundPage(pageIndex);
    }

    public void loadMore() {
        if (noMoreData) {
            return;
        }
        pageIndex++;
        requestMoreRefundPage(pageIndex);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_returnrecording);
        listView = (ListView)findViewById(R.id.designer_applyrecord_listv);
        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.designer_applyrecord_view_frame);
        networkFailLayout = (RelativeLayout)findViewById(R.id.networkfail_rl);
        retryBtn = (Button)findViewById(R.id.networkfail_btn);
        findViewById(R.id.designer_applyrecord_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The expiry is in seconds, so the clock is divided by 1000 to compare. A missing value of
        // 0 always triggers a token request. The list is loaded once the new token has been saved.
        long expir_time = (long) ConfigPrefs.getConfig(
                this, "expir_time", 0L);
        if (expir_time > System.currentTimeMillis()/1000) {
            refreshList();
        } else {
            requestToken(); //重新请求新的Token
        }
        super.setupLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every later return to this screen, reloading from page
        // 0 each time.
        refreshList();
        MobclickAgent.onResume(this);
    }
}
