/*
 * Lists discounted products, each row showing its name, formatted price, activity label, thumbnail
 * and an out-of-stock marker. A tap on a row first tells the optional OnItemClickListener its
 * position, then opens the product detail screen for that product's goods id. The list passed to
 * the constructor is used as is, since the adapter has no setter to replace it.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.model.Product;

import java.util.List;

/**
 * Describe:  优惠商品详情适配器
 */
public class DiscountProductAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Product> products;
    private OnItemClickListener listener = null;

    public DiscountProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped row and its position, before the detail screen opens.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_discount_item, null);
            // The holder finds the row's views once, and the tag keeps it for recycled rows.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = products.get(position);
        // Falls back to imgurl when goods_thumb is null or empty.
        String imgUrl = product.getGoods_thumb();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = product.getImgurl();
        }
        // The product_price string resource is a format pattern that receives the shop price.
        String price = String.format(context.getResources().getString(R.string.product_price), product.getShopPrice());
        // Stock is a numeric string. Above zero hides the out-of-stock image; zero or below shows
        // it. A null stock leaves the marker as the recycled view had it.
        if (product.getStoreCount() != null) {
            if (Integer.parseInt(product.getStoreCount()) > 0) {
                holder.pictureNo.setVisibility(View.GONE);
            } else {
                holder.pictureNo.setVisibility(View.VISIBLE);
            }
        }
        holder.nameView.setText("            " + product.getGoodsName());
        holder.priceView.setText(price);
        // Only a non-empty activity type replaces the label's text.
        if (!TextUtils.isEmpty(product.getActivity_type())) {
            holder.activityType.setText(product.getActivity_type());
        }
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.picture);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The listener is only told of the tap; the detail screen opens whether a listener
				// is set or not.
				if (listener != null) {
					listener.onItemClick(v, position);
				}
            	Intent i = new Intent(context, ProductDetailTabActivity.class);
            	i.putExtra("goodID", product.getGoodsID());
            	context.startActivity(i);
            }

        });

        return convertView;
    }

    /**
     * Holds the views of one discount row, looked up once in the constructor.
     */
    public class ViewHolder {
        ImageView picture;
        ImageView pictureNo;
        TextView nameView;
        TextView priceView;
        TextView activityType;
        RelativeLayout itemLayout;

        public ViewHolder(View view) {
        	
            picture = (ImageView) view.findViewById(R.id.product_pic_imgv_home);
            pictureNo = (ImageView) view.findViewById(R.id.product_pic_imgv_home_no);
            nameView = (TextView) view.findViewById(R.id.product_name_txtv_home);
            activityType = (TextView) view.findViewById(R.id.discount_list_item);
            priceView = (TextView) view.findViewById(R.id.product_price_txtv_home);
            itemLayout = (RelativeLayout) view.findViewById(R.id.cell_item_layout1_home);
        }
    }
}
