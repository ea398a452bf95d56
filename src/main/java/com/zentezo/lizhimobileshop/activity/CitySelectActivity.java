/*
 * Lets the user pick a province, then a city, then a district for a ConsigneeAddress, and returns
 * the filled address to the caller. The field level (0 province, 1 city, 2 district) decides three
 * things: which tab is highlighted, which parent ID goes with each region request, and which
 * handler message the reply becomes. Before every load the stored token expiry is checked. A valid
 * token leads straight to loadRegions; an expired one leads to refreshToken, whose success reply
 * saves the token and then loads the list for the current level. Region replies go through
 * handler, which swaps regionList and the adapter contents together.
 */
package com.zentezo.lizhimobileshop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.RegionModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.RegionRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.RegionListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.soubao.tpshop.utils.SPStringUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener and as the callback for both token requests (code 1) and region
 * requests (code 21), which it tells apart by request code in onSuccess.
 */
public class CitySelectActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback{

    private LinearLayout backLayout;
    Button confirmButton;
    HorizontalScrollView scrollView;
    ListView cityListView;

    /**
     * Holds the address being edited. Its ID fields decide the parent IDs of requests and the
     * confirm check, while the label fields hold the region names picked.
     */
    private ConsigneeAddress address;
    /**
     * Holds the list last delivered through handler. Item click positions index into it, so it
     * always matches what the adapter shows.
     */
    private List<RegionModel> regionList;

