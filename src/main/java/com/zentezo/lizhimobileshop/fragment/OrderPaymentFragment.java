/*
 * Lists the signed-in user's orders awaiting payment (status "0") with pull-to-refresh and
 * load-more, and lets each row start payment in PayListActivity_ or cancel the order. Network
 * replies come back to this fragment's onSuccess and onError2 and are told apart by request code:
 * 1 for a token, 30 for page 0, 100 for a next page, 32 for a cancel. A successful cancel shows
 * the server message and reloads page 0. Paging state in pageIndex and noMoreData is shared
 * between loadNextPage and the response handlers, and page statistics are reported to
 * MobclickAgent from onResume to onPause.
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
import com.zentezo.lizhimobileshop.adapter.OrderAdapter;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.PayListActivity_;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CancelOrderRequest;
import com.zentezo.lizhimobileshop.request.OrderListQueryRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.AckResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderListWithGoodsResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderPaymentFragment extends BaseFragment implements ApiRequest.Callback {

  private ListView listView;
  private OrderAdapter adapter;
  private List<Product> products = new ArrayList<Product>();
  //	查询到的结果
  private List<Order> orders;
  private LinearLayout emptyView;
  /**
   * The host activity, cast in onAttach; here it only serves the scroll-to-top button.
   */
  private ResultCallback listener;

  private PtrClassicFrameLayout refreshLayout;
  /**
   * Zero-based page last requested; a failed or rejected next page lowers it again so the same
   * page is retried.
   */
  int pageIndex = 0;
  /**
   * While true, loadNextPage sends nothing; refreshOrders clears it before page 0 is fetched.
   */
  boolean noMoreData;

  private ImageView toTopButton;
  /**
   * Allows one extra token request after a reply with result 0; reset when a token is saved.
   */
  private boolean tokenRetried;

  @Override
  public void gotoLogin() {//登录
	  Intent intent = new Intent(getActivity(),LoginActivity.class);
	  getActivity().startActivity(intent);
  }

  @Override
  public void bindListeners() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
		  Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.orderabepayfragment, null, false);
    refreshLayout = (PtrClassicFrameLayout) view.findViewById(
        R.id.orderepay_view_frame);
    listView = (ListView) view.findViewById(R.id.orderpay_listv);
    toTopButton = (ImageView) view.findViewById(R.id.toTopBtn);
    super.setupView(view);

    return view;
  }

  public void loadOrderList() {
    Map<String, String> params = new ApiParams().buildAppCredentialsParams();
    // Code 1 sends the reply to the token branch of onSuccess, which saves the token and then
    // loads page 0.
    TokenRequest request = new TokenRequest(getContext(), params, 1);
    request.setCallback(this);
    request.send();

  }

  @Override
  public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement ResultCallback.
	listener = (ResultCallback) activity;
  }

  @Override
  public void onError2(VolleyError error,int requestCode) {
	// A failed page-0 fetch stops the refresh spinner and keeps the rows already shown.
	if(30==requestCode){
	  dismissLoading();
	  refreshLayout.refreshComplete();
	}else if(100==requestCode){
	  dismissLoading();
      refreshLayout.loadMoreComplete(true);
	  pageIndex--;
	}
  }

  @Override
  public void onSuccess(BaseResponse response, int requestCode) {
    if (30 == requestCode) {
      OrderListWithGoodsResponse orderlistResponse = (OrderListWithGoodsResponse) response;
      if (orderlistResponse.result == 1) {
        // A page-0 success replaces the whole list and, below, the adapter.
        orders = orderlistResponse.orders;
        if (orders != null && orders.size() > 0) {
          emptyView.setVisibility(View.GONE);
          adapter = new OrderAdapter(
              getActivity(),
              orders,
              R.layout.item_list_product) {
            @Override
            public void bindView(ViewHolder holder, final Order order,
            	int position, View view) {
              holder.setProductList(R.id.order_item_listv, order.getProducts(), order);
             /*在支付页面  1.等待付款*/
			 if ("0".equals(order.getOrderStatus())) {
			  holder.setText(R.id.businessName, order.getSupplier_name());
			  /*
			   支付状态开始*/

			  holder.setText(R.id.paymentStateName, "等待付款");
			  /*
			   支付状态结束*/

			  holder.setText(R.id.orderlist_number, "共" + order.getGoods_num() + "件商品");
			  holder.setText(R.id.order_countprice, "合计：" + order.getOrderAmount());
			  holder.setText(R.id.cancelorder_btn, "取消订单");
			  holder.setVisibility(R.id.cancelorder_btn, View.GONE);
			  holder.setText(R.id.gopay_btn, "立即付款");
			  holder.setVisibility(R.id.gopay_btn, View.VISIBLE);
			  holder.setVisibility(R.id.orderdetail_btn, View.GONE);
			}

				// Status is checked again at click time before the cancel request with code 32 is
				// sent.
				holder.setOnClickListener(R.id.cancelorder_btn, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(order.getOrderStatus())) {
							OrderPaymentFragment.this.cancelOrder(order.getOrderID());
						}
					}
				});
				holder.setOnClickListener(R.id.gopay_btn, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(order.getOrderStatus())) {
							// PayListActivity_ receives the order number as "orderSn" and the
							// goods price as "money".
							Intent intent = new Intent(OrderPaymentFragment.this.getContext(), PayListActivity_.class);
							intent.putExtra("orderSn", order.getOrderSN());
							intent.putExtra("money", order.getGoodsPrice());
							OrderPaymentFragment.this.startActivity(intent);
						}
					}
				});
            }

          };
          // Load-more stays enabled when page 0 holds at least the response's size value: 10
          // orders with size 10 allows another page, 6 with size 10 marks the list complete.
          if (orders.size() >= orderlistResponse.size) {
            noMoreData = false;
            refreshLayout.setLoadMoreEnable(true);
          } else {
            noMoreData = true;
            refreshLayout.setLoadMoreEnable(false);
          }
          listView.setAdapter(adapter);
          adapter.setOrders(orders);
        }else{
          // An empty or missing page 0 shows the empty view, disables load-more and clears rows
          // held by an adapter from an earlier refresh.
          noMoreData = true;
          refreshLayout.setLoadMoreEnable(false);
		  emptyView.setVisibility(View.VISIBLE);
		  if(null!=adapter){
			adapter.setOrders(null);
		  }
		}
        refreshLayout.refreshComplete();
      } else if (orderlistResponse.result == 0) {
        showToast(getContext(), orderlistResponse.getInfo());
        refreshLayout.refreshComplete();
      }

  } else if (1 == requestCode) {
      TokenResponse tokenResp = (TokenResponse) response;
      // Result 0 requests a token again straight away, once.
      if (tokenResp.result == 1) {
        // Clearing the guard lets a later token failure be retried once again.
        tokenRetried = false;
        //save it.
        TokenStore.saveToken(getContext(), tokenResp.token.getToken());
        refreshOrders();
      } else if (tokenResp.result == 0 && !tokenRetried) {
        tokenRetried = true;
        loadOrderList();
      }
    } else if(32 == requestCode)
	{
	  // Cancel reply: result 1 shows the server message and reloads page 0 from the server; result
	  // 0 only shows the message.
	  AckResponse response1 = (AckResponse)response;
	  if(response1.result==1)
	  {
		showToast(getContext(),response1.getInfo());
		refreshOrders();
	  }
	  else if (response1.result == 0)
	  {
		showToast(getContext(), response1.getInfo());
	  }
	}
	else if(100==requestCode){
      OrderListWithGoodsResponse orderresponse=(OrderListWithGoodsResponse) response;
      if (orderresponse.result == 1) {
        List<Order> data=orderresponse.orders;
        if (data!=null&&data.size()>0) {
          // Appends to orders, which an earlier page-0 success must have set together with
          // adapter.
          orders.addAll(data);
          adapter.setOrders(orders);
          adapter.notifyDataSetChanged();
          noMoreData = false;
		  refreshLayout.setLoadMoreEnable(true);
		}else{
          // An empty page ends paging until the next refreshOrders.
          noMoreData = true;
          refreshLayout.setLoadMoreEnable(false);
		}
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);
		} else if (orderresponse.result == 0) {
		  showToast(getContext(), orderresponse.getInfo());
		  refreshLayout.loadMoreComplete(true);
		  // Steps the rejected page back, as onError2 does, so it is requested again.
		  pageIndex--;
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

  // Pull-down restarts from page 0; reaching the bottom asks for the next page.
  refreshLayout.setPtrHandler(new PtrDefaultHandler() {
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
      refreshOrders();
    }
  });
  refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
    @Override
    public void loadMore() {
      loadNextPage();
    }
  });
}

