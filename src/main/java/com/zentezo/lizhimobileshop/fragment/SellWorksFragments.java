/*
 * Shows one designer's goods for sale in a pull-to-refresh list and loads them from the server one
 * page at a time. Loading starts in onActivityCreated. If the saved token expiry is still in the
 * future, refresh loads page 0 at once. Otherwise fetchConfig asks for a new token, and its
 * success handler saves the token and then calls refresh. Each request carries a type number that
 * routes the shared callbacks: 150 is a first page that replaces the list, 151 is a later page
 * that is appended, and 1 is the token reply. pageIndex and endReached are shared by loadMore and
 * both callbacks; the index is raised before a later-page request and lowered again if that
 * request fails.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.adapter.DesignerSellWorksAdapter;
import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SellWorksListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerSellWorksResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * The fragment is its own ApiRequest.Callback for every request it sends, so onSuccess and
 * onError2 tell replies apart only by the type number given when each request was built.
 */
public class SellWorksFragments extends ScrollAbleFragment implements com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer, ApiRequest.Callback{



    /**
     * Set per instance by newInstance and restored from the fragment's arguments.
     */
    private String designerId;
    /**
     * Made visible only when a successful first page has no goods, and hidden again when a
     * non-empty first page arrives.
     */
    private LinearLayout emptyView;
    private ListView listView;

    /**
     * Drives both pull-to-refresh and load-more; every reply path must end with refreshComplete or
     * loadMoreComplete so its indicator stops.
     */
    private PtrClassicFrameLayout refreshLayout;
    /**
     * 当前页索引
     */
    private int pageIndex=0;
    private DesignerSellWorksAdapter adapter;
    /**
     * 卖作总页数
     */
    private int totalPages;
    /**
     * The list given to the adapter: a successful first page replaces it with the server's list,
     * and later pages are appended to it in place.
     */
    private List<DesignerSellWorksModel> sellWorks;
    /**
     * While true, loadMore sends nothing; refresh clears it, and the reply handlers set it from
     * the size of each page.
     */
    private boolean endReached;



    public SellWorksFragments(){

    }


    private void initList() {


    }