    /**
     * Item clicks raise it by one, up to 3 after a district is picked. It indexes labelViews in
     * updateTabs and parentIds after a token refresh.
     */
    int level;// 全局省市区标识
    int selectedIndex;
    private String tag = "CitySelectActivity";
    private CityAdapter adapter;
    /**
     * Set after one token refresh answered with result 0, so a second such reply stops retrying. A
     * successful refresh clears it.
     */
    private boolean tokenRetried;
    ToastHelper toastHelper = new ToastHelper();
    /**
     * Each labelViews[i] is looked up from labelIds[i] in bindListeners, so index 0 is the
     * province tab, 1 the city tab and 2 the district tab.
     */
    private TextView[] labelViews = new TextView[3];
    private int[] labelIds = new int[] { R.id.rb_province, R.id.rb_city,
            R.id.rb_district};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consignee_select_citiy);
        confirmButton = (Button) findViewById(R.id.btn_right);
        backLayout = (LinearLayout) findViewById(R.id.select_ciry_back);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        cityListView = (ListView) findViewById(R.id.lv_city);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.rb_city).setOnClickListener(this);
        findViewById(R.id.rb_district).setOnClickListener(this);
        findViewById(R.id.rb_province).setOnClickListener(this);
        super.setupLayout();
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindListeners() {
        // The caller may pass an existing address under "consignee". Otherwise an address with
        // empty labels is started below.
        address = (ConsigneeAddress) getIntent().getSerializableExtra("consignee");
        // The tabs must be looked up before updateTabs, which reads labelViews.
        for (int i = 0; i < this.labelViews.length; i++) {
            this.labelViews[i] = ((TextView) findViewById(this.labelIds[i]));
        }

        if (address == null) {
            address = new ConsigneeAddress();
            address.setProvinceLabel("");
            address.setCityLabel("");
            address.setDistrictLabel("");
            address.setTownLabel("");
        }
        // Selection always starts at the province level with the top-level list, whatever the
        // passed address already holds.
        this.level = 0;
        this.selectedIndex = -1;
        updateTabs();
        // The adapter exists before any region request is sent, so handler can fill it whenever
        // the reply arrives.
        adapter = new CityAdapter(this);
        cityListView.setAdapter(adapter);

        // "expir_time" is compared with the current time in seconds. When it is not in the future
        // a token refresh is sent, and its reply loads the regions.
        if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
            loadRegions("");
        } else {
            refreshToken();
        }

    }

    @Override
    public void initData() {
        cityListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_ciry_back:
                finish();
                break;

            case R.id.btn_right://确定
                // All three IDs must be non-empty; labels alone do not count as a choice.
                if (SPStringUtils.isEmpty(address.getProvince()) || SPStringUtils.isEmpty(address.getCity()) || SPStringUtils.isEmpty(address.getDistrict())){
                    showToast(this, getString(R.string.toast_address_nocompletion));
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("consignee",address);
                    // Returns result code 100 with the edited address under the same "consignee"
                    // key it arrived with.
                    this.setResult(100,intent);
                    finish();
                }
                break;
            default:
                // The province tab clears the lower IDs and resets the city and district tab
                // texts, then reloads the top-level list with an empty parent ID. The province ID
                // and label stay until another province is picked.
                if (labelIds[0] == view.getId()) {
                    level = 0;
                    address.setCity("");
                    address.setDistrict("");
                    address.setTown("");
                    labelViews[1].setText(R.string.city);
                    labelViews[2].setText(R.string.district);

                    if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                        loadRegions("");
                    } else {
                        refreshToken();
                    }
                    // Tabs are repainted at once, while the region request is still pending.
                    updateTabs();
                } else if (labelIds[1] == view.getId()) {
                    // The city tab needs a chosen province. The city ID itself is kept; only the
                    // district and town are cleared before the province's cities are reloaded.
                    if (StringUtils.isEmpty(address.getProvince())) {
                        toastHelper.makeText(this, getString(R.string.toast_no_select_province)).setStyle(-1, R.drawable.toast_radius).show();
                        return;
                    }
                    address.setDistrict("");
                    address.setTown("");
                    labelViews[2].setText(R.string.district);
                    level = 1;

                    if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                        loadRegions(address.getProvince());
                    } else {
                        refreshToken();
                    }
                    updateTabs();
                } else if (labelIds[2] == view.getId()) {
                    // Without a city the level and the list stay as they are.
                    if (StringUtils.isEmpty(address.getProvince())
                            || StringUtils.isEmpty(address.getCity())) {
                        toastHelper.makeText(this, getString(R.string.toast_no_preview_district)).setStyle(-1, R.drawable.toast_radius).show();
                        return;
                    }
                    // Only the town ID and label are cleared here; the district ID stays until a
                    // new district is picked.
                    address.setTown("");
                    address.setTownLabel("");
                    level = 2;
                    updateTabs();
                    if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                        loadRegions(address.getCity());
                    } else {
                        refreshToken();
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        BaseResponse request;
        // The value of level when the reply arrives picks the message code: levels 0, 1 and 2
        // become messages 1, 2 and 3. At level 3 no message is sent, so the list on screen stays
        // as it was.
        if (21 == requestCode) {
           	//填充地址
            request = (RegionListResponse) response;
            if (1 == request.result){
                if (level == 0) {
                    List<RegionModel> regions = ((RegionListResponse) response).regions;
                    // Posting to handler moves the list swap onto the handler's thread rather than
                    // changing the adapter inside the callback.
                    Message message = handler.obtainMessage(1);
                    message.obj = regions;
                    handler.sendMessage(message);
                } else if (level == 1) {
                    List<RegionModel> regions = ((RegionListResponse) response).regions;
                    Message message = handler.obtainMessage(2);
                    message.obj = regions;
                    handler.sendMessage(message);
                } else if (level == 2) {
                    List<RegionModel> regions = ((RegionListResponse) response).regions;
                    Message message = handler.obtainMessage(3);
                    message.obj = regions;
                    handler.sendMessage(message);
                }
            } else if (request.result == 0) {
                showToast(this, request.getInfo());
                finish();
            }
        } else if (1 == requestCode){ //令牌请求
            request = (TokenResponse) response;
       	    if (1 == request.result){
       		    // Clearing the flag lets a later expiry be retried once again.
       		    tokenRetried = false;
       		    TokenStore.saveToken(this,((TokenResponse)response).token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", ((TokenResponse) response).token.getExpir_time());
                // The list of the current level is loaded once the new token has been saved.
                String[] parentIds = {"", address.getProvince(), address.getCity(), address.getDistrict()};
                loadRegions(parentIds[level]);
            } else if (request.result == 0 && !tokenRetried){
                tokenRetried = true;
                refreshToken();
            }
        }

    }

    /**
     * Requests a new app token with request code 1. The reply arrives in onSuccess, which saves it
     * and loads the regions for the current level.
     */
    public void refreshToken() {
        Map<String,String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this,  params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    /**
     * Sends a region request (code 21) for the children of parentID, where an empty string means
     * the top level. Without a stored "ticket" it shows a login prompt and opens login instead,
     * and the list is not reloaded.
     */
    public void loadRegions(String parentID) {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else {
            Map<String,String> params = new ApiParams().buildRegionParams(ticket, parentID);
            RegionRequest regionRequest = new RegionRequest(this, params, 21);
            regionRequest.setCallback(this);
            regionRequest.send();
        }
    }

    /**
     * Grays the tab whose index equals level and whites the others. For example, level 1 grays
     * only the city tab, and at level 3 all three tabs are white.
     */
    public void updateTabs() {
        for (int i = 0; i < labelViews.length; i++) {
            if (level == i) {
                labelViews[i].setBackgroundColor(Color.GRAY);
            } else {
                labelViews[i].setBackgroundColor(Color.WHITE);
            }

        }
        if (level == 4) {
            labelViews[3].setBackgroundColor(Color.GRAY);
        }

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("static-access")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The branch follows the level the current list was loaded for. Each pick stores the
            // region's ID, moves level one step down and loads that region's children. At level 3
            // no branch runs, so a click only repaints the tabs.
            if (level == 0) {
                String province = regionList.get(position).getName();
                // Picking the province already chosen keeps the city and district; a different one
                // clears them and resets their tab texts.
                if (!province.equals(address.getProvinceLabel())) {
                    address.setProvinceLabel(province);
                    address.setProvince(regionList.get(position).getRegionID());
                    address.setCity("");
                    address.setDistrict("");
                    address.setTown("");
                    labelViews[0].setText(regionList.get(position).getName());
                    labelViews[1].setText(R.string.city);
                    labelViews[2].setText(R.string.district);
                }
                level = 1;
                if ((long) ConfigPrefs.getConfig(CitySelectActivity.this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                    loadRegions(address.getProvince());
                } else {
                    refreshToken();
                }

            } else if (level == 1) {
                String city = regionList.get(position).getName();
                if (!city.equals(address.getCity())) {
                    address.setCityLabel(city);
                    address.setCity(regionList.get(position).getRegionID());
                    address.setDistrict("");
                    address.setTown("");
                    labelViews[1].setText(regionList.get(position).getName());
                    labelViews[2].setText(R.string.district);
                }
                level = 2;
                if ((long) ConfigPrefs.getConfig(CitySelectActivity.this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                    loadRegions(address.getCity());
                } else {
                    refreshToken();
                }
            } else if (level == 2) {
                String district = regionList.get(position).getName();
                if (!district.equals(address.getDistrict())) {
                    address.setDistrictLabel(district);
                    address.setDistrict(regionList.get(position).getRegionID());
                    address.setTown("");
                    address.setTownLabel("");
                    labelViews[2].setText(regionList.get(position).getName());
                }
                // Loads the children of the chosen district. Because onSuccess sends no message at
                // level 3, the district list stays on screen.
                level = 3;
                if ((long) ConfigPrefs.getConfig(CitySelectActivity.this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
                    loadRegions(address.getDistrict());
                } else {
                    refreshToken();
                }
            }
            updateTabs();
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // All three cases fall through to the same code: the list is replaced as a whole,
            // never merged with the previous one.
            switch (msg.what) {
                case 1:
                    // 省列表
                case 2:
                    // 市列表
                case 3:
                    // 区列表
                    System.out.println("镇/街道列表what======" + msg.what);
                    regionList = (List<RegionModel>) msg.obj;
                    adapter.clear();
                    adapter.addAll(regionList);
                    adapter.refresh();
                    break;
            }
        }

    };

    /**
     * An ArrayAdapter built with no resource ID. getView inflates a new row on every call and
     * shows only the region name.
     */
    class CityAdapter extends ArrayAdapter<RegionModel> {

        LayoutInflater inflater;

        public CityAdapter(Context context) {
            super(context, 0);
            inflater = LayoutInflater.from(CitySelectActivity.this);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView = inflater.inflate(R.layout.consignee_select_citiy_item, null);
            ((TextView) rootView.findViewById(R.id.tv_city)).setText(getItem(position).getName());
            return rootView;
        }
    }


    @Override
    public void onError2(VolleyError volleyError, int requestCode) {
        // Request code 110 registers a connectivity receiver instead of showing the error;
        // onDestroy unregisters it if one was registered.
        if (requestCode == 110){
            // 监听网络状态变化
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver,filter);
        }else {
            showToast(this,volleyError.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call so the analytics session covers only the time the screen is
        // in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null){
            unregisterReceiver(networkReceiver);
        }
    }

    NetworkBroadcastReceiver networkReceiver;
}
