/*
 * Lists the designer's orders of type "1" (status 1, shown as awaiting shipment) in a
 * pull-to-refresh list with load-more paging. Replies to every request come back to onSuccess or
 * onError2 and are told apart by request code: 1 for the access token, 30 for the first page and
 * 100 for each following page. When the fragment's activity is created, a stored expiry time
 * decides whether the first page is requested at once or after a fresh token is saved. Refresh
 * resets pageIndex and noMoreData, load-more advances them, and failed replies step pageIndex back
 * so the same page is asked for again.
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
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.response.DesignerOrderListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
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

public class DesignerOrderBeShipFragment extends BaseFragment implements ApiRequest.Callback {
    private List<Product> products = new ArrayList<>();
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout emptyView;
    private ListView listView;
    /**
     * Holds the orders shown: it is replaced by each non-empty first page, extended in place by
     * later pages, and passed to the adapter.
     */
    private List<DesignerOrderBean> orders;
    private DesignerOrderAdapter orderAdapter;

    /**
     * Zero-based page number: 0 after a refresh, raised by one per load-more, and lowered by one
     * when that load-more fails.
     */
    int pageIndex = 0;
    /**
     * Blocks loadMoreOrders while true; it is set when a first page is shorter than response.size
     * or a later page is empty.
     */
    boolean noMoreData;
    /**
     * Limits token re-requests after a result 0 to a single one until a token is saved.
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
        View rootView = inflater.inflate(R.layout.designer_orderabeshipfragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.designer_ordereship_view_frame);
        listView = (ListView) rootView.findViewById(R.id.designer_ordership_listv);
        emptyView = (LinearLayout) rootView.findViewById(R.id.order_non_ll);
        super.setupView(rootView);
        return rootView;
    }

    //获取访问令牌
    public void requestUserInfo() {
        // Reply code 1 sends the token result to onSuccess, where a saved token is followed by a
        // first-page load.
        TokenRequest tokenRequest = new TokenRequest( getContext(), new ApiParams().buildAppCredentialsParams(), 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }


    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first page just closes the header. A failed further page closes the footer and
        // steps pageIndex back, e.g. from 3 to 2, so the next load-more asks for page 3 again. Any
        // code still shows the error message.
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

            // Result 1 fills the list. Any other value closes the refresh header and shows the info.
            if (1 == response.result) {
                orders = response.orders;
                if (orders != null && orders.size() > 0) {
                    // Built anew for every non-empty first page and set on the list, so rows from
                    // earlier load-more pages are replaced.
                    orderAdapter =
                            new DesignerOrderAdapter(getActivity(), orders, R.layout.designer_item_list_product){
                                @Override
                                public void bindView(ViewHolder holder, final DesignerOrderBean order, int position, View convertView) {
                                    holder.setProductList(R.id.designer_order_item_listv, order.getProducts());
                                    // A tap on a product row opens DesignerOrderDetailActivity
                                    // with this order's ID and status.
                                    holder.setOnItemClickListener(R.id.designer_order_item_listv, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            //跳转订单详情页面
                                            Intent intent = new Intent(DesignerOrderBeShipFragment.this.getContext(), DesignerOrderDetailActivity.class);
                                            intent.putExtra("orderID",order.getOrder_id());
                                            intent.putExtra("orderState", order.getOrder_status());
                                            DesignerOrderBeShipFragment.this.startActivity(intent);
                                        }
                                    });
                                    // Only status 1 orders get their number, the awaiting-shipment
                                    // label, the item count and the total; other statuses get no
                                    // text from this block.
                                    if(order.getOrder_status() == 1) {
                                        holder.setText(R.id.designer_sn, "订单编号：" + order.getOrder_sn());
                                        holder.setText(R.id.designer_paymentStateName, "待发货");
                                        holder.setText(R.id.designer_orderlist_number, "共" + order.getGoods_num
                                                ()+"件商品");
                                        holder.setText(R.id.designer_order_countprice, "合计：" + order
                                                .getOrder_amount());}}};

                    // Compares the first page's count with response.size: e.g. 10 orders against a
                    // size of 10 leaves load-more on, while 4 against 10 turns it off.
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
                    // orders.
                    emptyView.setVisibility(View.VISIBLE);
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    // No adapter exists yet if every first page so far was empty; an existing one
                    // is emptied so old rows disappear.
                    if(orderAdapter != null){
                        orderAdapter.setItems(null);
                    }
                }
                refreshLayout.refreshComplete();
            } else {
                refreshLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (1 == requestCode) {

            TokenResponse response = (TokenResponse) baseResponse;

            // On result 0 the token is requested again, once.
            if (1 == response.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), response.token.getToken());
                // Stores the new token, then starts again at page 0.
                refreshOrders();

            } else if (0 == response.result && !tokenRetried) {
                tokenRetried = true;
                requestUserInfo();
            }
        }   else if (100 == requestCode) {

            DesignerOrderListResponse response = (DesignerOrderListResponse) baseResponse;

            if (1 == response.result) {
                List<DesignerOrderBean> ordersmor = response.orders;
                if(ordersmor != null && ordersmor.size()>0){
                    // Needs orders and orderAdapter from an earlier non-empty first page; the new
                    // page is appended to that list and the adapter is notified.
                    orders.addAll(ordersmor);
                    orderAdapter.setItems(orders);
                    orderAdapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    // An empty further page ends paging; pageIndex stays at the page that came
                    // back empty.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);

            } else {
                // Any result other than 1 undoes the page step so that page can be asked for
                // again.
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

        // Pull-down goes back to page 0 through refreshOrders.
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOrders();
            }
        });

        // The footer calls loadMoreOrders, which does nothing once noMoreData is true.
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
            // Orders are requested once the new token has been saved.
            requestUserInfo();
        }

    }

    @Override
    public void initViews(View view) {

    }
    protected void requestOrders(int orderIndex) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        // With no ticket, no request is sent; the user is told and sent to the login screen.
        if (TextUtils.isEmpty(ticket)) {
            showUnloginToast();
            gotoLogin();
        } else {
            // Type "1" picks these orders; the page index goes as a string, so 0 becomes "0", and
            // code 30 makes the reply replace the list.
            OrderListRequest orderListRequest = new OrderListRequest(getContext(), new ApiParams().buildTicketTypePageParams(ticket,"1", orderIndex  + ""), 30);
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
            // Same query as requestOrders; code 100 makes the reply append to the list.
            OrderListRequest   orderListRequest = new OrderListRequest(getContext(), new ApiParams().buildTicketTypePageParams(ticket,"1",orderIndex  + ""), 100);
            orderListRequest.setCallback(this);
            orderListRequest.send();
        }
    }

    //页面可见时刷新订单
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the page; on first display it comes after onActivityCreated,
        // which may already have requested page 0.
        refreshOrders();
        // Paired with onPageEnd in onPause, which uses the same page name.
        MobclickAgent.onPageStart("OrderBeShipFragment");
    }

    //离开页面时结束统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderBeShipFragment");
    }
}
