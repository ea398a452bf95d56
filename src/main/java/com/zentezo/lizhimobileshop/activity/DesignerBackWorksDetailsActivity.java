/*
 * Shows one design work, identified by the "works_id" intent extra, in one of two layouts chosen
 * by the stored "isDesigner" flag: a scroll view with a comment entry for designers, or a shop bar
 * plus a list whose header repeats the work's details for everyone else. Two requests share this
 * activity as callback: request code 88 fetches the work details and code 90 fetches the collect
 * (follow) state, and onSuccess tells them apart by that code. The detail response fills the text
 * fields, the two WebViews (the work content as HTML), the avatars and the list of the designer's
 * other works. Share buttons open a bottom panel whose entries send a web link through the share
 * SDK, and the shared listener closes the panel when a share ends.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CollectRequest;
import com.zentezo.lizhimobileshop.request.WorksDetailRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CollectResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksDetailsResponse;
import com.zentezo.lizhimobileshop.model.DesignerWorksDetailsModel;
import com.zentezo.lizhimobileshop.model.DesignerWorksMoreModel;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.next.slidebottompanel.SlideBottomPanel;

/**
 * 设计作品详情
 */

public class DesignerBackWorksDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Header layout inflated in initView with no parent and attached to worksRecyclerView in
     * bindListeners, so its child views exist before the adapter shows them.
     */
    private View headerView;
    private MoreImageView designerHeadImg;
    private MoreImageView designerHeadImg2;
    private WorksAdapter worksAdapter;
    private com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private RecyclerView worksRecyclerView;
    private TextView headerWorksName;
    private TextView headerWorksStyle;
    private TextView headerDesignerName;
    private TextView headerIntroduction;
    private TextView headerDesignerStyle;
    private TextView headerDesignerName2;
    /**
     * Other works from the detail response; it replaces the empty list made in bindListeners and
     * is handed to WorksAdapter.
     */
    private List<DesignerWorksMoreModel> worksMoreList;
    private WebView headerWebView;
    private ShareAction shareAction;
    private TextView collectButton;
    private ImageView collectImage;
    private RelativeLayout collectLayout;
    private SlideBottomPanel bottomPanel;
    private TextView wxShareText;
    private TextView qqShareText;
    private ImageView backImage;
    private LinearLayout couponBackLayout;
    private Button shareButton;
    private Button commentButton;
    private LinearLayout commentLayout;
    private LinearLayout shopLayout;
    private ScrollView contentScrollView;
    private Button cancelButton;
    //产品模型
    private DesignerWorksDetailsModel worksDetail;
    /**
     * HTML body of the work, read from the detail response and rendered by both WebView setup
     * methods, so it must be set before either of them runs.
     */
    private String worksContent;
    private WebView detailWebView;
    private MoreImageView headImageView;
    //产品名
    private TextView worksNameText;
    //设计师
    private TextView designerNameText;
    //收藏次数
    private TextView collectCountText;
    //浏览次数
    private TextView browseCountText;
    //风格
    private TextView worksStyleText;
    /**
     * Read from the launching intent; it is used by both requests, both share links and the
     * comment screen, and is null if the extra is missing.
     */
    private String worksId;
    /**
     * Shared by both WebView setups, so it holds the settings of whichever WebView was configured
     * last; DetailWebViewClient changes this object when a page finishes loading.
     */
    private WebSettings webSettings;
    UMWeb shareWeb;
    /**
     * Login ticket from preferences; when it is null or empty, the collect status is never
     * requested and a collect tap sends the user to log in.
     */
    String userTicket;
    /**
     * One listener serves both share targets; a finished or cancelled share hides the bottom
     * panel, while a failed one leaves it open and shows a toast instead.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param share_media 平台名称
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            bottomPanel.hide();
        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台名称
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The throwable may be null, so its message is logged only when one is present.
            showToast(DesignerBackWorksDetailsActivity.this, " 分享失败");
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            bottomPanel.hide();
        }
    };

    /**
     * @description 微信分享
     */
    private void shareToWeixin() {
        // Details arrive asynchronously, so a tap before the detail request succeeds shares
        // nothing.
        if (worksDetail == null) {
            return;
        }
        //网页链接
        String loginUrl = "http://shop.example/mobile/Goods/goodsInfo/id/"+worksId+".html";
        // The link embeds worksId, so the shared page points to the same work that is shown here.
        shareWeb = new UMWeb(loginUrl);
        //图标
        UMImage umImage = new UMImage(this, worksDetail.getWorks_content());
        shareWeb.setThumb(umImage);
        //标题
        shareWeb.setTitle("优选商城");
        // A new ShareAction is built per tap, so each share uses the media and platform set just
        // before it.
        shareAction = new ShareAction(this);
        //描述
        shareWeb.setDescription(worksDetail.getWorks_name());
        // Sends to the WEIXIN platform with shareListener, which reports the outcome back
        // asynchronously.
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(shareWeb)
                .setCallback(shareListener).share();

    }

    /**
     * @description QQ分享
     */
    private void shareToQQ() {
        // Same steps as shareToWeixin; only the target platform differs.
        if (worksDetail == null) {
            return;
        }

        //网页链接
        String loginUrl = "http://shop.example/mobile/Goods/goodsInfo/id/"+worksId+".html";
        shareWeb = new UMWeb(loginUrl);
        //图标
        UMImage umImage = new UMImage(this, worksDetail.getWorks_content());
        shareWeb.setThumb(umImage);
        //标题
        shareWeb.setTitle("优选商城");
        shareAction = new ShareAction(this);
        //描述
        shareWeb.setDescription(worksDetail.getWorks_name());
        // Sends to the QQ platform with the same listener, so panel handling is the same as for
        // the other target.
        shareAction.setPlatform(SHARE_MEDIA.QQ)
                .withMedia(shareWeb)
                .setCallback(shareListener).share();
    }


    /**
     * @description 获取作品详情
     */
    private void loadWorksDetail() {
        // Builds request parameters from worksId alone, so the details load whether or not the
        // user is logged in.
        Map<String, String> param = new ApiParams().buildWorksOnlyParams(worksId);
        // Request code 88 is the key onSuccess uses to treat the response as a
        // DesignerWorksDetailsResponse.
        WorksDetailRequest request = new WorksDetailRequest(this, param, 88);
        request.setCallback(this);
        request.send();
    }

    /**
     * @description 作品收藏-取消收藏
     */
    private void loadCollectStatus() {
        // Parameters carry both the ticket and worksId; callers only send this when the ticket is
        // non-empty.
        Map<String, String> param = new ApiParams().buildWorksTicketParams(userTicket, worksId);
        // Request code 90 routes the reply to the collect branch of onSuccess, which casts it to
        // CollectResponse.
        CollectRequest request = new CollectRequest(this, param, 90);
        request.setCallback(this);
        request.send();
    }

    /**
     * Network errors for both request codes arrive here and produce no change on screen.
     */
    @Override
    public void onError2(VolleyError error, int agreementNumber) {
    }

    @Override
    public void onSuccess(BaseResponse response, int agreementNumber) {
        // Dispatch is by request code alone, so each code must stay paired with its response type
        // or the casts below fail.
        if (agreementNumber == 88) {
            DesignerWorksDetailsResponse designerWorksDetailsResponse = (DesignerWorksDetailsResponse) response;
            // A result of 1 fills the screen; 0 shows the server's info text; any other value is
            // ignored.
            if (designerWorksDetailsResponse.getResult() == 1) {
                worksDetail = designerWorksDetailsResponse.details;
                // The other works list comes from worksDetail, so a null details object would
                // throw here before any view is filled.
                worksMoreList = worksDetail.getList();
                worksContent = worksDetail.getWorks_content();
                //处理设计师的其他作品
                worksAdapter.setItems(worksMoreList);
                // worksContent must be assigned before this call because setupHeaderWebView builds
                // its HTML from it.
                setupHeaderWebView();
                //产品名
                worksNameText.setText(worksDetail.getWorks_name());
                //设计师
                designerNameText.setText(worksDetail.getDesigner_name());
                //收藏次数
                collectCountText.setText(worksDetail.getCollect_count());
                //浏览次数
                browseCountText.setText(worksDetail.getClick_count());
                //风格
                worksStyleText.setText(worksDetail.getDesigner_type());
                // The same avatar URL is loaded into the page avatar and both header avatars, each
                // with the default product image as placeholder.
                headImageView = (MoreImageView) findViewById(R.id.designerback_head_mimgv);
                Glide.with(this).load(worksDetail.getHead_pic()).placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImageView);
                setupDetailWebView();
                //头部
                //作品名称
                headerWorksName.setText(worksDetail.getWorks_name());
                //分类名称
                headerWorksStyle.setText(worksDetail.getCat_name());
                //设计师
                headerDesignerName.setText(worksDetail.getDesigner_name());
                //简单介绍
                headerIntroduction.setText(worksDetail.getIntroduction());
                //风格
                headerDesignerStyle.setText(worksDetail.getDesigner_type());
                //设计师
                headerDesignerName2.setText(worksDetail.getDesigner_name());
                //设计师头像
                Glide.with(this).load(worksDetail.getHead_pic()).placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(designerHeadImg);
                Glide.with(this).load(worksDetail.getHead_pic()).placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(designerHeadImg2);
            } else if (designerWorksDetailsResponse.getResult() == 0) {
                showToast(this, designerWorksDetailsResponse.info);
            }
        } else if (agreementNumber == 90) {
            // A collect response updates the label and icon only when result is 1; other results
            // leave them unchanged.
            CollectResponse response1 = (CollectResponse) response;
            if (response1.result == 1){
                // A collect value of "1" means followed and any other number means not followed; a
                // non-numeric value throws NumberFormatException.
                if (Integer.parseInt(response1.collect) == 1){
                    collectButton.setText("已关注");
                    collectImage.setImageResource(R.mipmap.collet_pre);
                }else {
                    collectButton.setText("未关注");
                    collectImage.setImageResource(R.mipmap.collet);
                }
            }
        }

    }

    @Override
    public void initView() {
        commentLayout = (LinearLayout) findViewById(R.id.designerback_comment_ll);
        shopLayout = (LinearLayout) findViewById(R.id.product_detail_shop);
        worksNameText = (TextView) findViewById(R.id.back_works_name_tv);
        designerNameText = (TextView) findViewById(R.id.designerback_name_tv);
        collectCountText = (TextView) findViewById(R.id.design_collet_number);
        browseCountText = (TextView) findViewById(R.id.design_browse_number);
        wxShareText = (TextView) findViewById(R.id.wx_share);
        qqShareText = (TextView) findViewById(R.id.qq_share);
        worksStyleText = (TextView) findViewById(R.id.designerback_works_style);
        headImageView = (MoreImageView) findViewById(R.id.designerback_head_mimgv);
        detailWebView = (WebView) findViewById(R.id.designerback_web);
        contentScrollView = (ScrollView) findViewById(R.id.designerback_sv);
        backImage = (ImageView) findViewById(R.id.iv_backs);
        couponBackLayout = (LinearLayout) findViewById(R.id.coupon_back);
        collectButton = (TextView) findViewById(R.id.designer_collect_btn);
        collectImage = (ImageView) findViewById(R.id.designeg_collect_img);
        collectLayout = (RelativeLayout) findViewById(R.id.designer_works_collect_rl);
        bottomPanel = (SlideBottomPanel) findViewById(R.id.designer_sbv_detailORshare);
        //头部view
        headerView = getLayoutInflater().inflate(R.layout.designer_works_details_headerview, null);
        headerWorksName = (TextView) headerView.findViewById(R.id.works_name_tv);
        headerWorksStyle = (TextView) headerView.findViewById(R.id.designer_works_style);
        headerDesignerName = (TextView) headerView.findViewById(R.id.designer_name_tv);
        headerIntroduction = (TextView) headerView.findViewById(R.id.designer_introduction_tv);
        headerDesignerStyle = (TextView) headerView.findViewById(R.id.designer_style);
        collectButton = (TextView) findViewById(R.id.designer_collect_btn);
        headerDesignerName2 = (TextView) headerView.findViewById(R.id.designer_name_tv2);
        designerHeadImg = (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv);
        designerHeadImg2 = (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv2);
        // This WebView sits inside the list header, separate from detailWebView in the scroll
        // view; both are filled from the same content.
        headerWebView = (WebView) headerView.findViewById(R.id.designer_web);
        worksRecyclerView = (RecyclerView) findViewById(R.id.designer_works_rv);
        shareButton = (Button) findViewById(R.id.designer_share_btn);
        commentButton = (Button) findViewById(R.id.designer_comment_btn);
        cancelButton = (Button) findViewById(R.id.designer_bt_cancel);

        // Defaults to false, so a missing preference gives the non-designer layout with the shop
        // bar and works list.
        if (SpUtils.getBoolean(this, "isDesigner",false)) { //判断是否是设计师
            commentLayout.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.GONE);
            worksRecyclerView.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            worksRecyclerView.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindListeners() {
        // Runs before the requests below, since loadCollectStatus sends this ticket.
        userTicket = SpUtils.getString(this, "ticket", null);
        worksMoreList = new ArrayList<>();
        //获取到要显示的作品id
        worksId = getIntent().getStringExtra("works_id");
        //获取要显示的作品详情
        loadWorksDetail();
        // Collect status is fetched only for logged-in users; otherwise the label keeps its layout
        // default.
        if (!TextUtils.isEmpty(userTicket)){
            loadCollectStatus();
        }
        // Relies on worksRecyclerView and headerView already found in initView; the adapter starts
        // empty and is filled by setItems when the details arrive.
        worksAdapter = new WorksAdapter(this);
        headerAdapter = new com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter(worksAdapter);
        worksRecyclerView.setAdapter(headerAdapter);
        // One span makes a single column; HeaderSpanSizeLookup lets the header take the full row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // The lookup reads the header adapter back from the RecyclerView, so setAdapter must run
        // before this line.
        layoutManager.setSpanSizeLookup(new com.cundong.recyclerview.HeaderSpanSizeLookup((com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) worksRecyclerView.getAdapter(), layoutManager.getSpanCount()));
        worksRecyclerView.setLayoutManager(layoutManager);
        // The header is added through the wrapper adapter, so list positions for works start after
        // it.
        RecyclerViewUtils.setHeaderView(worksRecyclerView, headerView);
    }


    @Override
    public void initData() {
        // Both the back icon and its surrounding layout get this listener, but only the icon's id
        // is handled in onClick; a tap on the layout reaches the default case.
        backImage.setOnClickListener(this);
        couponBackLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        designerHeadImg.setOnClickListener(this);
        designerHeadImg2.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        wxShareText.setOnClickListener(this);
        qqShareText.setOnClickListener(this);
    }

    /**
     * @descrption 头部vebView处理
     */
    public void setupHeaderWebView() {
        // A fixed viewport width of 320 is prefixed so the content lays out at that width and is
        // then scaled by the initial scale below.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<meta name='viewport' content='width=320' />").append(worksContent);
        // Not focusable, so the WebView does not take focus from the surrounding list.
        headerWebView.setFocusable(false);
        webSettings = headerWebView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        //获取手机分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The density is read from the default display so the zoom can follow the device.
        DesignerBackWorksDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Scale factor is density divided by 320, rounded to two decimals with US symbols so
        // Float.valueOf can parse the dot; for 480 dpi this gives "1.50".
        String web = decimalFormat.format((float) densityDpi / 320);//所以是结果保留两位小数

        // Turns the factor into a percent and subtracts 10: 480 dpi gives 150 - 10 = 140, and 160
        // dpi gives 50 - 10 = 40.
        headerWebView.setInitialScale((int) (Float.valueOf(web) * 100) - 10);
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lets the page honour the injected viewport tag and fit
        // the screen width on load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        webSettings.setSupportZoom(true);
        // The client blocks in-page navigation so taps on links keep the rendered content in
        // place.
        headerWebView.setWebViewClient(new DetailWebViewClient());
        // The HTML is passed as is with UTF-8 encoding, so percent and hash characters are not
        // decoded.
        headerWebView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);

    }

    /**
     * @descrption 内容vebView处理
     */
    public void setupDetailWebView() {
        // Same setup as the header WebView, applied to the WebView in the designer scroll layout.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<meta name='viewport' content='width=320' />").append(worksContent);
        detailWebView.setFocusable(false);
        webSettings = detailWebView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        //获取手机分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        DesignerBackWorksDetailsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String web = decimalFormat.format((float) densityDpi / 320);//所以是结果保留两位小数

        // Same scale formula as the header: (density / 320 rounded to two decimals) times 100,
        // minus 10.
        detailWebView.setInitialScale((int) (Float.valueOf(web) * 100) - 10);
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        webSettings.setSupportZoom(true);
        detailWebView.setWebViewClient(new DetailWebViewClient());
        // A null base URL means relative links and images in the content have no origin to resolve
        // against.
        detailWebView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);

    }

    /**
     * @descrption 拦截页面内跳转，页面加载完成后允许加载网络图片
     */
    private class DetailWebViewClient extends WebViewClient {
        /**
         * Shared by both WebViews, so both get the same link and image handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels every navigation request from inside the loaded page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the network-image block on the settings object currently held in webSettings
            // once a page has finished.
            webSettings.setBlockNetworkImage(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id registered in initData; the comment layout and the comment
        // button both open the comment screen with worksId.
        switch (view.getId()) {
            case R.id.iv_backs:
                this.finish();
                break;
            case R.id.designerback_comment_ll:
                Intent intent = new Intent(this, DesignerWorksCommentActivity.class);
                intent.putExtra("works_id", worksId);
                startActivity(intent);
                break;
            case R.id.designer_works_collect_rl://收藏
                // Without a ticket the user is sent to login with a prompt instead of sending a
                // collect request.
                if (TextUtils.isEmpty(userTicket)){
                    gotoLogin();
                    showLoginPrompt(this);
                    hideLoading();
                }else {
                    loadCollectStatus();
                }
                break;
            case R.id.designer_share_btn://设计师页面分享
                // The panel holds the share entries and the cancel button; it is hidden again by
                // cancel or by the share listener.
                bottomPanel.displayPanel();
                break;
            case R.id.wx_share:
                shareToWeixin();
                break;
            case R.id.qq_share:
                shareToQQ();
                break;
            case R.id.designer_bt_cancel:
                bottomPanel.hide();
                break;
            case R.id.designer_comment_btn://评价
                Intent pinjiaIntent = new Intent(this, DesignerWorksCommentActivity.class);
                pinjiaIntent.putExtra("works_id", worksId);
                startActivity(pinjiaIntent);
                break;
            case R.id.designer_head_mimgv://设计师页面头像
            case R.id.designer_head_mimgv2://底部头像
                // Both avatars open the designer page keyed by the supplier id from the loaded
                // details.
                Intent intent1 = new Intent(this, DesignerNameActivity.class);
                // worksDetail is null until the detail request succeeds, so tapping an avatar
                // before then does nothing.
                if (worksDetail == null) {
                    break;
                }
                // supplier_id comes from the detail response, so the avatar action depends on
                // request 88 having succeeded.
                intent1.putExtra("supplier_id",worksDetail.getSupplier_id());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.designer_works_detail_desc);
        // Runs after the content view is set, so the findViewById calls in the setup methods can
        // find their views.
        super.setupLayout();
    }

    /**
     * @descrption 设计师作品更多的图片
     */
    public class WorksAdapter extends RecyclerView.Adapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Null until setItems is called; getItemCount treats null as zero rows so the list can
         * render before the data arrives.
         */
        private List<DesignerWorksMoreModel> worksList;

        public WorksAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the header can show before any works are loaded.
            return worksList == null ? 0 : worksList.size();
        }

        /**
         * Inflates into the parent without attaching, letting the RecyclerView add the item
         * itself.
         */
        public WorksViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.designer_works_details_item, parent, false);
            WorksViewHolder viewHolder = new WorksViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((WorksViewHolder) viewHolder, position);
        }

        public void bindItem(WorksViewHolder holder, int position) {
            // Position is an index into worksList; the header offset is handled by the wrapping
            // adapter.
            final DesignerWorksMoreModel worksMoreModel = worksList.get(position);
            final String worksImg = worksMoreModel.getWorks_img();
            holder.worksNameText.setText(worksMoreModel.getWorks_name());
            holder.collectNumText.setText(worksMoreModel.getCollect_count());
            holder.browseNumText.setText(worksMoreModel.getClick_count());
            Glide.with(context).load(worksImg).placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.worksImage);
            // The image gets a click listener with an empty body, so a tap on the picture has no
            // effect.
            holder.worksImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        /**
         * A null list becomes a new empty list, so later item lookups never see null.
         */
        public void setItems(List<DesignerWorksMoreModel> moreModelList) {
            if (moreModelList == null) {
                worksList = new ArrayList<DesignerWorksMoreModel>();
            } else {
                worksList = moreModelList;
            }
            // Redraws every row because the whole list reference is replaced.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Delegates to inflateItemHolder; every row uses the same layout whatever the view
            // type.
            return WorksAdapter.this.inflateItemHolder(parent, viewType);
        }

        /**
         * Caches the four views of one row so binding does not search the layout again.
         */
        public class WorksViewHolder extends RecyclerView.ViewHolder {
            //产品名
            TextView worksNameText;
            //收藏数
            TextView collectNumText;
            //浏览数
            TextView browseNumText;
            // 图片
            ImageView worksImage;

            /**
             * The ids must exist in designer_works_details_item, or the fields stay null and
             * binding throws.
             */
            public WorksViewHolder(View itemView) {
                super(itemView);
                worksNameText = (TextView) itemView.findViewById(R.id.designer_more_works_name);
                collectNumText = (TextView) itemView.findViewById(R.id.collection_num_tv);
                browseNumText = (TextView) itemView.findViewById(R.id.browse_num_tv);
                worksImage = (ImageView) itemView.findViewById(R.id.designer_works_more_img);
            }
        }
    }
}
