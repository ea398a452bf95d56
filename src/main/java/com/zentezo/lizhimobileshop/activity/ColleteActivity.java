/*
 * Shows the user's collected products in a two-column grid with pull-to-refresh and paged loading.
 * Page 0 is fetched with request code 55 and replaces the whole list; later pages use code 100 and
 * are appended. The fields currentPage and totalPages, where totalPages is the count from the page
 * 0 reply, decide when loading stops. When the stored token expiry has passed, a token refresh
 * (code 1) comes first, and its success reloads page 0. Errors with code 110 show a
 * network-failure panel whose button repeats the page 0 load.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.GoodsCollectListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GoodsListPageResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColleteActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback{

    private LRecyclerView recyclerView;
    private ProductAdapter adapter;
    private List<Product> products;
    private RelativeLayout networkFailLayout;
    private Button retryButton;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Holds the last page requested, where 0 is the first. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    private int currentPage = 0;
    /**
     * Taken from the count field of the page 0 reply. Until that reply arrives it is 0, so a
     * load-more before then marks the list as having no more.
     */
    private int totalPages;

    /**
     * Wraps adapter and is what the LRecyclerView is given; notifications after appends are also
     * sent through it.
     */
    private LRecyclerViewAdapter loadMoreAdapter;
    private boolean tokenRetried;


    @Override
    public void onError2(VolleyError error, int requestCode) {
        // A failed page 0 ends both refresh indicators and marks the list as having no more.
        if (55 == requestCode){
            recyclerView.refreshComplete(currentPage);
            refreshLayout.refreshComplete();
            recyclerView.setNoMore(true);
            showToast(this, error.getMessage());
        } else if (100 == requestCode){
            recyclerView.setNoMore(true);
            // Undoes the advance made in onLoadMore. For example, if page 2 fails, currentPage
            // goes from 2 to 1, and the next load-more asks for page 2 again.
            currentPage -= 1;
        } else if (requestCode == 110){
            refreshLayout.refreshComplete();
            networkFailLayout.setVisibility(View.VISIBLE);
            // A new retry listener is set on each code-110 error, replacing the previous one; a
            // retry restarts from page 0.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog("正在加载数据");
                    refreshProducts();
                }
            });
        }
        // The loading dialog is hidden for every error code, including ones not handled above.
        hideLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        hideLoading();
        // Any success, including a token reply, hides the network-failure panel.
        networkFailLayout.setVisibility(View.GONE);
        // 令牌请求
        if (1 == requestCode){
            TokenResponse mResponse = (TokenResponse) response;
            if (1 == mResponse.result){
                tokenRetried = false;
                TokenStore.saveToken(ColleteActivity.this,mResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", mResponse.token.getExpir_time());
                refreshProducts();
            } else if (mResponse.result == 0 && !tokenRetried){
                tokenRetried = true;
                refreshToken();
            }
        } else if (55 == requestCode){ // 结果集初始化
            GoodsListPageResponse mResponse = (GoodsListPageResponse) response;
            if (1 == mResponse.result){
                // Page 0 replaces the whole list, and setProducts turns a null list into an empty
                // one.
                products = mResponse.goodsList;
                totalPages = mResponse.count;
                adapter.setProducts(products);
                recyclerView.refreshComplete(currentPage);
                refreshLayout.refreshComplete();
            } else if (mResponse.result == 0){
                refreshLayout.refreshComplete();
                showToast(this, mResponse.getInfo());
            }
        } else if (100 == requestCode){ //分页请求
            GoodsListPageResponse mResponse = (GoodsListPageResponse) response;
            if (1 == mResponse.result){
                // A null goods list counts as empty, which also marks the list as having no more.
                List<Product> data = mResponse.goodsList != null ? mResponse.goodsList : new ArrayList<Product>();
                if (data.size() < 1){
                    recyclerView.setNoMore(true);
                }
                if (mResponse.result == 1){
                    adapter.appendProducts(data);
                    recyclerView.refreshComplete(currentPage);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            } else if (mResponse.result == 0){
                showToast(this, mResponse.getInfo());
            }
        }
    }

    /**
     * Requests a new app token with code 1. On success onSuccess saves it with its expiry and
     * reloads page 0; a result-0 reply is retried once.
     */
    public void refreshToken() {
        Map<String,String> params = new ApiParams().buildAppCredentialsParams();
        TokenRequest tokenRequest = new TokenRequest(this,  params, 1);
        tokenRequest.setCallback(this);
        tokenRequest.send();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collete);
        super.setupLayout();
    }

    @Override
    public void initView() {
        recyclerView = (LRecyclerView) findViewById(R.id.collete_lv);
        networkFailLayout = (RelativeLayout) findViewById(R.id.networkfail_rl);
        retryButton = (Button) findViewById(R.id.networkfail_btn);
        findViewById(R.id.collete_back).setOnClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.collec_listv_frame);
    }

    @Override
    public void bindListeners() {
        // With an expired token, the products are loaded once the new token has been saved.
        if ((long) ConfigPrefs.getConfig(this, "expir_time", 0L) > System.currentTimeMillis() / 1000L) {
            refreshProducts();
        } else {
            refreshToken();
        }
        //适配器设置
        adapter = new ProductAdapter(this);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        loadMoreAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        // 刷新侦听
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from page 0 and discards the pages already
                // loaded.
                refreshProducts();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        //加载侦听
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // currentPage is advanced before the request; on error, onError2 moves it back.
                if(currentPage < totalPages){
                    currentPage += 1;
                    recyclerView.setLoadingMoreProgressStyle(-1);
                    loadNextPage(currentPage);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
               case R.id.collete_back:
                   finish();
                   break;
            default:
                break;
        }
    }

    /**
     * Sends the same ticket and page parameters as loadNextPage. Only the request code differs,
     * and in onSuccess it decides whether the page replaces or extends the list.
     */
    protected void loadPage(int page){
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String,String> params = new ApiParams().buildTicketListParams(ticket, ""+page);
        GoodsCollectListRequest request = new GoodsCollectListRequest(this, params, 55);
        request.setCallback(this);
        request.send();
    }

    protected void loadNextPage(int page){
        String ticket = SpUtils.getString(this, "ticket", null);
        Map<String,String> params = new ApiParams().buildTicketListParams(ticket, ""+page);
        GoodsCollectListRequest request = new GoodsCollectListRequest(this, params, 100);
        request.setCallback(this);
        request.send();
    }

    /**
     * Resets paging before requesting page 0, so the next load-more asks for page 1.
     */
    public void refreshProducts() {
        currentPage = 0;
        loadPage(currentPage);
    }

