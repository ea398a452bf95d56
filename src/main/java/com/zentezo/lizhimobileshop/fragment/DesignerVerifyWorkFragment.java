/*
 * Lists a designer's works page by page, using a work-list request whose fixed argument is "2",
 * under a pull-to-refresh layout with load-more. Tapping a row opens that work's details. Replies
 * come back to onSuccess or onError2, keyed by request code: 1 for the app token, 82 for page 0
 * and 100 for later pages. Each successful page-0 reply builds a new adapter over the returned
 * list, and later pages append to dataList through it while pageIndex and noMoreData steer paging.
 * Pull-down and load-more gestures work once loadData has set the handlers.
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
import com.zentezo.lizhimobileshop.activity.DesignerBackWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerWorkAdapter;
import com.zentezo.lizhimobileshop.model.DesignerWorkModel;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WorkListRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksListResponse2;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DesignerVerifyWorkFragment extends BaseFragment implements ApiRequest.Callback {
    private PtrClassicFrameLayout pullRefreshLayout;
    private ListView listView;
    /**
     * Replaced by a newly built adapter on every successful page-0 reply. Later pages reuse
     * whichever adapter is current.
     */
    private DesignerWorkAdapter adapter;
    /**
     * Zero-based page last requested. It is raised by loadMore before sending and lowered again
     * when a load-more fails or is rejected.
     */
    int pageIndex = 0;
    /**
     * Set when a page is empty or shorter than the page size. While it is set, loadMore does
     * nothing, until refreshData clears it.
     */
    boolean noMoreData;
    /**
     * Starts as an empty list. It is replaced by each page-0 reply and extended by later pages.
     */
    private List<DesignerWorkModel> dataList = new ArrayList<>();
    /**
     * Allows a single repeat token request after a result of 0, and is reset when a token is
     * stored.
     */
    private boolean tokenRetried;

    @Override
    public void gotoLogin() {
        // Goes through getActivity(), so the fragment has to be attached when this is called.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment machinery attaches the returned
        // view.
        View view = inflater.inflate(R.layout.designer_workverifyfragment, null, false);
        pullRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designerverify_view_frame);
        listView = (ListView) view.findViewById(R.id.designerverify_listv);
        super.setupView(view);
        return view;
    }

    @Override
    public void initViews(View root) {
    }

    public void loadUserInfo() {
        // Code 1 routes the reply to the token branch, which stores the token and loads page 0.
        Map<String, String> parasMap = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), parasMap, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed page 0 (82) closes the header. A failed load-more (100) also steps its page
        // back so a retry repeats it. A failed token request only shows the message.
        if (82 == requestCode) {
            dismissLoading();
            pullRefreshLayout.refreshComplete();
        } else if (100 == requestCode) {
            dismissLoading();
            pullRefreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        showToast(getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse baseResponse, int requestCode) {
        // A token result other than 1, or a second 0, ends here without loading the list.
        if (1 == requestCode) {
            TokenResponse response = (TokenResponse) baseResponse;
            if (1 == response.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), response.token.getToken());
                refreshData();
            }else if (response.result == 0 && !tokenRetried) {
                // A result of 0 asks for a token again, once.
                tokenRetried = true;
                loadUserInfo();
            }
        } else if (82 == requestCode) {           //作品列表首次加载
            DesignerWorksListResponse2 response = (DesignerWorksListResponse2) baseResponse;
            if (1 == response.result) {
                // Page 0 replaces whatever rows were there, including appended pages.
                dataList = response.works;
                adapter = new DesignerWorkAdapter(getContext(), dataList) {
                    @Override
                    public void bindView(ViewHolder holder, final DesignerWorkModel model, int position, View convertView) {
                        holder.setImageUrl(R.id.designer_item_imgv, model.getWorks_img());
                        holder.setText(R.id.designer_work_name, model.getWorks_name());
                        holder.setText(R.id.worktype, model.getCat_name());
                        holder.setText(R.id.designer_collect_coum, model.getCollect_count());
                        holder.setText(R.id.designer_scan_coum, model.getClick_count());
                        holder.setOnClickListener(R.id.designer_item_rl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the work's id under the extra key "works_id" to the
                                // details screen.
                                Intent  intent =new Intent(DesignerVerifyWorkFragment.this.getContext(), DesignerBackWorksDetailsActivity.class);
                                intent.putExtra("works_id", model.getWorks_id());
                                DesignerVerifyWorkFragment.this.startActivity(intent);
                            }
                        });
                    }
                };
                if (dataList!=null&&dataList.size() > 0) {
                    // Load-more stays on only when this page has at least response.size items;
                    // e.g. size 10 with 9 items turns it off.
                    if (dataList.size() >= response.size) {
                        noMoreData = false;
                        pullRefreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        pullRefreshLayout.setLoadMoreEnable(false);
                    }
                    // The new adapter replaces the old one, so stale rows are cleared.
                    listView.setAdapter(adapter);
                } else {
                    noMoreData = true;
                    pullRefreshLayout.setLoadMoreEnable(false);
                    // A null or empty page 0 is swapped for a new empty list. That gives later
                    // appends a list to add to and leaves the adapter with no rows.
                    dataList = new ArrayList<>();
                    adapter.setItems(dataList);
                    listView.setAdapter(adapter);
                }

                // Results 1 and 0 close the header; any other result leaves it unchanged.
                pullRefreshLayout.refreshComplete();
            } else if (response.result == 0) {
                pullRefreshLayout.refreshComplete();
                showToast(getContext(), response.getInfo());
            }
        } else if (100 == requestCode) {
            DesignerWorksListResponse2 response = (DesignerWorksListResponse2) baseResponse;
            if (1 == response.result) {
                // The local list hides the field, so the accumulated rows are reached as
                // this.dataList.
                List<DesignerWorkModel> dataList = response.works;
                // A later page keeps load-more on whenever it has any items, with no size check.
                // For example, 2 items still allow another pull, whose empty reply then switches
                // it off.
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
                // A result of 0 steps the page back, matching the network-failure path.
                pageIndex--;
                showToast(getContext(), response.getInfo());
            }

        }
    }

    @Override
    public void loadData() {
        pullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        // Pull-down always reloads from page 0.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // The footer calls loadMore, which sends nothing once noMoreData is set.
        pullRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerVerifyWorkFragment.this.loadMore();
            }
        });
    }

    public void refreshData() {
        // Clearing noMoreData lets a finished list page again after a refresh.
        pageIndex = 0;
        noMoreData = false;
        requestWorkList(pageIndex);
    }

    public void loadMore() {
        if (!noMoreData) {
            // The page is raised before sending, so the first load-more after page 0 asks for page
            // 1.
            pageIndex += 1;
            requestMoreWorkList(pageIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Long cast relies on the 0L default when no expiry is stored. 0 is never later than
        // the current time, so a token is requested.
        long expires = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        // Expiry is in seconds; when it is stale, the list is loaded once the new token has been
        // saved.
        if (expires > (System.currentTimeMillis() / 1000)) {
            refreshData();
        } else {
            loadUserInfo();
        }
    }

    //请求作品数据接口
    protected void requestWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        // The page is sent as a decimal string, e.g. page 1 as "1", beside the fixed argument "2".
        Map<String, String> parasMap = new ApiParams().buildExamineParams(ticket, pageidex + "", "2");
        WorkListRequest request = new WorkListRequest(getContext(), parasMap, 82);
        request.setCallback(this);
        request.send();
    }

    //请求下一页作品数据接口
    protected void requestMoreWorkList(int pageidex) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        Map<String, String> parasMap = new ApiParams().buildExamineParams(ticket, pageidex + "", "2");
        // Uses the same parameters as requestWorkList with code 100, so the reply is appended
        // instead of replacing the list.
        WorkListRequest request = new WorkListRequest(getContext(), parasMap, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 each time this is called, on top of the load in onActivityCreated(Bundle).
        refreshData();
        // The page name here matches the one ended in onPause, so the analytics start and end
        // calls pair up.
        MobclickAgent.onPageStart("DesignerSafeingFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DesignerSafeingFragment");
    }
}
