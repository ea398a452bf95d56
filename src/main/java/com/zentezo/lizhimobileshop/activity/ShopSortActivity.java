/*
 * Builds category tabs for one shop. A request with id 59 fetches the store categories for the
 * supplier_id passed in the intent, and each category, plus a leading 全部 tab, gets its own
 * ShopSortFragment in a ViewPager with a sliding tab strip. bindListeners loads the categories
 * directly while the stored token expiry is still ahead; otherwise it fetches a token (id 1) first
 * and loads the categories once the token is saved. Tab titles and fragments are built in the same
 * order, so each title matches its page.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.TitledFragmentAdapter;
import com.zentezo.lizhimobileshop.fragment.ShopSortFragment;
import com.zentezo.lizhimobileshop.model.ShopSortModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.StoreCategoryRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SortListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.gxz.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明：店铺分类
 */
public class ShopSortActivity extends BaseActivity implements ApiRequest.Callback{

	FragmentManager fragmentManager;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Pages for the ViewPager in tab order; createFragments appends to this list and it is not
	 * cleared here.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	int screenWidth;
	private RelativeLayout networkFailLayout;
	private LinearLayout networkLayout;
	private Button retryButton;
	/**
	 * Read from the intent in loadSortList and passed to every fragment.
	 */
	public String supplierId;
	public int orderStatus;
	private boolean tokenRetried;
	/**
	 * Request id 110 swaps the tab content for the network-failure panel; any other failure only
	 * shows its message. The loading dialog is hidden in every case.
	 */
	@Override
	public void onError2(VolleyError error, int loadingId) {
		if (loadingId == 110) {
			networkLayout.setVisibility(View.GONE);
			networkFailLayout.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadingDialog("正在加载数据");
					// Retry asks for a token and requests the category list again.
					loadToken();
				}
			});
		}else {
			showToast(ShopSortActivity.this, error.getMessage());
		}
		hideLoading();
	}

	@Override
	public void onSuccess(BaseResponse baseResponse, int requestId) {
		// A success hides the loading dialog and shows the tab content again before the response
		// is handled by its id.
		hideLoading();
		networkLayout.setVisibility(View.VISIBLE);
		networkFailLayout.setVisibility(View.GONE);

		if (1 == requestId) {
			TokenResponse tokenResponse = (TokenResponse) baseResponse;
			if (1 == tokenResponse.result) {
				tokenRetried = false;
				TokenStore.saveToken(ShopSortActivity.this, tokenResponse.token.getToken());
				ConfigPrefs.putConfig(ShopSortActivity.this, "expir_time", tokenResponse.token.getExpir_time());
				loadSortList();
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				// A token result of 0 asks for a token again straight away, once.
				tokenRetried = true;
				loadToken();
			}
		} else if (59 == requestId) {
			SortListResponse sortResponse = (SortListResponse) baseResponse;
			if (1 == sortResponse.result) {
				List<ShopSortModel> sorts = sortResponse.sortList;
				if (sorts != null) {
					// One title slot for each category plus the leading 全部 tab; for example, 3
					// categories give 4 titles, with 全部 at index 0.
					String[] sortTitles = new String[sorts.size() + 1];
					if(sorts.size() < 1){
						sortTitles = new String[]{"全部"};
					}
					for (int i = 0; i < sorts.size()+1; i++) {
						if (i == 0) {
							sortTitles[0]= "全部";
						}else {
							// Titles are shifted by one, so index i shows the mobile name of
							// category i-1.
							sortTitles[i] = sorts.get(i - 1).getMobile_name();
						}
					}
					// Fragments are built in the same order as the titles, so tab i opens category
					// i-1, and tab 0 opens the page with an empty cate_id.
					createFragments(sorts);
					TitledFragmentAdapter adapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, sortTitles);
					viewPager.setAdapter(adapter);
					// Keeps sorts.size() pages on each side alive; with 3 categories and 4 tabs,
					// every tab stays loaded.
					viewPager.setOffscreenPageLimit(sorts.size());
					tabs.setSelectedTextColor(getResources().getColor(R.color.color_tab_item_fous));
					tabs.setViewPager(viewPager);
					tabs.setShouldExpand(true);
				}
			} else if (sortResponse.result == 0) {
				showToast(this, sortResponse.getInfo());
			}
			hideLoading();
		}
	}
	/**
	 * Adds one fragment for the first tab with an empty cate_id, then one per category with its
	 * cate_id, each carrying supplierId. With an empty list, both the loop and the check after it
	 * add a page with an empty cate_id.
	 */
	public void createFragments(List<ShopSortModel> sorts) {
		for (int i = 0; i < sorts.size()+1; i++) {
			if (i == 0) {
				ShopSortFragment sScreeningFragment = new ShopSortFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cate_id", "");
				bundle.putString("supplier_id",supplierId);
				sScreeningFragment.setArguments(bundle);
				fragments.add(sScreeningFragment);
			}else {
				ShopSortFragment sScreeningFragment = new ShopSortFragment();
				Bundle bundle = new Bundle();
				bundle.putString("cate_id", sorts.get(i-1).getCate_id());
				bundle.putString("supplier_id",supplierId);
				sScreeningFragment.setArguments(bundle);
				fragments.add(sScreeningFragment);
			}
		}
		if(sorts.size() < 1){
			ShopSortFragment sScreeningFragment = new ShopSortFragment();
			Bundle bundle = new Bundle();
			bundle.putString("cate_id", "");
			bundle.putString("supplier_id",supplierId);
			sScreeningFragment.setArguments(bundle);
			fragments.add(sScreeningFragment);
		}
	}

	@Override
	public void initView() {

	}

	/**
	 * Starts loading: the categories right away while the stored expiry is later than now in
	 * seconds, or a token first otherwise. With no saved expiry, the default 0 always leads to a
	 * token request.
	 */
	@Override
	public void bindListeners() {
		// Request a new token first when the stored one has expired
		if ((Long) ConfigPrefs.getConfig(ShopSortActivity.this,"expir_time", 0l) > System.currentTimeMillis() / 1000){
			loadSortList();
		} else {
			loadToken();
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Requests a token with id 1; onSuccess saves it and then loads the categories.
	 */
	public void loadToken(){
		ApiParams params = new ApiParams();
		Map<String, String> paramsMap = params.buildTokenParams();
		TokenRequest tokenRequest = new TokenRequest(this, paramsMap,1);
		tokenRequest.setCallback(this);
		tokenRequest.send();
	}

	/**
	 * Sends the category request with id 59 for the supplier_id given in the intent, and stores
	 * that id for the fragments.
	 */
	public void loadSortList(){
		supplierId = getIntent().getStringExtra("supplier_id");
		ApiParams params = new ApiParams();
		Map<String, String> paramsMap = params.buildSupplierIdParams(supplierId);
		StoreCategoryRequest categoryRequest = new StoreCategoryRequest(this,paramsMap,59);
		categoryRequest.setCallback(this);
		categoryRequest.send();
	}


	public void setupLayout2(){}

	/**
	 * Sets up the window and views and shows the loading dialog; no request is sent directly here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopsort);
		setupLayout2();
		if(getIntent() != null){
			orderStatus =  getIntent().getIntExtra("orderStatus", 0);
			
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		fragmentManager = getSupportFragmentManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewPager = (ViewPager) findViewById(R.id.shopsort_vp);
		networkLayout = (LinearLayout) findViewById(R.id.network_shopsort_list);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.order_shopsort_tabs);
		networkFailLayout = (RelativeLayout)findViewById(R.id.networkfail_rl);
		retryButton = (Button)findViewById(R.id.networkfail_btn);
		findViewById(R.id.ll_shopsort_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoadingDialog("正在加载数据");
		super.setupLayout();
	}



	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
