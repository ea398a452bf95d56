/*
 * Lists the products of one supplier category in a ListView with pull-to-refresh and load-more,
 * reading cate_id and supplier_id from the fragment arguments. onActivityCreated shows a loading
 * dialog, then requests page 0 (code 60) or first fetches a token (code 1) when the stored expiry
 * has passed. The token's success handler saves it and then requests page 0. Load-more requests
 * page + 1 under code 56, and that reply is appended. Both onSuccess and onError2 dismiss the
 * loading dialog, and a failed next page rolls page back. Tapping a product opens its detail
 * screen, and page start and end are reported to analytics.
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
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.adapter.ProductAdapter2;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchStoreGoodsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GoodsListResponse3;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  Description: 店铺分类商品列表
 *
 */
public class ShopSortFragment extends BaseFragment implements ProductAdapter2.OnProductClickListener, ApiRequest.Callback {

    /**
     * The name reported to the analytics page start and end calls in onResume and onPause.
     */
    private String pageName = "ShopSortFragment";
    private View rootView;
    private boolean tokenRetried;
    PtrClassicFrameLayout refreshFrame;
    ProductAdapter2 adapter;
    /**
     * The list from the last first page. Next pages are added to this same list, and the adapter
     * is handed it again after each change.
     */
    List<Product> products;
    /**
     * The products object of the latest reply; its product entry is cast to a list of Product.
     */
    JSONObject jsonObject;
    /**
     * Both ids are set from the fragment arguments in onActivityCreated and sent with every page
     * request.
     */
    String cateId = null;
    String supplierId = null;
    /**
     * A zero-based page index: refreshProducts resets it, loadMoreProducts advances it, and a
     * failed next page steps it back.
     */
    int page = 0;
    /**
     * While true, loadMoreProducts sends nothing. The first-page branch sets it from the row
     * count.
     */
    boolean noMore;
	ListView listView;

