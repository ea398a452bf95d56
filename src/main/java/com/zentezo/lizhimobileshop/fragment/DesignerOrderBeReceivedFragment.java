/*
 * Lists the designer's orders of type "2" (status 2, shown as awaiting receipt) in a
 * pull-to-refresh list that pages further on load-more. Each request reports back to this fragment
 * through onSuccess or onError2, which switch on the request code: 1 for the access token, 30 for
 * the first page, 100 for a following page, and 45 for a payment reply that opens the receipt
 * confirmation screen. When the activity is created, a stored expiry time decides whether orders
 * are fetched at once or after a new token is saved. pageIndex and noMoreData are shared by
 * refresh and load-more, so each reply must bring them back in step with what is shown.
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
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.DesignerOrderAdapter;
import com.zentezo.lizhimobileshop.activity.ConfirmReceivedActivity;
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.response.DesignerOrderListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.PaymentResponse;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest;
import com.zentezo.lizhimobileshop.model.DesignerOrderBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DesignerOrderBeReceivedFragment extends BaseFragment implements ApiRequest.Callback {
    private List<Product> products = new ArrayList<>();
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout emptyView;
    private ListView listView;
    /**
     * Set from each non-empty first page and extended in place by load-more; the adapter is given
     * this list again after each append.
     */
    private List<DesignerOrderBean> orders;
    /**
     * Sent as the order ID to ConfirmReceivedActivity when a code 45 reply has result 1.
     */
    private  String orderId;
    private DesignerOrderAdapter orderAdapter;

    /**
     * Zero-based page sent with each list request; refresh sets it to 0, load-more raises it
     * before sending, and a failed load-more lowers it again.
     */
    int pageIndex = 0;
    /**
     * While true, loadMoreOrders sends nothing; it is set when a page comes back short or empty.
     */
    boolean noMoreData;
    /**
     * Allows one extra token request after a result of 0; a successful token reply clears it.
     */
    private boolean tokenRetried;


    /**
     * 设定跳转登录页面
     */
    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.designer_orderabereveivedfragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.designer_orderereveived_view_frame);
        listView = (ListView) rootView.findViewById(R.id.designer_orderreveived_listv);
        emptyView = (LinearLayout) rootView.findViewById(R.id.order_non_ll);
        super.setupView(rootView);
        return rootView;
    }
    //获取访问令牌
    public void requestUserInfo() {
        // Code 1 routes the reply to the token branch of onSuccess, which saves the token and then
        // loads the first page.
        TokenRequest tokenRequest = new TokenRequest( getContext(), new ApiParams().buildAppCredentialsParams(), 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }


    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Code 30 only closes the refresh header. Code 100 closes the load-more footer and undoes
        // the page step, so with pageIndex at 2 a failure leaves 1 and the next load-more asks for
        // page 2 again. Other codes only get the toast.
        if (30 == requestCode) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        showToast(getContext(), error.getMessage());

    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {

        if (30 == requestCode) {

            DesignerOrderListResponse response = (DesignerOrderListResponse) baseResponse;
            // Only results 1 and 0 are handled; any other result gets no branch here.
            if (1 == response.result) {
                orders = response.orders;
                if (orders != null && orders.size() > 0) {
                    // A new adapter is built for each non-empty first page and set on the list
                    // below, which drops any rows appended by earlier load-more calls.
                    orderAdapter =
                            new DesignerOrderAdapter(getActivity(), orders, R.layout.designer_item_list_product){
                                @Override
                                public void bindView(ViewHolder holder, final DesignerOrderBean order, int position, View
                                        convertView) {
                                    holder.setProductList(R.id.designer_order_item_listv, order.getProducts());
                                    // Tapping a product inside an order opens its detail page with
                                    // the order's ID and status.
                                    holder.setOnItemClickListener(R.id.designer_order_item_listv, new AdapterView
                                            .OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                                                long l) {
                                            //跳转订单详情页面
                                            Intent intent = new Intent(DesignerOrderBeReceivedFragment.this.getContext(), DesignerOrderDetailActivity.class);
                                            intent.putExtra("orderID",order.getOrder_id());
                                            intent.putExtra("orderState", order.getOrder_status());
                                            DesignerOrderBeReceivedFragment.this.startActivity(intent);
                                        }
                                    });
                                    // Order number, state label, item count and total are set only
                                    // for status 2 rows; rows with another status get none of
                                    // these texts here.
                                    if(order.getOrder_status() == 2) {
                                        holder.setText(R.id.designer_sn, "订单编号：" + order.getOrder_sn());
                                        holder.setText(R.id.designer_paymentStateName, "待收货");
                                        holder.setText(R.id.designer_orderlist_number, "共" + order.getGoods_num
                                                ()+"件商品");
                                        holder.setText(R.id.designer_order_countprice, "合计：" + order
                                                .getOrder_amount());}}};

                    // A full page means more may follow: with response.size 10, a page of 10 keeps
                    // load-more on, while a page of 7 turns it off.
                    if(orders.size() >= response.size){
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }

                    emptyView.setVisibility(View.GONE);
                    listView.setAdapter(orderAdapter);
                    orderAdapter.setItems(orders);
                } else {
                    // The empty view is shown here and hidden again when a later first page has
                    // data.
                    emptyView.setVisibility(View.VISIBLE);
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    // The adapter is null until a non-empty first page has arrived; an existing
                    // one has its old rows cleared.
                    if(orderAdapter != null){
                        orderAdapter.setItems(null);
                    }
                }
               refreshLayout.refreshComplete();
            } else if (0 == response.result) {
                refreshLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (1 == requestCode) {

            // The token response re-requests once on result 0.
            TokenResponse response = (TokenResponse) baseResponse;

            if (1 == response.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), response.token.getToken());
                refreshOrders();

            } else if (0 == response.result && !tokenRetried) {
                tokenRetried = true;
                requestUserInfo();
            }
        }   else if (45 == requestCode) {

            // Code 45 replies are a PaymentResponse; result 1 opens the receipt confirmation
            // screen for orderId, and result 0 shows the server info.
            PaymentResponse response = (PaymentResponse) baseResponse;

            if (1 == response.result) {

               Intent intent = new Intent(getContext(), ConfirmReceivedActivity.class);
                intent.putExtra("orderID", orderId);
                startActivity(intent);
            } else if (0 == response.result) {
                showToast(getContext(), response.getInfo());
            }
        }else if (100 == requestCode) {

            DesignerOrderListResponse response = (DesignerOrderListResponse) baseResponse;

            if (1 == response.result) {
                List<DesignerOrderBean> ordersmor = response.orders;
                if(ordersmor != null && ordersmor.size()>0){
                    // Appends to the list from the first page, so a load-more reply needs an
                    // earlier non-empty first page to have set orders and orderAdapter.
                    orders.addAll(ordersmor);
                    orderAdapter.setItems(orders);
                    orderAdapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    // An empty page stops further load-more; pageIndex keeps the step it took.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
              refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);

            } else if (0 == response.result) {
                // Result 0 undoes the page step in the same way a network error does.
                refreshLayout.loadMoreComplete(true);
                pageIndex--;
                showToast(getContext(), response.getInfo());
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

        // Pulling the list down restarts at the first page.
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOrders();
            }
        });

        // The footer's load-more goes through loadMoreOrders, which ignores it once noMoreData is
        // set.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
               loadMoreOrders();
            }
        });
    }

    public void refreshOrders() {
        pageIndex = 0;
        noMoreData = false;
        requestOrders(pageIndex);
    }

    public void loadMoreOrders(){
        if(!noMoreData){
            pageIndex++;
            requestMoreOrders(pageIndex);
        }
    }

    public void showUnloginToast() {
        showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //令牌过期时先重新获取令牌
        if ((Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L) > System.currentTimeMillis() / 1000) {
            refreshOrders();

        } else {
            // The orders are requested once the new token has been saved.
            requestUserInfo();
        }

    }

    @Override
    public void initViews(View view) {

    }
    protected void requestOrders(int orderIndex) {
        // Without a stored ticket no request is sent, so no reply reaches onSuccess or onError2
        // for this call.
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
        } else {
            // Type "2" selects these orders; the page goes as a decimal string, e.g. pageIndex 3
            // becomes "3". Code 30 marks the reply as a first page.
            OrderListRequest   orderListRequest = new OrderListRequest(getContext(), new ApiParams().buildTicketTypePageParams(ticket,"2", orderIndex  + ""), 30);
            orderListRequest.setCallback(this);
            orderListRequest.send();
        }
    }
    protected void requestMoreOrders(int orderIndex) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
        } else {
            // Same parameters as requestOrders, but code 100 makes the reply append to the list
            // instead of replacing it.
            OrderListRequest   orderListRequest = new OrderListRequest(getContext(), new ApiParams().buildTicketTypePageParams(ticket, "2",orderIndex  + ""), 100);
            orderListRequest.setCallback(this);
            orderListRequest.send();
        }
    }
    //页面可见时刷新订单
    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows onActivityCreated, so with a valid token two first-page
        // requests are sent.
        refreshOrders();
        // The name passed here matches the one in onPause, so the analytics page session is
        // paired.
        MobclickAgent.onPageStart("OrderBeReceivedFragment");
    }

    //离开页面时结束统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderBeReceivedFragment");
    }
}
