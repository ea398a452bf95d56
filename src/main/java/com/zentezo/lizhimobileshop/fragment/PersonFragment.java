/*
 * Builds the shop's personal-center screen: user name and head image, five order-status badges, a
 * collected goods grid, a recommended goods grid and a set of entry rows. Most network work
 * depends on a login ticket stored in SpUtils under "ticket". Most methods re-read it on each use
 * instead of trusting the cached field, and without it they hide badges or route to login. The
 * ticket-based requests all call back into onSuccess, which tells them apart by request code: 56
 * for order counts, 130 for designer status and 55 for collected goods. onCreateView wires things
 * up in a fixed order, onResume refreshes user info, designer status and badges, and
 * onHiddenChanged refreshes collected goods and user info.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ApplyRecordingActivity;
import com.zentezo.lizhimobileshop.activity.ColleteActivity;
import com.zentezo.lizhimobileshop.activity.CustomerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerJoinActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.OrderListActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.SettingActivity;
import com.zentezo.lizhimobileshop.activity.ShopCollectActivity;
import com.zentezo.lizhimobileshop.activity.UserDetailsActivity_;
import com.zentezo.lizhimobileshop.activity.UserFeedbackActivity;
import com.zentezo.lizhimobileshop.adapter.ProductAdapter;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.GoodsCollectListRequest;
import com.zentezo.lizhimobileshop.request.IsDesignerRequest;
import com.zentezo.lizhimobileshop.request.RemarkCountRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GoodsListPageResponse;
import com.zentezo.lizhimobileshop.response.OrderCountResponse;
import com.zentezo.lizhimobileshop.response.StatusResponse2;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.model.User;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.ArrowRowView;
import com.zentezo.lizhimobileshop.view.MoreImageView;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the views bound in bindListeners, and ApiRequest.Callback so
 * the ticket-based requests it sends report back to onSuccess or onError2.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener,
        ApiRequest.Callback {

    private String logTag = "PersonFragment";
    /**
     * Last ticket read from SpUtils; most methods overwrite it with a fresh read before checking
     * it, so a login or logout on another screen is seen at the next call.
     */
    private String ticket;

    View settingView;
    View orderAllContainer;
    View waitPayLayout;
    View waitReceiveLayout;
    View waitCommentLayout;

    private LinearLayout shareMakeMoneyLayout;
    private LinearLayout couponLayout;
    private LinearLayout suggestLayout;//意见反馈
    private LinearLayout productColleteLayout;
    private LinearLayout shopCollectLayout;
    private LinearLayout contactCustomerLayout;
    private LinearLayout designerJoinLayout;

    TextView usernameText;
    MoreImageView headImage;
    RelativeLayout headerLayout;
    GridView productGrid;
    GridView collectProductGrid;

    /**
     * productList holds the recommended goods and collectProductList the collected goods; each
     * grid's click handler indexes its own list, so each list must match what its adapter shows.
     */
    List<Product> productList;
    ProductAdapter productAdapter;
    List<Product> collectProductList;
    ProductAdapter collectProductAdapter;

    /**
     * Badges over the five order rows; loadOrderBadges hides them all without a ticket, and
     * onSuccess shows each one only when its count is above zero.
     */
    private TextView waitPayBadge;
    private TextView waitShipBadge;
    private TextView waitReceiveBadge;
    private TextView waitCommentBadge;
    private TextView returnedBadge;
    /**
     * Counts copied from the last code 56 response whose result was 1; other results leave the old
     * values in place.
     */
    public int waitPayCount;
    public int waitShipCount;
    public int waitReceiveCount;
    public int waitCommentCount;
    public int returnedCount;

    View waitShipLayout;
    View returnedLayout;
    /**
     * Set by the head image click just before openUserPage reads it.
     */
    boolean hasTicket;
    /**
     * Designer status from the last successful code 130 response. As an int field it starts at 0,
     * so a click on the designer row before any response arrives takes the status-0 path to
     * DesignerJoinActivity.
     */
    public int designerStatus;
    /**
     * Activity saved in onAttach; the network receiver is registered and unregistered through this
     * same object.
     */
    private Context context;
    /**
     * Set only when the recommend call fails with code 110. onDestroy() unregisters it when it is
     * not null.
     */
    NetworkBroadcastReceiver networkReceiver;
    private ArrowRowView designerRow;

    List<String> stringItems = new ArrayList<>();

    /**
     * Sets productGrid's height to fit all its rows at two items per row: the row count is the
     * item count over two rounded up, times the product_item_height dimension. With 5 products, 5
     * / 2.00 = 2.5 rounds up to 3 rows, so the height is 3 item heights; with 0 products the grid
     * gets height 0.
     */
    private void updateProductGridHeight() {
        int row = Double.valueOf(Math.ceil(Double.valueOf(productAdapter.getCount() / 2.00))).intValue();
        DisplayMetrics metric = new DisplayMetrics();
        MainActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float height = getResources().getDimension(R.dimen.product_item_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Float
                .valueOf(row * height).intValue());
        productGrid.setLayoutParams(lp);
    }

    /**
     * Opens user details when loggedIn is true and the login screen otherwise; callers decide the
     * flag, for example from the stored ticket.
     */
    private void openUserPage(boolean loggedIn) {
        if (loggedIn) {
            getActivity().startActivity(new Intent(getActivity(), UserDetailsActivity_.class));
        } else {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void bindListeners() {
        orderAllContainer.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        waitReceiveLayout.setOnClickListener(this);
        waitCommentLayout.setOnClickListener(this);
        returnedLayout.setOnClickListener(this);

        settingView.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        waitShipLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        shopCollectLayout.setOnClickListener(this);
        shareMakeMoneyLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        contactCustomerLayout.setOnClickListener(this);
        productColleteLayout.setOnClickListener(this);
        designerJoinLayout.setOnClickListener(this);

        // Both grids map a tapped position back to their own list and open that goods' detail
        // page; the bounds check skips a position that falls outside the list currently held.
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Log.i(logTag, "onItemClick...");
                if (productList != null && position >= 0 && position < productList.size()) {
                    Product product = productList.get(position);

                    openProductDetail(product.getGoodsID());
                    Log.i(logTag, "onItemClick product.goodsName :" + product.getGoodsName());
                }
            }
        });

        collectProductGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (collectProductList != null && position >= 0 && position < collectProductList.size()) {
                    Product product = collectProductList.get(position);
                    openProductDetail(product.getGoodsID());
                }
            }
        });
    }

    /**
     * Returns a rounded drawable of either the bundled default head image (defaultImage true) or
     * head.jpg at the external storage root (false). When the file is absent or cannot be decoded,
     * decodeFile yields null and the method returns null, so callers must null-check the result
     * before setting it.
     */
    public RoundedBitmapDrawable buildHeadDrawable(boolean defaultImage) {
        RoundedBitmapDrawable httpDrawable = null;
        String ImagePath = Environment.getExternalStorageDirectory().getPath();
        String imageUrl = ImagePath + "/head.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
        if (defaultImage) {
            // The cast assumes the mine_img_head resource loads as a BitmapDrawable.
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.mine_img_head)).getBitmap();
        } else {
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/head.jpg");
        }

        if (bitmap != null) {
            httpDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
            // The corner radius comes from the head_corner_35 dimension.
            httpDrawable.setCornerRadius(getActivity().getResources().getDimension(R.dimen.head_corner_35));
        }

        return httpDrawable;
    }

    /**
     * The order matters: initViews assigns the view fields that bindListeners, loadData and
     * loadOrderBadges then use, and loadData creates the adapters that the code 55 and recommend
     * callbacks fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.person_fragment, null, false);
        initViews(v);
        bindListeners();
        loadData();
        loadOrderBadges();

        return v;
    }

    /**
     * Requests fresh badges, then fills the name and head image. Logged in, it shows the nickname,
     * or "点击登录" when the user or nickname is missing; logged out, it always shows "点击登录" with the
     * default head image.
     */
    public void refreshUserInfo() {
        loadOrderBadges();
        // The name and head follow MobileApplication's loggedIn flag, while the badges follow the
        // stored ticket.
        if (MobileApplication.getInstance().loggedIn) {
            User user = MobileApplication.getInstance().getCurrentUser();
            if (user != null && !SPStringUtils.isEmpty(user.getNickname())) {
                usernameText.setText(user.getNickname());
            } else {
                usernameText.setText("点击登录");
            }

            RoundedBitmapDrawable httpDrawable = buildHeadDrawable(false);
            // With a user, Glide loads the head picture URL, shows the bundled head image until it
            // arrives and caches the source data on disk. Without one, the local head.jpg is used
            // if it could be decoded; otherwise the image is left as it was.
            if (user != null) {
                Glide.with(getActivity())
                        .load(user.getHeadPic())
                        .placeholder(R.mipmap.mine_img_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(headImage);
            } else if (httpDrawable != null) {
                headImage.setImageDrawable(httpDrawable);
            }


        } else {
            usernameText.setText("点击登录");
            RoundedBitmapDrawable httpDrawable = buildHeadDrawable(true);
            if (httpDrawable != null) {
                headImage.setImageDrawable(httpDrawable);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @Override
    public void onError2(VolleyError volleyError, int requestCode) {
    }

    /**
     * Dispatches on the request code given when each request was built; the cast for each code
     * must match the response type that request produces. Within each branch, result 1 applies the
     * data, result 0 shows the server's info text as a toast, and any other result is ignored.
     */
    @Override
    public void onSuccess(BaseResponse result, int requestCode) {
        if (56 == requestCode) {
            OrderCountResponse orderCountResponse = (OrderCountResponse) result;
            if (1 == orderCountResponse.result) {
                waitPayCount = orderCountResponse.noPayNum;
                waitShipCount = orderCountResponse.sendGoodsNum;
                waitReceiveCount = orderCountResponse.waitGoodsNum;
                waitCommentCount = orderCountResponse.commentNum;
                returnedCount = orderCountResponse.backGoodsNum;

                // Each badge shows its count only when it is above zero and is hidden otherwise;
                // for example, noPayNum 3 shows "3" on the wait-pay badge, while 0 hides it.
                if (waitPayCount > 0) {
                    waitPayBadge.setVisibility(View.VISIBLE);
                    waitPayBadge.setText("" + waitPayCount);
                } else {
                    waitPayBadge.setVisibility(View.GONE);
                }

                if (waitShipCount > 0) {
                    waitShipBadge.setVisibility(View.VISIBLE);
                    waitShipBadge.setText("" + waitShipCount);
                } else {
                    waitShipBadge.setVisibility(View.GONE);
                }

                if (waitReceiveCount > 0) {
                    waitReceiveBadge.setVisibility(View.VISIBLE);
                    waitReceiveBadge.setText("" + waitReceiveCount);
                } else {
                    waitReceiveBadge.setVisibility(View.GONE);
                }

                if (waitCommentCount > 0) {
                    waitCommentBadge.setVisibility(View.VISIBLE);
                    waitCommentBadge.setText("" + waitCommentCount);
                } else {
                    waitCommentBadge.setVisibility(View.GONE);
                }
                if (returnedCount > 0) {
                    returnedBadge.setVisibility(View.VISIBLE);
                    returnedBadge.setText("" + returnedCount);
                } else {
                    returnedBadge.setVisibility(View.GONE);
                }

            } else if (orderCountResponse.result == 0) {
                showToast(getContext(), orderCountResponse.info);
            }
        } else if (requestCode == 130) {
            StatusResponse2 statusResponse2 = (StatusResponse2) result;

            if (statusResponse2.getResult() == 1) {
                designerStatus = statusResponse2.status;
                // Statuses 0, 2 and 3 store isDesigner false and label the row "设计师入驻", and 1
                // stores true and labels it "设计师后台". -1 and any other value change neither the
                // flag nor the label, but designerStatus is still updated for the click handler.
                if (designerStatus == 0) {
                    SpUtils.putBoolean(getContext(), "isDesigner", false);
                    designerRow.setText("设计师入驻");
                } else if (designerStatus == 1) {
                    SpUtils.putBoolean(getContext(), "isDesigner", true);
                    designerRow.setText("设计师后台");
                } else if (designerStatus == 2) {
                    SpUtils.putBoolean(getContext(), "isDesigner", false);
                    designerRow.setText("设计师入驻");
                } else if (designerStatus == -1) {

                } else if (designerStatus == 3) {
                    SpUtils.putBoolean(getContext(), "isDesigner", false);
                    designerRow.setText("设计师入驻");
                }
            } else if (statusResponse2.getResult() == 0) {
                showToast(getContext(), statusResponse2.info);
            }
        } else if (55 == requestCode) {// 我的收藏商品列表
            GoodsListPageResponse goodsResponse = (GoodsListPageResponse) result;
            if (1 == goodsResponse.result) {


                // The new list replaces the previous one. A null or empty list hides the grid and
                // leaves the adapter holding its old products.
                collectProductList = goodsResponse.goodsList;

                if (collectProductList != null && collectProductList.size() > 0) {
                    collectProductGrid.setVisibility(View.VISIBLE);
                    collectProductAdapter.setProducts(collectProductList);
                } else {
                    collectProductGrid.setVisibility(View.GONE);
                }

            } else if (goodsResponse.result == 0) {
                showToast(getContext(), goodsResponse.getInfo());
            }
        }
    }

    /**
     * Shows the collect grid only when a ticket is stored. It attaches a new adapter to each grid
     * and starts loading page 1 of the recommended goods.
     */
    @Override
    public void loadData() {
        ticket = SpUtils.getString(getActivity(), "ticket",
                null);
        if (!TextUtils.isEmpty(ticket)) {
            collectProductGrid.setVisibility(View.VISIBLE);
        }
        productAdapter = new ProductAdapter(getActivity());
        productGrid.setAdapter(productAdapter);

        collectProductAdapter = new ProductAdapter(getActivity());
        collectProductGrid.setAdapter(collectProductAdapter);

        // Recommendations need no ticket, so page 1 is requested whether or not the user is logged
        // in.
        loadRecommendProducts(1);
    }


    /**
     * Sends a code 56 order count request when a ticket is stored, and the result lands in
     * onSuccess. Without a ticket no request is made and all five badges are hidden, so counts
     * from a previous login do not stay on screen.
     */
    public void loadOrderBadges() {
        String ticket = SpUtils.getString(getContext(), "ticket", null);

        if (TextUtils.isEmpty(ticket)) {
            waitPayBadge.setVisibility(View.GONE);
            waitShipBadge.setVisibility(View.GONE);
            waitReceiveBadge.setVisibility(View.GONE);
            waitCommentBadge.setVisibility(View.GONE);
            returnedBadge.setVisibility(View.GONE);
        } else {
            Map<String, String> requestParams = new ApiParams().buildTicketRequestParams(ticket);
            RemarkCountRequest requestTask = new RemarkCountRequest(getContext(), requestParams, 56);
            requestTask.setCallback(this);
            requestTask.send();
        }

    }

    /**
     * Requests designer status with code 130 only when a ticket is stored; without one it does
     * nothing, so designerStatus and the row label keep their last values.
     */
    public void loadDesignerStatus() {
        String ticket = SpUtils.getString(getContext(), "ticket", null);

        if (!TextUtils.isEmpty(ticket)) {

            Map<String, String> requestParams = new ApiParams().buildTicketQueryParams(ticket);
            IsDesignerRequest requestTask = new IsDesignerRequest(getContext(), requestParams, 130);
            requestTask.setCallback(this);
            requestTask.send();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on both hide and show, since hidden is not read. With a ticket it reloads page 0 of
     * collected goods; without one it hides the collect grid. refreshUserInfo then also requests
     * the badges.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ticket = SpUtils.getString(getActivity(), "ticket",
                null);

        if (!TextUtils.isEmpty(ticket)) {
            loadOrders(0);
        } else {
            collectProductGrid.setVisibility(View.GONE);
        }
        refreshUserInfo();
    }

    /**
     * Must run before any other method that touches the view fields, because this is the only
     * place they are assigned.
     */
    @Override
    public void initViews(View v) {
        ticket = SpUtils.getString(getActivity(), "ticket",
                null);

        orderAllContainer = v.findViewById(R.id.person_order_all_container);
        waitPayLayout = v.findViewById(R.id.personal_order_waitpay_layout);
        waitReceiveLayout = v.findViewById(R.id.personal_order_waitreceive_layout);
        waitCommentLayout = v.findViewById(R.id.personal_order_waitcomment_layout);
        waitShipLayout = v.findViewById(R.id.personal_order_waitship_layout);
        returnedLayout = v.findViewById(R.id.personal_order_returned);

        contactCustomerLayout = (LinearLayout) v.findViewById(R.id.contact_customer);

        settingView = v.findViewById(R.id.person_setting);

        productColleteLayout = (LinearLayout) v.findViewById(R.id.product_collete);
        shareMakeMoneyLayout = (LinearLayout) v.findViewById(R.id.share_make_money);
        couponLayout = (LinearLayout) v.findViewById(R.id.coupon);
        shopCollectLayout = (LinearLayout) v.findViewById(R.id.shop_collect);
        designerJoinLayout = (LinearLayout) v.findViewById(R.id.designer_join);
        suggestLayout = (LinearLayout) v.findViewById(R.id.person_suggest);

        usernameText = (TextView) v.findViewById(R.id.username_txtv);
        designerRow = (ArrowRowView) v.findViewById(R.id.is_designer);

        headerLayout = (RelativeLayout) v.findViewById(R.id.header_relayout);
        headImage = (MoreImageView) v.findViewById(R.id.head_mimgv);
        productGrid = (GridView) v.findViewById(R.id.product_gdv);
        collectProductGrid = (GridView) v.findViewById(R.id.collect_product_gdv);
        waitPayBadge = (TextView) v
                .findViewById(R.id.subscript_waitpay);
        waitShipBadge = (TextView) v
                .findViewById(R.id.subscript_waitship);
        waitReceiveBadge = (TextView) v
                .findViewById(R.id.subscript_waitreceive);
        waitCommentBadge = (TextView) v
                .findViewById(R.id.subscript_waitcomment);
        returnedBadge = (TextView) v
                .findViewById(R.id.subscript_order_returned);

        // Before any refresh, the head image comes from the user's head picture through Glide, or
        // else from an unrounded head.jpg on external storage; if neither exists, the layout's own
        // image stays.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/head.jpg");
        User user = MobileApplication.getInstance().getCurrentUser();

        if (user != null) {
            Glide.with(getActivity())
                    .load(user.getHeadPic())
                    .placeholder(R.mipmap.mine_img_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(headImage);
        } else if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            headImage.setImageDrawable(drawable);

        }

        // With a stored ticket, designer status (code 130) and page 0 of collected goods (code 55)
        // are requested right away.
        if (!TextUtils.isEmpty(ticket)) {
            loadDesignerStatus();
            loadOrders(0);
        }
    }

    /**
     * Passes the goods id under the "goodID" extra; both grids open details through this method.
     */
    public void openProductDetail(String goodsId) {
        Intent intent = new Intent(getActivity(), ProductDetailTabActivity.class);
        intent.putExtra("goodID", goodsId);
        startActivity(intent);
    }

    /**
     * Re-checks the ticket even after onClick has, then opens OrderListActivity with orderStatus.
     * onClick passes 0 for all orders, 1 for wait pay, 2 for wait ship, 3 for wait receive and 4
     * for wait comment.
     */
    public void openOrderList(int orderStatus) {
        ticket = SpUtils.getString(getActivity(), "ticket",
                null);

        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(getContext());
            gotoLogin();
        } else {
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra("orderStatus", orderStatus);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Sends the collected goods list request with code 55, passing page as a string; callers here
     * pass 0. Without a ticket it prompts and opens login, although both callers here check the
     * ticket first.
     */
    protected void loadOrders(int page) {
        ticket = SpUtils.getString(getActivity(), "ticket",
                null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginPrompt(getContext());
            gotoLogin();
        } else {
            Map<String, String> requestParams = new ApiParams().buildTicketListParams(ticket, page + "");
            GoodsCollectListRequest requestTask = new GoodsCollectListRequest(getContext(), requestParams,
                    55);
            requestTask.setCallback(this);
            requestTask.send();
        }

    }

    /**
     * Fetches recommended goods for page jump through ShopApi, which reports to its own callbacks
     * instead of onSuccess.
     */
    public void loadRecommendProducts(int jump) {

        ShopApi.getGuessYouLike(jump, new DataCallback() {

            @Override
            public void onSuccess(String successMsg, Object responseData) {
                // responseData is cast unchecked to a list of Product. A null result keeps the old
                // list, but the grid height is recalculated either way.
                if (responseData != null) {

                    productList = (List<Product>) responseData;
                    productAdapter.setProducts(productList);
                }
                updateProductGridHeight();
            }
        }, new ErrorListener() {

            @Override
            public void onError(String errorMsg, int responseCode) {
                // 110: no network; refresh once connectivity changes
                if (responseCode == 110 && networkReceiver == null) {
                    networkReceiver = new NetworkBroadcastReceiver();
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // context is the activity saved in onAttach(). A second 110 error keeps the
                    // receiver already registered, which is unregistered in onDestroy().
                    context.registerReceiver(networkReceiver, intentFilter);
                }
            }
        });
    }

    /**
     * Routes clicks by view id. Most rows need a stored ticket and otherwise show a login prompt
     * and open login; settings and customer service open without one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.person_order_all_container) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                openOrderList(0);
            }

        } else if (v.getId() == R.id.personal_order_waitpay_layout) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                openOrderList(1);
            }

        } else if (v.getId() == R.id.personal_order_waitship_layout) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                openOrderList(2);
            }

        } else if (v.getId() == R.id.personal_order_waitreceive_layout) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                openOrderList(3);
            }

        } else if (v.getId() == R.id.personal_order_waitcomment_layout) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                openOrderList(4);
            }
        } else if (v.getId() == R.id.personal_order_returned) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                startActivity(new Intent(getActivity(), ApplyRecordingActivity.class));
            }
        } else if (v.getId() == R.id.person_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));

        } else if (v.getId() == R.id.person_suggest) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                getActivity().startActivity(new Intent(getActivity(), UserFeedbackActivity.class));
            }
        } else if (v.getId() == R.id.nickname_txtv) {

            // openUserPage(false) always opens the login screen.
            openUserPage(false);

        } else if (v.getId() == R.id.head_mimgv) {
            // The stored ticket, not MobileApplication's loggedIn flag, decides whether the head
            // image opens user details or login.
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                hasTicket = false;
            } else {
                hasTicket = true;
            }

            openUserPage(hasTicket);

        } else if (v.getId() == R.id.product_collete) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);

            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                getActivity().startActivity(new Intent(getActivity(), ColleteActivity.class));
            }
        } else if (v.getId() == R.id.contact_customer) {
            getActivity().startActivity(new Intent(getActivity(), CustomerActivity.class));
        } else if (v.getId() == R.id.shop_collect) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {
                getActivity().startActivity(new Intent(getActivity(), ShopCollectActivity.class));
            }
        } else if (v.getId() == R.id.share_make_money) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            }

        } else if (v.getId() == R.id.coupon) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            }

        } else if (v.getId() == R.id.designer_join) {
            ticket = SpUtils.getString(getActivity(), "ticket", null);
            if (TextUtils.isEmpty(ticket)) {
                showLoginPrompt(getContext());
                gotoLogin();
            } else {

                // Uses designerStatus from the last code 130 response: 0 opens the join form, 1
                // opens the designer page and 3 only shows a toast. 2 shows a toast and then opens
                // the join form with the status passed as "status"; -1 or any other value does
                // nothing.
                if (designerStatus == 0) {
                    getActivity().startActivity(new Intent(getActivity(), DesignerJoinActivity.class));
                } else if (designerStatus == 1) {
                    getActivity().startActivity(new Intent(getActivity(), DesignerActivity.class));
                } else if (designerStatus == 3) {
                    showToast(getContext(), "审核中");
                } else if (designerStatus == 2) {
                    showToast(getContext(), "审核不通过");
                    Intent intent = new Intent(getActivity(), DesignerJoinActivity.class);
                    intent.putExtra("status", designerStatus);
                    getActivity().startActivity(intent);
                }
            }
        }

    }

    /**
     * Each call re-reads user info, designer status and badges, so changes made on other screens
     * show when this one returns. The page start and page end calls in onPause() must stay paired
     * for analytics.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshUserInfo();
        loadDesignerStatus();
        loadOrderBadges();
        MobclickAgent.onPageStart("PersonFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonFragment");
    }

    @Override
    public void onDestroy() {
        // Unregisters through the same context that registered the receiver in the recommend error
        // callback; if no 110 error occurred, the field is null and nothing is unregistered.
        super.onDestroy();
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }
}
