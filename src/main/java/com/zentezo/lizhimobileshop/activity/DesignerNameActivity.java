/*
 * Shows one designer's page: a header with avatar, name, type and introduction, a two-tab pager of
 * works, and a follow button. bindListeners reads the supplier id from the launching intent and
 * the saved login ticket, then sends the info request. Both network calls report back through
 * onSuccess, which picks a branch by the action code each request was given. The info reply fills
 * designerInfo and supplierId. The follow request and its reply then read those two fields, so
 * they depend on the info reply having arrived first.
 */
package com.zentezo.lizhimobileshop.activity;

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
import com.animation.view.ViewPropertyHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.PagerFragmentAdapter;
import com.zentezo.lizhimobileshop.fragment.DesignerWorksFragments;
import com.zentezo.lizhimobileshop.fragment.ScrollAbleFragment;
import com.zentezo.lizhimobileshop.fragment.SellWorksFragments;
import com.zentezo.lizhimobileshop.model.DesignerInfoAndWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CollectStoreRequest;
import com.zentezo.lizhimobileshop.request.DesignerInfoRequest2;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksListResponse;
import com.zentezo.lizhimobileshop.response.ResultOnlySaveResponse;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.zentezo.lizhimobileshop.view.PagerSlidingTabStripTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：设计师详情
 */
