/*
 * Shows the signed-in designer's profile, lets the user edit its fields in dialogs and pickers,
 * and posts the edited values back to the server. onCreate compares the stored token expiry with
 * the clock. If the token is still valid it fetches the profile (request code 79) and the
 * designer-type list (81) straight away. Otherwise it first requests a token (code 1), and a
 * successful token reply saves it and then starts the same two fetches. Every reply arrives in
 * onSuccess and is routed by its request code. Row taps open an input dialog whose confirm button
 * calls onSelected with a position from 1 to 4, which copies the shared inputEt text into the
 * matching field. Save checks that all six editable fields are non-empty before sending the update
 * (code 80).
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Designer;
import com.zentezo.lizhimobileshop.model.DesignerTypeModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DesignerInfoRequest;
import com.zentezo.lizhimobileshop.request.DesignerTypeRequest;
import com.zentezo.lizhimobileshop.request.DesignerUpdateRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerInfoResponse;
import com.zentezo.lizhimobileshop.response.DesignerTypeListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.UpdateResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, its own callback for every API request it sends, and the
 * listener for its own input dialogs, so all user actions and server replies come back to methods
 * of this class.
 */
public class DesignerInfoActivity extends BaseActivity implements View.OnClickListener,ApiRequest.Callback, ConfirmDialog.OnItemSelectedListener {

    TextView usernameTv;
    MoreImageView headImageView;
    TextView phoneTv;
    TextView weixinTv;
    TextView qqTv;
    TextView locationTv;
    TextView positionTv;
    TextView typeTv;
    TextView saveBtn;
    TextView introduceTv;

    RelativeLayout detailInfoLayout;
    RelativeLayout weixinLayout;
    RelativeLayout qqLayout;
    RelativeLayout locationLayout;
    RelativeLayout positionLayout;
    RelativeLayout typeLayout;

    /**
     * Shared by all input dialogs and reassigned each time one is opened, so onSelected always
     * reads the edit box of the most recently opened dialog. It stays null until the first dialog
     * is shown.
     */
    EditText inputEt;


