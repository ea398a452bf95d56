/*
 * Shows one designer's works as a pageable list, with the designer's supplier id passed in through
 * newInstance and sent with each page request. onCreateView reads that id back, finds the views
 * and wires pull-to-refresh and load-more; onActivityCreated then either loads the first page or
 * fetches a token first. Every reply arrives in one callback and is told apart by request code:
 * 113 for a fresh first page, 114 for a following page and 1 for a token. The page counter and the
 * noMore flag are shared, and a failed following page takes its page back so a later load-more
 * asks for it again.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerWorksDetailsActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerWorksListAdapter;
import com.zentezo.lizhimobileshop.model.DesignerInfoWorksListModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.DesignerInfoRequest2;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 设计师相关的作品列表
 */

public class DesignerWorksFragments extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, ApiRequest.Callback {

    /**
     * Rebuilt on each non-empty first page; later pages only update its items.
     */
    private DesignerWorksListAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Zero-based index of the last page asked for.
     */
    private int page = 0;
    /**
     * When true, loadMore sends nothing; it is set when a page comes back short or empty.
     */
    private boolean noMore;
    /**
     * The list handed to the adapter; load-more appends to it in place.
     */
    private List<DesignerInfoWorksListModel> worksList;
    private int total;
    private LinearLayout emptyView;
    /**
     * Set per instance by newInstance and restored from the fragment's arguments.
     */
    private String supplierId;//设计师的id

    /**
     * The id is kept in the fragment's arguments, so it survives recreation.
     */
    public static DesignerWorksFragments newInstance(String supplier_id) {
        DesignerWorksFragments designerFragment = new DesignerWorksFragments();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads back.
        args.putString("supplierId", supplier_id);
        designerFragment.setArguments(args);
        return designerFragment;
    }

    private void loadWorks(int pageIndex) {
        // The page index and the supplier id make up the request. Code 113 routes the reply
        // to the first-page branch.
        Map<String, String> params = new ApiParams().buildSupplierPageParams(pageIndex + "", supplierId);
        DesignerInfoRequest2 infoRequest = new DesignerInfoRequest2(getActivity(), params, 113);
        infoRequest.setCallback(this);
        infoRequest.send();
    }

    public void onVisible() {

    }

