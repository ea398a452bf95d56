/*
 * Shows one seller's shop page: a header with logo, name, follower count, advert image, bond badge
 * and a follow button, above a two-tab pager of the seller's products and seller details. The
 * supplier id comes from the launching intent's "supplier_id" extra and is read again before each
 * request. loadShopInfo sends request 61 and follow sends request 62, and onSuccess tells the
 * replies apart by that number, either filling the header or switching the button. isCollect holds
 * the follow state as text and decides on each tap whether to follow or unfollow.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.PagerFragmentAdapter;
import com.zentezo.lizhimobileshop.bootstrap.AddressRequest;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlySaveResponse;
import com.zentezo.lizhimobileshop.response.SellerShopInfoResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CollectStoreRequest;
import com.zentezo.lizhimobileshop.request.StoreIndexRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.fragment.ScrollAbleFragment;
import com.zentezo.lizhimobileshop.fragment.SellerInfoFragment;
import com.zentezo.lizhimobileshop.fragment.SellerProductFragment;
import com.zentezo.lizhimobileshop.model.SellerShopInfoModel;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.zentezo.lizhimobileshop.view.PagerSlidingTabStripTwo;
import com.zentezo.lizhimobileshop.view.RoundCornersImageView;
import com.soubao.tpshop.utils.SPStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商家商品信息
 *
 */