    private Runnable mLoadTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * 初始化事件
     */
    private void setupListeners(){
        refreshLayout.postDelayed(mLoadTask, 150L);

        // Pulling down always restarts from page 0 instead of reloading the current page.
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                SellWorksFragments.this.loadMore();
            }
        });

    }

    /**
     * 工厂方法
     */
    public static SellWorksFragments newInstance(String designerId){
        // Kept in the fragment's arguments because the constructor takes no arguments, so the id
        // survives recreation.
        SellWorksFragments fragment = new SellWorksFragments();
        Bundle args = new Bundle();
        args.putString("designerId", designerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定视图
     */
    private void bindViews(View root) {
        refreshLayout = (PtrClassicFrameLayout) root.findViewById(com.zentezo.lizhimobileshop.R.id.designer_sell_works_view_frame);

        listView = (ListView) root.findViewById(com.zentezo.lizhimobileshop.R.id.designer_sell_works_listv);

        emptyView = (LinearLayout) root.findViewById(com.zentezo.lizhimobileshop.R.id.desigenr_sell_works_non_ll);

    }

    /**
     * 拉取分页内容
     * @param pageIndex 页索引
     */
    private void loadPage(int pageIndex){
        ApiParams apiParams = new ApiParams();
        // The page index is sent as a decimal string together with the designer id; type 150 marks
        // the reply as a first page in both callbacks.
        Map<String,String> paramMap = apiParams.buildSupplierListParams(pageIndex+"",designerId);
        SellWorksListRequest request = new SellWorksListRequest(getActivity(),paramMap, 150);
        request.setCallback(this);
        request.send();
    }

    /**
     * 抓取配置信息
     */
    public void fetchConfig() {
        ApiParams apiParams = new ApiParams();
        Map<String, String> goodsParams = apiParams.buildAppCredentialsParams();
        // Type 1 sends the reply to the token branch of onSuccess; if this request fails, only a
        // toast is shown, and nothing loads until the user pulls to refresh.
        TokenRequest request = new TokenRequest(getContext(), goodsParams, 1);
        request.setCallback(this);
        request.send();
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Resetting both fields first means a later loadMore continues from page 1 of the new
        // list.
        pageIndex = 0;
        endReached = false;
        loadPage(pageIndex);
    }


    public void loadMore() {
        if(!endReached){
            // The index is incremented before the request is sent; onError2 decrements it when a
            // type-151 page fails.
            pageIndex++;
            // Example: right after a refresh, pageIndex is 0, so the first loadMore raises it to 1
            // and requests page 1 as type 151.
            fetchPage(pageIndex);
        }
    }




    @Override
    public View getScrollableView(){
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            designerId = getArguments().getString("designerId");
        }
        View root = inflater.inflate(R.layout.sell_works_fragment,null,false);
        bindViews(root);
        initList();
        // setupListeners uses the views found by bindViews, so it must run after them; the first
        // load is started later, in onActivityCreated.
        setupListeners();
        return root;
    }

    @Override
    public void onError2(VolleyError error,int requestType) {
        // The error types checked here are the types this fragment sends (150, 151).
        if (requestType == 150) {
            refreshLayout.refreshComplete();

        } else if (requestType == 151) {
            refreshLayout.loadMoreComplete(true);
            // Undoes the increment made in loadMore, so the next load-more asks for the same page
            // again.
            pageIndex--;
        }
        // A toast is shown for every failed request, including the token request.
        ToastUtils.show2(getContext(),error.getMessage());
    }

    @Override
    public void onSuccess(BaseResponse response,int requestType) {

        if (requestType == 150) {
            /* 请求成功后对页面进行初始化*/
            DesignerSellWorksResponse sellWorksResponse1 = (DesignerSellWorksResponse) response;
            if (sellWorksResponse1.getResult() == 1) {


                sellWorks = sellWorksResponse1.goodsList;
                totalPages = sellWorksResponse1.count;
                if (sellWorks != null && sellWorks.size() > 0) {
                    // A new adapter is built for each successful non-empty first page and replaces
                    // any earlier one.
                    adapter = new DesignerSellWorksAdapter(getActivity(), sellWorks, R.layout.sell_works_item) {

                        @Override
                        public void bindView(ViewHolder holder, final DesignerSellWorksModel model, int position, View v) {
                            // The price string is parsed as a float for the product_price format;
                            // an empty price is shown blank, and another value that is not numeric
                            // throws NumberFormatException while binding.
                            String displayPrice = TextUtils.isEmpty(model.getShop_price()) ? "" : String.format(context.getResources().getString(R.string.product_price), Float.valueOf(model.getShop_price()));

                            holder.setText(R.id.designer_sell_works_name_tv, model.getGoods_name());
                            holder.setText(R.id.designer_sell_works_price_tv, displayPrice);
                            holder.setImageUrl(R.id.designer_sell_works_img, model.getImage());

                            holder.setOnClickListener(R.id.designer_sell_works_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, DesignerSellingWorksDetailsActivity.class);
                                    intent.putExtra("goodID", model.getGoods_id());
                                    context.startActivity(intent);
                                }
                            });

                        }
                    };
                    // A full page means more may follow. Example: with a response size of 10, a
                    // first page of 10 goods keeps load-more on, while 7 goods marks the end.
                    if(sellWorks.size()>=sellWorksResponse1.size){
                        endReached =false;
                        refreshLayout.setLoadMoreEnable(true);
                    }else{
                        endReached =true;
                        refreshLayout.setLoadMoreEnable(false);
                    }
                    emptyView.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    adapter.setItems(sellWorks);
                } else {
                    endReached =true;
                    refreshLayout.setLoadMoreEnable(false);
                    emptyView.setVisibility(View.VISIBLE); //显示空页面

                    // On the first empty load no adapter exists yet; an adapter left from an
                    // earlier non-empty load is handed null items.
                    if (adapter != null) {
                        adapter.setItems(null);
                    }
                }
                // Stops the pull indicator in both the empty and the non-empty success cases.
                refreshLayout.refreshComplete();
            } else if (sellWorksResponse1.getResult() == 0) {
                // The server reported failure; the message is shown, the list is left as it was,
                // and the refresh indicator is stopped.
                Toast.makeText(getActivity(), sellWorksResponse1.info, Toast.LENGTH_SHORT).show();
                refreshLayout.refreshComplete();
            }

        } else if (requestType == 151) {
            /**
             * 处理加载更多请求成功后的处理
             */

            DesignerSellWorksResponse response1 = (DesignerSellWorksResponse) response;

            // This branch handles type 151, the later-page requests this fragment sends.
            List<DesignerSellWorksModel> data1 = response1.goodsList;

            if (response1.getResult() == 1) {
                if (data1 != null && data1.size() > 0) {

                    // Appends to the same list the adapter got from the first page, so this branch
                    // needs an earlier successful non-empty first page to have set sellWorks and
                    // adapter.
                    sellWorks.addAll(data1);
                    adapter.setItems(sellWorks);
                    adapter.notifyDataSetChanged();
                    // Any non-empty later page keeps load-more on, whatever its size; only an
                    // empty page ends the paging here.
                    endReached =false;
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(true);
                } else {
                    endReached =true;
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(true);

                }
            } else if (response1.getResult() == 0) {
                ToastUtils.show2(getActivity(), response1.info);
                refreshLayout.loadMoreComplete(true);
                // Rolls back the loadMore increment, so retrying asks for the same page.
                pageIndex--;
            }
        } else if (requestType == 1) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (tokenResponse.getResult() == 1) {
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                // Saving the expiry lets a later onActivityCreated skip the token request while
                // that expiry is still in the future.
                ConfigPrefs.putConfig(getContext(), "expir_time", tokenResponse.token.getExpir_time());
                refresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to 0 when no expiry is saved; 0 is never later than the current time, so the
        // first launch fetches a token.
        long expiredTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        // The expiry is compared in seconds: the current time in milliseconds is divided by 1000,
        // so 5,000,500 ms becomes 5,000 s.
        if (expiredTime > System.currentTimeMillis() / 1000L) {

            refresh();
        } else {
            // The first page is loaded once the new token has been saved.
            fetchConfig();
        }
    }

    /**
     * 拉取分页内容
     * @param pageIndex 页索引
     */
    public void fetchPage(int pageIndex){
        final ApiParams apiParams = new ApiParams();
        final Map<String,String> paramMap = apiParams.buildSupplierListParams(pageIndex+"",designerId);
        // Same parameters as loadPage, but type 151, so the reply is appended to the list instead
        // of replacing it.
        SellWorksListRequest request = new SellWorksListRequest(getActivity(),paramMap, 151);
        request.setCallback(this);
        request.send();
    }



}
