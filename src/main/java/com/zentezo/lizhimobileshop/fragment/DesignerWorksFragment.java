/*
 * Shows a pageable list of designer works, with every reply arriving in one callback that tells
 * requests apart by code: 80 for a fresh first page, 91 for a following page and 1 for a token. On
 * start, onActivityCreated either refreshes at once or first fetches a token, whose success saves
 * it and then refreshes. Pull-to-refresh resets the page to 0, while load-more raises it by one
 * and appends the reply to the same list the adapter shows. The page counter and the noMore flag
 * are shared between these paths, and a failed following page takes its increment back so the same
 * page is asked for again.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerNameActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksDetailsActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerWorksAdapter;
import com.zentezo.lizhimobileshop.model.DesignerWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WorksListRequest2;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerWorksPageResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 设计师的作品列表
 */

public class DesignerWorksFragment extends BaseFragment implements ApiRequest.Callback {

    /**
     * Rebuilt on each non-empty first page; later pages only update its items.
     */
    private DesignerWorksAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private String worksMethod = "getWorksList";
    /**
     * Zero-based index of the last page asked for.
     */
    private int page = 0;
    /**
     * When true, loadMore sends nothing; it is set when a page comes back short or empty.
     */
    private boolean noMore;
    /**
     * The list handed to the adapter, so pages appended by load-more show up in the same list.
     */
    private List<DesignerWorksModel> works;
    /**
     * Count reported by the server with the last successful first page.
     */
    public int total;
    private LinearLayout emptyView;
    /**
     * Limits the token request to one resend after a result of 0; cleared when a token arrives.
     */
    private boolean tokenRetried;

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.designer_works_fragment, container, false);
        super.setupView(view);
        return view;
    }

    /**
     * Request code 1 routes the reply to the token branch of onSuccess.
     */
    public void loadUserInfo() {
        //获取认证后的token
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), params, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * Both list codes hide the loading view and end the running gesture; code 91 also steps page
     * back, so after page 2 fails page is 1 again and the next load-more asks for 2. The error
     * message is shown for every code, the token one included.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {
        if (requestCode == 80) {
            dismissLoading();
            refreshLayout.refreshComplete();
        } else if (requestCode == 91) {
            dismissLoading();
            refreshLayout.loadMoreComplete(true);
            page--;
        }
        showToast(getContext(),error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {

        if (requestCode == 80) {
            // A first page replaces the whole list rather than adding to it.
            DesignerWorksPageResponse responsePage = (DesignerWorksPageResponse) response;
            if (responsePage.getResult() == 1) {//成功
                works = responsePage.works;
                total = responsePage.count;

                if (works != null && works.size() > 0) {
                    // Item binding fills the texts and both images from the model and wires two
                    // taps: the works image opens the details screen with the works id, and the
                    // head image opens the designer screen with the supplier id.
                    adapter = new DesignerWorksAdapter(getActivity(),works,R.layout.designer_works_item) {
                        @Override
                        public void bindView(ViewHolder holder, final DesignerWorksModel model, int position, View view) {
                            holder.setText(R.id.designer_name_tv,model.getDesigner_name());
                            holder.setText(R.id.designer_good_at_tv,model.getDesigner_type());
                            holder.setText(R.id.designer_address_tv,model.getProvince());
                            holder.setText(R.id.designer_works_name_tv,model.getWorks_name());
                            holder.setText(R.id.designer_works_style_tv,model.getCat_name());
                            holder.setText(R.id.user_collection_num_tv,model.getCollect_count());
                            holder.setText(R.id.user_browse_num_tv,model.getClick_count());

                            holder.setImageUrl(R.id.designer_works_img,model.getWorks_img());
                            holder.setImageUrl(R.id.designer_head_mimgv,model.getHead_pic());

                            holder.setOnClickListener(R.id.designer_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,DesignerWorksDetailsActivity.class);
                                    intent.putExtra("works_id",model.getWorks_id());
                                    context.startActivity(intent);
                                }
                            });


                            holder.setOnClickListener(R.id.designer_head_mimgv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,DesignerNameActivity.class);
                                    intent.putExtra("supplier_id",model.getSupplier_id());
                                    context.startActivity(intent);
                                }
                            });
                        }
                    };
                    // A full page means more may follow: with a size of 10, 10 items turn
                    // load-more on and 7 turn it off.
                    if (works.size() >= responsePage.size) {
                        noMore = false;
                        refreshLayout.setLoadMoreEnable(true);
                    } else {
                        noMore = true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    emptyView.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    adapter.setItems(works);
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
            } else if (responsePage.getResult() == 0) {
            // A result of 0 ends the refresh and shows the server's message.
            refreshLayout.refreshComplete();
            showToast(getActivity(), responsePage.info);
            }

        } else if (requestCode == 91) {
            DesignerWorksPageResponse responsePages = (DesignerWorksPageResponse) response;
            if (responsePages.getResult() == 1) {//成功
                List<DesignerWorksModel> models = responsePages.works;
                // Any non-empty following page keeps load-more on, even if it is shorter than a
                // full page; only an empty one turns it off.
                if (models != null && models.size() > 0) {
                    works.addAll(models);
                    adapter.setItems(works);
                    adapter.notifyDataSetChanged();
                    noMore = false;
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(true);

                } else {
                    noMore = true;
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(true);
                }
            } else if (responsePages.getResult() == 0) {
                refreshLayout.loadMoreComplete(true);
                // Takes back the increment made in loadMore so the same page can be asked for
                // again.
                page--;
                showToast(getActivity(), responsePages.info);
            }
        }else  if (requestCode == 1) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result){//成功
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                // A new token leads straight into a first-page load.
                refresh();
            }else if (tokenResponse.result == 0 && !tokenRetried){
                // A result of 0 sends a new token request, once.
                tokenRetried = true;
                loadUserInfo();
            }
        }
    }

    @Override
    public void loadData() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟任务暂为空
            }
        }, 150);
        // Both listeners use refreshLayout, so initViews must already have found it.
        // Pull-to-refresh reloads from page 0, and reaching the end of the list calls loadMore.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                DesignerWorksFragment.this.loadMore();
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

    public void loadMore() {
        // Skips the request once the end is reached, so page is not raised past it.
        if (!noMore) {
            page++;
            loadMoreWorks(page);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //对Token进行判断看是否过期
        Long tokenTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l);
        // Expiry is compared in epoch seconds, and the default of 0 counts as expired.
        if (tokenTime > System.currentTimeMillis() / 1000) {
            refresh();
        } else {
            // The list is loaded once the new token has been saved.
            loadUserInfo();
        }

    }

    @Override
    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.designer_works_listv);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.designer_works_view_frame);
        emptyView = (LinearLayout) view.findViewById(R.id.desigenr_works_non_ll);
    }

    private void loadWorks(int pageIndex) {
        // Same parameters as loadMoreWorks; only the request code differs, and that code picks the
        // branch taken in onSuccess and onError2.
        Map<String, String> params = new ApiParams().buildActPageParams(worksMethod, pageIndex + "");
        WorksListRequest2 request = new WorksListRequest2(getContext(), params, 80);
        request.setCallback(this);
        request.send();
    }

    public void loadMoreWorks(int pageIndex) {
        Map<String, String> params = new ApiParams().buildActPageParams(worksMethod, pageIndex + "");
        WorksListRequest2 request = new WorksListRequest2(getContext(), params, 91);
        request.setCallback(this);
        request.send();
    }
}
