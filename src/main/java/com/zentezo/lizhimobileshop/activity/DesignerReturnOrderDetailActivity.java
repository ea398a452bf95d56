/*
 * Shows one return or exchange request and lets the user agree, refuse or move it to its next
 * step. onCreate binds the views and a list header, then either loads the detail or first fetches
 * a token when the stored expiry has passed; onResume loads the detail again. Each request reports
 * back to onSuccess or onError2 with the flag it was built with, and that flag selects the branch:
 * 1 for a token, 31 for the detail, and 107 or 130 for audit submissions, which reload the detail
 * on success. The loaded order is kept in returnOrder and drives fillHeader, updateButtons and the
 * image grid. The remark typed in the list item and the chosen auditResult are stored in fields
 * that the submit methods read.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.CommonAdapter;
import com.zentezo.lizhimobileshop.common.TextWatcherAdapter;
import com.zentezo.lizhimobileshop.model.DesignerReturnOrderBean;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.AuditRequest;
import com.zentezo.lizhimobileshop.request.OrderDetailRequest2;
import com.zentezo.lizhimobileshop.request.OrderRefundRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.ActionResultResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ResultResponse;
import com.zentezo.lizhimobileshop.response.ReturnOrderDetailResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the agree, refuse, action and logistics views, and
 * the callback for every request it sends, so all network results arrive in onSuccess or onError2.
 */
