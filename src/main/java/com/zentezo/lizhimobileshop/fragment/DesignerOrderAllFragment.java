/*
 * Lists the user's orders with pull-to-refresh and paged load-more, and opens an order's details
 * when one of its products is tapped. Every request reports to the same onSuccess and onError2 and
 * is told apart by id: 1 for the app token, 30 for page 0, 100 for the next page, and 32 for an
 * acknowledgement that reloads the list on success. onActivityCreated and onResume both start page
 * 0, through a token request first when the stored expiry has passed. pageIndex, noMoreData and
 * orders are shared by resetAndLoad, loadMore and the handlers. Without a stored ticket, no page
 * request is sent and the login screen opens.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerOrderAdapter;
import com.zentezo.lizhimobileshop.model.DesignerOrderBean;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.AckResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerOrderListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class DesignerOrderAllFragment extends BaseFragment implements ApiRequest.Callback {
    /**
     * Placeholder shown when page 0 returns no orders.
     */
    private LinearLayout emptyLayout;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private DesignerOrderAdapter orderAdapter;
    /**
     * Taken from the page-0 response and extended by later pages. It stays null until a page-0
     * load succeeds.
     */
    private List<DesignerOrderBean> orders;
    /**
     * Zero-based: page 0 comes first and the first load-more asks for 1. A failed or rejected next
     * page lowers it back.
     */
    int pageIndex = 0;
    boolean noMoreData;
    /**
     * Allows a single resend of the token request after a result of 0.
     */
    private boolean tokenRetried;

    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.designer_orderallfragment, null, false);

        refreshLayout = (PtrClassicFrameLayout)view.findViewById(R.id.designer_orderall_view_frame);
        listView = (ListView)view.findViewById(R.id.designer_orderall_listv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.order_non_ll);
        super.setupView(view);
        return view;
    }

    /**
     * Starts over at page 0 and clears noMoreData, so load-more can run again once a full page
     * arrives.
     */
    public void resetAndLoad() {
        pageIndex = 0;
        noMoreData = false;
        requestOrderPage(pageIndex);
    }
    @Override
    public void onError2(VolleyError error, int requestId) {
        // A failed page-0 request only stops the refresh indicator. A failed next page also ends
        // load-more and lowers pageIndex, for example from 2 back to 1, so the next scroll asks
        // for page 2 again.
        if (30 == requestId) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (100 == requestId) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        // Every id gets the toast, so a failed token request shows the message and starts no page
        // load.
        showToast(getContext(), error.getMessage());
    }
    @Override
    public void onSuccess(BaseResponse response, int requestId) {
        if (30 == requestId) {
            DesignerOrderListResponse dr = (DesignerOrderListResponse) response;
            if (1 == dr.result) {
                // The response list replaces orders. A new adapter is built only when that list
                // has items.
                orders = dr.orders;
                if (null != orders && 0 < orders.size()) {
                    // Each row binds its products into a nested list. Tapping any product opens
                    // the order detail screen with that order's id and status.
                    orderAdapter = new DesignerOrderAdapter(getActivity(), orders,R.layout.designer_item_list_product) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerOrderBean model, int position, View view) {
                            holder.setProductList(R.id.designer_order_item_listv, model.getProducts());
                            holder.setOnItemClickListener(R.id.designer_order_item_listv, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(DesignerOrderAllFragment.this.getContext(), DesignerOrderDetailActivity.class);
                                            intent.putExtra("orderID", model.getOrder_id());
                                            intent.putExtra("orderState",model.getOrder_status());
                                            DesignerOrderAllFragment.this.startActivity(intent);
                                        }
                                    }
                            );
                            // Statuses 0 to 5 set the same order number, item count and total
                            // texts and differ only in the state label. Any other status sets none
                            // of the four texts.
                            if (model.getOrder_status() == 0) {
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName,"未付款");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice,"合计："+model.getOrder_amount());
                            } else if (model.getOrder_status() == 1) {
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName,"待发货");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice,"合计："+model.getOrder_amount());
                            } else if (model.getOrder_status() == 2){
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName, "待收货");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice, "合计：" + model.getOrder_amount());
                            }
                            else if (model.getOrder_status() == 3){
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName,"待评价");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice,"合计："+model.getOrder_amount());
                            }
                            else if (model.getOrder_status() == 4){
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName,"已完成");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice, "合计：" + model.getOrder_amount());
                            }
                            else if (model.getOrder_status() == 5){
                                holder.setText(R.id.designer_sn,"订单编号："+model.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName,"已取消");
                                holder.setText(R.id.designer_orderlist_number,"共"+model.getGoods_num()+"件商品");
                                holder.setText(R.id.designer_order_countprice, "合计：" + model.getOrder_amount());
                            }


                        }
                    };

                    // Here a full page means more may follow: with dr.size 10, exactly 10 orders
                    // keeps load-more on.
                    if (orders.size() >= dr.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The empty view is hidden, and the adapter is attached before its items are
                    // set.
                    emptyLayout.setVisibility(View.GONE);
                    listView.setAdapter(orderAdapter);
                    orderAdapter.setItems(orders);
                } else {
                    // Shows the empty view; it is hidden again when a later load returns orders.
                    emptyLayout.setVisibility(View.VISIBLE);
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    // The adapter is null until a page-0 load has returned orders, so the check
                    // stops the clear from running on null.
                    if (null != orderAdapter) {
                        orderAdapter.setItems(null);
                    }

                }

                // Reached for result 1 whether or not orders came back.
                refreshLayout.refreshComplete();
            } else if (dr.result==0) {
                refreshLayout.refreshComplete();
                showToast(getContext(), dr.getInfo());
            }
        }
        else if (1 == requestId) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // Result 1 saves the token and reloads from page 0, result 0 resends once while
            // tokenRetried is false, and other results do nothing.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                resetAndLoad();
            }else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestUserInfo();
            }
        }  else if (32 == requestId) {
            AckResponse ar = (AckResponse) response;
            // Result 1 reloads from page 0 so the list shows the change; result 0 shows the
            // server's message.
            if (1 == ar.result) {
                resetAndLoad();
            } else if (ar.result==0) {
                showToast(getContext(), ar.getInfo());
            }
        } else if (100 == requestId) {
            DesignerOrderListResponse sr = (DesignerOrderListResponse) response;
            // Next page: items are appended to orders and shown through the adapter, so this path
            // uses the orders list and orderAdapter from a page-0 load that returned orders.
            if (1 == sr.result) {
                List<DesignerOrderBean> more = sr.orders;
                if (null != more && 0 < more.size()) {
                    orders.addAll(more);
                    orderAdapter.setItems(orders);
                    orderAdapter.notifyDataSetChanged();
                    noMoreData = false;//还有更多数据
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(true);

                } else {
                    // An empty next page is taken as the end of the list.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(true);
                }

            } else if (sr.result==0) {
                refreshLayout.loadMoreComplete(true);
                // A rejected page is undone the same way as a failed one, so the same page is
                // requested on the next scroll.
                pageIndex--;
                showToast(getContext(), sr.getInfo());
            }

        }
    }

    @Override
    public void loadData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from page 0.
                resetAndLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The outer class name is needed here: an unqualified loadMore() would call this
                // listener's own method and recurse.
                DesignerOrderAllFragment.this.loadMore();
            }
        });
    }


    /**
     * 加载下一页数据
     */
    public void loadMore() {
        // Sends nothing once noMoreData is set. From page 0 the first call asks for page 1.
        if (!noMoreData) {//判断有无更多数据
            pageIndex++;
            requestMoreOrders(pageIndex);
        }
    }


    /**
     * Fetches an app token under id 1 from the app credentials. onSuccess then loads page 0 or
     * resends once.
     */
    public void requestUserInfo() {
        ApiParams API = new ApiParams();
        Map<String, String> paramsMap = API.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), paramsMap, 1);
        request.setCallback(this);
        request.send();
    }


    public void showUnloginToast() {
        // The not-logged-in message comes from the string resources.
        showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The expiry time is stored in seconds, and a missing value of 0 always counts as expired.
        // When it has expired, the first page is requested once the new token has been saved.
        long exper_time = (long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // request a new token first when the stored one has expired
        if (exper_time > System.currentTimeMillis() / 1000L) {
            resetAndLoad();
        } else {
            requestUserInfo();
        }
    }

    @Override
    public void initViews(View rootView) {
    }


    protected void requestOrderPage(int page) {
        // With a null or empty ticket no request is sent: the toast shows and the login screen
        // opens. Otherwise the ticket, a fixed "6" and the page number as text go out under id 30.
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showUnloginToast();
            gotoLogin();
        } else {
            ApiParams API = new ApiParams();
            Map<String, String> paramsMap = API.buildTicketTypePageParams(ticket, "6",""+page);
            OrderListRequest request =
                    new OrderListRequest(getContext(), paramsMap, 30);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Same as requestOrderPage but under id 100, so the reply is appended to orders instead of
     * replacing them.
     */
    protected void requestMoreOrders(int page) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showUnloginToast();
            gotoLogin();
        } else {
            ApiParams API = new ApiParams();
            Map<String, String> paramsMap = API.buildTicketTypePageParams(ticket, "6",""+page);
            OrderListRequest request =
                    new OrderListRequest(getContext(), paramsMap, 100);
            request.setCallback(this);
            request.send();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every call to onResume() reloads from page 0, on top of the load already started in
        // onActivityCreated().
        resetAndLoad();
        // Starts the analytics page that onPause ends under the same name.
        MobclickAgent.onPageStart("OrderAllFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderAllFragment");
    }

}
