/*
 * Shows the signed-in user's orders of type "3" as a pull-to-refresh list that loads further pages
 * on demand, with a button on each row that leads to an evaluation screen. onActivityCreated
 * either loads page 0 at once or first fetches an app token, and the token's success handler then
 * calls refresh. The pull handler and load-more listener installed in loadData call refresh and
 * loadMore. Both paths send the same paged request and differ only in request code, which
 * onSuccess and onError2 use to choose a branch. The fields page, isLastPage and orders are shared
 * across these callbacks: loadMore advances page before sending, and the failure branches step it
 * back.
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
import com.zentezo.lizhimobileshop.activity.AddEvaluationActivity;
import com.zentezo.lizhimobileshop.activity.EvaluationDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.adapter.OrderAdapter;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest2;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ApiRequest.Callback so that every request this fragment sends reports back to
 * onSuccess or onError2 of the same instance.
 */
public class OrderBeEvaluatedFragment extends BaseFragment implements
        ApiRequest.Callback {

    private LinearLayout emptyView;
    private ListView listView;
    private PtrClassicFrameLayout ptrLayout;
    private List<Product> products = new ArrayList<Product>();

    /**
     * Holds the orders of every page fetched since the last refresh. Each first-page response
     * replaces it, each next-page response appends to it, and the same list is handed to the
     * adapter.
     */
    private List<Order> orders;
    private OrderAdapter orderAdapter;
    /**
     * True once a response shows that no more pages follow. loadMore does nothing while it is set,
     * and refresh clears it.
     */
    boolean isLastPage;
    /**
     * Zero-based index of the last requested page.
     */
    int page = 0;

    /**
     * The host activity, which performs the scroll-to-top for the list.
     */
    private ResultCallback scrollHost;
    private ImageView toTopButton;
    /**
     * Set after one failed token response so that a second failure does not request again. A
     * successful token clears it, so a later failure retries once more.
     */
    private boolean tokenRetried;

    /**
     * Opens the login screen through the host activity. It is called when no login ticket is
     * stored.
     */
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
        // Inflated without a parent. ptrLayout, listView and toTopButton are kept for the response
        // handlers and listeners, while emptyView is looked up in initViews.
        View v = inflater.inflate(R.layout.orderabeevalutatedfragment, null, false);
        ptrLayout = (PtrClassicFrameLayout) v.findViewById(R.id.orderevalutated_view_frame);
        listView = (ListView) v.findViewById(R.id.orderevalutated_listv);
        toTopButton = (ImageView) v.findViewById(R.id.toTopBtn);
        super.setupView(v);
        return v;
    }

    /**
     * Sends an app-credentials token request under code 1. Its reply reaches onSuccess, which
     * stores the token and reloads the list.
     */
    public void fetchToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(getContext(), params,
                1);
        tokenRequest.setCallback(OrderBeEvaluatedFragment.this);
        tokenRequest.send();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement ResultCallback; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        scrollHost = (ResultCallback) activity;
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first page only stops the progress indicators and leaves the current list on
        // screen.
        if (30 == requestCode) {
            dismissLoading();
            ptrLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            ptrLayout.loadMoreComplete(true);
            // Rolls back the increment made by loadMore. If page was raised to 3 and the request
            // fails, it returns to 2, and the next load-more asks for page 3 again.
            page--;
        }
    }

    @Override
    public void onSuccess(BaseResponse r, int requestCode) {
        // 30: first page, 1: token, 100: next page
        if (30 == requestCode) {
            OrderListResponse response = (OrderListResponse) r;
            if (1 == response.result) {
                orders = response.orders;
                // A null or empty list shows the empty view and turns load-more off instead of
                // building an adapter.
                if (orders != null && orders.size() > 0) {
                    emptyView.setVisibility(View.GONE);

                    // A new adapter is built for every first-page response, so a pull-to-refresh
                    // replaces the rows rather than adding to them.
                    orderAdapter = new OrderAdapter(getActivity(), orders, R.layout.item_list_product) {

                        @Override
                        public void bindView(ViewHolder viewHolder,
                                             final Order order, final int position, View v) {
                            // Each row first gets its order's product list, and the rest depends
                            // on status. Status "3" shows 交易成功, the item count and total, and an
                            // 评价 button; status "4" shows the same texts with 追加评价. Any other
                            // status only receives the product list here.
                            viewHolder.setProductList(R.id.order_item_listv, order.getProducts(), order);
                            if ("3".equals(order
                                    .getOrderStatus())) {
                                viewHolder.setText(
                                        R.id.businessName,
                                        order.getSupplier_name());
                                viewHolder.setText(
                                        R.id.paymentStateName,
                                        "交易成功");
                                viewHolder.setText(
                                        R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                viewHolder.setText(
                                        R.id.order_countprice,
                                        "合计："
                                                + order.getOrderAmount());
                                // The order detail button is hidden for both statuses, so
                                // gopay_btn is the only action on these rows.
                                viewHolder
                                        .setVisibility(R.id.orderdetail_btn,
                                                View.GONE);

                                viewHolder.setText(R.id.gopay_btn,
                                        "评价");
                                viewHolder.setVisibility(R.id.gopay_btn,
                                        View.VISIBLE);

                            } else if ("4"
                                    .equals(order.getOrderStatus())) {
                                viewHolder.setText(
                                        R.id.businessName,
                                        order.getSupplier_name());
                                viewHolder.setText(
                                        R.id.paymentStateName,
                                        "交易成功");
                                viewHolder.setText(
                                        R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                viewHolder.setText(
                                        R.id.order_countprice,
                                        "合计："
                                                + order.getOrderAmount());
                                viewHolder
                                        .setVisibility(R.id.orderdetail_btn,
                                                View.GONE);

                                viewHolder.setText(R.id.gopay_btn,
                                        "追加评价");
                                viewHolder.setVisibility(R.id.gopay_btn,
                                        View.VISIBLE);
                            }

                            // The status is read again when the button is clicked. "3" opens
                            // EvaluationDetailActivity and "4" opens AddEvaluationActivity, both
                            // with the order id under "orderID"; any other status does nothing.
                            viewHolder.setOnClickListener(R.id.gopay_btn,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if ("3"
                                                    .equals(order
                                                            .getOrderStatus())) {
                                                Intent intent = new Intent(
                                                        OrderBeEvaluatedFragment.this.getContext(),
                                                        EvaluationDetailActivity.class);
                                                intent.putExtra(
                                                        "orderID",
                                                        order.getOrderID());
                                                OrderBeEvaluatedFragment.this
                                                        .startActivity(intent);
                                            } else if ("4"
                                                    .equals(order
                                                            .getOrderStatus())) {
                                                Intent intent = new Intent(
                                                        OrderBeEvaluatedFragment.this.getContext(),
                                                        AddEvaluationActivity.class);
                                                intent.putExtra(
                                                        "orderID",
                                                        order.getOrderID());
                                                OrderBeEvaluatedFragment.this
                                                        .startActivity(intent);
                                            }

                                        }
                                    });
                        }
                    };
                    // A full first page means more may follow. With response.size at 10, receiving
                    // 10 orders keeps load-more on, while receiving 7 marks the last page and
                    // turns it off.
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
                    if (orderAdapter != null) {
                        // Clears an earlier adapter's data so that rows from a previous load do
                        // not stay visible behind the empty view.
                        orderAdapter.setOrders(null);
                    }
                }
                // Ends the pull indicator in both the filled case and the empty case.
                ptrLayout.refreshComplete();

            } else if (response.result == 0) {
                // Result 0 shows the server's message and keeps whatever list was shown before.
                showToast(getContext(), response.getInfo());
                ptrLayout.refreshComplete();
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) r;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(
                        getContext(), tokenResponse.token.getToken());
                // Reloads from page 0 now that a valid token is stored.
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                // A failed token response (result 0) retries fetchToken at once, once.
                tokenRetried = true;
                fetchToken();
            }
        } else if (100 == requestCode) {
            OrderListResponse response = (OrderListResponse) r;
            if (1 == response.result) {
                List<Order> newOrders = response.orders;
                if (newOrders != null && newOrders.size() > 0) {
                    // Appends to the same list the adapter already holds, then notifies the
                    // adapter so the new rows are drawn. This relies on an earlier first page
                    // having created orders and orderAdapter.
                    orders.addAll(newOrders);
                    orderAdapter.setOrders(orders);
                    orderAdapter.notifyDataSetChanged();
                    isLastPage = false;
                    ptrLayout.setLoadMoreEnable(true);
                } else {
                    // An empty or null next page ends paging. Load-more is switched off, and
                    // loadMore ignores calls until the next refresh.
                    isLastPage = true;
                    ptrLayout.setLoadMoreEnable(false);
                }
                ptrLayout.refreshComplete();
                // Both indicators are stopped, because either the pull or the load-more may be
                // showing progress.
                ptrLayout.loadMoreComplete(true);
            } else if (response.result == 0) {
                showToast(getContext(), response.getInfo());
                ptrLayout.loadMoreComplete(true);
                // Rolls page back as onError2 does, so the refused page is requested again on the
                // next load-more.
                page--;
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

        // Pull-to-refresh always restarts from page 0, because refresh resets page before
        // fetching.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });

        // Forwards the library's load-more callback to this fragment's loadMore, which checks
        // isLastPage first.
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                OrderBeEvaluatedFragment.this.loadMore();
            }
        });
    }

    /**
     * Resets the paging state and requests page 0 under code 30, whose reply replaces the list.
     */
    public void refresh(){
        page = 0;
        isLastPage = false;
        fetchOrders(page);
    }

    /**
     * Advances page before sending so that the reply belongs to the next page, and the failure
     * branches undo the step. Nothing is sent once isLastPage is set.
     */
    public void loadMore(){
        if (!isLastPage) {
            page++;
            fetchMoreOrders(page);
        }
    }

    /**
     * Toast shown just before the redirect to login when no ticket is stored.
     */
    public void showLoginPrompt() {
      showToast(getContext(),getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Token still valid: load directly, otherwise request a new token first
        long  expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time",  0L);
        // The stored expiry is compared with the current time in whole seconds, so it is read as
        // epoch seconds. A missing value defaults to 0, which makes this test fail and forces a
        // token fetch.
        if(expirTime>System.currentTimeMillis()/1000){
            refresh();
        }else{
            // The list is loaded once the new token has been saved.
            fetchToken();
        }
    }

    @Override
    public void initViews(View v) {
        // The empty-state view is found here rather than in onCreateView, and the response
        // handlers need it to be set before the first reply arrives.
        emptyView = (LinearLayout) v.findViewById(R.id.order_non_ll);
    }

    /**
     * Reads the login ticket on each call. With none stored, it shows the prompt and opens login
     * instead of sending a request.
     */
    protected void fetchOrders(final int page) {

        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt();
            this.gotoLogin();
        } else {
            // Sends order type "3" and the page number as a decimal string, so page 0 is sent as
            // "0".
            Map<String, String> params = new ApiParams().buildTypePageParams(ticket, "3", page + "");
            // Request code 30 routes the reply to the first-page branch of onSuccess and onError2.
            OrderListRequest2 orderListRequest2 = new OrderListRequest2(getContext(), params,
                    30);
            orderListRequest2.setCallback(this);
            orderListRequest2.send();
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        // Leaves the scrolling itself to the host activity, passing it the list and the button.
        toTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollHost.scrollToTop(listView, toTopButton);
            }
        });

    }

    /**
     * Sends the same request as fetchOrders but under code 100, so its reply is appended instead
     * of replacing the list.
     */
    protected void fetchMoreOrders(int page) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt();
            this.gotoLogin();
        } else {
            Map<String, String> params = new ApiParams().buildTypePageParams(ticket, "3", page + "");
            OrderListRequest2 orderListRequest2 = new OrderListRequest2(getContext(), params,
                    100);
            orderListRequest2.setCallback(this);
            orderListRequest2.send();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 every time the fragment resumes with a stored ticket, so after
        // onActivityCreated the first page is requested twice.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
            refresh();
        }
    }
}
