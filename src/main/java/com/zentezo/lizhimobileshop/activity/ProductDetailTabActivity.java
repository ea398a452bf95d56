/*
 * Shows one product in three tabs (goods, details, reviews) and lets the user add it to the cart,
 * buy it now, collect it or share it. Every server request is built with an integer request code,
 * and its reply returns through onSuccess or onError2, which branch on that code. onCreate sends
 * the address, cart-count and detail loads at once if the stored token expiry is still ahead of
 * the current time in seconds; otherwise it asks for a token first, and the token reply sends
 * them. The detail reply (code 11) fills productDetail, rebuilds the pager and, for activity
 * items, starts a one-second tick that advances elapsedSeconds. The cart and buy buttons check the
 * flash-sale window against that clock and the stock, then fill selectedSpecId and
 * selectedQuantity, either from the info fragment or from a spec dialog, before sending their
 * request.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.gxz.PagerSlidingTabStrip;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.TitledFragmentAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.AddToCartRequest;
import com.zentezo.lizhimobileshop.request.AllAddressRequest;
import com.zentezo.lizhimobileshop.request.BuyNowRequest;
import com.zentezo.lizhimobileshop.request.GoodDetailRequest;
import com.zentezo.lizhimobileshop.request.GoodsCollectRequest;
import com.zentezo.lizhimobileshop.request.RemarkCountRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.fragment.GoodsDetailFragment;
import com.zentezo.lizhimobileshop.fragment.GoodsInfoFragment;
import com.zentezo.lizhimobileshop.fragment.ProductCommentListFragment;
import com.zentezo.lizhimobileshop.model.ConsigneeAddress;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.Service;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.Specifications;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.response.AddressListResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.BuyNowCheckoutResponse;
import com.zentezo.lizhimobileshop.response.GoodsDetailResponse;
import com.zentezo.lizhimobileshop.response.OrderCountResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlyCancelResponse;
import com.zentezo.lizhimobileshop.response.ReturnResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.NoScrollViewPager;
import com.zentezo.lizhimobileshop.view.ProductSpecDialog;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.slidebottompanel.SlideBottomPanel;

/**
 * Implements ApiRequest.Callback, so each request sent with setCallback(this) reports back here
 * together with the code it was built with.
 */