public class DesignerNameActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {
    private ScrollableLayout scrollableLayout;
    /**
     * Action codes handed to each request and returned to onSuccess, where they select the
     * matching response branch.
     */
    private static final int COLLECT_STORE = 62;
    private static final int SUPPLIER_WORKS = 113;
    private ImageView backButton3;
    private ImageView interestIcon;
    private LinearLayout contactLayout;
    private LinearLayout followLayout;
    private TextView followText;
    private DesignerInfoAndWorksModel designerInfo;
    private ViewPager viewPager;
    private PagerSlidingTabStripTwo tabStrip;
    /**
     * Login ticket from SpUtils. Null or empty means no user is logged in. It is re-read on every
     * follow tap, so a login made after the page opened is picked up.
     */
    private String ticket;
    /**
     * Designer id from the intent's supplier_id extra, used for the info request and both tabs. A
     * missing extra leaves it null, and null is then passed to all three.
     */
    private String intentSupplierId;
    /**
     * Id taken from the info reply, not from the intent, and sent with the follow request.
     */
    private String supplierId;
    private String worksCount;
    private String resultMessage;
    private RelativeLayout headLayout;
    private MoreImageView headImageView;
    private TextView introductionView;
    private TextView nameText;
    private TextView addressText;
    /**
     * Sent in the info request's ticket place when no one is logged in.
     */
    private int ownerId = 0;
    /**
     * Set to "1" or "0" after each follow or unfollow reply, mirroring the button state.
     */
    private String collectFlag = "0";
    /**
     * Follow state from the info reply: 1 means followed, 0 means not followed.
     */
    private int collectState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.designer_name);
        super.setupLayout();
    }

    /**
     * 获取设计师的相关信息
     * */
    private void requestDesignerInfo() {
        // The id and the ticket come from bindListeners, so this must only run after that read;
        // with the ticket the answer's collect tells whether this user follows the designer.
        Map<String, String> params = new ApiParams().buildSupplierOnlyParams(TextUtils.isEmpty(ticket) ? ownerId + "" : ticket, intentSupplierId);
        // SUPPLIER_WORKS sends this reply into the info branch of onSuccess.
        DesignerInfoRequest2 request = new DesignerInfoRequest2(this, params, SUPPLIER_WORKS);
        request.setCallback(this);
        request.send();
    }

    //设置Viewpager(更新标题）
    boolean isLoading = false;
    /**
     * Runs from the info reply on every successful response, after worksCount is set. It builds
     * the works tab and the on-sale tab, both for intentSupplierId, and opens on the works tab.
     */
    public void setupViewPager(ViewPager viewPager, PagerSlidingTabStripTwo tabStrip, ScrollableLayout scrollableLayout) {
        List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();
        List<String> titleList = new ArrayList<String>();
        fragmentList.add(DesignerWorksFragments.newInstance(intentSupplierId));
        fragmentList.add(SellWorksFragments.newInstance(intentSupplierId));
        // For example, a worksCount of "12" gives the title 作品( 12 ). A missing count is
        // concatenated as the text null.
        titleList.add("作品" + "( " + worksCount + " )");
        titleList.add("在售作品");
        //设置Viewpager的适配器
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));//设置第一个fragment为基准的fragment
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.bg_color));

        //默认进入时位于第一个fragment
        viewPager.setCurrentItem(0);
    }

    //initView初始化
    @Override
    public void initView() {
        // Only looks views up. initData attaches listeners to them, so initData must run after
        // this method or its fields are still null.
        backButton3 = (ImageView) findViewById(R.id.iv_backs);
        interestIcon = (ImageView) findViewById(R.id.iv_interest);
        contactLayout = (LinearLayout) findViewById(R.id.contact_designer_ll);
        viewPager = (ViewPager) findViewById(R.id.designer_viewpager);
        tabStrip = (PagerSlidingTabStripTwo) findViewById(R.id.pagerStrip);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headImageView = (MoreImageView) findViewById(R.id.designer_head_mimgv);
        followText = (TextView) findViewById(R.id.tv_interset);
        introductionView = (TextView) findViewById(R.id.designer_introducs_tv);
        nameText = (TextView) findViewById(R.id.designer_name_tv);
        addressText = (TextView) findViewById(R.id.designer_address_tv);
        followLayout = (LinearLayout) findViewById(R.id.designer_interest_btn_ll);

    }
    @Override
    public void bindListeners() {
        intentSupplierId = getIntent().getStringExtra("supplier_id");
        ticket = SpUtils.getString(this, "ticket", null);
        requestDesignerInfo();
    }

    @Override
    public void initData() {
        backButton3.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // currentY * 0.0 is always 0, so the header keeps a translation of zero at every
                // scroll position.
                ViewPropertyHelper.setTranslationY(headLayout, (float) (currentY * 0.0));
            }
        });
    }

    @Override
    public void onSuccess(BaseResponse response, int action) {
        // For both actions, a result of 1 is handled as success and 0 shows the server's info text
        // as a toast. Any other result is ignored.
        if (action == SUPPLIER_WORKS) {
            DesignerWorksListResponse designerWorksListResponse = (DesignerWorksListResponse) response;
            if (designerWorksListResponse.getResult() == 1) {
                worksCount = designerWorksListResponse.worksCount;
                //设置viewpager
                setupViewPager(viewPager, tabStrip, scrollableLayout);
                designerInfo = designerWorksListResponse.designerInfo;
                supplierId = designerInfo.getSupplier_id();
                introductionView.setText(designerInfo.getIntroduction());
                nameText.setText(designerInfo.getDesigner_name());
                addressText.setText(designerInfo.getDesigner_type());
                // The placeholder shows until the avatar loads. The SOURCE strategy caches the
                // originally downloaded data on disk.
                Glide.with(this).load(designerInfo.getHead_pic()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImageView);
                //判断关注状态,0未关注，1已关注
                collectState = designerInfo.getCollect();
                // Only the followed case restyles the button. For 0, the layout's default
                // unfollowed look stays as it is.
                if (collectState == 1) {
                    followText.setText("已关注");
                    followText.setTextColor(getResources().getColor(R.color.white));
                    followLayout.setBackground(getResources().getDrawable(R.drawable.designer_button_white_selecter));
                    interestIcon.setVisibility(View.GONE);
                }

            } else if (designerWorksListResponse.result == 0) {
                showToast(this, designerWorksListResponse.info);
            }
        } else if (action == COLLECT_STORE){
            // toggleFollow sends the same request whatever the button shows, so the reply's info
            // text is the only signal of which way the toggle went.
            ResultOnlySaveResponse resultOnlySaveResponse = (ResultOnlySaveResponse) response;
            if (1 == resultOnlySaveResponse.result) {
                resultMessage = resultOnlySaveResponse.getInfo();
                // An exact match with the success text counts as a follow. Any other successful
                // reply is handled as an unfollow.
                if ("收藏成功".equals(resultMessage)) {
                    // Keeps designerInfo in step with the button, so it reflects the latest
                    // toggle.
                    designerInfo.setCollect(1);
                    collectFlag = "1" ;
                    showToast(this, "关注成功");
                    followText.setTextColor(getResources().getColor(R.color.white));
                    followText.setText("已关注");
                    interestIcon.setVisibility(View.GONE);
                    followLayout.setBackground(getResources().getDrawable(R.drawable.designer_button_white_selecter));
                } else {
                    designerInfo.setCollect(0);
                    collectFlag = "0" ;
                    showToast(this, "取消关注");
                    followText.setTextColor(getResources().getColor(R.color.white));
                    followText.setText("关注");
                    interestIcon.setVisibility(View.VISIBLE);
                    followLayout.setBackground(getResources().getDrawable(R.drawable.button_selecter));
                }
            } else if (resultOnlySaveResponse.result == 0) {
                showToast(this, resultOnlySaveResponse.getInfo());
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int action) {

    }

    /**
     * Re-reads the ticket. Without one, it shows the login prompt and opens login. Otherwise it
     * sends the collect request with the ticket and the supplierId taken from the info reply.
     */
    public void toggleFollow(){
        ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(this);
            gotoLogin();
        } else {
            Map<String, String> params = new ApiParams().buildSupplierOnlyParams(ticket, supplierId);
            CollectStoreRequest request = new CollectStoreRequest(this, params, COLLECT_STORE);
            request.setCallback(this);
            request.send();
        }
    }
    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_backs:
                finish();
                break;
            // The ticket is checked here and again inside toggleFollow. Both no-ticket paths show
            // the same prompt and open login.
            case R.id.designer_interest_btn_ll:
                ticket = SpUtils.getString(this, "ticket", null);
                if (TextUtils.isEmpty(ticket)) {
                    showLoginPrompt(this);
                    gotoLogin();
                } else {
                    toggleFollow();
                }
                break;
        }
    }
}
