/*
 * Banner page holder where each page is a list of recommended goods shown as a grid. `createView`
 * inflates the page and keeps its GridView. `UpdateUI`, called after it, puts that page's list
 * into the grid.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.RecommendGoodsBean;

import java.util.List;

public class RecommendBannerHolder implements Holder<List<RecommendGoodsBean>> {

    private View rootView;
    private GridView goodsGrid;

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.item_recommend, null);
        goodsGrid = (GridView)rootView.findViewById(R.id.gv_recommend_goods);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, List<RecommendGoodsBean> goods) {
        // A new adapter is built on each update, so a reused page shows only the list for its
        // current position. The list must be non-null, because that adapter calls `size()` on it
        // directly.
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(context, goods);
        goodsGrid.setAdapter(adapter);
    }
}
