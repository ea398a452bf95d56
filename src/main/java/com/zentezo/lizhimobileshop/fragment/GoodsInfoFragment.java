/*
 * Builds the first page of a product-detail screen. A header view holds the image banner, prices,
 * countdown, seller row, spec and contact rows. A one-item comment list and a footer WebView with
 * the product's HTML description sit with it in a pull-to-refresh LRecyclerView. All product data
 * is read from the hosting ProductDetailTabActivity, whose productDetail must already be filled
 * when onCreateView runs. Header clicks open dialogs or other screens, and the spec dialog writes
 * the chosen spec and amount back into public fields. Lifecycle hooks start and stop banner
 * turning, analytics tracking and a connectivity receiver that a comment-load error may register.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.gxz.PagerSlidingTabStrip;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ImageBannerHolder;
import com.zentezo.lizhimobileshop.adapter.RecommendBannerHolder;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.RecommendGoodsBean;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.Specifications;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.utils.LoadingDialog;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.view.CountdownView;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.zentezo.lizhimobileshop.view.ProductSpecDialog;
import com.zentezo.lizhimobileshop.view.RemarkDialog;
import com.zentezo.lizhimobileshop.view.ServiceDialog;
import com.zentezo.lizhimobileshop.view.SlideDetailsTabLayout;
import com.zentezo.lizhimobileshop.view.StarView;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.soubao.tpshop.utils.SPCommonUtils;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, request, countdown-end and slide-status listener, so one instance is
 * registered with every widget and callback source.
 */
