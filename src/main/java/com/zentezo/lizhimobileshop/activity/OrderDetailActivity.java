/*
 * Shows one order's details: the consignee, the goods grouped by supplier, the amounts, the status
 * and the actions that status allows. The screen first makes sure a token is valid, then loads the
 * order by the intent's "orderID" extra. Every network call goes through the shared ApiRequest
 * callback, and onSuccess branches on the request code. A successful order reply fills orderDetail
 * and consigneeAddress, flattens the goods into productList for the list adapter, and then calls
 * onReady and bindOrderViews. Cancelling or confirming receipt sends its own request; a successful
 * cancel reloads the order, and onResume reloads it each time the screen comes back.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.OrderListAdapter;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.OrderDetail;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CancelOrderRequest;
import com.zentezo.lizhimobileshop.request.ConfOrderRequest;
import com.zentezo.lizhimobileshop.request.OrderInfoRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.AckResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.OrderDetailResponse2;
import com.zentezo.lizhimobileshop.response.PaymentResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.CountDownBuilder;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Request constants
     */
    private static final int REQUEST_ACK_TOKEN = 1;
    /**
     * Every request created here passes one of these codes, and the shared onSuccess callback
     * picks its branch by comparing against them. The codes must stay distinct from each other and
     * from the 110 that onError2 treats specially.
     */
    private static final int REQUEST_ACK_CANCELORDER = 32;
    private static final int REQUEST_ORDER_INFO = 31;
    /**
     * Despite its name, this code is sent only by the two receipt-confirmation methods, and its
     * reply is handled as a receipt confirmation.
     */
    private static final int REQUEST_GETPAYMENT = 45;
    private ListView orderListView;
    /**
     * Both are inflated without a parent and attached to the list in onCreate: the consignee slice
     * as the header and the order summary as the footer.
     */
    private View consigneeView, footerView;
    TextView consigneeNameTv;
    TextView consigneeAddressTv;
    //订单详情
    TextView orderSnTv, addTimeTv, orderStateTv, userNoteTv, customerPhoneTv, costTv, payWayTv, totalTv, shoppingCostTv;
    /**
     * Both live in the footer view. Their labels and visibility are reset on every order reply and
     * then chosen from the order status.
     */
    private Button orderDetailButton, payButton;
    //物流信息
    private TextView logisticsStateTv;
    private RelativeLayout logisticsInfoLayout;
    //商品列表
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Replaced wholesale by the server's goods list on each successful order reply. Each entry
     * holds one supplier's name plus its goods.
     */
    private List<ShopCar> shopCarList = new ArrayList<ShopCar>();
    /**
     * Scratch reference reused while flattening the goods list. It ends up pointing at the last
     * product added.
     */
    private Product currentProduct;
    //收货地址信息
    ConsigneeAddress consigneeAddress;
    /**
     * Null until the first successful order reply. Click handlers that run before then must check
     * for null, as onClick does.
     */
    OrderDetail orderDetail;
    String goodsPrice;
    Button gopayButton;
    Button checkLogisticsButton;
    private LinearLayout timerLayout;
    private TextView timerView;
    /**
     * Counts order replies. It gates attaching the countdown view so that only the first reply
     * adds it to timerLayout.
     */
    private int loadCount = 0;
    /**
     * Passed to buildOrderPageParams on every load. Nothing in this class reassigns it, so it
     * stays 0.
     */
    private int requestType = 0;
    /**
     * Set only by confirmReceipt; read when a receipt reply must forward the order id.
     */
    private String orderId;
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Limits re-asking for a token to one extra attempt after a result-0 reply. A successful token
     * reply clears it.
     */
    private boolean tokenRetried;

    /**
     * Binds the views, attaches the consignee header and summary footer to the list, then either
     * loads the order or refreshes the token first. onResume, which runs after this, also starts a
     * load of its own.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_detail);
        orderListView = (ListView) this.findViewById(R.id.order_listv);
        orderStateTv = (TextView) this.findViewById(R.id.order_state_name);
        logisticsStateTv = (TextView) this.findViewById(R.id.logistics_state_info_tv);
        gopayButton = (Button) this.findViewById(R.id.gopay_detail);
        checkLogisticsButton = (Button) this.findViewById(R.id.checklogistics_detail);
        timerLayout = (LinearLayout) this.findViewById(R.id.order_rl);
        logisticsInfoLayout = (RelativeLayout) this.findViewById(R.id.logistics_info_rl);
        this.findViewById(R.id.order_detail_back_btn).setOnClickListener(new OnClickListener() {//左上角返回按钮

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkLogisticsButton.setOnClickListener(this);
        gopayButton.setOnClickListener(this);
        // Inflated with a null parent so they can be handed to the ListView as header and footer
        // rather than placed in the layout.
        consigneeView = View.inflate(this, R.layout.order_order_consignee_slice, null);
        footerView = View.inflate(this, R.layout.order_list_footer, null);
        consigneeNameTv = (TextView) consigneeView.findViewById(R.id.order_address_name_txtv);
        consigneeAddressTv = (TextView) consigneeView.findViewById(R.id.order_address_txtv);
        userNoteTv = (TextView) footerView.findViewById(R.id.order_list_detail_message);
        orderSnTv = (TextView) footerView.findViewById(R.id.order_list_detail_number);
        costTv = (TextView) footerView.findViewById(R.id.order_cost_tv);
        addTimeTv = (TextView) footerView.findViewById(R.id.order_list_detail_time);
        customerPhoneTv = (TextView) footerView.findViewById(R.id.order_list_detail_phone);
        payWayTv = (TextView) footerView.findViewById(R.id.pay_way_tv);
        totalTv = (TextView) footerView.findViewById(R.id.order_total_tv);
        shoppingCostTv = (TextView) footerView.findViewById(R.id.order_shopping_cost_tv);
        orderDetailButton = (Button) footerView.findViewById(R.id.orderdetail_btn);
        payButton = (Button) footerView.findViewById(R.id.gopay_btn);
        // Added here, before the adapter is set in onSuccess. Every list position therefore counts
        // the header row as well.
        orderListView.addHeaderView(consigneeView);
        orderListView.addFooterView(footerView);

        //安全认证，启动取数请求
        Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        if (expirTime > System.currentTimeMillis() / 1000) {
            loadOrderDetail(requestType);
        } else {
            // The order is loaded once the new token has been saved.
            refreshToken();
        }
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

    @Override
    public void onReady() {
        // Copies the plain address into the full-address field, which bindOrderViews uses for the
        // second line of the consignee header. Any exception is printed and ignored so binding can
        // continue.
        if (null != productList) {
            try {
                if (null != consigneeAddress) {
                    consigneeAddress.setFullAddress(consigneeAddress.getAddress());
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // A token reply with result 0 asks for a new token again, once.
        if (REQUEST_ACK_TOKEN == requestCode) {//token
            // A result of 1 saves the token and its expiry, then loads the order. Any other result
            // besides 0 is ignored, and so is a second 0.
            TokenResponse ackTokenResponse = (TokenResponse) response;
            if (1 == ackTokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, ackTokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", ackTokenResponse.token.getExpir_time());
                loadOrderDetail(requestType);
            } else if (ackTokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshToken();
            }
        } else if (REQUEST_ORDER_INFO == requestCode) {//订单详情
            // The loading indicator is hidden and the reply is counted before the result is
            // checked, so a failed reply also raises loadCount.
            hideLoading();
            loadCount++;
            OrderDetailResponse2 orderDetailResponse = (OrderDetailResponse2) response;
            if (1 == orderDetailResponse.result) {
                orderDetail = orderDetailResponse.orderDetail;
                // Rebuilt from the order's own fields on every reply. The consignee header always
                // shows this order's address, not a saved one.
                consigneeAddress = new ConsigneeAddress();
                consigneeAddress.setAddress(orderDetail.getAddress());
                consigneeAddress.setCity(orderDetail.getCity());
                consigneeAddress.setCity_name(orderDetail.getCity_name());
                consigneeAddress.setConsignee(orderDetail.getConsignee());
                consigneeAddress.setDistrict(orderDetail.getDistrict());
                consigneeAddress.setDistrict_name(orderDetail.getDistrict_name());
                consigneeAddress.setProvince(orderDetail.getProvince());
                consigneeAddress.setProvince_name(orderDetail.getProvince_name());
                consigneeAddress.setMobile(orderDetail.getMobile());
                shopCarList = orderDetail.getGoods_list();
                goodsPrice = orderDetail.getGoods_price();
                payWayTv.setText(orderDetail.getPay_code());
                // Both footer buttons start hidden. Only the status cases below make them visible
                // again, so an unknown status leaves them hidden.
                orderDetailButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                // Status codes follow the list in bindOrderViews: 0 unpaid, 1 awaiting shipment, 2
                // awaiting receipt, 3 awaiting review, 4 completed, 5 cancelled. A cancelled order
                // hides both footer buttons, even when an earlier status-0 reply landed after the cancel.
                switch (orderDetail.getOrder_status()) {
                    case 0:orderDetailButton.setVisibility(View.VISIBLE);
                        orderDetailButton.setText("取消订单");
                        payButton.setVisibility(View.VISIBLE);
                        payButton.setText("立即付款");
                        break;
                    case 1:orderDetailButton.setVisibility(View.GONE);
                        orderDetailButton.setText("取消订单");
                        break;
                    case 2:logisticsInfoLayout.setVisibility(View.VISIBLE);
                        logisticsStateTv.setText(orderDetail.getShipping_info());
                        payButton.setVisibility(View.VISIBLE);
                        payButton.setText("确认收货");
                        break;
                    case 3:logisticsInfoLayout.setVisibility(View.VISIBLE);
                        logisticsStateTv.setText(orderDetail.getShipping_info());
                        payButton.setVisibility(View.VISIBLE);
                        payButton.setText("评价");
                        break;
                    case 4:logisticsInfoLayout.setVisibility(View.VISIBLE);
                        logisticsStateTv.setText(orderDetail.getShipping_info());
                        payButton.setVisibility(View.VISIBLE);
                        payButton.setText("追加评价");
                        break;
                    case 5:orderDetailButton.setVisibility(View.GONE);
                        payButton.setVisibility(View.GONE);
                        break;
                }
                // The listener reads orderDetail when the button is clicked, not when it is set. A
                // later reply's status therefore decides what a click does.
                payButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (orderDetail.getOrder_status()) {
                            // Opens payment with the order number and the goods price, not the
                            // order amount shown in the footer.
                            case 0://立即付款
                                Intent intent = new Intent(OrderDetailActivity.this, PayListActivity_.class);
                                intent.putExtra("orderSn", orderDetail.getOrder_sn());
                                intent.putExtra("money", orderDetail.getGoods_price());
                                startActivity(intent);
                                break;
                            case 2://确认收货
                                confirmReceipt(orderDetail.getOrder_id());
                                break;
                            case 3://评价
                                Intent intent3 = new Intent(OrderDetailActivity.this, EvaluationDetailActivity.class);
                                intent3.putExtra("orderID",orderDetail.getOrder_id());
                                startActivity(intent3);
                                break;
                            case 4://追加评价
                                Intent intent4 = new Intent(OrderDetailActivity.this, AddEvaluationActivity.class);
                                intent4.putExtra("orderSn", orderDetail.getOrder_sn());
                                intent4.putExtra("orderID", orderDetail.getOrder_id());
                                intent4.putExtra("money", orderDetail.getGoods_price());
                                startActivity(intent4);
                                break;
                        }
                    }
                });
                // The footer's total and cost lines both show the order amount.
                totalTv.setText(orderDetail.getOrder_amount());
                costTv.setText(orderDetail.getOrder_amount());
                // A click sends a cancel request only while the status is 0 or 1; other statuses
                // do nothing.
                orderDetailButton.setOnClickListener(new OnClickListener() {//取消订单

                    @Override
                    public void onClick(View v) {
                        switch (orderDetail.getOrder_status()) {//通过switch去判断当前的订单状态
                            case 0:
                                cancelOrder(orderDetail.getOrder_id());
                                break;
                            case 1:
                                cancelOrder(orderDetail.getOrder_id());
                                break;
                        }
                    }
                });
                // Tapping the logistics strip opens tracking by order number. The strip is made
                // visible only for statuses 2 to 4.
                logisticsInfoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent logisticsIntent = new Intent(OrderDetailActivity.this, LogisticsInfoActivity.class);
                        logisticsIntent.putExtra("orderSn", orderDetail.getOrder_sn());
                        startActivity(logisticsIntent);
                    }
                });
                //商品列表处理
                if (shopCarList.size() > 0) {
                    productList.clear();
                    for (int i = 0; i < shopCarList.size(); i++) {
                        currentProduct = new Product();
                        List<ShopProduct> list = shopCarList.get(i).getList();
                        currentProduct.businessName = shopCarList.get(i).getSupplier_name();
                        productList.add(currentProduct);
                        for (int j = 0; j < list.size(); j++) {
                            currentProduct = new Product();
                            currentProduct.businessID = list.get(j).getSupplier_id();
                            currentProduct.goodsName = list.get(j).getGoods_name();
                            currentProduct.goodsID = list.get(j).getGoods_id();
                            currentProduct.goodsFee = list.get(j).getIs_free_shipping();
                            currentProduct.goodsPrice = list.get(j).getGoods_price();
                            currentProduct.goodsSN = list.get(j).getGoods_sn();
                            currentProduct.goodsNum = list.get(j).getGoods_num();
                            currentProduct.selected = list.get(j).getSelected();
                            currentProduct.imageThumlUrl = list.get(j).getOriginal_img();
                            currentProduct.cartID = list.get(j).getCart_id();
                            currentProduct.storeCount = list.get(j).getStore_count();
                            currentProduct.marketPrice = list.get(j).getMarket_price();
                            currentProduct.memberGoodsPrice = list.get(j).getGoods_price();
                            currentProduct.specKey = list.get(j).getSpec_key();
                            currentProduct.specKeyName = list.get(j).getSpec_key_name();
                            currentProduct.productStatusCode = list.get(j).getStatus();
                            currentProduct.allow_back_num = list.get(j).getAllow_back_num();
                            currentProduct.orderID = orderDetail.getOrder_id();
                            currentProduct.orderSN = orderDetail.getOrder_sn();
                            productList.add(currentProduct);
                        }
                    }
                }
                // A new adapter is set on every successful reply. Rows of view type 2 get the
                // goods fields and click handlers; rows of type 1 get only the supplier name.
                orderListView.setAdapter(new OrderListAdapter(OrderDetailActivity.this, productList) {
                    @Override
                    public void bindView(ViewHolder holder, final Product product, int position, View view) {
                        int type = getItemViewType(position);
                        if (type == 2) {
                            holder.setText(R.id.order_name_txtv, product.getGoodsName());
                            holder.setText(R.id.order_price_txtv, "¥" + product.getGoodsPrice());
                            holder.setText(R.id.order_market_price_txtv, "¥" + product.getMarketPrice());
                            holder.setText(R.id.order_productcount_tv, "×" + product.goodsNum);
                            holder.setImageUrl(R.id.order_pic_imgv, product.imageThumlUrl);
                            // The after-sale button follows the "orderState" extra the screen was
                            // opened with, not the status in the reply. A stale extra can
                            // therefore differ from the status shown above.
                            if("2".equals(getIntent().getStringExtra("orderState"))) {
                                if (!TextUtils.isEmpty(product.allow_back_num)) {
                                    // An allowance above 0 offers a new request. 0 or less offers
                                    // to view past requests. An empty value leaves the button as
                                    // the layout has it.
                                    if (Integer.parseInt(product.allow_back_num) > 0) {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "申请售后");
                                    } else {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "查看申请");
                                    }
                                }
                            }
                            else if("1".equals(getIntent().getStringExtra("orderState"))) {
                                if (!TextUtils.isEmpty(product.allow_back_num)) {
                                    if (Integer.parseInt(product.allow_back_num) > 0) {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "退款");
                                    } else {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "查看申请");
                                    }
                                }
                            }
                            else if("0".equals(getIntent().getStringExtra("orderState"))) {
                                // For an unpaid order, binding each goods row shows the top pay
                                // button and hides the logistics button.
                                gopayButton.setVisibility(View.VISIBLE);
                                checkLogisticsButton.setVisibility(View.GONE);
                                gopayButton.setText("去付款");
                            }
                            else if("3".equals(getIntent().getStringExtra("orderState"))|| "4".equals(getIntent().getStringExtra("orderState"))) {
                                if (!TextUtils.isEmpty(product.allow_back_num)) {
                                    if (Integer.parseInt(product.allow_back_num) > 0) {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "申请售后");
                                    } else {
                                        holder.setVisibility(R.id.apply_btn, View.VISIBLE);
                                        holder.setText(R.id.apply_btn, "查看申请");
                                    }
                                }
                            }
                            // The click repeats the row's branching. States 2, 3 and 4 open the
                            // after-sale form, state 1 opens the refund form, and a zero allowance
                            // opens the request list. State 0 does nothing.
                            holder.setOnClickListener(R.id.apply_btn, new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if("3".equals(getIntent().getStringExtra("orderState"))|| "4".equals(getIntent().getStringExtra("orderState"))||"2".equals(getIntent().getStringExtra("orderState"))) {
                                        if (!TextUtils.isEmpty(product.allow_back_num)) {
                                            if (Integer.parseInt(product.allow_back_num) > 0) {
                                                Intent intent = new Intent(OrderDetailActivity.this, ApplyAfterSaleActivity.class);
                                                intent.putExtra("goodID", product.getGoodsID());
                                                intent.putExtra("orderID", product.getOrderID());
                                                intent.putExtra("specKey", product.getSpecKey());
                                                intent.putExtra("goodprice", product.getGoodsPrice());
                                                intent.putExtra("productname", product.getGoodsName());
                                                intent.putExtra("goodsNum", product.getGoodsNum());
                                                intent.putExtra("imageUrl", product.imageThumlUrl);
                                                intent.putExtra("back_num", product.getAllow_back_num());
                                                intent.putExtra("spec_key_name", product.getSpecKeyName());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(OrderDetailActivity.this, ApplyRecordingActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                    else if ("1".equals(getIntent().getStringExtra("orderState"))) {
                                        if (!TextUtils.isEmpty(product.allow_back_num)) {
                                            if (Integer.parseInt(product.allow_back_num) > 0) {
                                                Intent intent = new Intent(OrderDetailActivity.this, ApplyRefundsActivity.class);
                                                intent.putExtra("goodID", product.getGoodsID());
                                                intent.putExtra("orderID", product.getOrderID());
                                                intent.putExtra("specKey", product.getSpecKey());
                                                intent.putExtra("goodprice", product.getGoodsPrice());
                                                intent.putExtra("productname", product.getGoodsName());
                                                intent.putExtra("goodsNum", product.getGoodsNum());
                                                intent.putExtra("imageUrl", product.imageThumlUrl);
                                                intent.putExtra("back_num", product.getAllow_back_num());
                                                intent.putExtra("spec_key_name", product.getSpecKeyName());
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(OrderDetailActivity.this, ApplyRecordingActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }


                                }
                            });
                            // Tapping anywhere on a goods row opens that good's product page by
                            // goods id.
                            holder.setOnClickListener(R.id.order_item, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderDetailActivity.this, ProductDetailTabActivity.class);
                                    intent.putExtra("goodID", product.getGoodsID());
                                    startActivity(intent);
                                }
                            });
                        } else if (type == 1) {
                            holder.setText(R.id.ordertitleName, product.businessName);
                        }
                    }

                });
                // onReady must run before bindOrderViews, because the consignee line reads the
                // full address that onReady sets.
                onReady();
                bindOrderViews();
            } else if (orderDetailResponse.result == 0) {
                // A failed order reply shows the server's message. The earlier views and adapter
                // stay as they were.
                showToast(this, orderDetailResponse.getInfo());
            }
        } else if (REQUEST_GETPAYMENT == requestCode) {//确认收货
            PaymentResponse paymentResponse = (PaymentResponse) response;
            // A confirmed receipt opens the confirmation screen. A result of 0 shows the server's
            // message instead.
            if (1 == paymentResponse.result) {
                Intent intent = new Intent(this, ConfirmReceivedActivity.class);
                startActivity(intent);
            } else if (paymentResponse.result == 0) {
                showToast(this, paymentResponse.getInfo());
            }
        } else if (REQUEST_ACK_CANCELORDER == requestCode) {//取消订单
            AckResponse ackResponse = (AckResponse) response;
            // A successful cancel reloads the order at once and hides both footer buttons until
            // the reload's reply sets them by status again.
            if (1 == ackResponse.result) {
                loadOrderDetail(requestType);
                showToast(this, "取消成功");
                orderDetailButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else if (ackResponse.result == 0) {
                showToast(this, ackResponse.getInfo());
                // A refused cancel shows the message and brings both footer buttons back whatever
                // the status is.
                orderDetailButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
            }
        } else if (REQUEST_GETPAYMENT == requestCode) {//确认收货
            PaymentResponse paymentResponse = (PaymentResponse) response;
            if (1 == paymentResponse.result) {
                Intent intent = new Intent(this, ConfirmReceivedActivity.class);
                intent.putExtra("orderID", orderId);
                startActivity(intent);
            } else if (paymentResponse.result == 0) {
                showToast(this, paymentResponse.getInfo());
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // An error with code 110 registers a connectivity receiver, which onDestroy unregisters.
        // Any other error shows its message as a toast.
        if (110 == requestCode) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        } else {
            showToast(this, error.getMessage());
        }

    }

    protected void loadOrderDetail(int type) {
        // Reads the login ticket from preferences. A missing or empty ticket shows the login
        // prompt and goes to login instead of sending.
        String token = SpUtils.getString(this, "ticket", null);//安全认证
        if (TextUtils.isEmpty(token)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            // The order id always comes from the launching intent, so a reload after cancel
            // fetches the same order.
            String orderId = getIntent().getStringExtra("orderID");
            ApiParams apiParams = new ApiParams();
            Map<String, String> parames = apiParams.buildOrderPageParams(type, token, orderId);
            //(1)实例化请求参数
            OrderInfoRequest orderInfoRequest = new OrderInfoRequest(this, parames, REQUEST_ORDER_INFO);
            //(2)绑定可能需要用到的上下文/变量
            orderInfoRequest.setCallback(this);
            //(3)启动异步请求
            orderInfoRequest.send();
        }
    }

    /**
     * Sends a cancel for the given order. With no ticket it returns without any prompt, and the
     * buttons stay as they were.
     */
    protected void cancelOrder(String orderId) {
        String token = SpUtils.getString(this, "ticket", null);
        if (!TextUtils.isEmpty(token)) {
            ApiParams apiParams = new ApiParams();
            Map<String, String> parames = apiParams.buildOrderStatusParams(token, orderId);
            CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(this, parames, REQUEST_ACK_CANCELORDER);
            cancelOrderRequest.setCallback(this);
            cancelOrderRequest.send();
        }
    }

    /**
     * Sends a receipt confirmation for the given id. The reply arrives under REQUEST_GETPAYMENT.
     */
    protected void confirmReceipt(String orderId) {
        String token = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(token)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            // Kept in the field so the receipt reply handling can refer to the order that was
            // confirmed.
            this.orderId = orderId;
            ApiParams apiParams = new ApiParams();
            Map<String, String> parames = apiParams.buildOrderIdParams(token, orderId);
            ConfOrderRequest orderRequest=new ConfOrderRequest(this,parames,REQUEST_GETPAYMENT);
            orderRequest.setCallback(this);
            orderRequest.send();
        }
    }
    /**
     * Same as confirmReceipt, but it takes the id from the intent's "orderID" extra and leaves the
     * orderId field unchanged. It serves the top button, which can be used before any order reply.
     */
    protected void confirmReceiptFromIntent() {
        String token = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(token)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String orderID=getIntent().getStringExtra("orderID");
            ApiParams apiParams = new ApiParams();
            Map<String, String> parames = apiParams.buildOrderIdParams(token, orderID);
            ConfOrderRequest orderRequest=new ConfOrderRequest(this,parames,REQUEST_GETPAYMENT);
            orderRequest.setCallback(this);
            orderRequest.send();
        }
    }
    /**
     * 获取安全令牌
     */
    public void refreshToken() {
        //安全认证，获取token
        ApiParams apiParams = new ApiParams();
        // Builds the app-credential parameters and sends them under REQUEST_ACK_TOKEN. onSuccess
        // saves the new token and then loads the order.
        Map<String, String> parames = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, parames, REQUEST_ACK_TOKEN);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Fills the consignee header, the summary footer and the status area from orderDetail and
     * consigneeAddress. Any exception, such as either one being null or an unparseable end time,
     * is printed and stops the rest of the binding.
     */
    public void bindOrderViews() {
        try {
            //收货人信息
            consigneeNameTv.setText(consigneeAddress.getConsignee() + "  " + consigneeAddress.getMobile());
            consigneeAddressTv.setText(consigneeAddress.getProvince_name() + consigneeAddress.getCity_name() + consigneeAddress.getFullAddress());
            //订单详情
            orderSnTv.setText(orderDetail.getOrder_sn());
            addTimeTv.setText(orderDetail.getAdd_time());
            userNoteTv.setText(orderDetail.getUser_note());
            //有客户电话时才显示
            if (!TextUtils.isEmpty(orderDetail.getCustomer_phone())) {
                customerPhoneTv.setText("客户联系电话：" + orderDetail.getCustomer_phone());
            }
            //订单各种状态
            switch (orderDetail.getOrder_status()) {
                // 0待付款，1待发货，2待收货，3待评价，4已完成，5已取消
                case 0:
                    orderStateTv.setText("待付款");
                    timerLayout.setVisibility(View.VISIBLE);
                    timerView = new TextView(this);
                    timerView.setTextColor(getResources().getColor(R.color.textColorYellow));
                    // 剩余时间超过一小时只显示时分
                    if (Long.valueOf(orderDetail.getEnd_time()) > 60 * 60) {
                        timerView = CountDownBuilder.create(0, this, Long.valueOf(orderDetail.getEnd_time()) * 1000L, "HH时mm分", R.drawable.timer_shape_white)
                                .setPadding(5, 10, 5, 15).setTextColor(Color.RED).setColorRes(R.color.textColorYellow).setTextSize(36).build();
                    } else {
                        timerView = CountDownBuilder.create(0, this, Long.valueOf(orderDetail.getEnd_time()) * 1000L, "HH:mm:ss", R.drawable.timer_shape_white)
                                .setPadding(5, 10, 5, 15).setTextColor(Color.RED).setColorRes(R.color.textColorYellow).setTextSize(36).build();
                    }
                    // Only the first counted reply attaches the timer. Later replies build a new
                    // timer view that is never added to timerLayout.
                    if (loadCount == 1) {
                        timerLayout.addView(timerView);
                    }
                    // Styling reads the view's layout params, which exist only once the view has
                    // been added to a parent.
                    styleTextView(timerView);
                    break;
                case 1:
                    orderStateTv.setText("待发货");
                    timerLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    orderStateTv.setText("待收货");
                    timerLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    orderStateTv.setText("待评价");
                    timerLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    orderStateTv.setText("已完成");
                    timerLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    orderStateTv.setText("已取消");
                    timerLayout.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Centres the view and sets its margins. It casts the layout params to the LinearLayout type,
     * so the view must already sit inside a LinearLayout such as timerLayout.
     */
    private void styleTextView(TextView TextView) {
        TextView.setGravity(Gravity.CENTER);
        // Changing the returned params alone does not update the view; setLayoutParams below
        // applies them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TextView.getLayoutParams();
        layoutParams.setMargins(5, 0, 15, 5);
        layoutParams.gravity = Gravity.CENTER;
        TextView.setLayoutParams(layoutParams);
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gopay_detail://去支付
                // Payment needs both state "0" in the extra and a loaded order, since it reads the
                // order number and goods price from orderDetail.
                if("0".equals(getIntent().getStringExtra("orderState")) && orderDetail != null) {
                    Intent intent = new Intent(OrderDetailActivity.this, PayListActivity_.class);
                    intent.putExtra("orderSn", orderDetail.getOrder_sn());
                    intent.putExtra("money", orderDetail.getGoods_price());
                    startActivity(intent);
                }
                else if("2".equals(getIntent().getStringExtra("orderState"))) {
                    confirmReceiptFromIntent();
                }
                break;
            case R.id.checklogistics_detail://查看物流
                // Does nothing until an order has been loaded, because tracking needs the order
                // number.
                if (orderDetail == null) {
                    break;
                }
                Intent intent = new Intent(OrderDetailActivity.this, LogisticsInfoActivity.class);
                intent.putExtra("orderSn",orderDetail.getOrder_sn());
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if an error with code 110 occurred, so it is unregistered only
        // then.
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
        // Reloads on every resume. Coming back from payment, evaluation or after-sale screens
        // refreshes the status, and the first resume after onCreate sends a second order request.
        loadOrderDetail(requestType);
        MobclickAgent.onResume(this);
    }
}
