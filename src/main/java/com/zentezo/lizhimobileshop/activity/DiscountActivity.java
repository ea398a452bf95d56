/*
 * Shows the list of discount promotions, each with its own product grid, banner image and rules
 * dialog. On start it compares the stored token expiry, in seconds, with the current time and
 * either loads discounts at once or fetches a new token first. Both requests report back through
 * onSuccess and onError2, and the integer request code chosen when each request is built decides
 * how the reply is handled. A token reply saves the token and its expiry and then loads the
 * discounts. A discount reply fills or updates the adapter.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.DiscountAdapter;
import com.zentezo.lizhimobileshop.adapter.ProductListAdapter;
import com.zentezo.lizhimobileshop.response.DiscountListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.request.ActivityGoodsListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.model.DiscountBean;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.view.ViewHolder2;
import com.zentezo.lizhimobileshop.view.DiscountAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscountActivity extends BaseActivity implements View.OnClickListener,
		ProductListAdapter.ProductClickListener, ApiRequest.Callback {
	private ListView listView;
	private DiscountAdapter adapter;
	private List<DiscountBean> discounts = new ArrayList<DiscountBean>();
	/**
	 * Reset to 0 by refreshDiscounts and passed to requestDiscounts.
	 */
	private int page = 0;
	private RelativeLayout networkFailLayout;
	private Button retryButton;
	private LinearLayout shareLayout;
	/**
	 * Set when a failed token reply has already been retried once, and cleared after a successful
	 * one, so repeated failures cannot loop forever.
	 */
	private boolean tokenRetried;

	boolean isLoading;

	@Override
	public void onError2(VolleyError error, int type) {
		// Type is the request code passed to the request: 55 shows the server message, and 110
		// or 57 shows the network-failure layout with a retry. Any other type only hides the loading
		// dialog.
		if (55 == type) {
			showToast(this, error.getMessage());
		} else if (type == 110 || type == 57) {
			networkFailLayout.setVisibility(View.VISIBLE);
			// The retry listener is attached again on each failure; retrying reloads the discounts
			// directly and does not request a new token.
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoadingDialog("正在加载数据");
					refreshDiscounts();
				}
			});
		}
		hideLoading();
	}

	@Override
	public void onSuccess(BaseResponse response, int type) {
		// Any successful reply dismisses the loading dialog and hides the failure layout before
		// the type is checked.
		hideLoading();
		networkFailLayout.setVisibility(View.GONE);
		if (57 == type) {
			DiscountListResponse discountResponse = (DiscountListResponse) response;
			discounts = discountResponse.discounts;
			if (1 == discountResponse.result) {
				try {
					if (adapter != null) {
						// Later replies reuse the existing adapter with the new list instead of
						// building a second one.
						adapter.setDiscounts(discounts);
					} else {

						adapter = new DiscountAdapter(DiscountActivity.this,
								discounts, R.layout.discount_item) {

							@SuppressWarnings("unused")
							@Override
							public void bindView(ViewHolder2 holder,
									final DiscountBean discount, int position, View convertView) {
								holder.setGridAdapter(R.id.discount_item_listv,
										discount);
								holder.setGridItemClick(
										R.id.discount_item_listv,
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Intent intent = new Intent(
														context,
														ProductDetailTabActivity.class);
												// The clicked position indexes the discount's
												// product list, so grid cells must follow the order
												// of getProducts.
												intent.putExtra(
														"goodID",
														discount.getProducts()
																.get(position)
																.getGoodsID());
												context.startActivity(intent);
											}
										}, discount);
								holder.setImageUrl(R.id.discount_item_img,
										discount.getApp_prom_img());
								holder.setOnClickListener(R.id.rule_tv,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												DiscountAlertDialog dialog = new DiscountAlertDialog(
														context);
												// TextUtils.isEmpty covers both null and empty
												// notes, and either case shows the fixed fallback
												// text.
												if (!TextUtils
														.isEmpty(discount
																.getDescription_note())) {
													dialog.setContent(discount
															.getDescription_note());
												} else {
													dialog.setContent("此活动无规则");
												}
												dialog.setCancelable(true);
												dialog.setCanceledOnTouchOutside(true);
												dialog.show();
											}
										});
							}
						};
					}
				} catch (Exception e) {
					showToast(this, e.getMessage());
					e.printStackTrace();
				}
				// The adapter is set on the list after every successful discount reply, whether it
				// was newly built or reused.
				listView.setAdapter(adapter);
			} else if (discountResponse.result == 0) {
				showToast(this, discountResponse.getInfo());
			}

		} else if (1 == type) {
			TokenResponse tokenResponse = (TokenResponse) response;
			if (1 == tokenResponse.result) {
				tokenRetried = false;
				// Saving the expiry lets the check in onCreate skip the token request on a later
				// launch while the token is still valid.
				TokenStore.saveToken(this, tokenResponse.token.getToken());
				ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
				refreshDiscounts();
			} else if(tokenResponse.result == 0 && !tokenRetried){
				// A result of 0 sends the token request again, once.
				tokenRetried = true;
				requestToken();
			}

		}
	}

	@Override
	public void onProductClick(Product p) {
		Intent i = new Intent(this, ProductDetailTabActivity.class);
		// Uses the same goodID extra key as the grid click, so both ways of opening a product
		// reach the detail page alike.
		i.putExtra("goodID", p.getGoodsID());
		startActivity(i);
	}

	protected void requestDiscounts(int page) {
		ApiParams params = new ApiParams();
		Map<String, String> param = params.buildAuthParams();
		// Request code 57 is what sends this reply to the discount branch of onSuccess and to the
		// failure layout in onError2.
		ActivityGoodsListRequest request = new ActivityGoodsListRequest(this,param, 57);
		request.setCallback(this);
		request.send();
	}

	@Override
	public void initView() {

	}

	@Override
	public void bindListeners() {

	}

	@Override
	public void initData() {

	}

	public void requestToken() {
		ApiParams params = new ApiParams();
		Map<String, String> param = params.buildAppCredentialsParams();
		// Request code 1 sends the reply to the token branch of onSuccess.
		TokenRequest request = new TokenRequest(DiscountActivity.this, param, 1);
		request.setCallback(this);
		request.send();
	}
	public void refreshDiscounts() {
		page = 0;
		isLoading = false;
		requestDiscounts(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discount_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discount);

		findViewById(R.id.discount_back).setOnClickListener(this);
		shareLayout = (LinearLayout)findViewById(R.id.ll_share);
    	shareLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.discount_listv);
		networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
		retryButton = (Button) findViewById(R.id.networkfail_btn);
		super.setupLayout();
		// A missing expiry defaults to 0, which is never in the future, so a first launch always
		// asks for a token.
		Long time = (Long) ConfigPrefs.getConfig(this,"expir_time",0l);

		// Expiry is stored in seconds, so the clock is divided by 1000. For example, with a stored
		// 5000 and a clock of 4,999,000 ms the check gives 4999 < 5000 and discounts load; at
		// 5,000,000 ms it gives 5000, which is not greater, so a token is requested.
		if(time>(System.currentTimeMillis()/1000)) {
			refreshDiscounts();
		} else {
			// The discount request is sent once the new token has been saved.
			requestToken();
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library can record the time spent on
		// this page.
		MobclickAgent.onPause(this); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
