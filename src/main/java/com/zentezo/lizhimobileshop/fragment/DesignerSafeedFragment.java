/*
 * Shows a designer's goods page by page, using a sale-list request whose fixed list argument is
 * "2", inside a pull-to-refresh layout with load-more. Each row has a button labelled "上架" that
 * sends a goods-frame request. Every reply arrives in onSuccess or onError2 and is routed by
 * request code: 1 for the app token, 83 for page 0, 100 for later pages and 84 for the row button.
 * Those branches share pageIndex, noMoreData, dataList and one adapter. Pull-down and load-more
 * gestures reach refreshData and loadMore only after loadData has installed the handlers.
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
import com.zentezo.lizhimobileshop.request.SaleListRequest2;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.ActionResponse;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerSaleHistoryResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class DesignerSafeedFragment extends BaseFragment implements ApiRequest.Callback {
    private PtrClassicFrameLayout pullRefreshLayout;
    private ListView listView;
    /**
     * Rows on screen. Each successful page-0 reply replaces this list, and each non-empty later
     * page is appended to it before it is passed to the adapter again.
     */
    private List<DesignerSaleModel> dataList;
    /**
     * Built on the first successful page-0 reply and reused afterwards, so the row binding below
     * is set up only once per fragment instance.
     */
    private DesignerSafeAdapter adapter;
    /**
     * Page most recently asked for, counting from 0. loadMore raises it before sending, and a
     * failed or rejected load-more lowers it again so the next try repeats that page.
     */
    int pageIndex = 0;
    /**
     * Set once a page came back empty or short. While it is set, loadMore sends nothing.
     * refreshData clears it.
     */
    boolean noMoreData;
    /**
     * Allows one extra token request after a token reply with result 0. It is cleared again when a
     * token is saved.
     */
    private boolean tokenRetried;

    @Override
    public void gotoLogin() {
        // Starts the login screen through the host activity, so the fragment must still be
        // attached when this runs.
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
        // Asks for an app token with request code 1. The reply is handled in onSuccess, which
        // stores the token and then loads page 0.
        Map<String, String> parasMap = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), parasMap, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed first load (83) completes the refresh header; only 100 (load-more) gets its
        // page rolled back, so a retry asks for the same page.
        if (83 == requestCode) {
            dismissLoading();
            pullRefreshLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            pullRefreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        // The message is shown for every failed code, including token (1) and button (84)
        // requests, which leave the list and indicators untouched.
        showToast(getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {
        // A token result other than 1, or a second 0 after the one retry, ends the chain with no
        // list load and no message.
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
            DesignerSaleHistoryResponse response = (DesignerSaleHistoryResponse) baseResponse;
            if (1 == response.result) {
                // The page-0 list replaces whatever was shown, so pages appended earlier are
                // dropped.
                dataList = response.sales;
                // An existing adapter only gets the new items. The first time through, the adapter
                // is created and attached to the ListView instead.
                if (adapter != null) {
                    adapter.setItems(dataList);
                } else {
                    adapter = new DesignerSafeAdapter(getContext(), dataList) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerSaleModel model, int position, View convertView) {
                            holder.setText(R.id.designerwork_name_txtv, model.getGoods_name());
                            holder.setText(R.id.designerwork_price_txtv, "¥" + model.getShop_price());
                            holder.setText(R.id.designerwork_salecount, "销量 " + model.getSales_sum());
                            holder.setText(R.id.btn_designer_saleed, "上架");
                            holder.setImageUrl(R.id.designerwork_pic_imgv, model.getImage());
                            holder.setOnClickListener(R.id.designerwork_item, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the details screen with this row's goods id under the
                                    // extra key "goodID".
                                    Intent intent = new Intent(DesignerSafeedFragment.this.getContext(), DesignerBackSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID", model.getGoods_id());
                                    DesignerSafeedFragment.this.startActivity(intent);
                                }
                            });
                            holder.setOnClickListener(R.id.btn_designer_saleed, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row's own model is sent, and the list reloads only if
                                    // the reply reports result 1.
                                    toggleSaleStatus(model);
                                }
                            });
                        }
                    };
                    listView.setAdapter(adapter);
                }

                if (dataList != null && dataList.size() > 0) {
                    // More pages are assumed when this page holds at least response.size
                    // items; e.g. size 10 with 9 items turns load-more off, 10 items
                    // keeps it on.
                    if (dataList.size() >= response.size) {
                        noMoreData = false;
                        pullRefreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        pullRefreshLayout.setLoadMoreEnable(false);
                    }
                } else {
                    // A null or empty page 0 also turns load-more off, so nothing more is asked
                    // until the next refresh.
                    noMoreData = true;
                    pullRefreshLayout.setLoadMoreEnable(false);
                }
                // Results 1 and 0 each close the header; any other result leaves it as it is.
                pullRefreshLayout.refreshComplete();
            } else if (response.result == 0) {
                pullRefreshLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (100 == requestCode) {
            DesignerSaleHistoryResponse response = (DesignerSaleHistoryResponse) baseResponse;
            if (1 == response.result) {
                // This local list shadows the field, which is why the accumulated rows are reached
                // through this.dataList.
                List<DesignerSaleModel> dataList = response.sales;
                // Unlike page 0, a later page keeps load-more on whenever it is non-empty. For
                // example, a page of 3 with size 10 leaves it on, and the next pull then gets an
                // empty page that turns it off.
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
                // A rejected load-more rolls the page back, the same way a network failure does in
                // onError2.
                pageIndex--;
                showToast(getContext(), response.getInfo());
            }

        } else if (84 == requestCode) {
            ActionResponse response = (ActionResponse) baseResponse;
            if (1 == response.result) {
                // After a successful button action the list is fetched again from page 0, then the
                // server's message is shown.
                refreshData();
                showToast(getContext(), response.getInfo());
            } else if (response.result == 0) {
                showToast(getContext(), response.getInfo());
            }
        }
    }

    //切换上下架状态
    public void toggleSaleStatus(final DesignerSaleModel model) {
        // Sends the stored "ticket" (null when absent) and the row's goods id. Code 84 routes the
        // reply to the action branch of onSuccess.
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
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // The footer goes through loadMore, which checks noMoreData before anything is sent.
        pullRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerSafeedFragment.this.loadMore();
            }
        });
    }

    public void refreshData() {
        // Clearing noMoreData lets a list that had run out page again after a refresh.
        pageIndex = 0;
        noMoreData = false;
        requestWorkList(pageIndex);
    }

    public void loadMore() {
        if (!noMoreData) {
            // The page is raised before sending, so after page 0 the first load-more asks for page
            // 1.
            pageIndex += 1;
            requestMoreWorkList(pageIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast expects a Long; the 0L default keeps that true when nothing is stored.
        long expires = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        // The saved expiry is compared in seconds. If it is missing (0) or past, a new token is
        // asked for, and the list is loaded once the new token has been saved.
        if (expires > (System.currentTimeMillis() / 1000)) {
            refreshData();
        } else {
            loadUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean isVisible) {
        // Reloads page 0 on every hide or show change, whatever the flag's value.
        refreshData();
    }

    //请求作品数据接口
    protected void requestWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        // The page goes out as a decimal string, e.g. page 3 as "3", next to the fixed list
        // argument.
        Map<String, String> parasMap = new ApiParams().buildExamineListParams(ticket, pageidex + "", "2");
        SaleListRequest2 request = new SaleListRequest2(getContext(), parasMap, 83);
        request.setCallback(this);
        request.send();
    }

    //请求下一页作品数据接口
    protected void requestMoreWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        Map<String, String> parasMap = new ApiParams().buildExamineListParams(ticket, pageidex + "", "2");
        // Same parameters as requestWorkList; only code 100 differs, so the reply is appended
        // rather than replacing the list.
        SaleListRequest2 request = new SaleListRequest2(getContext(), parasMap, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onActivityCreated(Bundle) and onHiddenChanged(boolean), this can send
        // several page-0 requests in a row; each reply replaces the list again.
        refreshData();
        // The page start here and the page end in onPause use the same name, so the analytics
        // service can pair them.
        MobclickAgent.onPageStart("DesignerSafeedFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DesignerSafeedFragment");
    }
}
