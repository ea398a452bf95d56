/*
 * Shows the shop's home screen: a header with a rotating banner, a grid of sections, a list of
 * center ads and a brand list, followed by a two-column product list that refreshes on pull and
 * pages on scroll. Loading is a chain of requests whose replies all arrive in onSuccess or
 * onError2, told apart by the action number each request was built with. The token request (1)
 * saves the token and its expiry and starts the home-data request (7), whose reply fills the
 * header and then asks for the first product page (8); later pages use action 100. pageIndex,
 * totalPages and isLastPage are paging state shared by the load-more listener, the retry listener
 * and those callbacks. The inner ProductAdapter packs two products into each row, and a one-shot
 * location lookup fills the city label.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.GridView;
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
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.BrandAdapter;
import com.zentezo.lizhimobileshop.adapter.CenterAdsAdapter;
import com.zentezo.lizhimobileshop.adapter.HomeSliceAdapter;
import com.zentezo.lizhimobileshop.adapter.ImageBannerHolder;
import com.zentezo.lizhimobileshop.activity.CityPickerActivity;
import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.FindDesignerActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.NewSearchCommonActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ProductListActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.activity.TimeLimitActivity;
import com.zentezo.lizhimobileshop.activity.WebActivity;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.response.HomeDataResponse;
import com.zentezo.lizhimobileshop.response.GoodsListResponse2;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.common.FragmentCallback;
import com.zentezo.lizhimobileshop.common.ToTopScrollListener;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.IndexRequest;
import com.zentezo.lizhimobileshop.request.IndexGoodsRequest;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.model.Banner;
import com.zentezo.lizhimobileshop.model.BrandList;
import com.zentezo.lizhimobileshop.model.ImageList;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.model.Section;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.AddressUtils;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.LoadingFooterHelper;
import com.zentezo.lizhimobileshop.utils.NetworkUtils;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.LoadingFooter;
import com.zentezo.lizhimobileshop.view.NoScrollListview;
import com.zentezo.lizhimobileshop.view.NoScrollReview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the search box and location label, as the FragmentCallback that
 * receives hide and show calls for the scroll-to-top button, and as the ApiRequest callback for
 * every request it sends.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, FragmentCallback, ApiRequest.Callback {

    /**
     * Used only as the log tag in onError2; the analytics page calls use their own literal name.
     */
    private String pageName = "HomeFragment";
    /**
     * Stays null until setMainActivity runs. It is read when brandAdapter is built in
     * onCreateView, so it must be set before the view is created for that adapter to receive it.
     * It also serves as the context for several banner intents and supplies versionInfo to the
     * update dialog.
     */
    MainActivity mainActivity;

    View headerView;
    View refreshHeaderView;
    View recommendHeaderView;
    View menuLayout;

    LRecyclerView recyclerView;
    ProductAdapter productAdapter;
    LRecyclerViewAdapter wrapAdapter;

    private ConvenientBanner banner;
    private GridView sliceGrid;
    private NoScrollListview subjectList;
    RelativeLayout topLayout;
    ImageView statusBarImage;
    private TextView locationText;
    private TextView scanText;
    EditText searchEditText;
    /**
     * Set from the product replies; loadNextPage requests nothing while it is true.
     */
    boolean isLastPage;
    /**
     * Zero-based number of the last product page requested. It is raised before a load-more
     * request and lowered again when that request reports failure or is retried, so it always
     * points at the page whose reply is awaited.
     */
    int pageIndex = 0;

    private ImageView toTopButton;

    /**
     * Set in onAttach. The network receiver is registered and unregistered through this same
     * object, and the token and expiry are stored through it.
     */
    private Context context;
    private PtrClassicFrameLayout refreshLayout;
    BrandAdapter brandAdapter;

    /**
     * Filled only by a successful location fix; a city picked in CityPickerActivity updates the
     * label but not this field.
     */
    private String city;

    private HomeSliceAdapter sliceAdapter;
    private CenterAdsAdapter subjectAdapter;

    /**
     * After the first page reply this is the same list object the adapter holds, because
     * setProducts keeps the reference. Appended pages therefore grow it as well, and its size is
     * what the loading footer is given.
     */
    private List<Product> products = new ArrayList<Product>();
    private List<BrandList> brands;
    private List<Section> sections;
    private List<ImageList> centerAds;
    private List<Banner> banners;
    private TextView recommendText;

    NetworkBroadcastReceiver networkReceiver;
    /**
     * Allows exactly one immediate resend of the token request after a result of 0; cleared again
     * by a successful token reply.
     */
    private boolean tokenRetried;
    /**
     * Taken from the count field of each first-page reply and used as the upper bound for
     * load-more requests.
     */
    private int totalPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, null, false);
        headerView = inflater.inflate(R.layout.new_home_header_view, null);
        refreshHeaderView = inflater.inflate(R.layout.cube_ptr_classic_default_header, null);
        recommendHeaderView = inflater.inflate(R.layout.recommend_product_headview, null);
        recommendText = (TextView) recommendHeaderView.findViewById(R.id.recommend_tv);

        menuLayout = headerView.findViewById(R.id.home_menu_shenghuo_layout);

        sliceGrid = (GridView) headerView.findViewById(R.id.home_slice);
        subjectList = (NoScrollListview) headerView.findViewById(R.id.home_subject);
        banner = (ConvenientBanner) headerView.findViewById(R.id.home_menu_img);
        // The two drawables are the indicator images the banner uses for its page states.
        banner.setPageIndicator(new int[]{R.drawable.home_skip_black, R.drawable.home_skip_white});
        //设置指示器位置（左、中、右）
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        recyclerView = (LRecyclerView) view.findViewById(R.id.home_listv);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.home_listv_frame);
        statusBarImage = (ImageView) view.findViewById(R.id.statusBar_img);
        locationText = (TextView) view.findViewById(R.id.image_location);
        scanText = (TextView) view.findViewById(R.id.image_scan);
        topLayout = (RelativeLayout) view.findViewById(R.id.toprela);
        searchEditText = (EditText) view.findViewById(R.id.searchkey_edtv);
        toTopButton = (ImageView) view.findViewById(R.id.toTopBtn);

        // With focus disabled, a tap on the search box does not raise the keyboard; it reaches
        // onClick, which opens the search screen instead.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);

        // The brand list is built in code and added as a list header, so it scrolls together with
        // the products instead of on its own.
        NoScrollReview brandRecyclerView = new NoScrollReview(getContext());
        brandAdapter = new BrandAdapter(mainActivity);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        brandRecyclerView.setAdapter(brandAdapter);

        productAdapter = new ProductAdapter(context);
        // A span count of 1 makes each adapter item one full-width row; ProductAdapter places two
        // products side by side within that row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        wrapAdapter = new LRecyclerViewAdapter(productAdapter);
        recyclerView.setAdapter(wrapAdapter);
        // Headers appear in the order they are added: main header, brand list, then the recommend
        // title, all above the first product row.
        wrapAdapter.addHeaderView(headerView);
        wrapAdapter.addHeaderView(brandRecyclerView);
        wrapAdapter.addHeaderView(recommendHeaderView);

        // Runs on every view creation, so a recreated view asks for a fresh location fix.
        startLocation();
        super.setupView(view);

        return view;
    }

    /**
     * Asks for one high-accuracy fix and writes the formatted city and district into the location
     * label. The client is a local variable and is never stopped here, because the once-only
     * option ends the lookup after the first result.
     */
    private void startLocation() {
        AMapLocationClient mlocationClient;
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

//设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result is ignored, leaving the label with whatever text it already had.
                if (aMapLocation != null) { //回调成功
                    if (aMapLocation.getErrorCode() == 0) { //定位成功
                        String city = aMapLocation.getCity();
                        String district = aMapLocation.getDistrict();

                        // Stores the formatted place so the label and the field match.
                        NewHomeFragment.this.city = AddressUtils.formatAddress(city, district);
                        locationText.setText(NewHomeFragment.this.city);
                    } else { //定位失败
                        locationText.setText("定位失败");
                    }
                }
            }
        });

        mlocationClient.startLocation();
    }

    /**
     * Passes the list straight to the brand adapter, including null when the home data had no
     * brands.
     */
    private void setBrands(List<BrandList> lists)
    {
        brandAdapter.setBrands(lists);
    }

    /**
     * Shows the loading footer again and re-requests the page that failed. pageIndex is lowered
     * first because loadNextPage raises it: if page 2 failed, 2 becomes 1 and loadNextPage asks
     * for page 2 again. Nothing is requested when isLastPage is true.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.Loading, null);
            pageIndex--;
            loadNextPage();
        }
    };

    /**
     * Wires the list to the paging flow: scrolling to the end asks for the next page, pulling down
     * reloads from page 0, and scrolling shows or hides the to-top button.
     */
    @Override
    public void bindListeners() {
        searchEditText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A new page is requested only while pageIndex is below totalPages. With
                // totalPages 3 and pageIndex 0, successive calls request pages 1, 2 and 3, and the
                // call after that marks the list as having no more items.
                if (pageIndex < totalPages) {
                    pageIndex++;
                    recyclerView.setLoadingMoreProgressStyle(-1);
                    requestMoreProducts(pageIndex);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        // A pull restarts paging from page 0 through refreshProducts; the spinner is closed by the
        // action-8 reply or error.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshProducts();
            }
        });

        // The scroll listener receives this fragment as its FragmentCallback together with the
        // button it moves.
        recyclerView.addOnScrollListener(new ToTopScrollListener(this, toTopButton));
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the first header, so this returns to the very top of the page,
                // above the products.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Slides the button down by its own height plus its bottom margin, e.g. 120 + 40 = 160 pixels,
     * speeding up as it goes.
     */
    @Override
    public void hideTopButton() {
        // hide with an animation
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
        toTopButton.animate().translationY(lp.bottomMargin + toTopButton.getHeight())
                .setInterpolator(new AccelerateInterpolator(3));
    }

    @Override
    public void initViews(View view) {

    }

    /**
     * Only RESULT_OK replies are handled; a cancelled picker leaves the label unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Shows the "result" extra of request code 1 as a toast.
                case 1:
                    Bundle bundle = data.getExtras();
                    showToast(getContext(), bundle.getString("result"));
                    break;
                // 233 is the request code used when onClick opens CityPickerActivity.
                case 233:
                    if (data != null) {
                        String city = data.getStringExtra("picked_city");
                        // Only the label changes here; the city field keeps the located value.
                        locationText.setText(city);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the attaching activity as the context used for the receiver, analytics and stored
     * settings.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Chooses the error handling by action: a failed load-more shows a retry footer, action 110
     * starts watching connectivity, and every other action shows the error message as a toast.
     */
    @Override
    public void onError2(VolleyError volleyError, int action) {
        Log.e(pageName, "tom==>error msg: " + volleyError);
        // The footer's retry button runs retryListener, which re-requests the same page.
        if (100 == action) {
            LoadingFooterHelper.showFooter(getActivity(), recyclerView, products.size(), LoadingFooter.State.NetWorkError, retryListener);
        } else if (action == 110) {
            // The null check registers the receiver at most once, however many 110 errors arrive;
            // onDestroy unregisters it.
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
                IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(networkReceiver, mFilter);
            }
            refreshLayout.refreshComplete();
        } else {
            // Only a failed first-page load has a pull-to-refresh spinner to close.
            if (8 == action) {
                refreshLayout.refreshComplete();
            }
            showToast(getContext(), volleyError.getMessage());
        }
    }

    /**
     * Call before onCreateView so the brand adapter is built with the activity.
     */
    public void setMainActivity(MainActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * Handles every reply this fragment requested, switching on the action number the request was
     * built with; replies whose result is neither 1 nor 0 are ignored.
     */
    @Override
    public void onSuccess(BaseResponse response, int action){
        // First-page reply from refreshProducts or a pull to refresh.
        if (8 == action) {
            GoodsListResponse2 goodsListResponse2 = (GoodsListResponse2) response;
            // The field is replaced before the result is checked, so it takes the new list even
            // when the server reports failure.
            products = goodsListResponse2.goodsList;
            totalPages = goodsListResponse2.count;
            if (1 == goodsListResponse2.result) {
                try {
                    productAdapter.setProducts(products);
                } catch (Exception e) {
                    showToast(getContext(), e.getMessage());
                    e.printStackTrace();
                }
                refreshLayout.refreshComplete();

                // The count is compared as a page total: with totalPages 3, pages 0 and 1 leave
                // more to load, and page 2 is the last.
                if (pageIndex < totalPages - 1) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

            }else if (goodsListResponse2.result == 0){
                // On failure the spinner still has to close; the server's message is shown.
                refreshLayout.refreshComplete();
                showToast(getContext(), goodsListResponse2.getInfo());
            }
        } else if (100 == action) { // 上拉加载
            // Reply to a load-more request; its items are added after the ones already shown.
            GoodsListResponse2 goodsListResponse2 = (GoodsListResponse2) response;
            List<Product> moreProducts = goodsListResponse2.goodsList;
            // An empty or missing page ends load-more at once, whatever the result code.
            if (moreProducts == null || moreProducts.size() < 1) {
                recyclerView.setNoMore(true);
            }
            if (1 == goodsListResponse2.result) {
                try {
                    if (moreProducts != null && moreProducts.size() > 0) {
                        isLastPage = false;
                        productAdapter.appendProducts(moreProducts);
                        // Tells the list that loading for this page has finished so it can hide
                        // its footer.
                        recyclerView.refreshComplete(pageIndex);
                        wrapAdapter.notifyDataSetChanged();
                    } else {
                        isLastPage = true;
                    }
                    refreshLayout.refreshComplete();

                } catch (Exception e) {
                    showToast(getContext(), e.getMessage());
                    e.printStackTrace();
                }

            } else if (goodsListResponse2.result == 0) {
                // Undoes the increment made before the request, so the next load-more asks for the
                // same page again.
                pageIndex--;
                recyclerView.refreshComplete(pageIndex);
                showToast(getContext(), goodsListResponse2.getInfo());
            }
        } else if (1 == action) {
            // Token reply from requestConfig.
            TokenResponse configResponse = (TokenResponse) response;
            if (1 == configResponse.result) {
                tokenRetried = false;
                // The expiry is stored next to the token; loadData and onViewStateRestored compare
                // it to the current time in seconds.
                TokenStore.saveToken(context,configResponse.token.getToken());
                ConfigPrefs.putConfig(context, "expir_time",configResponse.token.getExpir_time());
                // A fresh token always leads straight on to the home-data request.
                requestHomeData();
} else if (configResponse.result == 0 && !tokenRetried) {
                // When the token request reports result 0 it is sent again straight away, once.
                tokenRetried = true;
                requestConfig();
            }
        } else if (7 == action) {
            // Home-data reply; on success it fills the header and then starts the product list.
            HomeDataResponse homeDataResponse = (HomeDataResponse)response;
            if (homeDataResponse.result == 1) {
                banners = homeDataResponse.banners;
                sections = homeDataResponse.sections;
                brands = homeDataResponse.brandLists;
                centerAds = homeDataResponse.centerAds;

                setupBanner(banners);
                if (sections != null && sections.size() > 0) {
                    // Section counts divisible by 4 use four columns, others three: 8 sections
                    // give two full rows of 4, while 6 give two rows of 3.
                    if (sections.size() % 4 == 0) {
                        sliceGrid.setNumColumns(4);
                    } else {
                        sliceGrid.setNumColumns(3);
                    }
                    // sliceAdapter exists because loadData creates it before any request is sent.
                    sliceAdapter.setSections(sections);
                }

                if (centerAds != null && centerAds.size() > 0) {
                    subjectAdapter.setAds(centerAds);
                }

                // Brands are passed even when null; the other header parts are left untouched when
                // their lists are empty.
                setBrands(brands);
                // Products are requested only after the header data has arrived, so the first page
                // always follows a successful home-data reply.
                refreshProducts();
            } else if (homeDataResponse.result == 0) {
                showToast(getContext(), homeDataResponse.getInfo());
            }
        }

    }

    /**
     * Loads the banner images and routes a tapped banner by its media type. With a null or empty
     * list the banner keeps its previous pages, yet the click listener is still replaced and
     * closes over the list it was given.
     */
    public void setupBanner(final List<Banner> banners) {
        List<String> images = new ArrayList<String>();
        List<String> titles = new ArrayList<>();

        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                // Only the image address of each banner is passed to the view; the click handler
                // reads the rest from the list by index.
                images.add(banners.get(i).getImage());
            }

            banner.setPages(new CBViewHolderCreator<ImageBannerHolder>() {
                @Override
                public ImageBannerHolder createHolder() {
                    return new ImageBannerHolder();
                }
            }, images);
        }

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Taps are ignored when the network is down or there is no banner list.
                if (NetworkUtils.isNetworkAvailable(getContext()) && banners != null) {
                    HashMap<String,String> hashMap = new HashMap<>();
                    // Logs an analytics event with the banner's link before navigating.
                    hashMap.put("type",banners.get(i).getAd_link());
                    MobclickAgent.onEvent(context, "banner", hashMap);
                    // The media type is a string code; each code opens a different screen, and
                    // most pass the banner's ad_link as that screen's key.
                    switch (banners.get(i).getMedia_type()) {
                        case "0":
                            // Type 0 treats ad_link as a product id for the detail screen.
                            Intent intent = new Intent(mainActivity, ProductDetailTabActivity.class);
                            intent.putExtra("goodID", banners.get(i).getAd_link());
                            startActivity(intent);
                            break;
                        case "1":
                            // Two specific links open in the system browser through a VIEW intent;
                            // every other type 1 link opens inside WebActivity.
                            if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(banners.get(i).getAd_link())
                                    || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(banners.get(i).getAd_link())) {
                                Intent intent1 = new Intent();
                                intent1.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(banners.get(i).getAd_link());
                                intent1.setData(content_url);
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(mainActivity, WebActivity.class);
                                intent1.putExtra("html", banners.get(i).getAd_link());
                                startActivity(intent1);
                            }
                            break;
                        case "2":
                            // Types 2, 7, 8 and 9 reopen MainActivity with a "value" extra of "2",
                            // "3", "4" and "2"; types 2 and 9 also pass category 1 or 2.
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("value", "2");
                            intent.putExtra("category", 1);
                            startActivity(intent);
                            break;
                        case "3":
                            // Type 3 treats ad_link as a category id for the product list.
                            intent = new Intent(getContext(), ProductListActivity.class);
                            intent.putExtra("cid", banners.get(i).getAd_link());
                            getActivity().startActivity(intent);
                            break;
                        case "4":
                            // Type 4 treats ad_link as a supplier id.
                            intent = new Intent(context, SellerProductInfoActivity.class);
                            intent.putExtra("supplier_id", banners.get(i).getAd_link());
                            startActivity(intent);
                            break;
                        case "5":
                            intent = new Intent(mainActivity, DiscountActivity.class);
                            startActivity(intent);
                            break;
                        case "6":
                            // Types 6, 11 and 12 all open TimeLimitActivity with ad_link as
                            // act_id, differing only in ad_type "3", "1" and "2".
                            intent = new Intent(mainActivity, TimeLimitActivity.class);
                            intent.putExtra("ad_type", "3");
                            intent.putExtra("act_id", banners.get(i).getAd_link());
                            startActivity(intent);
                            break;
                        case "7":
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("value", "3");
                            startActivity(intent);
                            break;
                        case "8":
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("value", "4");
                            startActivity(intent);
                            break;
                        case "9":
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("value", "2");
                            intent.putExtra("category", 2);
                            startActivity(intent);
                            break;
                        case "10":
                            intent = new Intent(getContext(), FindDesignerActivity.class);
                            startActivity(intent);
                            break;
                        case "11":
                            intent = new Intent(mainActivity, TimeLimitActivity.class);
                            intent.putExtra("ad_type", "1");
                            intent.putExtra("act_id", banners.get(i).getAd_link());
                            startActivity(intent);
                            break;
                        case "12":
                            intent = new Intent(mainActivity, TimeLimitActivity.class);
                            intent.putExtra("ad_type", "2");
                            intent.putExtra("act_id", banners.get(i).getAd_link());
                            startActivity(intent);
                            break;
                        default:
                            // Any media type without a case here shows the prompt asking the user
                            // to update.
                            showUpdateDialog();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Creates the header adapters before any request is sent, because the home-data reply writes
     * into them. The stored expiry decides whether the home data can be requested at once.
     */
    @Override
    public void loadData() {
        sliceAdapter = new HomeSliceAdapter(getContext());
        subjectAdapter = new CenterAdsAdapter(getContext());
        sliceGrid.setAdapter(sliceAdapter);
        subjectList.setAdapter(subjectAdapter);

        // The expiry is stored in seconds. With nothing stored the default 0 is never later than
        // now, so the token is requested first.
        Long expiredTime = (Long) ConfigPrefs.getConfig(context, "expir_time", 0l);
        if (expiredTime > System.currentTimeMillis() / 1000) {
            requestHomeData();
        } else {
            // The home data is loaded once the new token has been saved.
            requestConfig();
        }
    }

    /**
     * Sends the app-credential token request; its reply arrives as action 1 in onSuccess.
     */
    public void requestConfig() {
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest accessTokenRequest = new TokenRequest(context, params, 1);
        accessTokenRequest.setCallback(this);
        accessTokenRequest.send();
    }

    /**
     * Raises the page and requests it unless the last page was already reached; in this class only
     * retryListener calls it.
     */
    public void loadNextPage() {
        if (!isLastPage) {
            pageIndex++;
            requestMoreProducts(pageIndex);
        }
    }

    /**
     * Resets paging to page 0 and clears isLastPage, so the reply replaces the list instead of
     * extending it.
     */
    public void refreshProducts() {
        pageIndex = 0;
        isLastPage = false;
        requestProducts(pageIndex);
    }


    /**
     * Sends the "index" request; its reply arrives as action 7 and fills the header.
     */
    public void requestHomeData(){
        Map<String, String> params = new ApiParams().buildActParams("index");
        IndexRequest indexRequest = new IndexRequest(getContext(), params, 7);
        indexRequest.setCallback(this);
        indexRequest.send();
    }

    /**
     * Builds a cancelable dialog whose confirm button opens the version URL held by the main
     * activity.
     */
    public void showUpdateDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setTitleText("抱歉！您的版本不是最新版本！是否选择更新？");
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Without version information the confirm button only closes the dialog.
                if (mainActivity.versionInfo != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mainActivity.versionInfo.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
}else sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests a new token when the stored expiry has passed; the token reply then reloads the
     * home data. An expiry exactly equal to now does not trigger it here, while loadData treats
     * that same value as expired.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Long expiredTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        if ( expiredTime < System.currentTimeMillis() / 1000) {
            requestConfig();
        }

    }

    @Override
    public void setMenuVisible(boolean visible) {
    }

    /**
     * Slides the button back to its resting place, slowing as it arrives.
     */
    @Override
    public void showTopButton() {
        // show with an animation
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toTopButton.getLayoutParams();
        toTopButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(3));
    }

    /**
     * Requests a page with action 8, so onSuccess replaces the list with the reply.
     */
    public void requestProducts(int indexPage) {
        Map<String, String> params = new ApiParams().buildLogPageParams("" + indexPage);
        IndexGoodsRequest indexGoodsRequest = new IndexGoodsRequest(getContext(), params, 8);
        indexGoodsRequest.setCallback(this);
        indexGoodsRequest.send();
    }

    /**
     * Same parameters as requestProducts but action 100, so the reply is appended and failures
     * show the retry footer.
     */
    public void requestMoreProducts(int indexPage) {
        Map<String, String> params = new ApiParams().buildLogPageParams("" + indexPage);
        IndexGoodsRequest indexGoodsRequest = new IndexGoodsRequest(getContext(), params, 100);
        indexGoodsRequest.setCallback(this);
        indexGoodsRequest.send();
    }

    @Override
    public void onClick(View view) {
        // The search box cannot take focus, so taps on it arrive here and open the search screen.
        if (view.getId() == R.id.searchkey_edtv) {
            Intent intent = new Intent(getActivity(), NewSearchCommonActivity.class);
            getActivity().startActivity(intent);
        } else if (view.getId() == R.id.image_location) {
            // Without a network the city picker is not opened at all.
            if(!NetworkUtils.isNetworkAvailable(getContext())) return ;
            // 跳转到定位界面
            Intent intent = new Intent(getActivity(), CityPickerActivity.class);
            startActivityForResult(intent, 233);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner advances every 4000 ms while the page is visible; onPause stops it.
        banner.startTurning(4000); // 开始自动翻页
        MobclickAgent.onPageStart("HomeFragment");
    }

    //停止翻页
    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
        // Ends the analytics page that onResume started, keeping the two calls paired.
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (networkReceiver != null){
            // Unregisters through the same context used to register, and only if a 110 error ever
            // created the receiver.
            context.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Adapter whose items are rows of two products: row p shows products 2p and 2p+1. It has no
     * items until setProducts is called.
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        /**
         * The context passed in, used for prices, images and starting the detail screen.
         */
        private Context context;
        /**
         * Null until setProducts runs; getItemCount reports 0 while it is null.
         */
        private List<Product> products;
        private LayoutInflater inflater;

        public ProductAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Requires setProducts to have been called first, since it adds to the held list. addAll
         * returns false for an empty list, and then no change is announced.
         */
        private void appendProducts(List<Product> moreproducts) {
            int start = products.size();
            if (products.addAll(moreproducts)) {
                notifyItemRangeInserted(start, moreproducts.size());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            return createProductHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((ProductViewHolder)holder, position);
        }

        /**
         * Number of rows is half the product count rounded up: 4 products give 2 rows, 5 give 3,
         * and the third row holds only product 4.
         */
        @Override
        public int getItemCount() {
            return null == products ? 0 : products.size()%2 == 0 ? products.size()/2 : products.size()/2+1;
        }

        /**
         * Inflates against the parent for correct layout parameters without attaching, as the list
         * attaches the view itself.
         */
        public ProductViewHolder createProductHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
            return new ProductAdapter.ProductViewHolder(view);
        }

        /**
         * Fills one row: the left cell always shows product 2p, and the right cell shows product
         * 2p+1 when it exists. Each shown cell gets its name, price, image and a click that opens
         * the product detail and logs an analytics event.
         */
        public void bindProduct(final ProductViewHolder vh, int position) {
            // position is a row index, so it is doubled to reach the left product.
            final Product product = products.get(position*2);
            // An empty price shows as an empty string; any other price is parsed with
            // Float.valueOf before formatting, so a non-numeric price throws here.
            final String price = TextUtils.isEmpty(product.getShopPrice()) ? "" :
                    String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product.getShopPrice()));

            vh.leftName.setText(product.getGoodsName());
            vh.leftPrice.setText("" + price);
            vh.leftName.setText(product.getGoodsName());

            // The thumbnail is the fallback when the main image address is empty.
            String imgurl = product.getImgurl();
            if (TextUtils.isEmpty(imgurl)) imgurl = product.getGoods_thumb();
            // The placeholder shows while loading, and the SOURCE strategy keeps the original
            // download in the disk cache.
            Glide.with(context)
                    .load(imgurl)
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(vh.leftImage);

            vh.leftCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductDetailTabActivity.class);
                    intent.putExtra("goodID", product.getGoodsID());
                    context.startActivity(intent);
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("type",product.getGoodsID());
                    MobclickAgent.onEvent(context, "product", hashMap);
                }
            });

            // The right cell is filled only when a second product exists for this row. It is
            // hidden on the last row of an odd-length list.
            if (position*2+1 < products.size() ) {
                vh.rightCell.setVisibility(View.VISIBLE);
                final Product product1 = products.get(position*2+1);

                final String price1 = TextUtils.isEmpty(product1.getShopPrice()) ? "" :
                        String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product1.getShopPrice()));

                vh.rightName.setText(product1.getGoodsName());
                vh.rightPrice.setText("" + price1);
                vh.rightName.setText(product1.getGoodsName());
                String imgurl1 = product1.getImgurl();
                if (TextUtils.isEmpty(imgurl1)) imgurl1 = product1.getGoods_thumb();

                Glide.with(context)
                        .load(imgurl1)
                        .placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(vh.rightImage);

                vh.rightCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", product1.getGoodsID());
                        context.startActivity(intent);
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("type",product1.getGoodsID());
                        MobclickAgent.onEvent(context, "product", hashMap);
                    }
                });

            } else {
                // INVISIBLE keeps the empty right cell's space, so the left product keeps its
                // width on the last row.
                vh.rightCell.setVisibility(View.INVISIBLE);
            }
            // Fixed heights apply only to screens exactly 1080, 720 or 1440 pixels wide; any other
            // width keeps the heights from the layout file.
            if (ScreenUtils.getScreenWidth(context) == 1080) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 482);
                vh.leftBrandLayout.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 482);
                vh.rightBrandLayout.setLayoutParams(paras1);
            } else if (ScreenUtils.getScreenWidth(context) == 720) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 322);
                vh.leftBrandLayout.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 322);
                vh.rightBrandLayout.setLayoutParams(paras1);
            } else if (ScreenUtils.getScreenWidth(context) == 1440) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 642);
                vh.leftBrandLayout.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 642);
                vh.rightBrandLayout.setLayoutParams(paras1);
            }

            // Same width check, this time setting the heights of the two cell layouts.
            if (ScreenUtils.getScreenWidth(context) == 1080) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 194);
                vh.cellLayout1.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 194);
                vh.cellLayout2.setLayoutParams(paras1);
            } else if (ScreenUtils.getScreenWidth(context) == 720) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
                vh.cellLayout1.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
                vh.cellLayout2.setLayoutParams(paras1);
            } else if (ScreenUtils.getScreenWidth(context) == 1440){
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 258);
                vh.cellLayout1.setLayoutParams(paras);

                LinearLayout.LayoutParams paras1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 258);
                vh.cellLayout2.setLayoutParams(paras1);
            }


        }

        /**
         * Replaces the whole list, using an empty list for null, and redraws every row. The given
         * list is kept as is, so later appends also change the caller's list.
         */
        public void setProducts(List<Product> products) {
            if (null == products) {
                this.products = new ArrayList<Product>();
            } else {
                this.products = products;
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the views of both halves of a row so bindProduct can fill the left and right
         * products without looking them up again.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder{
            View leftCell;
            TextView leftName;
            TextView leftPrice;
            ImageView leftImage;
            View rightCell;
            TextView rightName;
            TextView rightPrice;
            ImageView rightImage;
            LinearLayout rightBrandLayout;
            LinearLayout leftBrandLayout;
            LinearLayout cellLayout2;
            LinearLayout cellLayout1;

            public ProductViewHolder(View view) {
                super(view);
                leftCell = view.findViewById(R.id.product_cell_layout_left);
                leftName = (TextView) view.findViewById(R.id.product_name_txtv1);
                leftPrice = (TextView) view.findViewById(R.id.product_price_txtv1);
                leftImage = (ImageView) view.findViewById(R.id.product_pic_imgv1);
                rightCell = view.findViewById(R.id.product_cell_layout_right);
                rightName = (TextView) view.findViewById(R.id.product_name_txtv2);
                rightPrice = (TextView) view.findViewById(R.id.product_price_txtv2);
                rightImage = (ImageView) view.findViewById(R.id.product_pic_imgv2);
                rightBrandLayout = (LinearLayout) view.findViewById(R.id.brand_item_product_right);
                leftBrandLayout = (LinearLayout) view.findViewById(R.id.brand_item_product_left);
                cellLayout2 = (LinearLayout) view.findViewById(R.id.product_cell_layout2);
                cellLayout1 = (LinearLayout) view.findViewById(R.id.product_cell_layout1);
            }
        }

    }

}
