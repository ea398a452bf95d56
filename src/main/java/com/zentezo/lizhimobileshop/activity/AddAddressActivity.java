/*
 * Shows a form for adding a delivery address or editing an existing one. It then sends the address
 * to the server once a valid access token is at hand. In onCreate, a "type" value of "save" in
 * shared preferences prefills the form from the intent's "consignee" extra. Tapping the region
 * field opens CitySelectActivity under request code 100, and its result becomes the chosen region.
 * Saving checks the fields, then either sends the address request (code 51) or first fetches a
 * token (code 1). onSuccess tells the replies apart by that code.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AddAddressRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DeleteResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 添加地址，编辑地址，都是用的这个页面
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

	// 详细地址EditText
	private EditText detailAddressEdit;

	// 手机号码EditText
	private EditText phoneEdit;

	// 收货人名字EditText
	private EditText consigneeNameEdit;

	// 邮编EditText
	private EditText zipcodeEdit;

	// 地区TextView
	private TextView regionText;

	// 初始化的地址
	private ConsigneeAddress initialAddress;

	// 选择的地区地址
	private ConsigneeAddress consigneeAddress;

	/**
	 * Stays null unless onError2 sees method 110, which is why onDestroy checks it before
	 * unregistering.
	 */
	NetworkBroadcastReceiver networkReceiver;

	private String detailAddress;
	private String phone;
	private String consigneeName;
	private String zipcode;
	/**
	 * Read from the "type" preference. Only "save" triggers prefilling from an existing address.
	 */
	private String addressType;
	private String region;
	/**
	 * Province, city and district labels joined with no separator, e.g. "A" + "B" + "C" gives
	 * "ABC".
	 */
	private String regionLabel;

	private TextView addressIdText;
	/**
	 * Limits re-requests after a token result of 0 to one. A successful token resets it.
	 */
	private boolean tokenRetried;

	/**
	 * Left empty; all view setup happens in onCreate.
	 */
	@Override
	public void initView() {
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 填写/保存收货地址
	 */
	public void saveAddress() {
		// The stored ticket, or null if none was saved, goes into the request parameters.
		String ticket = SpUtils.getString(AddAddressActivity.this, "ticket", null);
		Map<String, String> map = new ApiParams().buildAddressParams(ticket, consigneeAddress, detailAddress, phone,
				consigneeName, addressType, zipcode);
		// Code 51 is how onSuccess recognises the save reply.
		AddAddressRequest request = new AddAddressRequest(this, map, 51);
		request.setCallback(this);
		request.send();
	}

	/**
	 * Token Request
	 */
	public void requestToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		// Code 1 is how onSuccess recognises the token reply.
		TokenRequest request = new TokenRequest(this, params, 1);
		request.setCallback(this);
		request.send();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// arg0 is the request code and arg1 the result code. Because the picker is started with
		// 100, any result it returns passes this check whatever its result code.
		if (arg1 == 100 || arg0 == 100) {
			if (arg2 != null && arg2.getSerializableExtra("consignee") != null) {
				consigneeAddress = (ConsigneeAddress) arg2.getSerializableExtra("consignee");
				regionLabel = consigneeAddress.getProvinceLabel() + consigneeAddress.getCityLabel()
						+ consigneeAddress.getDistrictLabel();
				regionText.setText(regionLabel);

				// Builds a new starting address holding only the region ids and names, so the next
				// picker launch opens at this region. Phone, name and street are not carried over.
				initialAddress = new ConsigneeAddress();
				initialAddress.setProvince(consigneeAddress.getProvince());
				initialAddress.setCity(consigneeAddress.getCity());
				initialAddress.setDistrict(consigneeAddress.getDistrict());
				initialAddress.setTown(consigneeAddress.getTown());
				initialAddress.setProvince_name(consigneeAddress.getProvinceLabel());
				initialAddress.setCity_name(consigneeAddress.getCityLabel());
				initialAddress.setDistrict_name(consigneeAddress.getDistrictLabel());

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consignee_back_btn:
			finish();
			break;
		case R.id.consignee_save:
			// Fields are checked in order: address, phone, name, region. The first empty one shows
			// a toast and stops the save.
			detailAddress = detailAddressEdit.getText().toString().trim();
			if (TextUtils.isEmpty(detailAddress)) {
				showToast(AddAddressActivity.this, "请填写收货地址");
				return;
			}
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(AddAddressActivity.this, "请填写手机号码");
				return;
			}
			consigneeName = consigneeNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(consigneeName)) {
				showToast(AddAddressActivity.this, "请填写收件人");
				return;
			}
			region = regionText.getText().toString().trim();
			if (TextUtils.isEmpty(region)) {
				showToast(AddAddressActivity.this, "请选择所在地区");
				return;
			}
			// Zipcode is optional and is not trimmed.
			zipcode = zipcodeEdit.getText().toString();

			// 判断token是否过期
			long tokenExpirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
			// 如果未过期
			if (tokenExpirTime > System.currentTimeMillis() / 1000) {
				// The expiry is kept in seconds, so it is compared with the current millis divided
				// by 1000. A missing value defaults to 0, which is always past, so a token is
				// fetched first.
				saveAddress();
			} else {
				// The address is saved once the new token has been saved.
				requestToken();
			}
			break;
		case R.id.address_detail_edit:
			// 进入加载地址的界面
			Intent intent = new Intent(this, CitySelectActivity.class);
			// In add mode this may be null if the caller sent no "consignee" extra.
			intent.putExtra("consignee", initialAddress);
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addaddress);

		// The "" default keeps the equals check below from failing when the key is absent.
		addressType = SpUtils.getString(this, "type", "");

		findViewById(R.id.consignee_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.address_detail_edit).setOnClickListener(this);
		detailAddressEdit = (EditText) findViewById(R.id.consignee_detailaddress_et);
		phoneEdit = (EditText) findViewById(R.id.consignee_phone);
		consigneeNameEdit = (EditText) findViewById(R.id.consignee_username);
		zipcodeEdit = (EditText) findViewById(R.id.consignee_zipcode);
		regionText = (TextView) findViewById(R.id.consignee_region_txtv);

		// In "save" mode this must be non-null, since the prefill code below dereferences it.
		initialAddress = (ConsigneeAddress) getIntent().getSerializableExtra("consignee");
		addressIdText = (TextView) findViewById(R.id.address_id);

		findViewById(R.id.consignee_save).setOnClickListener(this);
		findViewById(R.id.consignee_back_btn).setOnClickListener(this);

		// 如果是保存界面跳转过来的，需要展示
		if (addressType.equals("save")) {
			phoneEdit.setText(initialAddress.getMobile());
			consigneeNameEdit.setText(initialAddress.getConsignee());
			if (!TextUtils.isEmpty(initialAddress.getZipcode())) {
				zipcodeEdit.setText(initialAddress.getZipcode());
			}
			detailAddressEdit.setText(initialAddress.getAddress());
			regionLabel = initialAddress.getProvince_name() + initialAddress.getCity_name()
					+ initialAddress.getDistrict_name();
			regionText.setText(regionLabel);

			// Copies the stored names into the label fields, which the region picker and the save
			// request read.
			initialAddress.setProvinceLabel(initialAddress.getProvince_name());
			initialAddress.setCityLabel(initialAddress.getCity_name());
			initialAddress.setDistrictLabel(initialAddress.getDistrict_name());

			// Both fields now point to the same object, so saving without picking a new region
			// sends the prefilled one.
			consigneeAddress = initialAddress;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int code) {
		// Save reply: result 1 shows the message and closes the screen, result 0 shows it and
		// stays. Other results are ignored.
		if (51 == code) {
			DeleteResponse addaddresss = (DeleteResponse) response;
			if (1 == addaddresss.result) {
				showToast(this, addaddresss.getInfo());
				finish();
			} else if (addaddresss.result == 0) {
				showToast(this, addaddresss.getInfo());
			}
		} else if (1 == code) {
			TokenResponse tokenResponse = (TokenResponse) response;
			if (1 == tokenResponse.result) {
				tokenRetried = false;
				// The new token is stored first, then the pending save is retried with it.
				TokenStore.saveToken(this, tokenResponse.token.getToken());
				saveAddress();
			} else if (tokenResponse.result == 0 && !tokenRetried) {
				// Status 0 asks for a token again, once.
				tokenRetried = true;
				requestToken();
			}
		}
	}

	@Override
	public void onError2(VolleyError error, int method) {
		// Method 110 is treated as a connectivity failure: a receiver listens for network changes
		// instead of showing a toast.
		if (method == 110) {
			networkReceiver = new NetworkBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
		} else {
			showToast(this, error.getMessage());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the Umeng analytics session matches the screen's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
