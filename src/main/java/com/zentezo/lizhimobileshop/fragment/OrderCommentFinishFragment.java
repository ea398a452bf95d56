/*
 * Shows the signed-in user's orders in status "4" as a pull-to-refresh, load-more list, where each
 * row offers a button that opens AddEvaluationActivity for that order. Every list fetch reads the
 * stored "ticket"; without one it shows a login toast and opens LoginActivity instead. All
 * requests report back to this fragment and are told apart by request code: 1 for a token, 30 for
 * page 0, 100 for a following page. pageIndex and noMoreData carry paging state between
 * loadNextPage, the responses and the error handler. On creation the stored "expir_time" decides
 * whether a token is fetched before the first list load.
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
import com.zentezo.lizhimobileshop.activity.AddEvaluationActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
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

public class OrderCommentFinishFragment extends BaseFragment implements ApiRequest.Callback {

  private ListView            listView;
  private OrderAdapter        adapter;
  private List<Product>       products = new ArrayList<Product>();
  //	查询到的结果
  private List<Order>         orders;

  private LinearLayout        emptyView;
  /**
   * The host activity, cast in onAttach; in this class it is used only by the scroll-to-top
   * button.
   */
  private ResultCallback      listener;
  private ImageView           toTopButton;
  /**
   * Zero-based page last requested. It is raised before a next-page request and lowered again if
   * that request fails or returns result 0, so the next load-more asks for the same page.
   */
  int                         pageIndex         = 0;
  /**
   * While true, loadNextPage sends nothing; set from each list response and cleared by
   * refreshOrders.
   */
  boolean                     noMoreData;

  private PtrClassicFrameLayout refreshLayout;
  /**
   * Limits a token reply with result 0 to one extra request; cleared again once a token is saved.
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
    View view = inflater.inflate(R.layout.orderabeevalutatedfragment, null, false);
    refreshLayout = (PtrClassicFrameLayout) view.findViewById(
        R.id.orderevalutated_view_frame);
    listView = (ListView) view.findViewById(R.id.orderevalutated_listv);
    toTopButton = (ImageView) view.findViewById(R.id.toTopBtn);
    super.setupView(view);
    return view;
  }

  public void loadOrderList() {
    // Token request with code 1. Its result is handled in onSuccess, which then reloads the list.
    Map<String, String> params = new ApiParams().buildAppCredentialsParams();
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
	// A failed page-0 fetch only stops the refresh spinner; the rows already shown stay.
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
      OrderListResponse orderlistResponse = (OrderListResponse) response;
      if (orderlistResponse.result == 1) {
        // A page-0 success replaces the whole list rather than adding to it.
        orders = orderlistResponse.orders;
        if (orders != null && orders.size() > 0) {
          emptyView.setVisibility(View.GONE);
          // A new adapter is built on each page-0 success, with row binding defined inline.
          adapter = new OrderAdapter(
              getActivity(),
              orders,
              R.layout.item_list_product) {
            @Override
            public void bindView(ViewHolder holder, final Order order,
            		int position, View view) {
              holder.setProductList(R.id.order_item_listv,
                      order.getProducts(), order);
              // Labels and the follow-up review button are set only for status "4", the status
              // this fragment requests.
              if ("4".equals(order.getOrderStatus())) {
                holder.setText(R.id.businessName,
                    order.getSupplier_name());
                holder.setText(R.id.paymentStateName,
                    "交易成功");
                holder.setText(R.id.orderlist_number, "共"
                    + order.getGoods_num() + "件商品");
                holder.setText(R.id.order_countprice, "合计："
                    + order.getOrderAmount());
                holder.setVisibility(R.id.orderdetail_btn,
                    View.GONE);
                holder.setText(R.id.gopay_btn, "追加评价");
                holder.setVisibility(R.id.gopay_btn, View.VISIBLE);

              }
              holder.setOnClickListener(R.id.gopay_btn,
                  new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Status is checked again at click time, so the button opens nothing for
                      // other statuses.
                      if ("4".equals(order.getOrderStatus())) {
                        Intent intent = new Intent(OrderCommentFinishFragment.this.getContext(),
                            AddEvaluationActivity.class);
                        intent.putExtra("orderID",
                            order.getOrderID());
                        OrderCommentFinishFragment.this.startActivity(intent);
                      }
                    }
                  });
            }

          };
          // Load-more stays enabled while page 0 holds at least the response's size value: 10
          // orders with size 10 allows another page, 7 orders with size 10 marks the list
          // complete.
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
          // left by an adapter from an earlier refresh.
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
      // Result 1 stores the token. Result 0 sends another token request at once, only once.
      if (tokenResp.result == 1) {
        // Clearing the guard lets a later token failure be retried once again.
        tokenRetried = false;
        //save it.
        TokenStore.saveToken(getContext(), tokenResp.token.getToken());
        refreshOrders();
      } else if (tokenResp.result == 0 && !tokenRetried) {
        tokenRetried = true;
        //retry
        loadOrderList();
      }
    } else if(100==requestCode){
      OrderListResponse orderresponse=(OrderListResponse) response;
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
          // An empty page ends paging: loadNextPage does nothing until refreshOrders clears the
          // flag.
          noMoreData = true;
          refreshLayout.setLoadMoreEnable(false);
		}
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete(true);
		} else if (orderresponse.result == 0) {
		  showToast(getContext(), orderresponse.getInfo());
		  refreshLayout.loadMoreComplete(true);
		  // As in onError2, the rejected page is stepped back so it is requested again.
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
  // Resets paging so that later load-more calls count from page 0 again, e.g. after pages 0 to 2
  // pageIndex goes back to 0.
  pageIndex = 0 ;
  noMoreData = false ;
  requestOrdersByPage(pageIndex);


}

public void loadNextPage() {

  if (!noMoreData) {
    // pageIndex is raised before the request goes out; the response and error handlers lower it on
    // failure.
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
  // The stored value must be a Long for this cast; it is compared with the current time in
  // seconds, and a missing value reads as 0, which forces a token fetch.
  long expir_time=(Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
  long current=System.currentTimeMillis()/1000;
  if(expir_time>current){
      refreshOrders();
  }else{
      // The list is loaded once the new token has been saved.
      loadOrderList();
  }

}

@Override
public void initViews(View view) {
  emptyView=(LinearLayout) view.findViewById(R.id.order_non_ll);
}

//请求订单列表


protected void requestOrdersByPage(int page) {
  // The ticket goes with every list request; an empty or missing one leads to the login screen
  // instead of a request.
  String ticket = SpUtils.getString(getActivity(), "ticket", null);
  if (TextUtils.isEmpty(ticket)) {
	showLoginPrompt();
	gotoLogin();
  }else{
    // Status "4" selects the orders listed here, and the page number is sent as a decimal string.
    String status="4";
    Map<String, String> params = new ApiParams().buildTypePageParams(ticket,
	    status, page + "");
    // Code 30 routes the reply to the page-0 branches of onSuccess and onError2.
    OrderListRequest2 request = new OrderListRequest2(getContext(), params, 30);
    request.setCallback(this);
    request.send();
  }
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
    String status="4";
    Map<String, String> params = new ApiParams().buildTypePageParams(
        ticket, status, page + "");
    OrderListRequest2 request = new OrderListRequest2(getContext(),
        params, 100);
    request.setCallback(this);
    request.send();
  }
}

@Override
public void onResume() {
  super.onResume();
  // Reloads page 0 every time this runs with a stored ticket, replacing the current list.
  if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
    refreshOrders();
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

}