public class ProductDetailTabActivity extends BaseActivity implements ApiRequest.Callback{
    private ImageView shareImage;
    private SlideBottomPanel bottomPanel;
    private ImageView backImage;
    private RelativeLayout shopLayout;
    /**
     * Stays null until the first successful detail reply, and the click handlers return early
     * while it is null.
     */
    public PriductDetailModel productDetail;
    public GoodsInfoFragment infoFragment;
    public GoodsDetailFragment detailFragment;
    public ProductCommentListFragment commentFragment;
    /**
     * Holds the pages in the same order as the tab titles, and onPageSelected looks up the current
     * page by index in this list.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    public PagerSlidingTabStrip tabStrip;
    public NoScrollViewPager contentPager;
    public TextView cartBadge;
    private Button cancelButton;
    /**
     * Copied from the detail reply's image list on each successful load.
     */
    public List<String> productImages;
    private LinearLayout shopBar;
    /**
     * Set by the spec dialog listeners to the chosen colour text followed by the quantity and the
     * 件 suffix, for example "红色" and "2" give "红色2件".
     */
    public String selectedSpecText;
    private String goodsId;
    private LinearLayout backLayout;
    private ShareAction shareAction;
    private RelativeLayout networkErrorLayout;
    private Button retryButton;
    /**
     * Allows a single retry after a token reply with result 0 and is cleared again after a
     * successful token reply, so failures never loop.
     */
    private boolean tokenRetried;
    // Set when a new-intent reload waits for the new token.
    private boolean reloadAfterToken;
    /**
     * Written by the cart and buy handlers or their dialog listeners, then read by addToCart,
     * buyNow and the buy-now reply that opens the order screen.
     */
    public String selectedSpecId;
    public String selectedQuantity;
    public long elapsedSeconds;//服务器当前时间（秒），抢购活动期间每秒递增
    private ImageView collectImage;
    /**
     * Filled by the address reply (code 18).
     */
    private List<ConsigneeAddress> addressList;
    /**
     * Ends up holding the id of the last address in the list whose is_default is "0", and keeps
     * its old value when no entry matches.
     */
    private String defaultAddressId;
    /**
     * Taken from the detail reply together with productDetail.
     */
    public List<Service> services;
    /**
     * Rebuilt on each share click with the link, the thumbnail and the goods name.
     */
    UMWeb shareWeb;
    /**
     * Shared by the WeChat and QQ share actions: a finished or cancelled share closes the bottom
     * panel, while an error shows a toast, logs the message and leaves the panel open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            bottomPanel.hide();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(ProductDetailTabActivity.this," 分享失败啦");
            if(throwable!=null){
                Log.d("throw","throw:"+throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            bottomPanel.hide();
        }
    };

    /**
     * Failure path for every request sent from this activity.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Only request code 110 switches the page to the network-error layout. Its retry button
        // shows a loading dialog and sends the detail request again.
        if(requestCode==110){
            shopBar.setVisibility(View.GONE);
            contentPager.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    loadProductDetail();
                }
            });
        }
        // The loading dialog is hidden for every failed request code, not only for the one that
        // shows the error layout.
        hideLoading();
    }

    /**
     * Success path for all requests. Each branch treats result 1 as success and result 0 as a
     * server message to show; any other result value changes nothing.
     */
    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {
        // Any successful reply, whatever its code, hides the loading dialog and swaps the error
        // layout back for the content and shop bar.
        hideLoading();
        shopBar.setVisibility(View.VISIBLE);
        contentPager.setVisibility(View.VISIBLE );
        networkErrorLayout.setVisibility(View.GONE);
        if(11==requestCode){
            GoodsDetailResponse response=(GoodsDetailResponse)baseResponse;
            if(1==response.result){
                productDetail=response.goods;
                services=response.services;
                // Seeds the local clock from the server's now_time, so the flash-sale checks
                // compare server seconds, not the device clock.
                elapsedSeconds=Long.valueOf(productDetail.getNow_time());
                // Only activity items tick. Removing the pending tick before posting keeps a
                // single chain, so a reload cannot make the clock add two seconds per real second.
                if(productDetail.getIs_activity().equals("1")){
                    timerHandler.removeCallbacks(timerTask);
                    timerHandler.postDelayed(timerTask,1000);
                }
                // Loads replace the image list each time rather than appending to it.
                productImages=productDetail.getImage();
                // The list is refilled with the three fragments on each successful detail load. The pager
                // adapter and tab strip are rebuilt with the titles in the same order as the
                // fragments.
                pageFragments.clear();
                pageFragments.add(infoFragment);
                pageFragments.add(detailFragment);
                pageFragments.add(commentFragment);
                contentPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), pageFragments, new String[]{"商品", "详情", "评价"}));
                // With three pages, a limit of 3 keeps every page's fragment alive while the user
                // switches tabs.
                contentPager.setOffscreenPageLimit(3);
                tabStrip.setViewPager(contentPager);
                // A share panel left open from an earlier load is closed when new detail arrives.
                if(bottomPanel.isPanelShowing()){
                    bottomPanel.hide();
                }
                // "1" shows the collected icon and "0" the uncollected one; any other value leaves
                // the icon unchanged.
                if("1".equals(productDetail.getIs_collect())){
                    collectImage.setImageResource(R.mipmap.collected);
                }else if("0".equals(productDetail.getIs_collect())){
                    collectImage.setImageResource(R.mipmap.uncollected);
                }

            }else if(0==response.result){
                showToast(this,response.getInfo());
            }
        }else if(1==requestCode){
            TokenResponse response2=(TokenResponse) baseResponse;
            if(1==response2.result){
                tokenRetried=false;
                TokenStore.saveToken(this,response2.token.getToken());
                // The expiry is stored under the same key that onCreate and onNewIntent compare
                // against the current time in seconds.
                ConfigPrefs.putConfig(this,"expir_time",response2.token.getExpir_time());
                // A new-intent reload leaves the cart count as it is.
                loadAddressList();
                if(!reloadAfterToken){
                    loadCartCount();
                }
                // Cleared after use, so a later token refresh from onCreate's path loads the cart
                // count again.
                reloadAfterToken=false;
                loadProductDetail();
            }else if(0==response2.result&&!tokenRetried){
                tokenRetried=true;
                refreshToken();
            }
        }else if(14==requestCode){
            ResultOnlyCancelResponse response2=(ResultOnlyCancelResponse)baseResponse;
            if(1==response2.result){
                loadCartCount();
                showToast(this,response2.getInfo());
            }else if(0==response2.result){
                showToast(this,response2.getInfo());
            }
        }else if(18==requestCode){
            AddressListResponse response2=(AddressListResponse) baseResponse;
            if(1==response2.result){
                addressList=response2.addresses;
                // Walks the whole list so later matches overwrite earlier ones. For example,
                // entries A ("1"), B ("0") and C ("0") leave C's id. An empty list leaves the id
                // as it was.
                for (int i = 0; i < addressList.size(); i++) {
                    if("0".equals(addressList.get(i).getIs_default())){
                        defaultAddressId=addressList.get(i).getAddress_id();
                    }
                }
            }else if(0==response2.result){
                showToast(this,response2.getInfo());
            }
        }else if(28==requestCode){
            BuyNowCheckoutResponse buyNowResponse=(BuyNowCheckoutResponse) baseResponse;
            if(1==buyNowResponse.result){
                Intent intent=new Intent(ProductDetailTabActivity.this,ConfirmOrderActivity.class);
                intent.putExtra("goodID",productDetail.getGoods_id());
                intent.putExtra("specId",selectedSpecId);
                intent.putExtra("number",selectedQuantity);
                startActivity(intent);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type",goodsId);
                map.put("quantity",selectedQuantity);
                MobclickAgent.onEvent(this,"nowbuy",map);
            }else if(0==buyNowResponse.result){
                toastHelper.makeText(this,buyNowResponse.getInfo()).setStyle(-1, R.drawable.toast_radius).show();
            }
        }else if(56==requestCode){
            OrderCountResponse response=(OrderCountResponse) baseResponse;
            if(1==response.result){
                int cartCount=response.cartCount;

                if(cartCount>0){
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText(cartCount+"");
                }else{
                    cartBadge.setVisibility(View.GONE);
                }
            }else if(0==response.result){
                showToast(this,response.info);
            }
        } else if(13==requestCode){
            ReturnResponse response=(ReturnResponse)baseResponse;
            if(1==response.result){
                if(response.getInfo().equals("收藏成功")){
                    collectImage.setImageResource(R.mipmap.collected);
                    showToast(this,"收藏成功");
                }else if(response.getInfo().equals("取消成功")){
                    collectImage.setImageResource(R.mipmap.uncollected);

                }

            }else if(0==response.result){
                showToast(this,response.getInfo());
            }
        }
    }

    /**
     * These base-class setup hooks are left empty; all view binding and loading happens in
     * onCreate.
     */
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
     * Sends nothing when no ticket is stored, so a guest's badge keeps its layout state.
     */
    public  void loadCartCount(){
        String ticket = SpUtils.getString(this, "ticket", null);
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> requestParams = new ApiParams().buildTicketRequestParams(ticket);
            RemarkCountRequest request = new RemarkCountRequest(this, requestParams, 56);
            request.setCallback(this);
            request.send();
        }
    }
    /**
     * Like the cart count, the address list is only requested when a ticket is stored.
     */
    public void loadAddressList(){
        String ticket=SpUtils.getString(this, "ticket", null);
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> map=new ApiParams().buildTicketSessionParams(ticket);
            AllAddressRequest request=new AllAddressRequest(this,map,18);
            request.setCallback(this);
            request.send();
        }
    }
    /**
     * Requests an app-level token with code 1. The reply in onSuccess sends the loads that depend
     * on it.
     */
    public void refreshToken(){
        Map<String, String> map=new ApiParams().buildAppCredentialsParams();
        TokenRequest request=new TokenRequest(this,map,1);
        request.setCallback(this);
        request.send();
    }
    /**
     * The same request is sent whether or not the item is already collected, and the reply's info
     * text tells which way it went. It reads the goods id from productDetail, so callers must
     * check that the detail has loaded.
     */
    public void toggleCollect(){
        String ticket=SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else{
            Map<String, String> map=new ApiParams().buildGoodsIdOnlyParams(ticket,productDetail.getGoods_id());
            GoodsCollectRequest request=new GoodsCollectRequest(this,map,13);
            request.setCallback(this);
            request.send();
        }
    }
    /**
     * Forwards results to the share SDK so shares that pass through another app can report to
     * shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object.
        MobileApplication.getInstance().addActivity(this);
        setContentView(R.layout.product_detail_font);
        goodsId = getIntent().getStringExtra("goodID");
        // The fragments are created before the goods-id check, so the fields are set even on the
        // path that finishes at once.
        infoFragment = new GoodsInfoFragment();
        detailFragment = new GoodsDetailFragment();
        commentFragment = new ProductCommentListFragment();
        // With no goods id the activity closes without binding views or sending any request.
        if(TextUtils.isEmpty(goodsId)) {
            finish();
        }else{
            collectImage=(ImageView)findViewById(R.id.product_collect_imgv1);
            networkErrorLayout=(RelativeLayout)findViewById(R.id.networkfail_rl);
            backLayout=(LinearLayout)findViewById(R.id.ll_back);
            retryButton=(Button)findViewById(R.id.networkfail_btn);
            bottomPanel=(SlideBottomPanel)findViewById(R.id.sbv_detailORshare);
            tabStrip=(PagerSlidingTabStrip)findViewById(R.id.psts_tabs);
            contentPager=(NoScrollViewPager)findViewById(R.id.vp_content);
            cartBadge=(TextView)findViewById(R.id.car_num_prduct);
            shareImage=(ImageView)findViewById(R.id.iv_product_share);
            cancelButton=(Button)findViewById(R.id.bt_cancel);
            shopLayout=(RelativeLayout)findViewById(R.id.shop_lyaout);
            backImage=(ImageView)findViewById(R.id.iv_back);
            shopBar=(LinearLayout)findViewById(R.id.product_detail_shop);
            // Add-to-cart entry. The checks run in this order: detail loaded, flash-sale window,
            // stock, then spec choice.
            findViewById(R.id.product_cart_rlayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(productDetail!=null){
                        // Flash sale only: the window is inclusive. With start 1000 and end 2000,
                        // an elapsedSeconds of 999 shows "not started", 2001 shows "ended", and
                        // 1000 through 2000 pass.
                        if("1".equals(productDetail.is_activity)&&"2".equals(productDetail.act_type)){//抢购活动：校验活动时间
                            if(elapsedSeconds<Long.valueOf(productDetail.getStart_time())){
                                SweetAlertDialog pDialog=new SweetAlertDialog(ProductDetailTabActivity.this);
                                pDialog.setTitleText("抢购活动还未开始");
                                pDialog.setCancelable(true);
                                pDialog.setCanceledOnTouchOutside(true);
                                pDialog.show();
                                return;
                            }
                            if(elapsedSeconds>Long.valueOf(productDetail.getEnd_time())){
                                SweetAlertDialog pDialog=new SweetAlertDialog(ProductDetailTabActivity.this);
                                pDialog.setTitleText("抢购活动已结束");
                                pDialog.setCancelable(true);
                                pDialog.setCanceledOnTouchOutside(true);
                                pDialog.show();
                                return;
                            }
                        }
                        // An empty stock string or "0" blocks the action before any dialog opens.
                        if(TextUtils.isEmpty(productDetail.getStore_count())||"0".equals(productDetail.getStore_count())){
                            showToast(ProductDetailTabActivity.this, "库存不足");
                            return;
                        }
                        // A spec already chosen on the goods tab is used directly and the dialog
                        // is skipped.
                        if (infoFragment.specSelected) {
                            selectedSpecId=infoFragment.defaultSpecAttr;
                            selectedQuantity=infoFragment.selectedAmount;
                            addToCart();
                            return;
                        }
                        // When the dialog returns no spec id, the earlier selectedSpecId is kept,
                        // for example the default spec set just below for items without spec
                        // groups.
                        ProductSpecDialog.OnSpecConfirmListener listener = new ProductSpecDialog.OnSpecConfirmListener() {
                            @Override
                            public void onSpecConfirmed(String color, String size, String specId, String quantity) {
                                selectedSpecText = color + quantity+"件";
                                if (!TextUtils.isEmpty(specId)) {
                                    selectedSpecId = specId;
                                    selectedQuantity = quantity;
                                    addToCart();
                                }else {
                                    selectedQuantity = quantity;
                                    addToCart();
                                }
                            }
                        };
                        // With no spec groups the default spec attribute is used and the dialog
                        // opens without tags, only to pick a quantity.
                        if(productDetail.getPro_list().size()<1){
                            selectedSpecId=productDetail.default_spe_attr;
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .build().show();
                        }
                        // With one spec group, each option becomes a tag carrying the product's
                        // overall stock and shop price, both parsed from their strings here.
                        if(1==productDetail.getPro_list().size()){
                            List<Sort> sorts=productDetail.getPro_list().get(0).getSortList();
                            List<TagBean> tagBeans=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts.get(i).getItem());
                                tagBean.setAmount(Integer.valueOf(productDetail.getStore_count()));
                                tagBean.setPrice(Double.valueOf(productDetail.getShop_price()));
                                tagBean.setSpec_id(sorts.get(i).getS_id());
                                tagBeans.add(tagBean);
                            }
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .setTagBeans(tagBeans)
                                    .build().show();
                        }else if(2==productDetail.getPro_list().size()){
                            List<Sort> sorts2=productDetail.getPro_list().get(1).getSortList();
                            List<TagBean> tagBeans2=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts2.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts2.get(i).getItem());
                                tagBean.setSpec_id(sorts2.get(i).getS_id());
                                tagBeans2.add(tagBean);
                            }

                            List<Sort> sorts1=productDetail.getPro_list().get(0).getSortList();
                            List<TagBean> tagBeans1=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts1.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts1.get(i).getItem());
                                tagBean.setSpec_id(sorts1.get(i).getS_id());
                                tagBean.setTagBean(tagBeans2);
                                tagBeans1.add(tagBean);
                            }
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .setTagBeans(tagBeans1)
                                    .build().show();
                        }
                    }
                }
            });
            // Buy-now entry. It runs the same loaded, window, stock and spec checks as the
            // add-to-cart button, but ends in submitBuyNow.
            findViewById(R.id.product_cart_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(productDetail!=null){
                        if("1".equals(productDetail.is_activity)&&"2".equals(productDetail.act_type)){//抢购活动：校验活动时间
                            if(elapsedSeconds<Long.valueOf(productDetail.getStart_time())){
                                Log.i("111111111","======11111111111====="+elapsedSeconds);
                                SweetAlertDialog pDialog=new SweetAlertDialog(ProductDetailTabActivity.this);
                                pDialog.setTitleText("抢购活动还未开始");
                                pDialog.setCancelable(true);
                                pDialog.setCanceledOnTouchOutside(true);
                                pDialog.show();
                                return;
                            }
                            if(elapsedSeconds>Long.valueOf(productDetail.getEnd_time())){
                                Log.i("111111111","======11111111111====="+elapsedSeconds);
                                SweetAlertDialog pDialog=new SweetAlertDialog(ProductDetailTabActivity.this);
                                pDialog.setTitleText("抢购活动已结束");
                                pDialog.setCancelable(true);
                                pDialog.setCanceledOnTouchOutside(true);
                                pDialog.show();
                                return;
                            }
                        }
                        if(TextUtils.isEmpty(productDetail.getStore_count())||"0".equals(productDetail.getStore_count())){
                            showToast(ProductDetailTabActivity.this, "库存不足");
                            return;
                        }
                        if (infoFragment.specSelected) {
                            selectedSpecId=infoFragment.defaultSpecAttr;
                            selectedQuantity=infoFragment.selectedAmount;
                            submitBuyNow();
                            return;
                        }
                        // Unlike the cart listener, this one calls submitBuyNow once after either
                        // branch has updated the quantity.
                        ProductSpecDialog.OnSpecConfirmListener listener = new ProductSpecDialog.OnSpecConfirmListener() {
                            @Override
                            public void onSpecConfirmed(String color, String size, String specId, String quantity) {
                                selectedSpecText = color + quantity+"件";
                                if (!TextUtils.isEmpty(specId)) {
                                    selectedSpecId = specId;
                                    selectedQuantity = quantity;
                                }else {
                                    selectedQuantity = quantity;
                                }
                                submitBuyNow();
                            }
                        };

                        // As in the cart handler, spec-less items fall back to the default spec
                        // attribute and show a quantity-only dialog.
                        if(productDetail.getPro_list().size()<1){
                            selectedSpecId=productDetail.default_spe_attr;
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .build().show();
                        }
                        if(1==productDetail.getPro_list().size()){
                            List<Sort> sorts=productDetail.getPro_list().get(0).getSortList();
                            List<TagBean> tagBeans=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts.get(i).getItem());
                                tagBean.setAmount(Integer.valueOf(productDetail.getStore_count()));
                                tagBean.setPrice(Double.valueOf(productDetail.getShop_price()));
                                tagBean.setSpec_id(sorts.get(i).getS_id());
                                tagBeans.add(tagBean);
                            }
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .setTagBeans(tagBeans)
                                    .build().show();
                        }else if(2==productDetail.getPro_list().size()){
                            List<Sort> sorts2=productDetail.getPro_list().get(1).getSortList();
                            List<TagBean> tagBeans2=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts2.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts2.get(i).getItem());
                                tagBean.setSpec_id(sorts2.get(i).getS_id());
                                tagBeans2.add(tagBean);
                            }

                            List<Sort> sorts1=productDetail.getPro_list().get(0).getSortList();
                            List<TagBean> tagBeans1=new ArrayList<TagBean>();
                            for (int i = 0; i < sorts1.size(); i++) {
                                TagBean tagBean=new TagBean();
                                tagBean.setTitle(sorts1.get(i).getItem());
                                tagBean.setSpec_id(sorts1.get(i).getS_id());
                                tagBean.setTagBean(tagBeans2);
                                tagBeans1.add(tagBean);
                            }
                            new ProductSpecDialog.SpecDialogBuilder(ProductDetailTabActivity.this, listener)
                                    .setTagStyle(new TagContainerLayout.TagStyle())
                                    .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(ProductDetailTabActivity.this, R.color.white),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal),
                                            ContextCompat.getColor(ProductDetailTabActivity.this, R.color.textColorNormal)))
                                    .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(ProductDetailTabActivity.this, R.color.text_black)))
                                    .setTagBeans(tagBeans1)
                                    .build().show();
                        }
                    }
                }
            });
            // Expiry is kept in seconds, so the current time is divided down from milliseconds.
            // With an expiry of 5000 and a current time of 4999 the loads go out directly. A
            // never-stored expiry reads as 0 and always forces a token request first.
            long expireTime = (long) ConfigPrefs.getConfig(this, "expir_time",0L);
            if (expireTime > System.currentTimeMillis()/1000) {
                loadAddressList();
                loadCartCount();
                loadProductDetail();
            }else{
                // The three loads go out once the new token has been saved.
                refreshToken();
            }
            // The cart icon opens the shopping cart screen.
            shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(ProductDetailTabActivity.this,ShopCarActivity.class);
                    startActivity(intent);
                }
            });
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The share icon only slides up the panel; the actual share starts from the WeChat or
            // QQ buttons inside it.
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomPanel.displayPanel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomPanel.hide();
                }
            });
            // The shop bar is shown only while the goods tab is selected and hidden on the details
            // and reviews tabs.
            contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Reads the pager's current item rather than the callback argument and matches
                    // it by identity against the three stored fragments.
                    if(pageFragments.get(contentPager.getCurrentItem())==infoFragment) {
                        shopBar.setVisibility(View.VISIBLE);
                    }
                    else if(pageFragments.get(contentPager.getCurrentItem())==detailFragment){
                        shopBar.setVisibility(View.GONE);
                    }
                    else if(pageFragments.get(contentPager.getCurrentItem())==commentFragment){
                        shopBar.setVisibility(View.GONE);
                    }
                }
            });

            findViewById(R.id.wx_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared link is built from the goods id this activity was opened with,
                    // while the thumbnail and text come from the loaded detail. Nothing is shared
                    // until productDetail is loaded.
                    if(productDetail==null){
                        return;
                    }
                    String url ="http://shop.example/mobile/Goods/goodsInfo/id/"+goodsId+".html";
                    shareWeb = new UMWeb(url);
                    UMImage image =new UMImage(ProductDetailTabActivity.this,productDetail.original_img);
                    shareWeb.setThumb(image);
                    shareWeb.setTitle("优选商城");
                    shareAction = new ShareAction(ProductDetailTabActivity.this);
                    shareWeb.setDescription(productDetail.getGoods_name());
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(shareWeb)
                            .setCallback(shareListener)
                            .share();
                }
            });
            // Same as the WeChat share, but sent to the QQ platform.
            findViewById(R.id.qq_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(productDetail==null){
                        return;
                    }
                    String url ="http://shop.example/mobile/Goods/goodsInfo/id/"+goodsId+".html";
                    shareWeb = new UMWeb(url);
                    UMImage image =new UMImage(ProductDetailTabActivity.this,productDetail.original_img);
                    shareWeb.setThumb(image);
                    shareWeb.setTitle("优选商城");
                    shareAction = new ShareAction(ProductDetailTabActivity.this);
                    shareWeb.setDescription(productDetail.getGoods_name());
                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(shareWeb)
                            .setCallback(shareListener)
                            .share();
                }
            });
            // Ignored until the detail has loaded, because toggleCollect reads the goods id from
            // productDetail.
            collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(productDetail==null){
                        return;
                    }
                    toggleCollect();
                }
            });
        }

    }

    /**
     * Stops the tick chain before the activity goes away and releases the share SDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timerHandler!=null){
            timerRunning=false;
            timerHandler.removeCallbacks(timerTask);
        }
        UMShareAPI.get(this).release();
    }

    /**
     * Reuses this activity for another product. goodsId is replaced for every intent, but only
     * types 2 and 10 reload the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            int type =intent.getIntExtra("type",0);
            // Replaced before the type check, so a later retry or share uses the new id even when
            // this intent does not reload.
            goodsId=intent.getStringExtra("goodID");
            if(2==type||10==type){
                long expireTime = (long) ConfigPrefs.getConfig(this, "expir_time", 0L);
                if (expireTime > System.currentTimeMillis()/1000) {
                    loadAddressList();
                    loadProductDetail();
                    // The goods tab is scrolled back to the top so the new product starts at its
                    // header.
                    if(infoFragment.scrollView!=null){
                        infoFragment.scrollView.scrollTo(0,0);
                    }
                }else{
                    // Tells the token reply to skip the cart-count request; the address and detail
                    // loads still follow it.
                    reloadAfterToken=true;
                    refreshToken();
                    if(infoFragment.scrollView!=null){
                        infoFragment.scrollView.scrollTo(0,0);
                    }
                }
            }
        }
    }

    /**
     * Pausing also ends the analytics session for this page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock while the page is hidden. onResume sets the flag again and posts a new
        // tick for activity items.
        if(timerHandler!=null){
            timerRunning=false;
            timerHandler.removeCallbacks(timerTask);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * The flag is set before a tick is posted so the new chain keeps running. The tick only
     * restarts when an activity item is already loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        timerRunning=true;
        if(productDetail!=null&&"1".equals(productDetail.getIs_activity())){
            timerHandler.removeCallbacks(timerTask);
            timerHandler.postDelayed(timerTask,1000);
        }
        MobclickAgent.onResume(this);
        // Any share panel left open when the page was covered is closed on return.
        bottomPanel.hide();
    }

    /**
     * Sent even when no ticket is stored, unlike the cart, address and collect requests. The id
     * comes from goodsId, which onNewIntent may have replaced.
     */
    public void loadProductDetail(){
        String ticket=SpUtils.getString(this, "ticket", null);
        Map<String,String> map=new ApiParams().buildGoodsTicketParams(goodsId,ticket);
        GoodDetailRequest request=new GoodDetailRequest(this,map,11);
        request.setCallback(this);
        request.send();
    }
    /**
     * Without a ticket it shows the login prompt and opens login, and nothing is sent. The
     * "joincar" event is logged when the request is sent, before any reply arrives.
     */
    public void addToCart(){
        String ticket=SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else{
            Map<String, String> map=new ApiParams().buildGoodsCountParams(ticket, goodsId, selectedSpecId, selectedQuantity);
            AddToCartRequest request=new AddToCartRequest(this,map,14);
            request.setCallback(this);
            request.send();
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("type",goodsId);
            map2.put("quantity",selectedQuantity);
            MobclickAgent.onEvent(this,"joincar",map2);
        }
    }

    /**
     * Uses the goods id from the loaded detail rather than goodsId. A result-1 reply (code 28)
     * opens the order confirmation screen.
     */
    public void buyNow(){
        String ticket=SpUtils.getString(this, "ticket", null);
        if(TextUtils.isEmpty(ticket)){
            showLoginPrompt(this);
            gotoLogin();
        }else{
            Map<String,String> map=new ApiParams().buildAttrCountParams(ticket,productDetail.getGoods_id(),selectedSpecId,selectedQuantity);
            BuyNowRequest request=new BuyNowRequest(this,map,28);
            request.setCallback(this);
            request.send();
        }

    }

    /**
     * Called by the buy button and its dialog listener, and passes straight through to buyNow.
     */
    public void submitBuyNow() {
        buyNow();
    }

    /**
     * Gates rescheduling in the tick. It is cleared in onPause and onDestroy and set again in
     * onResume.
     */
    boolean timerRunning=true;
    /**
     * Created while the activity is being constructed, so it posts to the looper of that thread.
     */
    Handler timerHandler = new Handler();

    /**
     * Each run adds one second and posts itself again after 1000 ms while timerRunning is true.
     * From a now_time of 1000, three ticks give 1003. Once the flag is false, the chain ends after
     * the current run.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {

                // Logs on every run, including the final run after the flag has been cleared.
                Log.i("CURRENTTIME","======ProductDetailTabActivity====="+elapsedSeconds);
            if(timerRunning) {
                elapsedSeconds += 1;
                timerHandler.postDelayed(this, 1000);
            }
        }
    };
}
