/*
 * Shows the orders fetched with the stored ticket and order type "4" as a paged list with
 * pull-to-refresh and load-more. refresh asks for page 0 under callback code 30, and onSuccess
 * builds a new adapter from that page; loadNextPage raises pageIndex and asks under code 100, and
 * those results are appended into orders. pageIndex and noMoreData are shared by the request
 * methods and both callbacks: a failed load-more step lowers pageIndex again, and a short or empty
 * page sets noMoreData to stop paging. When the stored token expiry has passed, a token request
 * under code 1 runs first, and its success calls refresh.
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
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerOrderListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

public class DesignerOrderCompleteFragment extends BaseFragment implements ApiRequest.Callback {

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    /**
     * Holds the list from the last successful first page; each successful load-more page is added
     * to this same list.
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
     * Set after one failed token reply so that only one more token request is sent; a successful
     * token reply clears it.
     */
    private boolean tokenRetried;

    /**
     * 空布局刷新内容
     */
    private LinearLayout emptyView;

    /**
     * Used when no ticket is stored, so the user is sent to log in instead of a list request being
     * sent.
     */
    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.designer_ordercompletefragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designer_ordercomplete_view_frame);
        listView = (ListView) view.findViewById(R.id.designer_ordercomplete_listv);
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

        // Pull-to-refresh always reloads from page 0, and the load-more gesture goes through
        // loadNextPage, which keeps the noMoreData gate.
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
     * Clears the end-of-data flag before requesting, so paging can start again after an earlier
     * short page.
     */
    public void refresh() {
        pageIndex = 0;
        noMoreData = false;
        loadOrders(pageIndex);
    }

    /**
     * Does nothing once noMoreData is set; otherwise pages go 1, 2, 3 and so on, each sent under
     * code 100.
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
        // Code 30 ends the refresh spinner and code 100 ends the load-more footer and rolls
        // pageIndex back, e.g. from 2 to 1. Any other code, such as a failed token request, only
        // shows the toast.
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
            // result 1 replaces the list wholesale. Any other result shows the server message and
            // ends the refresh indicator.
            if (1 == r.result) {
                orders = r.orders;
                // An empty first page clears any existing adapter and turns load-more off. The
                // empty view is made visible here and hidden again when a later first page has
                // orders.
                if (orders == null || orders.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    if (adapter != null) {
                        adapter.setItems(null);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    // A new adapter is made on each successful first page, and its rows wrap the
                    // nested product list and the order summary.
                    adapter = new DesignerOrderAdapter(getActivity(), orders, R.layout.designer_item_list_product) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerOrderBean order, int itemIndex, View itemView) {
                            holder.setProductList(R.id.designer_order_item_listv, order.getProducts());
                            holder.setOnItemClickListener(R.id.designer_order_item_listv, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getContext(), DesignerOrderDetailActivity.class);
                                    // The detail screen gets the order id and its status under the
                                    // keys "orderID" and "orderState".
                                    intent.putExtra("orderID", order.getOrder_id());
                                    intent.putExtra("orderState", order.getOrder_status());
                                    startActivity(intent);
                                }
                            });
                            // The number, state, item count and total texts are set only for
                            // status 4, the status this list asks for.
                            if (order.getOrder_status() == 4) {
                                holder.setText(R.id.designer_sn, "订单编号：" + order.getOrder_sn());
                                holder.setText(R.id.designer_paymentStateName, "已完成");

                                holder.setText(R.id.designer_orderlist_number, "共" + order.getGoods_num() + "件商品");
                                holder.setText(R.id.designer_order_countprice, "合计：" + order.getOrder_amount());
                            }
                        }
                    };
                    // Compares the first page with r.size: with r.size 10, a page of 10 orders
                    // keeps load-more on, while a page of 7 sets noMoreData and turns it off.
                    if (orders.size() >= r.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The adapter is attached to the list before its items are set, so the new
                    // list replaces any rows shown from an earlier refresh.
                    listView.setAdapter(adapter);
                    adapter.setItems(orders);
                }
                refreshLayout.refreshComplete();
            } else {
                showToast(getContext(), r.getInfo());
                refreshLayout.refreshComplete();
            }
        } else if (1 == what) {
            // Code 1 is the token reply. On result 0 the token request is sent again, once.
            TokenResponse tokenResponse = (TokenResponse) response;
            // Success clears the retry flag, so a later expiry can again retry once, then saves
            // the new token and reloads from page 0.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                loadUserInfo();
            }
        } else if (100 == what) {
            // Load-more reply: the orders are appended into the current list and the adapter is
            // told the data changed, so rows already shown stay in place.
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
                    // An empty or null page means the end was reached: paging stops, and pageIndex
                    // keeps the value of that empty page.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                // Both indicators are closed, since a load-more can finish while a refresh is also
                // in progress.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else {
                showToast(getContext(), r.getInfo());
                refreshLayout.loadMoreComplete(true);
                // A non-1 result undoes the page increment, so the next load-more asks for the
                // same page again.
                pageIndex--;
            }
        }
    }

    /**
     * Builds the app credential parameters and sends a token request whose reply comes back to
     * onSuccess under code 1.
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
        // The stored expiry is compared in seconds. At 0 or in the past a new token is requested,
        // and the orders are requested once the new token has been saved.
        long expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // Example: a stored expiry of 5000 against a clock of 4,999,000 ms gives 4999 seconds, so
        // the list loads at once; a stored 0 always goes to the token request.
        if (expirTime > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, so after returning from the detail screen the list shows
        // the current server state.
        refresh();
    }

    protected void loadOrders(int pageIndex) {
        String ticket = SpUtils.getString(getActivity(), "ticket"
                , null);
        // A null or empty ticket stops here with a toast and the login screen, and no request is
        // sent.
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
            return;
        }
        // The ticket, order type "4" and page number are sent as strings; page 0 becomes "0".
        Map<String, String> params = new ApiParams()
                .buildTicketTypePageParams(ticket, "4", pageIndex + "");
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
                .buildTicketTypePageParams(ticket, "4", pageIndex + "");
        // Same request as loadOrders, but tagged 100 so its reply is appended rather than
        // replacing the list.
        OrderListRequest request = new OrderListRequest(getContext(), params, 100);
        request.setCallback(this);
        request.send();
    }

    public void showUnloginToast() {
        showToast(getContext(), getString(R.string.toast_person_unlogin));
    }

}