/**
 * 刷新数据
 */
public void refreshOrders (){
  // Resets paging so that later load-more calls count from page 0 again.
  pageIndex = 0 ;
  noMoreData = false ;
  requestOrdersByPage(pageIndex);


}

public void loadNextPage() {

  if (!noMoreData) {
    // pageIndex is raised before the request; the response and error handlers lower it when the
    // page fails.
    pageIndex++;
    requestMoreOrders(pageIndex);
  }
}

public void showLoginPrompt(){
  showToast(getContext(), getString(R.string.toast_person_unlogin));

}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
  super.onActivityCreated(savedInstanceState);
  // expir_time is in seconds, and a missing value reads as 0. When expired, the list is loaded
  // once the new token has been saved.
  long expir_time=(Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
  long current=System.currentTimeMillis()/1000;
  if(expir_time>current){
    refreshOrders();
  }else{
    loadOrderList();
  }

}

@Override
public void initViews(View view) {
   emptyView=(LinearLayout) view.findViewById(R.id.order_non_ll);

  }

//取消订单
protected void cancelOrder(String orderId) {
  String ticket = SpUtils.getString(getActivity(), "ticket", null);
  if (TextUtils.isEmpty(ticket)) {
	showLoginPrompt();
	gotoLogin();
  }else{

    // The ticket and order ID are the only inputs to the cancel parameters.
    Map<String, String> params = new ApiParams().buildOrderStatusParams(ticket, orderId);
    CancelOrderRequest request = new CancelOrderRequest (getContext(),
        params, 32);
    request.setCallback(this);

    request.send();
  }
}

