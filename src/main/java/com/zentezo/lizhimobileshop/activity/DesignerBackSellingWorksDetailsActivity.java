/*
 * Shows one product for sale and lets the user add it to the cart, buy it now, like it or share
 * it. It loads the product detail, the first page of comments and the cart badge count over the
 * network. The results fill a header view above a comment list; the header holds an image banner,
 * the price, the seller and a WebView with the HTML description. Every ApiRequest answer comes
 * back through onSuccess or onError2 and is told apart by an integer request code: 1 token, 11
 * detail, 13 like, 14 add to cart, 28 buy now, 56 cart count. goodsDetail is the shared state set
 * by code 11, and most click handlers return early while it is still null. specId and quantity are
 * set by the spec dialog or by goodsInfoFragment before addToCart or buyNow sends them.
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

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ImageBannerHolder;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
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
import com.zentezo.lizhimobileshop.fragment.GoodsDetailFragment;
import com.zentezo.lizhimobileshop.fragment.GoodsInfoFragment;
import com.zentezo.lizhimobileshop.fragment.ProductCommentListFragment;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.Specifications;
import com.zentezo.lizhimobileshop.model.TagBean;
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
 * 卖家页面
 */
public class DesignerBackSellingWorksDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Last list returned by loadComments; the same list is handed to commentAdapter for display.
     */
    List<GoodsComment> comments;
    private RecyclerView commentRecycler;
    /**
     * Wraps commentAdapter so the header view (product info) and footer view (more-comments
     * button) sit above and below the comment rows in one scrolling list.
     */
    private com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private CommentAdapter commentAdapter;
    private String goodsId;
    private TextView wxShare, qqShare, priceText, goodsTitle, supplierName, styleText;
    private Button addCartLayoutButton, closeButton, buyNowButton, retryButton, moreCommentButton;
    private View headerView, footerView;
    private ImageView shareImage, backIv, likeIcon;
    private RelativeLayout shopLayout, designerNameLayout, connectDesignerLayout, networkFailLayout;
    private LinearLayout couponBack, shopDetailLayout, currentGoodsLayout;
    private TextView cartBadge, likeText;
    private SlideBottomPanel bottomPanel;
    private MoreImageView headImage;
    private WebSettings webSettings;
    /**
     * Stays null until a code 11 response with result 1 arrives, so every handler that reads it
     * must check for null or run only after that response.
     */
    public PriductDetailModel goodsDetail;
    public GoodsDetailFragment goodsDetailFragment;
    public GoodsInfoFragment goodsInfoFragment;
    public ProductCommentListFragment commentListFragment;
    /**
     * Reset to 0 by loadComments before each request, so this screen only ever asks for the first
     * page of comments.
     */
    int commentPage;

    public WebView webView;
    public ConvenientBanner banner;
    private ShareAction shareAction;
    UMWeb shareWeb;
    /**
     * Seconds counter, seeded from the server's now_time in the code 11 response and raised by one
     * on each tick of timeTicker.
     */
    public long nowTime;
    public List<String> images;
    /**
     * Built by the spec dialog listener from the spec text and amount; it is only stored here.
     */
    public String specName;
    /**
     * Spec attribute sent with add-to-cart and buy-now requests and passed on to
     * ConfirmOrderActivity; it may keep an earlier value when the dialog returns no attribute.
     */
    public String specId;
    /**
     * Amount chosen in the dialog or taken from goodsInfoFragment; it is sent as a string
     * parameter and used as an analytics value.
     */
    public String quantity;
    /**
     * Cleared in onDestroy so that a tick already queued will not post itself again.
     */
    boolean timerRunning = true;
    /**
     * Posts only the first tick; later ticks go through MobileApplication's main handler, which is
     * why both handlers are cleared together.
     */
    Handler handler = new Handler();

    /**
     * Adds one second to nowTime and posts itself again after 1000 ms while timerRunning holds.
     * For example, a now_time of 1000 becomes 1003 after three ticks.
     */
    Runnable timeTicker = new Runnable() {
        @Override
        public void run() {

            if (timerRunning) {
                nowTime++;
                MobileApplication.getMainHandler().postDelayed(this, 1000);
            }
        }
    };
    /**
     * Hides the share panel when a share completes or is cancelled; on error it shows a toast and
     * leaves the panel open so the user can try another platform.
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

            showToast(DesignerBackSellingWorksDetailsActivity.this, " 分享失败啦");
            // The share library may report an error without a throwable, so the message is logged
            // only when one is present.
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            bottomPanel.hide();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.designer_selling_works_detail_desc);

        Intent intent = getIntent();
        // A missing or empty "goodID" extra finishes the activity at once, before any layout setup
        // or request, because every request below needs the id.
        goodsId = intent.getStringExtra("goodID");

        if (TextUtils.isEmpty(goodsId)) {
            finish();
        } else {
            // The overrides initView, bindListeners and initData below depend on one another:
            // bindListeners and initData use the views that initView looks up, so initView has to
            // run first.
            super.setupLayout();

            // expir_time is held in seconds and compared with the current epoch seconds. The
            // default of 0 is always in the past, so with no stored value the second branch runs.
            Long ttl = (Long) ConfigPrefs.getConfig(this, "expir_time", 0L);
            // A later expiry requests the cart badge count. Otherwise a token request (code 1)
            // is sent in place of the cart count. Both paths load the detail and the comments.
            if (ttl > System.currentTimeMillis() / 1000) {
                requestCartCount();
                requestGoodsDetail();
                loadComments();
            } else {
                // On this path the token response (code 1) then loads the comments and the detail
                // but does not request the cart count, so the badge stays hidden until a cart
                // count is fetched.
                loadConfig();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns a page every 4000 ms only while the screen is in the foreground;
        // onPause stops it.
        banner.startTurning(4000L);
        // Analytics page tracking is paired with onPageEnd in onPause under the same page name, so
        // the two strings must stay equal.
        MobclickAgent.onPageStart("DesignerSellingWorksDetailsActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
        MobclickAgent.onPageEnd("DesignerSellingWorksDetailsActivity");

    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the callbacks are removed, so a tick running right now will
        // not post itself again.
        timerRunning = false;
        handler.removeCallbacks(timeTicker);
        // The ticker can be waiting on either handler, the first tick on the local one and later
        // ticks on the main one, so both are cleared.
        MobileApplication.getMainHandler().removeCallbacks(timeTicker);
        super.onDestroy();
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_back);
        couponBack = (LinearLayout) findViewById(R.id.coupon_back);
        commentRecycler = (RecyclerView) findViewById(R.id.designer_comment_rv);
        cartBadge = (TextView) findViewById(R.id.designer_car_num_prdct);
        shopLayout = (RelativeLayout) findViewById(R.id.designer_shop_lyout);
        qqShare = (TextView) findViewById(R.id.qq_share);
        wxShare = (TextView) findViewById(R.id.wx_share);
        closeButton = (Button) findViewById(R.id.bt_cancel);
        cartBadge = (TextView) findViewById(R.id.designer_car_num_prdct);
        addCartLayoutButton = (Button) findViewById(R.id.product_cart_rlayout);
        buyNowButton = (Button) findViewById(R.id.product_cart_btn);
        shopDetailLayout = (LinearLayout) findViewById(R.id.product_detail_shop);
        // Header and footer are inflated without a parent and added to the RecyclerView in
        // bindListeners, so the banner, price, like icon and WebView found in them scroll with the
        // comment list.
        headerView = getLayoutInflater().inflate(R.layout.designer_comment_headerview, null);
        footerView = getLayoutInflater().inflate(R.layout.designer_comment_footview, null);
        moreCommentButton = (Button) footerView.findViewById(R.id.more_comment_btn);
        likeIcon = (ImageView) headerView.findViewById(R.id.product_like_imgv1);
        likeText = (TextView) headerView.findViewById(R.id.product_like_txtv1);
        designerNameLayout = (RelativeLayout) headerView.findViewById(R.id.designer_name_rl);
        currentGoodsLayout = (LinearLayout) headerView.findViewById(R.id.ll_current_goods);
        connectDesignerLayout = (RelativeLayout) findViewById(R.id.connect_designer_rl);

        shareImage = (ImageView) findViewById(R.id.designer_selling_works_share_img);
        bottomPanel = (SlideBottomPanel) findViewById(R.id.designer_sbv_detailORshare);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        banner = (ConvenientBanner) headerView.findViewById(R.id.vp_item_goods_img);
        priceText = (TextView) headerView.findViewById(R.id.designr_sell_works_price);
        goodsTitle = (TextView) headerView.findViewById(R.id.tv_goods_title);
        supplierName = (TextView) headerView.findViewById(R.id.designer_sell_works_name_tv);
        styleText = (TextView) headerView.findViewById(R.id.designer_sell_style_tv);
        styleText = (TextView) headerView.findViewById(R.id.designer_sell_style_tv);
        headImage = (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv);

        //设置翻页的效果，不需要翻页效果可用不设

        banner.setPageIndicator(new int[]{R.mipmap.index_white,
                R.mipmap.index_red});


        // Page indicator dots are centred horizontally under the banner images.
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // Reads a stored flag, false by default. When it is true, the shop detail bar, designer
        // name row, share icon and current-goods block are hidden, so their click listeners can no
        // longer be reached by a tap.
        boolean isDesigner = SpUtils.getBoolean(DesignerBackSellingWorksDetailsActivity.this, "isDesigner", false);
        if (isDesigner == true) {
            shopDetailLayout.setVisibility(View.GONE);
            designerNameLayout.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            currentGoodsLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public void bindListeners() {
        Intent intent = getIntent();
        // Reads the same extra that onCreate already stored in goodsId.
        goodsId = intent.getStringExtra("goodID");

        goodsInfoFragment = new GoodsInfoFragment();
        goodsDetailFragment = new GoodsDetailFragment();
        // These fragments are only created here; the spec dialogs read
        // goodsInfoFragment.specSelected, defaultSpecAttr and selectedAmount from this instance.
        commentListFragment = new ProductCommentListFragment();
        commentAdapter = new DesignerBackSellingWorksDetailsActivity.CommentAdapter(this);

        headerAdapter = new com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter(commentAdapter);
        // The adapter has to be set before the span lookup below, which gets the wrapper back
        // through commentRecycler.getAdapter().
        commentRecycler.setAdapter(headerAdapter);
        // One span per row; the header-aware span lookup makes the header and footer take the full
        // row width.
        GridLayoutManager manager = new GridLayoutManager(this, 1);

        manager.setSpanSizeLookup(new com.cundong.recyclerview.HeaderSpanSizeLookup((com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) commentRecycler.getAdapter(), manager.getSpanCount()));
        commentRecycler.setLayoutManager(manager);
        // Header and footer are attached to the wrapper adapter that was set above, so the adapter
        // has to be in place first.
        com.cundong.recyclerview.RecyclerViewUtils.setHeaderView(commentRecycler, headerView);
        com.cundong.recyclerview.RecyclerViewUtils.setFooterView(commentRecycler, footerView);
    }

    @Override
    public void initData() {

        // Every view listed here is sent to onClick in this activity, which picks the action by
        // view id.
        backIv.setOnClickListener(this);
        couponBack.setOnClickListener(this);

        shopLayout.setOnClickListener(this);
        addCartLayoutButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        designerNameLayout.setOnClickListener(this);
        moreCommentButton.setOnClickListener(this);

        qqShare.setOnClickListener(this);
        wxShare.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        connectDesignerLayout.setOnClickListener(this);
    }


    /**
     * Must run only after goodsDetail is set, because it builds the page from goods_content. A
     * width=device-width viewport tag is placed before the HTML so the page lays out to the screen
     * width.
     */
    public void initWebView() {
        StringBuffer sb = new StringBuffer();
        sb.append("<meta name='viewport' content='width=device-width' />")
                .append(goodsDetail.getGoods_content());

        // The WebView sits inside the list header, not in the activity layout, so it is looked up
        // on headerView.
        webView = (WebView) headerView.findViewById(R.id.wv_detail);

        webView.setFocusable(false);

        webSettings = webView.getSettings();
        // 设置缩放比例
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The initial scale comes from the display width in pixels with strict thresholds. For
        // example, 720 gives 190, 540 gives 160, 480 gives 140, 320 gives 120 and 300 or less
        // gives 100; exactly 650 falls to 160.
        int width = wm.getDefaultDisplay().getWidth();
        if (width > 650) {
            webView.setInitialScale(190);
        } else if (width > 520) {
            webView.setInitialScale(160);
        } else if (width > 450) {
            webView.setInitialScale(140);
        } else if (width > 300) {
            webView.setInitialScale(120);
        } else {
            webView.setInitialScale(100);
        }
        // Text zoom is pinned at 100 percent, so the system font-size setting does not change the
        // page's text size.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport together with overview mode makes the page fit its layout width to the
        // view when it first loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 设置默认的字符集编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // 置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 自动适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //取消缩放按钮
        webSettings.setDisplayZoomControls(false);
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 禁用file协议
        webSettings.setAllowFileAccess(false);
        // File access is turned off together with file-URL access to other files and universal
        // access, so the loaded HTML cannot read local files through file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //显示放大缩小按钮
        webSettings.setBuiltInZoomControls(true);
        //支持缩放
        webSettings.setSupportZoom(true);

        // The client keeps tapped links inside this WebView and runs the image-scaling script
        // after each page finishes.
        webView.setWebViewClient(new DetailWebViewClient());

        // The content is loaded as plain HTML text with UTF-8 encoding.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);

    }

    /**
     * 设置图片自动缩放
     */
    private void scaleWebImages() {
        // Runs an inline script on every img element, setting max width to 100% and height to auto
        // so wide images shrink to the view width and keep their aspect ratio. It needs JavaScript
        // enabled and runs from onPageFinished, after the images exist in the page.
        webView.loadUrl("javascript:(" +

                "function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                " }" +
                "})()");
    }

    public void initBanner() {

        List<String> networkImages = new ArrayList<>();

        // The banner shows the image URLs from goodsDetail, in the order the server returns them.
        networkImages = goodsDetail.getImage();
        // The banner asks this creator for a new ImageBannerHolder for each page it builds; the
        // holder draws one image URL.
        banner.setPages( new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageBannerHolder();
            }
        }, networkImages);
    }

    public void loadComments() {
        commentPage = 0;
        // Always requests the first page. The success path updates the list only when data is
        // non-null, and both the success and error paths hide the loading indicator.
        ShopApi.loadComments(goodsId, commentPage, new DataCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                if (data != null) {
                    // The callback's data is cast without checking, so the comment API has to
                    // return a List of GoodsComment.
                    comments = (List<GoodsComment>) data;
                    commentAdapter.setComments(comments);
                }

                hideLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onError(String err, int errType) {
                showToast(DesignerBackSellingWorksDetailsActivity.this, err);

                hideLoading();
            }
        });
    }

    public void loadConfig() {
        // Sends app credentials to get an access token. The response arrives in onSuccess with
        // request code 1, which stores the token and its expiry before loading the page.
        Map<String, String> parmas = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(this, parmas, 1);
        request.setCallback(this);
        request.send();
    }


    @Override
    public void onError2(VolleyError error, int mRequestCode) {
        // A failure with code 110 replaces the shop detail bar with the network-failure layout;
        // any other code only shows the Volley error message as a toast.
        if (mRequestCode == 110) {

            shopDetailLayout.setVisibility(View.GONE);
            networkFailLayout.setVisibility(View.VISIBLE);

            // The retry listener is set again on each failure and replaces the previous one.
            // Retrying sends only the detail request, not the comments or the cart count.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog("正在加载数据");
                    requestGoodsDetail();
                }
            });
        } else {
            showToast(this, error.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collete_iv_back:
                finish();
                break;
            case R.id.product_cart_rlayout: //添加到购物车
                showCartSpecDialog();
                break;
            case R.id.product_cart_btn: //立即购买
                showBuySpecDialog();
                break;
            case R.id.more_comment_btn: //查看更多评论

                Intent intent = new Intent(this, DesignerWorksMoreEvaluationActivity.class);
                startActivity(intent);
                break;
            case R.id.product_like_imgv1: //喜欢
                toggleLike();
                break;
            case R.id.designer_name_rl://设计师昵称
                // The designer page needs the supplier id from the loaded detail, so taps before
                // the detail arrives are ignored.
                if (goodsDetail == null) {
                    break;
                }
                Intent intent2 = new Intent(this, DesignerNameActivity.class);
                intent2.putExtra("supplier_id", goodsDetail.getSupplier_id());
                startActivity(intent2);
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
            case R.id.designer_shop_lyout: //购物车
                Intent intent1 = new Intent(this, ShopCarActivity.class);
                startActivity(intent1);
                break;

            case R.id.designer_selling_works_share_img:
                bottomPanel.displayPanel();
                break;
        }
    }

    public void requestGoodsDetail() {
        // The ticket may be null for a guest; the detail is still requested, with whatever value
        // buildGoodsTicketParams makes of a null ticket.
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String, String> parmas = new ApiParams().buildGoodsTicketParams(goodsId, ticket);
        GoodDetailRequest request = new GoodDetailRequest(this, parmas, 11);
        request.setCallback(this);
        request.send();
    }

    /**
     * Needs a stored ticket; without one it shows the login prompt, opens login and sends nothing.
     * specId and quantity must already be set by the caller. The analytics event is logged right
     * after sending, before the server answers.
     */
    public void addToCart() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }

        Map<String, String> parmas = new ApiParams().buildGoodsCountParams(ticket, goodsId, specId, quantity);
        AddToCartRequest request = new AddToCartRequest(this, parmas, 14);
        request.setCallback(this);
        request.send();

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("type", goodsId);
        maps.put("quantity", quantity);
        MobclickAgent.onEvent(this, "joincar", maps);
    }

    /**
     * Same login rule as addToCart. It reads goodsDetail, so callers reach it only after the
     * detail has loaded. Moving to order confirmation happens later, in the code 28 branch of
     * onSuccess.
     */
    public void buyNow() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        String goodID = goodsDetail.getGoods_id();

        Map<String, String> parmas = new ApiParams().buildAttrCountParams(ticket, goodID, specId, quantity);
        BuyNowRequest request = new BuyNowRequest(this, parmas, 28);
        request.setCallback(this);
        request.send();
    }

    /**
     * Guests get no request at all, so the badge keeps its current visibility.
     */
    public void requestCartCount() {
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            return;
        }

        Map<String, String> parmas = new ApiParams().buildTicketRequestParams(ticket);
        RemarkCountRequest request = new RemarkCountRequest(this, parmas, 56);
        request.setCallback(this);
        request.send();
    }

    /**
     * The same request is sent whether or not the item is already liked; onSuccess decides which
     * icon to show from the message the server returns.
     */
    public void toggleLike() {
        if (goodsDetail == null) {
            return;
        }
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
            return;
        }
        Map<String, String> parmas = new ApiParams().buildGoodsIdOnlyParams(ticket, goodsDetail.getGoods_id());
        GoodsCollectRequest request = new GoodsCollectRequest(this, parmas, 13);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onSuccess(BaseResponse response, int mRequestCode) {
        // Each branch casts the response to the type its request code produces. result 1 is
        // handled as success and result 0 shows the server's info text; any other result is
        // ignored.
        if (11 == mRequestCode) {
            GoodsDetailResponse res = (GoodsDetailResponse)
                    response;

            if (1 == res.result) {
                goodsDetail = res.goods;

                goodsTitle.setText(goodsDetail.getGoods_name());
                priceText.setText(goodsDetail.getShop_price());
                supplierName.setText(goodsDetail.getSupplier_name());
                styleText.setText(goodsDetail.getBusiness_sphere());

                Glide.with(this).load(goodsDetail.getSupplier_logo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImage);
                // Long.valueOf throws NumberFormatException if now_time is missing or not numeric,
                // and that happens before the banner and WebView are built.
                nowTime = Long.valueOf(goodsDetail.getNow_time());

                if (goodsDetail.getIs_activity().equals("1")) {
                    // Pending ticks are removed from both handlers before the first one is posted,
                    // so reloading the detail (for example through retry) never leaves two tickers
                    // raising nowTime twice per second.
                    handler.removeCallbacks(timeTicker);
                    MobileApplication.getMainHandler().removeCallbacks(timeTicker);
                    handler.postDelayed(timeTicker, 1000);
                }
                images = goodsDetail.getImage();

                // Banner and WebView both read goodsDetail, so they are built only after it is
                // assigned above.
                initBanner();
                initWebView();
                if (bottomPanel.isPanelShowing()) {
                    bottomPanel.hide();
                }
            } else if (res.result == 0) {
                showToast(this, res.getInfo());
            }
        } else if (14 == mRequestCode) {

            ResultOnlyCancelResponse res = (ResultOnlyCancelResponse)
                    response;

            if (1 == res.result) {
                // A successful add refreshes the cart badge from the server instead of raising it
                // locally.
                requestCartCount();
                showToast(this, res.getInfo());
            } else if (res.result == 0) {
                showToast(this, res.getInfo());
            }
        } else if (56 == mRequestCode) {
            OrderCountResponse res = (OrderCountResponse) response;

            if (1 == res.result) {
                int count = res.cartCount;
                // A positive count is shown as text, for example 3 becomes "3"; zero or a negative
                // count hides the badge.
                if (count > 0) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText("" + count);
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            } else if (res.result == 0) {
                showToast(this, res.info);
            }
        } else if (28 == mRequestCode) {
            BuyNowCheckoutResponse res = (BuyNowCheckoutResponse) response;
            if (1 == res.result) {
                // Order confirmation gets the goods id, spec and quantity used in the buy-now
                // check, so it shows the same selection.
                Intent intent = new Intent(this, ConfirmOrderActivity.class);

                intent.putExtra("goodID", goodsDetail.getGoods_id());
                intent.putExtra("specId", specId);
                intent.putExtra("number", quantity);
                startActivity(intent);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("type", goodsId);
                maps.put("quantity", quantity);
                MobclickAgent.onEvent(this, "nowbuy", maps);
            } else if (res.result == 0) {
                toastHelper.makeText(this, res.getInfo()).setStyle(-1, R.drawable.toast_radius).show();
            }
        } else if (13 == mRequestCode) {
            ReturnResponse res = (ReturnResponse) response;
            if (1 == res.result) {
                // Compares against the exact server messages for "collected" and "cancelled"; any
                // other info with result 1 leaves the icon and label as they are.
                if (res.getInfo().equals("收藏成功")) {
                    likeIcon.setImageResource(R.mipmap.heart_y);
                    likeText.setText(getString(R.string.product_details_like));
                } else if (res.getInfo().equals("取消成功")) {
                    likeIcon.setImageResource(R.mipmap.heart);
                    likeText.setText(getString(R.string.product_details_unlike));
                }
            } else if (res.result == 0) {
                showToast(this, res.getInfo());
            }
        } else if (1 == mRequestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                // Both the token and its expiry in seconds are stored, so the next onCreate can
                // skip the token request until that time passes.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                loadComments();
                requestGoodsDetail();
            }
        }
    }

    /**
     * Hook called by the buy path after a spec is chosen; it only passes control to buyNow.
     */
    public void buyNowWithSpec() {
        buyNow();
    }

    // 分享到微信
    private void shareToWeixin() {
        if (goodsDetail == null) {
            return;
        }
        String url = "http://shop.example/mobile/Goods/goodsInfo/id/" + goodsId + ".html";
        shareWeb = new UMWeb(url);
        UMImage image = new UMImage(DesignerBackSellingWorksDetailsActivity.this, goodsDetail.original_img);
        shareWeb.setThumb(image);
        shareWeb.setTitle("优选商城");
        shareAction = new ShareAction(this);
        shareWeb.setDescription(goodsDetail.getGoods_name());
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareWeb).setCallback(shareListener).
                share();
    }

    // 分享到QQ
    private void shareToQq() {
        if (goodsDetail == null) {
            return;
        }
        String url = "http://shop.example/mobile/Goods/goodsInfo/id/" + goodsId + ".html";
        shareWeb = new UMWeb(url);
        UMImage image = new UMImage(DesignerBackSellingWorksDetailsActivity.this, goodsDetail.original_img);
        shareWeb.setThumb(image);
        shareWeb.setTitle("优选商城");
        shareAction = new ShareAction(this);
        shareWeb.setDescription(goodsDetail.getGoods_name());
        shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(shareWeb).setCallback(shareListener)
                .share();
    }

    /**
     * Checks stock first, then uses the spec already chosen in goodsInfoFragment if there is one.
     * Otherwise it opens a spec dialog shaped by the number of spec groups: none, one or two. With
     * more than two groups no dialog opens.
     */
    private void showCartSpecDialog() {
        if (goodsDetail != null) {
            // Empty stock or the exact string "0" blocks the purchase; any other string, such as
            // "5", passes.
            if (TextUtils.isEmpty(goodsDetail.getStore_count())
                    || "0".equals(goodsDetail.getStore_count())) { // 库存不足
                showToast(this, "库存不足");
                return;
            }

            // A spec already chosen in the info fragment skips the dialog and adds to the cart at
            // once.
            if (goodsInfoFragment.specSelected) { // 已确定商品规格
                specId = goodsInfoFragment.defaultSpecAttr;
                quantity = goodsInfoFragment.selectedAmount;
                addToCart();
                return;
            }
            // 显示对话框

            // 回调监听
            SpecSelectDialog.OnConfirmListener listener = new SpecSelectDialog.OnConfirmListener() {

                @Override
                public void onConfirm(String spec, String attr, String amount) {
                    // Joins the spec text and amount with the piece unit, so spec "Red" and amount
                    // "2" give "Red2件".
                    specName = spec + amount + "件";
                    // An empty attr keeps the earlier specId, which on the no-spec path is
                    // default_spe_attr set before the dialog opens.
                    if (!TextUtils.isEmpty(attr)) {// 有规格
                        specId = attr;
                        quantity = amount;
                    } else {
                        quantity = amount;
                    }
                    addToCart();
                }
            };

            // No spec groups: specId is preset to the default attribute and the dialog is built
            // without tag beans.
            if (goodsDetail.getPro_list().size() < 1) {
                specId = goodsDetail.default_spe_attr;
                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white)))

                        .build().show();
            }
            // Sizes 0, 1 and 2 exclude one another, so only one of these dialog branches runs even
            // though this test is a separate if.
            if (1 == goodsDetail.getPro_list().size()) {
                List<Sort> proList = ((Specifications) goodsDetail.getPro_list().get(0)).getSortList();
                List<TagBean> colorList = new ArrayList<TagBean>();
                for (int j = 0; j < proList.size(); j++) {
                    TagBean tagBean = new TagBean();
                    tagBean.setTitle(proList.get(j).getItem());
                    // Each tag carries the whole item's stock and shop price. Integer.valueOf and
                    // Double.valueOf throw on non-numeric strings, though stock has already been
                    // checked as non-empty and not "0".
                    tagBean.setAmount(Integer.valueOf(goodsDetail.getStore_count())); // 默认库存
                    tagBean.setPrice(Double.valueOf(goodsDetail.getShop_price())); // 默认店铺价格
                    tagBean.setSpec_id(proList.get(j).getS_id());
                    colorList.add(tagBean);
                }

                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white)))

                        .setTagBeans(colorList).build().show();
            } else if (2 == goodsDetail.getPro_list().size()) {


                // The second spec group is built first so its tag list can be attached to each tag
                // of the first group.
                List<Sort> proList = ((Specifications) goodsDetail.getPro_list().get(1)).getSortList();
                List<TagBean> tagBeans = new ArrayList<TagBean>();
                for (int j = 0; j < proList.size(); j++) {
                    TagBean tagBean2 = new TagBean();
                    tagBean2.setTitle(proList.get(j).getItem());
                    tagBean2.setSpec_id(proList.get(j).getS_id());
                    tagBeans.add(tagBean2);
                }

                List<Sort> sizeList = ((Specifications) goodsDetail.getPro_list().get(0)).getSortList();
                List<TagBean> colorTagBeans = new ArrayList<TagBean>();
                for (int i = 0; i < sizeList.size(); i++) {
                    TagBean tagBean = new TagBean();

                    tagBean.setTitle(sizeList.get(i).getItem());
                    tagBean.setSpec_id(sizeList.get(i).getS_id());
                    // Every first-group tag holds the same second-group list object, not a copy,
                    // so a change to one entry shows under all of them.
                    tagBean.setTagBean(tagBeans);

                    colorTagBeans.add(tagBean);
                }

                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white))).setTagBeans(colorTagBeans).build().show();

            }
        }
    }

    /**
     * Same flow and stock rules as showCartSpecDialog, but every path ends in buyNowWithSpec
     * instead of addToCart.
     */
    private void showBuySpecDialog() {

        if (goodsDetail != null) {
            if (TextUtils.isEmpty(goodsDetail.getStore_count())
                    || "0".equals(goodsDetail.getStore_count())) { // 库存不足
                showToast(this, "库存不足");
                return;
            }

            if (goodsInfoFragment.specSelected) { // 已确定商品规格
                specId = goodsInfoFragment.defaultSpecAttr;
                quantity = goodsInfoFragment.selectedAmount;
                buyNowWithSpec();
                return;
            }
            // 显示对话框

            // 回调监听
            SpecSelectDialog.OnConfirmListener listener = new SpecSelectDialog.OnConfirmListener() {

                @Override
                public void onConfirm(String spec, String attr, String amount) {
                    specName = spec + amount + "件";
                    if (!TextUtils.isEmpty(attr)) {// 有规格
                        specId = attr;
                        quantity = amount;
                    } else {
                        quantity = amount;
                    }
                    buyNowWithSpec();
                }
            };

            if (goodsDetail.getPro_list().size() < 1) {
                specId = goodsDetail.default_spe_attr;
                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white)))

                        .build().show();
            }
            if (1 == goodsDetail.getPro_list().size()) {
                List<Sort> proList = ((Specifications) goodsDetail.getPro_list().get(0)).getSortList();
                List<TagBean> colorList = new ArrayList<TagBean>();
                for (int j = 0; j < proList.size(); j++) {
                    TagBean tagBean = new TagBean();
                    tagBean.setTitle(proList.get(j).getItem());
                    tagBean.setAmount(Integer.valueOf(goodsDetail.getStore_count())); // 默认库存
                    tagBean.setPrice(Double.valueOf(goodsDetail.getShop_price())); // 默认店铺价格
                    tagBean.setSpec_id(proList.get(j).getS_id());
                    colorList.add(tagBean);
                }

                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white)))

                        .setTagBeans(colorList).build().show();
            } else if (2 == goodsDetail.getPro_list().size()) {


                List<Sort> proList = ((Specifications) goodsDetail.getPro_list().get(1)).getSortList();
                List<TagBean> tagBeans = new ArrayList<TagBean>();
                for (int j = 0; j < proList.size(); j++) {
                    TagBean tagBean2 = new TagBean();
                    tagBean2.setTitle(proList.get(j).getItem());
                    tagBean2.setSpec_id(proList.get(j).getS_id());
                    tagBeans.add(tagBean2);
                }

                List<Sort> sizeList = ((Specifications) goodsDetail.getPro_list().get(0)).getSortList();
                List<TagBean> colorTagBeans = new ArrayList<TagBean>();
                for (int i = 0; i < sizeList.size(); i++) {
                    TagBean tagBean = new TagBean();

                    tagBean.setTitle(sizeList.get(i).getItem());
                    tagBean.setSpec_id(sizeList.get(i).getS_id());
                    tagBean.setTagBean(tagBeans);

                    colorTagBeans.add(tagBean);
                }

                new SpecSelectDialog.Builder(this, listener)
                        .setColorStyle(new TagContainerLayout.TagStyle())
                        .setSizeStyle(
                                new TagContainerLayout.TagStyle(ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.detail_bgColor), 0, ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.textColor)))
                        .setSelectedStyle(
                                new TagContainerLayout.TagStyle(Color.parseColor("#F6A623"), Color.parseColor("#F20942"), ContextCompat.getColor(DesignerBackSellingWorksDetailsActivity.this, R.color.white))).setTagBeans(colorTagBeans).build().show();

            }
        }

    }

    /**
     * Keeps navigation inside the WebView and, once a page finishes, scales its images and lets
     * network images load.
     */
    private class DetailWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Loads the tapped URL in the same WebView and returns true, so the system browser is
            // not opened.
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            scaleWebImages();
            // Turns off any block on network images once the page has finished, so pictures in the
            // description load after the text.
            webSettings.setBlockNetworkImage(false);
        }
    }

    /**
     * Renders one row per GoodsComment. comments stays null until setComments is called, and
     * getItemCount reports 0 in the meantime.
     */
    public class CommentAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<GoodsComment> comments;
        private LayoutInflater inflater;


        /**
         * 构造Adapter对象
         */
        public CommentAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            // The second argument is the view type the RecyclerView passes in, forwarded
            // unchanged; every row uses the same layout.
            return createHolder(parent, pos);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder only ever returns CommentViewHolder.
            bindHolder((CommentViewHolder) holder, position);
        }

        // 自定义View holder
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, contentText;
            MoreImageView headImage;
            StarView starView;

            public CommentViewHolder(View v) {
                super(v);
                nameText = (TextView) v.findViewById(R.id.designer_name_tv);
                contentText = (TextView) v.findViewById(R.id.designer_comment_desc_tv);
                headImage = (MoreImageView) v.findViewById(R.id.designer_head_mimgv);
                starView = (StarView) v.findViewById(R.id.commet_star_num);
            }
        }

        // 返回评论条数
        @Override
        public int getItemCount() {
            if (comments == null) {
                return 0;
            } else {
                return comments.size();
            }

        }

        public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
            // The item is inflated with attachToRoot false because RecyclerView attaches the view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_comment_item, parent, false);
            return new CommentViewHolder(view);
        }

        public void bindHolder(CommentViewHolder holder, final int position) {
            GoodsComment comment = comments.get(position);
            holder.nameText.setText(comments.get(position).getUsername());
            holder.contentText.setText(comments.get(position).getContent());
            // Converts the 1-based rank to a 0-based star index, so "5" selects index 4.
            // Integer.parseInt throws if deliverRank is not a number.
            holder.starView.selectStar(Integer.parseInt(comments.get(position).getDeliverRank()) - 1);
            Glide.with(context).load(comments.get(position).getHeadPic()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.headImage);

            // Tapping a commenter's avatar opens the designer page; no extras are put on the
            // intent.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DesignerNameActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        public void setComments(List<GoodsComment> newComments) {
            // A null list is turned into an empty one, so getItemCount returns 0 and bindHolder
            // never reads a null list. notifyDataSetChanged then redraws every row.
            if (newComments == null) {
                comments = new ArrayList<GoodsComment>();
            } else {
                comments = newComments;
            }

            notifyDataSetChanged();
        }
    }
}