    @Override
    public void bindListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against container with attachToRoot false, since the fragment framework
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.product_shopsort, container, false);
        super.setupView(rootView);
        return rootView;
    }

    public void fetchToken() {

        // A successful token reply saves the token and then calls refreshProducts.
        Map<String, String> p = new ApiParams().buildAppCredentialsParams();
        TokenRequest tr = new TokenRequest(getContext(), p, 1);
        tr.setCallback(this);
        tr.send();
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {

        // A failed first page closes the refresh indicator and keeps load-more on. A failed next
        // page closes the load-more footer and steps page back; for example, a failed page 2
        // leaves page at 1, so the next load-more asks for 2 again.
        if (60 == requestCode) {
            ToastUtils.show2(getContext(), error.getMessage());
            refreshFrame.refreshComplete();
            refreshFrame.setLoadMoreEnable(true);
        } else if (56 == requestCode) {
            ToastUtils.show2(getContext(), error.getMessage());
            refreshFrame.loadMoreComplete(true);
            page--;
        }
        // The loading dialog is dismissed for every code, including the token request.
        dismissLoading();
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // Called first, so every successful reply, token replies included, closes the dialog.
        dismissLoading();
        if (1 == requestCode) {
            TokenResponse tr = (TokenResponse) response;
            if (1 == tr.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tr.token.getToken());
                ConfigPrefs.putConfig(getContext(), "expir_time", tr.token.getExpir_time());
                // Token and expiry are saved before the list is requested.
                refreshProducts();
            } else if (0 == tr.result && !tokenRetried) {
                tokenRetried = true;
                fetchToken();
            }

        } else if (60 == requestCode) {
            GoodsListResponse3 lgrs = (GoodsListResponse3) response;
            if (1 == lgrs.result) {
                dismissLoading();
                try {
                    jsonObject = lgrs.products;
                    if (jsonObject != null) {
                        // Without a product key, products keeps the list from the previous reply.
                        if (jsonObject.has("product")) {
                            products = (List<Product>) jsonObject.get("product");
                        }
                        if (products != null && products.size() > 0) {

                            // A full page keeps load-more on and a short one turns it off. For
                            // example, with pageSize 10, ten rows leave noMore false and seven
                            // rows set it.
                            if (products.size() >= lgrs.pageSize) {
                                noMore = false;
                                refreshFrame.setLoadMoreEnable(true);
                            } else {
                                noMore = true;
                                refreshFrame.setLoadMoreEnable(false);
                            }
                            if (products.size() >= lgrs.pageSize) {
                                noMore = false;
                                refreshFrame.setLoadMoreEnable(true);
                            } else {
                                noMore = true;
                                refreshFrame.setLoadMoreEnable(false);
                            }
                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty product list leaves load-more on and does not touch the
                            // adapter, so the rows already shown stay.
                            noMore = false;
                            refreshFrame.setLoadMoreEnable(true);
                        }
                    } else {
                        // A missing products object ends paging and clears the adapter.
                        noMore = true;
                        refreshFrame.setLoadMoreEnable(false);

                        if (adapter != null)
                            adapter.setProducts(null);
                    }

                } catch (Exception e) {
                    // Any failure while reading the product entry, such as a failed cast, is
                    // printed. The refresh indicator is still closed below.
                    e.printStackTrace();
                }
                refreshFrame.refreshComplete();
            } else if (0 == lgrs.result) {
                showToast(getContext(), lgrs.getInfo());
                refreshFrame.refreshComplete();
            }


        } else if (56 == requestCode) {
            GoodsListResponse3 lgrs = (GoodsListResponse3) response;
            if (1 == lgrs.result) {
                dismissLoading();
                try {
                    jsonObject = lgrs.products;
                    if (jsonObject != null) {
                        // Next pages read the product entry with get, which throws when the key is
                        // absent; that exception lands in the catch below.
                        List<Product> pp = (List<Product>) jsonObject.get("product");
                        // Rows are added only when a first page has set products. The grown list
                        // is then handed to the adapter again.
                        if (pp != null && products != null) {

                            products.addAll(pp);

                            adapter.setProducts(products);
                            adapter.notifyDataSetChanged();
                        } else if (pp == null) {
                            refreshFrame.setLoadMoreEnable(false);
                        }
                        noMore = false;
                        refreshFrame.setLoadMoreEnable(true);
                    } else {
                        // A missing products object turns load-more off.
                        noMore = true;
                        refreshFrame.setLoadMoreEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshFrame.refreshComplete();
                refreshFrame.loadMoreComplete(true);
            } else if (0 == lgrs.result) {
                showToast(getContext(), lgrs.getInfo());
                refreshFrame.loadMoreComplete(true);
                // A refused next page steps page back, so the same page is asked for again.
                page--;
            }

        }

    }

    @Override
    public void onProductClick(Product product) {

      openProductDetail(product.getGoodsID());
    }


    @Override
    public void loadData() {

        // Creates the adapter with this fragment as its click listener, then wires pull-to-refresh
        // and load-more. listView and refreshFrame must already be set by initViews.
        noMore = false;
        adapter = new ProductAdapter2(getContext(), this);
        listView.setAdapter(adapter);

        refreshFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 150);
        // Pull-to-refresh shows the loading dialog and restarts from page 0.
        refreshFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                showLoading("正在加载商品数据");
                refreshProducts();
            }
        });
        refreshFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                showLoading("正在加载商品数据");
                loadMoreProducts();
            }
        });
    }

    /**
     * Resets paging and sends page 0 under code 60, whose reply replaces the product list.
     */
    public void refreshProducts() {
        page = 0;
        noMore = false;
        loadProductPage(page);
    }

    /**
     * Advances page before sending so a failure can step it back. For example, after page 0 the
     * first load-more asks for page 1.
     */
    public void loadMoreProducts() {
        if (!noMore) {
            page++;
            loadNextProductPage(page);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null here, and both ids are read before any page request is
        // built from them.
        cateId = this.getArguments().getString("cate_id");
        supplierId = this.getArguments().getString("supplier_id");

        //加载数据
        if ((long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l) > (System.currentTimeMillis() / 1000)) {
            // expir_time is kept in seconds, hence the division by 1000. The default 0 makes a
            // first run fetch a token.
            showLoading("正在加载商品数据");
            refreshProducts();
        } else {

            showLoading("正在加载商品数据");
            fetchToken();
            // The list is loaded once the new token has been saved.
        }
    }

    @Override
    public void initViews(View view) {

        refreshFrame = (PtrClassicFrameLayout) view.findViewById(R.id.shopsort_list_view_frame);
        // Load-more starts enabled; the first-page reply may turn it off.
        refreshFrame.setLoadMoreEnable(true);

        //商品列表
        listView = (ListView) view.findViewById(R.id.shopsort_product_listv);
    }

    public void openProductDetail(String pid) {
        // The product id is passed as the goodID extra.
        Intent intent = new Intent(getContext(), ProductDetailTabActivity.class);
        intent.putExtra("goodID", pid);
        startActivity(intent);

    }

    public void loadProductPage(int pageNum) {
        // Both page requests send the same parameters. Only the code differs: 60 replaces the list
        // and 56 appends to it.
        Map<String, String> p = new ApiParams().buildSupplierCateParams(cateId,supplierId,pageNum + "");
        SearchStoreGoodsRequest lgr = new SearchStoreGoodsRequest(getContext(), p, 60);
        lgr.setCallback(this);
        lgr.send();
    }

    public void loadNextProductPage(int pageNum) {
        Map<String, String> p = new ApiParams().buildSupplierCateParams(cateId,supplierId,pageNum + "");
        SearchStoreGoodsRequest lgr = new SearchStoreGoodsRequest(getContext(), p, 56);
        lgr.setCallback(this);
        lgr.send();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired, so the analytics library can time
        // this page under pageName.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);


    }
}
