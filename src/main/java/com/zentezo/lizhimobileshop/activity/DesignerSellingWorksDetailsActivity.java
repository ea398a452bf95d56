/*
 * Shows one designer product: a detail header with banner, price, designer and HTML description
 * sits above a comment list, with cart, buy-now, favourite, share and contact actions around it.
 * On start it either loads cart count, details and comments, or first fetches a token and then
 * loads comments and details. Every request reports to onSuccess or onError2 with an operation
 * code that picks the branch. The spec fields specId, quantity and specText are set by the
 * goods-info fragment or a spec dialog and then read by the cart, buy-now and order-confirm steps.
 * A one-second runnable advances serverTime while an activity product is shown and stops in
 * onDestroy.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ImageBannerHolder;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.fragment.GoodsDetailFragment;
import com.zentezo.lizhimobileshop.fragment.GoodsInfoFragment;
import com.zentezo.lizhimobileshop.fragment.ProductCommentListFragment;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.AddToCartRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.BuyNowRequest;
import com.zentezo.lizhimobileshop.request.GoodDetailRequest;
import com.zentezo.lizhimobileshop.request.GoodsCollectRequest;
import com.zentezo.lizhimobileshop.request.RemarkCountRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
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
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.zentezo.lizhimobileshop.view.SpecSelectDialog;
import com.zentezo.lizhimobileshop.view.StarView;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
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
 * 设计师的作品详情
 */

