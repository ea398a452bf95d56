/*
 * Builds a home screen with a two-column product grid, and two header views that scroll with it:
 * one holds an auto-turning image carousel, eight menu entries and three blocks of image tiles,
 * the other lists SortBanner rows. Loading is a chain of replies to a(BaseResponse, int): a token
 * reply (number 1) saves the token and asks for the home data, the home reply (7) fills the
 * headers and asks for product page 0 (8), and reaching the end of the grid asks for later pages
 * (100). Errors arrive in a(VolleyError, int); for later pages they leave a footer whose tap asks
 * for the same page again. Taps on menu entries and tiles go through one onClick switch, which
 * picks each tile's target from its list entry by a fixed order of fields and logs an analytics
 * event. The steps share state through fields: the lists from the home reply, the current page,
 * the total page count, and a product list the fragment shares with its adapter.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.HeaderFooterAdapter;
import com.zentezo.lizhimobileshop.adapter.ImageBannerHolder;
import com.zentezo.lizhimobileshop.adapter.SortBannerAdapter;
import com.zentezo.lizhimobileshop.activity.CityPickerActivity;
import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ProductListActivity;
import com.zentezo.lizhimobileshop.activity.SearchCommonActivity_;
import com.zentezo.lizhimobileshop.activity.TimeLimitActivity;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.HomeDataResponse;
import com.zentezo.lizhimobileshop.response.ProductListResponse;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.HomeDataRequest;
import com.zentezo.lizhimobileshop.request.ProductListRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.AdvertisemntModel;
import com.zentezo.lizhimobileshop.model.Banner;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.model.SortBanner;
import com.zentezo.lizhimobileshop.model.SortHome;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.zentezo.lizhimobileshop.utils.LoadingFooterHelper;
import com.zentezo.lizhimobileshop.utils.AddressUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.view.LoadingFooter;
import com.zentezo.lizhimobileshop.view.NoScrollReview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the click listener for each header view wired in onCreateView and Y(), and is
 * passed to the a method of each request built below, so replies and errors for all request
 * numbers come back to the two a methods of this class. Those numbers are the only link between a
 * request and its handling: 1 for the token, 7 for the home data, 8 for the first product page and
 * 100 for later pages. A change on one side needs the same change on the other.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ProductDataListener {

    ImageView statusBarImage;
    ImageView searchImage;
    /**
     * Shows the city and district from initLocation, a failure text when the fix has an error
     * code, or the city chosen in CityPickerActivity through onActivityResult. Whichever of these
     * writes last is what stays shown, so a location fix that arrives after a pick replaces the
     * picked city.
     */
    private TextView locationText;
    private TextView scanText;
    RelativeLayout titleLayout;
    private String currentLocation;
    View shenghuoLayout;
    /**
     * Entries from the home reply, read by fixed index: 0 through 7 feed the wuyu, anju, lvxing,
     * wenchuang, xuetang, shenghuo, jinrong and haitao labels, images and click cases, in that
     * order. It stays null until the first home reply whose e is 1, and each menu click case
     * checks the size before reading its index.
     */
    private List<SortHome> sortHomes;

    /**
     * Labels of the eight menu entries. The home reply replaces their text with getCatename() of
     * the matching sortHomes entry, so the text from the layout file is what shows until that
     * reply arrives.
     */
    private TextView wuyuText;
    private TextView anjuText;
    private TextView lvxingText;
    private TextView wenchuangText;
    private TextView xuetangText;
    private TextView shenghuoText;
    private TextView jinrongText;
    private TextView haitaoText;

    //title下的三个模块广告
    private ImageView titleAd1;
    private ImageView titleAd2;
    private ImageView titleAd3;
    /**
     * Entries for the five tiles of the top block, by index: 0 upLeftImage, 1 bottomLeftImage, 2
     * upRightTopImage, 3 upRightMedilImage, 4 upRightBottomImage. The image load and the click
     * case of each tile use the same index, so the picture of a tile and the target of a tap on it
     * always come from one entry.
     */
    private List<AdvertisemntModel> advertHomes;

    /**
     * Top block tiles, loaded from advertHomes. They react to taps only after Y() registers this
     * class as their listener, not when onCreateView finds them.
     */
    ImageView upLeftImage;
    ImageView upRightTopImage;
    ImageView upRightBottomImage;
    ImageView bottomLeftImage;

    ImageView upRightMedilImage;
    /**
     * middleMainImage and the six views after it show middleBanners entries 0 to 6, in the order
     * declared here. The loads in the home reply handler and the cases in onClick use the same
     * index for each view.
     */
    ImageView middleMainImage;
    ImageView middleUpLeftImage;
    ImageView middleMiddleLeftImage;
    ImageView middleBottomLeftImage;
    ImageView middleUpRightTopImage;
    ImageView middleUpRightMedilImage;
    ImageView middleUpRightBottomImage;
    /**
     * underMainImage shows underBanners entry 0, then the top, middle and bottom right tiles show
     * 1 to 3, underUpLeftImage 4 and underBottomLeftImage 5. The loader and onClick use the same
     * index for each view.
     */
    ImageView underMainImage;
    ImageView underUpRightTopImage;
    ImageView underUpRightMedilImage;
    ImageView underUpRightBottomImage;
    ImageView underUpLeftImage;
    ImageView underBottomLeftImage;

    /**
     * Images of the eight menu entries, filled from sortHomes in the same index order as the
     * labels above. The taps are taken by the surrounding entry layouts that onCreateView
     * registers, not by these images.
     */
    ImageView wuyuImage;
    ImageView anjuImage;
    ImageView lvxingImage;
    ImageView wenchuangImage;
    ImageView xuetangImage;
    ImageView shenghuoImage;
    ImageView jinrongImage;
    ImageView haitaoImage;

    /**
     * Number of product pages reported by field a of the first-page reply (type 8). It starts at
     * 0, so until that reply arrives the test currentPage < totalPages in the scroll listener
     * fails and the end footer is shown instead of a request.
     */
    private int totalPages;
    /**
     * Set only through setMainActivity. It is the Context for several Intents, the argument for
     * SortBannerAdapter and the object whose S showUpdateDialog reads. It therefore has to be set
     * before onCreateView runs and before a tap reaches any of those branches.
     */
    MainActivity mainActivity;

    private ImageView mainRecommendImage;
    /**
     * Target of the main recommend image. The home reply fills it, and the iv_main_recommend click
     * case reads it; that case does nothing while it is null.
     */
    private Banner centerBanner;
    /**
     * The three title banners feed titleAd1 to titleAd3. They are loaded together with
     * centerBanner, and only when all four are non-null, so one missing banner leaves all four
     * images unloaded.
     */
    private Banner titleBanner1;
    private Banner titleBanner2;
    private Banner titleBanner3;

    private List<Banner> middleBanners;
    private List<Banner> underBanners;
    /**
     * Limits the extra token request after a reply whose e is 0. It becomes true when that request
     * is made and goes back to false on a token reply whose e is 1. Each later run of failures
     * therefore gets one more try again.
     */
    private boolean tokenRetried;
    private SortBanner sortBanner;
    /**
     * List for the second header, taken from the home reply and passed to SortBannerAdapter after
     * one extra entry is appended. sortBanner holds that appended entry.
     */
    private List<SortBanner> sortBanners;
    /**
     * Root of the header layout. It is the first header given to the grid adapter, and
     * onCreateView finds every menu, tile and carousel view through it.
     */
    View headerView;
    /**
     * Search box in the fixed title bar. onScrolled changes its background, hint colour and left
     * icon, and a tap on it opens the search screen.
     */
    EditText searchEdit;
    SortBannerAdapter sortBannerAdapter;
    /**
     * Set in onAttach from the host Activity. onAttach runs before onCreateView in the Fragment
     * lifecycle, so ProductAdapter, the analytics calls, the preference reads and the receiver
     * registration all find it already set.
     */
    private Context context;
    /**
     * Carousel at the top of the header. initBanners sets its pages from the first list of the
     * home reply, and it turns only between onResume and onPause.
     */
    private ConvenientBanner menuBanner;
    private String TAG = "HomeFragment";
    /**
     * Number of the last product page asked for. It starts at 0 for the first-page request. The
     * scroll listener raises it by one before each later request, and the retry listener reuses it
     * unchanged.
     */
    int currentPage = 0;
    /**
     * List shown in the grid. After the first-page reply this field and the adapter's own list are
     * the same object. appendData in ProductAdapter therefore grows this list too, and
     * products.size() passed to LoadingFooterHelper counts every product loaded so far.
     */
    private List<Product> products = new ArrayList<>();
    private List<Product> tempProducts = new ArrayList<>();
    /**
     * Inner adapter for product cells. onCreateView wraps it in HeaderFooterAdapter, while the
     * reply handler calls setData and appendData on it directly.
     */
    ProductAdapter productAdapter;
    /**
     * Receiver for connectivity changes, created on a type-110 error. onDestroy unregisters it
     * when it is not null.
     */
    NetworkBroadcastReceiver networkReceiver;

    /**
     * The grid, with both header views in its adapter. Its scroll listener drives paging and also
     * the look of the title bar.
     */
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated on its own, not into v, because it is handed to
        // HeaderFooterAdapter below and scrolls with the grid. Every header child view is then
        // found through headerView, not v.
        View v = inflater.inflate(R.layout.home_fragment, null, false);
        headerView = inflater.inflate(R.layout.home_header_view, null);
        shenghuoLayout = headerView.findViewById(R.id.home_menu_shenghuo_layout);
        // The eight menu entry layouts get this class as listener here, not in Y(). The anju and
        // haitao entries are registered by ids without the _layout suffix, and onClick matches
        // these exact ids.
        headerView.findViewById(R.id.home_menu_wuyu_layout).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_wenchuang_layout).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_shenghuo_layout).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_anju).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_haitao).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_jinrong_layout).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_lvxing_layout).setOnClickListener(this);
        headerView.findViewById(R.id.home_menu_xuetang_layout).setOnClickListener(this);
        // Main recommend image, loaded from centerBanner. A tap on it is handled by the
        // iv_main_recommend case of onClick.
        mainRecommendImage = (ImageView) headerView.findViewById(R.id.iv_main_recommend);

        wuyuText = (TextView) headerView.findViewById(R.id.wuyu_tv);
        anjuText = (TextView) headerView.findViewById(R.id.anju_tv);
        lvxingText = (TextView) headerView.findViewById(R.id.lvxing_tv);
        wenchuangText = (TextView) headerView.findViewById(R.id.wenchuang_tv);
        xuetangText = (TextView) headerView.findViewById(R.id.xuetang_tv);
        shenghuoText = (TextView) headerView.findViewById(R.id.shenghuo_tv);
        jinrongText = (TextView) headerView.findViewById(R.id.jinrong_tv);
        haitaoText = (TextView) headerView.findViewById(R.id.haitao_tv);

        titleAd1 = (ImageView) headerView.findViewById(R.id.title_ad1);
        titleAd2 = (ImageView) headerView.findViewById(R.id.title_ad2);
        titleAd3 = (ImageView) headerView.findViewById(R.id.title_ad3);

        // For three exact screen widths, the three tile blocks get fixed pixel sizes. A width of
        // 720 gives each block 720 by 704 pixels, 1080 gives 1080 by 1058, and 1440 gives 1440 by
        // 1417. Any other width, such as 1200, matches no branch and keeps the sizes from the
        // layout file. The width is read again for each test, so up to three calls are made.
        if (ScreenUtils.getScreenWidth(getContext()) == 1080) {
            LinearLayout topLL = (LinearLayout) headerView.findViewById(R.id.top_ll);
            // Each new LinearLayout.LayoutParams replaces the block's old params, so margins or
            // weights set on these blocks in the layout file no longer apply at the three matched
            // widths.
            topLL.setLayoutParams(new LinearLayout.LayoutParams(1080, 1058));
            LinearLayout middleLL = (LinearLayout) headerView.findViewById(R.id.middle_ll);
            middleLL.setLayoutParams(new LinearLayout.LayoutParams(1080, 1058));
            LinearLayout downLL = (LinearLayout) headerView.findViewById(R.id.down_ll);
            downLL.setLayoutParams(new LinearLayout.LayoutParams(1080, 1058));
        } else if (ScreenUtils.getScreenWidth(getContext()) == 720) {
            LinearLayout topLL = (LinearLayout) headerView.findViewById(R.id.top_ll);
            topLL.setLayoutParams(new LinearLayout.LayoutParams(720, 704));
            LinearLayout middleLL = (LinearLayout) headerView.findViewById(R.id.middle_ll);
            middleLL.setLayoutParams(new LinearLayout.LayoutParams(720, 704));
            LinearLayout downLL = (LinearLayout) headerView.findViewById(R.id.down_ll);
            downLL.setLayoutParams(new LinearLayout.LayoutParams(720, 704));
        } else if (ScreenUtils.getScreenWidth(getContext()) == 1440) {
            LinearLayout topLL = (LinearLayout) headerView.findViewById(R.id.top_ll);
            topLL.setLayoutParams(new LinearLayout.LayoutParams(1440, 1417));
            LinearLayout middleLL = (LinearLayout) headerView.findViewById(R.id.middle_ll);
            middleLL.setLayoutParams(new LinearLayout.LayoutParams(1440, 1417));
            LinearLayout downLL = (LinearLayout) headerView.findViewById(R.id.down_ll);
            downLL.setLayoutParams(new LinearLayout.LayoutParams(1440, 1417));
        }

        menuBanner = (ConvenientBanner) headerView.findViewById(R.id.home_menu_img);
        // The two drawables are the indicator images for a page that is not shown and for the page
        // that is shown.
        menuBanner.setPageIndicator(new int[]{R.mipmap.ic_home_arrows_normal, R.mipmap.ic_home_arrows_focus});
        menuBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        upLeftImage = (ImageView) headerView.findViewById(R.id.up_left_imgv);
        upRightTopImage = (ImageView) headerView.findViewById(R.id.up_right_top_imgv);
        upRightBottomImage = (ImageView) headerView.findViewById(R.id.up_right_bottom_imgv);
        bottomLeftImage = (ImageView) headerView.findViewById(R.id.bottom_left_imgv);
        upRightMedilImage = (ImageView) headerView.findViewById(R.id.up_right_medil_imgv);

        middleMainImage = (ImageView) headerView.findViewById(R.id.middleiv_main_recommend);
        middleUpLeftImage = (ImageView) headerView.findViewById(R.id.middle_up_left_imgv);
        middleMiddleLeftImage = (ImageView) headerView.findViewById(R.id.middle_middle_left_imgv);
        middleBottomLeftImage = (ImageView) headerView.findViewById(R.id.middle_bottom_left_imgv);
        middleUpRightTopImage = (ImageView) headerView.findViewById(R.id.middle_up_right_top_imgv);
        middleUpRightMedilImage = (ImageView) headerView.findViewById(R.id.middle_up_right_medil_imgv);
        middleUpRightBottomImage = (ImageView) headerView.findViewById(R.id.middle_up_right_bottom_imgv);

        wuyuImage = (ImageView) headerView.findViewById(R.id.home_menu_wuyu_imgv);
        anjuImage = (ImageView) headerView.findViewById(R.id.home_menu_anju_imgv);
        lvxingImage = (ImageView) headerView.findViewById(R.id.home_menu_lvxing_imgv);
        wenchuangImage = (ImageView) headerView.findViewById(R.id.home_menu_wenchuang_imgv);
        xuetangImage = (ImageView) headerView.findViewById(R.id.home_menu_xuetang_imgv);
        shenghuoImage = (ImageView) headerView.findViewById(R.id.home_menu_shenghuo_imgv);
        jinrongImage = (ImageView) headerView.findViewById(R.id.home_menu_jinrong_imgv);
        haitaoImage = (ImageView) headerView.findViewById(R.id.home_menu_haitao_imgv);

        underMainImage = (ImageView) headerView.findViewById(R.id.under_iv_main_recommend);
        underUpRightTopImage = (ImageView) headerView.findViewById(R.id.under_up_right_top_imgv);
        underUpRightMedilImage = (ImageView) headerView.findViewById(R.id.under_up_right_medil_imgv);
        underUpRightBottomImage = (ImageView) headerView.findViewById(R.id.under_up_right_bottom_imgv);
        underUpLeftImage = (ImageView) headerView.findViewById(R.id.under_up_left_imgv);
        underBottomLeftImage = (ImageView) headerView.findViewById(R.id.under_bottom_left_imgv);

        // The views below come from v, the fragment's own layout, and form the title bar that
        // stays fixed above the grid. onScrolled recolours them as the grid moves.
        recyclerView = (RecyclerView) v.findViewById(R.id.home_listv);
        statusBarImage = (ImageView) v.findViewById(R.id.statusBar_img);
        searchImage = (ImageView) v.findViewById(R.id.search_img);
        locationText = (TextView) v.findViewById(R.id.image_location);
        scanText = (TextView) v.findViewById(R.id.image_scan);
        titleLayout = (RelativeLayout) v.findViewById(R.id.toprela);
        searchEdit = (EditText) v.findViewById(R.id.searchkey_edtv);
        // With both focus flags off, the field never takes focus or opens the keyboard. A tap
        // reaches onClick, which Y() registers, and opens the search screen instead of typing
        // here.
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);

        // The second header is a NoScrollReview with its own vertical LinearLayoutManager, listing
        // SortBanner rows from sortBannerAdapter. The adapter gets mainActivity, which is null
        // unless setMainActivity ran before this point.
        NoScrollReview noScrollView = new NoScrollReview(getContext());
        sortBannerAdapter = new SortBannerAdapter(mainActivity);
        noScrollView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noScrollView.setAdapter(sortBannerAdapter);

        // context was set in onAttach, so the adapter gets the host Activity. Its list starts
        // null, which getItemCount() counts as 0 until setData runs.
        productAdapter = new ProductAdapter(context);
        // Two columns. getScrollDistance later casts this manager to LinearLayoutManager, which
        // GridLayoutManager extends, so a manager of another type here would make that cast fail.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The RecyclerView sees the wrapper, not productAdapter. headerView is added as a header
        // before noScrollView, and product rows are delegated to productAdapter.
        HeaderFooterAdapter headerRecyclerAdapter = new HeaderFooterAdapter(productAdapter);
        headerRecyclerAdapter.addHeaderView(headerView);
        headerRecyclerAdapter.addHeaderView(noScrollView);
        recyclerView.setAdapter(headerRecyclerAdapter);
        // scrollListener and retryListener are instance field initializers, so they exist from
        // construction even though they are declared near the end of the class.
        recyclerView.addOnScrollListener(scrollListener);
        // Starts a single location fix. The result arrives later on the listener and writes into
        // locationText, which is already assigned above.
        initLocation();
        super.b(v);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload of onAttach receives the Activity. Keeping it as a plain Context gives the
        // adapter, the preference and analytics calls and the receiver code one shared reference.
        this.context = activity;
    }

    /**
     * Opens ProductListActivity with the given cid under the key "cid". The menu cases call it
     * when their sortHomes entry has a non-empty cid, which comes before every other target of
     * that entry.
     */
    public void startProductList(String cid) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        intent.putExtra("cid", cid);
        getActivity().startActivity(intent);
    }

    /**
     * Y() registers this class on the main recommend image, the search field, the location text
     * and the eighteen tiles of the three blocks (five top, seven middle, six under). It reads
     * fields that onCreateView assigns, so it has to run after onCreateView.
     */
    @Override
    public void Y() {
        mainRecommendImage.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        upLeftImage.setOnClickListener(this);
        upRightTopImage.setOnClickListener(this);
        upRightBottomImage.setOnClickListener(this);
        bottomLeftImage.setOnClickListener(this);
        upRightMedilImage.setOnClickListener(this);
        locationText.setOnClickListener(this);

        middleMainImage.setOnClickListener(this);
        middleUpLeftImage.setOnClickListener(this);
        middleMiddleLeftImage.setOnClickListener(this);
        middleBottomLeftImage.setOnClickListener(this);
        middleUpRightTopImage.setOnClickListener(this);
        middleUpRightMedilImage.setOnClickListener(this);
        middleUpRightBottomImage.setOnClickListener(this);
        underMainImage.setOnClickListener(this);
        underUpRightTopImage.setOnClickListener(this);
        underUpRightMedilImage.setOnClickListener(this);
        underUpRightBottomImage.setOnClickListener(this);
        underUpLeftImage.setOnClickListener(this);
        underBottomLeftImage.setOnClickListener(this);

    }

    /**
     * Z() compares the saved expiry, in seconds, with the current time. currentTimeMillis()/1000
     * turns 999999 ms into 999, so an expiry of 1000 counts as valid and the home data is asked
     * for at once. An expiry of 999 or less, or the default 0 when nothing is saved, leads to a
     * token request first.
     */
    @Override
    public void Z() {
        long expir_time = (long) ConfigPrefs.getConfig(context, "expir_time", 0L);
        if (expir_time > System.currentTimeMillis() / 1000) {
            requestHomeData();
        } else {
            // The home data is loaded once the new token has been saved.
            requestToken();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This test uses a strict less-than, while Z() needs a strictly larger expiry to skip the
        // token. With an expiry of 999 and a current time of 999 seconds, this test fails and no
        // token is asked for here, but Z() does ask for one.
        long expir_time = (long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        if (expir_time < System.currentTimeMillis() / 1000) {
            requestToken();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, such as a cancelled picker, leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    c(getContext(), bundle.getString("result"));
                    break;
                // 233 is the code the image_location case passes to startActivityForResult, so
                // this is the city picker's result. A null Intent leaves the location text as it
                // was.
                case 233:
                    if (data != null) {
                        String cityName = data.getStringExtra("picked_city");
                        locationText.setText(cityName);
                    }
                    break;
            }
        }
    }

    /**
     * Routes errors by request number. Later pages (100) leave an error footer whose tap runs
     * retryListener, and 110 starts listening for connectivity changes. Every other number,
     * including 1, 7 and 8 from this class, passes the error message to c(Context, String).
     */
    @Override
    public void a(VolleyError error, int requestType) {
        Log.e(TAG, "dev==>error msg: " + error);
        if (100 == requestType) {
            LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.NetWorkError, retryListener);
        } else if (requestType == 110) {
            // Each type-110 error creates and registers a new receiver, but only the last one is
            // kept in networkReceiver for onDestroy() to unregister.
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = null;
            //注册广播接收者
            intentFilter = new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, intentFilter);
        } else {
            c(getContext(), error.getMessage());
        }
    }

    /**
     * Empty override: hiding or showing this fragment starts no reload, and the carousel keeps
     * whatever turning state onResume or onPause last set.
     */
    @Override
    public void onHiddenChanged(boolean isSuccess) {

    }

    @Override
    public void c(View view) {

    }

    @Override
    public void a(BaseResponse response, int requestType) {
        // Type 8 is the first product page, asked for by requestRecommendList after the home data.
        // Its list replaces the grid content instead of adding to it.
        if (8 == requestType) {
            ProductListResponse productListResponse = (ProductListResponse) response;
            // The reply's d list replaces the field, and a null d becomes an empty list. setData
            // below and later products.size() calls therefore never get null from this branch.
            products = ((ProductListResponse) response).d;
            if (products == null) {
                products = new ArrayList<>();
            }
            // totalPages is read from a before e is checked, so even a reply whose e is 0 updates
            // the page limit the scroll listener uses.
            totalPages = productListResponse.a;
            // An e of 1 shows the list, an e of 0 passes b() to c(Context, String), and any other
            // value does nothing beyond updating the page count.
            if (1 == productListResponse.e) {
                try {
                    // The fragment passes its own field, so after this call the adapter and the
                    // fragment work on the same list object.
                    productAdapter.setData(products);
                } catch (Exception e) {
                    c(getContext(), e.getMessage());
                    e.printStackTrace();
                }
            } else if (productListResponse.e == 0) {
                c(getContext(), productListResponse.b());
            }
        } else if (100 == requestType) {
            // Type 100 is a later page, asked for by the scroll listener or the retry listener.
            // Its products are added after those already shown.
            ProductListResponse productListResponse = (ProductListResponse) response;
            List<Product> temp = ((ProductListResponse) response).d;
            // An empty page shows the end footer at once, whatever e says, because this check runs
            // before e is tested.
            if (temp.size() < 1) {
                LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.TheEnd, null);
            }
            if (1 == productListResponse.e) {
                try {
                    // appendData adds to the list shared with the fragment's products field.
                    // Setting the footer back to Normal is what lets the Loading check in the
                    // scroll listener ask for another page.
                    productAdapter.appendData(temp);
                    LoadingFooterHelper.setLoadingState(recyclerView, LoadingFooter.State.Normal);
                } catch (Exception e) {
                    c(getContext(), e.getMessage());
                    e.printStackTrace();
                }
            } else if (productListResponse.e == 0) {
                c(getContext(), productListResponse.b());
            }
        } else if (1 == requestType) {
            // Type 1 is the reply to requestToken.
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.e) {
                tokenRetried = false;
                // The token and its expiry time are saved together. Z() and
                // onActivityCreated(Bundle) read this expiry time in seconds to decide whether to
                // ask again.
                TokenStore.saveToken(context, tokenResponse.a.getToken());
                ConfigPrefs.putConfig(context, "expir_time", tokenResponse.a.getExpir_time());
                requestHomeData();
            } else if (tokenResponse.e == 0 && !tokenRetried) {
                // A failed token reply asks for a new token once.
                tokenRetried = true;
                requestToken();
            }
        } else if (7 == requestType) {
            // Type 7 is the home reply. With e of 1 it stores the header lists in fields, fills
            // the header views, and only then asks for the first product page, so the grid loads
            // only after a successful home reply.
            HomeDataResponse homeDataResponse = (HomeDataResponse) response;
            if (1 == homeDataResponse.e) {
                List<Banner> menuBanners = homeDataResponse.a;
                middleBanners = homeDataResponse.b;
                underBanners = homeDataResponse.c;
                sortHomes = homeDataResponse.g;
                advertHomes = homeDataResponse.h;
                centerBanner = homeDataResponse.i;
                titleBanner1 = homeDataResponse.j;
                titleBanner2 = homeDataResponse.k;
                titleBanner3 = homeDataResponse.l;

                // The four loads are all or nothing. A reply missing centerBanner or any of the
                // three title banners loads none of the four images, and those views keep their
                // layout contents.
                if (centerBanner != null && titleBanner1 != null && titleBanner2 != null && titleBanner3 != null) {
                    Glide.with(this).load(titleBanner1.getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(titleAd1);
                    Glide.with(this).load(titleBanner2.getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(titleAd2);
                    Glide.with(this).load(titleBanner3.getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(titleAd3);
                    Glide.with(this).load(centerBanner.getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mainRecommendImage);
                }
                try {
                    // initBanners runs even for a null or empty list. In that case it sets no
                    // pages but still replaces the carousel's click listener.
                    initBanners(menuBanners);
                    // Each group reads fixed indexes after only a non-empty check. The reply is
                    // therefore expected to hold at least 8 sortHomes, 5 advertHomes, 7
                    // middleBanners and 6 underBanners entries. A shorter list throws at its first
                    // missing index, and every load after that point, in this group and the later
                    // ones, is skipped by the catch below.
                    if (sortHomes != null && sortHomes.size() > 0) {
                        wuyuText.setText(sortHomes.get(0).getCatename());
                        anjuText.setText(sortHomes.get(1).getCatename());
                        lvxingText.setText(sortHomes.get(2).getCatename());
                        wenchuangText.setText(sortHomes.get(3).getCatename());
                        xuetangText.setText(sortHomes.get(4).getCatename());
                        shenghuoText.setText(sortHomes.get(5).getCatename());
                        jinrongText.setText(sortHomes.get(6).getCatename());
                        haitaoText.setText(sortHomes.get(7).getCatename());

                        Glide.with(this).load(sortHomes.get(0).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(wuyuImage);
                        Glide.with(this).load(sortHomes.get(1).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anjuImage);
                        Glide.with(this).load(sortHomes.get(2).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(lvxingImage);
                        Glide.with(this).load(sortHomes.get(3).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(wenchuangImage);
                        Glide.with(this).load(sortHomes.get(4).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(xuetangImage);
                        Glide.with(this).load(sortHomes.get(5).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(shenghuoImage);
                        Glide.with(this).load(sortHomes.get(6).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(jinrongImage);
                        Glide.with(this).load(sortHomes.get(7).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(haitaoImage);
                    }

                    if (advertHomes != null && advertHomes.size() > 0) {
                        Glide.with(this).load(advertHomes.get(0).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(upLeftImage);
                        Glide.with(this).load(advertHomes.get(1).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bottomLeftImage);
                        Glide.with(this).load(advertHomes.get(2).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(upRightTopImage);
                        Glide.with(this).load(advertHomes.get(3).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(upRightMedilImage);
                        Glide.with(this).load(advertHomes.get(4).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(upRightBottomImage);
                    }
                    if (middleBanners != null && middleBanners.size() > 0) {
                        Glide.with(this).load(middleBanners.get(0).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleMainImage);
                        Glide.with(this).load(middleBanners.get(1).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleUpLeftImage);
                        Glide.with(this).load(middleBanners.get(2).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleMiddleLeftImage);
                        Glide.with(this).load(middleBanners.get(3).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleBottomLeftImage);
                        Glide.with(this).load(middleBanners.get(4).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleUpRightTopImage);
                        Glide.with(this).load(middleBanners.get(5).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleUpRightMedilImage);
                        Glide.with(this).load(middleBanners.get(6).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(middleUpRightBottomImage);
                    }

                    if (underBanners != null && underBanners.size() > 0) {
                        Glide.with(this).load(underBanners.get(0).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underMainImage);
                        Glide.with(this).load(underBanners.get(1).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underUpRightTopImage);
                        Glide.with(this).load(underBanners.get(2).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underUpRightMedilImage);
                        Glide.with(this).load(underBanners.get(3).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underUpRightBottomImage);
                        // This is the only image load with the extra centerCrop() step in its
                        // chain.
                        Glide.with(this).load(underBanners.get(4).getImage()).placeholder(R.mipmap.product_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underUpLeftImage);
                        Glide.with(this).load(underBanners.get(5).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(underBottomLeftImage);
                    }
                } catch (Exception e) {
                    // Any exception from the loads above ends up here, and its message goes to
                    // c(Context, String). The code after the catch still runs, so the SortBanner
                    // header and the first product page load even when header images did not.
                    c(getContext(), e.getMessage());
                    e.printStackTrace();
                }
                // The reply's d list is used directly, and one SortBanner whose image is set to an
                // empty string is added to it. The adapter therefore receives one entry more than
                // the reply held: with 3 entries in d, setSortBanners gets 4.
                sortBanners = homeDataResponse.d;
                sortBanner = new SortBanner();
                sortBanner.setImage("");
                sortBanners.add(sortBanner);
                setSortBanners(sortBanners);
                // currentPage is 0 on the first load, so page 0 is asked for with number 8. If the
                // home reply arrives again after paging, currentPage keeps its raised value, and
                // that page number is asked for instead.
                requestRecommendList(currentPage);
            } else if (homeDataResponse.e == 0) {
                // A home reply whose e is 0 passes b() to c(Context, String) and asks for no
                // product page, so the grid stays as it was.
                c(getContext(), homeDataResponse.b());
            }
        }
    }

    /**
     * 定位功能的实现
     */
    private void initLocation() {
        // The client is a local variable, so no field refers to it after this method. With
        // setOnceLocation(true) it reports a single fix instead of repeated updates.
        AMapLocationClient aMapLocationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        option.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        aMapLocationClient.setLocationOption(option);
        //设置定位回调监听
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location is ignored, and the text keeps its previous value. A non-zero
                // error code shows the failure text instead of an address.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功，显示城市和城区
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();
                        // AddressUtils.formatAddress builds the shown text from city and district.
                        // The result is kept in currentLocation as well as shown.
                        currentLocation = AddressUtils.formatAddress(city, district);
                        locationText.setText(currentLocation);
                    } else {
                        locationText.setText("定位失败");
                    }
                }
            }
        });
        //启动定位
        aMapLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver exists, since unregistering one that was never
        // registered throws IllegalArgumentException. The null check also covers a fragment that
        // never saw a type-110 error.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Gives the fragment its hosting MainActivity. onCreateView passes this reference to
     * SortBannerAdapter, so this call belongs before the fragment's view is created.
     */
    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    /**
     * Builds the app credential parameters into a TokenRequest with number 1, the number the reply
     * handler checks for its token branch. A token reply whose e is 1 then saves the token and
     * calls requestHomeData.
     */
    public void requestToken() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(context, params, 1);
        tokenRequest.a(this);
        tokenRequest.c();
    }

    /**
     * The action name "index" goes through buildActParams, and number 7 routes the reply to the
     * branch that fills the headers.
     */
    public void requestHomeData() {
        Map<String, String> params = new ApiParams().buildActParams("index");
        HomeDataRequest homeRequest = new HomeDataRequest(getContext(), params, 7);
        homeRequest.a(this);
        homeRequest.c();
    }

    /**
     * Shown when a tapped entry has none of its target fields set. It asks whether to update:
     * Cancel only dismisses, and Confirm opens the address from mainActivity's S through an
     * ACTION_VIEW Intent when S is set.
     */
    public void showUpdateDialog() {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
        // Back press and a touch outside the dialog also close it, as Cancel does.
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog
                .setTitleText("抱歉！您的版本不是最新版本！是否选择更新？");
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // With S null, Confirm acts like Cancel and only closes the dialog. Otherwise
                // getUrl() is parsed as it is, so the address S holds decides which app opens it.
                if (mainActivity.S != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(mainActivity.S.getUrl());
                    intent.setData(url);
                    startActivity(intent);
                } else {
                    sDialog.dismiss();
                }
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * requestRecommendList and requestProductPage build the same page parameters and differ only
     * in the number, 8 versus 100. That number alone decides whether the reply replaces the grid
     * through setData or adds to it through appendData.
     */
    public void requestRecommendList(int currentPage) {
        // The page number goes into buildLogPageParams as a decimal string, so page 3 is passed as
        // "3".
        Map<String, String> params = new ApiParams().buildLogPageParams(currentPage + "");
        ProductListRequest productListRequest = new ProductListRequest(getContext(), params, 8);
        productListRequest.a(this);
        productListRequest.c();
    }

    /**
     * Called by the scroll listener and the retry listener. An error for number 100 leaves a retry
     * footer, while an error for number 8 only reaches c(Context, String).
     */
    public void requestProductPage(int currentPage) {
        Map<String, String> params = new ApiParams().buildLogPageParams(currentPage + "");
        ProductListRequest productListRequest = new ProductListRequest(getContext(), params, 100);
        productListRequest.a(this);
        productListRequest.c();
    }

    /**
     * Sets the carousel pages from the image addresses of banners, and sets a click handler that
     * opens the tapped banner's target. The anonymous listener keeps this list, so a later call
     * with another list replaces both the pages and the targets.
     */
    public void initBanners(final List<Banner> banners) {
        List<String> imageUrls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // With a null or empty list no pages are set, so the carousel keeps its previous pages.
        // The click listener below is set in either case.
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                imageUrls.add(banners.get(i).getImage());
            }
            // Each page gets a new ImageBannerHolder from the creator, and the pages follow the
            // order of banners. A tap at position 2 is then looked up as banners.get(2).
            menuBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ImageBannerHolder();
                }
            }, imageUrls);
        }
        menuBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps while the network check fails do nothing and show no message. A null
                // banners list also ignores taps.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (banners != null) {
                        // Targets are tried in this order: ad_type opens TimeLimitActivity with
                        // ad_type and act_id, goods_id opens product details, ad_link opens the
                        // address, and a minus of "1" opens DiscountActivity. A banner with both
                        // ad_type and goods_id therefore opens TimeLimitActivity, while the image
                        // tile cases in onClick test ad_link first.
                        if (!TextUtils.isEmpty(banners.get(position).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", banners.get(position).getAd_type());
                            act_intent.putExtra("act_id", banners.get(position).getAct_id());
                            startActivity(act_intent);
                            // Each branch logs the event "banner" with the field that chose the
                            // target as its "type" value, except the minus branch below, which
                            // logs goods_id.
                            Map<String, String> map = new HashMap<>();
                            map.put("type", banners.get(position).getAd_type());
                            MobclickAgent.onEvent(context, "banner", map);
                        } else if (!TextUtils.isEmpty(banners.get(position).getGoods_id())) {
                            Intent detailIntent = new Intent(mainActivity, ProductDetailTabActivity.class);
                            detailIntent.putExtra("goodID", banners.get(position).getGoods_id());
                            startActivity(detailIntent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", banners.get(position).getGoods_id());
                            MobclickAgent.onEvent(context, "banner", map);
                        } else if (!TextUtils.isEmpty(banners.get(position).getAd_link())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(banners.get(position).getAd_link());
                            intent.setData(url);
                            startActivity(intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", banners.get(position).getAd_link());
                            MobclickAgent.onEvent(context, "banner", map);
                        } else if ("1".equals(banners.get(position).getMinus())) {
                            Intent intent = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", banners.get(position).getGoods_id());
                            MobclickAgent.onEvent(context, "banner", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One switch handles every header tap by view id. Apart from search, each case first
        // checks the network and ignores the tap when offline, then checks that its list holds the
        // index it reads. It then tries targets in a fixed order, logs the tap with MobclickAgent,
        // and shows the update dialog when no target field is set.
        switch (v.getId()) {
            case R.id.image_location:
                // The city picker opens only with a network connection. It is started for a result
                // with code 233, which onActivityResult uses to put the picked city into
                // locationText.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                    startActivityForResult(intent, 233);
                }
                break;
            case R.id.searchkey_edtv:
                // Search has no network or data check, so it works before the home reply arrives.
                // It is started from the host Activity instead of from the fragment.
                Intent intent = new Intent(getActivity(), SearchCommonActivity_.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_main_recommend:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // centerBanner order: ad_link, then goods_id, then ad_type, then a minus of
                    // "1", with every branch logging the event "centerbanner". Until the home
                    // reply fills centerBanner, the tap does nothing.
                    if (centerBanner != null) {
                        if (!TextUtils.isEmpty(centerBanner.getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(centerBanner.getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", centerBanner.getAd_link());
                            MobclickAgent.onEvent(context, "centerbanner", map);
                        } else if (!TextUtils.isEmpty(centerBanner.getGoods_id())) {
                            Intent detail_intent = new Intent(mainActivity, ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", centerBanner.getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", centerBanner.getGoods_id());
                            MobclickAgent.onEvent(context, "centerbanner", map);
                        } else if (!TextUtils.isEmpty(centerBanner.getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", centerBanner.getAd_type());
                            act_intent.putExtra("act_id", centerBanner.getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", centerBanner.getAd_type());
                            MobclickAgent.onEvent(context, "centerbanner", map);
                        } else if ("1".equals(centerBanner.getMinus())) {
                            // Reached only when getMinus() equals "1", so the "type" logged below
                            // is always that "1".
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", centerBanner.getMinus());
                            MobclickAgent.onEvent(context, "centerbanner", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;

            case R.id.under_iv_main_recommend:
                // Same order as centerBanner, applied to underBanners entry 0, the entry shown in
                // underMainImage; events are named "under_iv_main". The check below reads index 0
                // only after size() > 0 has passed.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // These handlers do nothing when the list is too short for their tile.
                    if (underBanners != null && underBanners.size() > 0) {
                        if (!TextUtils.isEmpty(underBanners.get(0).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(0).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(0).getAd_link());
                            MobclickAgent.onEvent(context, "under_iv_main", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(0).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(0).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(0).getGoods_id());
                            MobclickAgent.onEvent(context, "under_iv_main", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(0).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(0).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(0).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(0).getAd_type());
                            MobclickAgent.onEvent(context, "under_iv_main", map);
                        } else if ("1".equals(underBanners.get(0).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(0).getMinus());
                            MobclickAgent.onEvent(context, "under_iv_main", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 1 of underBanners, the one loaded into underUpRightTopImage. size() > 1 needs
            // at least two entries, so with a one-entry list this tile ignores taps while the main
            // under tile still works. Targets are tried as ad_link, goods_id, ad_type, minus.
            case R.id.under_up_right_top_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (underBanners != null && underBanners.size() > 1) {
                        if (!TextUtils.isEmpty(underBanners.get(1).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(1).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(1).getAd_link());
                            MobclickAgent.onEvent(context, "under_up_right_top", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(1).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(1).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(1).getGoods_id());
                            MobclickAgent.onEvent(context, "under_up_right_top", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(1).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(1).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(1).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(1).getAd_type());
                            MobclickAgent.onEvent(context, "under_up_right_top", map);
                        } else if ("1".equals(underBanners.get(1).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(1).getMinus());
                            MobclickAgent.onEvent(context, "under_up_right_top", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 2, shown in underUpRightMedilImage. It needs three entries and logs the event
            // "under_up_right_medil".
            case R.id.under_up_right_medil_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (underBanners != null && underBanners.size() > 2) {
                        if (!TextUtils.isEmpty(underBanners.get(2).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(2).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(2).getAd_link());
                            MobclickAgent.onEvent(context, "under_up_right_medil", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(2).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(2).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(2).getGoods_id());
                            MobclickAgent.onEvent(context, "under_up_right_medil", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(2).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(2).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(2).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(2).getAd_type());
                            MobclickAgent.onEvent(context, "under_up_right_medil", map);
                        } else if ("1".equals(underBanners.get(2).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(2).getMinus());
                            MobclickAgent.onEvent(context, "under_up_right_medil", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 3, shown in underUpRightBottomImage. The list needs four or more entries
            // before taps here open anything.
            case R.id.under_up_right_bottom_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (underBanners != null && underBanners.size() > 3) {
                        if (!TextUtils.isEmpty(underBanners.get(3).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(3).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(3).getAd_link());
                            MobclickAgent.onEvent(context, "under_up_right_bottom", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(3).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(3).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(3).getGoods_id());
                            MobclickAgent.onEvent(context, "under_up_right_bottom", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(3).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(3).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(3).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(3).getAd_type());
                            MobclickAgent.onEvent(context, "under_up_right_bottom", map);
                        } else if ("1".equals(underBanners.get(3).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(3).getMinus());
                            MobclickAgent.onEvent(context, "under_up_right_bottom", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 4, shown in underUpLeftImage, the one under tile loaded with centerCrop(). It
            // needs five entries and logs "under_up_left".
            case R.id.under_up_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (underBanners != null && underBanners.size() > 4) {
                        if (!TextUtils.isEmpty(underBanners.get(4).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(4).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(4).getAd_link());
                            MobclickAgent.onEvent(context, "under_up_left", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(4).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(4).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(4).getGoods_id());
                            MobclickAgent.onEvent(context, "under_up_left", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(4).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(4).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(4).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(4).getAd_type());
                            MobclickAgent.onEvent(context, "under_up_left", map);
                        } else if ("1".equals(underBanners.get(4).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(4).getMinus());
                            MobclickAgent.onEvent(context, "under_up_left", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 5, the last of the six under tiles. A list of six or more entries, the same
            // count the loader reads, is needed for this tile to react.
            case R.id.under_bottom_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (underBanners != null && underBanners.size() > 5) {
                        if (!TextUtils.isEmpty(underBanners.get(5).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(underBanners.get(5).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(5).getAd_link());
                            MobclickAgent.onEvent(context, "under_bottom_left", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(5).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", underBanners.get(5).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(5).getGoods_id());
                            MobclickAgent.onEvent(context, "under_bottom_left", map);
                        } else if (!TextUtils.isEmpty(underBanners.get(5).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", underBanners.get(5).getAd_type());
                            act_intent.putExtra("act_id", underBanners.get(5).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(5).getAd_type());
                            MobclickAgent.onEvent(context, "under_bottom_left", map);
                        } else if ("1".equals(underBanners.get(5).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", underBanners.get(5).getMinus());
                            MobclickAgent.onEvent(context, "under_bottom_left", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // The middle main tile tries ad_link, then ad_type, then goods_id, then minus. Here an
            // entry with both ad_type and goods_id opens TimeLimitActivity, while the other middle
            // tiles open product details for the same data.
            case R.id.middleiv_main_recommend:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (middleBanners != null && middleBanners.size() > 0) {
                        if (!TextUtils.isEmpty(middleBanners.get(0).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(0).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(0).getAd_link());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(0).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(0).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(0).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(0).getAd_type());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(0).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(0).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(0).getGoods_id());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if ("1".equals(middleBanners.get(0).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(0).getMinus());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 1 of middleBanners, shown in middleUpLeftImage. Its events use the name
            // "middleiv", the same as the middle main tile, so analytics tells the two apart only
            // by the logged value.
            case R.id.middle_up_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 1) {
                        if (!TextUtils.isEmpty(middleBanners.get(1).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(1).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(1).getAd_link());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(1).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(1).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(1).getGoods_id());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(1).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(1).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(1).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(1).getAd_type());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else if ("1".equals(middleBanners.get(1).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(1).getMinus());
                            MobclickAgent.onEvent(context, "middleiv", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 2, middleMiddleLeftImage, needs three entries. Targets go ad_link, goods_id,
            // ad_type, minus, logged as "middle_middle_left".
            case R.id.middle_middle_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 2) {
                        if (!TextUtils.isEmpty(middleBanners.get(2).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(2).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(2).getAd_link());
                            MobclickAgent.onEvent(context, "middle_middle_left", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(2).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(2).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(2).getGoods_id());
                            MobclickAgent.onEvent(context, "middle_middle_left", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(2).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(2).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(2).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(2).getAd_type());
                            MobclickAgent.onEvent(context, "middle_middle_left", map);
                        } else if ("1".equals(middleBanners.get(2).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(2).getMinus());
                            MobclickAgent.onEvent(context, "middle_middle_left", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 3, middleBottomLeftImage, needs four entries. It logs "middle_bottom_left" for
            // each of its four targets.
            case R.id.middle_bottom_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 3) {
                        if (!TextUtils.isEmpty(middleBanners.get(3).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(3).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(3).getAd_link());
                            MobclickAgent.onEvent(context, "middle_bottom_left", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(3).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(3).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(3).getGoods_id());
                            MobclickAgent.onEvent(context, "middle_bottom_left", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(3).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(3).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(3).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(3).getAd_type());
                            MobclickAgent.onEvent(context, "middle_bottom_left", map);
                        } else if ("1".equals(middleBanners.get(3).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(3).getMinus());
                            MobclickAgent.onEvent(context, "middle_bottom_left", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 4, middleUpRightTopImage, needs five entries and logs "middle_up_right".
            case R.id.middle_up_right_top_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 4) {
                        if (!TextUtils.isEmpty(middleBanners.get(4).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(4).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(4).getAd_link());
                            MobclickAgent.onEvent(context, "middle_up_right", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(4).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(4).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(4).getGoods_id());
                            MobclickAgent.onEvent(context, "middle_up_right", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(4).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(4).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(4).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(4).getAd_type());
                            MobclickAgent.onEvent(context, "middle_up_right", map);
                        } else if ("1".equals(middleBanners.get(4).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(4).getMinus());
                            MobclickAgent.onEvent(context, "middle_up_right", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 5, middleUpRightMedilImage, needs six entries and logs
            // "middle_up_right_medil".
            case R.id.middle_up_right_medil_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 5) {
                        if (!TextUtils.isEmpty(middleBanners.get(5).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(5).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(5).getAd_link());
                            MobclickAgent.onEvent(context, "middle_up_right_medil", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(5).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(5).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(5).getGoods_id());
                            MobclickAgent.onEvent(context, "middle_up_right_medil", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(5).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(5).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(5).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(5).getAd_type());
                            MobclickAgent.onEvent(context, "middle_up_right_medil", map);
                        } else if ("1".equals(middleBanners.get(5).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(5).getMinus());
                            MobclickAgent.onEvent(context, "middle_up_right_medil", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 6, middleUpRightBottomImage, the last of the seven middle tiles. size() > 6
            // matches the seven entries the loader reads.
            case R.id.middle_up_right_bottom_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (middleBanners != null && middleBanners.size() > 6) {
                        if (!TextUtils.isEmpty(middleBanners.get(6).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(middleBanners.get(6).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(6).getAd_link());
                            MobclickAgent.onEvent(context, "middle_up_right_bottom", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(6).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", middleBanners.get(6).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(6).getGoods_id());
                            MobclickAgent.onEvent(context, "middle_up_right_bottom", map);
                        } else if (!TextUtils.isEmpty(middleBanners.get(6).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", middleBanners.get(6).getAd_type());
                            act_intent.putExtra("act_id", middleBanners.get(6).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(6).getAd_type());
                            MobclickAgent.onEvent(context, "middle_up_right_bottom", map);
                        } else if ("1".equals(middleBanners.get(6).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", middleBanners.get(6).getMinus());
                            MobclickAgent.onEvent(context, "middle_up_right_bottom", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // advertHomes entry 0, shown in upLeftImage, with targets tried as ad_link, goods_id,
            // ad_type, minus and events named "upleft". These top tiles read AdvertisemntModel
            // entries rather than Banner, but call getters of the same names.
            case R.id.up_left_imgv:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (advertHomes != null && advertHomes.size() > 0) {
                        if (!TextUtils.isEmpty(advertHomes.get(0).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(advertHomes.get(0).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(0).getAd_link());
                            MobclickAgent.onEvent(context, "upleft", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(0).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", advertHomes.get(0).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(0).getGoods_id());
                            MobclickAgent.onEvent(context, "upleft", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(0).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", advertHomes.get(0).getAd_type());
                            act_intent.putExtra("act_id", advertHomes.get(0).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(0).getAd_type());
                            MobclickAgent.onEvent(context, "upleft", map);
                        } else if ("1".equals(advertHomes.get(0).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(0).getMinus());
                            MobclickAgent.onEvent(context, "upleft", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 1, bottomLeftImage, which the loader fills second although it sits at the
            // bottom left. It needs two entries and logs "upleftbottom" for its first three
            // targets.
            case R.id.bottom_left_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (advertHomes != null && advertHomes.size() > 1) {
                        if (!TextUtils.isEmpty(advertHomes.get(1).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(advertHomes.get(1).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(1).getAd_link());
                            MobclickAgent.onEvent(context, "upleftbottom", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(1).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", advertHomes.get(1).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(1).getGoods_id());
                            MobclickAgent.onEvent(context, "upleftbottom", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(1).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", advertHomes.get(1).getAd_type());
                            act_intent.putExtra("act_id", advertHomes.get(1).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(1).getAd_type());
                            MobclickAgent.onEvent(context, "upleftbottom", map);
                        } else if ("1".equals(advertHomes.get(1).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(1).getMinus());
                            MobclickAgent.onEvent(context, "uprightbottom", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 2, upRightTopImage, needs three entries; its events are named "uprighttop".
            case R.id.up_right_top_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (advertHomes != null && advertHomes.size() > 2) {
                        if (!TextUtils.isEmpty(advertHomes.get(2).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(advertHomes.get(2).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(2).getAd_link());
                            MobclickAgent.onEvent(context, "uprighttop", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(2).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", advertHomes.get(2).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(2).getGoods_id());
                            MobclickAgent.onEvent(context, "uprighttop", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(2).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", advertHomes.get(2).getAd_type());
                            act_intent.putExtra("act_id", advertHomes.get(2).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(2).getAd_type());
                            MobclickAgent.onEvent(context, "uprighttop", map);
                        } else if ("1".equals(advertHomes.get(2).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(2).getMinus());
                            MobclickAgent.onEvent(context, "uprighttop", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 3, upRightMedilImage, needs four entries; its events are named "rightmedil".
            case R.id.up_right_medil_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (advertHomes != null && advertHomes.size() > 3) {
                        if (!TextUtils.isEmpty(advertHomes.get(3).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(advertHomes.get(3).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(3).getAd_link());
                            MobclickAgent.onEvent(context, "rightmedil", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(3).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", advertHomes.get(3).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(3).getGoods_id());
                            MobclickAgent.onEvent(context, "rightmedil", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(3).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", advertHomes.get(3).getAd_type());
                            act_intent.putExtra("act_id", advertHomes.get(3).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(3).getAd_type());
                            MobclickAgent.onEvent(context, "rightmedil", map);
                        } else if ("1".equals(advertHomes.get(3).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(3).getMinus());
                            MobclickAgent.onEvent(context, "rightmedil", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            // Entry 4, upRightBottomImage, the last top tile. size() > 4 matches the five entries
            // the loader reads.
            case R.id.up_right_bottom_imgv:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (advertHomes != null && advertHomes.size() > 4) {
                        if (!TextUtils.isEmpty(advertHomes.get(4).getAd_link())) {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(advertHomes.get(4).getAd_link());
                            intent1.setData(url);
                            startActivity(intent1);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(4).getAd_link());
                            MobclickAgent.onEvent(context, "uprightbottom", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(4).getGoods_id())) {
                            Intent detail_intent = new Intent(getContext(), ProductDetailTabActivity.class);
                            detail_intent.putExtra("goodID", advertHomes.get(4).getGoods_id());
                            startActivity(detail_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(4).getGoods_id());
                            MobclickAgent.onEvent(context, "uprightbottom", map);
                        } else if (!TextUtils.isEmpty(advertHomes.get(4).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", advertHomes.get(4).getAd_type());
                            act_intent.putExtra("act_id", advertHomes.get(4).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(4).getAd_type());
                            MobclickAgent.onEvent(context, "uprightbottom", map);
                        } else if ("1".equals(advertHomes.get(4).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", advertHomes.get(4).getMinus());
                            MobclickAgent.onEvent(context, "uprightbottom", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;

            case R.id.home_menu_wuyu_layout:
                // Menu cases use their own order: a non-empty cid opens ProductListActivity
                // through startProductList, then ad_type, then ad_link, then minus. Entry 0 of
                // sortHomes is wuyu, and its label and image come from the same entry.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 0) {
                        if (!TextUtils.isEmpty(sortHomes.get(0).getCid())) {
                            startProductList(sortHomes.get(0).getCid());
                            Map<String, String> map = new HashMap<>();
                            // Adding "" to a String that is already non-empty leaves it unchanged,
                            // so the logged type is the cid itself.
                            map.put("type", sortHomes.get(0).getCid() + "");
                            MobclickAgent.onEvent(context, "wuyu", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(0).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(0).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(0).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(0).getAd_type() + "");
                            MobclickAgent.onEvent(context, "wuyu", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(0).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(0).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(0).getAd_link() + "");
                            MobclickAgent.onEvent(context, "wuyu", map);
                        } else if ("1".equals(sortHomes.get(0).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(0).getMinus());
                            MobclickAgent.onEvent(context, "wuyu", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_anju:
                // Entry 1, anju. The case id has no _layout suffix, matching the id registered in
                // onCreateView.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 1) {
                        if (!TextUtils.isEmpty(sortHomes.get(1).getCid())) {
                            startProductList(sortHomes.get(1).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(1).getCid() + "");
                            MobclickAgent.onEvent(context, "anju", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(1).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(1).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(1).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(1).getAd_type() + "");
                            MobclickAgent.onEvent(context, "anju", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(1).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(1).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(1).getAd_link() + "");
                            MobclickAgent.onEvent(context, "anju", map);
                        } else if ("1".equals(sortHomes.get(1).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(1).getMinus());
                            MobclickAgent.onEvent(context, "anju", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_lvxing_layout:
                // Entry 2, lvxing, needs three entries and logs "lvxing".
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 2) {
                        if (!TextUtils.isEmpty(sortHomes.get(2).getCid())) {
                            startProductList(sortHomes.get(2).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(2).getCid() + "");
                            MobclickAgent.onEvent(context, "lvxing", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(2).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(2).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(2).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(2).getAd_type() + "");
                            MobclickAgent.onEvent(context, "lvxing", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(2).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(2).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(2).getAd_link() + "");
                            MobclickAgent.onEvent(context, "lvxing", map);
                        } else if ("1".equals(sortHomes.get(2).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(2).getMinus());
                            MobclickAgent.onEvent(context, "lvxing", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_wenchuang_layout:
                // Entry 3, wenchuang, needs four entries. As in every menu case, an entry whose
                // cid, ad_type and ad_link are all empty and whose minus is not "1" shows the
                // update dialog.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 3) {
                        if (!TextUtils.isEmpty(sortHomes.get(3).getCid())) {
                            startProductList(sortHomes.get(3).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(3).getCid() + "");
                            MobclickAgent.onEvent(context, "wenchuang", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(3).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(3).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(3).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(3).getAd_type() + "");
                            MobclickAgent.onEvent(context, "wenchuang", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(3).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(3).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(3).getAd_link() + "");
                            MobclickAgent.onEvent(context, "wenchuang", map);
                        } else if ("1".equals(sortHomes.get(3).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(3).getMinus());
                            MobclickAgent.onEvent(context, "wenchuang", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_xuetang_layout:
                // Entry 4, xuetang, needs five entries and logs "xuetang".
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 4) {
                        if (!TextUtils.isEmpty(sortHomes.get(4).getCid())) {
                            startProductList(sortHomes.get(4).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(4).getCid() + "");
                            MobclickAgent.onEvent(context, "xuetang", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(4).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(4).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(4).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(4).getAd_type() + "");
                            MobclickAgent.onEvent(context, "xuetang", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(4).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(4).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(4).getAd_link() + "");
                            MobclickAgent.onEvent(context, "xuetang", map);
                        } else if ("1".equals(sortHomes.get(4).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(4).getMinus());
                            MobclickAgent.onEvent(context, "xuetang", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_shenghuo_layout:
                // Entry 5, shenghuo. Its layout is also kept in shenghuoLayout, but this case
                // matches by id only.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 5) {
                        if (!TextUtils.isEmpty(sortHomes.get(5).getCid())) {
                            startProductList(sortHomes.get(5).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(5).getCid() + "");
                            MobclickAgent.onEvent(context, "shenghuo", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(5).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(5).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(5).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(5).getAd_type() + "");
                            MobclickAgent.onEvent(context, "shenghuo", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(5).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(5).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(5).getAd_link() + "");
                            MobclickAgent.onEvent(context, "shenghuo", map);
                        } else if ("1".equals(sortHomes.get(5).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(5).getMinus());
                            MobclickAgent.onEvent(context, "shenghuo", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_jinrong_layout:
                // Entry 6, jinrong, needs seven entries.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 6) {
                        if (!TextUtils.isEmpty(sortHomes.get(6).getCid())) {
                            startProductList(sortHomes.get(6).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(6).getCid() + "");
                            MobclickAgent.onEvent(context, "jinrong", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(6).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(6).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(6).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(6).getAd_type() + "");
                            MobclickAgent.onEvent(context, "jinrong", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(6).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(6).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(6).getAd_link() + "");
                            MobclickAgent.onEvent(context, "jinrong", map);
                        } else if ("1".equals(sortHomes.get(6).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(6).getMinus());
                            MobclickAgent.onEvent(context, "jinrong", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
            case R.id.home_menu_haitao:
                // Entry 7, haitao, the last menu entry, also registered by an id without _layout.
                // size() > 7 means all eight entries the header fill reads must be present before
                // this tap reacts.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (sortHomes != null && sortHomes.size() > 7) {
                        if (!TextUtils.isEmpty(sortHomes.get(7).getCid())) {
                            startProductList(sortHomes.get(7).getCid());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(7).getCid() + "");
                            MobclickAgent.onEvent(context, "haitao", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(7).getAd_type())) {
                            Intent act_intent = new Intent(mainActivity, TimeLimitActivity.class);
                            act_intent.putExtra("ad_type", sortHomes.get(7).getAd_type());
                            act_intent.putExtra("act_id", sortHomes.get(7).getAct_id());
                            startActivity(act_intent);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(7).getAd_type() + "");
                            MobclickAgent.onEvent(context, "haitao", map);
                        } else if (!TextUtils.isEmpty(sortHomes.get(7).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(sortHomes.get(7).getAd_link());
                            intent3.setData(url);
                            startActivity(intent3);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(7).getAd_link() + "");
                            MobclickAgent.onEvent(context, "haitao", map);
                        } else if ("1".equals(sortHomes.get(7).getMinus())) {
                            Intent intent2 = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent2);
                            Map<String, String> map = new HashMap<>();
                            map.put("type", sortHomes.get(7).getMinus());
                            MobclickAgent.onEvent(context, "haitao", map);
                        } else {
                            showUpdateDialog();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Adapter for the product grid. Positions here are counted inside productAdapter and exclude
     * the header views that HeaderFooterAdapter adds.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        /**
         * Starts null. setData makes it non-null and appendData adds to it, so after the first
         * page the grid and the fragment share this list.
         */
        private List<Product> products;
        private Context context;
        private LayoutInflater inflater;

        /**
         * context is the fragment's context field at construction time. It is used for the price
         * string, for Glide and for starting the detail screen.
         */
        public ProductAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Adds a page after the existing rows and tells the RecyclerView only about the new range:
         * with 10 products and a page of 6, items 10 to 15 are announced as inserted. addAll
         * returns false for an empty list, so an empty page announces nothing. setData must have
         * run first, because the list starts null.
         */
        private void appendData(List<Product> list) {
            int lastIndex = products.size();
            if (products.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        @Override
        public int getItemCount() {
            // A null list, before the first setData, counts as no rows.
            return products == null ? 0 : products.size();
        }

        public ProductViewHolder createProductHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with the parent but attachToRoot false keeps the cell's layout params from
            // the file and leaves attaching the cell to the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item, viewGroup, false);
            ProductViewHolder productViewHolder = new ProductViewHolder(view);
            return productViewHolder;
        }

        @Override
        public void onBindViewHolder(ProductViewHolder productViewHolder, int position) {
            bindProduct(productViewHolder, position);
        }

        /**
         * Fills one cell: the original image if it is set, otherwise imgurl; the product name; and
         * the price through the product_price string.
         */
        public void bindProduct(ProductViewHolder holder, int position) {
            final Product product = products.get(position);
            String imgUrl = product.getOriginalImg();
            // TextUtils.isEmpty treats null and "" alike, so either falls back to getImgurl().
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = product.getImgurl();
            }
            // Float.valueOf gives the product_price pattern a Float argument for String.format.
            String shopPrice = String.format(context.getResources().getString(R.string.product_price),
                    Float.valueOf(product.getShopPrice()));
            holder.nameText.setText(product.getGoodsName());
            holder.priceText.setText(shopPrice);
            // Glide shows product_default until the image arrives, and DiskCacheStrategy.SOURCE
            // keeps the downloaded source on disk for later binds.
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.productImage);
            // A new listener is set on each bind and captures this product, so a recycled cell
            // opens the product it now shows rather than the one it showed before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailTabActivity.class);
                    intent.putExtra("goodID", product.getGoodsID());
                    context.startActivity(intent);
                }
            });
        }

        public void setData(List<Product> products) {
            // A null list becomes an empty one, so getItemCount() and appendData work on a list.
            if (products == null) {
                this.products = new ArrayList<>();
            } else {
                this.products = products;
            }
            // notifyDataSetChanged redraws all rows, since the new list may differ from the old
            // one at every position.
            notifyDataSetChanged();

        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createProductHolder(parent, viewType);
        }


        /**
         * Holds the four views of one product cell. They are found once when the cell is created,
         * so bindProduct does not search for them on each bind.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            TextView nameText;
            TextView priceText;
            RelativeLayout itemLayout;

            public ProductViewHolder(View itemView) {
                super(itemView);
                productImage = (ImageView) itemView.findViewById(R.id.product_pic_imgv_home);
                nameText = (TextView) itemView.findViewById(R.id.product_name_txtv_home);
                priceText = (TextView) itemView.findViewById(R.id.product_price_txtv_home);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.cell_layout1_home);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel turns every 4000 ms, which is 4 seconds, while the fragment is visible.
        // onPause() stops it again.
        menuBanner.startTurning(4000L);
        // Paired with onPageEnd in onPause under the same page name, so analytics times the span
        // in which the fragment is resumed.
        MobclickAgent.onPageStart("HomeFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        menuBanner.stopTurning();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    /**
     * Hands the list, including the appended extra entry, to the adapter of the NoScrollReview
     * header.
     */
    private void setSortBanners(List<SortBanner> sortBanners) {
        sortBannerAdapter.setBanners(sortBanners);
    }


    /**
     * Paging and title bar styling both depend on this listener. onLoadNextPage handles reaching
     * the end of the grid, and onScrolled runs on every scroll event.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View contentView) {
            super.onLoadNextPage(contentView);
            // 滑动到底部时加载下一页，已到最后一页则显示结束
            if (LoadingFooterHelper.getLoadingState(recyclerView) == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
                return;
            }
            // Worked case with totalPages 3: after page 0, each reach of the end raises
            // currentPage to 1, 2 and then 3 and asks for that page. At 3 the test fails and the
            // end footer is shown.
            if (currentPage < totalPages) {
                // The counter is raised before the request is sent, so after a failure it names
                // the failed page, which the retry listener asks for again.
                currentPage++;
                LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.Loading, null);
                requestProductPage(currentPage);
            } else {
                LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.TheEnd, null);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A scroll distance of 0 means the grid is at its top. The title bar then has no
            // visible background, white text and the white icons; any other distance gives it a
            // white background, black text and the _check icons. Both branches run on every scroll
            // event, not only when the state changes.
            if (getScrollDistance() == 0) {
                statusBarImage.setBackground(getResources().getDrawable(R.mipmap.dingbu_erweima));
                locationText.setTextColor(Color.WHITE);
                scanText.setTextColor(Color.WHITE);
                // Alpha runs from 0 to 255, so 0 hides the title background and 102 leaves the
                // search background at 40 percent.
                titleLayout.getBackground().setAlpha(0);
                searchEdit.getBackground().setAlpha(102);
                searchImage.setVisibility(View.VISIBLE);
                searchEdit.setHintTextColor(getResources().getColor(R.color.white));
                Drawable drawable = getResources().getDrawable(R.mipmap.search);
                // setCompoundDrawables draws a drawable only inside bounds already set on it, so
                // each icon gets its minimum size as bounds before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                searchEdit.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.mipmap.erweima);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                scanText.setCompoundDrawables(null, drawable1, null, null);
            } else {
                // Solid colours set here replace the backgrounds whose alpha the top branch
                // lowered. When the grid returns to the top, that branch lowers the alpha of
                // whatever background is in place at that time.
                statusBarImage.setBackgroundColor(getResources().getColor(R.color.white));
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                searchImage.setVisibility(View.GONE);
                locationText.setTextColor(Color.BLACK);
                scanText.setTextColor(Color.BLACK);
                searchEdit.setHintTextColor(getResources().getColor(R.color.search_text_check));
                searchEdit.setBackgroundColor(getResources().getColor(R.color.serch_press));
                Drawable drawable = getResources().getDrawable(R.mipmap.search_check);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                searchEdit.setCompoundDrawables(drawable, null, null, null);
                Drawable drawable1 = getResources().getDrawable(R.mipmap.erweima_check);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                scanText.setCompoundDrawables(null, drawable1, null, null);
            }
        }
    };
    private int getScrollDistance() {
        // Estimates how far the grid has scrolled from the first visible item. With that item at
        // position 0, 500 pixels tall and its decorated bottom at 380, the result is 1 × 500 − 380
        // = 120; with the bottom at 500 it is 0, which onScrolled treats as the top. Items above
        // the first visible one are counted at the first child's height.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstChild = recyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        return   (firstItemPosition + 1) * firstChild.getHeight()-layoutManager.getDecoratedBottom(firstChild);
    }
    /**
     * 重试加载
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The footer goes back to Loading before the request, so the Loading check in the
            // scroll listener blocks a second request for this page while this one runs.
            LoadingFooterHelper.showFooter(getActivity(),recyclerView, products.size(),  LoadingFooter.State.Loading, null);
            // Asks again for the page that failed, which currentPage still names.
            requestProductPage(currentPage);
        }
    };
}
