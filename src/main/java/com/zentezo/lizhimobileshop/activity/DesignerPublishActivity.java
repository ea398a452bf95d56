/*
 * Lets a designer submit a phone number typed on screen and closes once the server answers. A tap
 * on submit reads and trims the text. If the stored token expiry has not passed, it sends the
 * request (code 41) at once; otherwise it first requests an app token (code 1) and sends after
 * saving it. Any answer to the submission with result 1 or 0 shows its message and closes the
 * screen. A network error (code 110) registers a connectivity receiver that onDestroy unregisters,
 * while other errors show a message and close.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AddOpinionRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.NoticeResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class DesignerPublishActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    NetworkBroadcastReceiver networkReceiver;
    private String phoneNumber;
    private TextView workNameText;

    @SuppressWarnings("deprecation")
    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Code 110 keeps the screen open; any other error closes it after the message.
        if (requestCode == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        } else {
            showToast(this, error.getMessage());
            finish();
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Both results 1 and 0 end with the server's message and closing the screen; any other
        // result leaves it open.
        if (41 == requestCode) {
            NoticeResponse noticeResponse = (NoticeResponse) response;
            if (1 == noticeResponse.result) {
                showToast(this, noticeResponse.getInfo());
                finish();
            } else if (noticeResponse.result == 0) {
                showToast(this, noticeResponse.getInfo());
                finish();
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                // Resumes the submission that the click handler deferred because the expiry had
                // passed.
                submitPublish();
            } else if (tokenResponse.result == 0) {
                showToast(this, "获取令牌失败");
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
        ApiParams apiParams = new ApiParams();
        Map<String, String> params = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this, params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Without a ticket the user is sent to login; otherwise the ticket and the trimmed phone
     * number are posted with code 41, whose reply closes the screen.
     */
    public void submitPublish() {
        String ticket = SpUtils.getString(this, "ticket", null); // 读取ticket
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            ApiParams params = new ApiParams();
            Map<String, String> p = params.buildTicketPhoneParams(ticket, phoneNumber);
            AddOpinionRequest request = new AddOpinionRequest(this, p, 41);
            request.setCallback(this);
            request.send();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认发布作品
            case R.id.designer_submit_btn:
                // Trimming means input of only spaces counts as empty.
                phoneNumber = workNameText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(this, "请输入手机号码");
                    return;
                }
                // Both times are in seconds; with no saved expiry the default 0 always leads to a
                // token request first.
                long currentTime = System.currentTimeMillis() / 1000;
                long expir_time = (long) ConfigPrefs.getConfig(DesignerPublishActivity.this, "expir_time", 0L);
                if (expir_time > currentTime) {
                    submitPublish();
                } else {
                    // The work is sent once the new token has been saved.
                    requestUserInfo();
                }
                break;
            //返回
            case R.id.designer_back_btn:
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
        setContentView(R.layout.designer_publish_activity);
        //提交
        findViewById(R.id.designer_submit_btn).setOnClickListener(this);
        //返回
        findViewById(R.id.designer_back_btn).setOnClickListener(this);
        workNameText = (TextView) findViewById(R.id.workname_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver exists only after a code-110 error, so unregistering is skipped otherwise.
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
}
