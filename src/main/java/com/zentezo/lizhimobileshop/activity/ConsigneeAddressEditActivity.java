/*
 * Shows the user's saved consignee addresses in a pull-to-refresh list and lets the user add,
 * edit, delete, send one through DefaultAddressRequest, or pick one to hand back to the caller. On
 * start, bindListeners checks the stored token expiry. A live token leads straight to
 * reloadAddresses; otherwise refreshToken runs, and the list loads once the token reply has been
 * saved. Replies to the ApiRequest calls come back through onSuccess or onError2, told apart by
 * request code: 18 for the list, 19 for the default-address request and 1 for the token. Add and
 * edit both open AddAddressActivity with request code 101, and any return for 101 reloads the
 * list.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ConsigneeAddressAdapter;
import com.zentezo.lizhimobileshop.bootstrap.AddressRequest;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AllAddressRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DefaultAddressRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.AddressListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SubmitResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 收货地址列表
 */
public class ConsigneeAddressEditActivity extends BaseActivity implements View.OnClickListener, ConsigneeAddressAdapter.AddressActionListener, ApiRequest.Callback,ConfirmDialog.OnItemSelectedListener {
    /**
     * Built in bindListeners; its rows are replaced from addresses on each successful code-18
     * reply.
     */
    ConsigneeAddressAdapter adapter;
    /**
     * Holds the last list from the server and is null until the first successful load; the item
     * click handler reads it by position.
     */
    List<ConsigneeAddress> addresses;
    /**
     * Set by onDelete before the dialog opens so that the confirm handler can read the address id.
     */
    ConsigneeAddress selectedAddress;

    private TextView emptyView;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Created only when a request fails with code 110, and unregistered in onDestroy when set.
     */
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Lets a failed token reply trigger at most one extra token request; it is reset once a token
     * is saved.
     */
    private boolean tokenRetried;

