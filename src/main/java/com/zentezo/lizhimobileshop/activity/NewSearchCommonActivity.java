/*
 * Search screen with a keyword box, a tips list and a two-tab pager. Each change that leaves
 * non-blank trimmed text sends a fuzzy query under flag 147. A successful reply fills
 * searchResults and the tips list and tells the adapter whether the second tab is showing. The
 * keyboard's search action opens the seller page for the first tip when the second tab is current
 * and tips exist, and otherwise opens the result list for the typed text. Tab titles and fragments
 * are built in bindListeners as two lists in the same order.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ModelFragmentPagerAdapter;
import com.zentezo.lizhimobileshop.adapter.SearchResultAdapter;
import com.zentezo.lizhimobileshop.fragment.GiftFragment;
import com.zentezo.lizhimobileshop.fragment.ShopFragment;
import com.zentezo.lizhimobileshop.model.NewSearchResultListModel;
import com.zentezo.lizhimobileshop.model.PagerModelManager;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.FuzzyQueryRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SearchKeywordResponse;
import com.zentezo.lizhimobileshop.view.PagerSlidingTabStripTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewSearchCommonActivity extends BaseActivity implements
		ApiRequest.Callback {

	private PagerSlidingTabStripTwo tabStrip;
	/**
	 * Holds two pages: index 0 from GiftFragment and index 1 from ShopFragment, the index the
	 * search action and the tips adapter treat as the shop tab.
	 */
	private ViewPager viewPager;
	private ModelFragmentPagerAdapter pagerAdapter;
	private EditText searchInput;
	private String TAG = "NewSearchCommonActivity";

	/** 搜索tips listView */
	private ListView tipsListView;
	private SearchResultAdapter searchTipsAdapter;

	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	/**
	 * 搜索结果列表
	 */
	public List<NewSearchResultListModel> searchResults;
	/**
	 * 加载失败
	 */
	private LinearLayout networkLayout;

	@Override
	public void initView() {
		searchInput = (EditText) findViewById(R.id.new_search_edtv);
		tabStrip = (PagerSlidingTabStripTwo) findViewById(R.id.new_search_common_pagertab);
		viewPager = (ViewPager) findViewById(R.id.new_search_common_view_pager);
		networkLayout = (LinearLayout) findViewById(R.id.search_common_network);
		tipsListView = (ListView) findViewById(R.id.search_lv_tips);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
	}

	@Override
	public void bindListeners() {
		searchTipsAdapter = new SearchResultAdapter(this);
		tipsListView.setAdapter(searchTipsAdapter);
		PagerModelManager manager = new PagerModelManager();
		// Titles and fragments are paired by position, so both lists must keep the same order.
		manager.addCommonFragment(buildTabFragments(), buildTabTitles());
		pagerAdapter = new ModelFragmentPagerAdapter(getSupportFragmentManager(), manager);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void initData() {
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text of spaces only counts as empty and hides the tips instead of searching.
				if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
					tipsListView.setVisibility(View.GONE);
				} else {
					// Every change that leaves non-blank text sends its own request; typing two
					// letters sends two.
					doSearch(searchInput.getText().toString().trim());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 滚动状态变化
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		// 搜索监听
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Other editor actions return false so the default handling still applies.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						// The shop opens only when an earlier tips reply holds at least one entry,
						// because only the first result's shop and keyword are used.
						if (viewPager.getCurrentItem() == 1 && searchResults != null && !searchResults.isEmpty()) {
							// 跳入商铺
							Intent supplierIntent = new Intent(NewSearchCommonActivity.this,SellerProductInfoActivity.class);
							supplierIntent.putExtra("supplier_id",searchResults.get(0).getS_id());
							supplierIntent.putExtra("searchKey",searchResults.get(0).getKeyword());
							startActivity(supplierIntent);
						} else {
							// 跳入结果页
							Intent searchIntent = new Intent(NewSearchCommonActivity.this,ProductListSearchResultActivity.class);
							// The result page receives the trimmed text as typed, which may be
							// empty.
							searchIntent.putExtra("searchKey",searchInput.getText().toString().trim());
							startActivity(searchIntent);
						}
						return true;
					}
					return false;
				}
			});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since it
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_search);
		super.setupLayout();

	}

	@Override
	public void onError2(VolleyError error, int flag) {
	}

	@Override
	public void onSuccess(BaseResponse result, int flag) {
		// Flag 147 is the fuzzy-query reply; result 1 shows the tips and tells the adapter whether
		// the shop tab is showing, 0 hides them and shows the server's message.
		if (flag == 147) {
			SearchKeywordResponse respone = (SearchKeywordResponse) result;
			// A result other than 1 or 0 leaves the tips list and searchResults unchanged.
			if (respone.getResult() == 1) {
				tipsListView.setVisibility(View.VISIBLE);
				searchResults = respone.keywords;
				// The flag is true only while the pager shows index 1, the shop tab.
				searchTipsAdapter.setResults(searchResults, viewPager.getCurrentItem() == 1);
				searchTipsAdapter.notifyDataSetChanged();
			} else if (respone.getResult() == 0) {
				tipsListView.setVisibility(View.GONE);
				showToast(this, respone.info);
			}

		}

	}

	private void doSearch(String searchKey) {
		// Only the keyword goes into the request; flag 147 routes the reply to onSuccess.
		Map<String, String> params = new ApiParams().buildKeywordOnlyParams(searchKey);
		FuzzyQueryRequest request = new FuzzyQueryRequest(this, params,
				147);
		request.setCallback(this);
		request.send();
	}

	/**
	 * 创建Tab title
	 */
	private List<String> buildTabTitles() {
		List<String> titles = new ArrayList<String>();
		// Order must match buildTabFragments: the gift title is index 0 and the shop title index
		// 1.
		titles.add("礼品");
		titles.add("店铺");
		return titles;
	}

	private List<Fragment> buildTabFragments() {
		List<Fragment> list = new ArrayList<Fragment>();
		Fragment giftFragment = new GiftFragment();
		Fragment shopFragment = new ShopFragment();
		list.add(giftFragment);
		list.add(shopFragment);
		return list;
	}

}