//请求待付款订单列表

protected void requestOrdersByPage(int page) {
  String ticket = SpUtils.getString(getActivity(), "ticket", null);
  if (TextUtils.isEmpty(ticket)) {
	showLoginPrompt();
	gotoLogin();
  }else{

    // Status "0" selects unpaid orders, and the page number is sent as a decimal string.
    String status="0";
    Map<String, String> params = new ApiParams().buildTypePageParams(ticket,
	    status, page + "");
    // Code 30 routes the reply to the page-0 branches of onSuccess and onError2.
    OrderListQueryRequest request = new OrderListQueryRequest(getContext(), params, 30);
    request.setCallback(this);
    request.send();
  }
}

@Override
public void onViewStateRestored(Bundle savedInstanceState) {
  super.onViewStateRestored(savedInstanceState);
  // The click uses listener from onAttach to scroll listView back to its top.
  toTopButton.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {
      listener.scrollToTop(listView, toTopButton);
    }
  });
}

/**
 * Same request as requestOrdersByPage except for code 100, which routes the reply to the appending
 * branch.
 */
protected void requestMoreOrders(int page) {
  String ticket = SpUtils.getString(getActivity(), "ticket", null);
  if (TextUtils.isEmpty(ticket)) {
	showLoginPrompt();
	gotoLogin();
  }else{

    String status="0";
    Map<String, String> params = new ApiParams().buildTypePageParams(ticket,
	    status, page + "");
    OrderListQueryRequest request = new OrderListQueryRequest(getContext(),
	    params, 100);
    request.setCallback(this);
    request.send();
  }
}

@Override
public void onResume() {
  super.onResume();
  // Reloads page 0 each time a ticket is stored, then starts page statistics for this screen. The
  // matching end call is in r.
  if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
    refreshOrders();
  }
  MobclickAgent.onPageStart("OrderPaymentFragment");//统计页面
}

  @Override
  public void onPause() {
    super.onPause();
    // The page name must equal the one passed to onPageStart in onResume so that start and end
    // pair up.
    MobclickAgent.onPageEnd("OrderPaymentFragment");//统计页面
  }

}
