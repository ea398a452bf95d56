/*
 * Lists the shops the logged-in user follows in a pull-to-refresh list and lets the user open or
 * unfollow a shop. The initial load, refresh and load-more all call loadCollects, which sends
 * request 63 with only the ticket, or sends the user to login when no ticket is stored. A
 * successful reply replaces the adapter's whole list. Unfollowing asks for confirmation, cancels
 * through AddressRequest and reloads the list on success.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.ShopCollectAdapter;
import com.zentezo.lizhimobileshop.bootstrap.AddressRequest;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.ShopCollectListResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CollectStoreListRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.SpUtils;

import java.util.List;
import java.util.Map;

/**
 * 关注列表
 *
 */
public class ShopCollectActivity extends BaseActivity implements View.OnClickListener, ShopCollectAdapter.ShopCollectListener, ApiRequest.Callback, ConfirmDialog.OnItemSelectedListener {
    private LinearLayout backLayout;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private List<ShopCollect> collects;
    private ShopCollectAdapter adapter;
    private int page;
    private boolean loadingDone;
    /**
     * Shop picked in onCancelCollect, read later when the confirm button is pressed.
     */
    private ShopCollect selectedCollect;

    /**
     * 请求关注列表
     */
    private void loadCollects() {
        // Each call sends the same ticket-only request 63, so every load fetches the full list;
        // the reply arrives in onSuccess or onError2.
        String ticket = SpUtils.getString(this, "ticket", null);
        if (TextUtils.isEmpty(ticket)) {
            showLoginTip();
            gotoLogin();
        } else {
            Map<String, String> params = new ApiParams().buildTicketOnlyRequestParams(ticket);
            CollectStoreListRequest req = new CollectStoreListRequest(this, params, 63);
            req.setCallback(this);
            req.send();
        }
    }

    @Override
    public void onError2(VolleyError error, int ref) {
        // On failure both the loading dialog and the refresh spinner are cleared before the toast.
        hideLoading();
        refreshLayout.refreshComplete();
        showToast(this, "网络请求失败");
    }

    @Override
    public void onSuccess(BaseResponse response, int ref) {
        // Loading is hidden for any reply before the request number is checked.
        hideLoading();
        if (ref == 63) {
            ShopCollectListResponse res = (ShopCollectListResponse) response;
            if (1 == res.result) {
                collects = res.shopCollects;
                // An empty result clears the rows too, so an unfollowed last shop leaves the screen.
                adapter.setCollects(collects);
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
            } else if (res.result == 0) {
                refreshLayout.refreshComplete();
                showToast(this, res.getInfo());
            }
        }
    }

    @Override
    public void onCancelCollect(ShopCollect collect) {
        selectedCollect = collect;
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, 3);
        alertDialog.setTitleText("确定取消关注吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        String ticket = SpUtils.getString(ShopCollectActivity.this, "ticket", null);
                        // Unfollows with the stored ticket; on success the list is reloaded so the
                        // shop drops out, and on error the list is left as is.
                        AddressRequest.cancelCollectStore(selectedCollect.getSupplier_id(), ticket, new DataCallback() {
                            @Override
                            public void onSuccess(String msg, Object obj) {
                                hideLoading();
                                showToast(ShopCollectActivity.this, msg);
                                refresh();
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onError(String msg, int ref) {
                                hideLoading();
                                showToast(ShopCollectActivity.this, msg);

                            }
                        });
                        // Closes the dialog right after sending, without waiting for the reply.
                        alertDialog.dismiss();
                    }
                })
                .show();


    }

    @Override
    public void onShopClick(ShopCollect collect) {
        // Opens the seller page with the "supplier_id" extra that SellerProductInfoActivity reads;
        // a null row is ignored.
        if (collect != null) {
            Intent intent = new Intent(this, SellerProductInfoActivity.class);
            intent.putExtra("supplier_id", collect.getSupplier_id());
            startActivity(intent);
        }
    }

    @Override
    public void onSelected(int result) {
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.shop_collect_lv);
        backLayout = (LinearLayout) findViewById(R.id.collete_back);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.collect_view_frame);
        backLayout=(LinearLayout)findViewById(R.id.collect_back);
    }

    @Override
    public void bindListeners() {
        // The activity is passed as both context and listener, so row actions reach
        // onCancelCollect and onShopClick.
        adapter = new ShopCollectAdapter(this, this);
        listView.setAdapter(adapter);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 150);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout pull) {
                // Pull-down reloads the full list; onSuccess or onError2 stops the spinner.
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The loading dialog opened here is closed by the reply to the reload below.
                showLoadingDialog("正在加载关注店铺数据");
                ShopCollectActivity.this.loadMore();
            }
        });
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
    }

    public void showLoginTip() {
        showToast(this, "请先登录");
    }

    public void refresh() {
        loadCollects();
    }

    public void loadMore() {
        // page advances only while loadingDone is false; the reload itself goes through
        // loadCollects.
        if (!loadingDone) {
            page++;
        }
        loadCollects();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches the view that backLayout holds after initView, so tapping the back area
            // closes the screen.
            case R.id.collect_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_collete);
        super.setupLayout();
        // First load, once the views and the adapter have been set up.
        refresh();
    }
}