public class DesignerReturnOrderDetailActivity extends BaseActivity
        implements View.OnClickListener, ApiRequest.Callback {
    private ListView listView;
    private View headerView;
    private TextView orderSnView;
    private TextView applyTimeView;
    private TextView returnTypeView;
    private TextView amountView;
    private TextView reasonView;
    private GridView imageGrid;
    /**
     * Holds the last detail loaded by a flag 31 response and is null until then; onClick,
     * fillHeader and updateButtons dereference it without a check.
     */
    private DesignerReturnOrderBean returnOrder;
    /**
     * Holds returnOrder as its only element so the list adapter can render it; the element is the
     * same object as returnOrder, so a change made through the list also changes returnOrder.
     */
    private List<DesignerReturnOrderBean> returnOrders = new ArrayList<>();
    private TextView stateView;
    Button agreeButton;
    Button refuseButton;
    Button intentButton;
    RelativeLayout logisticsLayout;
    LinearLayout intentLayout;
    LinearLayout intentDetailLayout;
    private TextView logisticsNameView;
    /**
     * Set by the designer_agree, designer_refuse and action branches of onClick just before a
     * submit call: "1" on agree, "-1" on refuse for types 1 and 2, and "2" on refuse for type 3.
     */
    String auditResult;
    /**
     * Copied from the list item's edit box on every change; nothing clears it, so it keeps its
     * value across reloads.
     */
    String remark;
    /**
     * Copy of the order type, taken on agree or refuse and read by submitReturnAudit for
     * buildFeedbackReplyParams.
     */
    String returnType;

    private CommonAdapter adapter;
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Lets a token result of 0 trigger at most one extra token request; a successful token resets
     * it.
     */
    private boolean tokenRetried;

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onError2(VolleyError error, int requestFlag) {
        // 110: no network, wait for connectivity changes
        if (requestFlag == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Keeps the receiver reference so onDestroy can unregister it.
            registerReceiver(networkReceiver, filter);
        } else {
            // For any flag other than 110, the error is shown as a toast and nothing is retried.
            showToast(this, error.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestFlag) {
        if (1 == requestFlag) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                // Saves the token, then stores the expiry that onCreate compares with the current
                // time in seconds, then lets the detail load that was waiting for a token go
                // ahead.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                loadReturnOrder();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                // A first result of 0 sends one more token request. Results other than 0 or 1
                // are dropped.
                tokenRetried = true;
                refreshToken();
            }
        } else if (31 == requestFlag) {
            // Hides the loading indicator whatever the result is.
            hideLoading();
            final ReturnOrderDetailResponse returnResponse = (ReturnOrderDetailResponse) response;
            if (1 == returnResponse.result) {
                returnOrder = returnResponse.returnOrder;
                returnOrders.clear();
                // the list shows the single return order as one item
                for (int i = 0; i < 1; i++) {
                    returnOrders.add(returnOrder);
                }
                // The adapter is built only once; later reloads, from onResume or after an audit,
                // only swap in the new items.
                if (adapter != null) {
                    adapter.setItems(returnOrders);
                } else {
                    adapter = new CommonAdapter<DesignerReturnOrderBean>(
                            this, returnOrders, R.layout.item_return_product) {
                        @Override
                        public void bindView(ViewHolder holder,
                                            DesignerReturnOrderBean designerReturnOrderBean,
                                            final int position, View convertView) {
                            // Fills the products, amounts, order number and stored remark from the
                            // bean.
                            holder.setProductList(R.id.return_item_listv,
                                    designerReturnOrderBean.getProducts());
                            holder.setText(R.id.return_countprice,
                                    designerReturnOrderBean.getTotal_amount());
                            holder.setText(R.id.return_order_sn,
                                    designerReturnOrderBean.getOrder_sn());
                            holder.setText(R.id.return_shopingprice,
                                    designerReturnOrderBean.getShopingprice());
                            holder.setText(R.id.message_designer,
                                    designerReturnOrderBean.getRemark());
                            // The remark can be typed only while the status is "0"; for any other
                            // status the stored remark is shown read-only instead.
                            if ("0".equals(designerReturnOrderBean.getStatus())) {
                                holder.setTextVisibility(R.id.message_designer, View.GONE);
                                holder.setEditTextVisibility(R.id.return_edtv, View.VISIBLE);
                            } else {
                                holder.setTextVisibility(R.id.message_designer, View.VISIBLE);
                                holder.setEditTextVisibility(R.id.return_edtv, View.GONE);
                            }

                            // A watcher is attached on each bind; only onTextChanged does any
                            // work.
                            holder.addTextWatcher(R.id.return_edtv, new TextWatcherAdapter() {
                                @Override
                                public void afterTextChanged(Editable editable) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start,
                                                              int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start,
                                                          int before, int count) {
                                    // Writes to the bean and to the remark field; the agree and
                                    // refuse branches for types 1 and 2 check that field before
                                    // sending.
                                    returnOrders.get(position).remark = s.toString();
                                    remark = s.toString();

                                }
                            });
                        }
                    };

                    listView.setAdapter(adapter);
                }
                // The header and buttons are refreshed after the list so that both reflect the
                // newly loaded order.
                fillHeader();
                // The type must be a decimal integer string. Integer.parseInt turns "2" into 2 but
                // throws NumberFormatException on null, "" or non-digits.
                updateButtons(Integer.parseInt(returnOrder.getType()));
            } else if (returnResponse.result == 0) {
                showToast(this, returnResponse.getInfo());
            }
        } else if (107 == requestFlag) {
            ResultResponse result = (ResultResponse) response;
            if (1 == result.result) {
                showToast(this, result.getInfo());
                loadReturnOrder();
            } else if (result.result == 0) {
                showToast(this, result.getInfo());
            }
        } else if (130 == requestFlag) {
            ActionResultResponse actionResponse = (ActionResultResponse) response;
            if (1 == actionResponse.result) {
                showToast(this, actionResponse.getInfo());
                loadReturnOrder();
            } else if (actionResponse.result == 0) {
                showToast(this, actionResponse.getInfo());
            }
        }
    }

    /**
     * Maps the type (1, 2 or 3) and the status string ("0" to "6", or "-1") to the visibility of
     * the logistics, intent and intent-detail layouts, and to the state label. An unknown type or
     * status leaves every view as it was. For example, type 2 with status "3" shows the logistics
     * and intent-detail layouts and hides intentLayout.
     */
    public void updateButtons(int type) {
        if (type == 1) {
            // For type 1, status "0" shows only intentLayout. Statuses "1" to "4" show logistics
            // and intentDetailLayout with the action button text set. Statuses "5", "6" and "-1"
            // show logistics alone.
            if ("0".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.GONE);
                intentLayout.setVisibility(View.VISIBLE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("申请退款中");
            } else if ("1".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentButton.setText("已收到商品，去退款");
                stateView.setText("同意退款");
            } else if ("2".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去退款");
                stateView.setText("等待寄回商品");
            } else if ("3".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去退款");
                stateView.setText("待退款");
            } else if ("4".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去退款");
                stateView.setText("收到寄回商品");
            } else if ("5".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("退款中");
            } else if ("6".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("退货成功");
            } else if ("-1".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("拒绝申请");
            }
        } else if (type == 2) {
            // Type 2 follows the same visibility pattern as type 1; only the button text and some
            // labels differ, and in onClick its action button opens the ship-input screen.
            if ("0".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.GONE);
                intentLayout.setVisibility(View.VISIBLE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("申请退款中");
            } else if ("1".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去发货");
                stateView.setText("同意换货");
            } else if ("2".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去发货");
                stateView.setText("等待寄回商品");
            } else if ("3".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去发货");
                stateView.setText("待换货");
            } else if ("4".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.VISIBLE);
                intentButton.setText("已收到商品，去发货");
                stateView.setText("收到寄回商品");
            } else if ("5".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("寄出换货");
            } else if ("6".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("换货成功");
            } else if ("-1".equals(returnOrder.getStatus())) {
                logisticsLayout.setVisibility(View.VISIBLE);
                intentLayout.setVisibility(View.GONE);
                intentDetailLayout.setVisibility(View.GONE);
                stateView.setText("拒绝申请");
            }
        } else if (type == 3) {
            // Type 3 always hides the logistics and intent-detail layouts first; each status then
            // decides only whether intentLayout shows (for "0") and which label is used.
            intentDetailLayout.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.GONE);
            if ("0".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.VISIBLE);
                stateView.setText("申请退款中");
            } else if ("1".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("同意退款");
            } else if ("2".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("等待寄回商品");
            } else if ("3".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("待退款");
            } else if ("4".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("收到寄回商品");
            } else if ("5".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("退款中");
            } else if ("6".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("退款成功");
            } else if ("-1".equals(returnOrder.getStatus())) {
                intentLayout.setVisibility(View.GONE);
                stateView.setText("拒绝申请");
            }
        }
    }

    protected void loadReturnOrder() {

        // Without a stored ticket, the user is sent to login and no request is made; both submit
        // methods repeat this check.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            // The "orderID" extra is sent here as the back ticket; both submit methods send the
            // same extra as the back ID.
            String backTicket = getIntent().getStringExtra("orderID");
            ApiParams params = new ApiParams();
            Map<String, String> postParams;
            postParams = params.buildBackTicketParams(ticket, backTicket);
            OrderDetailRequest2 request = new OrderDetailRequest2(this, postParams, 31);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * Sends auditResult and remark with flag 107. It is called for type 3 agree ("1") and refuse
     * ("2"), and for the type 1 action button ("1"). remark is not checked on these paths and may
     * still be null.
     */
    protected void submitExchangeAudit() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String backID = getIntent().getStringExtra("orderID");
            ApiParams apiParams = new ApiParams();
            Map<String, String> postParams;
            postParams = apiParams.buildAgreeParams(ticket, backID, auditResult, remark);
            OrderRefundRequest orderRefundRequest = new OrderRefundRequest(this, postParams, 107);
            orderRefundRequest.setCallback(this);
            orderRefundRequest.send();
        }
    }

    /**
     * Requests a new app token with flag 1; onSuccess saves it and then loads the detail.
     */
    public void refreshToken() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> postParams;
        postParams = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, postParams, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    public void fillHeader() {
        orderSnView.setText("退换编号：" + returnOrder.getOrder_sn());
        applyTimeView.setText("申请时间：" + returnOrder.getAdd_time());
        // Only types "1" and "2" set the type label; for any other type, the label and, when the
        // reason is empty, the reason view keep their earlier text.
        if ("1".equals(returnOrder.getType())) {
            returnTypeView.setText("退换类型：退货");
        } else if ("2".equals(returnOrder.getType())) {
            returnTypeView.setText("退换类型：换货");
        }
        amountView.setText("退款金额：" + returnOrder.getTotal_amount());
        if (!TextUtils.isEmpty(returnOrder.getReason())) {
            reasonView.setText("退换说明：" + returnOrder.getReason());
        }

        // A fresh adapter makes the grid ask again for the image count from the current
        // returnOrder.
        imageGrid.setAdapter(new OrderImageAdapter());
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
    }

    @Override
    public void onClick(View v) {
        // For types 1 and 2, a non-empty remark is required; otherwise a toast is shown and
        // nothing is sent. Type 3 sends without checking the remark.
        switch (v.getId()) {
            case R.id.designer_agree:
                // returnType must be set before submitReturnAudit reads it.
                returnType = returnOrder.getType();
                if ("1".equals(returnOrder.getType())) {
                    if (TextUtils.isEmpty(remark)) {
                        showToast(this, "留言不能为空");
                    } else {
                        auditResult = "1";
                        submitReturnAudit();
                    }
                } else if ("2".equals(returnOrder.getType())) {
                    if (TextUtils.isEmpty(remark)) {
                        showToast(this, "留言不能为空");
                    } else {
                        auditResult = "1";
                        submitReturnAudit();
                    }
                } else if ("3".equals(returnOrder.getType())) {
                    auditResult = "1";
                    // Type 3 goes through the flag 107 request, while types 1 and 2 go through
                    // flag 130.
                    submitExchangeAudit();

                }

                break;
            case R.id.designer_refuse:
                returnType = returnOrder.getType();
                if ("1".equals(returnOrder.getType())) {
                    if (TextUtils.isEmpty(remark)) {
                        showToast(this, "留言不能为空");
                    } else {
                        auditResult = "-1";
                        submitReturnAudit();
                    }
                } else if ("2".equals(returnOrder.getType())) {
                    if (TextUtils.isEmpty(remark)) {
                        showToast(this, "留言不能为空");
                    } else {
                        auditResult = "-1";
                        submitReturnAudit();
                    }
                } else if ("3".equals(returnOrder.getType())) {
                    // A type 3 refusal is sent as "2", where types 1 and 2 send "-1".
                    auditResult = "2";
                    submitExchangeAudit();
                }
                break;
            case R.id.designer_return_logistics_info:
                Intent intent = new Intent(this, LogisticsUserActivity.class);
                // The logistics screen receives the order's back ID, not the "orderID" extra.
                intent.putExtra("backID", returnOrder.getBack_id());
                startActivity(intent);
                break;
            case R.id.designer_intent_bt:
                // Type 1 sends an audit of "1" through the flag 107 request, and type 2 opens the
                // ship-input screen instead; other types do nothing.
                if ("1".equals(returnOrder.getType())) {
                    auditResult = "1";
                    submitExchangeAudit();
                } else if ("2".equals(returnOrder.getType())) {
                    Intent intent2 = new Intent(this, LogisticsInputShipActivity.class);
                    intent2.putExtra("backID", returnOrder.getBack_id());
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_returndetail);
        listView = (ListView) findViewById(R.id.designer_return_listv);
        stateView = (TextView) findViewById(R.id.designer_return_state);
        agreeButton = (Button) findViewById(R.id.designer_agree);
        refuseButton = (Button) findViewById(R.id.designer_refuse);
        intentButton = (Button) findViewById(R.id.designer_intent_bt);
        logisticsLayout = (RelativeLayout) findViewById(R.id.designer_return_logistics_info);
        intentLayout = (LinearLayout) findViewById(R.id.designer_return_intent_ll);
        intentDetailLayout = (LinearLayout) findViewById(R.id.designer_return_intent);
        logisticsNameView = (TextView) findViewById(R.id.designer_return_logistics_name);

        (findViewById(R.id.designer_return_detail_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        intentButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);

        // The header holds the order summary and the image grid. It is added before any adapter is
        // set, which ListView requires on Android versions before 4.4.
        headerView = View.inflate(this, R.layout.designer_returndetail_head, null);
        orderSnView = (TextView) headerView.findViewById(R.id.des_order_sn);
        applyTimeView = (TextView) headerView.findViewById(R.id.des_apply_time);
        returnTypeView = (TextView) headerView.findViewById(R.id.des_return_type);
        amountView = (TextView) headerView.findViewById(R.id.des_return_match);
        reasonView = (TextView) headerView.findViewById(R.id.des_return_directions);
        imageGrid = (GridView) headerView.findViewById(R.id.designer_return_img);
        listView.addHeaderView(headerView);

        // The stored expiry defaults to 0, so with no saved token refreshToken runs first.
        // Example: an expiry of 1700 with a clock of 1,699,000 ms gives 1699 s, which is still
        // before the expiry, so the detail loads directly.
        long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);

        // refresh the token first when it has expired (expiry is in seconds)
        if (expir_time > System.currentTimeMillis() / 1000) {
            loadReturnOrder();
        } else {
            refreshToken();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onError2 has registered a receiver; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the analytics session; onResume resumes it.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on a first start a detail request goes out from here
        // as well as from onCreate or the token path. On later returns to the screen it refreshes
        // the order.
        loadReturnOrder();
        MobclickAgent.onResume(this);
    }

    /**
     * Sends remark, returnType and auditResult with flag 130. It is reached only from the type 1
     * and type 2 branches of onClick, after the remark check has passed.
     */
    protected void submitReturnAudit() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String backID = getIntent().getStringExtra("orderID");
            ApiParams apiParams = new ApiParams();
            Map<String, String> postParams;
            postParams = apiParams.buildFeedbackReplyParams(ticket, backID, remark, returnType, auditResult);
            AuditRequest auditRequest = new AuditRequest(this, postParams, 130);
            auditRequest.setCallback(this);
            auditRequest.send();
        }
    }

    /**
     * Feeds the header grid from returnOrder.getImages(), passing each entry to Glide as the load
     * source.
     */
    public class OrderImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero items until an order has loaded; after that, getImages must not return
            // null.
            return null == returnOrder ? 0 : returnOrder.getImages().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so the images are reachable only through getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on every call and never reuses convertView; FIT_XY stretches
            // the image to fill the cell.
            ImageView img = new ImageView(DesignerReturnOrderDetailActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // A placeholder shows while the image loads, and SOURCE disk caching stores the
            // downloaded original rather than resized copies.
            Glide.with(DesignerReturnOrderDetailActivity.this).load(returnOrder.getImages().get(position))
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
            return img;
        }
    }

}
