/*
 * Grid adapter for recommended goods. Each cell shows an image loaded from a URI by Fresco's
 * SimpleDraweeView, the title, the current price, and the original price struck through. Cell
 * widgets are found once per inflated view and kept in a GoodsViewHolder stored in the tag.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.RecommendGoodsBean;

import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendGoodsBean> goods;
    private LayoutInflater inflater;

    public RecommendGoodsAdapter(Context context, List<RecommendGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // No null check: the list given to the constructor must not be null.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder vh = null;

        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the grid attaches the cell
            // itself.
            convertView = inflater.inflate(R.layout.item_recommend_goods_item, parent, false);
            vh = new GoodsViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GoodsViewHolder)convertView.getTag();
        }

        RecommendGoodsBean data = goods.get(position);

        vh.titleView.setText(data.getTitle());
        // The bean's value is shown after a full-width yuan sign; a current price of 9.9 becomes
        // "￥9.9".
        vh.priceView.setText("￥" + data.getCurrentPrice());
        // `getImag` must return a non-null string, since `Uri.parse` rejects null.
        vh.image.setImageURI(Uri.parse(data.getImag()));

        vh.oldPriceView.setText("￥" + data.getPrice());

        return convertView;
    }

    class GoodsViewHolder {
        private SimpleDraweeView image;
        private TextView titleView;
        private TextView priceView;
        private TextView oldPriceView;

        public GoodsViewHolder(View itemView) {
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_goods);
            titleView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.tv_goods_old_price);
            // Set once when the holder is built, so recycled cells keep the strike-through.
            // `setFlags` replaces the paint's existing flags rather than adding this one.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
