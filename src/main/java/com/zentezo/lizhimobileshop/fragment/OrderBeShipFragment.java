/*
 * Shows orders of status "1" (labelled 待发货) in a pull-to-refresh list that loads further pages. At
 * start-up it loads page 0 directly while the stored token expiry is still ahead; otherwise it
 * first requests a token and loads after saving it. Each list request reads the stored ticket,
 * sends the user to log in when it is missing, and carries task id 30 for a refresh or 100 for a
 * further page, so onSuccess and onError2 choose their branch by that id. pageIndex and noMoreData
 * link the paging calls to the replies: a failed page steps pageIndex back, and a short or empty
 * page turns load-more off.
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
import com.zentezo.lizhimobileshop.response.OrderProductsListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.common.ResultCallback;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.OrderListTertiaryRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 待发货订单
 * 
 */
public class OrderBeShipFragment extends BaseFragment implements ApiRequest.Callback {
	/**
	 * Opens the login screen from the host activity returned by getActivity(); called whenever no
	 * ticket is stored before a list request.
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
	 * Rows shown in the list; each successful refresh replaces it, and each further page is
	 * appended to it.
	 */
	private List<Order> orderList;
	/**
	 * Host activity cast in onAttach; only the scroll-to-top button uses it.
	 */
	private ResultCallback scrollHost;
	private ImageView toTopButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.orderabeshipfragment, null, false);
		refreshLayout = (PtrClassicFrameLayout) root.findViewById(R.id.ordereship_view_frame);
		listView = (ListView) root.findViewById(R.id.ordership_listv);
		toTopButton = (ImageView) root.findViewById(R.id.toTopBtn);
		super.setupView(root);
		return root;
	}

	/**
	 * 获取认证信息接口
	 */
	public void loadOrders() {
		// Requests an app token under task id 1; onSuccess stores it on result 1 and calls this
		// method again once on result 0.
		ApiParams params = new ApiParams();
		Map<String, String> param = params.buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(getContext(), param, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ResultCallback, or this cast throws ClassCastException.
		scrollHost = (ResultCallback) activity;
	}

	/**
	 * Undoes what the failed task started: task 30 ends the refresh animation, and task 100 ends
	 * the load-more footer and steps pageIndex back, e.g. page 3 fails, pageIndex returns to 2,
	 * and the next load-more asks for 3 again. Other task ids, including the token request's 1,
	 * take no action here.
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
	 * Set by a refresh that returns fewer orders than the reported size, or by a refresh or
	 * further page that returns none; while it is true, loadMoreData sends nothing, and
	 * refreshData clears it.
	 */
	boolean noMoreData;

	/**
	 * Limits token retries to one after a result of 0; only a successful token clears it again.
	 */
	private boolean tokenRetried;

	@Override
	public void onSuccess(BaseResponse response, int taskId) {
		if (taskId == 30) {// 下拉刷新
			OrderProductsListResponse productListResponse = (OrderProductsListResponse) response;
			if (1 == productListResponse.result) {
				// A refresh replaces the whole list with page 0, dropping any orders loaded from
				// later pages.
				orderList = productListResponse.orders;
				if (orderList != null && orderList.size() > 0) {
					emptyLayout.setVisibility(View.GONE);
					// A new adapter is built on each non-empty refresh; bindView fills the product
					// rows for every order, but sets the labels and hides the buttons only for
					// status "1", e.g. 3 goods and amount 99 show as 共3件商品 and 合计：99.
					adapter = new OrderAdapter(getActivity(), orderList, R.layout.item_list_product) {

						@Override
						public void bindView(ViewHolder holder, Order data, int position, View convertView) {
							holder.setProductList(R.id.order_item_listv, data.getProducts(), data);
							if ("1".equals(data.getOrderStatus())) {
								holder.setText(R.id.businessName, data.getSupplier_name());
								holder.setText(R.id.paymentStateName, "待发货");
								holder.setText(R.id.orderlist_number, "共"+data.getGoods_num()+"件商品");
								holder.setText(R.id.order_countprice, "合计："+data.getOrderAmount());
								holder.setVisibility(R.id.orderdetail_btn, View.GONE);
								holder.setVisibility(R.id.gopay_btn, View.GONE);
								holder.setVisibility(R.id.order_beship_rl, View.GONE);
							}
						}
					};
					// A full page keeps load-more on: with a size of 10, 10 orders enable it and 7
					// disable it, because a short page is taken as the last one.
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
					// adapter stays null until the first non-empty refresh; after that, its old
					// rows are cleared so the list matches the empty result.
					if (adapter != null) {
						adapter.setOrders(null);
					}
				}
				// Ends the pull-to-refresh animation on result 1; any other result ends it below, with
				// a toast on result 0.
				refreshLayout.refreshComplete();
			} else {
				if (productListResponse.result == 0) {
					showToast(getContext(), productListResponse.getInfo());
				}
				refreshLayout.refreshComplete();
			}
		} else if (1 == taskId) {
			TokenResponse tokenResponse = (TokenResponse) response;
			// A saved token lets refreshData send the list request; a result of 0 sends one more
			// token request, and any other result ends here.
			if (1 == tokenResponse.result) {
				TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
				tokenRetried = false;
				refreshData();
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				tokenRetried = true;
				loadOrders();
			}
		} else if (taskId == 100) {// 获取更多数据
			OrderProductsListResponse productsResponse = (OrderProductsListResponse) response;
			if (1 == productsResponse.result) {
				List<Order> moreList = productsResponse.orders;
				if (moreList != null && moreList.size() > 0) {
					orderList.addAll(moreList);
					adapter.setOrders(orderList);
					adapter.notifyDataSetChanged();
					noMoreData = false;
					refreshLayout.setLoadMoreEnable(true);
				} else {
					// Only an empty further page ends paging; a short but non-empty one leaves
					// load-more on, unlike a refresh.
					noMoreData = true;
					refreshLayout.setLoadMoreEnable(false);
				}
				refreshLayout.refreshComplete();
				refreshLayout.loadMoreComplete(true);
			} else if (productsResponse.result == 0) {
				showToast(getContext(), productsResponse.getInfo());
				refreshLayout.loadMoreComplete(true);
				// Steps back so that the next load-more requests the same page again.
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
		// Pulling down reloads page 0, and reaching the end of the list asks for the next page.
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
	 * Resets paging before the request; pull-down, resume, start-up and a freshly saved token all
	 * come through here.
	 */
	public void refreshData() {
		pageIndex = 0;
		noMoreData = false;
		requestOrders(pageIndex);
	}

	/**
	 * Advances the page only while more data may exist, e.g. from 0 to 1 for the first further
	 * page; an error or a result of 0 undoes the step.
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
		// The stored expiry is compared in seconds. When it has passed or is missing (default 0),
		// a new token is requested, and the list is loaded once the new token has been saved.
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
		// Without a ticket, the user gets a toast and the login screen, and no request is sent.
		String ticket = SpUtils.getString(getActivity(), "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginToast();
			gotoLogin();
		} else {
			ApiParams params = new ApiParams();
			// Asks for orders of type "1", the status the adapter labels; the int passed in is the
			// page from pageIndex, sent as text, e.g. 2 becomes "2".
			Map<String, String> param = params.buildTypePageParams(ticket, "1" , taskId +"");
			// Task id 30 sends the reply to the refresh branches of onSuccess and onError2.
			OrderListTertiaryRequest request = new OrderListTertiaryRequest(getContext(), param, 30);
			request.setCallback(this);
			request.send();
		}

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Scrolling is handed to the host activity set in onAttach, which gets this list and the
		// button.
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
			Map<String, String> param = params.buildTypePageParams(ticket, "1" , taskId +"");
			// Task id 100 makes onSuccess append the reply to the list instead of replacing it.
			OrderListTertiaryRequest request = new OrderListTertiaryRequest(getContext(), param, 100);
			request.setCallback(this);
			request.send();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume with a stored ticket reloads from page 0; every resume starts the analytics page
		// timer; onPause() ends it.
		if (!TextUtils.isEmpty(SpUtils.getString(getActivity(), "ticket", null))) {
			refreshData();
		}
		MobclickAgent.onPageStart("OrderBeShipFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderBeShipFragment");
	}
}
