/*
 * Collects or shows a return's logistics details: shipping company, tracking number, sender phone
 * and address. When started with type "1", it first asks the server for saved details under
 * request ID 39. If the type field is then "3", it copies those details into the four inputs.
 * Saving checks each input in order, then either submits at once under request ID 147 or first
 * fetches an app token, whose success handler performs the submit. Both requests need the stored
 * "ticket" value; without it the user is sent to log in. The type field is shared state that each
 * sender overwrites before building its params.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.LogisticsModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.ReturnLogisticsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.LogisticsResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 填写物流信息
 *
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Assigned in onCreate after the optional load request has been sent; only the load response
     * and the save click touch them.
     */
    EditText companyInput, snInput, phoneInput, addressInput;
    /**
     * Trimmed input values captured by the save click and sent by both requests; in the load sent
     * from onCreate they are still null.
     */
    String companyName, logisticsSn, phone, address;
    /**
     * Starts as the "type" intent extra. submitLogistics then overwrites it with "1" and
     * loadLogistics with "3"; the load response fills the inputs only while it is "3".
     */
    String type;
    /**
     * Return id from the "backID" extra, sent with both the load and the submit.
     */
    String backId;
    /**
     * Created and registered only on a request-110 error, and unregistered in onDestroy only if
     * set.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Set when a token result of 0 triggers a second token request, so a second 0 in a row stops
     * there; a successful token clears it.
     */
    private boolean tokenRetried;

    @Override
    public void onError2(VolleyError error, int requestID) {
        // Request-110 errors register a connectivity receiver instead of showing anything; every
        // other failure shows the Volley message as a toast.
        if (requestID == 110) {


            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, mFilter);

        } else {
            showToast(LogisticsActivity.this, error.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestID) {

        // Request 39 is the load of saved details. Result 1 fills the inputs only if type is still
        // "3"; result 0 shows the server message and closes the screen.
        if (39 == requestID) {
            LogisticsResponse productLogistics = (LogisticsResponse) response;
            LogisticsModel logistics;
            switch (productLogistics.result) {

                case 1:
                    logistics = productLogistics.logistics;
                    if ("3".equals(type)) {
                        companyInput.setText(logistics.getCompanyname());
                        snInput.setText(logistics.getOrder_sn());
                        phoneInput.setText(logistics.getMobile());
                        addressInput.setText(logistics.getContent());
                    }
                    break;
                case 0:
                    showToast(LogisticsActivity.this, productLogistics.getInfo());
                    finish();
                    break;

            }

        }

        // Request 147 is the submit. Both outcomes show the server message and close the screen,
        // so a rejected submit also discards the typed values.
        if (147 == requestID) {
            LogisticsResponse returnLogistics = (LogisticsResponse) response;
            switch (returnLogistics.result) {

                case 1:
                    finish();
                    showToast(LogisticsActivity.this, returnLogistics.getInfo());
                    break;
                case 0:
                    showToast(LogisticsActivity.this, returnLogistics.getInfo());
                    finish();
                    break;

            }

        } else if (1 == requestID) {
            TokenResponse tokenResponse = (TokenResponse) response;

            // A token result of 0 asks for a token again, once.
            switch (tokenResponse.result) {

                case 1:
                    // Stores the token and its expiry, which the save click later compares with
                    // the current time in seconds, then sends the submit that was waiting on it.
                    tokenRetried = false;
                    TokenStore.saveToken(this, tokenResponse.token.getToken());
                    ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                    submitLogistics();
                    break;
                case 0:
                    if (!tokenRetried) {
                        tokenRetried = true;
                        requestToken();
                    }
                    break;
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

    /**
     * Asks for an app token under request ID 1; onSuccess handles the result and, on success,
     * calls submitLogistics.
     */
    public void requestToken() {
        Map<String, String> paramsAdd = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(LogisticsActivity.this, paramsAdd, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }


    /**
     * Sends the typed values with type "1" under request ID 147. Without a stored ticket it shows
     * the login prompt and opens login instead, and nothing is sent.
     */
    public void submitLogistics() {
        String userId = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(userId)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            type = "1";
            Map<String, String> params = new ApiParams().buildInvoiceParams(userId, backId, companyName, logisticsSn, phone, address, type);
            ReturnLogisticsRequest request = new ReturnLogisticsRequest(LogisticsActivity.this, params, 147);
            request.setCallback(this);
            request.send();
        }

    }

    /**
     * Uses the same params builder as submitLogistics but with type "3" and request ID 39, so the
     * response handler knows to fill the inputs.
     */
    public void loadLogistics() {
        String userId = SpUtils.getString(this, "ticket", null);

        if (TextUtils.isEmpty(userId)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {

            type = "3";
            Map<String, String> params = new ApiParams().buildInvoiceParams(userId, backId, companyName, logisticsSn, phone, address, type);
            ReturnLogisticsRequest request = new ReturnLogisticsRequest(LogisticsActivity.this, params, 39);
            request.setCallback(this);
            request.send();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logistics_back_btn:
                finish();
                break;
            case R.id.logistics_save:
                // Each field is read, trimmed and checked in order; the first empty one shows its
                // prompt and ends the click, so later fields are not read.
                companyName = companyInput.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    showToast(LogisticsActivity.this, "请输入物流公司名称");
                    return;
                }

                logisticsSn = snInput.getText().toString().trim();
                if (TextUtils.isEmpty(logisticsSn)) {
                    showToast(LogisticsActivity.this, "请输入物流单号");
                    return;
                }
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(LogisticsActivity.this, "请输入寄件人手机号码");
                    return;
                }
                address = addressInput.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast(LogisticsActivity.this, "请输入详细地址");
                    return;
                }
                // A missing expiry defaults to 0, which is always behind the current seconds, so a
                // first save fetches a token. Example: expiry 1,000 and now 900 submits directly;
                // expiry 900 and now 1,000 fetches a token first.
                long expir_time = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
                long nowDate = System.currentTimeMillis() / 1000;

                if (expir_time > nowDate) {
                    submitLogistics();
                } else {
                    // submitLogistics is sent once the new token has been saved.
                    requestToken();
                }


                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logistics_info);

        backId = getIntent().getStringExtra("backID");
        type = getIntent().getStringExtra("type");

        // Only type "1" sends the load request; any other value, including a missing extra, starts
        // with empty inputs.
        if ("1".equals(type)) {
            loadLogistics();
        }

        companyInput = (EditText) findViewById(R.id.logistics_company);
        snInput = (EditText) findViewById(R.id.logistics_sn);
        phoneInput = (EditText) findViewById(R.id.logistics_userphone);
        addressInput = (EditText) findViewById(R.id.logistics_directions);

        findViewById(R.id.logistics_back_btn).setOnClickListener(this);
        findViewById(R.id.logistics_save).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a request-110 error, so the null check skips
        // unregistering a receiver that was never registered.
        if (networkReceiver != null) {

            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent in matching pairs.
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
