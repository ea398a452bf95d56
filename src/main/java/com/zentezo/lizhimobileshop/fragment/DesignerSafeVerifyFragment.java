/*
 * Lists designer goods fetched with the stored ticket and status "3" as a paged list with
 * pull-to-refresh and load-more, each row opening a goods detail screen. refresh requests page 0
 * under callback code 83, which builds a new adapter, and loadNextPage requests later pages under
 * code 100, whose results are appended to items. pageIndex and noMoreData are shared by the
 * request methods and the callbacks: a short or empty page stops paging, and a failed load-more
 * step lowers pageIndex. When the stored token expiry has passed, a token request under code 1
 * runs first and its success calls refresh. Analytics page events are sent on resume and pause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.DesignerSafeVerifyAdapter;
import com.zentezo.lizhimobileshop.activity.DesignerBackSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.model.DesignerSaleModel;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SaleListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerSaleListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DesignerSafeVerifyFragment extends BaseFragment implements ApiRequest.Callback {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Blocks loadNextPage once a page came back short or empty; refresh clears it.
     */
    boolean noMoreData;
    /**
     * Last page requested: refresh sets 0, loadNextPage raises it first, and a failed load-more
     * lowers it again so the same page is asked for next time.
     */
    int pageIndex = 0;
    /**
     * Goods from the last successful first page; each load-more page is appended to this list.
     */
    private List<DesignerSaleModel> items;

    private DesignerSafeVerifyAdapter adapter;
    /**
     * Lets one extra token request follow a failed token reply; cleared once a token is saved.
     */
    private boolean tokenRetried;

    /**
     * Opens the login screen from the host activity.
     */
    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.designer_workallfragment, null, false);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designersafeing_view_frame);
        listView = (ListView) view.findViewById(R.id.designersafeing_listv);
        super.setupView(view);
        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void loadData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        // Pull-to-refresh reloads page 0, and the load-more gesture goes through loadNextPage and
        // its noMoreData check.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 加载更多
                loadNextPage();
            }
        });
    }

    /**
     * Clears the end-of-data flag so a reload can page again after an earlier short page.
     */
    public void refresh() {
        pageIndex = 0;
        noMoreData = false;
        loadItems(pageIndex);
    }

    /**
     * Once noMoreData is set this does nothing; otherwise pages 1, 2, 3 and so on are asked for
     * under code 100.
     */
    public void loadNextPage() {
        if (!noMoreData) {
            pageIndex++;
            loadMoreItems(pageIndex);
        }
    }

    @Override
    public void bindListeners() {

    }

    /**
     * 网络数据请求返回
     *
     * @param error 请求失败返回
     * @param what  请求数据类型
     */
    @Override
    public void onError2(VolleyError error, int what) {
        // Code 83 closes the refresh spinner, and code 100 closes the load-more footer and rolls
        // pageIndex back by one. A failed token request only shows the toast.
        if (83 == what) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (100 == what) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
            //加载更多数据
        }
        //网络或内容读取失败
        showToast(getContext(), error.getMessage());
    }


    /**
     * 网络数据请求成功返回
     *
     * @param response 返回对象
     * @param what     返回类型
     */
    @Override
    public void onSuccess(BaseResponse response, int what) {
        if (1 == what) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // Success clears the retry flag, stores the token and reloads page 0; result 0 asks
            // again only if no retry was made yet.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                refresh();
            } else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                loadUserInfo();
            }
        } else if (83 == what) {
            DesignerSaleListResponse r = (DesignerSaleListResponse) response;
            if (1 == r.result) {
                items = r.sales;
                // The adapter is created before the null check; an empty page attaches it with an
                // empty list, so stale rows are cleared.
                adapter = new DesignerSafeVerifyAdapter(getContext(), items) {
                    // 加载数据
                    @Override
                    public void bindView(ViewHolder holder, final DesignerSaleModel item, int itemIndex, View itemView) {

                        // Each row shows the goods name, the price prefixed with "¥", the sales
                        // count and the image loaded from its URL.
                        holder.setText(R.id.designerwork_name_txtv, item.getGoods_name());
                        holder.setText(R.id.designerwork_price_txtv, "¥" + item.getShop_price());
                        holder.setText(R.id.designerwork_salecount, "销量 " + item.getSales_sum());
                        holder.setImageUrl(R.id.designerwork_pic_imgv, item.getImage());

                        holder.setOnClickListener(R.id.designerwork_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), DesignerBackSellingWorksDetailsActivity.class);
                                // The whole row opens the detail screen with the goods id under
                                // "goodID".
                                intent.putExtra("goodID", item.getGoods_id());
                                startActivity(intent);
                            }
                        });
                    }

                };

                if (items != null && items.size() > 0) {
                    // A page holding r.size items or more keeps paging enabled; a shorter page
                    // stops it.
                    if (items.size() >= r.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The adapter was built with this page's list, so only attaching it is needed
                    // here.
                    listView.setAdapter(adapter);
                } else {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    // A fresh empty list is set, so items is not null if anything is later
                    // appended to it.
                    items = new ArrayList<>();
                    adapter.setItems(items);
                    listView.setAdapter(adapter);
                }

                refreshLayout.refreshComplete();
            } else if (r.result == 0) {
                // A result of 0 closes the spinner and shows the server message; other non-1
                // results leave the spinner running.
                refreshLayout.refreshComplete();
                showToast(getContext(), r.getInfo());
            }
        } else if (100 == what) {
            DesignerSaleListResponse r = (DesignerSaleListResponse) response;
            if (1 == r.result) {
                List<DesignerSaleModel> itemList = r.sales;
                // A null sales list is treated like an empty one, as in the first-page branch.
                if (itemList != null && itemList.size() > 0) {
                    // Appends into items from the last code-83 success.
                    items.addAll(itemList);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    // An empty or null page ends paging, and pageIndex keeps that page's index.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }
                // Both indicators are closed, since load-more and refresh can both be showing.
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (r.result == 0) {
                // Only result 0 undoes the page increment, so the next load-more asks for the same
                // page.
                refreshLayout.loadMoreComplete(true);
                pageIndex--;
                showToast(getContext(), r.getInfo());
            }
        }
    }

    /**
     * Sends the app credentials as a token request; the reply arrives in onSuccess as code 1.
     */
    public void loadUserInfo() {
        //重新获取新的token
        Map<String, String> credentialsParams = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), credentialsParams, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored expiry is in seconds: e.g. a stored 3000 with the clock at 2,500,000 ms (2500
        // seconds) loads the list at once; a stored 0 always renews the token first.
        long expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        if (expirTime > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            loadUserInfo();
        }
    }

    /**
     * 加载列表
     */
    protected void loadItems(int pageIndex) {
        // The stored ticket is passed on as read, even when empty; no login redirect happens in
        // this request path.
        String ticket = SpUtils.getString(getContext(), "ticket"
                , null);
        // Parameter order is ticket, page number as a string, then status "3".
        Map<String, String> params = new ApiParams()
                .buildExamineListParams(ticket, pageIndex + "" ,"3");
        SaleListRequest request = new SaleListRequest(getContext(), params, 83);
        request.setCallback(this);
        request.send();
    }

    protected void loadMoreItems(int pageIndex) {
        String ticket = SpUtils.getString(getContext(), "ticket"
                , null);
        Map<String, String> params = new ApiParams()
                .buildExamineListParams(ticket, pageIndex + "" ,"3");
        // Same parameters as loadItems, tagged 100 so the reply is appended instead of replacing
        // the list.
        SaleListRequest request = new SaleListRequest(getContext(), params, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0 and opens the analytics page "DesignerSafeVerifyFragment",
        // which onPause closes.
        refresh();
        MobclickAgent.onPageStart("DesignerSafeVerifyFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DesignerSafeVerifyFragment");
    }
}
