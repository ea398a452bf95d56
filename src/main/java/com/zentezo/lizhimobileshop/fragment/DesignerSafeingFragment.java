/*
 * Lists a designer's goods page by page, using a list request whose fixed list argument is "1",
 * under a pull-to-refresh layout with load-more. Each row has a button labelled "下架" that sends a
 * goods-frame request. Replies reach onSuccess or onError2 and are told apart by request code: 1
 * for the token, 83 for the first page, 100 for the next page and 84 for the button action. All
 * branches share pageIndex, noMoreData, dataList and a single adapter. Gestures only trigger loads
 * once loadData has set the refresh and load-more handlers.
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
import com.zentezo.lizhimobileshop.activity.DesignerBackSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerSafeAdapter;
import com.zentezo.lizhimobileshop.model.DesignerSaleModel;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.GoodsFrameRequest;
import com.zentezo.lizhimobileshop.request.SafeingListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.ActionResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerSaleReportResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class DesignerSafeingFragment extends BaseFragment implements ApiRequest.Callback {
    private PtrClassicFrameLayout pullRefreshLayout;
    private ListView listView;
    /**
     * Holds the shown rows. A successful first-page reply swaps in a new list, and each non-empty
     * later page is added onto it.
     */
    private List<DesignerSaleModel> dataList;
    /**
     * Created on the first successful page-0 reply. Later page-0 replies only hand it new items,
     * so bindView below is defined once.
     */
    private DesignerSafeAdapter adapter;
    /**
     * Zero-based page last requested. loadMore increments it first; a failed or rejected load-more
     * decrements it so the same page is asked for next time.
     */
    int pageIndex = 0;
    /**
     * Becomes true when a page is empty or shorter than the page size, and blocks loadMore until
     * refreshData resets it.
     */
    boolean noMoreData;
    /**
     * Limits re-requesting the token after a result of 0 to one attempt, and is reset once a token
     * is stored.
     */
    private boolean tokenRetried;

    @Override
    public void gotoLogin() {
        // Needs an attached fragment, because the intent and the start both go through
        // getActivity().
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.designer_workallfragment, null, false);
        pullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designersafeing_view_frame);
        listView = (ListView) view.findViewById(R.id.designersafeing_listv);
        super.setupView(view);
        return view;
    }

    @Override
    public void initViews(View root) {
    }

    public void loadUserInfo() {
        // Uses request code 1, whose success branch stores the token and calls refreshData.
        Map<String, String> parasMap = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), parasMap, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first page (83) ends the refresh; only a failed load-more (100) rolls back its page.
        if (83 == requestCode) {
            dismissLoading();
            pullRefreshLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            pullRefreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        // Every failure code shows the error text. Only 83 and 100 also close an indicator.
        showToast(getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {
        // If the token reply is neither 1 nor a first 0, nothing further happens: no list request
        // and no toast.
        if (1 == requestCode) {
            TokenResponse response = (TokenResponse) baseResponse;
            if (1 == response.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), response.token.getToken());
                refreshData();
            } else if (response.result == 0 && !tokenRetried) {
                // A result of 0 asks for a token again, once.
                tokenRetried = true;
                loadUserInfo();
            }
        } else if (83 == requestCode) {           //首次加载
            DesignerSaleReportResponse response = (DesignerSaleReportResponse) baseResponse;
            if (1 == response.result) {
                // The first page replaces the shown rows outright, dropping any pages that were
                // appended before.
                dataList = response.sales;
                // An adapter from an earlier reply just gets the new items. Otherwise one is built
                // and attached to the ListView here.
                if (adapter != null) {
                    adapter.setItems(dataList);
                } else {
                    adapter = new DesignerSafeAdapter(getContext(), dataList) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerSaleModel model, int position, View convertView) {
                            holder.setText(R.id.designerwork_name_txtv, model.getGoods_name());
                            holder.setText(R.id.designerwork_price_txtv, "¥" + model.getShop_price());
                            holder.setText(R.id.designerwork_salecount, "销量 " + model.getSales_sum());
                            holder.setText(R.id.btn_designer_saleed, "下架");
                            holder.setImageUrl(R.id.designerwork_pic_imgv, model.getImage());
                            holder.setOnClickListener(R.id.btn_designer_saleed, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row's model is passed on. The list reloads only when the
                                    // action reply has result 1.
                                    toggleSaleStatus(model);
                                }
                            });
                            holder.setOnClickListener(R.id.designerwork_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The goods id travels under the extra key "goodID" to the
                                    // details screen.
                                    Intent intent = new Intent(DesignerSafeingFragment.this.getContext(), DesignerBackSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID", model.getGoods_id());
                                    DesignerSafeingFragment.this.startActivity(intent);
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                }

                if (dataList != null && dataList.size() > 0) {
                    // Load-more stays on when this page has at least response.size items;
                    // e.g. size 10 with 10 items keeps it on.
                    if (dataList.size() >= response.size) {
                        noMoreData = false;
                        pullRefreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        pullRefreshLayout.setLoadMoreEnable(false);
                    }
                } else {
                    // When the first page is null or empty, load-more is switched off until a
                    // refresh.
                    noMoreData = true;
                    pullRefreshLayout.setLoadMoreEnable(false);
                }
                // The header closes on result 1 or 0 only; other results leave it open.
                pullRefreshLayout.refreshComplete();
            } else if (response.result == 0) {
                pullRefreshLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (100 == requestCode) {
            DesignerSaleReportResponse response = (DesignerSaleReportResponse) baseResponse;
            if (1 == response.result) {
                // The local name hides the field, so the accumulated list is written through
                // this.dataList.
                List<DesignerSaleModel> dataList = response.sales;
                // Any non-empty later page keeps load-more on, without the size check used for
                // page 0. For example, 4 items still allow one more pull, and an empty reply then
                // turns it off.
                if (dataList != null && dataList.size() > 0) {
                    this.dataList.addAll(dataList);
                    adapter.setItems(this.dataList);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;
                    pullRefreshLayout.setLoadMoreEnable(true);
                } else {
                    noMoreData = true;
                    pullRefreshLayout.setLoadMoreEnable(false);
                }
                pullRefreshLayout.refreshComplete();
                pullRefreshLayout.loadMoreComplete(true);
            } else if (response.result == 0) {
                pullRefreshLayout.loadMoreComplete(true);
                // A result of 0 undoes the page step just like a network failure.
                pageIndex--;
                showToast(getContext(), response.getInfo());
            }

        }else if (84 == requestCode) {
            ActionResponse response = (ActionResponse) baseResponse;
            if (1 == response.result) {
                // A successful action triggers a fresh page-0 load before showing the server's
                // message.
                refreshData();
                showToast(getContext(), response.getInfo());
            } else if (response.result == 0) {
                showToast(getContext(), response.getInfo());
            }
        }
    }

    //切换上下架状态
    public void toggleSaleStatus(final DesignerSaleModel model) {
        // The stored "ticket" (null if missing) and the goods id make up the request. Code 84
        // brings the reply back to onSuccess.
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        Map<String, String> parasMap = new ApiParams().buildGoodsIdParams(ticket, model.getGoods_id());
        GoodsFrameRequest request = new GoodsFrameRequest(getContext(), parasMap, 84);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void loadData() {
        pullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        // Pull-down always restarts from page 0.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Load-more gestures go through loadMore, which honours noMoreData.
        pullRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerSafeingFragment.this.loadMore();
            }
        });
    }

    public void refreshData() {
        // Resetting both fields lets paging start over even after the list had been marked as
        // finished.
        pageIndex = 0;
        noMoreData = false;
        requestWorkList(pageIndex);
    }

    public void loadMore() {
        if (!noMoreData) {
            // With page 0 shown, the first load-more asks for page 1.
            pageIndex += 1;
            requestMoreWorkList(pageIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Long cast matches the 0L default, which applies when nothing is stored.
        long expires = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        // Expiry is in seconds. When it is stale, the list is loaded once the new token has been
        // saved.
        if (expires > (System.currentTimeMillis() / 1000)) {
            refreshData();
        } else {
            loadUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        // Every hide or show change reloads page 0, ignoring the flag.
        refreshData();
    }

    //请求作品数据接口
    protected void requestWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        // The page is sent as text, e.g. page 2 as "2", together with the fixed list argument "1".
        Map<String, String> parasMap = new ApiParams().buildExamineListParams(ticket, pageidex + "","1");
        SafeingListRequest request = new SafeingListRequest(getContext(), parasMap, 83);
        request.setCallback(this);
        request.send();
    }

    //请求下一页作品数据接口
    protected void requestMoreWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        Map<String, String> parasMap = new ApiParams().buildExamineListParams(ticket, pageidex + "","1");
        // Identical parameters to requestWorkList, but code 100 makes onSuccess append the reply.
        SafeingListRequest request = new SafeingListRequest(getContext(), parasMap, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onActivityCreated(Bundle) and onHiddenChanged(boolean), this can send
        // several page-0 requests.
        refreshData();
        // Starts the analytics page under the name that onPause ends, so the two calls pair up.
        MobclickAgent.onPageStart("DesignerSafeingFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DesignerSafeingFragment");
    }
}
