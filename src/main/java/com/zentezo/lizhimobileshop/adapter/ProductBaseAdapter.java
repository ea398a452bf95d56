/*
 * Base adapter for product rows that all use the title_timelimit_item layout, with each row filled
 * in by a subclass's bindView. getView gets a holder from ViewHolder.get for the recycled view and
 * that layout, passes it the product at that position, and returns the holder's item view.
 * setProducts keeps the existing list object when there is one, so the list given to the
 * constructor reflects every update.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<Product> products;

    public ProductBaseAdapter(Context context, List<Product> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    public abstract void bindView(ViewHolder holder, Product product, int position, View view);

    /**
     * Copies the incoming items before clearing, so passing the adapter's own list in keeps its
     * contents. Null clears. If there was no list yet, the given one is adopted by reference. Then
     * the view is notified.
     */
    public void setProducts(List<Product> products) {
        if (this.products != null) {
            if (products != null) {
                List<Product> list = new ArrayList<Product>();
                list.addAll(products);

                this.products.clear();
                this.products.addAll(list);
            } else {
                this.products.clear();
            }
        } else {
            this.products = products;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, view, parent, R.layout.title_timelimit_item, position);
        bindView(holder, getProduct(position), position, view);
        return holder.getItemView();
    }
}
