/*
 * Shows the signed-in user's orders of every state in a pull-to-refresh list with paging, and lets
 * each row act on its order. Pulling down or resuming calls refresh, which requests page 0 under
 * tag 30; the load-more gesture raises pageIndex and requests the next page under tag 100. Both
 * requests carry the stored "ticket", and without one the user is sent to login instead. Every
 * server reply comes back through onSuccess or onError2, which branch on the integer request tag,
 * so each sender and its branch must use the same tag. When the saved token has expired at
 * activity creation, a token request (tag 1) runs first and its success triggers refresh; deleting
 * an order (tag 149) also ends in refresh.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.OrderAdapter;
import com.zentezo.lizhimobileshop.activity.AddEvaluationActivity;
import com.zentezo.lizhimobileshop.activity.ConfirmReceivedActivity;
import com.zentezo.lizhimobileshop.activity.EvaluationDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsInfoActivity;
import com.zentezo.lizhimobileshop.activity.PayListActivity_;
import com.zentezo.lizhimobileshop.response.ResultOnlyResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.AckResponse;
import com.zentezo.lizhimobileshop.response.OrderListResponse2;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest3;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.OrderHidingRequest;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class OrderAllFragment extends BaseFragment implements
        ApiRequest.Callback {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private OrderAdapter adapter;
    /**
     * Rows currently shown; each first-page reply replaces this list, and each load-more reply
     * extends it in place.
     */
    private List<Order> orders;
    private LinearLayout emptyLayout;
    /**
     * Page last requested, counted from 0: refresh sets it to 0, loadNextPage raises it, and a
     * failed load-more lowers it again so a retry asks for the same page.
     */
    int pageIndex = 0;
    /**
     * When true, loadNextPage sends nothing; it is set when a page comes back short or empty and
     * cleared by refresh.
     */
    boolean noMoreData;
    private ImageView toTopButton;
    /**
     * The host activity, cast in onAttach; here it is used only to scroll the list back to the
     * top.
     */
    private ResultCallback callback;
    /**
     * Limits token replies with result 0 to a single repeat request; it is cleared by a successful
     * token reply.
     */
    private boolean tokenRetried;

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the XML root's layout parameters are not applied.
        // refreshLayout and listView are found here, while the empty layout and the to-top button
        // are found in initViews.
        View view = inflater.inflate(R.layout.orderallfragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.orderall_view_frame);
        listView = (ListView) view.findViewById(R.id.orderall_listv);
        super.setupView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ResultCallback; any other host makes this cast throw
        // ClassCastException when the fragment attaches.
        callback = (ResultCallback) activity;
    }

    @Override
    public void onError2(VolleyError error, int requestTag) {
        // Network failures end the spinner that belongs to the request. Tag 30 closes the
        // pull-to-refresh header. Tag 100 closes the load-more footer and steps pageIndex back,
        // e.g. from 2 to 1, so the next load-more asks for page 2 again. Failures under any other
        // tag are ignored.
        if (30 == requestTag) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (100 == requestTag) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestTag) {
        // Dispatches on the tag given to each request's constructor: 30 first page, 100 next page,
        // 1 token, 32 acknowledgement, 149 delete. In each branch result 1 means success and
        // result 0 shows the server's info text, except the token branch, which retries instead;
        // any other result value takes no action.
        if (30 == requestTag) {
            OrderListResponse2 orderListResponse = (OrderListResponse2) response;
            if (1 == orderListResponse.result) {

                // A first-page reply replaces the list, and a new adapter is built on every
                // successful non-empty refresh.
                orders = orderListResponse.orders;
                if (null != orders && orders.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    // bindView chooses labels and buttons from the order's status string, "0" to
                    // "5". The click listeners below read the status again at click time to decide
                    // what to open.
                    adapter = new OrderAdapter(getActivity(), orders, R.layout.item_list_product) {

                        @Override
                        public void bindView(ViewHolder holder, final Order order, int position, View view) {
                            holder.setProductList(R.id.order_item_listv,
                                    order.getProducts(), order);
                            // Awaiting payment: the total and goods count are shown, and only the
                            // pay button is visible.
                            if ("0".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "待付款");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());

                                holder.setVisibility(R.id.orderdetail_btn, View.GONE);
                                holder.setText(R.id.gopay_btn, "立即付款");
                                holder.setVisibility(R.id.gopay_btn, View.VISIBLE);

                            }
                            //待发货
                            else if ("1".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "待发货");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());

                                // Awaiting shipment hides all three action buttons.
                                holder.setVisibility(R.id.cancelorder_btn, View.GONE);
                                holder.setVisibility(R.id.gopay_btn, View.GONE);
                                holder.setVisibility(R.id.orderdetail_btn, View.GONE);
                            }
                            //待收货
                            else if ("2".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "待收货");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());

                                // Awaiting receipt shows both buttons: one for logistics and one
                                // to confirm receipt.
                                holder.setText(R.id.orderdetail_btn, "查看物流");
                                holder.setVisibility(R.id.orderdetail_btn, View.VISIBLE);
                                holder.setText(R.id.gopay_btn, "确认收货");
                                holder.setVisibility(R.id.gopay_btn, View.VISIBLE);

                            }
                            //待评价
                            else if ("3".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "交易成功");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());
                                // Statuses 3 and 4 both show the same "transaction successful"
                                // label and the delete icon. They differ only in the main button,
                                // which opens the review page for 3 and the follow-up review page
                                // for 4.
                                holder.setVisibility(R.id.cancelorder_btn, View.GONE);
                                holder.setVisibility(R.id.orderdetail_btn, View.GONE);
                                holder.setVisibility(R.id.delete_order_img, View.VISIBLE);
                                holder.setText(R.id.gopay_btn, "评价");
                                holder.setVisibility(R.id.gopay_btn, View.VISIBLE);
                            }
                            //追加评论
                            else if ("4".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "交易成功");
                                holder.setText(R.id.gopay_btn, "追加评论");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());

                                holder.setVisibility(R.id.gopay_btn, View.VISIBLE);
                                holder.setVisibility(R.id.cancelorder_btn, View.GONE);
                                holder.setVisibility(R.id.orderdetail_btn, View.GONE);
                                holder.setVisibility(R.id.delete_order_img, View.VISIBLE);

                            }
                            //已取消
                            else if ("5".equals(order.getOrderStatus())) {
                                holder.setText(R.id.businessName, order.getSupplier_name());
                                holder.setText(R.id.paymentStateName, "已取消");
                                holder.setText(R.id.orderlist_number,
                                        "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.order_countprice,
                                        "合计：" + order.getOrderAmount());
                                // A cancelled order offers only the delete icon; neither action
                                // button is shown.
                                holder.setVisibility(R.id.orderdetail_btn, View.GONE);
                                holder.setVisibility(R.id.delete_order_img, View.VISIBLE);
                                holder.setVisibility(R.id.gopay_btn, View.GONE);
                            }
                            // Only status 2 opens the logistics page, passing the order serial
                            // under "orderSn"; clicks in any other state do nothing.
                            holder.setOnClickListener(R.id.orderdetail_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 查看物流信息
                                    if ("2".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), LogisticsInfoActivity.class);
                                        loginIntent.putExtra("orderSn", order.getOrderSN());
                                        OrderAllFragment.this.startActivity(loginIntent);

                                    }
                                }
                            });

                            // Delete sends its request at once without asking for confirmation;
                            // the reply arrives under tag 149, and a success reloads page 0.
                            holder.setOnClickListener(R.id.delete_order_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除订单
                                    deleteOrder(order.getOrderID());
                                }
                            });

                            // Payment passes "orderSn" and "money" (the goods price), logistics
                            // passes "orderSn", and receipt confirmation and both review pages
                            // pass "orderID".
                            holder.setOnClickListener(R.id.gopay_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("0".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), PayListActivity_.class);
                                        loginIntent.putExtra("orderSn", order.getOrderSN());
                                        loginIntent.putExtra("money", order.getGoodsPrice());
                                        OrderAllFragment.this.startActivity(loginIntent);

                                    } else if ("1".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), LogisticsInfoActivity.class);
                                        loginIntent.putExtra("orderSn", order.getOrderSN());
                                        OrderAllFragment.this.startActivity(loginIntent);

                                    } else if ("2".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), ConfirmReceivedActivity.class);
                                        loginIntent.putExtra("orderID", order.getOrderID());
                                        OrderAllFragment.this.startActivity(loginIntent);


                                    } else if ("3".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), EvaluationDetailActivity.class);
                                        loginIntent.putExtra("orderID", order.getOrderID());
                                        OrderAllFragment.this.startActivity(loginIntent);

                                    } else if ("4".equals(order.getOrderStatus())) {
                                        Intent loginIntent = new Intent(OrderAllFragment.this.getContext(), AddEvaluationActivity.class);
                                        loginIntent.putExtra("orderID", order.getOrderID());
                                        OrderAllFragment.this.startActivity(loginIntent);
                                    }
                                }
                            });
                        }
                    };
                    // Load-more stays enabled only when this page holds at least the response's
                    // size value. For example, 10 orders with size 10 enables it, while 7 with
                    // size 10 marks the end.
                    if (orders.size() >= orderListResponse.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The adapter is attached first, then setOrders receives the same list that
                    // was given to its constructor.
                    listView.setAdapter(adapter);
                    adapter.setOrders(orders);

                } else {
                    // An empty or missing first page clears any old adapter's rows and shows the
                    // empty layout in their place.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (null!= adapter) {
                        adapter.setOrders(null);
                    }
                }
                // Reached only when result is 1. A result of 0 shows the server message and makes
                // this call in its own branch.
                refreshLayout.refreshComplete();
            } else if (orderListResponse.result == 0) {
                showToast(getContext(), orderListResponse.getInfo());
                refreshLayout.refreshComplete();
            }
        } else if (1 == requestTag) {// 请求token
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                // 保存Token
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                // The first page is requested only after the new token has been stored.
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                // A result of 0 sends the token request again, once. Any other value that is not 1
                // is ignored.
                tokenRetried = true;
                fetchToken();
            }
        } else if (32 == requestTag)
        {
            AckResponse ackResponse = (AckResponse) response;
            // A successful acknowledgement reloads page 0; result 0 shows the server's message
            // instead.
            if (1 == ackResponse.result) {
                refresh();
            } else if (ackResponse.result == 0) {
                showToast(getContext(), ackResponse.getInfo());
            }
        } else if (100 == requestTag) {
            OrderListResponse2 orderListResponse = (OrderListResponse2) response;
            if (1 == orderListResponse.result) {
                List<Order> orders2 = orderListResponse.orders;
                if (null != orders2 && orders2.size() > 0) {
                    // Appends to the list kept from earlier pages, so the adapter shows every
                    // loaded page in order, then redraws.
                    orders.addAll(orders2);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(true);
                } else {
                    // An empty page marks the end: noMoreData stops loadNextPage and the footer is
                    // disabled. pageIndex keeps the empty page's number until the next refresh.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(true);
                }
            } else if (orderListResponse.result == 0) {
                // A refused page is stepped back just like a network failure, so the next
                // load-more repeats the same page number.
                showToast(getContext(), orderListResponse.getInfo());
                refreshLayout.loadMoreComplete(true);
                pageIndex--;
            }
        } else if (requestTag == 149) {//删除订单
            ResultOnlyResponse resultOnlyResponse = (ResultOnlyResponse) response;
            if (resultOnlyResponse.getResult() == 1) {
                // The list reload starts before the toast, so the deleted row disappears once page
                // 0 comes back.
                refresh();
                showToast(getContext(), "删除成功");
            } else if (resultOnlyResponse.getResult() == 0) {
                showToast(getContext(), resultOnlyResponse.getInfo());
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
        // Wires the two gestures: pulling the header down calls refresh, and reaching the list
        // footer calls loadNextPage.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadNextPage();
            }
        });
    }

    public void refresh() {
        // Paging is reset before page 0 is requested, so a later load-more starts again at page 1
        // and is allowed even if the last page was short.
        pageIndex = 0;
        noMoreData = false;
        loadOrderPage(pageIndex);
    }

    public void loadNextPage() {
        // Does nothing once noMoreData is set. Otherwise it raises pageIndex before sending: after
        // page 0 it requests page 1, and a failure reply lowers it back to 0.
        if (!noMoreData) {
            pageIndex += 1;
            loadMoreOrders(pageIndex);
        }
    }


    public void fetchToken() {
        // Requests an app token with the app credentials under tag 1. onSuccess saves the token
        // and refreshes, or retries once on result 0.
        Map<String, String> paramMaps = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), paramMaps, 1);
        request.setCallback(this);
        request.send();
    }


    @Override
    public void gotoLogin() {
        // Starts the login screen from the host activity, so getActivity() must be non-null when
        // this runs.
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(loginIntent);
    }

    public void showNotLoggedIn() {
        // Toast shown right before gotoLogin whenever a request finds no stored ticket.
        super.showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // expir_time is compared in seconds, so the millisecond clock is divided by 1000. A
        // missing value defaults to 0 and counts as expired. When expired, the orders are
        // refreshed once the new token has been saved.
        if (((long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l)) > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            fetchToken();// 请求
        }

    }

    @Override
    public void initViews(View parent) {
        // Finds the empty-state layout and the to-top button; onSuccess and onViewStateRestored
        // dereference them, so this lookup must have run before either of them.
        emptyLayout = (LinearLayout) parent.findViewById(R.id.order_non_ll);
        toTopButton = (ImageView) parent.findViewById(R.id.toTopBtn);
    }

    /**
     * 删除订单
     *
     * @param orderID
     */
    protected void deleteOrder(String orderID) {
        // Without a stored ticket nothing is sent and the user is sent to login. Otherwise the
        // order ID goes out with the ticket, built by the cancel-params builder, through an
        // OrderHidingRequest tagged 149.
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showNotLoggedIn();
            gotoLogin();
        } else {
            Map<String, String> paramsMap = new ApiParams()
                    .buildOrderCancelParams(ticket, orderID);
            OrderHidingRequest accountSetRequest = new OrderHidingRequest(
                    getContext(), paramsMap, 149);
            accountSetRequest.setCallback(this);
            accountSetRequest.send();
        }
    }

    protected void loadOrderPage(int pageIndex) {
        // Builds the list request from the ticket, the fixed type value "6" and the page number,
        // all as strings. Tag 30 routes the reply to the first-page branch, which replaces the
        // whole list.
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showNotLoggedIn();
            gotoLogin();
        } else {
            Map<String, String> paramsMap = new ApiParams().buildTypePageParams(ticket, String.valueOf(6), pageIndex + "");
            OrderListRequest3 request = new OrderListRequest3(getContext(), paramsMap, 30);
            request.setCallback(OrderAllFragment.this);
            request.send();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The to-top listener is attached here and hands both the list view and the button to the
        // host's scrollToTop.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.scrollToTop(listView, toTopButton);
            }
        });
    }

    protected void loadMoreOrders(int pageIndex) {
        // Sends the same request as loadOrderPage but under tag 100, so the reply is appended to
        // the existing rows instead of replacing them.
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showNotLoggedIn();
            gotoLogin();
        } else {
            Map<String, String> paramsMap = new ApiParams().buildTypePageParams(ticket, String.valueOf(6), pageIndex + "");
            OrderListRequest3 request = new OrderListRequest3(getContext(), paramsMap, 100);
            request.setCallback(this);
            request.send();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a stored ticket this reloads page 0 on every call, in addition to the refresh in b.
        if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
            refresh();
        }
        // The analytics start and end calls are paired across onResume and onPause under the same
        // page name.
        MobclickAgent.onPageStart("OrderAllFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderAllFragment");
    }
}
