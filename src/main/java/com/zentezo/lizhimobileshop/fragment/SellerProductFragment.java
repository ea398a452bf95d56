/*
 * Shows one seller's goods in a two-column grid and loads further pages as the user scrolls to the
 * bottom. onCreateView reads the seller id and builds the RecyclerView behind a header/footer
 * wrapper adapter, then requests page 0 as type 60; that reply replaces the product list. Reaching
 * the bottom raises pageIndex, and unless endReached is set, it requests that page as type 56,
 * whose reply is appended. The scroll listener and the callbacks share pageIndex, endReached,
 * totalPages and products, and the footer state from LoadingFooterHelper follows each outcome.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchStoreGoodsRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GoodsListResponse3;
import com.zentezo.lizhimobileshop.utils.LoadingFooterHelper;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.zentezo.lizhimobileshop.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家商品信息页
 */
public class SellerProductFragment extends ScrollAbleFragment implements com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer,ApiRequest.Callback{

    private RecyclerView recyclerView;
    /**
     * 供应商id
     */
    private String sellerId;
    /**
     * 当前活动
     */
    private Context appContext;
    /**
     * 商品分类id
     */
    private String category;

    /**
     * The inner adapter; wrapperAdapter wraps it so a loading footer can be shown under the grid.
     */
    private ProductAdapter adapter;




    /**
     * 当前页索引
     */
    private int pageIndex=0;
    /**
     * Taken from the first page's count; the scroll listener stops asking for pages once pageIndex
     * reaches it.
     */
    public int totalPages;

    /**
     * While true, loadNextPage sends no request; refreshProducts clears it.
     */
    private boolean endReached;

    private com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    /**
     * The product object from the latest reply; its product entry is cast straight to a list of
     * Product.
     */
    public JSONObject responseJson;

    /**
     * Stays null until a first page arrives with a product entry; later pages are appended to this
     * same list.
     */
    List<Product> products;

    /**
     * 创建商家商品页面
     * @param context 当前活动
     * @param sellerId 供应商id
     * @return 商家商品页
     */
    public static SellerProductFragment newInstance(Context context,String sellerId){
        // Kept in the fragment's arguments so each instance keeps its own seller across recreation.
        SellerProductFragment fragment = new SellerProductFragment();
        Bundle args = new Bundle();
        args.putString("sellerId", sellerId);
        fragment.setArguments(args);
        return fragment;
    }

    public void prepareView(){

    }

    /**
     * 实例化适配器并配置列表
     */
    public void setupRecyclerView() {

        adapter = new ProductAdapter(getContext() );

        wrapperAdapter = new com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(wrapperAdapter);

        recyclerView.addOnScrollListener(loadMoreListener);

        final GridLayoutManager manager = new GridLayoutManager(getContext(),2);

        // The lookup is built from the wrapper adapter and the grid's two spans, so header and
        // footer rows can span the full width while each product takes one column.
        com.cundong.recyclerview.HeaderSpanSizeLookup a = new com.cundong.recyclerview.HeaderSpanSizeLookup((com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount());
        manager.setSpanSizeLookup(a);
        recyclerView.setLayoutManager(manager);

    }




    /**
     * 刷新商品列表
     */
    public void refreshProducts(){
        pageIndex =0;
        endReached =false;
        fetchProducts(pageIndex);
    }

    @Override
    public View getScrollableView(){
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.seller_product_fragment,container,false);
        // The application context is used for requests and toasts, so neither one holds on to the
        // activity.
        appContext = getActivity().getApplicationContext();
        sellerId = getArguments() != null ? getArguments().getString("sellerId") : null;
        bindViews(root);
        prepareView();
        setupRecyclerView();
        // Page 0 is requested as soon as the view is created.
        refreshProducts();

        return root;
    }


    @Override
    public void onError2(VolleyError error,int requestType) {
        // Only the load-more type lowers pageIndex, undoing the scroll listener's increment, and
        // resets the footer so scrolling again retries the same page.
        if(requestType==56){
            --pageIndex;
            LoadingFooterHelper.setLoadingState(recyclerView, LoadingFooter.State.Normal);
        }
        ToastUtils.show2(appContext, "网络连接失败，请稍后重试");
    }