    /**
     * Code 110 registers a connectivity receiver instead of showing the error, and any other code
     * toasts the Volley message. Both paths stop the refresh animation and hide the loading view
     * so the screen is not left spinning.
     */
    @Override
    public void onError2(VolleyError volleyError, int what) {
        if (what == 110){
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver,filter);
        }else {
            showToast(this, volleyError.getMessage());
        }
        refreshLayout.refreshComplete();
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int what) {
        if(18==what){
            hideLoading();
            AddressListResponse listResponse = (AddressListResponse) baseResponse;
            if (1 == listResponse.result) {
                // 展示内容
                addresses=listResponse.addresses;
                // An empty list clears the rows too, so a deleted last address leaves the screen.
                adapter.setAddresses(addresses);
                adapter.notifyDataSetChanged();
                if (addresses.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // A result of 0 shows a toast; every result ends the pull-to-refresh animation.
            } else if (listResponse.result == 0) {
                showToast(this,listResponse.getInfo());
            }
            refreshLayout.refreshComplete();
        }else if(19==what){
            // Code 19 answers deleteAddress. On success it toasts the server text and reloads the
            // list so the rows match the server.
            SubmitResponse submitResponse = (SubmitResponse) baseResponse;
            if (1==submitResponse.result) {
                showToast(this,submitResponse.getInfo());
                reloadAddresses();
            } else if(submitResponse.result == 0){
                showToast(this,submitResponse.getInfo());
            }
        }else if(1== what){
            // Code 1 is the token reply. The expiry saved under expir_time is what bindListeners
            // compares against the clock on the next start.
            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            if (1 == tokenResponse.result){
                TokenStore.saveToken(this,tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this,"expir_time",tokenResponse.token.getExpir_time());
                tokenRetried = false;
                reloadAddresses();
            }else if (tokenResponse.result == 0){
                // A failed token result sends the token request again once, straight away.
                if (!tokenRetried) {
                    tokenRetried = true;
                    refreshToken();
                }
            }
        }

    }

    @Override
    public void onSelected(int position) {

    }

    /**
     * Asks for confirmation in a dialog. Cancel only dismisses it, while confirm sends
     * AddressRequest.delete with the stored ticket value and the chosen address id. A successful
     * delete toasts the message and reloads the list, and a failure toasts the error.
     */
    @Override
    public void onDelete(final ConsigneeAddress address) {
        selectedAddress = address;
        // 3: warning style dialog
        new SweetAlertDialog(ConsigneeAddressEditActivity.this, 3).setTitleText("\u786e\u5b9a\u5220\u9664\u5730\u5740\u5417\uff1f")
                .setCancelText("\u53d6\u6d88").setConfirmText("\u786e\u5b9a").showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                String ticket = SpUtils.getString(ConsigneeAddressEditActivity.this, "ticket",null);
                AddressRequest.delete(selectedAddress.getAddress_id(),ticket, new DataCallback() {
                    @Override
                    public void onSuccess(String msg, Object obj) {
                        hideLoading();
                        showToast(ConsigneeAddressEditActivity.this,msg);
                        reloadAddresses();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(String msg, int type) {
                        hideLoading();
                        showToast(ConsigneeAddressEditActivity.this,msg);
                    }
                });
                // The dialog closes as soon as the request is sent; the result arrives later
                // through the two callbacks above.
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the address form with the existing address and sets the shared type flag to save,
     * whereas the add button clears it. Any return under code 101 reloads the list.
     */
    @Override
    public void onEdit(ConsigneeAddress address) {
        Intent intent = new Intent(ConsigneeAddressEditActivity.this, AddAddressActivity.class);
        intent.putExtra("consignee", address);
        SpUtils.putString(this,"type","save");
        startActivityForResult(intent, 101);
    }

    /**
     * Forwards to deleteAddress, which sends a DefaultAddressRequest with code 19 for this address
     * id.
     */
    @Override
    public void onSetDefault(ConsigneeAddress address) {
        deleteAddress(address.getAddress_id());
    }
    /**
     * With no stored ticket it prompts for login and opens the login screen. Otherwise the request
     * goes out with this activity as its callback and is answered in onSuccess under code 19.
     */
    public void deleteAddress(String addressId){
        String ticket = SpUtils.getString(this, "ticket",null);
        if (TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else {
            ApiParams apiParams = new ApiParams();
            Map<String,String> params = apiParams.buildAddressIdParams(ticket,addressId);
            DefaultAddressRequest request = new DefaultAddressRequest(this,params, 19);
            request.setCallback(this);
            request.send();
        }
    }
    /**
     * Acts only when the activity was started with the getAddress extra. It then returns the
     * address under result code 102 and closes; otherwise nothing happens.
     */
    @Override
    public void onSelect(ConsigneeAddress address) {
        if (getIntent() != null && getIntent().hasExtra("getAddress")){
            Intent consignee = new Intent(this, ConfirmOrderActivity.class);
            consignee.putExtra("consignee",address);
            setResult(102,consignee);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The views must be found before initView, initData and bindListeners run, because these use
     * listView and refreshLayout, and bindListeners may already start loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_useraddress);
        emptyView = (TextView) findViewById(R.id.received_add_null);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.address_view_frame);
        findViewById(R.id.address_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button passes a new empty address and clears the type flag, where onEdit
                // passes the existing address and sets the flag to save.
                ConsigneeAddress address = new ConsigneeAddress();
                Intent consignee = new Intent(ConsigneeAddressEditActivity.this, AddAddressActivity.class);
                consignee.putExtra("consignee", address);
                SpUtils.putString(ConsigneeAddressEditActivity.this,"type","");
                startActivityForResult(consignee, 101);
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        initView();
        initData();
        bindListeners();
    }
    /**
     * Any return from request 101 reloads the list, whatever its result code, so a form closed
     * without saving still triggers a fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                   reloadAddresses();
                break;
            default:
                break;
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIntent() != null && getIntent().hasExtra("getAddress")){
                    ConsigneeAddress consigneeAddress = addresses.get(position);
                    Intent consignee = new Intent(ConsigneeAddressEditActivity.this, ConfirmOrderActivity.class);
                    consignee.putExtra("consignee",consigneeAddress);
                    setResult(102,consignee);
                    finish();
                }
            }
        });
    }

    /**
     * The stored expiry defaults to 0 when absent, so 0 > now is false and a token is fetched
     * first. Here the expiry is compared with System.currentTimeMillis() in milliseconds: with a
     * stored expiry of 5000 and a clock of 4000, the list loads at once.
     */
    @Override
    public void bindListeners() {
        adapter = new ConsigneeAddressAdapter(this,this);
        listView.setAdapter(adapter);
        Long token_time = (Long) ConfigPrefs.getConfig(this, "expir_time",0l);
        if (token_time > System.currentTimeMillis()){
            reloadAddresses();
        }else {
            // The address list is loaded once the new token has been saved.
            refreshToken();
        }
    }

    @Override
    public void initData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 150);
        // Pulling down reloads the whole list through the same code-18 path as the first load.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadAddresses();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
    }

    /**
     * Needs the stored ticket value. When it is empty, the user is sent to login and no request is
     * made; otherwise the list request goes out with code 18.
     */
    public void fetchAddressList(){
        String ticket = SpUtils.getString(this, "ticket",null);
        if (TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else {
            ApiParams apiParams = new ApiParams();
            Map<String,String> authenParams = apiParams.buildTicketSessionParams(ticket);
            AllAddressRequest request = new AllAddressRequest(this,authenParams, 18);
            request.setCallback(this);
            request.send();
        }
    }
    /**
     * Requests an app token with code 1; onSuccess saves it and then reloads the addresses.
     */
    public void refreshToken(){
        ApiParams apiParams = new ApiParams();
        Map<String,String> credentials = apiParams.buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this,credentials,1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }
    /**
     * Shows the loading view before fetching; the code-18 reply or an error reply hides it again.
     */
    public void reloadAddresses(){
        showLoading();
        fetchAddressList();
    }
    @Override
    public void setupLayout() {
        super.setupLayout();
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
