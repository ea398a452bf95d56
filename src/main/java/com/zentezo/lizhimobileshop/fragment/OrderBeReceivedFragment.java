/*
 * Shows the signed-in user's orders of type "2" as a pull-to-refresh list that loads further pages
 * on demand, where each order can open its logistics or be confirmed as received.
 * onActivityCreated loads page 0 directly or after fetching a token. refresh and loadMore send the
 * same list request under different request codes, and onSuccess and onError2 branch on those
 * codes. Confirming receipt is a separate request whose success opens a confirmation screen for
 * the order id kept in the orderId field. Page views are reported to Umeng analytics between
 * onResume and onPause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ConfirmReceivedActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsInfoActivity;
import com.zentezo.lizhimobileshop.adapter.OrderAdapter;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.ConfOrderRequest;
import com.zentezo.lizhimobileshop.request.OrderListSecondaryRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderProductsResponse;
import com.zentezo.lizhimobileshop.response.PaymentResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Implements ApiRequest.Callback so that the token, list and confirm-receipt requests all report
 * back to this one instance.
 */
public class OrderBeReceivedFragment extends BaseFragment implements ApiRequest.Callback {

    private LinearLayout emptyView;
    private ListView listView;
    private PtrClassicFrameLayout ptrLayout;

    /**
     * Holds the orders of every page since the last refresh. A first-page reply replaces it, a
     * next-page reply appends to it, and the adapter shares the same list.
     */
    private List<Order> orders;
    private OrderAdapter orderAdapter;
    /**
     * Order id of the latest confirm-receipt request, kept so that the code-45 success branch can
     * pass it on. A second confirmation sent before the first reply arrives overwrites it.
     */
    private String orderId;
    /**
     * Set once a reply shows that no more pages follow, which stops loadMore; refresh clears it.
     */
    boolean isLastPage;
    int page = 0;
    /**
     * The host activity, which performs the scroll-to-top.
     */
    private ResultCallback scrollHost;
    private ImageView toTopButton;
    /**
     * Prevents a second token retry after one failed token response; a successful token resets it.
     */
    private boolean tokenRetried;

    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(),
                LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. The list, the refresh frame and the to-top button are kept in
        // fields for the handlers, while emptyView comes from initViews.
        View v = inflater.inflate(R.layout.orderabereveivedfragment, null, false);
        ptrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.orderereveived_view_frame);
        listView = (ListView) v.findViewById(R.id.orderreveived_listv);
        toTopButton = (ImageView) v.findViewById(R.id.toTopBtn);
        super.setupView(v);
        return v;
    }

    /**
     * Sends an app-credentials token request under code 1. Its success branch saves the token and
     * calls refresh.
     */
    public void fetchToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(getContext(), params,
                1);
        tokenRequest.setCallback(OrderBeReceivedFragment.this);
        tokenRequest.send();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement ResultCallback, or this cast throws ClassCastException on
        // attach.
        scrollHost = (ResultCallback) activity;
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first page only stops the indicators and leaves the list unchanged.
        if (30 == requestCode) {
            dismissLoading();
            ptrLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            ptrLayout.loadMoreComplete(true);
            // Undoes loadMore's increment, so the failed page is asked for again on the next
            // load-more.
            page--;
        }
    }

    @Override
    public void onSuccess(BaseResponse r, int requestCode) {
        // 30: first page, 1: token, 45: confirm receipt, 100: next page
        if (30 == requestCode) {
            OrderProductsResponse response = (OrderProductsResponse) r;
            if (1 == response.result) {
                orders = response.orders;
                // A null or empty list shows the empty view and disables load-more instead of
                // building an adapter.
                if (orders != null && orders.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // A new adapter is created for every first-page reply, so a refresh replaces
                    // the rows instead of appending.
                    orderAdapter = new OrderAdapter(getActivity(), orders, R.layout.item_list_product) {

                        @Override
                        public void bindView(ViewHolder viewHolder,
                                             final Order order, final int position, View v) {
                            // Only status "2" fills the rest of the row: supplier name, 待收货, item
                            // count, total, and both buttons shown as 查看物流 and 确认收货. Rows with any
                            // other status receive only the product list.
                            viewHolder.setProductList(R.id.order_item_listv, order.getProducts(), order);
                            if ("2"
                                    .equals(order.getOrderStatus())) {
                                viewHolder.setText(
                                        R.id.businessName,
                                        order.getSupplier_name());
                                viewHolder.setText(
                                        R.id.paymentStateName,
                                        "待收货");
                                viewHolder.setText(
                                        R.id.orderlist_number,
                                        "共" + order.getGoods_num() +  "件商品");
                                viewHolder.setText(
                                        R.id.order_countprice,
                                        "合计："
                                                + order.getOrderAmount());
                                viewHolder
                                        .setText(R.id.orderdetail_btn,
                                                "查看物流");
                                viewHolder.setVisibility(R.id.orderdetail_btn,
                                        View.VISIBLE);

                                viewHolder.setText(R.id.gopay_btn,
                                        "确认收货");
                                viewHolder.setVisibility(R.id.gopay_btn,
                                        View.VISIBLE);

                            }
                            // The logistics button opens LogisticsInfoActivity with the order's
                            // serial number under "orderSn", and only while the status is "2".
                            viewHolder.setOnClickListener(R.id.orderdetail_btn,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if ("2"
                                                    .equals(order.getOrderStatus())) {
                                                Intent intent = new Intent(
                                                        OrderBeReceivedFragment.this.getContext(),
                                                        LogisticsInfoActivity.class);
                                                intent.putExtra("orderSn", order.getOrderSN());
                                                OrderBeReceivedFragment.this
                                                        .startActivity(intent);
                                            }
                                        }
                                    }
                            );
                            // The confirm button sends the confirm-receipt request for this row's
                            // order id. The click leaves the list as it is; only the reply opens a
                            // new screen.
                            viewHolder.setOnClickListener(R.id.gopay_btn,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if ("2"
                                                    .equals(order.getOrderStatus())) {
                                                confirmReceipt(order.getOrderID());
                                            }
                                        }
                                    }
                            );


                        }
                    };
                    // A full first page keeps load-more on. With response.size at 10, receiving 10
                    // orders allows another page, while receiving 6 marks the last page.
                    if (orders.size() >= response.size) {
                        isLastPage = false;
                        ptrLayout.setLoadMoreEnable(true);
                    } else {
                        isLastPage = true;
                        ptrLayout.setLoadMoreEnable(false);
                    }

                    listView.setAdapter(orderAdapter);
                    orderAdapter.setOrders(orders);

                } else {
                    isLastPage = true;
                    ptrLayout.setLoadMoreEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                    // Clears any earlier adapter so that stale rows do not remain when the new
                    // result is empty.
                    if (orderAdapter != null) {
                        orderAdapter.setOrders(null);
                    }
                }

                ptrLayout.refreshComplete();
            } else if (response.result == 0) {
                // Result 0 stops the indicator, shows the server's message and keeps the previous
                // list.
                ptrLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) r;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                // Reloads from page 0 with the newly stored token.
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                // Result 0 retries the token request straight away, once.
                tokenRetried = true;
                fetchToken();
            }
        } else if (45 == requestCode) {
            // Reply to confirmReceipt. Result 1 opens ConfirmReceivedActivity with the order id
            // saved when the request was sent, and result 0 shows the server's message.
            PaymentResponse response = (PaymentResponse) r;
            if (1 == response.result) {
                Intent intent = new Intent(getContext(),ConfirmReceivedActivity.class);
                intent.putExtra("orderID",orderId);
                startActivity(intent);
            } else if (response.result == 0) {
                showToast(getContext(), response.getInfo());
            }
        } else if (100 == requestCode) {
            OrderProductsResponse response = (OrderProductsResponse) r;
            if (1 == response.result) {
                List<Order> newOrders = response.orders;
                if (newOrders != null && newOrders.size() > 0) {
                    // Appends to the list the adapter already holds, then notifies the adapter.
                    // This relies on a first page having set orders and orderAdapter.
                    orders.addAll(newOrders);
                    orderAdapter.setOrders(orders);
                    orderAdapter.notifyDataSetChanged();
                    isLastPage = false;
                    ptrLayout.setLoadMoreEnable(true);
                } else {
                    // An empty or null next page ends paging until the next refresh.
                    isLastPage = true;
                    ptrLayout.setLoadMoreEnable(false);
                }
                ptrLayout.refreshComplete();
                // Stops both indicators, since either the pull or the load-more may still be
                // showing progress.
                ptrLayout.loadMoreComplete(true);
            } else if (response.result == 0) {
                ptrLayout.loadMoreComplete(true);
                // Undoes loadMore's page++ so the refused page is asked for again next time.
                page--;
                showToast(getContext(), response.getInfo());
            }
        }

    }

    @Override
    public void loadData() {

        ptrLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 150);

        // Pull-to-refresh restarts from page 0 through refresh.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });

        // Forwards the library's load-more callback to loadMore, which skips the request once
        // isLastPage is set.
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                OrderBeReceivedFragment.this.loadMore();
            }
        });
    }

    /**
     * Resets the paging state and requests page 0 under code 30, whose reply replaces the list.
     */
    public void refresh() {
        page = 0;
        isLastPage = false;
        fetchOrders(page);
    }

    /**
     * Advances page before sending; the error and result-0 branches step it back.
     */
    public void loadMore() {
        if (!isLastPage) {
            page++;
            fetchMoreOrders(page);
        }
    }

    /**
     * Toast shown before the redirect to login when no ticket is stored.
     */
    public void showLoginPrompt() {
        showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Token still valid: load directly, otherwise request a new token first
        long  expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time",  0L);
        // The expiry is compared in whole seconds, so it is read as epoch seconds. A missing value
        // reads as 0, which always leads to fetchToken.
        if(expirTime>System.currentTimeMillis()/1000){
            refresh();
        }else{
            // The list is loaded once the new token has been saved.
            fetchToken();
        }

    }

    @Override
    public void initViews(View v) {
        // The response handlers use emptyView, so it must be set here before the first reply
        // arrives.
        emptyView = (LinearLayout) v.findViewById(R.id.order_non_ll);
    }

    /**
     * Needs a stored login ticket; without one it shows the prompt and opens login, and orderId is
     * left unchanged.
     */
    protected void confirmReceipt(final String orderId) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt();
            this.gotoLogin();
        } else {
            // Saved before sending because the reply handler has no other way to learn which order
            // was confirmed.
            this.orderId = orderId;
            Map<String, String> params = new ApiParams().buildOrderIdParams(ticket, orderId);
            // Request code 45 routes the reply to the confirm-receipt branch of onSuccess.
            ConfOrderRequest orderRequest = new ConfOrderRequest(getContext(), params,
                    45);
            orderRequest.setCallback(this);
            orderRequest.send();
        }
    }

    protected void fetchOrders(final int page) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt();
            this.gotoLogin();
        } else {
            // Sends order type "2" with the page number as a decimal string.
            Map<String, String> params = new ApiParams().buildTypePageParams(ticket,"2", page + "");
            // Code 30 marks a first-page reply that replaces the list.
            OrderListSecondaryRequest orderListRequest = new OrderListSecondaryRequest(getContext(), params,
                    30);
            orderListRequest.setCallback(this);
            orderListRequest.send();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        // Leaves scrolling to the host activity, passing it the list and the button.
        toTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollHost.scrollToTop(listView, toTopButton);
            }
        });

    }

    /**
     * Same request as fetchOrders but under code 100, so its reply is appended.
     */
    protected void fetchMoreOrders(int page) {
        String ticket = SpUtils.getString(getActivity(), "ticket",null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt();
            this.gotoLogin();
        } else {
            Map<String, String> params = new ApiParams().buildTypePageParams(ticket,"2", page + "");
            OrderListSecondaryRequest orderListRequest = new OrderListSecondaryRequest(getContext(), params,
                    100);
            orderListRequest.setCallback(this);
            orderListRequest.send();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 is fetched on every resume with a stored ticket, as well as by onActivityCreated,
        // so the first open sends two requests.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
            refresh();
        }
        // Starts the Umeng page record; onPause ends it under the same page name, so the two
        // strings must match.
        MobclickAgent.onPageStart("OrderBeReceivedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page record opened in onResume.
        MobclickAgent.onPageEnd("OrderBeReceivedFragment");
    }

}