    public void setListeners() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟任务暂为空
            }
        }, 150);
        // Both listeners use refreshLayout, so initViews must run first, as it does in
        // onCreateView. Pull-to-refresh restarts at page 0, and reaching the end of the list calls
        // loadMore.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerWorksFragments.this.loadMore();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        page = 0;
        // Clearing noMore lets load-more work again after an earlier short page; the first-page
        // reply sets it anew.
        noMore = false;
        loadWorks(page);
    }

    @Override
    public View getScrollableView() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is read here, before onActivityCreated sends the first request, so each request
        // carries it; with no arguments it stays null.
        if (getArguments() != null) {
            supplierId = getArguments().getString("supplierId");
        }
        View view = inflater.inflate(R.layout.designer_works_fragment, null, false);
        // Order matters: the views are found before setListeners touches refreshLayout.
        initViews(view);
        onVisible();
        setListeners();
        return view;
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {

        // On a first-page error the refresh ends; on a following page the load-more ends and page
        // steps back, so after page 2 fails it is 1 again and the next load-more asks for 2. The
        // error message is shown for every code, the token one included.
        if (requestCode == 113) {//加载设计师的作品列表
            refreshLayout.refreshComplete();
        } else if (requestCode == 114) {
            refreshLayout.loadMoreComplete(true);
            page--;
        }
        ToastUtils.show2(getContext(),error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {

        if (requestCode == 113) {//加载设计师的作品列表
            DesignerWorksListResponse responsePage = (DesignerWorksListResponse) response;
            if (responsePage.getResult() == 1) {//成功
                // A first page replaces the whole list rather than adding to it.
                worksList = responsePage.designerWorksList;
                total = responsePage.count;
                if (worksList != null && worksList.size() > 0) {
                    // Item binding fills the image and four texts from the model; tapping the
                    // image opens the details screen with the works id.
                    adapter = new DesignerWorksListAdapter(getActivity(),worksList,R.layout.designer_name_works_item) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerInfoWorksListModel model, int position, View view) {

                            holder.setImageUrl(R.id.designer_name_works_img,model.getWorks_img());
                            holder.setText(R.id.works_name_tv,model.getWorks_name());
                            holder.setText(R.id.works_style_tv,model.getCat_name());
                            holder.setText(R.id.collection_num_tv,model.getCollect_count());
                            holder.setText(R.id.browse_num_tv,model.getClick_count());
                            holder.setOnClickListener(R.id.designer_name_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,DesignerWorksDetailsActivity.class);
                                    intent.putExtra("works_id",model.getWorks_id());
                                    context.startActivity(intent);
                                }
                            });
                        }
                    };
                    // A full page means more may follow: with a size of 10, 10 items turn
                    // load-more on and 7 turn it off.
                    if (worksList.size() >= responsePage.size) {
                        noMore = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMore = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    emptyView.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    adapter.setItems(worksList);
                } else {
                    // An empty or missing list shows the empty view and clears any adapter left
                    // from an earlier refresh.
                    noMore = true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.setItems(null);
                    }
                }
                refreshLayout.refreshComplete();
            } else if (responsePage.result == 0) {
                // A result of 0 ends the refresh and shows the server's message in a long toast.
                refreshLayout.refreshComplete();
                Toast.makeText(getActivity(),responsePage.info,Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 114) {
            // On a following page, a result of 1 is acted on. Other results end the load-more and
            // take back the page, with no message.
            DesignerWorksListResponse responses = (DesignerWorksListResponse) response;
            if (responses.getResult() == 1) {//成功
                List<DesignerInfoWorksListModel> models = responses.designerWorksList;
                // Any non-empty following page keeps load-more on, even if it is short; only an
                // empty one turns it off.
                if (models != null && models.size() > 0) {
                    worksList.addAll(models);
                    adapter.setItems(worksList);
                    adapter.notifyDataSetChanged();
                    noMore = false;
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(true);

                } else {
                    noMore = true;
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(true);
                }
            } else {
                refreshLayout.loadMoreComplete(true);
                page--;
            }
        } else if (requestCode == 1) {
            // On success both the token and its expiry are saved, so the check in
            // onActivityCreated sees the new time on a later start, and then the first page is
            // loaded. Other results do nothing.
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                ConfigPrefs.putConfig(getContext(), "expir_time", tokenResponse.token.getExpir_time());
                refresh();
            }
        }

    }

    public void loadMore() {
        // Skips the request once the end is reached, so page is not raised past it.
        if (!noMore) {
            page++;
            loadMoreWorks(page);
        }
    }

    public void loadUserInfo() {
        //获取认证后的token
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        // Request code 1 routes the reply to the token branch of onSuccess.
        TokenRequest request = new TokenRequest(getContext(), params, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //对Token进行判断看是否过期
        Long tokenTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // Expiry is stored in epoch seconds, and a missing value (0) counts as expired. In the
        // expired case, the list is loaded once the new token has been saved.
        if (tokenTime > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            loadUserInfo();
        }
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.designer_works_listv);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designer_works_view_frame);
        emptyView = (LinearLayout) view.findViewById(R.id.desigenr_works_non_ll);
    }

    public void loadMoreWorks(int pageIndex) {
        // Same parameters as loadWorks; code 114 sends the reply to the following-page branch.
        Map<String, String> params = new ApiParams().buildSupplierPageParams(pageIndex + "", supplierId);
        DesignerInfoRequest2 infoRequest = new DesignerInfoRequest2(getActivity(), params, 114);
        infoRequest.setCallback(this);
        infoRequest.send();
    }
}