public class SellerProductInfoActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /* 商家ID */
    private String supplierId;
    private ScrollableLayout scrollLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStripTwo tabStrip;
    private LinearLayout backLayout;
    private RelativeLayout headLayout;
    /* 商家实体 */
    private SellerShopInfoModel shopInfo;
    /* 商家Logo */
    private RoundCornersImageView shopLogo;
    /* 商家店铺名 */
    private TextView shopNameView;
    /* 关注数量 */
    private TextView collectNumView;
    /* 关注 */
    private TextView interestView;
    private ImageView interestIcon;
    private ImageView bondIcon;
    /* 关注按钮 */
    private LinearLayout interestButton;
    private ImageView adImage;
    /**
     * Follow state as text: "1" followed, "0" not; null until the shop info reply sets it, and
     * while null a tap only checks login.
     */
    private String isCollect;
    /**
     * Comma-joined keyword history read from and written back to the "shop_search_key" preference;
     * bindListeners also uses it to hold the intent's keyword.
     */
    private String searchKey;

    /**
     * Shared toast builder, so every message on this screen gets the same rounded background.
     */
    ToastHelper requestHelper = new ToastHelper();

    /**
     * Replaces the base toast with the styled one; the request callbacks and showLoginTip all go
     * through here.
     */
    @Override
    public void showToast(Context context, String msg) {
        requestHelper.makeText(context, msg).setStyle(-1, R.drawable.toast_radius).show();
    }

    /**
     * Unfollows the current supplier through AddressRequest with the stored ticket. On success it
     * sets isCollect to "0" and restores the white text, the icon and the normal button
     * background, the reverse of the follow branch in onSuccess. On error only the server message
     * is shown and the follow state stays as it was.
     */
    private void cancelFollow() {
        String ticket = SpUtils.getString(this, "ticket", null);
        AddressRequest.cancelCollectStore(supplierId, ticket, new DataCallback() {
            @Override
            public void onSuccess(String msg, Object obj) {
                isCollect = "0";
                hideLoading();
                showToast(SellerProductInfoActivity.this, "取消关注");
                interestView.setTextColor(SellerProductInfoActivity.this.getResources().getColor(R.color.white));
                interestView.setText("关注");
                interestIcon.setVisibility(View.VISIBLE);
                interestButton.setBackground(SellerProductInfoActivity.this.getResources().getDrawable(R.drawable.button_selecter));
            }
        }, new ErrorListener() {
            @Override
            public void onError(String msg, int ref) {
                hideLoading();
                showToast(SellerProductInfoActivity.this, msg);
            }
        });
    }

    /**
     * Builds the pages and their titles as parallel lists, so index 0 pairs the product page with
     * "商家商品" and index 1 pairs the info page with "商家信息". Both pages take supplierId, so it has to
     * be set before this runs.
     */
    public void setupTabs(ViewPager viewPager, PagerSlidingTabStripTwo strip, ScrollableLayout scrollableLayout) {
        List<ScrollAbleFragment> fragments = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        fragments.add(SellerProductFragment.newInstance(this, supplierId));
        fragments.add(SellerInfoFragment.newInstance(this, supplierId));
        strings.add("商家商品");
        strings.add("商家信息");
        PagerFragmentAdapter fragmentsAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(fragmentsAdapter);
        // Points the scrollable header at the first page, matching the page selected below, so the
        // header scrolls with the product list.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        // The strip takes its tabs from the pager, so it is bound after the adapter is set.
        strip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);


    }

    @Override
    public void onError2(VolleyError error, int ref) {

    }

    /**
     * Dispatches on the request number: 62 is the follow reply and 61 the shop info reply. In
     * both, result 1 means success and result 0 shows the server's info text.
     */
    @Override
    public void onSuccess(BaseResponse response, int ref) {
        if (ref == 62) {
            ResultOnlySaveResponse res = (ResultOnlySaveResponse) response;
            if (1 == res.result) {
                hideLoading();
                // Followed state is red "已关注" text, a hidden icon and the white button background,
                // the opposite of what cancelFollow sets.
                isCollect = "1";
                interestView.setTextColor(getResources().getColor(R.color.red));
                interestView.setText("已关注");
                interestIcon.setVisibility(View.GONE);
                interestButton.setBackground(getResources().getDrawable(R.drawable.button_white_selecter));
                showToast(this, "关注成功");
            } else if (res.result == 0) {
                showToast(this, res.getInfo());
            }
        } else if (ref == 61) {
            SellerShopInfoResponse res = (SellerShopInfoResponse) response;
            if (1 == res.result) {
                hideLoading();
                shopInfo = res.shopInfo;
                // The model can be null even when result is 1, so every header update sits behind
                // this check.
                if (shopInfo != null) {
                    shopNameView.setText(shopInfo.getSupplier_name());
                    collectNumView.setText(shopInfo.getCollect_num());

                    // Only "1" switches the button to the followed look; any other value leaves
                    // the layout's default unfollowed look.
                    isCollect = shopInfo.getIs_collect();
                    if ("1".equals(isCollect)) {
                        interestView.setTextColor(getResources().getColor(R.color.red));
                        interestView.setText("已关注");
                        interestIcon.setVisibility(View.GONE);
                        interestButton.setBackground(getResources().getDrawable(R.drawable.button_white_selecter));
                    }
                    // The bond badge shows only for "1" and is hidden for any other value, null
                    // included.
                    if ("1".equals(shopInfo.getSupplier_bond())) {
                        bondIcon.setVisibility(View.VISIBLE);
                    } else {
                        bondIcon.setVisibility(View.GONE);
                    }

                    // SOURCE disk caching keeps the downloaded original image, and the placeholder
                    // shows until the load completes.
                    Glide.with(this).load(shopInfo.getAd_img())
                            .placeholder(R.mipmap.bg_home_shop)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(adImage);

                    Glide.with(this).load(shopInfo.getLogo())
                            .placeholder(R.mipmap.product_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(shopLogo);

                }


            } else if (res.result == 0) {
                showToast(this, res.getInfo());
            }
        }
    }


    /**
     * 保存搜索关键字
     *
     * @param keyWord
     */
    public void saveSearchKey(String keyWord) {
        searchKey = SpUtils.getString(this, "shop_search_key", "");//搜索关键字
        if (SPStringUtils.isEmpty(searchKey)) {//判断searchKey是否为空
            searchKey = keyWord;
        } else if (!searchKey.contains(keyWord)) {
            searchKey = searchKey + "," + keyWord;
        }
        SpUtils.putString(this, "shop_search_key", searchKey);
    }


    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.designer_viewpager);
        tabStrip = (PagerSlidingTabStripTwo) findViewById(R.id.pagerStrip);
        scrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        shopLogo = (RoundCornersImageView) findViewById(R.id.shop_logo);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        collectNumView = (TextView) findViewById(R.id.tv_interest_number);
        interestView = (TextView) findViewById(R.id.tv_interset);
        interestView = (TextView) findViewById(R.id.tv_interset);
        bondIcon = (ImageView) findViewById(R.id.shop_ispower);
        interestButton = (LinearLayout) findViewById(R.id.interest_btn_ll);
        interestIcon = (ImageView) findViewById(R.id.iv_interest);
        adImage = (ImageView) findViewById(R.id.ad_img);
        backLayout = (LinearLayout) findViewById(R.id.shop_product_ll_back);

    }


    @Override
    public void bindListeners() {

        // loadShopInfo reads supplier_id from the intent itself, so it can run before the field is
        // set on the next line.
        loadShopInfo();
        supplierId = getIntent().getStringExtra("supplier_id");
        searchKey = getIntent().getStringExtra("searchKey");
        // Without the "searchKey" extra nothing is saved and searchKey stays null.
        if (searchKey!=null){
            saveSearchKey(searchKey);
        }
        // supplierId is set by now, so both pages are built for the right supplier.
        setupTabs(viewPager,tabStrip,scrollLayout);
        shopLogo.setRadius(38.0f,38.0f);

    }

    @Override
    public void initData() {
        interestButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Sends the follow request only when a non-empty ticket is stored; otherwise it shows the
     * login prompt and opens login. The reply comes back to onSuccess as number 62.
     */
    public void follow() {

        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginTip();
            gotoLogin();
        } else {
                supplierId= getIntent().getStringExtra("supplier_id");
            Map<String, String> params = new ApiParams().buildSupplierOnlyParams(ticket, supplierId);
            CollectStoreRequest req = new CollectStoreRequest(this, params, 62);
            req.setCallback(this);
            req.send();
        }
    }

    /**
     * Requests the header data as number 61, passing the stored ticket even when it is null.
     */
    public void loadShopInfo() {
        String ticket = SpUtils.getString(this, "ticket", null);
        supplierId = getIntent().getStringExtra("supplier_id");
        Map<String, String> params = new ApiParams().buildSupplierTicketParams(ticket, supplierId);
        StoreIndexRequest req = new StoreIndexRequest(this, params, 61);
        req.setCallback(this);
        req.send();

    }

    public void showLoginTip() {
        showToast(this, "请先登录");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_product_ll_back://返回

                finish();
                break;
            case R.id.interest_btn_ll://关注

                // Taps branch on isCollect: "0" follows and "1" unfollows. Any other value, as
                // before the info reply arrives, only sends a logged-out user to login.
                if ("0".equals(isCollect)) {
                    follow();
                } else if ("1".equals(isCollect)) {
                    cancelFollow();
                } else {
                    String ticket = SpUtils.getString(this, "ticket", null);
                    if (TextUtils.isEmpty(ticket)) {
                        showLoginTip();
                        gotoLogin();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        // requestWindowFeature has to come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_product_desc);
        super.setupLayout();
    }
}
