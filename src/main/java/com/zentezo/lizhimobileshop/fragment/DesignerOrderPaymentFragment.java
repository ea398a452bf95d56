/*
 * Shows the orders fetched with the stored ticket and order type "0" as a paged list with
 * pull-to-refresh and load-more. refresh asks for page 0 under callback code 30, which rebuilds
 * the adapter, while loadNextPage asks for the next page under code 100, which appends to orders.
 * pageIndex and noMoreData are shared by the request methods and the callbacks: short or empty
 * pages stop paging and a failed load-more rolls pageIndex back. A stale token is renewed under
 * code 1 before the first load, and a code 32 acknowledgement reloads the list on success. Page
 * start and end events are sent to Umeng analytics on resume and pause.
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
import com.zentezo.lizhimobileshop.adapter.DesignerOrderAdapter;
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.model.DesignerOrderBean;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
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

public class DesignerOrderPaymentFragment extends BaseFragment implements ApiRequest.Callback {

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    /**
     * Holds the list from the last successful first page; load-more pages are added to this same
     * list.
     */
    private List<DesignerOrderBean> orders;

    private DesignerOrderAdapter adapter;
    /**
     * 分页
     */
    int pageIndex = 0;
    /**
     * 无数据
     */
    boolean noMoreData;
    /**
     * Limits token renewal to one extra request after a failed token reply; cleared when a token
     * is saved.
     */
    private boolean tokenRetried;

    /**
     * 空布局刷新内容
     */
    private LinearLayout emptyView;

    /**
     * Reached when no ticket is stored; opens the login screen from the host activity.
     */
    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.designer_orderabepayfragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designer_orderepay_view_frame);
        listView = (ListView) view.findViewById(R.id.designer_orderpay_listv);
        emptyView = (LinearLayout) view.findViewById(R.id.order_non_ll);
        super.setupView(view);

        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void loadData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // Pull-to-refresh starts from page 0 again, and the load-more gesture is routed through
        // loadNextPage and its noMoreData check.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 加载更多
                loadNextPage();
            }
        });
    }

    /**
     * Resetting noMoreData lets paging start again even after an earlier page came back short.
     */
    public void refresh() {
        pageIndex = 0;
        noMoreData = false;
        loadOrders(pageIndex);
    }

    /**
     * Ignored once noMoreData is set; otherwise asks for pages 1, 2, 3 and so on under code 100.
     */
    public void loadNextPage() {
        if (!noMoreData) {
            pageIndex++;
            loadMoreOrders(pageIndex);
        }
    }

    @Override
    public void bindListeners() {

    }

    /**
     * 网络数据请求返回
     *
     * @param error 请求失败返回
     * @param what  请求数据类型
     */
    @Override
    public void onError2(VolleyError error, int what) {
        // Code 30 closes the refresh spinner, and code 100 closes the load-more footer and undoes
        // the page increment, e.g. 3 back to 2. Other codes only show the error toast.
        if (30 == what) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (100 == what) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
            //加载更多数据
        }
        //网络或内容读取失败
        showToast(getContext(), error.getMessage());
    }


    /**
     * 网络数据请求成功返回
     *
     * @param response 返回对象
     * @param what     返回类型
     */
    @Override
    public void onSuccess(BaseResponse response, int what) {

        if (30 == what) {
            DesignerOrderListResponse r = (DesignerOrderListResponse) response;
            // result 0 shows the server info and stops the refresh spinner.
            if (1 == r.result) {
                orders = r.orders;
                // A null or empty first page clears the current adapter and disables load-more.
                // The empty view is shown, and hidden again when a later first page has orders.
                if (orders == null || orders.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    if (adapter != null) {
                        adapter.setItems(null);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    // A new adapter is built for each successful first page, showing each order's
                    // product list and summary.
                    adapter = new DesignerOrderAdapter(getActivity(), orders, R.layout.designer_item_list_product) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerOrderBean order, int itemIndex, View itemView) {
                            holder.setProductList(R.id.designer_order_item_listv, order.getProducts());
                            holder.setOnItemClickListener(R.id.designer_order_item_listv, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getContext(), DesignerOrderDetailActivity.class);
                                    intent.putExtra("orderID", order.getOrder_id());
                                    // The detail screen receives the order id as "orderID" and its
                                    // status as "orderState".
                                    intent.putExtra("orderState", order.getOrder_status());
                                    startActivity(intent);
                                }
                            });

                            // Row texts are filled only for status 0, labelled unpaid, which
                            // matches the type this list requests.
                            if (order.getOrder_status() == 0) {
                                holder.setText(R.id.designer_sn, "订单编号：" + order.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName, "未付款");
                                holder.setText(R.id.designer_orderlist_number, "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.designer_order_countprice, "合计：" + order.getOrder_amount());
                            }
                        }

                    };
                    // With r.size 10, a first page of 10 orders or more leaves load-more on; 6
                    // orders set noMoreData and turn it off.
                    if (orders.size() >= r.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // Attaching the new adapter replaces the rows from any earlier refresh.
                    listView.setAdapter(adapter);
                    adapter.setItems(orders);
                }
                refreshLayout.refreshComplete();
            } else if (r.result == 0) {
                showToast(getContext(), r.getInfo());
                refreshLayout.refreshComplete();
            }
        } else if (1 == what) {
            // Code 1 is the token reply. result 0 sends the token request again, once.
            TokenResponse tokenResponse = (TokenResponse) response;
            // A saved token clears the retry flag and reloads page 0; a second failed reply in a
            // row sends nothing more.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                loadUserInfo();
            }
        } else if (32 == what) {
            // Acknowledgement reply: result 1 shows the server message and reloads page 0 so the
            // list reflects the change; result 0 only shows the message; other results do nothing.
            AckResponse ackresoponse = (AckResponse) response;
            if (1 == ackresoponse.result) {
                showToast(getContext(), ackresoponse.getInfo());
                refresh();
            } else if (ackresoponse.result == 0) {
                showToast(getContext(), ackresoponse.getInfo());
            }
        } else if (100 == what) {
            // Load-more reply: new orders are appended to the current list, and the adapter is
            // notified so the visible rows stay.
            DesignerOrderListResponse r = (DesignerOrderListResponse) response;
            if (1 == r.result) {
                List<DesignerOrderBean> orderList = r.orders;
                if (orderList != null && orderList.size() > 0) {
                    orders.addAll(orderList);
                    adapter.setItems(orders);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    // An empty or null page ends paging and leaves pageIndex at the empty page's
                    // index.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                // Both the refresh and the load-more indicators are closed.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (r.result == 0) {
                // Only result 0 is handled: the footer closes and the page increment is undone;
                // other results leave both untouched.
                showToast(getContext(), r.getInfo());
                refreshLayout.loadMoreComplete(true);
                pageIndex--;
            }
        }
    }

    /**
     * Sends the app credentials as a token request; the reply comes back to onSuccess as code 1.
     */
    public void loadUserInfo() {
        //重新获取新的token
        Map<String, String> credentialsParams = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), credentialsParams, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The expiry is stored in seconds. When stale, the first page is requested once the new
        // token has been saved.
        long expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // Example: a stored expiry of 8000 with the clock at 8,000,500 ms gives 8000 seconds,
        // which is not greater, so a new token is requested first.
        if (expirTime > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            loadUserInfo();
        }
    }

    /**
     * A missing or empty ticket shows the not-logged-in toast and opens login without sending a
     * request.
     */
    protected void loadOrders(int pageIndex) {
        String ticket = SpUtils.getString(getActivity(), "ticket"
                , null);
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
            return;
        }
        // The ticket, order type "0" and the page number as a string form the request parameters.
        Map<String, String> params = new ApiParams()
                .buildTicketTypePageParams(ticket, "0", pageIndex + "");
        OrderListRequest request = new OrderListRequest(getContext(), params, 30);
        request.setCallback(this);
        request.send();
    }

    protected void loadMoreOrders(int pageIndex) {
        String ticket = SpUtils.getString(getActivity(), "ticket"
                , null);
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
            return;
        }
        Map<String, String> params = new ApiParams()
                .buildTicketTypePageParams(ticket, "0", pageIndex + "");
        // Same parameters as loadOrders, tagged 100 so the reply is appended to the list.
        OrderListRequest request = new OrderListRequest(getContext(), params, 100);
        request.setCallback(this);
        request.send();
    }

    public void showUnloginToast() {
        showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Every resume reloads page 0 and starts the analytics page "OrderPaymentFragment", which
        // onPause ends.
        MobclickAgent.onPageStart("OrderPaymentFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderPaymentFragment");
    }
}
