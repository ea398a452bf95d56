/*
 * Inflates an info layout for a product detail tab and stores the product's content and remark,
 * read from the host activity, in fields. onAttach captures the host ProductDetailTabActivity,
 * which onCreateView then relies on. Resume and pause report this page's start and end to Umeng
 * analytics.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.umeng.analytics.MobclickAgent;

public class GoodsInfoWebFragment extends Fragment {
    private ProductDetailTabActivity activity;
    private PriductDetailModel detailModel;
    private String content;
    private String remark;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_item_info_web, null);
        // The host must be a ProductDetailTabActivity, or the cast in onAttach fails. Its
        // productDetail must also be non-null at this point, or the getter calls throw.
        detailModel = activity.productDetail;
        content = detailModel.getGoods_content();
        remark = detailModel.getGoods_remark();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDetailTabActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause so the analytics library can pair
        // the two calls.
        MobclickAgent.onPageStart("GoodsInfoWebFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsInfoWebFragment");
    }
}
