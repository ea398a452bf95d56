/*
 * Shows one designer work. On start it requests the work's detail as request code 88, adding the
 * stored login ticket when there is one, and the single onSuccess callback routes each reply by
 * its request code. A code 88 reply with result 1 fills a header view with names, avatars and a
 * WebView holding the work's HTML. The same reply feeds the related works into WorksAdapter, which
 * sits under that header inside a wrapping header adapter. Later taps use the stored worksDetail:
 * following sends request code 90 and redraws the follow label from its reply, avatars open the
 * designer page, and the bottom panel shares a link to the work.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.view.WindowManager;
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
import com.zentezo.lizhimobileshop.model.DesignerWorksDetailsModel;
import com.zentezo.lizhimobileshop.model.DesignerWorksMoreModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CollectRequest;
import com.zentezo.lizhimobileshop.request.WorksDetailRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CollectResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksDetailsResponse;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.next.slidebottompanel.SlideBottomPanel;

public class DesignerWorksDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    /**
     * Rebuilt on every share tap from worksId and the loaded detail.
     */
    UMWeb shareWeb;
    /**
     * Login ticket read from SpUtils under the key "ticket". When it is null or empty the detail
     * request goes without it, and a follow tap leads to login instead.
     */
    String ticket;
    private ImageView backImageView;
    private LinearLayout couponBackLayout;
    private Button shareButton;
    private Button commentButton;
    private View headerView;
    private MoreImageView headImageView;
    private MoreImageView headImageView2;
    private WebView contentWebView;
    private WebSettings webSettings;
    private TextView worksNameText;
    private TextView designerNameText;
    private TextView introductionText;
    private TextView designerStyleText;
    private TextView collectText;
    private TextView designerNameText2;
    private TextView worksStyleText;
    private RecyclerView worksRecyclerView;

    private RelativeLayout collectLayout;
    private SlideBottomPanel bottomPanel;
    private Button cancelButton;
    private TextView wxShareText;
    private TextView qqShareText;
    private ImageView collectImage;
    private ScrollView scrollView;


    /**
     * Share outcome handler passed to each ShareAction. A result or a cancel hides the bottom
     * panel; an error only shows a toast and logs the message, so the panel stays open for another
     * try.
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
            showToast(DesignerWorksDetailsActivity.this, " 分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            bottomPanel.hide();
        }
    };

    /**
     * moreWorks, worksDetail and worksContent stay empty or null until a code 88 reply with result
     * 1 arrives. The avatar and share handlers check worksDetail for null before using it.
     */
    private List<DesignerWorksMoreModel> moreWorks;
    private DesignerWorksDetailsModel worksDetail;
    private String worksId;
    private String worksContent;
    private WorksAdapter worksAdapter;
    private ShareAction shareAction;
    /**
     * Wraps worksAdapter so headerView can sit above the related-work rows; the RecyclerView is
     * given this wrapper, not worksAdapter itself.
     */
    private com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter headerAdapter;

    /**
     * Looks up views in two places: the activity layout, and a header layout inflated here whose
     * children (names, avatars, WebView) are found on headerView. The header is attached to the
     * list later, in bindListeners.
     */
    @Override
    public void initView() {
        scrollView = (ScrollView) findViewById(R.id.designerback_sv);
        backImageView = (ImageView) findViewById(R.id.iv_backs);
        couponBackLayout = (LinearLayout) findViewById(R.id.coupon_back);
        collectText = (TextView) findViewById(R.id.designer_collect_btn);
        collectImage = (ImageView) findViewById(R.id.designeg_collect_img);
        collectLayout = (RelativeLayout) findViewById(R.id.designer_works_collect_rl);
        bottomPanel = (SlideBottomPanel) findViewById(R.id.designer_sbv_detailORshare);

        // Inflated with a null root, so it belongs to no view hierarchy until RecyclerViewUtils
        // adds it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.designer_works_details_headerview, null);
        worksNameText = (TextView) headerView.findViewById(R.id.works_name_tv);
        worksStyleText = (TextView) headerView.findViewById(R.id.designer_works_style);
        designerNameText = (TextView) headerView.findViewById(R.id.designer_name_tv);
        introductionText = (TextView) headerView.findViewById(R.id.designer_introduction_tv);
        designerStyleText = (TextView) headerView.findViewById(R.id.designer_style);
        collectText = (TextView) findViewById(R.id.designer_collect_btn);
        designerNameText2 = (TextView) headerView.findViewById(R.id.designer_name_tv2);
        headImageView = (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv);
        headImageView2 = (MoreImageView) headerView.findViewById(R.id.designer_head_mimgv2);
        contentWebView = (WebView) headerView.findViewById(R.id.designer_web);
        worksRecyclerView = (RecyclerView) findViewById(R.id.designer_works_rv);
        shareButton = (Button) findViewById(R.id.designer_share_btn);
        commentButton = (Button) findViewById(R.id.designer_comment_btn);
        cancelButton = (Button) findViewById(R.id.designer_bt_cancel);
        wxShareText = (TextView) findViewById(R.id.wx_share);
        qqShareText = (TextView) findViewById(R.id.qq_share);
    }

    /**
     * Uses views found in initView, so it must run after it. Sends the detail request, then sets
     * up the list: worksAdapter inside a header wrapper, a one-column grid, and headerView as the
     * header.
     */
    @Override
    public void bindListeners() {
        // The ticket is read here and again on a follow tap. The follow state comes with the
        // detail (its collect field); the follow call toggles it, so it is sent only on a tap.
        ticket = SpUtils.getString(this, "ticket", null);
        moreWorks = new ArrayList<>();
        worksId = getIntent().getStringExtra("works_id");
        requestWorksDetail();
        worksAdapter = new WorksAdapter(this);
        // Order matters here: the wrapper must be set as the adapter before the span lookup below
        // reads it back through getAdapter(), and before setHeaderView attaches headerView to it.
        headerAdapter = new com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter(worksAdapter);
        worksRecyclerView.setAdapter(headerAdapter);

        GridLayoutManager glm = new GridLayoutManager(this, 1);

        // HeaderSpanSizeLookup gives header positions the full span count. With one column every
        // row is full width anyway, so the grid behaves as a vertical list.
        glm.setSpanSizeLookup(new com.cundong.recyclerview.HeaderSpanSizeLookup(
                (com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) worksRecyclerView.getAdapter(),
                glm.getSpanCount()));

        worksRecyclerView.setLayoutManager(glm);

        RecyclerViewUtils.setHeaderView(worksRecyclerView, headerView);

    }

    /**
     * Registers this activity as the click handler for the buttons, avatars and share entries;
     * onClick then picks the action by view id.
     */
    @Override
    public void initData() {

        backImageView.setOnClickListener(this);
        couponBackLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        headImageView2.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        wxShareText.setOnClickListener(this);
        qqShareText.setOnClickListener(this);
        collectImage.setOnClickListener(this);

    }

    /**
     * Called from the code 88 handler once worksContent is set. It prepends a viewport meta tag to
     * the work's HTML, picks an initial zoom from the screen width, configures the settings and
     * loads the markup inline.
     */
    public void setupWebView() {
        StringBuffer stb = new StringBuffer();
        String cont = stb.append("<meta name='viewport' content='width=device-width' />").append(worksContent).toString();

        contentWebView.setFocusable(false);
        webSettings = contentWebView.getSettings();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Width is in pixels, and the branches below map it to an initial scale percentage. A 600
        // px screen fails width > 650 but passes width > 520, so the page starts at 160%; a 300 px
        // screen falls to the last branch and gets 100%.
        int width = wm.getDefaultDisplay().getWidth();         //获取手机的宽度

        if (width > 650) {
            contentWebView.setInitialScale(190);
        } else if (width > 520) {
            contentWebView.setInitialScale(160);
        } else if (width > 450) {
            contentWebView.setInitialScale(140);
        } else if (width > 300) {
            contentWebView.setInitialScale(120);
        } else {
            contentWebView.setInitialScale(100);
        }
        webSettings.setTextZoom(100);               // 字体大小

        // JavaScript has to be on for the image-scaling script that is injected in onPageFinished.
        webSettings.setJavaScriptEnabled(true);                // 开启JavaScript支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lets the page honour the viewport meta tag and
        // start zoomed out to fit its width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");  // 设置编码格式

        // Cached resources are used whenever they exist, even if stale; the network is used only
        // when no cached copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // Pinch zoom is on, while setDisplayZoomControls(false) above keeps the on-screen zoom
        // buttons hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // DetailWebViewClient keeps link taps inside this WebView and runs the image-scaling
        // script after each page load.
        DetailWebViewClient mWebViewClient = new DetailWebViewClient();
        contentWebView.setWebViewClient(mWebViewClient);
        // With loadDataWithBaseURL and a null base the HTML is handed over inline, so relative
        // links in the content have no base URL to resolve against.
        contentWebView.loadDataWithBaseURL(null, cont, "text/html", "UTF-8", null);

    }

    /**
     * Dispatches by view id; a registered view whose id has no case here is ignored.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_backs:
                finish();
                break;
            case R.id.designer_share_btn:
                bottomPanel.displayPanel();
                break;
            case R.id.designeg_collect_img:
                // Read again at tap time, so a login made since the screen opened is picked up.
                ticket = SpUtils.getString(this, "ticket", null);
                // Without a ticket the user is sent to login and no request goes out, so the
                // follow state shown stays as it was.
                if (TextUtils.isEmpty(ticket)) {
                    gotoLogin();
                    showLoginPrompt(this);
                    return;
                }
                // The follow call toggles; the response handler under code 90 updates the label and
                // icon from its collect field.
                requestCollect();
                break;
            case R.id.designer_comment_btn:
                // The comment screen receives the work id under the same "works_id" key this
                // screen reads from its own intent.
                intent = new Intent(DesignerWorksDetailsActivity.this, DesignerWorksCommentActivity.class);
                intent.putExtra("works_id", worksId);
                startActivity(intent);
                break;
            case R.id.designer_head_mimgv:
            case R.id.designer_head_mimgv2:
                if (worksDetail == null) {
                    break;
                }
                intent = new Intent(DesignerWorksDetailsActivity.this, DesignerNameActivity.class);
                // worksDetail is only set after a successful code 88 response, so tapping an
                // avatar before that does nothing.
                intent.putExtra("supplier_id", worksDetail.getSupplier_id());
                startActivity(intent);
                break;
            case R.id.wx_share:
                shareToWeixin();
                break;
            case R.id.qq_share:
                shareToQq();
                break;
            case R.id.designer_bt_cancel:
                bottomPanel.hide();
                break;
        }
    }

    /**
     * Shares a web link to this work on SHARE_MEDIA.WEIXIN. The link is built from worksId, the
     * thumbnail is the designer avatar and the description is the work name. It does nothing until
     * the detail has loaded.
     */
    private void shareToWeixin() {
        if (worksDetail == null) {
            return;
        }
        String usr = "http://giftshop.example/mobile/Works/WorksDetail/id/" + worksId + ".html";
        shareWeb = new UMWeb(usr);
        UMImage thumb = new UMImage(this, worksDetail.getHead_pic());
        shareWeb.setThumb(thumb);
        shareWeb.setTitle("优选商城");

        shareAction = new ShareAction(DesignerWorksDetailsActivity.this);
        shareWeb.setDescription(worksDetail.getWorks_name());
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareWeb)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Sends the same payload as shareToWeixin, but to SHARE_MEDIA.QQ; both route their outcome to
     * shareListener.
     */
    private void shareToQq() {
        if (worksDetail == null) {
            return;
        }
        String usr = "http://giftshop.example/mobile/Works/WorksDetail/id/" + worksId + ".html";
        shareWeb = new UMWeb(usr);
        UMImage thumb = new UMImage(this, worksDetail.getHead_pic());
        shareWeb.setThumb(thumb);
        shareWeb.setTitle("优选商城");

        shareAction = new ShareAction(DesignerWorksDetailsActivity.this);
        shareWeb.setDescription(worksDetail.getWorks_name());
        shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(shareWeb)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Builds the work-only parameters, adds the ticket when present, and sends request 88, whose
     * reply lands in onSuccess.
     */
    private void requestWorksDetail() {
        Map<String, String> params = new ApiParams().buildWorksOnlyParams(worksId);
        // With the ticket the detail's collect field tells whether this user follows the work.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        WorksDetailRequest request = new WorksDetailRequest(this, params, 88);
        request.setCallback(this);
        request.send();
    }

    /**
     * Sends request 90 with the ticket and the work id; onClick calls it only after checking that
     * the ticket is not empty.
     */
    private void requestCollect() {
        Map<String, String> params = new ApiParams().buildWorksTicketParams(ticket, worksId);
        CollectRequest collectRequest = new CollectRequest(this, params, 90);
        collectRequest.setCallback(this);
        collectRequest.send();
    }

    @Override
    public void onError2(VolleyError e, int requestCode) {

    }

    /**
     * Routes by request code: 88 fills the screen from the detail, and 90 updates the follow label
     * and icon. Any other code changes nothing, and neither does a result other than 1 (or 0, for
     * code 88).
     */
    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (requestCode == 88) {
            DesignerWorksDetailsResponse receiveResponse = (DesignerWorksDetailsResponse) response;
            if (receiveResponse.getResult() == 1) {

                // Stored for the tap handlers; from this point on, the avatar and share taps act.
                worksDetail = receiveResponse.details;
                moreWorks = worksDetail.getList();
                worksContent = worksDetail.getWorks_content();
                // A null list from the server becomes an empty list inside setWorks, so the
                // adapter never holds null after this call.
                worksAdapter.setWorks(moreWorks);
                setupWebView();
                worksNameText.setText(worksDetail.getWorks_name());
                worksStyleText.setText(worksDetail.getCat_name());
                designerNameText.setText(worksDetail.getDesigner_name());
                introductionText.setText(worksDetail.getIntroduction());
                designerStyleText.setText(worksDetail.getDesigner_type());
                designerNameText2.setText(worksDetail.getDesigner_name());
                // Only a value of 1 switches to the followed label and the filled icon; any other
                // value leaves whatever the layout already shows.
                if (worksDetail.getCollect() == 1) {
                    collectText.setText("已关注");
                    collectImage.setImageResource(R.mipmap.collet_pre);
                }
                // Both avatars load the same head picture. DiskCacheStrategy.SOURCE keeps the
                // downloaded original on disk, so later loads of the same URL can be served from
                // the disk cache.
                Glide.with(this).load(worksDetail.getHead_pic())
                        .placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImageView);
                Glide.with(this).load(worksDetail.getHead_pic())
                        .placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImageView2);

            } else if (receiveResponse.getResult() == 0) {
                showToast(this, receiveResponse.info);
            }
        } else if (requestCode == 90) {
            CollectResponse collectResponse = (CollectResponse) response;
            if (collectResponse.result == 1) {
                // collect arrives as a string and is parsed here. A value of 1 shows the followed
                // label with collet_pre, and any other integer shows the not-followed label with
                // collet. A non-numeric value makes parseInt throw NumberFormatException.
                if (Integer.parseInt(collectResponse.collect) == 1) {
                    collectText.setText("已关注");
                    collectImage.setImageResource(R.mipmap.collet_pre);
                } else {
                    collectText.setText("未关注");
                    collectImage.setImageResource(R.mipmap.collet);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE is requested before setContentView because window features must be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.designer_works_detail_desc);
        super.setupLayout();

    }

    // 让网页中的图片宽度不超过屏幕并按比例缩放
    private void injectImageScaling() {
        // Builds one javascript: URL holding a self-invoking function that loops over every img
        // element. Passing that scheme to loadUrl runs the function in the loaded page, which
        // works only because setupWebView enabled JavaScript. Images wider than the page shrink to
        // 100% width, and height auto keeps their aspect ratio.
        String js = "javascript:(function(){";
        String colon = "; ";

        String findImage = "var objs = document.getElementsByTagName('img')";
        String sForI = "for(var i=0;i<objs.length;i++) ";

        String assign = "var img = objs[i]";
        String maxWidth = "      img.style.maxWidth = '100%'";
        String auto = "img.style.height = 'auto'";

        // The pieces join into a function body with one for loop; each colon piece supplies the
        // semicolon between two statements.
        js = js + findImage + colon + sForI + " {" +
                assign + colon + maxWidth + colon + auto + colon + " }" + "})()";

        contentWebView.loadUrl(js);
    }


    private class DetailWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link on its own. http and https
         * links are reloaded in this same view through loadUrl, while any other scheme, or a null
         * url, is not opened at all.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebScheme(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        private boolean isWebScheme(String url) {
            if (url == null) {
                return false;
            }
            // The match ignores case, so an upper-case HTTPS link also counts. A URL without a
            // scheme gives null from getScheme and fails both checks.
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageScaling();

            webSettings.setBlockNetworkImage(false);            // 把屏蔽加载图片关掉
        }
    }

    /**
     * Holds the related works shown under the header. works starts as null, so no rows appear
     * until setWorks is called.
     */
    public class WorksAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private Context context;
        private List<DesignerWorksMoreModel> works;

        public WorksAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return works == null ? 0 : works.size();
        }

        public WorksViewHolder inflateItemView(ViewGroup parent, int viewType) {
            // Inflates with the parent but attachToRoot false, so the RecyclerView adds the row
            // itself while the layout params still come from the parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_works_details_item, parent, false);
            return new WorksViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWorks((WorksViewHolder) holder, position);
        }

        public void bindWorks(WorksViewHolder viewHolder, int position) {
            // position indexes works directly. That is valid only once setWorks has supplied a
            // list, and getItemCount ensures this by returning 0 before then.
            final DesignerWorksMoreModel model = works.get(position);
            final String imgUrl = model.getWorks_img();
            viewHolder.worksName.setText(model.getWorks_name());
            viewHolder.collectCount.setText(model.getCollect_count());
            viewHolder.clickCount.setText(model.getClick_count());
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.worksImage);

            // Opens a new detail screen for the tapped work and finishes this one. Moving between
            // related works therefore replaces the screen rather than stacking copies of it.
            viewHolder.worksImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DesignerWorksDetailsActivity.class);
                    intent.putExtra("works_id", model.getWorks_id());
                    context.startActivity(intent);
                    DesignerWorksDetailsActivity.this.finish();

                }
            });
        }

        public void setWorks(List<DesignerWorksMoreModel> works) {
            if (works == null) {
                this.works = new ArrayList<>();
            } else {
                this.works = works;
            }
            // Redraws every row, which is needed because the list object is replaced rather than
            // edited in place.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        /**
         * Caches the four views of a row so bindWorks does not look them up on every bind.
         */
        public class WorksViewHolder extends RecyclerView.ViewHolder {

            TextView worksName;
            TextView collectCount;
            TextView clickCount;
            ImageView worksImage;

            public WorksViewHolder(View itemView) {
                super(itemView);
                worksName = (TextView) itemView.findViewById(R.id.designer_more_works_name);
                collectCount = (TextView) itemView.findViewById(R.id.collection_num_tv);
                clickCount = (TextView) itemView.findViewById(R.id.browse_num_tv);
                worksImage = (ImageView) itemView.findViewById(R.id.designer_works_more_img);
            }
        }
    }
}
