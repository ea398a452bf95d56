/*
 * Shows one after-sales refund or exchange request and lets the buyer act on it: read its status,
 * post messages, enter or view return shipping, confirm receipt of an exchanged item, or withdraw
 * the request. Startup compares the stored token expiry with the clock and either loads the detail
 * at once or fetches a new app token first, and onResume loads it again each time the screen comes
 * back. Every server call is an ApiRequest whose callback is this activity, and onSuccess and
 * onError2 dispatch on the integer code given at construction: 1 token, 35 detail, 37 withdraw,
 * 102 confirm receipt, 146 message. The detail reply fills backId, recId and returnDetail, which
 * the later actions read, so those actions carry a real id only after a detail has loaded.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.MessageAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.Message;
import com.zentezo.lizhimobileshop.model.ReturnDetailModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackOrderDetailRequest;
import com.zentezo.lizhimobileshop.request.CancelBankOrderRequest;
import com.zentezo.lizhimobileshop.request.ConfirmBankOrderRequest;
import com.zentezo.lizhimobileshop.request.SendBackMsgRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyRemoveResponse;
import com.zentezo.lizhimobileshop.response.MessageResponse;
import com.zentezo.lizhimobileshop.response.RefundResponse;
import com.zentezo.lizhimobileshop.response.ReturnDetailResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.zentezo.lizhimobileshop.view.NoScrollGridview;
import com.zentezo.lizhimobileshop.view.NoScrollListview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for most buttons and as the callback for every request it sends, so
 * all replies arrive in the two callback methods below.
 */
