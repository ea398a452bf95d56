/*
 * Shows a designer's works in a pull-to-refresh list that loads further pages as the user scrolls.
 * Three requests report to the same callbacks and are told apart by id: 1 fetches an app token, 82
 * loads page 0 and rebuilds the adapter, and 100 appends the next page to workList.
 * onActivityCreated either loads page 0 at once or fetches a token first, and a successful token
 * then calls refreshData. pageIndex and noMoreData carry the paging state between refreshData,
 * loadNextPage and the success and error handlers. Tapping a row opens that work's details by its
 * works_id.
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
import com.zentezo.lizhimobileshop.adapter.DesignerWorkAdapter;
import com.zentezo.lizhimobileshop.activity.DesignerBackWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.model.DesignerWorkModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WorkListRequest;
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

public class DesignerAllWorkFragment extends BaseFragment implements ApiRequest.Callback {



    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private DesignerWorkAdapter adapter;
    /**
     * Zero-based page last requested. loadNextPage raises it before sending, and a failed or
     * rejected next page lowers it back, so that page is asked for again: if page 2 fails,
     * pageIndex returns to 1 and the next scroll requests 2.
     */
    int pageIndex = 0;
    /**
     * While true, loadNextPage sends nothing. A short or empty page sets it; refreshData clears
     * it, and so does a next page that returns items.
     */
    boolean noMoreData;
    /**
     * Backing list for the adapter: a successful page-0 load replaces it with the response list,
     * and each later page is appended to it.
     */
    private List<DesignerWorkModel> workList = new ArrayList<>();
    /**
     * Allows one resend of the token request after a result of 0. A successful token clears it, so
     * a later expiry gets its own retry.
     */
    private boolean tokenRetried;


    @Override
    public void gotoLogin() {
        // Uses the host activity, so the fragment must be attached when this runs.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.designer_workallfragment, null, false);
        // Both views are looked up before super.setupView(view), so they are already set for
        // anything that call reaches.
        refreshLayout = (PtrClassicFrameLayout)view.findViewById(R.id.designersafeing_view_frame);
        listView = (ListView)view.findViewById(R.id.designersafeing_listv);
        super.setupView(view);
        return view;

    }

    /**
     * Requests an app token under request id 1. On success the token is stored and the first page
     * is loaded; a result of 0 sends the request again, once.
     */
    public void requestUserInfo() {
        ApiParams API = new ApiParams();
        Map<String, String> paramsMap = API.buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), paramsMap, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError error, int requestId) {
        // A failed page-0 load only stops the refresh indicator. A failed next page also ends
        // load-more and lowers pageIndex back.
        if (82 == requestId) {
            dismissLoading();
            refreshLayout.refreshComplete();
        }  else if (100 == requestId) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            pageIndex--;
        }
        // The Volley error message is shown for every id, including a failed token request, which
        // starts no page load.
        showToast(getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestId) {
        if (1 == requestId) {
            TokenResponse tokenResponse = (TokenResponse) response;
            // Result 1 saves the token and loads page 0, result 0 resends the request once, and
            // any other result does nothing.
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                refreshData();
            }else if (tokenResponse.result == 0 && !tokenRetried) {
                tokenRetried = true;
                requestUserInfo();
            }
        } else if (82 == requestId) {
            DesignerWorksListResponse2 dr = (DesignerWorksListResponse2) response;
            if (1 == dr.result) {
                workList= dr.works;
                // A fresh adapter is built on each successful page-0 load. Each row shows the
                // image, name, category, collect count and click count, and its click listener
                // opens the details screen with that row's works_id.
                DesignerAllWorkFragment.this.adapter = new DesignerWorkAdapter(getContext(),workList ){
                    @Override
                    public void bindView(ViewHolder holder, final DesignerWorkModel model, int position, View view) {
                        holder.setImageUrl(R.id.designer_item_imgv, model.getWorks_img());
                        holder.setText(R.id.designer_work_name, model.getWorks_name());
                        holder.setText(R.id.worktype, model.getCat_name());
                        holder.setText(R.id.designer_collect_coum, model.getCollect_count());
                        holder.setText(R.id.designer_scan_coum, model.getClick_count());
                        holder.setOnClickListener(R.id.designer_item_rl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DesignerAllWorkFragment.this.getContext(), DesignerBackWorksDetailsActivity.class);
                                intent.putExtra("works_id", model.getWorks_id());
                                DesignerAllWorkFragment.this.startActivity(intent);
                            }
                        });
                    }
                };
                // A null list and an empty list both take the else branch.
                if (null != workList && 0 < workList.size()) {
                    // More pages are assumed when this page has at least dr.size items. With
                    // dr.size 10, exactly 10 items keep load-more on, but 9 turn it off.
                    // DesignerOrderAllFragment uses >= for the same check.
                    if (workList.size() >= dr.size) {
                        noMoreData = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMoreData = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    // The new adapter replaces the old one, so stale rows are cleared.
                    listView.setAdapter(adapter);
                } else {
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                    workList = new ArrayList<>();
                    // The adapter was built over the response list, which may be null, so it is
                    // given a new empty list before it is attached; rows from an earlier load then
                    // disappear.
                    adapter.setItems(workList);
                    listView.setAdapter(adapter);
                }


                // Reached for result 1 whatever the list held, so the refresh indicator stops for
                // empty pages too.
                refreshLayout.refreshComplete();
            } else if (dr.result==0) {
                refreshLayout.refreshComplete();
                showToast(getContext(), dr.getInfo());
            }
        } else if (100 == requestId) {
            // Next page: items are appended to workList and shown through the adapter that the
            // last page-0 load built.
            DesignerWorksListResponse2 sr = (DesignerWorksListResponse2) response;
            if (1 == sr.result) {
                List<DesignerWorkModel> more = sr.works;
                if (more != null && 0 < more.size()) {
                    workList.addAll(more);
                    adapter.setItems(workList);
                    adapter.notifyDataSetChanged();
                    noMoreData = false;//还有更多数据
                    refreshLayout.setLoadMoreEnable(true);
                } else {
                    // An empty next page is taken as the end of the data.
                    noMoreData = true;
                    refreshLayout.setLoadMoreEnable(false);
                }

                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete(true);
            } else if (sr.result==0) {
                refreshLayout.loadMoreComplete(true);
                // A rejected page is undone the same way as a failed one, so the same page number
                // is requested on the next scroll.
                pageIndex--;
                showToast(getContext(), sr.getInfo());
            }

        }
    }

    @Override
    public void loadData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from page 0.
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Called when the list reaches its end; loadNextPage sends nothing while
                // noMoreData is set.
                loadNextPage();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Clearing noMoreData lets load-more run again after an earlier short page.
        pageIndex = 0;
        noMoreData = false;
        requestWorkPage(pageIndex);
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        if (!noMoreData) {//判断有无更多数据
            // From page 0, the first call requests page 1.
            pageIndex++;
            requestMoreWorks(pageIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // expir_time is compared with currentTimeMillis() / 1000, so it is in seconds. A missing
        // value defaults to 0 and always counts as expired. A stored 1000 against a current 999
        // loads at once; against 1000 it fetches a token first.
        long exper_time = (long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // request a new token first when the stored one has expired
        if (exper_time > System.currentTimeMillis() / 1000L) {
            refreshData();
        } else {
            // Only the token request is sent here; the page request follows once the new token
            // is saved.
            requestUserInfo();
        }
    }

    @Override
    public void initViews(View rootView) {
    }

    /**
     * Sent under id 82, so the reply replaces the list. The params are the stored ticket, the page
     * number as text and a fixed "1".
     */
    protected void requestWorkPage(int page) {
        String ticket = SpUtils.getString(getContext(), "ticket",null);
        ApiParams API = new ApiParams();
        Map<String, String> paramsMap = API.buildExamineParams(ticket, ""+page,"1");
        WorkListRequest request =
                new WorkListRequest(getContext(), paramsMap, 82);
        request.setCallback(this);
        request.send();
    }

    /**
     * Same params as requestWorkPage but under id 100, so the reply is appended to workList
     * instead of replacing it.
     */
    protected void requestMoreWorks(int page) {
        String ticket = SpUtils.getString(getContext(), "ticket",null);
        ApiParams API = new ApiParams();
        Map<String, String> paramsMap = API.buildExamineParams(ticket, ""+page,"1");
        WorkListRequest request =
                new WorkListRequest(getContext(), paramsMap, 100);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every call to onResume() reloads from page 0, on top of the load already started in
        // onActivityCreated().
        refreshData();
        // The page name passed here matches the one in onPause, so each start has its end.
        MobclickAgent.onPageStart("DesignerSafeingFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DesignerSafeingFragment");
    }

}
