/*
 * Lists works for sale with pull-to-refresh and paging, sending every request through this one
 * ApiRequest.Callback and branching on the request id: 1 for a token, 85 for a refresh and 93 for
 * the next page. onActivityCreated compares the stored expiry with the current time. If the token
 * is still valid it refreshes directly; otherwise it requests a token and refreshes once that is
 * saved. refresh resets pageIndex to 0 and rebuilds the adapter from the first page. loadMore
 * advances pageIndex and appends, stepping back on failure. noMoreData decides whether load-more
 * may run.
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
import com.zentezo.lizhimobileshop.activity.DesignerSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerSellWorksAdapter;
import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WorksListRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerSellWorksPageResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

public class SellWorksFragment extends BaseFragment implements ApiRequest.Callback {

    private boolean noMoreData;//是否为最后一页

    private PtrClassicFrameLayout ptrFrame;

    private LinearLayout emptyView;//当没有数据的时候，显示本视图

    private DesignerSellWorksAdapter adapter;

    private List<DesignerSellWorksModel> worksList; //作品列表

    private ListView listView;//在售作品需要的 listView

    private int totalCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sell_works_fragment,null,false);

        super.setupView(view);

        return view;
    }

    public void loadWorksInfo(){
        // Asks for a token with app credentials; the reply comes back to onSuccess under id 1.
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();
        // Id 1 is not handled in onError2; in onSuccess the token is saved and the first page
        // loaded.
        TokenRequest dpr = new TokenRequest(getContext(), params, 1);
        dpr.setCallback(this);
        dpr.send();
    }

    /**
     * Pages are counted from 0, so the first page is requested as "0".
     */
    private int pageIndex = 0;

    private  void requestWorksPage(int pageIndex){
        // The page number is sent as its decimal string, with no other paging parameters.
        Map<String, String> params = new ApiParams().buildPageOnlyParams(pageIndex+"");
        WorksListRequest dpr = new WorksListRequest(getContext(), params, 85);
        dpr.setCallback(this);
        dpr.send();
    }


    // 85: 刷新请求, 93: 加载更多请求
    @Override
    public void onError2(VolleyError error, int id) {

        if (id == 85) {

            // A failed refresh leaves pageIndex alone, because refresh already set it to 0.
            dismissLoading();
            //刷新失败,取消刷新状态
            ptrFrame.refreshComplete();

        } else if (id == 93) {

            dismissLoading();
            //将讲载更多的同事 设置一下可以刷新 设置为true 继续可以刷新
            ptrFrame.loadMoreComplete(true);
            pageIndex--;

        }

        // The toast is shown for every failing id, including the token request.
        showToast(getContext(), error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response, int id) {

        if (id == 85){

            // Relies on the request sent with id 85 yielding this response type.
            DesignerSellWorksPageResponse dpr = (DesignerSellWorksPageResponse)response;

            // Only result 1 updates the list; result 0 shows the server's info text and ends the
            // refresh.
            if (dpr.getResult() == 1){
                //作品(商品)列表
                worksList = dpr.goodsList;

                totalCount = dpr.count;

                if (worksList != null && worksList.size()>0) {
                    // A new adapter is built on each non-empty refresh. Each row shows the name
                    // and the price formatted with product_price, and tapping the image opens the
                    // works detail screen with the goods id as "goodID".
                    adapter = new DesignerSellWorksAdapter(getActivity(),worksList,R.layout.sell_works_item) {
                        @Override
                        public void bindView(ViewHolder vh, final DesignerSellWorksModel item, int pos, View convertView) {

                            String text = String.format(context.getResources().getString(R.string.product_price), item.getShop_price());

                            vh.setText(R.id.designer_sell_works_name_tv, item.getGoods_name());

                            vh.setText(R.id.designer_sell_works_price_tv, text);

                            vh.setImageUrl(R.id.designer_sell_works_img, item.getImage());

                            vh.setOnClickListener(R.id.designer_sell_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(context, DesignerSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID",item.getGoods_id());
                                    context.startActivity(intent);
                                }
                            });

                        }
                    };


                    //判断当前是不是最后一页
                    if (worksList.size() >= dpr.size){
                        noMoreData = false;
                        ptrFrame.setLoadMoreEnable(true);
                    }else {
                        noMoreData = true;
                        ptrFrame.setLoadMoreEnable(false);
                    }
                    emptyView.setVisibility(View.GONE);
                    // The new adapter is attached before setItems, so the list shows this page.
                    listView.setAdapter(adapter);
                    adapter.setItems(worksList);
                }else {

                    noMoreData = true;
                    ptrFrame.setLoadMoreEnable(false);
                    emptyView.setVisibility(View.VISIBLE);

                    // Clears the old rows on an empty refresh. emptyView is hidden again when a
                    // later refresh returns data.
                    if (adapter != null){
                        adapter.setItems(null);
                    }
                }
                ptrFrame.refreshComplete();

            }else if (dpr.getResult() == 0){
                showToast(getContext(),dpr.info);
                ptrFrame.refreshComplete();
            }


        }else if (id == 93){

            DesignerSellWorksPageResponse dpr = (DesignerSellWorksPageResponse)response;
            List<DesignerSellWorksModel> newWorks = dpr.goodsList;

            if (dpr.getResult() == 1){

                if (newWorks != null && newWorks.size()>0){

                    // Appends into worksList, the list this adapter was filled with at refresh,
                    // then hands it back so the new rows appear.
                    worksList.addAll(newWorks);

                    adapter.setItems(worksList);

                    adapter.notifyDataSetChanged();

                    noMoreData = false;
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(true);
                }else {
                    // An empty next page stops paging until the next refresh clears noMoreData.
                    noMoreData = true;
                    ptrFrame.setLoadMoreEnable(false);
                    ptrFrame.loadMoreComplete(true);
                }
            }else if (dpr.getResult() == 0){

                showToast(getActivity(),dpr.info);
                ptrFrame.loadMoreComplete(true);
                // Undoes loadMore's increment, so the next attempt asks for the same page.
                pageIndex--;
            }
        }else if (id == 1){
            TokenResponse tokenResponse = (TokenResponse)response;
            if (tokenResponse.getResult() == 1){
                // Saves the token and its expiry, then loads the first page. A result other than 1
                // does nothing further.
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                ConfigPrefs.putConfig(getContext(), "expir_time", tokenResponse.token.getExpir_time());
                refresh();
            }
        }
    }

    @Override
    public void loadData() {

        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 150);
        // Pull-down always restarts from page 0 through refresh.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });


        ptrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Qualified with the outer class because the anonymous listener has its own
                // loadMore method with the same name.
                SellWorksFragment.this.loadMore();
            }
        });
    }

    @Override
    public void bindListeners() {

    }

    public void refresh() {

        // Clearing noMoreData here re-enables paging that an earlier last page had stopped.
        pageIndex = 0;
        noMoreData = false;
        requestWorksPage(pageIndex);
    }

    public void loadMore() {

        if (noMoreData) {
            return;
        }

        // Incremented before the request; onError2 and a result-0 reply decrement it.
        pageIndex++;
        requestMoreWorks(pageIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //如果过期了，就要去刷新token
       Long limitedTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);

        if (limitedTime > System.currentTimeMillis()/1000){

            refresh();
        }else {
            //更新token
            loadWorksInfo();
            // The first page is loaded once the new token has been saved.
        }

    }

    @Override
    public void initViews(View view) {

        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.designer_sell_works_view_frame);
        listView = (ListView) view.findViewById(R.id.designer_sell_works_listv);
        emptyView = (LinearLayout) view.findViewById(R.id.desigenr_sell_works_non_ll);

    }


    /**
     * Same page request as requestWorksPage, but tagged 93, so onSuccess appends instead of
     * replacing.
     */
    public void requestMoreWorks(int pageIndex){

        Map<String, String> params = new ApiParams().buildPageOnlyParams(pageIndex+"");
        WorksListRequest dpr = new WorksListRequest(getContext(), params, 93);
        dpr.setCallback(this);
        dpr.send();
    }
}
