/*
 * List adapter that shows one rounded product image per position, loaded with Glide from each
 * product's original image URL. setProducts takes the given list by reference, turning null into
 * an empty list, and triggers a redraw.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.view.RoundCornersImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;
    private String tag = "SPCategoryRightAdapter";

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<Product> items) {
        if (items == null) {
            // Null becomes an empty list, so later calls see a non-null list with zero items.
            products = new ArrayList<Product>();
        } else {
            products = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products == null ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the product's goods id parsed as an integer, so a non-numeric id throws
        // NumberFormatException. For goods id "42" the id is 42.
        return products == null ? -1 : Integer.valueOf(products.get(position).getGoodsID());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.collect_index_gallery_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (RoundCornersImageView) view.findViewById(R.id.id_index_gallery_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (products == null) {
            return null;
        } else {
            Product product = products.get(position);
            // Loading into the same image view cancels its earlier request, so a recycled item
            // does not show a stale image.
            Glide.with(context).load(product.getOriginalImg()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        }

        return view;
    }

    class ViewHolder {
        RoundCornersImageView imageView;
    }
}
