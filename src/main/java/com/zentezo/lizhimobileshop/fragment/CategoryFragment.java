/*
 * Shows a two-pane category browser: a list of top-level categories on the left and a
 * sticky-header grid of the selected category's subcategories on the right. loadData compares the
 * stored token expiry with the current time and either requests the category list at once or
 * fetches a new token first. Replies come back through onSuccess and onError2, which branch on the
 * request code: 9 for the category list, 10 for the category tree, 1 for the token. A successful
 * list is kept on MobileApplication, so the next load draws it before the network reply arrives.
 * Tapping a right-hand entry opens its product list and logs an analytics event.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductListActivity;
import com.zentezo.lizhimobileshop.adapter.CategoryLeftAdapter;
import com.zentezo.lizhimobileshop.adapter.CategoryRightAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.common.MobileConstants;
import com.zentezo.lizhimobileshop.model.Category;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CateListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CategoryListResponse;
import com.zentezo.lizhimobileshop.response.CategoryTreeResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.AddressUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.soubao.tpshop.utils.SPCommonUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment implements View.OnClickListener,ApiRequest.Callback {
	private String pageName = "CategoryFragment";
	private List<Category> topCategories;
	private List<Category> categories;
	CategoryLeftAdapter leftAdapter;
	CategoryRightAdapter rightAdapter;
	Category selectedCategory;
	/**
	 * Keyed by the selected top category's c_id and filled by showSubCategories each time the grid
	 * content changes.
	 */
	private HashMap<Integer, List<Category>> subCategoryCache = new HashMap<Integer, List<Category>>();
	/**
	 * Allows one extra token request after a reply with result 0; it is cleared again once a token
	 * is saved.
	 */
	private boolean tokenRetried;
	/**
	 * Assigned in onAttach and passed to the preference and request helpers.
	 */
	private Context context;
	private LinearLayout networkLayout;
	private RelativeLayout networkFailLayout;
	private Button retryButton;
	private ListView leftListView;
	private StickyGridHeadersGridView rightGridView;
	/**
	 * Requests a single high-accuracy location fix and saves the city and district only when the
	 * result is non-null with error code 0.
	 */
	private void initLocation() {
		AMapLocationClient mLocationClient;
		mLocationClient = new AMapLocationClient(getActivity());
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setOnceLocation(true);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					AddressUtils.saveLocation(aMapLocation.getCity(), aMapLocation.getDistrict());
				}
			}
		});
		mLocationClient.startLocation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.category_fragment, null, false);
		networkLayout =(LinearLayout)view.findViewById(R.id.category_network);
		networkFailLayout =(RelativeLayout)view.findViewById(R.id.networkfail_rl) ;
		retryButton = (Button)view.findViewById(R.id.networkfail_btn);
		initLocation();
		super.setupView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each time the activity is created, the cache starts again from an empty map.
		subCategoryCache = new HashMap<Integer, List<Category>>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}
	}

	@Override
	public void initViews(View view) {
		leftListView = (ListView) view
				.findViewById(R.id.category_left_lstv);
		rightGridView = (StickyGridHeadersGridView) view
				.findViewById(R.id.category_right_gdvv);
		// Section headers scroll away with the grid instead of pinning to the top.
		rightGridView.setAreHeadersSticky(false);
		leftAdapter=new CategoryLeftAdapter(getActivity());
		rightAdapter=new CategoryRightAdapter(getActivity());
		leftListView.setAdapter(leftAdapter);
		rightGridView.setAdapter(rightAdapter);
	}

	/**
	 * Does nothing when SPCommonUtils.verifyArray rejects the list. Otherwise it highlights row 0
	 * and shows the first category's embedded subcategories. selectedCategory is set before
	 * showSubCategories because that method reads its c_id for the cache key.
	 */
	private void showTopCategories() {
		if (SPCommonUtils.verifyArray(topCategories)) {
			leftAdapter.setSelectedPosition(0);
			leftAdapter.setCategories(topCategories);
			leftAdapter.notifyDataSetChanged();
			selectedCategory = topCategories.get(0);
			showSubCategories(selectedCategory.getSubCategory());
		}
	}

	@Override
	public void bindListeners() {
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Moves the highlight to the tapped row, then swaps the grid to that category's
				// embedded subcategories without a network call.
				leftAdapter.setSelectedPosition(i);
				leftAdapter.notifyDataSetChanged();
				selectedCategory = (Category) leftAdapter.getItem(i);
				showSubCategories(selectedCategory.getSubCategory());

			}
		});

		rightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Category category = (Category) rightAdapter.getItem(i);
				// Blank entries are ignored, so tapping them opens nothing.
				boolean blank = category.isBlank();
				if (!blank) {
					CategoryFragment.this.openCategoryProducts(category);
				}
			}
		});



	}

	@Override
	public void loadData() {
		// The expiry is kept in epoch seconds and compared with the current time divided by 1000.
		// For example, a stored 5000 against now = 4999.7 s (4999) counts as valid. The default 0
		// sends a first run down the token path.
		long currentTime = (long) ConfigPrefs.getConfig(context, "expir_time", (long) 0);
		if (currentTime > System.currentTimeMillis() / 1000) {
			showLoading("正在加载数据");
			loadTopCategories();
		} else {
			// The loading indicator stays up across the token request and is dismissed by the
			// category-list reply that follows a saved token.
			refreshToken();
			showLoading("正在加载数据");
		}
	}

	public void loadTopCategories() {
		// The application-level list is shown immediately, and request 9 then replaces it with
		// fresh data.
		this.topCategories = MobileApplication.getInstance().getCategories();
		showTopCategories();

		Map<String, String> params = new ApiParams().buildLogTokenParams();
		CateListRequest cateListRequest = new CateListRequest(getContext(),params,9);
		cateListRequest.setCallback(this);
		cateListRequest.send();
	}

	public void refreshToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		// Request code 1 routes the reply to the token branch of onSuccess.
		TokenRequest request = new TokenRequest(context, params, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 112 paired with request code 233 is handled; the picked_city extra is
		// read only when an intent was returned.
		if (resultCode == 112) {
			switch (requestCode) {
				case 233:
					String city = null;
					if (data != null) {
						city = data.getStringExtra("picked_city");
					}
					break;

				default:
					break;
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is used as an index into CategoryLevel's constants, so a value outside that
			// range throws ArrayIndexOutOfBoundsException.
			MobileConstants.CategoryLevel categoryLevel =
					MobileConstants.CategoryLevel.values()[msg.what];

			switch (categoryLevel) {
			case topLevel:
				topCategories = (List<Category>) msg.obj;
				showTopCategories();
				break;

			case thirdLevel:
				categories = (List<Category>) msg.obj;
				showSubCategories(categories);
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onError2(VolleyError error,int requestCode) {
		// Code 110 swaps the content for the network-failure panel. Its button shows the loader
		// again and re-runs loadTopCategories; any other code only shows the error message as a
		// toast.
		if (requestCode == 110){
			networkLayout.setVisibility(View.GONE);
			networkFailLayout.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading("正在加载数据");
					loadTopCategories();
				}
			});
		}else{
			showToast(getContext(), error.getMessage());
		}
		dismissLoading();
	}

	@Override
	public void onSuccess(BaseResponse response,int requestCode) {
		// Any successful reply restores the content panel that a failure may have hidden.
		networkLayout.setVisibility(View.VISIBLE);
		networkFailLayout.setVisibility(View.GONE);
		if(9 == requestCode){
			CategoryListResponse categoryListResponse = (CategoryListResponse) response;
			// topCategories is replaced before result is checked, but only result 1 stores the
			// list on the application and redraws it.
			topCategories = categoryListResponse.categories;
			if (1 == categoryListResponse.result) {
				MobileApplication.getInstance().setCategories(topCategories);
				showTopCategories();
			}else if(categoryListResponse.result == 0) {
				showToast(getContext(), categoryListResponse.getInfo());
			}
			dismissLoading();
		}else if(10 == requestCode){
			CategoryTreeResponse categoryTreeResponse = (CategoryTreeResponse) response;
			if(1 ==categoryTreeResponse.result){
				categories=categoryTreeResponse.categories;
				showSubCategories(categories);
				// Scrolls the grid back to the first item so a new tree is not shown at the old
				// offset.
				rightGridView.smoothScrollToPositionFromTop(0,0);
			}else if(categoryTreeResponse.result ==0){
				// A tree reply with result 0 is answered by fetching a new token.
				refreshToken();
			}
			dismissLoading();
		}else if(1==requestCode){
			TokenResponse tokenResponse = (TokenResponse) response;
			if(1 == tokenResponse.result){
				TokenStore.saveToken(context, tokenResponse.token.getToken());
				// Saving the expiry lets the next loadData skip the token request until that time
				// passes.
				ConfigPrefs.putConfig(context, "expir_time", tokenResponse.token.getExpir_time());
				tokenRetried = false;
				loadTopCategories();
			}else if(tokenResponse.result == 0 && !tokenRetried){
				tokenRetried = true;
				refreshToken();
			}
		}
	}


	public void openCategoryProducts(Category category) {
		Intent intent = new Intent(getActivity(), ProductListActivity.class);
		intent.putExtra("cid", category.getC_id());
		getActivity().startActivity(intent);
		// 友盟统计分类ID
		HashMap<String, String> map = new HashMap<String, String>();
		// The category id is sent as a string under "type" in the "c_id" event.
		map.put("type", "" + category.getC_id());
		MobclickAgent.onEvent(getContext(), "c_id", map);
	}

	public void showSubCategories(List<Category> subCategories) {
		categories = subCategories;
		if (categories != null) {
			rightAdapter.setCategories(categories);
			// selectedCategory must already be non-null here; both click handlers and
			// showTopCategories set it before calling.
			subCategoryCache.put(selectedCategory.getC_id(), categories);
			rightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// Paired with onPageEnd in onPause so the analytics page duration covers only the time the
		// fragment is resumed.
		super.onResume();
		// 友盟自定义页面统计
		MobclickAgent.onPageStart("CategoryFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		// 友盟自定义页面统计
		MobclickAgent.onPageEnd("CategoryFragment");
	}
}
