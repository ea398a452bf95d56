/*
 * Lets the user submit a refund request, with a written reason, for one order item. onCreate reads
 * the item's order, goods, spec and display data from intent extras and shows them with an initial
 * amount of quantity times price. On submit the stored token expiry is checked first. A live token
 * sends the refund with code 33 at once. An expired one sets submitAfterToken and asks for a token
 * with code 1, and onSuccess sends the refund after saving it. A code-33 result of 1 closes the
 * screen.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.DraweeView;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.InfoResponse;
import com.zentezo.lizhimobileshop.response.PriceResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BackMoneyRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class ApplyRefundsActivity extends BaseActivity implements View.OnClickListener,ApiRequest.Callback{
    private EditText contentEdit;
    private Button submitButton;
    TextView matchCountView;
    private String orderId;
    private String goodId;
    private String specKey;
    private String refundReason;
    private String productName;
    /**
     * Unit price parsed from the goodprice extra; together with goodsNum it gives the first amount
     * shown.
     */
    private float price;
    int goodsNum;
    private ArrayList<String> selectedImages = new ArrayList<>();
    private TextView nameView;
    private TextView styleView;
    private TextView numView;
    private DraweeView productImage;
    private String imageUrl;
    private String specKeyName;

    /**
     * Total and refund amounts are filled only by a code-36 price response, and both stay 0.0
     * until one arrives.
     */
    double totalAmount;
    double refundAmount;
    int matchCount;
    /**
     * Limits token renewal after a result of 0 to one extra request.
     */
    private boolean tokenRetried;
    // Set when a refund submit waits for the new token.
    private boolean submitAfterToken;

    @Override
    public void onError2(VolleyError error,int requestCode) {
        // For code 110 a NetworkBroadcastReceiver is registered for connectivity changes and kept
        // in networkReceiver, so onDestroy can unregister it. Other codes show the error text.
        if (requestCode == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        } else {
            showToast(ApplyRefundsActivity.this, error.getMessage());

        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if(36==requestCode){
            PriceResponse priceResponse = (PriceResponse) response;
            if (1 == priceResponse.result) {
                // A code-36 response supplies the amount shown, the quantity, the spec key, the
                // total and the refund amount. number must parse as an int and price and
                // goodsAmount as doubles, or a NumberFormatException is thrown.
                matchCountView.setText(priceResponse.goodsAmount);//退款金额
                goodsNum=Integer.parseInt(priceResponse.number);//退款数量
                matchCount=Integer.parseInt(priceResponse.number);
                specKey=priceResponse.specKey;
                totalAmount=Double.valueOf(priceResponse.price);//总金额
                refundAmount=Double.valueOf(priceResponse.goodsAmount);//退款金额
            } else if (priceResponse.result == 0) {
                showToast(ApplyRefundsActivity.this, priceResponse.getInfo());
            }
        }else if (1 == requestCode) {
        TokenResponse tokenResponse = (TokenResponse) response;
        if (1 == tokenResponse.result) {
            tokenRetried = false;
            TokenStore.saveToken(this, tokenResponse.token.getToken());
            ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
            // The pending flag is cleared before submitRefund, so the refund is sent once. A token
            // fetched only because onCreate found it expired submits nothing.
            if (submitAfterToken) {
                submitAfterToken = false;
                submitRefund();
            }
        } else if (tokenResponse.result == 0 && !tokenRetried) {
            tokenRetried = true;
            requestUserInfo();
        }
    }else if (33 == requestCode) {
            InfoResponse infoResponse = (InfoResponse) response;
            // Result 1 shows the server's message and closes the screen. Result 0 shows the
            // message and keeps the form, so it can be sent again.
            if (1 == infoResponse.result) {
                showToast(ApplyRefundsActivity.this, infoResponse.getInfo());
                finish();
            } else if (infoResponse.result == 0) {
                showToast(ApplyRefundsActivity.this, infoResponse.getInfo());
            }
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

    public void requestUserInfo() {
        Map<String, String> map = new ApiParams().buildTokenParams();
        TokenRequest userInfoApiRequest = new TokenRequest(ApplyRefundsActivity.this, map, 1);
        userInfoApiRequest.setCallback(this);
        userInfoApiRequest.send();
    }
    /**
     * Checks for a ticket first; without one it shows the not-logged-in toast and opens login.
     * Order and goods ids are read from the intent again, while specKey may already have been
     * replaced by a price response.
     */
    public void submitRefund() {
        String ticket = SpUtils.getString(ApplyRefundsActivity.this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(ApplyRefundsActivity.this);
            gotoLogin();
        } else {
            String orderID = getIntent().getStringExtra("orderID");
            String goodID = getIntent().getStringExtra("goodID");
            // The amount view is set to refundAmount, which reads 0.0 unless a code-36 response
            // came in.
            matchCountView.setText(refundAmount+"");
            Map<String, String> map = new ApiParams().buildRefundParams(ticket, orderID, goodID, specKey,specKeyName, refundReason);
            BackMoneyRequest getProductRequest = new BackMoneyRequest(ApplyRefundsActivity.this, map, 33);
            getProductRequest.setCallback(this);
            getProductRequest.send();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refunds_back_btn:
                this.finish();
                break;
            case R.id.refunds_submit_btn:
                // The reason is trimmed, so input made only of spaces counts as empty and nothing
                // is sent.
                refundReason = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(refundReason)) {
                    showToast(ApplyRefundsActivity.this, "退换说明不能为空！");
                } else {
                    // Refresh the token first when it has expired
                    Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
                    // Expiry is held in seconds and compared with the clock divided by 1000. A
                    // missing value of 0 counts as expired.
                    if (expirTime > System.currentTimeMillis() / 1000) {
                        submitRefund();
                    } else {
                        // The refund is submitted once the new token has been saved.
                        submitAfterToken = true;
                        requestUserInfo();
                    }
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
        setContentView(R.layout.activity_applyrefunds);
        contentEdit = (EditText) findViewById(R.id.refunds_content);
        submitButton = (Button) findViewById(R.id.refunds_btn);
        matchCountView = (TextView) findViewById(R.id.refunds_matchCount);
        findViewById(R.id.refunds_back_btn).setOnClickListener(this);
        findViewById(R.id.refunds_submit_btn).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.after_apply_name);
        styleView = (TextView) findViewById(R.id.after_apply_style);
        numView = (TextView) findViewById(R.id.after_apply_num);

        productImage = (DraweeView) findViewById(R.id.after_apply);
        orderId = getIntent().getStringExtra("orderID");
        goodId = getIntent().getStringExtra("goodID");
        specKey = getIntent().getStringExtra("specKey");
        productName = getIntent().getStringExtra("productname");
        // goodsNum and goodprice must be numeric strings. Integer.parseInt and Float.valueOf throw
        // when an extra is missing or not a number, and that ends onCreate.
        goodsNum = Integer.parseInt(getIntent().getStringExtra("goodsNum"));
        imageUrl = getIntent().getStringExtra("imageUrl");
        specKeyName = getIntent().getStringExtra("spec_key_name");
        price= Float.valueOf( getIntent().getStringExtra("goodprice"));
        if (!TextUtils.isEmpty(specKeyName)) {
            styleView.setText(specKeyName);
        }
        numView.setText("x" + goodsNum);
        nameView.setText(productName);
        // The initial amount is quantity times unit price; for example, 2 and 19.5 show 39.0.
        matchCountView.setText(goodsNum*price+"");

        Glide.with(this).load(imageUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productImage);
        submitButton.setBackground(getResources().getDrawable(R.drawable.line_btn_style_red));
        submitButton.setTextColor(getResources().getColor(R.color.textColorYellow));
        // Here an expired token is only renewed. With a valid token nothing is sent until the user
        // submits.
        Long expirTime = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
        if (expirTime > System.currentTimeMillis() / 1000) {

        } else {
            requestUserInfo();
        }


    }

    NetworkBroadcastReceiver networkReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a code-110 error, so it is unregistered only when one was
        // created.
        if(networkReceiver!=null) {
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

}
