/*
 * Shows one designer order loaded from the server and lets the designer ship it after entering a
 * courier name and tracking number. onCreate binds the views and sets the button state from the
 * "orderState" extra. If the stored token expiry has not passed, it requests the detail at once
 * (code 31); otherwise it first refreshes the token (code 1) and requests the detail once the
 * token is saved. The detail reply builds the address, flattens the goods into one list, fills the
 * header and footer texts, and resets the button state from the server's status. The courier data
 * comes back from LogisticsInputActivity through onActivityResult and is submitted with code 105,
 * and a successful submission reloads the detail.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zentezo.lizhimobileshop.request.DesignerExpressDeliveryRequest;
import com.zentezo.lizhimobileshop.request.OrderDetailRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CancelResponse2;
import com.zentezo.lizhimobileshop.response.OrderDetailResponse;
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

public class DesignerOrderDetailActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    /**
     * Flat list fed to the adapter: each shop adds one title entry that holds only businessName,
     * followed by one entry per goods item in that shop. It is rebuilt on each successful detail
     * load.
     */
    private List<Product> products = new ArrayList<Product>();//订单商品列表
    /**
     * Replaced by the order's goods_list on each load; each entry holds a supplier name and that
     * supplier's list of goods.
     */
    private List<ShopCar> shopCars = new ArrayList<ShopCar>();//商品所在的商家

    private ListView goodsListView;//订单商品清单的ListView,包含商品的图片、名称、价格等信息
    private View headerView;//ListView的headerView,包含收货人、收货地址、下单时间、订单编号、留言
    private View footerView;//ListView的footerView,包含，运费、总金额
    TextView consigneeNameText;//收货人名称
    /**
     * A new object is built from the order fields on each load, so nothing from an earlier
     * response stays in it; onReady then fills its full address for fillOrderViews.
     */
    ConsigneeAddress address;//下单时填写的调价地址
    TextView addressText;//收货地址
    TextView freightText;//运费
    TextView amountText;//应付款金额
    OrderDetail orderDetail;//订单详情

    TextView orderSnText;//订单编号
    TextView addTimeText;//下单时间
    TextView messageText;//留言
    TextView stateText;//订单状态文字

    private TextView logisticsNameText;
    private Button actionButton;
    private RelativeLayout logisticsInfoLayout;
    private LinearLayout buttonLayout;
    NetworkBroadcastReceiver networkReceiver;

    private int loadCount = 0;
    /**
     * Set when a token refresh returning result 0 is retried, so a second 0 in a row is not
     * retried again; cleared by any successful refresh.
     */
    private boolean tokenRetried = false;
    /**
     * Sent as the state argument of each detail request; the button state comes from the intent
     * extra and from the server's order_status instead.
     */
    private int orderState = 0;//订单状态
    /**
     * Both courier fields are filled only by onActivityResult; the name is also what the ship
     * button checks before submitting.
     */
    private String logisticsName;
    private String logisticsSn;
    String goodsPrice;

    /**
     * Request code passed when opening LogisticsInputActivity; onActivityResult does not compare
     * against it.
     */
    public static int logisticsRequestCode = 1;

    private Product currentProduct;//存储每个cartSn下面对应的每个产品

    @SuppressWarnings("deprecation")
    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Code 110 is treated as a network failure. Instead of a toast, a connectivity receiver is
        // registered, and onDestroy unregisters it. Later 110 errors keep the receiver already
        // registered.
        if (requestCode == 110) {
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkReceiver, intentFilter);
            }
        } else {
            // Any other request code, including failed token, detail or ship requests, only shows
            // the error's message and leaves the screen as it is.
            showToast(this, error.getMessage());
        }
    }

    /**
     * Dispatches on the code each request was built with: 1 token, 31 order detail, 105 shipping
     * submission. In each branch a result that is neither 1 nor 0 is ignored.
     */
    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // 1 is the token refresh. On result 0 the refresh is asked for again, once.
        if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                // Clearing the flag lets a later refresh that returns 0 be retried once again.
                tokenRetried = false;
                // The token and its expiry are saved before the detail request, and onCreate
                // compares this expiry with the current time on the next visit.
                TokenStore.saveToken(DesignerOrderDetailActivity.this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(DesignerOrderDetailActivity.this, "expir_time", tokenResponse.token.getExpir_time());
                // Resumes the detail load that onCreate deferred because the stored expiry had
                // passed.
                requestOrderDetail(orderState);
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                refreshUserToken();
            }
        } else if (31 == requestCode) {
            hideLoading();
            loadCount++;
            OrderDetailResponse orderDetailResponse = (OrderDetailResponse) response;
            if (1 == orderDetailResponse.result) {
                orderDetail = orderDetailResponse.order;
                // A null shipping name is shown as an empty string.
                if (orderDetail.getShipping_name() == null) {
                    logisticsNameText.setText("");
                } else {
                    logisticsNameText.setText(orderDetail.getShipping_name());
                }

                address = new ConsigneeAddress();
                address.setAddress(orderDetail.getAddress());
                address.setCity(orderDetail.getCity());
                address.setCity_name(orderDetail.getCity_name());
                address.setConsignee(orderDetail.getConsignee());
                address.setDistrict(orderDetail.getDistrict());
                address.setDistrict_name(orderDetail.getDistrict_name());
                address.setProvince(orderDetail.getProvince());
                address.setProvince_name(orderDetail.getProvince_name());
                address.setMobile(orderDetail.getMobile());

                // The shop list and goods price are replaced wholesale by this response.
                shopCars = orderDetail.getGoods_list();
                goodsPrice = orderDetail.getGoods_price();

                // Example: shop A with goods g1 and g2 and shop B with g3 give products [A, g1,
                // g2, B, g3], five rows between the header and footer. With no shops the previous
                // products list is left as it was.
                if (shopCars.size() > 0) {
                    products.clear();
                    for (int i = 0; i < shopCars.size(); i++) {
                        // The shop title entry gets only businessName; its other fields keep their
                        // defaults.
                        currentProduct = new Product();
                        List<ShopProduct> shopProduct = shopCars.get(i).getList();
                        currentProduct.businessName = shopCars.get(i).getSupplier_name();
                        products.add(currentProduct);
                        for (int j = 0; j < shopProduct.size(); j++) {
                            // 解析后台返回的商品数据
                            currentProduct = new Product();
                            currentProduct.businessID = shopProduct.get(j).getSupplier_id();
                            currentProduct.goodsName = shopProduct.get(j).getGoods_name();
                            currentProduct.goodsID = shopProduct.get(j).getGoods_id();
                            currentProduct.goodsFee = shopProduct.get(j).getIs_free_shipping();

                            currentProduct.goodsPrice = shopProduct.get(j).getGoods_price();
                            currentProduct.goodsSN = shopProduct.get(j).getGoods_sn();
                            currentProduct.goodsNum = shopProduct.get(j).getGoods_num();
                            currentProduct.selected = shopProduct.get(j).getSelected();
                            currentProduct.imageThumlUrl = shopProduct.get(j).getOriginal_img();
                            currentProduct.cartID = shopProduct.get(j).getCart_id();
                            currentProduct.storeCount = shopProduct.get(j).getStore_count();
                            currentProduct.marketPrice = shopProduct.get(j).getMarket_price();
                            currentProduct.memberGoodsPrice = shopProduct.get(j).getGoods_price();
                            currentProduct.specKey = shopProduct.get(j).getSpec_key();
                            currentProduct.specKeyName = shopProduct.get(j).getSpec_key();
                            currentProduct.productStatusCode = shopProduct.get(j).getStatus();
                            // Every goods entry also carries the id and sn of the enclosing order.
                            currentProduct.orderID = orderDetail.getOrder_id();
                            currentProduct.orderSN = orderDetail.getOrder_sn();
                            products.add(currentProduct);
                        }
                    }
                }
                // A new adapter is set on every load, so a reload after shipping redraws the whole
                // list.
                goodsListView.setAdapter(new OrderListAdapter(this, products) {
                    @Override
                    public void bindView(ViewHolder viewHolder, final Product obj, final int position, View itemView) {
                        // Only view types 2 and 1 are bound here; a row of any other type is left
                        // unbound.
                        int itemViewType = getItemViewType(position);
                        // 2:商品条目  1:商家标题
                        if (itemViewType == 2) {
                            viewHolder.setText(R.id.order_name_txtv, obj.getGoodsName());
                            // Prices are shown as received with a yuan sign in front, so 12.50
                            // becomes ¥12.50; the count gets a multiplication sign, so 3 becomes
                            // ×3.
                            viewHolder.setText(R.id.order_price_txtv, "¥" + obj.getGoodsPrice());
                            viewHolder.setText(R.id.order_market_price_txtv, "¥" + obj.getMarketPrice());
                            viewHolder.setText(R.id.order_productcount_tv, "×" + obj.goodsNum);
                            viewHolder.setImageUrl(R.id.order_pic_imgv, obj.imageThumlUrl);
                            // Tapping a goods row opens the works detail screen for that row's
                            // goods id.
                            viewHolder.setOnClickListener(R.id.order_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DesignerOrderDetailActivity.this, DesignerBackSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID", obj.getGoodsID());
                                    startActivity(intent);
                                }
                            });

                        } else if (itemViewType == 1) {
                            viewHolder.setText(R.id.ordertitleName, obj.businessName);

                        }

                    }
                });

                //设置完整收货地址
                onReady();

                //填写清单详情
                fillOrderViews();
                //显示订单按钮状态
                setOrderStatusView(orderDetail.getOrder_status());
            } else if (orderDetailResponse.result == 0) {
                showToast(this, orderDetailResponse.getInfo());
            }

        } else if (105 == requestCode) {
            CancelResponse2 cancelResponse2 = (CancelResponse2) response;
            if (1 == cancelResponse2.result) {
                showToast(this, cancelResponse2.getInfo());
                // Reloading after a successful shipment refreshes the status text and, once the
                // server reports a later state, hides the ship button.
                requestOrderDetail(orderState);
            } else if (cancelResponse2.result == 0) {
                showToast(this, cancelResponse2.getInfo());

            }
        }
    }

    //请求订单详情数据
    protected void requestOrderDetail(int orderState) {
        // Without a stored ticket the user is sent to login and no request is made.
        String ticket = SpUtils.getString(DesignerOrderDetailActivity.this, "ticket", null); // 读取ticket
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            // The order id comes from the launching intent; if the extra is missing this is null.
            String orderID = getIntent().getStringExtra("orderID");
            ApiParams params = new ApiParams();
            Map<String, String> p = params.buildOrderPageParams(orderState, ticket, orderID);
            // 31 is the code onSuccess uses to recognise this reply.
            OrderDetailRequest request = new OrderDetailRequest(DesignerOrderDetailActivity.this, p, 31);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * 按钮状态样式
     *
     * @param mode 订单状态 0:无效  1：待发货（可发货）  2-5：隐藏按钮
     */
    public void setOrderStatusView(int mode) {
        // Values outside 0 to 5 change nothing and leave whatever visibility the layout or an
        // earlier call set. It is called first with the intent extra in onCreate and again with
        // the server's status after each load.
        if (mode == 0) {
            logisticsInfoLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            actionButton.setText("无效");
            actionButton.setTextColor(getResources().getColor(R.color.color_tab_item_normal));
            actionButton.setBackground(getResources().getDrawable(R.drawable.button_selecter_des_agree));
        } else if (mode == 1) {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            actionButton.setText("发货");
            actionButton.setTextColor(getResources().getColor(R.color.white));
            actionButton.setBackground(getResources().getDrawable(R.drawable.button_selecter_des));
        } else if (mode == 2) {

            // States 2 to 5 all show the courier row but hide the button layout, so no further
            // action is offered.
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else if (mode == 3) {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else if (mode == 4) {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else if (mode == 5) {
            logisticsInfoLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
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

    /**
     * Sends the courier name and number for the order from the intent. Both values come from
     * onActivityResult, and only the name is checked before this is called. Code 105 routes the
     * reply to the reload branch of onSuccess.
     */
    protected void submitLogistics() {
        String ticket = SpUtils.getString(DesignerOrderDetailActivity.this, "ticket", null); // 读取ticket
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            String orderID = getIntent().getStringExtra("orderID");
            ApiParams params = new ApiParams();
            Map<String, String> p = params.buildShipOrderParams(ticket, orderID, logisticsName, logisticsSn);
            // 订单待发货：传送物流
            DesignerExpressDeliveryRequest request = new DesignerExpressDeliveryRequest(DesignerOrderDetailActivity.this, p, 105);
            request.setCallback(this);
            request.send();
        }
    }

    //重新请求Token
    public void refreshUserToken() {
        // Uses the app credentials, not the user's ticket. Code 1 routes the reply to the token
        // branch, which resumes the detail load on success.
        ApiParams params = new ApiParams();
        Map<String, String> p = params.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, p, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Any exception, for example when address or orderDetail is still null, is caught and printed,
     * and the texts after the failing call keep their old values. A status outside 0 to 5 leaves
     * the state text unchanged.
     */
    public void fillOrderViews() {
        try {
            // Name and phone are joined by two spaces.
            consigneeNameText.setText(address.getConsignee() + "  " + address.getMobile());
            addressText.setText(address.getFullAddress());
            freightText.setText(orderDetail.getShipping_price());
            amountText.setText(orderDetail.getOrder_amount());
            orderSnText.setText(orderDetail.getOrder_sn());
            addTimeText.setText(orderDetail.getAdd_time());
            messageText.setText(orderDetail.getUser_note());
            switch (orderDetail.getOrder_status()) {
                case 0:// 待付款
                    stateText.setText("待付款");
                    break;
                case 1:// 待发货
                    stateText.setText("待发货");
                    break;
                case 2:// 待收货
                    stateText.setText("待收货");
                    break;
                case 3:// 待评价
                    stateText.setText("待评价");
                    break;
                case 4:// 已完成
                    stateText.setText("已完成");
                    break;
                case 5:// 已取消
                    stateText.setText("已取消");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupLayout() {
        super.setupLayout();
    }


    /**
     * Neither the request code nor the result code is checked. Any returned intent overwrites both
     * courier fields, and a missing extra sets that field to null. A null intent keeps the earlier
     * values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            logisticsName = data.getStringExtra("logisticsName");
            logisticsSn = data.getStringExtra("logisticsSn");
            logisticsNameText.setText(logisticsName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_logistics_info:
                startActivityForResult(new Intent(DesignerOrderDetailActivity.this, LogisticsInputActivity.class), logisticsRequestCode);
                break;
            case R.id.designer_intent:
                // Only the logistics name returned by the input screen is checked.
                if (TextUtils.isEmpty(logisticsName)) {
                    showToast(this, "请输入物流信息");
                    return;
                }
                // Submission depends on the launching intent's state being 1, not on the status
                // loaded from the server; with any other value the tap does nothing after the name
                // check.
                if (getIntent().getIntExtra("orderState", 0) == 1) {
                    //快递公司  快递单号
                    submitLogistics();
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
        setContentView(R.layout.designer_order_detail);
        goodsListView = (ListView) findViewById(R.id.designer_order_listv);
        stateText = (TextView) findViewById(R.id.designer_order_state_name);
        actionButton = (Button) findViewById(R.id.designer_intent);
        logisticsInfoLayout = (RelativeLayout) findViewById(R.id.designer_logistics_info);
        buttonLayout = (LinearLayout) findViewById(R.id.designer_intent_ll);
        logisticsNameText = (TextView) findViewById(R.id.logistics_name);
        //点击返回
        findViewById(R.id.designer_order_detail_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(this);
        logisticsInfoLayout.setOnClickListener(this);

        headerView = View.inflate(this, R.layout.designer_order_consignee_slice, null);
        footerView = View.inflate(this, R.layout.designer_orderdetail_footer, null);

        consigneeNameText = (TextView) headerView.findViewById(R.id.order_address_name_txtv);
        addressText = (TextView) headerView.findViewById(R.id.order_address_txtv);
        freightText = (TextView) footerView.findViewById(R.id.deaigner_order_list_detail_fare);
        amountText = (TextView) footerView.findViewById(R.id.designer_order_list_detail_count);
        addTimeText = (TextView) headerView.findViewById(R.id.designer_order_list_detail_time);
        orderSnText = (TextView) headerView.findViewById(R.id.designer_order_list_detail_sn);
        messageText = (TextView) headerView.findViewById(R.id.designer_message);
        // Header and footer are attached here, before the first adapter is set in onSuccess.
        goodsListView.addHeaderView(headerView);
        goodsListView.addFooterView(footerView);

        // Gives the button area its state at once, before any network reply; the loaded status
        // replaces it later.
        setOrderStatusView(getIntent().getIntExtra("orderState", 0));

        // Both times are in seconds. A missing expiry reads as 0, so the first visit always
        // refreshes the token before loading.
        long currentTime = System.currentTimeMillis() / 1000;
        long expir_time = (long) ConfigPrefs.getConfig(DesignerOrderDetailActivity.this, "expir_time", 0L);
        if (expir_time > currentTime) {
            requestOrderDetail(orderState);
        } else {
            // The detail is requested once the new token has been saved.
            refreshUserToken();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver exists only after a code-110 error, so unregistering happens only when one
        // was registered.
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library can record the time this screen is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onReady() {
        // Copies only the plain address into fullAddress; the province, city and district names on
        // the object are not joined into it here.
        if (products != null) {
            try {
                if (address != null) {
                    address.setFullAddress(address.getAddress());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