public class ReturnDetailInfoActivity extends BaseActivity implements View.OnClickListener,
		ApiRequest.Callback {
	private EditText messageInput;

	private Button submitMessageBtn;

	private Button sureReceivedBtn;

	private TextView orderSn;

	private TextView applyTime;

	private TextView returnState;

	private TextView returnRule;

	private TextView returnType;

	private TextView money;

	private TextView reason;

	private LinearLayout leaveMessageSeller;

	private LinearLayout revokedLayout;

	private TextView messageSeller;

	private Button logisticsBtn;

	private NoScrollGridview pictureGrid;

	private NoScrollListview returnListView;

	private MessageAdapter messageAdapter;

	private ScrollView detailScroll;

	/**
	 * Replaced by the list from each detail reply; PictureAdapter reads this field on every call,
	 * so the grid follows whatever list is current.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	/**
	 * Id sent with withdraw, confirm-receipt and message requests; null until a detail reply with
	 * result 1 arrives.
	 */
	private String backId;

	/**
	 * Created only when an error with request code 110 arrives; onDestroy unregisters it if set.
	 */
	private NetworkBroadcastReceiver networkReceiver;

	/**
	 * Shared by the token success and error paths, so a failure triggers at most one extra token
	 * request until a token is saved and the flag is cleared.
	 */
	private boolean tokenRetried;

	/**
	 * Text captured from the input in onClick just before submitMessage reads it.
	 */
	private String message;

	/**
	 * Last loaded detail; onClick reads its status to choose which logistics screen to open.
	 */
	private ReturnDetailModel returnDetail;
	private String orderId;
	private String goodId;
	/**
	 * Passed to the logistics form as the backID extra, while backId goes to the other requests.
	 */
	private String recId;

	private RelativeLayout questionImage;

	/**
	 * These three hooks stay empty; views, listeners and the first load are all set up in
	 * onCreate.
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
	 * Requests an app-level token with code 1; the reply lands in onSuccess or onError2, which
	 * save it and load the detail, or retry once.
	 */
	public void refreshToken() {
		Map<String, String> refreshTokenParams = new ApiParams()
				.buildAppCredentialsParams();
		TokenRequest refreshTokenRequest = new TokenRequest(this,
				refreshTokenParams, 1);
		refreshTokenRequest.setCallback(this);
		refreshTokenRequest.send();
	}

	/**
	 * Without a stored ticket the user is sent to login and nothing is requested. Otherwise the
	 * oid extra from the launching intent selects the record and the request goes out with code
	 * 35.
	 */
	protected void loadReturnDetail() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			goodId = getIntent().getStringExtra("goodID");
			orderId = getIntent().getStringExtra("orderID");
			getIntent().getStringExtra("specKey");
			String oid = getIntent().getStringExtra("oid");

			Map<String, String> shop = new ApiParams().buildOidParams(ticket, oid);
			BackOrderDetailRequest backOrderDetailRequest = new BackOrderDetailRequest(
					this, shop, 35);
			backOrderDetailRequest.setCallback(this);
			backOrderDetailRequest.send();
		}
	}

	/**
	 * Sends code 102 with the ticket and backId; on success onSuccess shows the server text and
	 * reloads, so the new status redraws the buttons.
	 */
	protected void confirmReceipt() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			Map<String, String> shop = new ApiParams().buildBackIdOnlyParams(
					ticket, backId);
			ConfirmBankOrderRequest confirmBankOrderRequest = new ConfirmBankOrderRequest(
					this, shop, 102);
			confirmBankOrderRequest.setCallback(this);
			confirmBankOrderRequest.send();
		}
	}

	/**
	 * Withdraws the request with code 37; on success onSuccess closes the activity.
	 */
	protected void cancelApply() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			Map<String, String> shop = new ApiParams().buildBackIdParams(
					ticket, backId);
			CancelBankOrderRequest cancelBankOrderRequest = new CancelBankOrderRequest(
					this, shop, 37);
			cancelBankOrderRequest.setCallback(this);
			cancelBankOrderRequest.send();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_back_btn:
			finish();
			break;

		// Blank input only shows a toast; non-empty text is kept in the message field for
		// submitMessage.
		case R.id.return_submit_message:
			message = messageInput.getText().toString();
			if (TextUtils.isEmpty(message)) {
				showToast(this, "您的留言不能为空！！！");
			} else {
				submitMessage();
			}
			break;
		case R.id.logistics_info:
			// Status 5, where the seller has shipped the exchanged item, opens the read-only
			// tracking screen keyed by order number; any other status opens the entry form keyed
			// by recId.
			if ("5".equals(returnDetail.getStatus())) {
				Intent i = new Intent(this, LogisticsInfoActivity.class);
				i.putExtra("orderSn", returnDetail.getOrder_sn());
				i.putExtra("type", "1");
				startActivity(i);
			} else {
				// The form mode comes from the label onSuccess put on the button: the fill-in
				// label gives "0", the modify label "1", and any other label leaves it empty.
				// Changing a label string in onSuccess without changing it here breaks this
				// mapping.
				String logisticsTypeValue = "";
				if ("填写物流信息".equals(logisticsBtn.getText())) {
					logisticsTypeValue = "0";
				} else if ("修改物流信息".equals(logisticsBtn.getText())) {
					logisticsTypeValue = "1";
				}
				Intent i = new Intent(this, LogisticsActivity.class);
				i.putExtra("backID", recId);
				i.putExtra("type", logisticsTypeValue);
				startActivity(i);
			}
			break;
		case R.id.sure_recived_btn:
			confirmReceipt();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must come before setContentView, as the framework rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_returndetail_info);
		orderSn = (TextView) findViewById(R.id.order_sn);
		applyTime = (TextView) findViewById(R.id.apply_time);
		returnState = (TextView) findViewById(R.id.return_state);
		returnRule = (TextView) findViewById(R.id.return_rule);
		returnType = (TextView) findViewById(R.id.return_type);
		money = (TextView) findViewById(R.id.return_match);
		reason = (TextView) findViewById(R.id.return_directions);
		logisticsBtn = (Button) findViewById(R.id.logistics_info);
		messageInput = (EditText) findViewById(R.id.return_countent_message);
		submitMessageBtn = (Button) findViewById(R.id.return_submit_message);
		sureReceivedBtn = (Button) findViewById(R.id.sure_recived_btn);
		leaveMessageSeller = (LinearLayout) findViewById(R.id.leave_message_seller);
		revokedLayout = (LinearLayout) findViewById(R.id.revoked_ll);
		messageSeller = (TextView) findViewById(R.id.message_seller);
		pictureGrid = (NoScrollGridview) findViewById(R.id.return_picture);
		returnListView = (NoScrollListview) findViewById(R.id.return_lv);
		questionImage = (RelativeLayout) findViewById(R.id.question_image);
		detailScroll = (ScrollView) findViewById(R.id.return_detail_sl);

		findViewById(R.id.return_back_btn).setOnClickListener(this);
		sureReceivedBtn.setOnClickListener(this);
		logisticsBtn.setOnClickListener(this);
		submitMessageBtn.setOnClickListener(this);
		// The withdraw button has its own listener instead of a case in onClick.
		findViewById(R.id.cancel_apply).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelApply();
					}
				});

		detailScroll.smoothScrollBy(0, 0);
		// The stored expiry is compared with the current time in seconds: an expiry of 1700
		// against a now of 1650 loads directly, while at 1700 or later a new token is fetched
		// first. The default of 0 means a first run with no stored expiry fetches a token first.
		long expiration = (Long) ConfigPrefs.getConfig(this,
				"expir_time", 0L);
		long currentTime = System.currentTimeMillis() / 1000;
		if (expiration > currentTime) {
			loadReturnDetail();
		} else {
			// The detail is loaded once the new token has been saved.
			refreshToken();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because unregisterReceiver throws when given a receiver that was never
		// registered.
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

		// Reloads on every resume, including the one right after onCreate, so changes made on the
		// logistics screens show when the user returns.
		loadReturnDetail();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSuccess(BaseResponse response, int reqCode) {
		// Token reply: a good result stores the token and its expiry and then loads the detail.
		if (1 == reqCode) {
			TokenResponse tokenResponse = (TokenResponse) response;
			// A result of 0 on the token reply sends a new token request at once, only once.
			if (1 == tokenResponse.result) {
				// Clearing the flag lets a later failure retry once again.
				tokenRetried = false;
				TokenStore.saveToken(this, tokenResponse.token.getToken());
				ConfigPrefs.putConfig(this, "expir_time",
						tokenResponse.token.getExpir_time());
				loadReturnDetail();
			} else if (0 == tokenResponse.result && !tokenRetried) {
				tokenRetried = true;
				refreshToken();
			}

		} else if (35 == reqCode) {
			ReturnDetailResponse detailInfoResponse = (ReturnDetailResponse) response;
			if (1 == detailInfoResponse.result) {
				// These ids feed the later withdraw, confirm, message and logistics actions.
				returnDetail = detailInfoResponse.returnDetail;
				backId = returnDetail.getBack_id();
				recId = returnDetail.getRec_id();
				orderSn.setText(returnDetail.getOrder_sn());

				// A null image list leaves the grid and its header as they were; an empty list
				// hides the header.
				imageUrls = returnDetail.getImgs();
				if (imageUrls != null) {
					pictureGrid.setAdapter(new PictureAdapter());
					if (imageUrls.size() < 1) {
						questionImage.setVisibility(View.GONE);
					} else {
						questionImage.setVisibility(View.VISIBLE);
					}
				}

				List<Message> messages = returnDetail.getMessage();
				// A new adapter is built on the first load, or whenever the reply has no message
				// list; otherwise the existing adapter is kept and handed the new list.
				if (messageAdapter == null || messages == null) {
					messageAdapter = new MessageAdapter<Message>(this, messages) {

						@Override
						public void bindView(ViewHolder holder, Message obj,
								int position, View convertView) {
							// Supplier id "0" marks a buyer message, drawn with the buyer label
							// and the normal tab colour; any other id is drawn as the seller's.
							if ("0".equals(obj.getSupplier_id())) {
								holder.setText(R.id.buyorsell_tv, "买家留言：");
								holder.setText(R.id.buyorsell_content,
										obj.getContent());
								holder.setTextColorRes(R.id.buyorsell_tv,
										R.color.color_tab_item_normal);
								holder.setTextColorRes(R.id.buyorsell_content,
										R.color.color_tab_item_normal);
							} else {
								holder.setText(R.id.buyorsell_tv, "卖家留言：");
								holder.setText(R.id.buyorsell_content,
										obj.getContent());
								holder.setTextColorRes(R.id.buyorsell_tv,
										R.color.consigneeaddress_default_bg);
								holder.setTextColorRes(R.id.buyorsell_content,
										R.color.consigneeaddress_default_bg);
							}
						}
					};
					returnListView.setAdapter(messageAdapter);
				} else {
					messageAdapter.notifyDataSetChanged();
					messageAdapter.setMessages(messages);
				}

				// addtime must be numeric text, as Long.valueOf throws on anything else; an empty
				// value leaves the previously shown time in place.
				if (!TextUtils.isEmpty(returnDetail.getAddtime())) {
					applyTime
							.setText(DateUtils.format2(
									Long.valueOf(returnDetail.getAddtime()),
									DateUtils.DATE_TIME_FORMAT));
				}
				// Type "1" is a refund and type "2" an exchange. Each branch first hides withdraw
				// and confirm receipt, then each status shows only the controls that stage allows;
				// a status with no branch keeps whatever visibility the previous load left.
				if ("1".equals(returnDetail.getType())) {
					// 退款
					returnType.setText("退款");
					revokedLayout.setVisibility(View.GONE);
					sureReceivedBtn.setVisibility(View.GONE);
					if ("3".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						// The remark arrives as the text "null" when the seller left none, and
						// that hides the seller-message row.
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						returnState.setText("商家收到货，正在验收中");
						returnRule.setText("您的售后操作已完成，如有疑问，请联系客服：400-000-0000");
					} else if ("6".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						returnState.setText("申请退款成功");
						returnRule.setText("退款将在两个工作日内到账");
					} else if ("-1".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						returnState.setText("申请退款失败");
						returnRule.setText("你可以再次发起申请，商家会重新处理");
					} else if ("0".equals(returnDetail.getStatus())) {
						// Status 0, still waiting for the seller, is the only stage that shows the
						// withdraw area.
						revokedLayout.setVisibility(View.VISIBLE);
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.GONE);
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("等待商家处理");
						returnRule
								.setText("商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					} else if ("1".equals(returnDetail.getStatus())) {
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						logisticsBtn.setVisibility(View.VISIBLE);
						logisticsBtn.setText("填写物流信息");
						returnState.setText("请将商品寄回");
						returnRule
								.setText("如果商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					} else if ("2".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.VISIBLE);
						logisticsBtn.setText("修改物流信息");
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("等待商家确认收货");
						returnRule
								.setText("如果商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					}
				}

				else if ("2".equals(returnDetail.getType())) {
					// 换货
					returnType.setText("换货");
					revokedLayout.setVisibility(View.GONE);
					sureReceivedBtn.setVisibility(View.GONE);
					// Exchange statuses mostly mirror the refund ones, but status 4 is the seller
					// inspecting the goods and status 5 is handled only here.
					if ("4".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("商家收到货，正在验收中");
						returnRule.setText("您的售后操作已完成，如有疑问，请联系客服：400-000-0000");
					} else if ("5".equals(returnDetail.getStatus())) {
						leaveMessageSeller.setVisibility(View.VISIBLE);
						sureReceivedBtn.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						logisticsBtn.setVisibility(View.VISIBLE);
						logisticsBtn.setText("查看物流信息");
						returnState.setText("商家同意换货，已将商品寄回");
						returnRule.setText("商品已寄回，等您确认收到商品，即完成此次换货，感谢您的信赖");
					} else if ("6".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("换货成功");
						returnRule.setText("感谢您对星辰商城的信赖");
					} else if ("-1".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}

						returnState.setText("申请换货失败");
						returnRule.setText("你可以再次发起申请，商家会重新处理");
					} else if ("0".equals(returnDetail.getStatus())) {
						revokedLayout.setVisibility(View.VISIBLE);
						logisticsBtn.setVisibility(View.GONE);
						leaveMessageSeller.setVisibility(View.GONE);
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("等待商家处理");
						returnRule
								.setText("商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					} else if ("1".equals(returnDetail.getStatus())) {
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						logisticsBtn.setVisibility(View.VISIBLE);
						logisticsBtn.setText("填写物流信息");
						returnState.setText("请将商品寄回");
						returnRule
								.setText("如果商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					} else if ("2".equals(returnDetail.getStatus())) {
						logisticsBtn.setVisibility(View.VISIBLE);
						logisticsBtn.setText("修改物流信息");
						leaveMessageSeller.setVisibility(View.VISIBLE);
						if ("null".equals(returnDetail.getRemark())) {
							leaveMessageSeller.setVisibility(View.GONE);
						}
						messageSeller.setText(returnDetail.getRemark());
						returnState.setText("等待商家确认收货");
						returnRule
								.setText("如果商家同意或者超时为处理，系统将退款给你，如商家拒绝，你可以重新发起退款处理，商家会重新处理");
					}
				}

				// Money and reason are set for any type, even one matching neither branch.
				money.setText(returnDetail.getMoney());
				reason.setText(returnDetail.getReason());
			} else if (0 == detailInfoResponse.result) {
				showToast(this, detailInfoResponse.getInfo());
			}
		} else if (37 == reqCode) {
			MessageResponse cancelBackResponse = (MessageResponse) response;
			// A successful withdraw closes the screen after the toast.
			if (1 == cancelBackResponse.result) {
				showToast(this, cancelBackResponse.getInfo());
				finish();
			} else if (0 == cancelBackResponse.result) {
				showToast(this, cancelBackResponse.getInfo());
			}
		} else if (102 == reqCode) {
			// A successful confirm reloads the detail so the status moves past 5 and the confirm
			// button is redrawn.
			RefundResponse backResponse = (RefundResponse) response;
			if (1 == backResponse.result) {
				showToast(this, backResponse.getInfo());
				loadReturnDetail();
			} else if (0 == backResponse.getResult()) {
				showToast(this, backResponse.getInfo());
			}
		} else if (146 == reqCode) {
			// The input is cleared only after success, so a failed send keeps the typed text.
			ResultOnlyRemoveResponse submitMessageResponse = (ResultOnlyRemoveResponse) response;
			if (1 == submitMessageResponse.result) {
				showToast(this, submitMessageResponse.getInfo());
				loadReturnDetail();
				messageInput.setText("");
			} else if (0 == submitMessageResponse.result) {
				showToast(this, submitMessageResponse.getInfo());
			}
		}
	}

	/**
	 * Sends the message field, backId and the current user's nickname with code 146, after the
	 * same ticket check as the other actions.
	 */
	protected void submitMessage() {
		String ticket = SpUtils.getString(this, "ticket", null);
		if (TextUtils.isEmpty(ticket)) {
			showLoginPrompt(this);
			gotoLogin();
		} else {
			String name = MobileApplication.getInstance().getCurrentUser()
					.getNickname();
			Map<String, String> resultParams = new ApiParams()
					.buildFeedbackParams(ticket, backId, message, name);
			SendBackMsgRequest feedbackOrderRequest = new SendBackMsgRequest(
					this, resultParams, 146);
			feedbackOrderRequest.setCallback(this);
			feedbackOrderRequest.send();
		}
	}

	@Override
	public void onError2(VolleyError error, int reqCode) {
		if (5 == reqCode) {
			showToast(this, error.getMessage());
		} else if (1 == reqCode) {
			if (!tokenRetried) {
				tokenRetried = true;
				refreshToken();
			}
		} else if (110 == reqCode) {
			networkReceiver = new NetworkBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
		}
	}

	/**
	 * Counts and loads from the outer imageUrls field, so it is attached only while that list is
	 * non-null, as onSuccess does.
	 */
	public class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; the grid needs only the count and the views.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new ImageView for each call, and Glide shows the default product image
			// until the URL has loaded.
			ImageView imageView = new ImageView(ReturnDetailInfoActivity.this);

			Glide.with(ReturnDetailInfoActivity.this).load(imageUrls.get(position))
					.placeholder(R.mipmap.product_default).into(imageView);

			return imageView;
		}

	}

}