/*adapter*/

    public class ProductAdapter extends RecyclerView.Adapter {

        private List<Product> products;
        private Context context;
        private LayoutInflater inflater;

        public ProductAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Notifies only the new range. With 10 items shown and 5 added, positions 10 to 14 are
         * inserted. An empty list makes addAll return false, so nothing is notified. It expects
         * setProducts to have run first.
         */
        private void appendProducts(List<Product> moreProducts) {
            int start = products.size();
            if (products.addAll(moreProducts))
                notifyItemRangeInserted(start, moreProducts.size());
        }

        @Override
        public int getItemCount() {
            // Before the first page arrives the grid shows no items.
            if (products == null)
                return 0;
            return products.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the row gets layout params from the
            // grid.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.title_collete_item, parent, false);
            return new ProductViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((ProductViewHolder) holder, position);
        }

        public void bindProduct(ProductViewHolder holder, int position) {
            final Product product = products.get(position);
            // Uses the original image when there is one, and falls back to the image URL
            // otherwise.
            String originalImg = product.getOriginalImg();
            String imgUrl = TextUtils.isEmpty(originalImg) ? product
                    .getImgurl() : originalImg;
            // The shop price is formatted through the product_price string resource.
            String price = String.format(context.getResources().getString(
                    R.string.product_price), product.getShopPrice());

            holder.nameView.setText(product.getGoodsName());
            holder.priceView.setText(price);
            Glide.with(context).load(imgUrl)
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
            // Tapping the image opens the product detail screen with this row's goods ID under
            // "goodID"; product is captured per bind, so each row opens its own item.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ColleteActivity.this, ProductDetailTabActivity.class);
                    intent.putExtra("goodID", product.getGoodsID());
                    startActivity(intent);
                }
            });
        }

        public void setProducts(List<Product> products) {
            if (products == null)
                this.products = new ArrayList<>();
            else
                this.products = products;
            notifyDataSetChanged();
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameView;
            TextView priceView;

            public ProductViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView
                        .findViewById(R.id.collete_pic_imgv);
                nameView = (TextView) itemView
                        .findViewById(R.id.collete_name_txtv);
                priceView = (TextView) itemView
                        .findViewById(R.id.collete_price_txtv);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging and reloads page 0 every time the activity resumes, in addition to the
        // load started in bindListeners.
        refreshProducts();
        MobclickAgent.onResume(this);
    }
}