public class GoodsInfoFragment extends Fragment
        implements View.OnClickListener, ApiRequest.Callback, CountdownView.OnCountdownEndListener,
        SlideDetailsTabLayout.OnSlideStatusChangedListener {

    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to a
     * ProductDetailTabActivity; every later method reads productDetail, elapsedSeconds, tabStrip
     * and contentPager from it.
     */
    public ProductDetailTabActivity productActivity;
    private List<TextView> textViews;
    private List<Fragment> fragments = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Becomes true once the user opens the spec selection from the current-goods row, even when no
     * dialog ends up being shown.
     */
    public boolean specSelected = false;

    private FloatingActionButton fabScrollUp;
    private TextView phoneNumberText;
    private TextView qqNumberText;
    public ScrollView scrollView;
    /**
     * Inflated separately from the fragment layout and attached to the comment list as its header,
     * so most header widgets are found through this view rather than the fragment root.
     */
    private View headerView;
    private LinearLayout userCommentLayout;
    private PagerSlidingTabStrip tabStrip;
    private LoadingDialog loadingDialog;
    private String goodsId;
    private int commentTotal;
    /**
     * Set true when the comment request returns a null response and reset to false at the start of
     * each load.
     */
    private boolean noMoreComments;
    public ConvenientBanner goodsBanner;
    public ConvenientBanner recommendBanner;
    public FrameLayout contentLayout;
    public RelativeLayout descLayout;
    public LinearLayout currentGoodsLayout;
    public LinearLayout currentGoodsParamLayout;
    /**
     * 分销商品
     */
    LinearLayout distributionLayout;
    public LinearLayout activityLayout;
    public LinearLayout commentLayout;
    public LinearLayout recommendLayout;
    public TextView goodsTitleText;
    public TextView oldPriceText;
    public TextView newPriceText;
    public LinearLayout isActivityLayout;
    public TextView priceSubscriptText;
    public TextView salesNumberText;
    public TextView currentGoodsText;
    /**
     * Spec attribute string for the current selection; starts as the product's default and is
     * replaced only when the spec dialog returns a non-empty attribute.
     */
    public String defaultSpecAttr;
    /**
     * Quantity chosen in the spec dialog, kept as a string; starts at "1" for each populated
     * product.
     */
    public String selectedAmount;
    public TextView commentCountText;
    public TextView goodCommentText;
    private LinearLayout serviceTextLayout;
    /**
     * Footer of the comment list; it holds the WebView that shows the product's HTML description.
     */
    private View footView;
    private WebView webView;
    private String goodsRemark;
    private PriductDetailModel productDetail;
    /**
     * Taken from the WebView in loadGoodsContent; the page-finished callback later uses it to
     * re-enable network images, so loadGoodsContent must run before any page finishes.
     */
    private WebSettings webSettings;
    private TextView countdownText;
    private TextView countdownNewPrice;
    private TextView countdownOldPrice;
    private CountdownView countdownView;
    MoreImageView businessLogo;
    TextView businessNameText;
    TextView businessDescText;
    ImageView businessIcon;
    ImageView businessPowerIcon;
    LinearLayout preferentialLayout;
    TextView preferentialText;
    TextView preferentialNameText;
    LRecyclerView commentListView;
    private PtrClassicFrameLayout commentRefreshFrame;
    GoodsCommentAdapter commentAdapter;
    List<GoodsComment> comments;
    com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter headerAdapter;
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Page number sent with the comment request; loadComments always resets it to 1, so only the
     * first page is ever requested here.
     */
    int commentPage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, which makes the
        // host type a hard precondition.
        productActivity = (ProductDetailTabActivity) context;
    }

    /**
     * Routes every clickable header row to onClick; it must run after bindViews, since each field
     * here is null until then.
     */
    private void bindClickListeners() {
        fabScrollUp.setOnClickListener(this);
        currentGoodsLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        currentGoodsParamLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        distributionLayout.setOnClickListener(this);
        phoneNumberText.setOnClickListener(this);
        qqNumberText.setOnClickListener(this);
        userCommentLayout.setOnClickListener(this);
    }

    /**
     * Fills the header from productActivity.productDetail and wires the comment list, banners and
     * countdown; it assumes productDetail is non-null and that bindViews has already run.
     */
    private void populateProductInfo() {
        fragments = new ArrayList<>();
        textViews = new ArrayList<>();

        commentAdapter = new GoodsCommentAdapter(getActivity());
        commentListView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Wraps the plain comment adapter so that the header and footer views can be added around
        // the comment rows.
        headerAdapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(commentAdapter);
        commentListView.setAdapter(headerAdapter);

        headerAdapter.addHeaderView(headerView);
        headerAdapter.addFooterView(footView);

        commentRefreshFrame.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh reloads the first comment page; the frame's indicator is ended
                // by the request callbacks.
                loadComments();
                headerAdapter.notifyDataSetChanged();
            }
        });

        //初始化商品图片
        setupGoodsBanner();
        //初始化推荐商品图片
        setupRecommendBanner();

        productDetail = productActivity.productDetail;
        goodsId = productActivity.productDetail.getGoods_id();
        goodsRemark = productActivity.productDetail.getGoods_remark();
        goodsRemark = productActivity.productDetail.getGoods_remark();
        // A remark that is empty or contains a long run of spaces counts as having no parameters,
        // so the parameter row that would open the remark dialog is hidden.
        if (TextUtils.isEmpty(goodsRemark) || goodsRemark.contains("                                            ")) {
            currentGoodsParamLayout.setVisibility(View.GONE);
        }
        // Both loads depend on goodsId and productDetail, which are assigned just above.
        loadComments();
        loadGoodsContent();

        // A supplier_bond of "1" shows the seller's bond icon; any other value, including null,
        // hides it.
        if ("1".equals(productDetail.getSupplier_bond())) {
            businessPowerIcon.setVisibility(View.VISIBLE);
        } else {
            businessPowerIcon.setVisibility(View.GONE);
        }

        // A minus value of "1" shows the promotion row with the activity prompt and type;
        // otherwise the row is hidden.
        if ("1".equals(productDetail.getMinus())) {
            preferentialLayout.setVisibility(View.VISIBLE);
            preferentialText.setText(productDetail.getActivity_prompt());
            preferentialNameText.setText(productDetail.getActivity_type());
        } else {
            preferentialLayout.setVisibility(View.GONE);
        }
        Glide.with(this)
                .load(productDetail.getSupplier_logo())
                .placeholder(R.mipmap.product_default)
                .into(businessLogo);

        businessNameText.setText(productDetail.getSupplier_name());

        businessDescText.setText(productDetail.getBusiness_sphere());

        goodsTitleText.setText(productDetail.getGoods_name());

        newPriceText.setText(productDetail.getShop_price());

        oldPriceText.setText(productDetail.getMarket_price());

        salesNumberText.setText("销量：" + productDetail.getSales_sum());
        // The server may send the literal text "null", so both a Java null and that string leave
        // the default spec label untouched.
        if (productDetail.default_spe != null && !"null".equals(productDetail.default_spe)) {
            currentGoodsText.setText(productDetail.default_spe);
        }
        defaultSpecAttr = productDetail.default_spe_attr;
        selectedAmount = "1";

        // setFlags replaces any existing paint flags with strike-through alone, which draws both
        // market prices as crossed out.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        countdownOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //初始化向上滑动按钮

        fabScrollUp.hide();
        // Each banner gets a two-image indicator pair, normal and selected, centred horizontally.
        goodsBanner.setPageIndicator(new int[]{
                R.mipmap.index_white, R.mipmap.index_red});
        goodsBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        recommendBanner.setPageIndicator(new int[]{
                R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        recommendBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // An is_activity of "1" means a timed promotion, which shows the countdown block; start,
        // end and now times arrive as seconds and are turned into milliseconds.
        if ("1".equals(productDetail.is_activity)) {
            long startText;
            long endText;
            long currentText;
            long descOneText = 0;
            // A missing start or end time is treated as 0 ms, the epoch, so it never lies in the
            // future.
            if (!TextUtils.isEmpty(productDetail.start_time)) {
                startText = Long.valueOf(productDetail.start_time) * 1000;
            } else {
                startText = 0;
            }
            if (!TextUtils.isEmpty(productDetail.end_time)) {
                endText = Long.valueOf(productDetail.end_time) * 1000;
            } else {
                endText = 0;
            }
            final long descTwoText;
            // now_time has no empty check, so it must be a numeric string; Long.valueOf throws
            // NumberFormatException otherwise.
            long elapsedTime = Long.valueOf(productDetail.getNow_time()) * 1000;
            currentText = elapsedTime;
            // An act_type of "1" keeps the regular price row visible beside the countdown prices;
            // any other promotion type shows only the countdown prices.
            if ("1".equals(productDetail.act_type)) {
                newPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setVisibility(View.VISIBLE);
                priceSubscriptText.setVisibility(View.VISIBLE);
            } else {
                newPriceText.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.GONE);
                priceSubscriptText.setVisibility(View.GONE);
            }
            isActivityLayout.setVisibility(View.VISIBLE);
            countdownOldPrice.setText(productDetail.getMarket_price());
            countdownNewPrice.setText(productDetail.getSpec_price());
            // Picks the countdown. Example: start 100 s, end 200 s, now 150 s gives 50,000 ms left
            // "until end". If start is 180 s instead, it gives 30,000 ms "until start". If end is
            // 120 s, the activity has ended and the countdown starts at 0.
            if (endText > currentText && startText < currentText) {
                descOneText = endText - currentText;
                countdownText.setText("距离结束还有：");
            } else if (endText > startText && startText > currentText) {
                descOneText = startText - currentText;
                countdownText.setText("距离开始还有：");
            } else if (endText < currentText) {
                countdownText.setText("活动已结束：");
            }

            //***********倒计时开始******************
            countdownView = (CountdownView) headerView.findViewById(R.id.cv_countdownView);
            // When no branch above matched, for example end equal to now, descOneText stays 0 and
            // the label keeps its layout text.
            descTwoText = descOneText;
            countdownView.start(descTwoText);
            // When this countdown reaches zero, onCountdownEnd below recalculates the label and
            // may restart the timer.
            countdownView.setOnCountdownEndListener(this);
            //***********倒计时结束******************
        } else {
            // Without a promotion, only the regular price row is shown.
            isActivityLayout.setVisibility(View.GONE);
            newPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setVisibility(View.VISIBLE);
            priceSubscriptText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Feeds the activity's productImages straight to the banner; each page is drawn by an
     * ImageBannerHolder, and productImages must be set on the activity first.
     */
    public void setupGoodsBanner() {
        List<String> images = new ArrayList<>();
        images = productActivity.productImages;
        List<String> finalImages = images;
        goodsBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageBannerHolder();
            }
        }, (List<String>)finalImages);
    }


    /**
     * Splits items into consecutive groups of two, with the last group holding one item when the
     * count is odd. Example: 3 items give size 2; group 0 takes indexes 0 and 1. For group 1, j=0
     * takes index 2, then at j=1, 2+1 equals 3, so the bound drops to 1 and the loop stops. An
     * empty list gives an empty result.
     */
    public static List<List<RecommendGoodsBean>> groupIntoPairs(List<RecommendGoodsBean> items) {
        List<List<RecommendGoodsBean>> result = new ArrayList<>();
        int size = items.size() / 2;
        if (items.size() % 2 != 0) {
            size = items.size() / 2 + 1;
        }

        for (int i = 0; i < size; i++) {
            List<RecommendGoodsBean> list = new ArrayList<>();
            // The loop bound is recomputed on each pass and becomes 1 once the next index would
            // equal the list size, which ends a short final group.
            for (int j = 0; j < (i * 2 + j == items.size() ? 1 : 2); j++) {
                list.add(items.get(i * 2 + j));
            }
            result.add(list);
        }
        return result;
    }

    /**
     * Builds the recommendation pages from a fixed list of four items, two per page, and renders
     * each page with a RecommendBannerHolder.
     */
    public void setupRecommendBanner() {
        List<RecommendGoodsBean> rec = new ArrayList<>();
        rec.add(new RecommendGoodsBean("Letv/乐视 LETV体感-超级枪王 乐视TV超级电视产品玩具 体感游戏枪 电玩道具 黑色",
                "http://img4.hqbcdn.com/product/79/f3/79f3ef1b0b2283def1f01e12f21606d4.jpg", new BigDecimal(599), "799"));
        rec.add(new RecommendGoodsBean("IPEGA/艾派格 幽灵之子 无线蓝牙游戏枪 游戏体感枪 苹果安卓智能游戏手柄 标配",
                "http://img2.hqbcdn.com/product/00/76/0076cedb0a7d728ec1c8ec149cff0d16.jpg", new BigDecimal(299), "399"));
        rec.add(new RecommendGoodsBean("Letv/乐视 LETV体感-超级枪王 乐视TV超级电视产品玩具 体感游戏枪 电玩道具 黑色",
                "http://img4.hqbcdn.com/product/79/f3/79f3ef1b0b2283def1f01e12f21606d4.jpg", new BigDecimal(599), "799"));
        rec.add(new RecommendGoodsBean("IPEGA/艾派格 幽灵之子 无线蓝牙游戏枪 游戏体感枪 苹果安卓智能游戏手柄 标配",
                "http://img2.hqbcdn.com/product/00/76/0076cedb0a7d728ec1c8ec149cff0d16.jpg", new BigDecimal(299), "399"));
        List<List<RecommendGoodsBean>> paired = groupIntoPairs(rec);
        // With exactly one page, swiping and looping are turned off; any other page count,
        // including zero, turns both on.
        recommendBanner.setManualPageable(paired.size() != 1);
        recommendBanner.setCanLoop(paired.size() != 1);
        recommendBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new RecommendBannerHolder();
            }
        }, paired);

    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        showToast(error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because bindViews inflates the header and footer with it.
        this.inflater = inflater;
        // The root is inflated without a parent, so layout params from the root tag are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_goods_info, null);
        // The order matters: views are bound first, then click listeners are attached, then data
        // is filled, and each step reads fields set by the one before.
        bindViews(view);
        bindClickListeners();

        populateProductInfo();

        return view;
    }

    /**
     * Inflates the header and footer, finds every widget, and looks up only the comment list and
     * its refresh frame in the fragment's own view.
     */
    private void bindViews(View view) {
        headerView = inflater.inflate(R.layout.product_detail_headerview, null);
        LinearLayout productContent = (LinearLayout) headerView.findViewById(R.id.product_detail_banner);
        // Banner height is set in pixels for three exact screen widths: 1080 gets 1054, 720 gets
        // 702 and 1440 gets 1404; any other width keeps the height from the layout file.
        if (ScreenUtils.getScreenWidth(getContext()) == 1080) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1054);
            productContent.setLayoutParams(linearParams);
        } else if (ScreenUtils.getScreenWidth(getContext()) == 720) {

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 702);
            productContent.setLayoutParams(linearParams);

        } else if (ScreenUtils.getScreenWidth(getContext()) == 1440) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1404);
            productContent.setLayoutParams(linearParams);
        }
        footView = inflater.inflate(R.layout.product_detail_footview, null);
        webView = (WebView) footView.findViewById(R.id.product_footview_wb);
        tabStrip = (PagerSlidingTabStrip) headerView.findViewById(R.id.psts_tabs);
        fabScrollUp = (FloatingActionButton) headerView.findViewById(R.id.fab_up_slide);
        goodsBanner = (ConvenientBanner) headerView.findViewById(R.id.vp_item_goods_img);
        recommendBanner = (ConvenientBanner) headerView.findViewById(R.id.vp_recommend);
        contentLayout = (FrameLayout) headerView.findViewById(R.id.fl_content);
        currentGoodsLayout = (LinearLayout) headerView.findViewById(R.id.ll_current_goods);
        currentGoodsParamLayout = (LinearLayout) headerView.findViewById(R.id.ll_current_goods_parameter);
        distributionLayout = (LinearLayout) headerView.findViewById(R.id.ll_distribution_goods);
        activityLayout = (LinearLayout) headerView.findViewById(R.id.ll_activity);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        recommendLayout = (LinearLayout) headerView.findViewById(R.id.ll_recommend);
        serviceTextLayout = (LinearLayout) headerView.findViewById(R.id.service_tv_ll);
        descLayout = (RelativeLayout) headerView.findViewById(R.id.ll_shop_product_desc);
        newPriceText = (TextView) headerView.findViewById(R.id.tv_new_price);
        oldPriceText = (TextView) headerView.findViewById(R.id.tv_old_price);
        goodsTitleText = (TextView) headerView.findViewById(R.id.tv_goods_title);
        isActivityLayout = (LinearLayout) headerView.findViewById(R.id.is_activity);
        priceSubscriptText = (TextView) headerView.findViewById(R.id.price_subscript);
        salesNumberText = (TextView) headerView.findViewById(R.id.sales_number);
        currentGoodsText = (TextView) headerView.findViewById(R.id.tv_current_goods);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        phoneNumberText = (TextView) headerView.findViewById(R.id.phone_number_tv);
        qqNumberText = (TextView) headerView.findViewById(R.id.qq_number_tv);
        goodCommentText = (TextView) headerView.findViewById(R.id.tv_good_comment);
        countdownText = (TextView) headerView.findViewById(R.id.countdown_text);
        countdownOldPrice = (TextView) headerView.findViewById(R.id.countdown_old_price);
        countdownNewPrice = (TextView) headerView.findViewById(R.id.countdown_new_price);
        businessLogo = (MoreImageView) headerView.findViewById(R.id.business_logo);
        businessNameText = (TextView) headerView.findViewById(R.id.business_namae);
        businessDescText = (TextView) headerView.findViewById(R.id.business_describe);
        businessIcon = (ImageView) headerView.findViewById(R.id.business_iv);
        businessPowerIcon = (ImageView) headerView.findViewById(R.id.business_power);
        preferentialLayout = (LinearLayout) headerView.findViewById(R.id.ll_preferential_goods);
        preferentialText = (TextView) headerView.findViewById(R.id.tv_preferential_goods);
        preferentialNameText = (TextView) headerView.findViewById(R.id.tv_preferential_goods_name);
        userCommentLayout = (LinearLayout) headerView.findViewById(R.id.product_user_commemt_ll);

        // These two views live in the fragment layout itself, not in the header.
        commentListView = (LRecyclerView) view.findViewById(R.id.product_comment_listv);
        commentRefreshFrame = (PtrClassicFrameLayout) view.findViewById(R.id.product_comment_view_frame);
    }

    /**
     * Safe to call when no loading dialog exists; the comment callbacks call it after both success
     * and error.
     */
    public void dismissLoading() {
        if ((this.loadingDialog != null)) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, so each id here must match one bound in bindClickListeners.
        switch (view.getId()) {
            case R.id.ll_current_goods_parameter:
                new RemarkDialog.Builder(productActivity, productDetail).build().show();
                break;
            // Opens the spec selection after the promotion and stock checks below pass.
            case R.id.ll_current_goods: {

                if ("1".equals(productActivity.productDetail.is_activity)) {
                    // For promotion type "2", a purchase is refused outside its window;
                    // elapsedSeconds is compared with start_time and end_time in seconds, and both
                    // must be numeric strings.
                    if ("2".equals(productActivity.productDetail.act_type)) {
                        if (productActivity.elapsedSeconds < Long.valueOf(productActivity.productDetail.getStart_time())) {

                            SweetAlertDialog dialog = new SweetAlertDialog(productActivity);
                            dialog.setTitleText("抢购活动还未开始");
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                        if (productActivity.elapsedSeconds > Long.valueOf(productActivity.productDetail.getEnd_time())) {
                            SweetAlertDialog dialog = new SweetAlertDialog(productActivity);
                            dialog.setTitleText("抢购活动已结束");
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            return;
                        }
                    }
                }
                // Both an empty and a "0" store_count block the spec dialog and show an
                // out-of-stock toast.
                if (TextUtils.isEmpty(productDetail.getStore_count()) || "0".equals(productDetail.getStore_count())) {
                    ToastUtils.show2(getContext(), "库存不足");
                    return;
                }
                specSelected = true;
                // Receives the user's choice. When there is no size, the label is the colour text
                // followed by the amount; otherwise it lists colour, size and amount. An empty
                // specAttr keeps the previous defaultSpecAttr and updates only the amount.
                ProductSpecDialog.OnSpecConfirmListener listener = new ProductSpecDialog.OnSpecConfirmListener() {
                    @Override
                    public void onSpecConfirmed(String sizeId, String colorId, String specAttr, String amount) {
                        if (sizeId == null) {
                            currentGoodsText.setText(colorId + amount + "件");
                        } else {
                            currentGoodsText.setText("颜色:" + colorId + " 尺寸:" + sizeId + " 数量:" + amount + "件");
                        }
                        if (!TextUtils.isEmpty(specAttr)) {
                            defaultSpecAttr = specAttr;
                            selectedAmount = amount;
                        } else {
                            selectedAmount = amount;
                        }
                    }
                };

                // Which dialog opens depends on how many spec groups pro_list holds. Zero opens a
                // dialog with no tags and resets the spec to the default. One opens flat tags. Two
                // opens nested tags. Three or more opens no dialog.
                if (productDetail.getPro_list().size() < 1) {
                    defaultSpecAttr = productDetail.default_spe_attr;
                    new ProductSpecDialog.SpecDialogBuilder(productActivity, listener)
                            .setTagStyle(new TagContainerLayout.TagStyle())
                            .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(productActivity, R.color.white), ContextCompat.getColor(productActivity, R.color.textColorNormal), ContextCompat.getColor(productActivity, R.color.textColorNormal)))
                            .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(productActivity, R.color.text_black)))
                            .build()
                            .show();
                }
                // With one spec group, each option becomes a tag carrying the whole product's
                // stock and shop price; both must parse as numbers.
                if (1 == productDetail.getPro_list().size()) {
                    List<Sort> lsit = ((Specifications) productDetail.getPro_list().get(0)).getSortList();
                    List<TagBean> list = new ArrayList<TagBean>();
                    for (int i = 0; i < lsit.size(); i++) {
                        TagBean b = new TagBean();
                        b.setTitle(lsit.get(i).getItem());
                        b.setAmount(Integer.valueOf(productDetail.getStore_count()));
                        b.setPrice(Double.valueOf(productDetail.getShop_price()));
                        b.setSpec_id(lsit.get(i).getS_id());
                        list.add(b);
                    }
                    new ProductSpecDialog.SpecDialogBuilder(productActivity, listener)
                            .setTagStyle(new TagContainerLayout.TagStyle())
                            .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(productActivity, R.color.white), ContextCompat.getColor(productActivity, R.color.textColorNormal), ContextCompat.getColor(productActivity, R.color.textColorNormal)))
                            .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(productActivity, R.color.text_black)))
                            .setTagBeans(list)
                            .build()
                            .show();
                }
                // With two spec groups, the options of group index 1 become a shared child list,
                // and each option of group index 0 becomes a parent tag pointing to that same
                // list.
                if (2 == productDetail.getPro_list().size()) {
                    List<Sort> lsit = ((Specifications) productDetail.getPro_list().get(1)).getSortList();
                    List<TagBean> motherlist = new ArrayList<TagBean>();
                    for (int i = 0; i < lsit.size(); i++) {
                        TagBean b = new TagBean();
                        b.setTitle(lsit.get(i).getItem());
                        b.setSpec_id(lsit.get(i).getS_id());
                        motherlist.add(b);
                    }
                    List<Sort> sonlist = ((Specifications) productDetail.getPro_list().get(0)).getSortList();
                    List<TagBean> motherList = new ArrayList<TagBean>();
                    for (int i = 0; i < sonlist.size(); i++) {
                        TagBean b = new TagBean();
                        b.setTitle(sonlist.get(i).getItem());
                        b.setSpec_id(sonlist.get(i).getS_id());
                        b.setTagBean(motherlist);
                        motherList.add(b);
                    }

                    new ProductSpecDialog.SpecDialogBuilder(productActivity, listener)
                            .setTagStyle(new TagContainerLayout.TagStyle())
                            .setSelectedStyle(new TagContainerLayout.TagStyle(ContextCompat.getColor(productActivity, R.color.white), ContextCompat.getColor(productActivity, R.color.textColorNormal), ContextCompat.getColor(productActivity, R.color.textColorNormal)))
                            .setDisabledStyle(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"), ContextCompat.getColor(productActivity, R.color.text_black)))
                            .setTagBeans(motherList)
                            .build()
                            .show();
                }

                break;
            }
            case R.id.product_user_commemt_ll:
                // Switches the host's pager to its third page, index 2.
                productActivity.contentPager.setCurrentItem(2);
                break;
            case R.id.phone_number_tv:
                if (TextUtils.isEmpty(productDetail.getPhone())) {
                    showToast("商家没有提供联系方式！！！");
                    return;
                }
                showPhoneDialog();
                break;
            case R.id.qq_number_tv:
                // Java string concatenation turns a null into "null", so "nullnull" means both QQ
                // numbers are null; an empty concatenation means both are empty.
                if (TextUtils.isEmpty(productDetail.getQq1() + productDetail.getQq2()) || "nullnull".equals(productDetail.getQq1() + productDetail.getQq2())) {
                    showToast("商家没有提供联系方式！！！");
                    return;
                }
                // When exactly one QQ number is empty or null, only the other one is shown; the
                // combined dialog opens only when both are present.
                if (TextUtils.isEmpty(productDetail.getQq1())) {
                    showQq2Dialog();
                    return;
                }
                if (TextUtils.isEmpty(productDetail.getQq2())) {
                    showQq1Dialog();
                    return;
                }
                showQqDialog();
                break;
            case R.id.ll_shop_product_desc:
                Intent send_intent = new Intent(getActivity(), SellerProductInfoActivity.class);
                // The seller screen receives only the supplier id, under the extra key
                // "supplier_id".
                send_intent.putExtra("supplier_id", productDetail.getSupplier_id()
                );
                startActivity(send_intent);
                break;
            case R.id.ll_distribution_goods:
                // This case is last, so it needs no break.
                new ServiceDialog.Builder(productActivity, productDetail).create().show();
        }
    }

    /**
     * Requests the first comment page for goodsId and feeds the result to the adapter; it runs on
     * first population and on every pull-to-refresh.
     */
    public void loadComments() {
        commentPage = 1;
        noMoreComments = false;
        ShopApi.loadComments(goodsId, commentPage,
                new DataCallback() {
                    @Override
                    public void onSuccess(String requestId, Object response) {
                        // A null response is taken to mean no more comments; the refresh indicator
                        // is ended in that case too.
                        if (response != null) {
                            // The response is cast without a check, so the callback relies on
                            // ShopApi delivering a List of GoodsComment for this request.
                            comments = (List<GoodsComment>) response;
                            commentTotal = comments.size();
                            commentRefreshFrame.refreshComplete();
                            // An empty list hides the user-comment row and marks the list as
                            // having no more items; setComments is called only with a non-empty
                            // list.
                            if (comments.size() < 1) {
                                userCommentLayout.setVisibility(View.GONE);
                                commentListView.setNoMore(true);
                                commentListView.refreshComplete(commentPage);
                            } else {
                                commentAdapter.setComments(comments);
                                commentListView.refreshComplete(commentPage);
                            }
                        } else {
                            noMoreComments = true;
                            commentRefreshFrame.refreshComplete();
                        }
                        dismissLoading();
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onError(String error, int code) {
                        // On error code 110, a receiver for connectivity changes is registered
                        // with the activity, once, until this fragment is destroyed.
                        if (code == 110 && networkReceiver == null) {
                            networkReceiver = new NetworkBroadcastReceiver();
                            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                            productActivity.registerReceiver(networkReceiver, intentFilter);
                        }
                        commentRefreshFrame.refreshComplete();
                        dismissLoading();
                    }
                });
    }

    public void showToast(String msg) {
        // Uses the host activity as context, so it depends on the fragment still being attached.
        ToastUtils.show2(getActivity(), msg);
    }
    /**
     * Adapter for the comment preview; it holds the comment list and the view-holder layout for
     * one comment row.
     */
    public class GoodsCommentAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater layoutInflater;

        private List<GoodsComment> comments;

        public GoodsCommentAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        // only the first comment is shown as a preview
        @Override
        public int getItemCount() {
            // Any list that has been set, even an empty one, reports one row; before setComments
            // is called it reports none.
            return comments == null ? 0 : 1;
        }

        /**
         * Inflates the row with the parent so its layout params apply, without attaching it, as
         * RecyclerView requires.
         */
        public GoodsCommentAdapter.CommentViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_details_list_item, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CommentViewHolder) holder, position);
        }

        /**
         * Fills one row from the comment at this position; every field that is null or holds the
         * text "null" is skipped, so views on reused holders keep whatever they showed before.
         */
        public void bindHolder(GoodsCommentAdapter.CommentViewHolder holder, int position) {
            GoodsComment goodsComment = comments.get(position);

            if (!SPStringUtils.isEmpty(goodsComment.getAddTime())) {
                // addTime is converted by DateUtils into display text only when it is not empty.
                String dateTime = DateUtils.timestampToDateTime(goodsComment.getAddTime());
                holder.addTimeText.setText(dateTime);
            }
            Glide.with(context).load(goodsComment.getHeadPic()).placeholder(R.mipmap.person_default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.headImage);
            holder.usernameText.setText(goodsComment.getUsername());
            if (!"null".equals(goodsComment.getSpec_key_name())) {
                holder.specText.setText(goodsComment.getSpec_key_name());
            }

            holder.contentText.setText(goodsComment.getContent());
            holder.starView.setIsResponseClickListener(false);
            // goodsRank is a 1-based rank while selectStar takes a 0-based index, so rank 4
            // selects star index 3; the rank must be numeric.
            if (!TextUtils.isEmpty(goodsComment.getGoodsRank()) && !"null".equals(goodsComment.getGoodsRank())) {
                int goodsRank = Integer.valueOf(goodsComment.getGoodsRank());
                holder.starView.selectStar(goodsRank - 1);
            }

            // Shows the horizontal gallery only when the image list passes verifyArray; otherwise
            // the scroll view is hidden.
            if (SPCommonUtils.verifyArray(goodsComment.getImages())) {
                addImages(holder.galleryLayout, goodsComment);
                holder.galleryScrollView.setVisibility(View.VISIBLE);
            } else {
                holder.galleryScrollView.setVisibility(View.GONE);
            }


        }

        /**
         * Removing the old thumbnails first matters because holders are reused; otherwise images
         * from an earlier bind would pile up.
         */
        private void addImages(LinearLayout linearLayout, GoodsComment goodsComment) {
            linearLayout.removeAllViews();
            List<String> images = goodsComment.getImages();
            if (SPCommonUtils.verifyArray(images)) {
                for (int i = 0; i < images.size(); i++) {
                    String imageUrl = images.get(i);
                    // Each thumbnail is inflated against the row's layout for its params and added
                    // by hand, one per URL, in list order.
                    View view = LayoutInflater.from(context).inflate(R.layout.comment_index_gallery_item, linearLayout, false);
                    ImageView imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
                    Glide.with(context).load(imageUrl).placeholder(R.mipmap.product_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                    linearLayout.addView(view);
                }
            }

        }

        /**
         * A null list is replaced with an empty one, which getItemCount still counts as one row.
         */
        public void setComments(List<GoodsComment> list) {
            if (list == null) {
                this.comments = new ArrayList<>();
            } else {
                this.comments = list;
            }

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        /**
         * Finds the views of one comment row once, so binding does not look them up again.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            ImageView headImage;
            TextView addTimeText;
            TextView usernameText;
            TextView contentText;
            TextView specText;
            LinearLayout galleryLayout;
            HorizontalScrollView galleryScrollView;
            StarView starView;

            public CommentViewHolder(View view) {
                super(view);
                headImage = (ImageView) view.findViewById(R.id.comment_head_imgv);
                usernameText = (TextView) view.findViewById(R.id.comment_username_txtv);
                addTimeText = (TextView) view.findViewById(R.id.comment_addtime_txtv);
                contentText = (TextView) view.findViewById(R.id.comment_content_txtv);
                specText = (TextView) view.findViewById(R.id.product_specification_tv);
                galleryLayout = (LinearLayout) view.findViewById(R.id.comment_gallery_lyaout);
                galleryScrollView = (HorizontalScrollView) view.findViewById(R.id.comment_product_scrollv);
                starView = (StarView) view.findViewById(R.id.commet_star_num);
            }
        }
    }

    /**
     * Shows both QQ numbers on separate lines with a single confirm button that only closes the
     * dialog.
     */
    protected void showQqDialog() {
        new SweetAlertDialog(getContext(), 4)
                .setTitleText("QQ")
                .setContentText("QQ:" + productDetail.getQq1() + "\n" + "QQ:" + productDetail.getQq2())
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    protected void showQq1Dialog() {
        new SweetAlertDialog(getContext(), 4)
                .setTitleText("QQ")
                .setContentText("QQ:" + productDetail.getQq1())
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    protected void showQq2Dialog() {
        new SweetAlertDialog(getContext(), 4)
                .setTitleText("QQ")
                .setContentText("QQ:" + productDetail.getQq2())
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
     * The confirm button opens the dialer with the seller's phone number filled in; ACTION_DIAL
     * does not place the call itself.
     */
    protected void showPhoneDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(getContext(), 4)
                .setTitleText("联系方式")
                .setContentText(productDetail.getPhone())
                .setConfirmText("拨号")
                .setCancelText("取消");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + productDetail.getPhone()));
                // Sets FLAG_ACTIVITY_NEW_TASK on the dial intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    /**
     * Keeps link navigation inside the footer WebView and applies image scaling after each page
     * loads.
     */
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true opens links in this WebView instead of
            // handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // Image scaling can only run once the page is finished, because the script walks the
            // img elements already in the page.
            injectImageScaleScript();
            // Turns network images on after the page is finished.
            webSettings.setBlockNetworkImage(false);
        }
    }

    //解决图片过大问题
    private void injectImageScaleScript() {
        // Runs a javascript: URL that caps each img at 100% of its container width and sets its
        // height to auto, so large images fit the screen without distortion.
        String jsSetImgMaxWidth =
                "javascript:(function(){"
                        + "var objs = document.getElementsByTagName('img'); "
                        + "for(var i=0;i<objs.length;i++)  "
                        + "{"
                        + "var img = objs[i];"
                        + "       img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                        + "}"
                        + "})()";
        webView.loadUrl(jsSetImgMaxWidth);
    }

    /**
     * Wraps goods_content in a viewport meta tag, sets up the WebView and loads the HTML from a
     * string with no base URL, so relative links in the content have nothing to resolve against.
     */
    public void loadGoodsContent() {
        StringBuffer sbHtml = new StringBuffer();
        String head = "<meta name='viewport' content='width=device-width' />";
        sbHtml.append(head).append(productDetail.getGoods_content());
        webView.setFocusable(false);
        webSettings = webView.getSettings();
        // Initial scale is chosen by display width in pixels. Example: 720 is over 650 and gets
        // 190, 480 falls in the over-450 band and gets 140, and 300 or less gets 100.
        int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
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
        // Text zoom is fixed at 100 so the system font-size setting does not resize the
        // description.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Cached content is used when present, even if stale, and the network is used only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // The client has to be set before loading, so the first page load already triggers the
        // image-scaling callback.
        webView.setWebViewClient(new DetailWebViewClient());
        webView.loadDataWithBaseURL(null, sbHtml.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Runs when the countdown reaches zero and picks the next label from elapsedSeconds, converted
     * to milliseconds, against the start and end times.
     */
    @Override
    public void onCountdownEnd(CountdownView cv) {
        long startText;
        long endText;
        //抢购活动
        if (!TextUtils.isEmpty(productDetail.start_time)) {
            startText = Long.valueOf(productDetail.start_time) * 1000;
        } else {
            startText = 0;
        }
        if (!TextUtils.isEmpty(productDetail.end_time)) {
            endText = Long.valueOf(productDetail.end_time) * 1000;
        } else {
            endText = 0;
        }
        //倒计时当前时间改为0
        if (endText > productActivity.elapsedSeconds * 1000 && startText < productActivity.elapsedSeconds * 1000) {
            countdownText.setText("活动已结束：");
            countdownView.start(0);
        } else if (endText > startText && startText > productActivity.elapsedSeconds * 1000) {
            long descOneText = endText - productActivity.elapsedSeconds * 1000;
            countdownText.setText("距离结束还有：");
            countdownView.start(descOneText);
        } else if (endText < productActivity.elapsedSeconds * 1000) {
            countdownText.setText("活动已结束：");
        }

    }

    //      我们可以在页面进入后台的时候就设置轮播停止，等到页面显示时再轮播
    @Override
    public void onResume() {
        // The banner auto-turns only while the fragment is resumed, every 4000 ms.
        super.onResume();
        //开始轮播
        goodsBanner.startTurning(4000L);
        // The page name passed to onPageStart and onPageEnd must match, so the two calls pair into
        // one analytics page view.
        MobclickAgent.onPageStart("GoodsDetailWebFragment");
    }

    @Override
    public void onPause() {
        // The banner stops turning when the fragment pauses, so it does not keep running in the
        // background.
        super.onPause();
        //停止轮播
        goodsBanner.stopTurning();
        MobclickAgent.onPageEnd("GoodsDetailWebFragment");
    }

    @Override
    public void onDestroy() {
        // Unregisters the connectivity receiver that the comment error handler may have
        // registered; setting the field back to null lets a later instance register again.
        if (networkReceiver != null) {
            productActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
    }


    @Override
    public void onSlideStatusChanged(SlideDetailsTabLayout.Status status) {
        // When the details panel opens, the activity switches to page 1 and the scroll-up button
        // is shown; when it closes, the button is hidden again.
        if (status == SlideDetailsTabLayout.Status.OPEN) {
            fabScrollUp.show();
            productActivity.tabStrip.setVisibility(View.VISIBLE);
            productActivity.contentPager.setCurrentItem(1);
        } else {
            fabScrollUp.hide();
            productActivity.tabStrip.setVisibility(View.VISIBLE);
        }
    }
}
