/*
 * Settings screen that opens the profile, address, password and about pages, checks for updates
 * and logs out. Every entry's click goes to onClick, which opens the login-guarded pages only when
 * the network is available and a ticket is stored. The update check sends request 101. onSuccess
 * compares the server's version code with the installed one and either posts message 4 to handler,
 * which opens the download dialog, or reports that the app is current. onResume shows the logout
 * button only while a ticket is stored.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.UpdateVersionResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckVersionRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.UpdateVersion;
import com.zentezo.lizhimobileshop.utils.AppUtils;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 设置Activity
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Kept as a field so onResume can show or hide it.
     */
    private Button logoutButton;
    /**
     * Read again from preferences on each guarded tap, so it always reflects the current login.
     */
    private String ticket;
    private UpdateVersion version;

    /**
     * 检查版本
     */
    private void checkUpdate() {
        Map<String, String> params = new ApiParams().buildVersionParams();
        CheckVersionRequest req = new CheckVersionRequest(this, params, 101);
        req.setCallback(this);
        req.send();
    }

    @Override
    public void onError2(VolleyError error, int ref) {

    }

    @Override
    public void onSuccess(BaseResponse response, int ref) {
        // Compares integer version codes: a server value of 12 against an installed 11 posts the
        // update message, and 11 or lower shows the up-to-date dialog.
        if (ref == 101) {
            UpdateVersionResponse res = (UpdateVersionResponse) response;
            UpdateVersion version = res.getUpdateVersion();
            if (version.getVersion() > AppUtils.getVersionCode(MobileApplication.getAppContext())) {
                // The update dialog is opened through handler with message 4, which carries the
                // version object.
                Message message = new Message();
                message.obj = version;
                message.what = 4;
                handler.sendMessage(message);
            } else {
                SweetAlertDialog alertDialog = new SweetAlertDialog(this, 4);
                alertDialog.setTitleText("版本更新!")
                        .setContentText("恭喜您！您已经是最新版啦！")
                        .setCustomImage(R.mipmap.pay_img_success)
                        .show();
            }
        }
    }

    /**
     * 显示是否更新提示框,用户选择确定就打开更新链接
     */
    protected void showUpdateDialog(final String url) {
        SweetAlertDialog alertDialog=new SweetAlertDialog(this, 3);
        alertDialog.setTitleText("有新版本需要更新！")
        .setContentText("更新版本能有更完整，更流畅的体检哦！")
        .setCancelText("取消").setConfirmText("确定")
        .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .show();

    }

    /**
     * Created on the main thread, so it handles messages there. Code 4 opens the update dialog for
     * a non-null version, code 23 toasts the message text, and other codes are ignored.
     */
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    UpdateVersion version = (UpdateVersion) msg.obj;
                    if (version != null) {
                        showUpdateDialog(version.getUrl());
                    }
                    break;
                case 23:
                    if (msg.obj != null) {
                        ToastUtils.show2(SettingActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initView() {
    }


    @Override
    public void bindListeners() {
        version = new UpdateVersion();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view id whose click listener is set in onCreate.
        switch (v.getId()) {
            case R.id.setting_back_btn:
                // Returns to MainActivity with "value" "4" before finishing, the same as the back
                // key in onKeyDown.
                Intent main_intent = new Intent(SettingActivity.this, MainActivity.class);
                main_intent.putExtra("value", "4");
                startActivity(main_intent);
                finish();
                break;

            case R.id.setting_userinfo:
                // With no network the tap does nothing; with a network but no ticket it shows the
                // login prompt and opens login.
                if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
                    ticket = SpUtils.getString(this, "ticket", null);
                    if (TextUtils.isEmpty(ticket)) {
                        showLoginPrompt(SettingActivity.this);
                        gotoLogin();
                    } else {
                        Intent i = new Intent(SettingActivity.this, UserDetailsActivity_.class);
                        startActivity(i);
                    }
                }
                break;

            case R.id.setting_useraddress:

                //收获地址
                if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
                    ticket = SpUtils.getString(this, "ticket", null);
                    if (TextUtils.isEmpty(ticket)) {
                        showLoginPrompt(SettingActivity.this);
                        gotoLogin();
                    } else {
                        Intent i = new Intent(SettingActivity.this, ConsigneeAddressEditActivity.class);
                        startActivity(i);
                    }
                }
                break;

            case R.id.setting_modifyPassWord:
                //密码修改
                if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
                    ticket = SpUtils.getString(this, "ticket", null);
                    if (TextUtils.isEmpty(ticket)) {
                        showLoginPrompt(SettingActivity.this);
                        gotoLogin();
                    } else {
                        Intent i = new Intent(SettingActivity.this, UpdatePassWordActivity.class);
                        startActivity(i);
                    }
                }
                break;
            case R.id.setting_clearCache:
                if (NetworkUtils.isNetworkAvailable(this)) {

                }
                break;
            case R.id.setting_aboutYiLiTong:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, AboutYiLiTongActivity.class));
                }
                break;
            case R.id.setting_update:
                checkUpdate();
                break;
            // Logging out clears the user in the application and the ticket in preferences, so
            // every later ticket check treats the user as logged out.
            case R.id.canellogin_btn:
                if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
                    showToast(SettingActivity.this, "退出登录");
                    MobileApplication.getInstance().logout();
                    SpUtils.putString(this, "ticket", null);
                    SpUtils.putBoolean(this, "isDesigner", false);
                    MobclickAgent.onProfileSignOff();
                    // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity
                    // and hands this intent, with "value" "1", to it instead of stacking a new
                    // copy.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("value", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature comes after super.onCreate but before setContentView, as the
        // platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        bindListeners();
        findViewById(R.id.setting_back_btn).setOnClickListener(this);
        findViewById(R.id.setting_userinfo).setOnClickListener(this);
        findViewById(R.id.setting_useraddress).setOnClickListener(this);
        findViewById(R.id.setting_modifyPassWord).setOnClickListener(this);
        findViewById(R.id.setting_clearCache).setOnClickListener(this);
        findViewById(R.id.setting_aboutYiLiTong).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.canellogin_btn);
        logoutButton.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after finishing, so the key event is reported as unhandled while the
        // screen still closes toward MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent main_intent = new Intent(SettingActivity.this, MainActivity.class);
            main_intent.putExtra("value", "4");
            startActivity(main_intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from login shows the logout button and a
        // logged-out state hides it.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
        // The MobclickAgent resume call is paired with the pause call in onPause.
        MobclickAgent.onResume(this);
    }
}
