/*
 * Shows a designer's profile header (avatar, nickname and fan count) and serves as a menu to the
 * designer's work, sales, order, refund, income and offer screens. onCreate wires each menu view
 * to the shared onClick and then checks the stored token expiry. A live token fetches the profile
 * at once; otherwise refreshToken runs, and the profile is fetched once the token reply has been
 * saved. Replies arrive in onSuccess under code 79 for the profile and code 1 for the token, and
 * failures arrive in onError2.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Designer;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DesignerInfoRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerInfoResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class DesignerActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private MoreImageView headImage;
    private TextView nicknameText,fansText;
    /**
     * Registered only after a code-110 failure, and unregistered in onDestroy when set.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Lets a failed token reply trigger at most one extra token request; it is cleared when a
     * token is saved.
     */
    private boolean tokenRetried;

    /**
     * Code 110 registers a connectivity receiver and keeps the screen open; any other error shows
     * the message and closes the screen.
     */
    @Override
    public void onError2(VolleyError volleyError, int what) {
        if (what == 110){
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver,filter);
        }else {
            showToast(this, volleyError.getMessage());
            finish();
        }
    }
    @Override
    public void onSuccess(BaseResponse baseResponse, int what) {
        // Code 79 fills the header with a fixed text prefix plus the fan count and the nickname.
        // Glide loads the avatar, showing a placeholder while it downloads and keeping the source
        // image in the disk cache.
        if(79==what){
            DesignerInfoResponse designerInfoResponse = (DesignerInfoResponse) baseResponse;
            if (1 == designerInfoResponse.result) {
                Designer designer = designerInfoResponse.designer;
                fansText.setText("\u7c89\u4e1d "+designer.getFans());
                nicknameText.setText(designer.getNickname());
                Glide.with(this).load(designer.getHead_pic()).placeholder(R.mipmap.designer_img_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImage);
            } else if (designerInfoResponse.result == 0){
                showToast(this,designerInfoResponse.getInfo());
            }
        }else if(1== what){
            // Saves the token and its expiry, which onCreate compares with the clock on the next
            // launch, and then fetches the profile.
            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            if (1 == tokenResponse.result){
                tokenRetried = false;
                TokenStore.saveToken(this,tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this,"expir_time",tokenResponse.token.getExpir_time());
                fetchDesignerInfo();
            }else if (tokenResponse.result == 0){
                // A failed token result sends the token request again once; further failures
                // are not retried.
                if (!tokenRetried) {
                    tokenRetried = true;
                    refreshToken();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null){
            unregisterReceiver(networkReceiver);
        }
    }
    @Override
    public void initView() {
        headImage = (MoreImageView) findViewById(R.id.head_mimgv_designer);
        nicknameText = (TextView) findViewById(R.id.username_txtv_designer);
        fansText = (TextView) findViewById(R.id.designer_fans);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {
        headImage.setOnClickListener(this);
    }

    public void refreshToken(){
        ApiParams apiParams = new ApiParams();
        Map<String,String> credentials = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this,credentials,1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }
    /**
     * With no stored ticket it sends the user to login. Otherwise it builds user-id parameters
     * from the ticket and requests the profile with code 79.
     */
    public void fetchDesignerInfo(){
        String ticket = SpUtils.getString(this, "ticket",null);
        if (TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else {
            ApiParams apiParams = new ApiParams();
            Map<String,String> authenParams = apiParams.buildUserIdParams(ticket);
            DesignerInfoRequest designerInfoRequest = new DesignerInfoRequest(this,authenParams, 79);
            designerInfoRequest.setCallback(this);
            designerInfoRequest.send();
        }
    }
    /**
     * Dispatches on view id. Back closes the screen, each other wired view opens its own activity,
     * and ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             case R.id.designer_back_btn:
                 finish();
                break;
            case R.id.head_mimgv_designer:
                startActivity(new Intent(this,DesignerInfoActivity.class));
                break;
            case R.id.designer_work_layout:
                startActivity(new Intent(this,DesignerWorkListActivity.class));
                break;
            case R.id.designersafe_btn_ll:
                startActivity(new Intent(this,DesignerWorkSaleActivity.class));
                break;
            case R.id.designer_orderlist:   //订单列表
                startActivity(new Intent(this,DesignerOrderListActivity.class));
                break;
            case R.id.designer_returnorder: //退款列表
                startActivity(new Intent(this,DesignerListRefundsActivity.class));
                break;
            case R.id.designer_income:      //收入
                startActivity(new Intent(this,DesignerIncomeActivity.class));
                break;
            case R.id.designer_offer:       //账户报价
                startActivity(new Intent(this,DesignerOfferActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.designer_activity);
        findViewById(R.id.designersafe_btn_ll).setOnClickListener(this);
        findViewById(R.id.designer_back_btn).setOnClickListener(this);
        findViewById(R.id.designer_work_layout).setOnClickListener(this);
        findViewById(R.id.designer_orderlist).setOnClickListener(this);
        findViewById(R.id.designer_returnorder).setOnClickListener(this);
        findViewById(R.id.designer_income).setOnClickListener(this);
        findViewById(R.id.designer_offer).setOnClickListener(this);
       super.setupLayout();
        // Here the stored expiry is compared with the clock in seconds. At a clock of 5000 ms, now
        // is 5, so an expiry of 6 counts as live and 5 triggers a token fetch. The default of 0
        // when nothing is stored always triggers one.
        Long token_time = (Long) ConfigPrefs.getConfig(this, "expir_time",0l);
        if (token_time > System.currentTimeMillis()/1000){
            fetchDesignerInfo();
        }else {
            refreshToken();
            // The designer info is loaded once the new token has been saved.
        }
    }

    /**
     * Pairs with onPause to report this screen's visible time to the Umeng analytics agent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
