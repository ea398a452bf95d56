/*
 * Runs the order confirmation screen for either a cart checkout or a single buy-now item, chosen
 * by whether the launching intent carries a "cartID" extra. On start it checks the saved token
 * expiry, fetches a new token if needed, then requests checkout data. Successful replies all
 * arrive in onSuccess, which dispatches on the integer code each request was built with: 1 token,
 * 26 cart checkout, 28 buy-now checkout, 52 user check, 27 and 29 order submission. Checkout
 * replies fill shared fields (address, seller groups, totals) that refreshViews and showPayAmount
 * render, and the pay button runs the user check before an order is submitted.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ItemListAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.common.TextWatcherAdapter;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.Coupon;
import com.zentezo.lizhimobileshop.model.NowProduct;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BuyNowOrderRequest;
import com.zentezo.lizhimobileshop.request.BuyNowRequest;
import com.zentezo.lizhimobileshop.request.CheckCartRequest;
import com.zentezo.lizhimobileshop.request.CheckUsersRequest;
import com.zentezo.lizhimobileshop.request.ConfirmOrderRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.BuyNowCheckoutResponse;
import com.zentezo.lizhimobileshop.response.CheckoutResponse;
import com.zentezo.lizhimobileshop.response.KindResponse;
import com.zentezo.lizhimobileshop.response.OrderPayResponse;
import com.zentezo.lizhimobileshop.response.PaymentResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ServiceConfigUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ViewHolder2;
import com.zentezo.lizhimobileshop.view.ArrowRowView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button and as the ApiRequest callback for every
 * request it sends, so success and error handling share one request-code numbering.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
	private View            consigneeView;
	private View            footerView;
	private ListView        productListView;
	private ArrowRowView    couponView;
	private ArrowRowView    deliverView;
	private ArrowRowView    invoiceView;
	private ArrowRowView    payView;
	private TextView        mobileView;
	private TextView        consigneeNameView;
	private TextView        addressView;
	private TextView        countView;
	private TextView        countPriceView;
	private TextView        payFeeView;
	/**
	 * Seller groups shown in the product list, set by either checkout reply; a non-null value is
	 * what enables the pay button. Each group's message field is written as the user types in that
	 * row's note field, and the whole list is passed into the submission params.
	 */
	private List<ShopCar> shopCars;
	/**
	 * Single item from the buy-now checkout reply; its goods id and number are sent again when the
	 * buy-now order is submitted.
	 */
	private NowProduct nowProduct;
	private String TAG = "ConfirmOrderActivity";
	List<Product> products = new ArrayList<>();
	/**
	 * Delivery option shown in the deliver row, set either from the application config on result
	 * code 1 or from the first entry of deliverList in onReady.
	 */
	JSONObject deliverInfo;
	Coupon     coupon;
	ConsigneeAddress consigneeAddress;
	JSONObject userInfo;
	JSONObject moneyInfo;
	JSONArray  deliverList;
	String remark;
	/**
	 * Totals are kept as the strings the checkout reply sent and are displayed by showPayAmount
	 * without parsing.
	 */
	String payPrice;
	String productCount;
	String countPrice;
	PopupWindow popupWindow;
	NetworkBroadcastReceiver networkReceiver;

	@Override
	public void onError2(VolleyError error, int requestCode) {
		// Request code 110 errors register a connectivity receiver instead of showing a toast;
		// onDestroy unregisters it. Every error path ends by hiding the loading indicator.
		if (requestCode == 110) {
			networkReceiver = new NetworkBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
		} else {
			showToast(ConfirmOrderActivity.this, error.getMessage());
		}
		hideLoading();
	}
	/**
	 * Spec key of the buy-now item, copied from the checkout reply and sent again with the buy-now
	 * order.
	 */
	private String attr;
	/**
	 * Limits token retries to one after a failed token reply; it is cleared whenever a token is
	 * saved.
	 */
	private boolean tokenRetried;

	@Override
	public void onSuccess(BaseResponse response, int requestCode) {
		// Code 27 is the cart order submission reply: result 1 opens the payment list with the
		// order number and amount, result 0 shows the server's info text, and any other result
		// does nothing.
		if (27 == requestCode) {
			PaymentResponse res = (PaymentResponse) response;
			if (1 == res.result) {
				Intent intent = new Intent(ConfirmOrderActivity.this, PayListActivity_.class);
				intent.putExtra("orderSn", res.orderSn);
				intent.putExtra("money", res.money);
				startActivity(intent);
			} else if (res.result == 0) {
				showToast(ConfirmOrderActivity.this, res.getInfo());
			}
		} else if (28 == requestCode) {
			// Code 28 is the buy-now checkout reply. The single product is repackaged as a
			// one-group, one-product shopCars list so the same row layout and the same order
			// params as the cart flow can be used.
			BuyNowCheckoutResponse res = (BuyNowCheckoutResponse) response;
			if (1 == res.result) {
				nowProduct = res.goods;
				consigneeAddress = res.address;
				payPrice = res.allPrice;
				productCount = res.allNumber;
				countPrice = res.subtotal;
				attr = nowProduct.getAttr();
				for (int j = 0; j < 1; j++) {
					ShopCar sCar;
					List<ShopProduct> shopProducts;
					ShopProduct shopProduct;

					shopProducts = new ArrayList<ShopProduct>();
					shopCars = new ArrayList<>();
					sCar = new ShopCar();
					// The group's seller fields and carriage are taken from the product itself.
					sCar.setBusiness_sphere(nowProduct.getSupplier_name());
					sCar.setCarriage(nowProduct.getShipping_price());
					sCar.setSupplier_id(nowProduct.getSupplier_id());
					sCar.setCompany_name(nowProduct.getCompany_name());
					sCar.setSupplier_name(nowProduct.getSupplier_name());
					for (int i = 0; i < 1; i++) {
						shopProduct = new ShopProduct();
						shopProduct.setGoods_name(nowProduct.getGoods_name());
						shopProduct.setGoods_id(nowProduct.getGoods_id());
						shopProduct.setSupplier_id(nowProduct.getSupplier_id());
						shopProduct.setAdd_time(nowProduct.getAdd_time());
						shopProduct.setCart_id(nowProduct.getCat_id());
						shopProduct.setGoods_price(nowProduct.getShop_price());
						shopProduct.setMarket_price(nowProduct.getMarket_price());
						shopProduct.setGoods_num(nowProduct.getNumber());
						shopProduct.setGoods_sn(nowProduct.getGoods_sn());
						shopProduct.setIs_free_shipping(nowProduct.getIs_free_shipping());
						shopProduct.setOriginal_img(nowProduct.getOriginal_img());
						shopProduct.setShipping_price(nowProduct.getShipping_price());
						shopProduct.setSpec_key(nowProduct.getAttr());
						shopProduct.setSpec_key_name(nowProduct.getSpec_key_name());
						shopProduct.setStore_count(nowProduct.getStore_count());
						shopProduct.setStatus(nowProduct.getSpec_type());
						shopProduct.setMinus(nowProduct.getMinus());
						shopProduct.setActivity_prompt(nowProduct.getActivity_prompt());
						shopProduct.setActivity_type(nowProduct.getActivity_type());
						shopProducts.add(shopProduct);
						sCar.setList(shopProducts);
					}
					shopCars.add(sCar);
				}
				// Each row shows one seller group: its product list, seller name, carriage and a
				// note field. The watcher writes the note into shopCars by row position, so the
				// text lives in the model rather than the recycled view and goes out with the
				// order params.
				ItemListAdapter adapter = new ItemListAdapter<ShopCar>(ConfirmOrderActivity.this, shopCars,
						R.layout.item_confirm_product) {
					@Override
					public void bindView(ViewHolder2 helper, ShopCar item, final int position, View view) {
						helper.setProductList(R.id.confirmorder_item_listv, item.getList());
						helper.setText(R.id.tv_confirm_discunt_name,item.getCarriage());
						helper.setText(R.id.confirm_businessName, item.getSupplier_name());
						helper.setTextWatcher(R.id.confirmorder_edtv, new TextWatcherAdapter() {
							@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override public void afterTextChanged(Editable s) {

							}

							@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
								shopCars.get(position).message = s.toString();
							}
						});
						// Tapping the row's price area shows a dismissible dialog with a fixed
						// shipping notice; it changes no state.
						helper.setOnClickListener(R.id.confirmorder_countprice, new View.OnClickListener() {
							@Override public void onClick(View v) {
								SweetAlertDialog pDialog = new SweetAlertDialog(context);
								pDialog.setTitleText("包邮提示");
								pDialog.setContentText("港澳台,海外,国内部分商家发货包邮位置范围外的偏远地区除外。");
								pDialog.setConfirmText("关闭");
								pDialog.setCancelable(true);
								pDialog.setCanceledOnTouchOutside(true);
								pDialog.show();
							}
						});
					}
				};
				productListView.setAdapter(adapter);
				// onReady must run first so the full address is filled before refreshViews reads
				// it; showPayAmount then writes the totals.
				onReady();
				refreshViews();
				showPayAmount();
			} else if (res.result == 0) {
				showToast(ConfirmOrderActivity.this, res.getInfo());
				finish();
			}
		} else if (1 == requestCode) {
			// Code 1 is the token reply. Storing the token and expiry lets bindListeners skip the
			// token request on a later start, and the order info is loaded only after saving.
			TokenResponse res = (TokenResponse) response;
			if (1 == res.result) {
				TokenStore.saveToken(ConfirmOrderActivity.this, res.token.getToken());
				ConfigPrefs.putConfig(ConfirmOrderActivity.this, "expir_time", res.token.getExpir_time());
				tokenRetried = false;
				loadOrderInfo();
			} else if (res.result == 0) {
				// A result of 0 sends one more token request; a second 0 in a row shows the info text.
				if (!tokenRetried) {
					tokenRetried = true;
					loadToken();
				} else {
					showToast(ConfirmOrderActivity.this, res.getInfo());
				}
			}
		} else if (26 == requestCode) {
			// Unlike the other success branches, this one hides the loading indicator before
			// reading the reply.
			hideLoading();
			CheckoutResponse res = (CheckoutResponse) response;
			if (1 == res.result) {
				consigneeAddress = res.address;
				// The cart checkout reply already carries seller groups, so shopCars is taken as
				// is, unlike the buy-now branch that builds it.
				shopCars = res.shopCars;
				payPrice = res.allPrice;
				productCount = res.allNumber;
				countPrice = res.subtotal;
				ItemListAdapter adapter = new ItemListAdapter<ShopCar>(ConfirmOrderActivity.this, shopCars,
						R.layout.item_confirm_product) {
					@Override
					public void bindView(ViewHolder2 helper, ShopCar item, final int position, View view) {
						helper.setProductList(R.id.confirmorder_item_listv, item.getList());
						helper.setText(R.id.confirm_businessName, item.getSupplier_name());
						helper.setTextWatcher(R.id.confirmorder_edtv, new TextWatcherAdapter() {
							@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}
							@Override public void afterTextChanged(Editable s) {

							}
							@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
								// Same note binding as the buy-now adapter: text typed in a row is
								// stored on the matching group by position.
								shopCars.get(position).message = s.toString();
							}
						});
						helper.setOnClickListener(R.id.confirmorder_countprice, new View.OnClickListener() {
							@Override public void onClick(View v) {
								View myView = getLayoutInflater().inflate(R.layout.confirm_order_popupwindow,null);

								SweetAlertDialog pDialog = new SweetAlertDialog(context);
								pDialog.setTitleText("包邮提示");
								pDialog.setContentText("港澳台,海外,国内部分商家发货包邮位置范围外的偏远地区除外。");
								pDialog.setConfirmText("关闭");
								pDialog.setCancelable(true);
								pDialog.setCanceledOnTouchOutside(true);
								pDialog.show();
							}
						});
					}
				};
				productListView.setAdapter(adapter);
				onReady();
				refreshViews();
				showPayAmount();
			} else if (res.result == 0) {
				showToast(ConfirmOrderActivity.this, res.getInfo());
			}
		} else if (29 == requestCode) {
			OrderPayResponse res = (OrderPayResponse) response;
			if (1 == res.result) {
					Intent intent = new Intent(ConfirmOrderActivity.this, PayListActivity_.class);
					intent.putExtra("orderSn", res.orderSn);
					intent.putExtra("money", res.money);
					startActivity(intent);
			} else if (res.result == 0) {
				showToast(ConfirmOrderActivity.this, res.getInfo());
			}
		} else if (52 == requestCode) {
			// Code 52 is the user check reply. Type "1" sends the user to bind a phone; type "0"
			// submits the order, but only when an address with non-empty address text is set, and
			// the cartID extra picks the cart or buy-now submission as in loadOrderInfo.
			KindResponse res = (KindResponse) response;
			if (1 == res.result) {
				String type = res.type;
				if ("1".equals(type)) {
					Intent intent = new Intent(this, BindPhoneActivity.class);
					startActivity(intent);
				} else if ("0".equals(type)) {
					if (consigneeAddress != null && !TextUtils.isEmpty(consigneeAddress.getAddress())) {
						if ( getIntent().getStringExtra("cartID") != null) {
							submitCartOrder();
						} else  {
							submitNowOrder();
						}
					} else {
						showToast(ConfirmOrderActivity.this, "请选择收货地址!");
					}
				}
			} else if (res.result == 0) {
				showToast(ConfirmOrderActivity.this, res.getInfo());
			}
		}
	}

	@Override
	public void initView() {
		consigneeView = View.inflate(this, R.layout.order_confirm_order_consignee_slice, null);
		footerView = View.inflate(this, R.layout.orderfooter, null);
		mobileView = (TextView) consigneeView.findViewById(R.id.order_consignee_txtv);
		consigneeNameView = (TextView) consigneeView.findViewById(R.id.order_consignee_user_txtv);
		addressView = (TextView) consigneeView.findViewById(R.id.orderinfo_address_txtv);
		deliverView = (ArrowRowView) consigneeView.findViewById(R.id.order_deliver_aview);
		couponView = (ArrowRowView) consigneeView.findViewById(R.id.order_coupon_aview);
		invoiceView = (ArrowRowView) footerView.findViewById(R.id.order_invoce_aview);
		payView = (ArrowRowView) footerView.findViewById(R.id.order_pay_aview);
		payFeeView = (TextView) findViewById(R.id.payfee_txtv);
		countView = (TextView) findViewById(R.id.confirm_count);
		countPriceView = (TextView) findViewById(R.id.confirm_count_price);
		productListView = (ListView) findViewById(R.id.product_listv);
		productListView.addHeaderView(consigneeView);
	}

	@Override
	public void bindListeners() {
		// The token is refreshed only when expir_time, in seconds, is not in the future. A missing
		// value reads as 0, which forces a refresh. The order info is then loaded once the new
		// token has been saved.
		long time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
		// The stored expiry is in seconds, so the clock is divided by 1000 before comparing; for
		// example an expiry of 1000 and a clock of 999500 ms gives 999, still valid, so no token
		// request is made.
		if (time > System.currentTimeMillis() / 1000) {
			loadOrderInfo();
		} else {
			loadToken();
		}
	}

	@Override
	public void initData() {
		// Needs the views from initView. loadOrderInfo calls this again, which replaces these
		// listeners with equivalent ones.
		findViewById(R.id.sure_order_back_btn).setOnClickListener(this);
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay button does nothing until a checkout reply has filled shopCars.
				if (shopCars != null) {
					 checkBindPhone();
				}
			}
		});
		consigneeView.findViewById(R.id.order_confirm_consignee_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The address editor is opened with request code 102, and the chosen address comes
				// back under result code 102.
				Intent intent = new Intent(ConfirmOrderActivity.this, ConsigneeAddressEditActivity.class);
				intent.putExtra("getAddress", "1");
				startActivityForResult(intent, 102);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code rather than the request code, so the code each child screen
		// returns decides which field is updated; case 1 reads the delivery option from the
		// application config instead of the intent.
		switch (resultCode) {
		case 1:
			deliverInfo = MobileApplication.getInstance().config;
			break;
		case 2:
			coupon = (Coupon) data.getSerializableExtra("selectCoupon");
			break;
		case 100:
			remark = data.getStringExtra("value");
			invoiceView.setSubText(remark);
			break;
		case 102:
			consigneeAddress = (ConsigneeAddress) data.getSerializableExtra("consignee");
			// onReady copies the address text into fullAddress before refreshViews shows it.
			onReady();
			refreshViews();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Any click through this listener first dismisses the popup if one is set.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.sure_order_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_confirm_order);
		MobileApplication.getInstance().addActivity(this);
		// The order matters: listeners need the inflated views, and bindListeners starts the
		// network flow whose replies write into those views.
		initView();
		initData();
		bindListeners();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only after a code 110 error, hence the null check before
		// unregistering.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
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

	/**
	 * 购物车结算数据准备
	 */
	@Override
	public void onReady() {

		if (products == null)
			return;
		try {

			// The full address is simply the address text; when deliverList has entries its first
			// one becomes the delivery option. JSON errors are printed and otherwise ignored.
			if (consigneeAddress != null) {
				this.consigneeAddress.setFullAddress(this.consigneeAddress.getAddress());
			}
			if (deliverList != null && deliverList.length() > 0) {
				this.deliverInfo = deliverList.getJSONObject(0);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}


	/**
	 * 加载支付信息
	 */
	public void loadOrderInfo() {
		// A present cartID extra means cart checkout (code 26); without it the goodID, specId and
		// number extras drive a buy-now checkout (code 28).
		if ( getIntent().getStringExtra("cartID") != null) {
			loadCartOrder();
		} else  {
			loadNowOrder();
		}
		initData();
	}

	/**
	 * 刷新付款视图
	 */
	public void refreshViews() {
		try {
			// If consigneeAddress is null this line throws and the catch skips every later update
			// in the method, including delivery and coupon text.
			mobileView.setText(consigneeAddress.getMobile());
			consigneeNameView.setText(consigneeAddress.getConsignee());
			addressView.setText(consigneeAddress.getFullAddress());
			if (deliverInfo != null && deliverInfo.has("name")) {
				this.deliverView.setSubText(deliverInfo.getString("name"));
			}
			if (coupon != null) {
				// Coupon type 1 shows the coupon's name; every other type shows its code.
				if (coupon.getCouponType() == 1) {
					this.couponView.setSubText(coupon.getName());
				} else {

					this.couponView.setSubText(coupon.getCode());
				}
			}
			if (moneyInfo != null && userInfo != null) {
				if (userInfo.has("pay_points")) {
					@SuppressWarnings("unused")
					int score = userInfo.getInt("pay_points");
					@SuppressWarnings("unused")
					String pointsRate = ServiceConfigUtils.getPointRate();
				}
				if (userInfo.has("user_money")) {
					@SuppressWarnings("unused")
					double balance = userInfo.getDouble("user_money");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示付款金额
	 */
	public void showPayAmount() {
		try {
			String text = "应付金额: " + "¥" + payPrice;
			int n = text.length();
			SpannableString ss = new SpannableString(text);
			// The label's first four characters are the words before the colon, so a span from
			// index 4 to the end colours the colon, currency sign and amount; for payPrice 12.50
			// the coloured part is ": ¥12.50".
			ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.light_red)), 4, n,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.payFeeView.setText(ss);
			// String concatenation turns a null productCount into the text "null" inside the
			// sentence.
			countView.setText("共计" +  productCount + "件商品");
			countPriceView.setText(countPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void submitNowOrder() {
		// Without a stored ticket the user is prompted and sent to login and no request is sent.
		String  ticket = (String) SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {

			String address_id = consigneeAddress.getAddress_id();
			// The buy-now order is built from the item's goods id, spec key and number plus the
			// address id and shopCars, which carries the seller notes; the reply comes back under
			// code 29.
			Map<String, String> params = new ApiParams().buildCartOrderParams(ticket, nowProduct.getGoods_id(), attr, nowProduct.getNumber(), address_id, shopCars);
			BuyNowOrderRequest request = new BuyNowOrderRequest(this, params, 29);
			request.setCallback(this);
			request.send();

			// The analytics event is logged when the request is sent, not when the server accepts
			// it.
			HashMap<String, String> map = new HashMap<>();
			map.put("type", nowProduct.getGoods_id());
			map.put("quantity", nowProduct.getNumber());
			MobclickAgent.onEvent(this, "confirmorder", map);
		}
	}
	public void submitCartOrder() {
		String  ticket = (String) SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {

			String address_id = consigneeAddress.getAddress_id();
			// The cart order reuses the cartID extra from the intent with the address id and
			// shopCars notes; the reply comes back under code 27.
			Map<String, String> params = new ApiParams().buildCartCheckoutParams(ticket,getIntent().getStringExtra("cartID"), address_id, shopCars);
			ConfirmOrderRequest request = new ConfirmOrderRequest(this, params, 27);
			request.setCallback(this);
			request.send();

			HashMap<String, String> map = new HashMap<>();
			map.put("cartid", getIntent().getStringExtra("cartID"));
			MobclickAgent.onEvent(this, "confirmorder", map);
		}
	}

	public void loadCartOrder() {
		String  ticket = (String) SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			// Sends the cart ids from the intent with the ticket; the reply under code 26 fills
			// the screen.
			Map<String, String> params = new ApiParams().buildCartIdsParams(ticket,getIntent().getStringExtra("cartID"));
			CheckCartRequest request = new CheckCartRequest(this, params, 26);
			request.setCallback(this);
			request.send();
		}
	}
	public void loadNowOrder() {
		String  ticket = (String) SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			String goodID = (String) getIntent().getStringExtra("goodID");
			String specId = (String) getIntent().getStringExtra("specId");
			String number = (String) getIntent().getStringExtra("number");
			// The buy-now checkout takes goods id, spec id and quantity straight from the intent
			// extras; the reply under code 28 fills the screen.
			Map<String, String> params = new ApiParams().buildAttrCountParams(ticket,goodID,specId,number);
			BuyNowRequest request = new BuyNowRequest(this, params, 28);
			request.setCallback(this);
			request.send();
		}
	}

	public void loadToken() {
		// Uses app credentials rather than the user ticket; the reply arrives under code 1, where
		// tokenRetried limits a failure to one retry.
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(this, params, 1);
		request.setCallback(this);
		request.send();
	}

	/**
	 * 检查是否绑定手机
	 */
	public void checkBindPhone() {
		String ticket = (String) SpUtils.getString(ConfirmOrderActivity.this, "ticket", null);
		// The reply under code 52 decides whether the user must bind a phone or the order is
		// submitted.
		Map<String, String> params = new ApiParams().buildTicketParams(ticket);
		CheckUsersRequest request = new CheckUsersRequest(this, params,
				52);
		request.setCallback(this);
		request.send();
	}
}