    @Override
    public void onSuccess(BaseResponse response,int requestType) {
        if(60==requestType){
            GoodsListResponse3 listResponse = (GoodsListResponse3) response;
            if(1==listResponse.result){
                try {
                    responseJson = listResponse.products;
                    totalPages = listResponse.count;
                    if (responseJson != null) {
                        if (responseJson.has("product")) {
                            // If the entry is not a List, the cast throws, and the catch below
                            // drops the reply.
                            products = (List<Product>) responseJson.get("product");
                        }
                        // A missing or empty first page leaves the adapter's contents unchanged.
                        if (products != null && products.size() > 0) {
                            // Example: with pageSize 20, a first page of 20 products leaves paging
                            // open, while 12 products marks the end.
                            if (products.size()>=listResponse.pageSize){
                                endReached = false;

                            }else{
                                endReached = true;
                            }
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // A reply with no product object ends the paging.
                        endReached=true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }else if(listResponse.result==0){
                ToastUtils.show2(appContext, listResponse.getInfo());
            }
        }else if(requestType==56){

            GoodsListResponse3 listResponse = (GoodsListResponse3) response;
            if(1==listResponse.result){
                try {
                    responseJson = listResponse.products;
                    if (responseJson != null) {
                        // A page without goods counts as an empty page, which ends the paging.
                        List<Product> pros4 = responseJson.has("product") ? (List<Product>) responseJson.get("product") : new ArrayList<Product>();
                        if (pros4 != null) {
                            if (pros4.size() < 1) {
                                endReached = true;
                                // The end footer is shown, with the current product count passed
                                // to the footer helper.
                                LoadingFooterHelper.showFooter(getActivity(),recyclerView,products.size(), LoadingFooter.State.TheEnd,null);
                            } else {
                                endReached = false;

                                // Appends to the list set by the first page, so this branch needs
                                // that list to be non-null.
                                products.addAll(pros4);
                                adapter.setProducts(products);
                                adapter.notifyDataSetChanged();
                                // Resetting the footer to normal lets the next scroll to the
                                // bottom trigger another load.
                                LoadingFooterHelper.setLoadingState(recyclerView, LoadingFooter.State.Normal);
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if(listResponse.result==0){
                ToastUtils.show2(appContext, listResponse.getInfo());
            }
        }
    }



    /**
     * 绑定视图
     */
    public void bindViews(View root) {// 声明控件
        recyclerView = (RecyclerView) root.findViewById(R.id.designer_works_rv);

    }



    /**
     * 拉取分页内容
     * @param pageIndex 页索引
     */
    public void fetchProducts(int pageIndex){
        final ApiParams apiParams = new ApiParams();
        // The page index is sent as a decimal string with the category and seller id; type 60
        // makes onSuccess replace the list.
        final Map<String,String> paramMap = apiParams.buildSupplierCateParams(category,sellerId,pageIndex+"");
        SearchStoreGoodsRequest request = new SearchStoreGoodsRequest(appContext,paramMap, 60);
        request.setCallback(this);
        request.send();
    }

    /**
     * 拉取分页内容
     * @param pageIndex 页索引
     */
    public void fetchMoreProducts(int pageIndex){
        final ApiParams apiParams = new ApiParams();
        final Map<String,String> paramMap = apiParams.buildSupplierCateParams(category,sellerId,pageIndex+"");
        // Same parameters as fetchProducts, but type 56, so the reply is appended and a failure
        // rolls back pageIndex.
        SearchStoreGoodsRequest request = new SearchStoreGoodsRequest(appContext,paramMap, 56);
        request.setCallback(this);
        request.send();
    }

    private EndlessRecyclerOnScrollListener loadMoreListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);


            // Example: with totalPages 3, pages 1, 2 and 3 are requested in turn after page 0;
            // once pageIndex is 3, the end footer is shown instead.
            if(pageIndex<totalPages){
                ++pageIndex;
                // Reads products.size(), so it needs a first page to have set products before the
                // user scrolls.
                LoadingFooterHelper.showFooter(getActivity(),recyclerView,products.size(), LoadingFooter.State.Loading,null);
                loadNextPage();
            }else{
                if(null!=products||null!=recyclerView){
                    LoadingFooterHelper.showFooter(getActivity(),recyclerView,products.size(), LoadingFooter.State.TheEnd,null);
                }
            }

            // This is read after the request is sent, so it only logs when a load is still in
            // progress.
            LoadingFooter.State state = LoadingFooterHelper.getLoadingState(recyclerView);
            if(state == LoadingFooter.State.Loading) {
                Log.d("@SampleDev", "the state is Loading, just wait..");
                return;
            }

        }
    };

    /**
     * 加载下一页数据
     */
    public void loadNextPage(){
        // Once endReached is set, no request is sent, although the scroll listener has already
        // raised pageIndex.
        if(!endReached){
            fetchMoreProducts(pageIndex);
        }

    }

    /**
     * RecyclerView适配器
     */
    public class ProductAdapter extends RecyclerView.Adapter {

        private List<Product> products;
        private LayoutInflater inflater;
        private Context context;
        public ProductAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Before setProducts is first called, the grid has no rows.
            return products==null ? 0: products.size();
        }

        public ProductViewHolder createItemView(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item,parent,false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindProduct((ProductViewHolder)holder, position);
        }


        public void bindProduct(final ProductViewHolder holder,int position){


            final Product product = products.get(position);
            String originalImg = product.getOriginalImg();
            // Uses the original image when one is given and falls back to imgurl when it is empty.
            String imgUrl = TextUtils.isEmpty(originalImg) ? product.getImgurl() : originalImg;
            // The price string is parsed as a float for the product_price format; an empty price
            // is shown blank, and any other non-numeric value throws NumberFormatException while
            // binding.
            String displayPrice = TextUtils.isEmpty(product.getShopPrice()) ? "" : String.format(context.getResources().getString(R.string.product_price),Float.valueOf(product.getShopPrice()));

            holder.nameView.setText(product.getGoodsName());
            holder.priceView.setText(displayPrice);

            // Shows the default product image until the download finishes;
            // DiskCacheStrategy.SOURCE caches the downloaded source data on disk.
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);


            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailTabActivity.class);
                    intent.putExtra("goodID", product.getGoodsID());
                    intent.putExtra("type",10);
                    context.startActivity(intent);
                }
            });



        }

        public void setProducts(List<Product> products) {
            // A null argument becomes an empty list, so the adapter's own list is never null after
            // this call.
            if (products == null) {
                this.products = new ArrayList<>();
            } else {
                this.products = products;
            }

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ProductAdapter.this.createItemView(parent, viewType);
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder  {
            ImageView imageView;
            TextView priceView;
            TextView nameView;
            RelativeLayout itemLayout;
            public ProductViewHolder(View itemView) {
                super(itemView);
                imageView =(ImageView) itemView.findViewById(R.id.product_pic_imgv_home);
                nameView = (TextView) itemView.findViewById(R.id.product_name_txtv_home);
                priceView =(TextView) itemView.findViewById(R.id.product_price_txtv_home);
                itemLayout = (RelativeLayout)itemView.findViewById(R.id.cell_layout1_home);
            }

        }
    }
}