public class DesignerSellingWorksDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Product id from the "goodID" intent extra. It goes into the detail, comment and cart
     * requests, the share URL and analytics events; onCreate closes the screen when it is empty.
     */
    private   String goodId;
    private ImageView backImage;
    private TextView priceText,supplierNameText,styleText,carNumText,titleText2,likeText,wxShareText,qqShareText,noCommentText;
    private Button addToBagButton,cartButton,moreCommentButton,cancelButton;
    private RecyclerView commentRecycler;
    private MoreImageView headImage;
    private RelativeLayout designerShopLayout,designerNameLayout;
    private LinearLayout couponBackLayout,detailShopLayout;
    private ImageView likeImage,connectDesignerImage,shareImage;

    /**
     * Replaced with a new ShareAction on each WeChat or QQ share.
     */
    private ShareAction shareAction;

    /**
     * Sliding panel holding the WeChat, QQ and cancel share buttons. Share results, cancel clicks
     * and a successful detail load all hide it.
     */
    private SlideBottomPanel bottomPanel;
    /**
     * Settings of the detail web view, kept so onPageFinished can unblock network images after the
     * page loads.
     */
    private WebSettings webSettings;
    /**
     * Created in initData. Only its specSelected, defaultSpecAttr and selectedAmount fields are
     * read here, and they decide whether cart and buy-now skip the spec dialog.
     */
    public GoodsInfoFragment           goodsInfoFragment;
    public GoodsDetailFragment         goodsDetailFragment;
    public ProductCommentListFragment  commentListFragment;
    private RelativeLayout connectDesignerLayout;
    private RelativeLayout networkFailLayout;
    private RelativeLayout shopEntryLayout;
    private Button retryButton;
    /**
     * Plain comment adapter. The header/footer wrapper below is what is set on the recycler.
     */
    private DesignerSellingWorksDetailsActivity.CommentAdapter commentAdapter;
    /**
     * Wraps commentAdapter so the detail header and the comment footer can sit above and below the
     * comment rows.
     */
    private com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter headerAdapter;
    /**
     * Last comment page loaded by loadComments. It is also handed to commentAdapter, so both refer
     * to the same list.
     */
    List<GoodsComment> comments;
    public WebView     webView;
    /**
     * Page index sent with the comment request; loadComments resets it to 0 on each call.
     */
    int commentPage;
    public ConvenientBanner banner;

    /**
     * Detail model from the operation-11 response. It stays null until that response arrives, so
     * spec dialogs, sharing, favourites and the designer links check it first.
     */
    public PriductDetailModel productDetail;
    UMWeb shareWeb;

    private String userId;

    /**
     * Server clock in seconds. It is seeded from the detail's now_time and advanced by one each
     * tick of timerRunnable.
     */
    public long serverTime;
    /**
     * Cleared in onDestroy so a tick already queued does not post the next one.
     */
    boolean countdownRunning=true;
    /**
     * Only the first tick of timerRunnable is posted here. Later ticks go to the application's
     * main handler, so both handlers are cleared when stopping.
     */
    Handler handler=new Handler();
    /**
     * Banner image URLs taken from the last product detail.
     */
    public List<String> images;
    //活动计时，每秒累加服务器时间
    Runnable timerRunnable=new Runnable() {
        @Override
        public void run() {
            // Each tick adds one second and schedules the next tick one second later. The chain
            // ends once countdownRunning is false or the callbacks are removed.
            if(countdownRunning){
                serverTime+=1;
                MobileApplication.getMainHandler().postDelayed(this,1000);
            }
        }
    };
    /**
     * Inflated in initView. The header holds the banner, price, designer, like and web view
     * widgets; the footer holds the "more comments" button and the empty-comments text.
     */
    private View headerView,footerView;
    /**
     * Text of the last dialog choice, built as spec text plus quantity plus "件". For example "红色
     * M", "2" gives "红色 M2件".
     */
    public String specText;
    /**
     * Spec id sent to add-to-cart, the buy-now check and ConfirmOrderActivity. It comes from the
     * fragment default, the dialog, or default_spe_attr when the product has no spec groups.
     */
    public String specId;
    /**
     * Quantity string sent with specId and also recorded in the "joincar" and "nowbuy" analytics
     * events.
     */
    public String quantity;

    /**
     * Shared by the WeChat and QQ shares. A result or a cancel hides the share panel; an error
     * toasts and logs the message but leaves the panel open.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            bottomPanel.hide();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(DesignerSellingWorksDetailsActivity.this," 分享失败啦");
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            bottomPanel.hide();
        }
    };

    /**
     * Runs a script in the loaded page that caps every img at the page width and sets its height
     * to auto, so wide description images fit. It is called from onPageFinished, when the img
     * elements exist.
     */
    private void scaleWebImages() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }
    /**
     * Shares a web card to WeChat: the product page URL built from goodId, the main product image
     * as thumbnail, a fixed title and the product name as description. It does nothing until the
     * detail has loaded.
     */
    private void shareToWeixin() {
        if(productDetail==null){
            return;
        }
        String url="http://shop.example/mobile/Goods/goodsInfo/id/"+goodId+".html";
        shareWeb = new UMWeb(url);
        UMImage image =new UMImage(this,productDetail.original_img);
        shareWeb.setThumb(image);

        shareWeb.setTitle("优选商城");
        shareAction = new ShareAction(this);
        shareWeb.setDescription(productDetail.getGoods_name());
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareWeb).setCallback(shareListener).share();
    }

    /**
     * Same card as shareToWeixin, sent to the QQ platform instead.
     */
    private void shareToQq() {
        if(productDetail==null){
            return;
        }
        String url="http://shop.example/mobile/Goods/goodsInfo/id/"+goodId+".html";
        shareWeb = new UMWeb(url);
        UMImage image =new UMImage(this,productDetail.original_img);
        shareWeb.setThumb(image);
        shareWeb.setTitle("优选商城");
        shareAction = new ShareAction(this);
        shareWeb.setDescription(productDetail.getGoods_name());
        shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(shareWeb).setCallback(shareListener).share();
    }


    /**
     * Add-to-cart entry. If the goods-info fragment already holds a chosen spec, that spec and
     * amount go straight to addToCart. Otherwise a spec dialog is built from the spec groups in
     * pro_list, and its confirm callback fills the fields and then calls addToCart.
     */
    private void showCartSpecDialog(){
        if(productDetail==null){
            return;
        }
        // A store count that is empty or exactly "0" stops here with a low-stock toast, so the
        // later Integer.valueOf only sees other strings.
        if(TextUtils.isEmpty(productDetail.getStore_count())||"0".equals(productDetail.getStore_count())){
            showToast(this,"库存不足");
            return;
        }

        if(goodsInfoFragment.specSelected){
            specId=goodsInfoFragment.defaultSpecAttr;
            quantity=goodsInfoFragment.selectedAmount;
            addToCart();
        }else{
            // specText always gets the quantity suffix. specId is overwritten only when the dialog
            // returns a non-empty one, so an empty id keeps whatever was there before, such as
            // default_spe_attr set for spec-less products.
            SpecSelectDialog.OnConfirmListener confirmListener=new SpecSelectDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String specText, String specId, String quantity) {
                    DesignerSellingWorksDetailsActivity.this.specText=specText+quantity+"件";
                    if(!TextUtils.isEmpty(specId)){
                        DesignerSellingWorksDetailsActivity.this.specId=specId;
                        DesignerSellingWorksDetailsActivity.this.quantity=quantity;
                    }else{
                        DesignerSellingWorksDetailsActivity.this.quantity=quantity;
                    }
                    addToCart();
                }
            };
            // No spec groups: the default spec attribute becomes specId and the dialog opens
            // without tags, so it only takes the quantity.
            if(productDetail.getPro_list().size()<1){
                specId=productDetail.default_spe_attr;
                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .build();
                dialog.show();
            }


            // One spec group: each entry becomes a tag carrying the product's whole stock count
            // and shop price, since per-spec values are not read here. With zero groups the size
            // is not 1 or 2, so only the dialog above opens.
            if(1==productDetail.getPro_list().size()){
                List<Sort> sorts=productDetail.getPro_list().get(0).getSortList();
                List<TagBean> tagBeans=new ArrayList<>();
                for(int i=0;i<sorts.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sorts.get(i).getItem());
                    tagBean.setAmount(Integer.valueOf(productDetail.getStore_count()));
                    tagBean.setPrice(Double.valueOf(productDetail.getShop_price()));
                    tagBean.setSpec_id(sorts.get(i).getS_id());
                    tagBeans.add(tagBean);
                }
                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .setTagBeans(tagBeans)
                        .build();
                dialog.show();
            }else if(2==productDetail.getPro_list().size()){
                List<Sort> sortColors=productDetail.getPro_list().get(1).getSortList();
                List<TagBean> colorTagBeans=new ArrayList<>();
                for(int i=0;i<sortColors.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sortColors.get(i).getItem());
                    tagBean.setSpec_id(sortColors.get(i).getS_id());
                    colorTagBeans.add(tagBean);
                }

                List<Sort> sortSize=productDetail.getPro_list().get(0).getSortList();
                List<TagBean> sizeTagBeans=new ArrayList<>();
                for(int i=0;i<sortSize.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sortSize.get(i).getItem());
                    tagBean.setSpec_id(sortSize.get(i).getS_id());
                    tagBean.setTagBean(colorTagBeans);
                    sizeTagBeans.add(tagBean);
                }

                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .setTagBeans(sizeTagBeans)
                        .build();
                dialog.show();
            }
        }
    }
    /**
     * Buy-now counterpart of showCartSpecDialog. It runs the same stock check, fragment shortcut
     * and zero/one/two-group dialogs, but its confirm path ends in buyNow, which asks the server
     * to check the purchase.
     */
    private void showBuySpecDialog(){
        if(productDetail==null){
            return;
        }
        if(TextUtils.isEmpty(productDetail.getStore_count())||"0".equals(productDetail.getStore_count())){
            showToast(this,"库存不足");
            return;
        }
        if(goodsInfoFragment.specSelected){
            specId=goodsInfoFragment.defaultSpecAttr;
            quantity=goodsInfoFragment.selectedAmount;
            buyNow();
        }else{

            SpecSelectDialog.OnConfirmListener confirmListener=new SpecSelectDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String specText, String specId, String quantity) {
                    // Same rule as the cart dialog: the quantity is always stored, and specId only
                    // when the dialog gives a non-empty one.
                    DesignerSellingWorksDetailsActivity.this.specText=specText+quantity+"件";
                    if(!TextUtils.isEmpty(specId)){
                        DesignerSellingWorksDetailsActivity.this.specId=specId;
                        DesignerSellingWorksDetailsActivity.this.quantity=quantity;
                    }else{
                        DesignerSellingWorksDetailsActivity.this.quantity=quantity;
                    }
                    buyNow();
                }
            };
            // With no spec groups the default attribute is preset as specId before the dialog
            // opens, and it stays if the dialog returns an empty id.
            if(productDetail.getPro_list().size()<1){
                specId=productDetail.default_spe_attr;
                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .build();
                dialog.show();
            }


            // Stock and price here come from the product as a whole; each tag only differs by
            // title and spec id.
            if(1==productDetail.getPro_list().size()){
                List<Sort> sorts=productDetail.getPro_list().get(0).getSortList();
                List<TagBean> tagBeans=new ArrayList<>();
                for(int i=0;i<sorts.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sorts.get(i).getItem());
                    tagBean.setAmount(Integer.valueOf(productDetail.getStore_count()));
                    tagBean.setPrice(Double.valueOf(productDetail.getShop_price()));
                    tagBean.setSpec_id(sorts.get(i).getS_id());
                    tagBeans.add(tagBean);
                }
                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .setTagBeans(tagBeans)
                        .build();
                dialog.show();
            }else if(2==productDetail.getPro_list().size()){
                List<Sort> sortColors=productDetail.getPro_list().get(1).getSortList();
                List<TagBean> colorTagBeans=new ArrayList<>();
                for(int i=0;i<sortColors.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sortColors.get(i).getItem());
                    tagBean.setSpec_id(sortColors.get(i).getS_id());
                    colorTagBeans.add(tagBean);
                }

                List<Sort> sortSize=productDetail.getPro_list().get(0).getSortList();
                List<TagBean> sizeTagBeans=new ArrayList<>();
                for(int i=0;i<sortSize.size();i++){
                    TagBean tagBean=new TagBean();
                    tagBean.setTitle(sortSize.get(i).getItem());
                    tagBean.setSpec_id(sortSize.get(i).getS_id());
                    tagBean.setTagBean(colorTagBeans);
                    sizeTagBeans.add(tagBean);
                }

                SpecSelectDialog dialog=new SpecSelectDialog.Builder(this,confirmListener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(this,R.color.detail_bgColor),0,ContextCompat.getColor(this,R.color.textColor)))
                        .setSelectedStyle(new TagContainerLayout.TagStyle(Color.parseColor("#f5f5f5"),Color.parseColor("#e6002d"),ContextCompat.getColor(this,R.color.white)))
                        .setTagBeans(sizeTagBeans)
                        .build();
                dialog.show();
            }
        }
    }

    /**
     * Single-contact dialog showing only the main QQ field. It is used when QQ or QQ2 is empty but
     * some contact value was present.
     */
    protected void showContactDialog() {
        new SweetAlertDialog(this, 4)
                .setTitleText("设计师联系方式")
                .setContentText("QQ:" + productDetail.getQq())
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onError2(VolleyError volleyError, int operation) {
        // Operation 110 swaps the product content for the network-failure layout and arms the
        // retry button to show a loader and request details again. Every other failed operation
        // only toasts the Volley error message.
        if(operation==110){
            detailShopLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    loadProductDetail();
                }
            });
        }else{
            showToast(DesignerSellingWorksDetailsActivity.this,volleyError.getMessage());
        }
    }

    /**
     * Responses are routed by the operation code given to each request: 1 token, 11 details, 14
     * add to cart, 56 cart count, 28 buy-now check, 13 collect toggle. A result of 1 is handled as
     * success and 0 toasts the server info. Any other result value is ignored.
     */
    @Override
    public void onSuccess(BaseResponse response, int operation) {
        // Token step: the new token and its expiry are stored, so the next launch within the
        // expiry skips this request. Comments and details follow, but cart count is not loaded on
        // this path.
        if(1==operation){
            TokenResponse tokenResponse = (TokenResponse) response;
            if(1==tokenResponse.result){
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                loadComments();
                loadProductDetail();
            }
        }else if(11==operation){
            GoodsDetailResponse detailResponse= (GoodsDetailResponse) response;
            if(1==detailResponse.result){
                // From here on productDetail is non-null, which unlocks the like, designer, share
                // and spec actions guarded by null checks.
                productDetail=detailResponse.goods;
                priceText.setText(productDetail.getShop_price());
                supplierNameText.setText(productDetail.getSupplier_name());
                styleText.setText(productDetail.getBusiness_sphere());
                titleText2.setText(productDetail.getGoods_name());

                // Only a value of "1" switches to the filled heart. Any other value leaves the
                // heart as the layout set it.
                if (productDetail.getIs_collect().equals("1")) {
                    likeImage.setImageResource(R.mipmap.heart_y);
                    likeText.setText(getString(R.string.product_details_like));
                }

                Glide.with(this).load(productDetail.getSupplier_logo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImage);

                // now_time seeds the local clock. For an activity product, both handlers are
                // cleared before one tick is posted, so a repeated detail load, such as a retry,
                // still runs a single timer chain.
                serverTime= Long.valueOf(productDetail.getNow_time());
                if(productDetail.getIs_activity().equals("1")){
                    handler.removeCallbacks(timerRunnable);
                    MobileApplication.getMainHandler().removeCallbacks(timerRunnable);
                    handler.postDelayed(timerRunnable,1000);
                }

                images=productDetail.getImage();
                initBanner();

                initWebView();

                // After a successful load the share panel is closed if it was open.
                if(bottomPanel.isPanelShowing()){
                    bottomPanel.hide();
                }
            }else if(detailResponse.result==0){
                showToast(this,detailResponse.getInfo());
            }
        }else if(14==operation){
            ResultOnlyCancelResponse response1= (ResultOnlyCancelResponse) response;
            // On a successful add the badge count is reloaded and the server message is shown. A
            // result of 0 only shows the message.
            if(1==response1.result){
                loadCartCount();
                showToast(this,response1.getInfo());
            }else if(response1.result==0){
                showToast(this,response1.getInfo());
            }
        }else if(56==operation){
            OrderCountResponse countResponse = (OrderCountResponse) response;
            if (1 == countResponse.result) {
                int count = countResponse.cartCount;
                // The badge is shown only for a positive count; 0 or a negative value hides it.
                if (count > 0) {
                    carNumText.setVisibility(View.VISIBLE);
                    carNumText.setText(count + "");
                } else {
                    carNumText.setVisibility(View.GONE);
                }

            } else if (countResponse.result == 0) {
                showToast(this, countResponse.info);
            }
        }else if(28==operation){
            BuyNowCheckoutResponse response1= (BuyNowCheckoutResponse) response;
            // Server accepted the purchase: the order screen gets goods id, spec id and quantity
            // under the "goodID", "specId" and "number" keys, and a "nowbuy" event is logged with
            // goodId as "type".
            if(1==response1.result){
                Intent intent=new Intent(this, ConfirmOrderActivity.class);
                intent.putExtra("goodID",productDetail.getGoods_id());
                intent.putExtra("specId",specId);
                intent.putExtra("number",quantity);
                startActivity(intent);

                HashMap<String,String> map=new HashMap<String, String>();
                map.put("type",goodId);
                map.put("quantity",quantity);
                MobclickAgent.onEvent(this,"nowbuy",map);
            }else if(response1.result==0){
                // A rejected buy-now uses the styled toast helper instead of showToast.
                toastHelper.makeText(this,response1.getInfo())
                        .setStyle(-1, R.drawable.toast_radius)
                        .show();
            }
        }else if(13==operation){
            ReturnResponse returnResponse=(ReturnResponse)response;
            if(1==returnResponse.result){
                // The favourite state after a toggle is inferred from the server's info text. An
                // info string that matches neither phrase leaves the icon and label unchanged.
                if(returnResponse.getInfo().equals("收藏成功")){
                    likeImage.setImageResource(R.mipmap.heart_y);
                    likeText.setText(getString(R.string.product_details_like));
                }else if(returnResponse.getInfo().equals("取消成功")){
                    likeImage.setImageResource(R.mipmap.heart);
                    likeText.setText(getString(R.string.product_details_unlike));
                }
            }else if(returnResponse.result==0){
                showToast(this,returnResponse.getInfo());
            }
        }
    }

    @Override
    public void initView() {
        // Views found directly on the activity sit in the main layout. Those found on headerView
        // or footerView live in rows that initData and loadComments add to the comment list.
        backImage = (ImageView) findViewById(R.id.collete_iv_back);
        couponBackLayout = (LinearLayout) findViewById(R.id.coupon_back);
        commentRecycler = (RecyclerView) findViewById(R.id.designer_comment_rv);
        carNumText = (TextView) findViewById(R.id.designer_car_num_prdct);
        designerShopLayout = (RelativeLayout) findViewById(R.id.designer_shop_lyout);
        shopEntryLayout= (RelativeLayout) findViewById(R.id.shop_lyaout);
        qqShareText = (TextView) findViewById(R.id.qq_share);
        wxShareText = (TextView) findViewById(R.id.wx_share);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        carNumText = (TextView) findViewById(R.id.designer_car_num_prdct);
        addToBagButton = (Button) findViewById(R.id.product_cart_rlayout);
        cartButton = (Button) findViewById(R.id.product_cart_btn);
        detailShopLayout = (LinearLayout) findViewById(R.id.product_detail_shop);

        // Inflated with no parent so they can be attached later as list header and footer.
        headerView = getLayoutInflater().inflate(R.layout.designer_comment_headerview, null);
        footerView = getLayoutInflater().inflate(R.layout.designer_comment_footview, null);
        moreCommentButton = (Button) footerView.findViewById(R.id.more_comment_btn);
        noCommentText= (TextView) footerView.findViewById(R.id.no_comment_tv);
        likeImage = (ImageView) headerView.findViewById(R.id.product_like_imgv1);
        connectDesignerImage= (ImageView) findViewById(R.id.connect_designer_img);
        likeText = (TextView) headerView.findViewById(R.id.product_like_txtv1);
        designerNameLayout = (RelativeLayout) headerView.findViewById(R.id.designer_name_rl);
        connectDesignerLayout = (RelativeLayout) findViewById(R.id.connect_designer_rl);
        shareImage = (ImageView) findViewById(R.id.designer_selling_works_share_img);
        bottomPanel = (SlideBottomPanel) findViewById(R.id.designer_sbv_detailORshare);
        networkFailLayout= (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton= (Button) findViewById(R.id.networkfail_btn);
        banner= (ConvenientBanner) headerView.findViewById(R.id.vp_item_goods_img);

        priceText= (TextView) headerView.findViewById(R.id.designr_sell_works_price);
        supplierNameText= (TextView) headerView.findViewById(R.id.designer_sell_works_name_tv);
        styleText= (TextView) headerView.findViewById(R.id.designer_sell_style_tv);
        styleText= (TextView) headerView.findViewById(R.id.designer_sell_style_tv);
        titleText2= (TextView) headerView.findViewById(R.id.tv_goods_title);
        headImage= (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv);

        // Two indicator images for the banner pages, one per page state, centred horizontally.
        banner.setPageIndicator(new int[]{R.mipmap.index_white,R.mipmap.index_red});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @Override
    public void initData() {
        // The intent carries the product id and a user id; userId is only stored in this class.
        goodId = getIntent().getStringExtra("goodID");
        userId = getIntent().getStringExtra("user_id");
        // The three fragments are created but not attached here. Only goodsInfoFragment's spec
        // fields are read later.
        goodsInfoFragment = new GoodsInfoFragment();
        goodsDetailFragment = new GoodsDetailFragment();
        commentListFragment = new ProductCommentListFragment();
        commentAdapter=new DesignerSellingWorksDetailsActivity.CommentAdapter(this);
        headerAdapter=new com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter(commentAdapter);
        commentRecycler.setAdapter(headerAdapter);
        //为评论列表设置单列网格布局管理器
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1);
        // The span lookup gives header and footer rows the full span of the one-column grid.
        layoutManager1.setSpanSizeLookup(new com.cundong.recyclerview.HeaderSpanSizeLookup(((com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter)commentRecycler.getAdapter()), layoutManager1.getSpanCount()));
        commentRecycler.setLayoutManager(layoutManager1);
        // The detail header becomes the first row of the comment list, so the whole page scrolls
        // as one list.
        com.cundong.recyclerview.RecyclerViewUtils.setHeaderView(commentRecycler, headerView);
    }

    @Override
    public void bindListeners() {
        backImage.setOnClickListener(this);
        couponBackLayout.setOnClickListener(this);
        designerShopLayout.setOnClickListener(this);
        addToBagButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        designerNameLayout.setOnClickListener(this);
        moreCommentButton.setOnClickListener(this);
        qqShareText.setOnClickListener(this);
        wxShareText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        connectDesignerLayout.setOnClickListener(this);
        shopEntryLayout.setOnClickListener(this);
        connectDesignerImage.setOnClickListener(this);
    }

    /**
     * Keeps link navigation inside the detail web view and tidies images when a page finishes
     * loading.
     */
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true stops the system from opening an
            // external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            scaleWebImages();
            // Network images are allowed once the page has loaded; this class never sets the block
            // on.
            webSettings.setBlockNetworkImage(false);
        }
    }

    /**
     * Builds the description page from goods_content with a 320-wide viewport prepended, sets
     * zoom, scripting and cache options, and loads it as HTML text. It runs once per successful
     * detail load, after productDetail is set.
     */
    public void initWebView() {

        //指定视口宽度
        StringBuffer sb = new StringBuffer();
        sb.append("<meta name='viewport' content='width=320' />");
        sb.append(productDetail.getGoods_content());

        webView = (WebView) headerView.findViewById(R.id.wv_detail);
        webView.setFocusable(false);
        webView.setFocusable(false);
        webSettings = webView.getSettings();
        DisplayMetrics dm = new DisplayMetrics();    //自适应屏幕大小
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Starting scale in percent, picked by screen width in pixels. Example: 720 gives 190, 500
        // gives 140, and exactly 300 fails every check and gets 100.
        if (screenWidth > 650) {
            webView.setInitialScale(190);
        } else if (screenWidth > 520) {
            webView.setInitialScale(160);
        } else if (screenWidth > 450) {
            webView.setInitialScale(140);
        } else if (screenWidth > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Cached data is used when present, even if stale, and the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new DesignerSellingWorksDetailsActivity.DetailWebViewClient());
        // The data is given as text/html with UTF-8 encoding, so non-ASCII product text renders.
        // The HTML is passed as is, so percent and hash characters are not decoded.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }
    /**
     * Pages the banner over the product's image list, each page built by ImageBannerHolder.
     * Auto-turning is started and stopped in onResume and onPause.
     */
    public void initBanner(){
        List<String> networkImages=new ArrayList<>();
        networkImages=productDetail.getImage();
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageBannerHolder();
            }
        }, networkImages);
    }

    /**
     * Loads the first comment page. The footer is attached for both empty and non-empty results.
     * An empty page shows the no-comment text and hides the "more" button. A null result changes
     * nothing in the list, and the loader is hidden on every outcome.
     */
    public void loadComments() {
        commentPage = 0;
        ShopApi.loadComments(goodId, commentPage, new DataCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                if (data != null) {
                    comments = (List<GoodsComment>) data;
                    if(comments.size()>0){
                        com.cundong.recyclerview.RecyclerViewUtils.setFooterView(commentRecycler,footerView);
                        commentAdapter.setComments(comments);
                    }else{
                        noCommentText.setVisibility(View.VISIBLE);
                        moreCommentButton.setVisibility(View.GONE);
                        com.cundong.recyclerview.RecyclerViewUtils.setFooterView(commentRecycler,footerView);
                        // A null list becomes an empty list in the adapter, so the rows are
                        // cleared but the header and footer stay.
                        commentAdapter.setComments(null);
                    }
                }
                hideLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onError(String error, int code) {
                showToast(DesignerSellingWorksDetailsActivity.this,error);
                hideLoading();
            }
        });
    }

    /**
     * Requests an app token with operation 1. On success onSuccess saves it and then loads
     * comments and details.
     */
    public void loadUserInfo() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, params, 1);
        request.setCallback(this);
        request.send();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Click dispatcher for every view registered in bindListeners.
            case R.id.collete_iv_back:
                finish();
                break;
            // The button with this id opens the add-to-cart spec flow, while product_cart_btn
            // opens the buy-now flow.
            case R.id.product_cart_rlayout:
                showCartSpecDialog();
                break;
            case R.id.product_cart_btn:
                showBuySpecDialog();
                break;
            // Opens the comments screen without passing the product id.
            case R.id.more_comment_btn:
                startActivity(new Intent(this, DesignerWorksMoreEvaluationActivity.class));
                break;
            case R.id.product_like_imgv1:
                if(productDetail==null){
                    break;
                }
                toggleCollect();
                break;
            // Opens the designer page with the product's supplier_id.
            case R.id.designer_name_rl:
                if(productDetail==null){
                    break;
                }
                Intent intent = new Intent(this, DesignerNameActivity.class);
                intent.putExtra("supplier_id", productDetail.getSupplier_id());
                startActivity(intent);
                break;
            case R.id.wx_share:
                shareToWeixin();
                break;
            case R.id.qq_share:
                shareToQq();
                break;
            case R.id.bt_cancel:
                bottomPanel.hide();
                break;
            case R.id.connect_designer_img:
                if(productDetail==null){
                    break;
                }
                // Java string concatenation turns a null field into "null". So three null QQ
                // fields give "nullnullnull" and three empty ones give "", and both count as no
                // contact.
                if(TextUtils.isEmpty(productDetail.getQq1()+productDetail.getQq2()+productDetail.getQq())||"nullnullnull".equals(productDetail.getQq1()+productDetail.getQq2()+productDetail.getQq())){
                    showToast(this,"设计师没有提供联系方式!");
                }else{
                    // The three-field dialog needs both QQ and QQ2 to be non-empty. Otherwise only
                    // the main QQ is shown, even if that is the field that is empty.
                    if(!TextUtils.isEmpty(productDetail.getQq())&&!TextUtils.isEmpty(productDetail.getQq2())){
                        showContactDialogWithQq();
                    }else{
                        showContactDialog();
                    }
                }

                break;
            case R.id.designer_shop_lyout:
                // Without a saved "ticket" the user is sent to log in; with one, ShopCarActivity
                // opens.
                String ticket = SpUtils.getString(this, "ticket", null);
                if(TextUtils.isEmpty(ticket)){
                    showLoginPrompt(this);
                    gotoLogin();
                }else{
                    startActivity(new Intent(this, ShopCarActivity.class));
                }
                break;
            case R.id.designer_selling_works_share_img:
                bottomPanel.displayPanel();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be turned off before setContentView, or the window feature request is
        // rejected.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.designer_selling_works_detail_desc);
        goodId=getIntent().getStringExtra("goodID");
        // finish only schedules closing, so the else branch is needed to keep setup and requests
        // from running without an id.
        if(TextUtils.isEmpty(goodId)){
            finish();
        }else{
            super.setupLayout();
            // expir_time is in seconds and is compared with the current epoch seconds; the default
            // is 0. A time still ahead loads cart count, details and comments directly. Otherwise a
            // token request is sent first, and comments and details load once it is saved.
            long expirTime = (long) ConfigPrefs.getConfig(this, "expir_time", 0l);
            if (expirTime > System.currentTimeMillis() / 1000) {
                loadCartCount();
                loadProductDetail();
                loadComments();
            } else {
                loadUserInfo();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner paging stops while the screen is hidden and resumes every 4000 ms in onResume.
        // The analytics page start and end calls are paired in onResume and onPause.
        banner.stopTurning();
        MobclickAgent.onPageEnd("DesignerSellingWorksDetailsActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startTurning(4000L);
        MobclickAgent.onPageStart("DesignerSellingWorksDetailsActivity");
    }

    @Override
    public void onDestroy() {
        // The flag stops a tick that is already running from rescheduling, and removing callbacks
        // from both handlers drops any tick still queued.
        countdownRunning=false;
        handler.removeCallbacks(timerRunnable);
        MobileApplication.getMainHandler().removeCallbacks(timerRunnable);
        super.onDestroy();
    }
    /**
     * Requests details with operation 11. The ticket from preferences may be null, and it is
     * passed on as is.
     */
    public void loadProductDetail() {
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String, String> params = new ApiParams().buildGoodsTicketParams(goodId, ticket);
        GoodDetailRequest request = new GoodDetailRequest(this, params, 11);
        request.setCallback(this);
        request.send();
    }

    /**
     * Needs a login ticket, otherwise it prompts and opens login. It sends goodId, specId and
     * quantity with operation 14 and logs a "joincar" event right after sending, before the server
     * replies.
     */
    public void addToCart() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> params = new ApiParams().buildGoodsCountParams(ticket,goodId, specId, quantity);
        AddToCartRequest request = new AddToCartRequest(this, params, 14);
        request.setCallback(this);
        request.send();

        HashMap<String,String> map=new HashMap<String, String>();
        map.put("type",goodId);
        map.put("quantity",quantity);
        MobclickAgent.onEvent(this,"joincar",map);
    }
    /**
     * Sends the buy-now check with operation 28. The goods id comes from productDetail, which the
     * dialog path only reaches after a null check.
     */
    public void requestBuyNow(){
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> params = new ApiParams().buildAttrCountParams(ticket,productDetail.getGoods_id(), specId, quantity);
        BuyNowRequest buyNowRequest=new BuyNowRequest(this,params,28);
        buyNowRequest.setCallback(this);
        buyNowRequest.send();
    }

    /**
     * Cart badge count with operation 56. Without a ticket it returns silently, because the badge
     * is optional.
     */
    public void loadCartCount() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            return;
        }
        Map<String, String> params = new ApiParams().buildTicketRequestParams(ticket);
        RemarkCountRequest request = new RemarkCountRequest(this, params, 56);
        request.setCallback(this);
        request.send();
    }
    /**
     * Flips the favourite state on the server with operation 13. onSuccess then reads the reply
     * text to decide which heart to show.
     */
    public void toggleCollect() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> params = new ApiParams().buildGoodsIdOnlyParams(ticket, productDetail.getGoods_id());
        GoodsCollectRequest request = new GoodsCollectRequest(this, params, 13);
        request.setCallback(this);
        request.send();
    }

    /**
     * Single entry used by both the fragment shortcut and the dialog confirm in the buy-now flow.
     */
    public void buyNow() {
        requestBuyNow();
    }
    /**
     * Shows all three QQ fields on separate lines. A null field appears as the text "null".
     */
    protected void showContactDialogWithQq() {
        new SweetAlertDialog(this, 4)
                .setTitleText("设计师联系方式")
                .setContentText("QQ: " + productDetail.getQq()+"\nQQ1: " + productDetail.getQq1() +"\nQQ2: " + productDetail.getQq2())
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Adapter for the first page of comment rows; the header and footer are added by the wrapping
     * adapter. It starts with no list and reports zero items until setComments is called.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{
        private Context context;
        private List<GoodsComment> comments;
        private LayoutInflater inflater;


        public CommentAdapter(Context context) {
            this.context = context;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the adapter is safe to show before the first
            // comments arrive.
            return comments == null ? 0 : comments.size();
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_comment_item, parent, false);
            CommentViewHolder viewHolder = new DesignerSellingWorksDetailsActivity.CommentAdapter.CommentViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DesignerSellingWorksDetailsActivity.CommentAdapter.CommentViewHolder holder, int position) {
            GoodsComment comment = comments.get(position);
            holder.nameText.setText(comments.get(position).getUsername());
            holder.contentText.setText(comments.get(position).getContent());
            // deliverRank is a 1-based string and selectStar takes a 0-based index, so "5" becomes
            // selectStar(4).
            holder.starView.selectStar(Integer.parseInt(comments.get(position).getDeliverRank()) - 1);
            Glide.with(context).load(comments.get(position).getHeadPic()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.headImage);
            // Tapping a commenter's avatar opens the designer screen without extras.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DesignerNameActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Holds the name, content, avatar and star-rating views of one comment row.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {

            TextView nameText,contentText;
            MoreImageView headImage;
            StarView starView;
            public CommentViewHolder(View itemView) {
                super(itemView);
                nameText= (TextView) itemView.findViewById(R.id.designer_name_tv);
                contentText= (TextView) itemView.findViewById(R.id.designer_comment_desc_tv);
                headImage= (MoreImageView) itemView.findViewById(R.id.designer_head_mimgv);
                starView= (StarView) itemView.findViewById(R.id.commet_star_num);
            }
        }

        /**
         * Stores the given list reference, or a new empty list for null, then redraws all rows.
         */
        public void setComments(List<GoodsComment> comments) {
            if(comments==null){
                this.comments = new ArrayList<>();
            }else{
                this.comments = comments;
            }
            notifyDataSetChanged();
        }
    }

}
