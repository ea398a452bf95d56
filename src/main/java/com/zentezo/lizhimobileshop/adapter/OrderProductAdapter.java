/*
 * Shows the products of one order. With more than one product each row shows only a thumbnail; a
 * single product also shows its name and spec text. A tap on any row opens OrderDetailActivity for
 * the whole order, passing its id and status. setData provides both the products and the order,
 * and the tap handlers read the order field, so setData must have received a non-null order before
 * rows are tapped.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zentezo.lizhimobileshop.activity.OrderDetailActivity;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    private String TAG = "SPCategoryRightAdapter";
    private Context context;
    private List<Product> products;
    private Order order;

    public OrderProductAdapter(Context context) {
        this.context = context;
    }


    /**
     * A null order keeps the previous order. A null list becomes an empty list, so getCount
     * returns zero instead of failing.
     */
    public void setData(List<Product> products, Order order) {
        if (order != null) {
            this.order = order;
        }
        if (products == null) {
            this.products = new ArrayList<Product>();
        } else {
            this.products = products;
        }
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Uses the goods id, converted through Integer.valueOf, as the row id; -1 only when no
        // list is set.
        return products == null ? -1 : Integer.valueOf(products.get(position).getGoodsID());
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_order_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.order_pic_imgv);
            holder.name = (TextView) convertView.findViewById(R.id.order_name_txtv);
            holder.spec = (TextView) convertView.findViewById(R.id.order_paramter_txtv);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.order_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (products == null) {
            return null;
        } else {
            final Product product = products.get(position);
            // The branch depends on the size of the whole order, not on the row. For example, an
            // order of three products shows three bare thumbnails, while an order of one shows the
            // thumbnail with its name and spec. Visibility is set in both branches because rows
            // are recycled.
            if (products.size() > 1) {
                holder.name.setVisibility(View.GONE);
                holder.spec.setVisibility(View.GONE);
                Glide.with(context).load(product.imageThumlUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
                // Both branches attach the same tap behavior, which opens the order rather than
                // the single product.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderID", order.getOrderID());
                        intent.putExtra("orderState", order.getOrderStatus());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.name.setVisibility(View.VISIBLE);
                holder.spec.setVisibility(View.VISIBLE);
                holder.name.setText(product.goodsName);
                holder.spec.setText(product.specKeyName);
                Glide.with(context).load(product.imageThumlUrl).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderID", order.getOrderID());
                        intent.putExtra("orderState", order.getOrderStatus());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }


    /**
     * Holds the views of one order row, looked up once when the row is inflated.
     */
    class ViewHolder {
        ImageView image;
        TextView name;
        TextView spec;
        RelativeLayout itemLayout;
    }


}
