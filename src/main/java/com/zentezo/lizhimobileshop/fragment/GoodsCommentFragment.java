/*
 * Displays a product's comment counts and comment list inside the product detail tab screen. It
 * keeps a reference to that host activity from onAttach and times each visit with the Umeng
 * page-tracking calls.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.umeng.analytics.MobclickAgent;

public class GoodsCommentFragment extends Fragment {

    private ListView commentList;
    /**
     * Public and assigned only in initViews, so these views are null until onCreateView has run.
     */
    public TextView commentCountView, goodCommentView;

    public ProductDetailTabActivity productActivity;

    private void initViews(View rootView) {
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        goodCommentView = (TextView) rootView.findViewById(R.id.tv_good_comment);
        commentList = (ListView) rootView.findViewById(R.id.comment_list);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View rootView = layoutinflater.inflate(R.layout.fragment_goods_comment, null);

        initViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ProductDetailTabActivity; attaching to any other
        // activity throws ClassCastException here.
        productActivity = (ProductDetailTabActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing, which ends in onPause(), under this fragment's name.
        MobclickAgent.onPageStart("GoodsCommentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsCommentFragment");
    }
}
