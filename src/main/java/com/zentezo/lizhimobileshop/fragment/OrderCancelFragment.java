/*
 * Shows orders of status "5" (labelled 已取消) in a pull-to-refresh list that loads further pages as
 * the user scrolls. At start-up it loads page 0 directly while the stored token expiry is still
 * ahead; otherwise it requests a token first and loads after saving it. List requests need the
 * stored ticket and carry task id 30 for a refresh or 100 for a further page, and onSuccess and
 * onError2 branch on that id. pageIndex and noMoreData tie the paging calls to the replies: a
 * failed page steps pageIndex back, and a short or empty page turns load-more off. Each resume
 * with a ticket reloads page 0.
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
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.OrderAdapter;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.OrderListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.OrderListRequest2;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已取消订单
 * 
 */
public class OrderCancelFragment extends BaseFragment implements ApiRequest.Callback {
	/**
	 * Opens the login screen from the host activity returned by getActivity(); used when no ticket
	 * is stored.
	 */
	@Override
	public void gotoLogin() {
		getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	@Override
	public void bindListeners() {
	}

	private List<Product> products = new ArrayList<Product>();
	private OrderAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	private ListView listView;
	/**
	 * Current rows; a refresh replaces them, and a further page extends them.
	 */
	private List<Order> orderList;
	/**
	 * Set from the host activity in onAttach and used only for scroll-to-top.
	 */
	private ResultCallback scrollHost;
	private ImageView toTopButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.orderabeevalutatedfragment, null, false);
		refreshLayout = (PtrClassicFrameLayout) root.findViewById(R.id.orderevalutated_view_frame);
		listView = (ListView) root.findViewById(R.id.orderevalutated_listv);
		toTopButton = (ImageView) root.findViewById(R.id.toTopBtn);
		super.setupView(root);
		return root;
	}

	/**
	 * 获取认证信息接口
	 */
	public void loadOrders() {
		// Fetches an app token under task id 1; a result of 0 retries by calling this method
		// again, once.
		ApiParams params = new ApiParams();
		Map<String, String> param = params.buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(getContext(), param, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement ResultCallback makes this cast throw
		// ClassCastException.
		scrollHost = (ResultCallback) activity;
	}

	/**
	 * A failed refresh only ends its animation. A failed further page also steps pageIndex back,
	 * so after page 2 fails, pageIndex is 1 and the next load-more asks for 2 again. Task id 1 is
	 * not handled here.
	 */
	@Override
	public void onError2(VolleyError error, int taskId) {
		if (taskId == 30) {// 下拉刷新
			dismissLoading();
			refreshLayout.refreshComplete();
		} else if (taskId == 100) {// 获取更多数据
			dismissLoading();
			refreshLayout.loadMoreComplete(true);
			pageIndex--;
		}
	}

	/**
	 * True after a short or empty refresh, or an empty further page; loadMoreData checks it, and
	 * refreshData resets it.
	 */
	boolean noMoreData;

	/**
	 * Allows one token retry after a result of 0; a successful token resets it.
	 */
	private boolean tokenRetried;

	@Override
	public void onSuccess(BaseResponse response, int taskId) {
		if (taskId == 30) {// 下拉刷新
			OrderListResponse productListResponse = (OrderListResponse) response;
			if (1 == productListResponse.result) {
				// Page 0 replaces any orders shown from earlier pages.
				orderList = productListResponse.orders;
				if (orderList != null && orderList.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					// Rebuilt on each non-empty refresh; only status "5" orders get the supplier,
					// 已取消, the goods count and total, and hidden detail and pay buttons, while
					// every order gets its product rows.
					adapter = new OrderAdapter(getActivity(), orderList, R.layout.item_list_product) {

						@Override
						public void bindView(ViewHolder holder, Order data, int position, View convertView) {
							holder.setProductList(R.id.order_item_listv, data.getProducts(), data);
							if ("5".equals(data.getOrderStatus())) {//已取消
								holder.setText(R.id.businessName, data.getSupplier_name());
								holder.setText(R.id.paymentStateName, "已取消");
								holder.setText(R.id.orderlist_number, "共"+data.getGoods_num()+"件商品");
								holder.setText(R.id.order_countprice, "合计："+data.getOrderAmount());
								holder.setVisibility(R.id.orderdetail_btn, View.GONE);
								holder.setVisibility(R.id.gopay_btn, View.GONE);
							}
						}
					};
					// A full page means more may follow: with a size of 10, 10 orders keep
					// load-more on, while 4 orders turn it off.
					if (orderList.size() >= productListResponse.size) {
						noMoreData = false;
						refreshLayout.setLoadMoreEnable(true);
					} else {
						noMoreData = true;
						refreshLayout.setLoadMoreEnable(false);
					}
					listView.setAdapter(adapter);
					adapter.setOrders(orderList);
				} else {
					noMoreData = true;
					refreshLayout.setLoadMoreEnable(false);
					emptyLayout.setVisibility(View.VISIBLE);
					// Clears the previous adapter's rows; it is null before the first non-empty
					// refresh.
					if (adapter != null) {
						adapter.setOrders(null);
					}
				}
			} else if (productListResponse.result == 0) {
				showToast(getContext(), productListResponse.getInfo());
			}
			// Runs after either branch, so the refresh animation ends on result 1, on result 0
			// with its toast, and on any other result.
			refreshLayout.refreshComplete();
		} else if (1 == taskId) {
			TokenResponse tokenResponse = (TokenResponse) response;
			// Saving the token and calling refreshData completes the start-up path that began in
			// loadOrders.
			if (1 == tokenResponse.result) {
				TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
				tokenRetried = false;
				refreshData();
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				tokenRetried = true;
				loadOrders();
			}
		} else if (taskId == 100) {// 获取更多数据
			OrderListResponse productsResponse = (OrderListResponse) response;
			if (1 == productsResponse.result) {
				List<Order> moreList = productsResponse.orders;
				if (moreList != null && moreList.size() > 0) {
					// Adds the new page after the orders already shown.
					orderList.addAll(moreList);
					adapter.setOrders(orderList);
					adapter.notifyDataSetChanged();
					noMoreData = false;
					refreshLayout.setLoadMoreEnable(true);
				} else {
					// Only an empty page ends paging here; a short non-empty page keeps load-more
					// on.
					noMoreData = true;
					refreshLayout.setLoadMoreEnable(false);
				}
				refreshLayout.refreshComplete();
				refreshLayout.loadMoreComplete(true);
			} else if (productsResponse.result == 0) {
				showToast(getContext(), productsResponse.getInfo());
				refreshLayout.loadMoreComplete(true);
				// Undoes the increment from loadMoreData so the same page is asked for next time.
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
		// Pull-down reloads from page 0; the load-more listener fetches the next page.
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshData();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadMoreData();
			}
		});
	}

	/**
	 * Restarts at page 0 and clears the end flag before requesting.
	 */
	public void refreshData() {
		pageIndex = 0;
		noMoreData = false;
		requestOrders(pageIndex);
	}

	/**
	 * Does nothing once noMoreData is set; otherwise it moves to the next page, e.g. from 1 to 2,
	 * before requesting it.
	 */
	public void loadMoreData() {
		if (!noMoreData) {
			pageIndex++;
			requestMoreOrders(pageIndex);
		}
	}

	public void showLoginToast() {
		showToast(getContext(), getString(R.string.toast_person_unlogin));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		long expiration = (Long)ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
		// The expiry is in epoch seconds with a default of 0. When it has expired, the list is
		// loaded once the new token has been saved.
		if (expiration > System.currentTimeMillis()/1000){
			refreshData();
		}else {
			loadOrders();
		}
	}

	private LinearLayout emptyLayout;

	@Override
	public void initViews(View root) {
		emptyLayout = (LinearLayout) root.findViewById(R.id.order_non_ll);
	}

	int pageIndex = 0;// 页码
	// 获取接口请求数据

	protected void requestOrders(int taskId) {
		// The stored ticket is required; if it is empty, a toast is shown, the login screen opens,
		// and nothing is sent.
		String ticket = SpUtils.getString(getActivity(), "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginToast();
			gotoLogin();
		} else {
			ApiParams params = new ApiParams();
			// Type "5" matches the status the adapter labels 已取消; the page number goes as text,
			// e.g. 0 becomes "0".
			Map<String, String> param = params.buildTypePageParams(ticket, "5" , taskId +"");
			// Task id 30 selects the refresh branch of the callbacks.
			OrderListRequest2 request = new OrderListRequest2(getContext(), param, 30);
			request.setCallback(this);
			request.send();
		}

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The button asks the host activity to scroll this list to the top.
		toTopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollHost.scrollToTop(listView, toTopButton);
			}
		});
	}

	// 获取接口请求数据
	protected void requestMoreOrders(int taskId) {
		String ticket = SpUtils.getString(getActivity(), "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginToast();
			gotoLogin();
		} else {
			ApiParams params = new ApiParams();
			Map<String, String> param = params.buildTypePageParams(ticket,  "5" , taskId +"");
			// Task id 100 selects the append branch of onSuccess and the rollback in onError2.
			OrderListRequest2 request = new OrderListRequest2(getContext(), param, 100);
			request.setCallback(this);
			request.send();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page each time the fragment resumes with a stored ticket.
		if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
			refreshData();
		}
	}

}
