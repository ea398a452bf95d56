/*
 * Shows goods two per row: row n draws item 2n in its left cell and item 2n+1, if it exists, in
 * its right cell, so getCount is half the list rounded up. Each cell gets a name, a price
 * formatted with the product_price string, a thumbnail loaded by Glide, and a click handler that
 * passes the item to the OnGoodsClickListener. After binding, fixed pixel heights are set on the
 * brand and cell layouts for three exact screen widths.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.GoodsList;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private String TAG="SPProductListAdapter";

    private Context context;
    private List<GoodsList> goods;

    /**
     * listener may be null; both click handlers check it before calling.
     */
    public GoodsAdapter(Context context,OnGoodsClickListener listener){
        this.context=context;
        this.listener=listener;
    }

    /**
     * A null list is ignored and the previous one kept. notifyDataSetChanged is not called here,
     * so the list view is not told of the new data by this method.
     */
    public void setGoods(List<GoodsList> goods){
        if (goods!=null) {
            this.goods = goods;
        }
    }

    @Override
    public int getCount() {
        // Example: 5 goods give 5/2+1 = 3 rows, and 4 goods give 4/2 = 2 rows.
        return goods == null ? 0 :(goods.size() % 2 == 0 ? goods.size() / 2 : goods.size() / 2 + 1);
    }

    @Override
    public Object getItem(int position) {
        return goods == null ? null : goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses goods_id as a long, so an id that is not numeric throws NumberFormatException.
        return goods == null ? -1 : Long.valueOf(goods.get(position).getGoods_id());
    }

    /**
     * position is final because the click handlers below capture it to fetch items 2*position and
     * 2*position+1 when tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductViewHolder pvh;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_list_home_item, parent, false);
            pvh=new ProductViewHolder();
            pvh.leftCell=convertView.findViewById(R.id.product_cell_layout_left);
            pvh.leftName=(TextView)convertView.findViewById(R.id.product_name_txtv1);
            pvh.leftPrice=(TextView)convertView.findViewById(R.id.product_price_txtv1);
            pvh.leftPic=(ImageView)convertView.findViewById(R.id.product_pic_imgv1);
            pvh.rightCell=convertView.findViewById(R.id.product_cell_layout_right);
            pvh.rightName=(TextView)convertView.findViewById(R.id.product_name_txtv2);
            pvh.rightPrice=(TextView)convertView.findViewById(R.id.product_price_txtv2);
            pvh.rightPic=(ImageView)convertView.findViewById(R.id.product_pic_imgv2);
            pvh.brandRight= (LinearLayout) convertView.findViewById(R.id.brand_item_product_right);
            pvh.brandLeft= (LinearLayout) convertView.findViewById(R.id.brand_item_product_left);
            pvh.cellLayout2 = (LinearLayout) convertView.findViewById(R.id.product_cell_layout2);
            pvh.cellLayout1 = (LinearLayout) convertView.findViewById(R.id.product_cell_layout1);
            convertView.setTag(pvh);
        } else {
            pvh=(ProductViewHolder)convertView.getTag();
        }
        // Row position maps to its left item at index 2*position; for example, row 2 shows item 4.
        GoodsList pro = goods.get(position*2);
        // An empty price leaves the price text blank. Otherwise the string is parsed as a float,
        // so a non-numeric price throws NumberFormatException.
        String priceStr = TextUtils.isEmpty(pro.getGoods_price()) ? "" :
                String.format(context.getResources().getString(R.string.product_price), Float.valueOf(pro.getGoods_price()));

        pvh.leftName.setText(pro.getGoods_name());
        pvh.leftPrice.setText(""+priceStr);

        pvh.leftName.setText(pro.getGoods_name());
        String goodsImg=pro.getGoods_thumb();
        goodsImg=TextUtils.isEmpty(goodsImg)?pro.getGoods_thumb():goodsImg;
        // The placeholder shows until the thumbnail loads, and DiskCacheStrategy.SOURCE keeps the
        // downloaded source data in Glide's disk cache.
        Glide.with(context).load(goodsImg).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pvh.leftPic);
        // The handler reads goods at click time, so it reports the item at that index in whatever
        // list is held when tapped.
        pvh.leftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onGoodsClick(goods.get(position*2));
                }
            }
        });

        // The right cell is filled only when a partner item exists. It is hidden on the last
        // row of an odd-length list.
        if (position*2+1 < goods.size()) {
            // Visibility is set again because a recycled row may have been the hidden last row in
            // an earlier binding.
            pvh.rightCell.setVisibility(View.VISIBLE);
            GoodsList pro1 = goods.get(position * 2 + 1);
            String priceStr1 = TextUtils.isEmpty(pro1.getGoods_price()) ? "" :
                    String.format(context.getResources().getString(R.string.product_price), Float.valueOf(pro1.getGoods_price()));
            pvh.rightName.setText(pro1.getGoods_name());
            pvh.rightPrice.setText(""+priceStr1);
            pvh.rightName.setText(pro1.getGoods_name());
            String goodsImg1=pro1.getGoods_thumb();
            goodsImg1=TextUtils.isEmpty(goodsImg1)?pro1.getGoods_thumb():goodsImg1;
            Glide.with(context).load(goodsImg1).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pvh.rightPic);
            pvh.rightCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onGoodsClick(goods.get(position*2+1));
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the right cell's space in the layout, so the left
            // cell does not change its position or size.
            pvh.rightCell.setVisibility(View.INVISIBLE);
        }
        // fixed pixel heights for the common screen widths
        if (ScreenUtils.getScreenWidth(context) == 1080) {
            // Example: at width 1080 the brand layouts get 482 px, at 720 they get 322 px and at
            // 1440 642 px. Any other width keeps the params from inflation, or from an earlier
            // binding of a recycled row.
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 482);
            pvh.brandLeft.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 482);
            pvh.brandRight.setLayoutParams(layout2);
        } else if (ScreenUtils.getScreenWidth(context) == 720) {
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 322);
            pvh.brandLeft.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 322);
            pvh.brandRight.setLayoutParams(layout2);
        } else if (ScreenUtils.getScreenWidth(context) == 1440) {
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 642);
            pvh.brandLeft.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 642);
            pvh.brandRight.setLayoutParams(layout2);
        }

        // A second pass over the same widths sets the inner cell layouts to 194, 130 and 258 px.
        // New LinearLayout.LayoutParams replace any margins or weight the views had from the
        // layout file.
        if (ScreenUtils.getScreenWidth(context) == 1080) {
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 194);
            pvh.cellLayout1.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 194);
            pvh.cellLayout2.setLayoutParams(layout2);
        } else if (ScreenUtils.getScreenWidth(context) == 720) {
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 130);
            pvh.cellLayout1.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 130);
            pvh.cellLayout2.setLayoutParams(layout2);
        } else if (ScreenUtils.getScreenWidth(context) == 1440) {
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 258);
            pvh.cellLayout1.setLayoutParams(layout1);

            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 258);
            pvh.cellLayout2.setLayoutParams(layout2);
        }

        return convertView;
    }


    /**
     * Public and can be reassigned after construction; null turns off the click callbacks.
     */
    public OnGoodsClickListener listener;

    public interface OnGoodsClickListener{
        void onGoodsClick(GoodsList goods);
    }

    /**
     * Holds the views of both cells. It is built once per inflated row and kept in that row's tag.
     */
    class ProductViewHolder {

        View leftCell;
        TextView leftName;
        TextView leftPrice;
        ImageView leftPic;

        View rightCell;
        TextView rightName;
        TextView rightPrice;
        ImageView rightPic;

        LinearLayout brandRight;
        LinearLayout brandLeft;
        LinearLayout cellLayout2;
        LinearLayout cellLayout1;
    }
    
}
