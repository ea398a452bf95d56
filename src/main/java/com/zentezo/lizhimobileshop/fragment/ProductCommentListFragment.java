/*
 * Shows a product's comments in a pull-to-refresh list that loads further pages on demand.
 * onAttach keeps the host activity. onCreateView inflates the layout, and initViews reads the
 * goods id from that activity, wires pull-down to loadComments and load-more to loadMoreComments,
 * then triggers the first load through loadIfNeeded. loadComments restarts at page 1 and replaces
 * the list. loadMoreComments advances pageIndex, appends to the same list and steps the page back
 * when nothing arrives. Both paths share pageIndex and noMoreData, and both register one network
 * receiver on error code 110, which onDestroy unregisters.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ProductCommentAdapter;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProductCommentListFragment extends BaseFragment {

    /**
     * noMoreData is set when a page reply is null; it makes loadMoreComments return early until
     * loadComments clears it. pendingFirstLoad is raised on every onCreateView and lowered after
     * the first load, so each created view loads once through loadIfNeeded.
     */
    boolean noMoreData, pendingFirstLoad;

    PtrClassicFrameLayout ptrFrame;
    ListView listView;

    ProductCommentAdapter adapter;

    private ProductDetailTabActivity detailActivity;

    private LinearLayout emptyView;//当没有数据的时候，显示本视图

    private String spTag = "SPProductCommentListFragment";

    /**
     * 当前商品id
     */
    private String goodsId;

    NetworkBroadcastReceiver networkReceiver;

    /**
     * Holds the first page; loadMoreComments appends to it, so it must have been set by a
     * successful loadComments first.
     */
    List<GoodsComment> comments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must be raised before initViews, because initViews ends by calling loadIfNeeded, which
        // checks this flag.
        pendingFirstLoad = true;
        View view = inflater.inflate(R.layout.product_details_comment_list, null, false);
        initViews(view);
        return view;
    }

    /**
     * Resets paging to page 1 and clears noMoreData before the request, so a pull-down always
     * starts over even after the last page was reached.
     */
    public void loadComments() {
        pageIndex = 1;
        noMoreData = false;
        ShopApi.loadComments(goodsId, pageIndex, new DataCallback() {
            @Override
            public void onSuccess(String msg, Object object) {

                if (object != null) {
                    // Replaces the list outright, so pages appended by earlier load-more calls are
                    // dropped on refresh.
                    comments = (List<GoodsComment>) object;
                    // An empty first page swaps the list for emptyView; a non-empty one swaps them
                    // back, so a later refresh with data undoes an earlier empty state.
                    if (comments.size() < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        ptrFrame.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        ptrFrame.setVisibility(View.VISIBLE);
                    }
                    adapter.setComments(comments);
                    // Load-more is re-enabled after any non-null first page, including an empty
                    // one.
                    ptrFrame.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    ptrFrame.setLoadMoreEnable(false);
                }
                ptrFrame.refreshComplete();
                dismissLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onError(String errorMsg, int errorCode) {
                // 错误码 110 时注册网络状态变化监听
                if (errorCode == 110 && networkReceiver == null) {
                    networkReceiver = new NetworkBroadcastReceiver();
                    IntentFilter ift = new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION);
                    detailActivity.registerReceiver(networkReceiver, ift);
                }

                ptrFrame.refreshComplete();
                dismissLoading();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductDetailTabActivity, or this cast fails at attach time;
        // initViews depends on it to read productDetail.
        detailActivity = (ProductDetailTabActivity)activity;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {

    }

    public void loadMoreComments() {
        if (noMoreData) {
            return;
        }

        // Incremented before the request. Example: after loadComments pageIndex is 1, so this asks
        // for page 2; a null reply steps it back to 1 and sets noMoreData.
        pageIndex++;
        ShopApi.loadComments(goodsId, pageIndex, new DataCallback() {
            @Override
            public void onSuccess(String msg, Object object) {
                if (object != null) {
                    List<GoodsComment> newComments = (List<GoodsComment>) object;
                    comments.addAll(newComments);
                    adapter.setComments(comments);
                    // This is repeated below, so refreshComplete() runs twice when a page succeeds.
                    ptrFrame.refreshComplete();
                    ptrFrame.setLoadMoreEnable(true);
                } else {
                    pageIndex--;
                    noMoreData = true;
                    ptrFrame.setLoadMoreEnable(false);
                }
                ptrFrame.refreshComplete();
                dismissLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onError(String errorMsg, int errorCode) {
                // 错误码 110 时注册网络状态变化监听
                if (errorCode == 110) {
                    if (networkReceiver == null) {
                        networkReceiver = new NetworkBroadcastReceiver();
                        IntentFilter ift = new IntentFilter(
                                ConnectivityManager.CONNECTIVITY_ACTION);
                        detailActivity.registerReceiver(networkReceiver, ift);
                    }
                } else {
                    // Errors other than 110 are shown as a toast here, while loadComments shows
                    // none.
                    showToast(getContext(), errorMsg);
                }

                ptrFrame.loadMoreComplete(true);
                dismissLoading();
                // Undoes the increment above, so the next load-more retries the same page number.
                pageIndex--;
            }
        });

    }

    public void loadIfNeeded() {
        // listView is only set in initViews, so a call before the view exists does nothing and
        // leaves the flag raised.
        if (pendingFirstLoad && listView != null) {
            loadComments();
            pendingFirstLoad = false;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    int pageIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(View view) {

        // The host's product detail must already be loaded when the view is created, since the
        // goods id is read only here.
        goodsId = detailActivity.productDetail.getGoods_id();

        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_comment);

        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.product_comment_list_view_frame);
        listView = (ListView) view.findViewById(R.id.product_comment_listv);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadComments();
            }
        });
        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreComments();
            }
        });
        // Starts empty; rows arrive through setComments in the load callbacks.
        adapter = new ProductCommentAdapter(getActivity());
        listView.setAdapter(adapter);
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics counts the time this page is visible.
        MobclickAgent.onPageStart("ProductCommentListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductCommentListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The one registered receiver is unregistered; the field is never cleared, so
        // unregistering a second time is not prevented.
        if (networkReceiver != null) {
            detailActivity.unregisterReceiver(networkReceiver);
        }

    }
}