    NetworkBroadcastReceiver networkReceiver;
    /**
     * Null until a code-81 reply succeeds. While it is null, tapping the type row opens no picker.
     */
    List<DesignerTypeModel> designerTypes;
    /**
     * Limits the extra token request after a result of 0 to one attempt. A later successful token
     * reply clears it again.
     */
    private boolean tokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.designer_info_activity);
        TextView weixinEt = (TextView)findViewById(R.id.weixing_number);
        weixinEt.setOnClickListener(this);
        findViewById(R.id.designer_back_btn).setOnClickListener(this);

        usernameTv = (TextView)findViewById(R.id.username_tv_designer_info);
        headImageView = (MoreImageView)findViewById(R.id.head_mimgv_designer_info);
        phoneTv = (TextView)findViewById(R.id.phone_txtv_designer_info);
        weixinTv = (TextView)findViewById(R.id.weixing_number);
        qqTv = (TextView)findViewById(R.id.qq_number);
        saveBtn = (TextView)findViewById(R.id.save_designer_info);
        locationTv = (TextView)findViewById(R.id.location_designer);
        positionTv = (TextView)findViewById(R.id.position_designer);
        typeTv = (TextView)findViewById(R.id.designer_type);
        introduceTv = (TextView)findViewById(R.id.designer_introduce);

        detailInfoLayout = (RelativeLayout)findViewById(R.id.designer_detailinfo);
        weixinLayout = (RelativeLayout)findViewById(R.id.weixing_number_rl);
        qqLayout = (RelativeLayout)findViewById(R.id.qq_number_rl);
        locationLayout = (RelativeLayout)findViewById(R.id.location_rl);
        positionLayout = (RelativeLayout)findViewById(R.id.position_rl);
        typeLayout = (RelativeLayout)findViewById(R.id.designer_type_rl);

        super.setupLayout();

        // The expiry is compared in seconds, so the clock is divided by 1000. For example, a
        // stored 5000 with the clock at 4,999,000 ms gives 4999, so the data is fetched directly;
        // at 5,000,000 ms it gives 5000, which is not greater, so a new token is requested first.
        // The default of 0 always leads to a token request.
        long expir_time = (long) ConfigPrefs.getConfig(
                this, "expir_time", 0L);
        if (expir_time > System.currentTimeMillis()/1000) {
            requestDesignerInfo();
            requestDesignerTypes();
        } else {
            requestToken(); //重新请求新的Token
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void showConfirmDialog(View dialogView, String title, final ConfirmDialog.OnItemSelectedListener listener, final int position){
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setContentView(dialogView);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null){
                    listener.onSelected(position);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onError2(VolleyError e, int requestCode) {
        if (requestCode == 110) {
            // register only once, onDestroy unregisters a single receiver
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkReceiver, filter);
            }
        } else {
            showToast(DesignerInfoActivity.this,e.getMessage());
            finish();
        }

    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Codes 79, 1, 80 and 81 belong to the profile, token, save and type requests sent below.
        // For each, a result of 1 means success and 0 means a server message to show; any other
        // result is ignored.
        if (79 == requestCode) {
            DesignerInfoResponse designerInfoResponse = (DesignerInfoResponse)response;
            if (1 == designerInfoResponse.result) {
                Designer info = designerInfoResponse.designer;
                phoneTv.setText(info.getMobile());
                usernameTv.setText(info.getNickname());
                weixinTv.setText(info.getWechat());
                qqTv.setText(info.getQq());
                // The location is joined with "-", the same shape the address picker writes. A
                // loaded value and a picked value therefore reach saveDesignerInfo in the same
                // format, for example "P-C-A".
                locationTv.setText(info.getProvince()+"-"+info.getCity()+"-"+info.getArea());
                positionTv.setText(info.getAddress());
                typeTv.setText(info.getType());
                introduceTv.setText(info.getIntroduction());
                // Shows the placeholder image until the head picture loads.
                // DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk cache.
                Glide.with(this).load(info.getHead_pic()).placeholder(R.mipmap.mine_img_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImageView);
            } else if (0 == designerInfoResponse.result) {
                showToast(DesignerInfoActivity.this,designerInfoResponse.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse)response;
            if (1 == tokenResponse.result) {
                // Reset on success so that a later token failure gets its single retry again.
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time",
                        tokenResponse.token.getExpir_time());
                requestDesignerInfo();
                requestDesignerTypes();
            } else if (0 == tokenResponse.result && !tokenRetried) {
                tokenRetried = true;
                requestToken();
            }
        } else if (80 == requestCode) {
            UpdateResponse updateResponse = (UpdateResponse)response;
            // Both outcomes show the server's info text. Only the result codes 1 and 0 produce a
            // message.
            if (1 == updateResponse.result) {
                showToast(this,updateResponse.getInfo());
            } else if (0 == updateResponse.result) {
                showToast(this,updateResponse.getInfo());
            }
        } else if (81 == requestCode) {
            DesignerTypeListResponse typeListResponse = (DesignerTypeListResponse) response;
            if (1 == typeListResponse.result) {
                // Replaces any earlier list. The type picker reads names from it by index.
                designerTypes = typeListResponse.types;
            } else if (0 == typeListResponse.result) {
                showToast(this, typeListResponse.getInfo());
            }
        }
    }

    /**
     * Hooks the editable rows and the save button to onClick. The back button and the WeChat text
     * view are hooked up in onCreate instead.
     */
    @Override
    public void initData() {
        detailInfoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * Posts the app credentials under request code 1. The reply is handled in the token branch of
     * onSuccess.
     */
    public void requestToken() {
        ApiParams params = new ApiParams();
        Map<String, String> postParams = params.buildAppCredentialsParams();

        TokenRequest request = new TokenRequest(this, postParams, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Sends the trimmed text currently shown in the six editable fields together with the stored
     * ticket, under code 80. The phone number and nickname are display-only and are not sent.
     */
    public void saveDesignerInfo() {
        String ticket = SpUtils.getString(this, "ticket",
                null);
        ApiParams params = new ApiParams();
        Map<String, String> postParams = params.buildShopInfoParams(ticket, locationTv.getText().toString().trim(), positionTv.getText().toString().trim(),
                weixinTv.getText().toString().trim(), qqTv.getText().toString().trim(), typeTv.getText().toString().trim(),
                introduceTv.getText().toString().trim());
        DesignerUpdateRequest request = new DesignerUpdateRequest(this, postParams, 80);
        request.setCallback(this);
        request.send();
    }

    /**
     * Sends only the token parameters and no ticket, so the type list is requested whether or not
     * a ticket is stored.
     */
    public void requestDesignerTypes() {
        ApiParams params = new ApiParams();
        Map<String, String> postParams = params.buildTokenParams();
        DesignerTypeRequest designerTypeRequest = new DesignerTypeRequest(this, postParams, 81);
        designerTypeRequest.setCallback(this);
        designerTypeRequest.send();
    }

    /**
     * A missing or empty ticket leads to the login prompt and the login screen instead of a
     * request. Otherwise the profile is fetched with code 79.
     */
    public void requestDesignerInfo() {
        String ticket = SpUtils.getString(this, "ticket",
                null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            ApiParams params = new ApiParams();
            Map<String, String> postParams = params
                    .buildUserIdParams(ticket);
            DesignerInfoRequest request = new DesignerInfoRequest(this, postParams, 79);
            request.setCallback(this);
            request.send();
        }
    }

    /**
     * The chosen province, city and town are written to locationTv joined with "-". Nothing is
     * sent to the server until save is pressed.
     */
    private void showAddressPicker() {
        com.airsaid.pickerviewlibrary.CityPickerView pickBuilder = new com.airsaid.pickerviewlibrary.CityPickerView(this);
        pickBuilder.setCancelable(true);
        pickBuilder.setSubmitTextSize(16f);
        pickBuilder.setCancelText("取消");
        pickBuilder.setCancelTextColor(getResources().getColor(R.color.designer_address_submit));//设置“取消”字体的颜色
        pickBuilder.setTextSize(16f);
        pickBuilder.setSubmitText("确定");
        pickBuilder.setSubmitTextColor(getResources().getColor(R.color.designer_address_submit));//设置“确定”字体的颜色
        pickBuilder.setCancelTextSize(16f);
        pickBuilder.setTitleBackgroundColor(getResources().getColor(R.color.designer_address_title_bg));//设置选择器头部背景颜色
        pickBuilder.setOnCitySelectListener(new com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String optionsProvince, String optionsCity, String optionsTown) {
                locationTv.setText(optionsProvince + "-" + optionsCity + "-" + optionsTown);
            }
        });
        pickBuilder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_back_btn:
                this.finish();
                break;
            case R.id.save_designer_info:
                // The checks run in this order: WeChat, QQ, location, address, type, introduction.
                // Only the first empty field gets a toast, and the update is sent only when all
                // six have text. A value of only spaces passes this check and is then sent as an
                // empty string after the trim in saveDesignerInfo.
                if (TextUtils.isEmpty(weixinTv.getText())) {
                    showToast(this, "请输入微信号");
                } else if(TextUtils.isEmpty(qqTv.getText())){
                    showToast(this,"请输入QQ号");
                } else if (TextUtils.isEmpty(locationTv.getText())) {
                    showToast(this,"请输入地址");
                } else if (TextUtils.isEmpty(positionTv.getText())) {
                    showToast(this,"请输入详细地址");
                } else if (TextUtils.isEmpty(typeTv.getText())) {
                    showToast(this,"请输入设计师类型");
                } else if (TextUtils.isEmpty(introduceTv.getText())) {
                    showToast(this, "请输入个人简介");
                } else {
                    saveDesignerInfo();
                }
                break;
            case R.id.designer_detailinfo:
                // Each input dialog inflates a fresh layout and rebinds inputEt to it. The
                // position passed on (4 here, 1 for WeChat, 2 for QQ, 3 for address) picks the
                // field in onSelected.
                View dialogView3 = (View) LayoutInflater.from(this).inflate(
                        R.layout.dialoginput, null);
                inputEt = (EditText) dialogView3.findViewById(R.id.editText);
                showConfirmDialog(dialogView3, "修改个人简介", this,4);
                break;
            case R.id.weixing_number_rl:
                View dialogView1 = (View) LayoutInflater.from(this).inflate(
                        R.layout.dialoginput, null);
                inputEt = (EditText) dialogView1.findViewById(R.id.editText);
                showConfirmDialog(dialogView1, "修改微信", this,1);
                break;
            case R.id.qq_number_rl:
                View dialogView2 = (View) LayoutInflater.from(this).inflate(
                        R.layout.dialoginput, null);
                inputEt = (EditText) dialogView2.findViewById(R.id.editText);
                showConfirmDialog(dialogView2,"修改QQ",this,2);
                break;
            case R.id.location_rl:
                showAddressPicker();
                break;
            case R.id.position_rl:
                View dialogView4 = (View) LayoutInflater.from(this).inflate(
                        R.layout.dialoginput, null);
                inputEt = (EditText) dialogView4.findViewById(R.id.editText);
                showConfirmDialog(dialogView4,"修改详细地址",this,3);
                break;
            case R.id.designer_type_rl:
                // Picker entries are the type names in list order, so options1 indexes typeArray
                // directly. For example, a list of [A, B, C] with the second row chosen sets "B".
                com.airsaid.pickerviewlibrary.OptionsPickerView pickerBuilder = new com.airsaid.pickerviewlibrary.OptionsPickerView<>(this);
                final ArrayList<String> typeArray = new ArrayList<String>();
                if (designerTypes != null) {
                    for (int i = 0; i < designerTypes.size(); i++) {
                        typeArray.add(designerTypes.get(i).getName());
                    }
                    pickerBuilder.setPicker(typeArray);
                    pickerBuilder.setOnOptionsSelectListener(new com.airsaid.pickerviewlibrary.OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            typeTv.setText(typeArray.get(options1));
                        }
                    });
                    pickerBuilder.show();
                }
            default:
                break;
        }
    }

    @Override
    public void onSelected(int position) {
        if (1 == position) {
            weixinTv.setText(inputEt.getText());
        } else if (2 == position) {
            qqTv.setText(inputEt.getText());
        } else if (3 == position) {
            positionTv.setText(inputEt.getText());
        } else if (4 == position) {
            introduceTv.setText(inputEt.getText());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onError2 has registered the receiver, matching the single
        // registration there.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume call here is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
