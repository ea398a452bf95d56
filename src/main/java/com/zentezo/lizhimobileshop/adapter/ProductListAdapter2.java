/*
 * Abstract list adapter for products whose rows always use the shopcart_list_item layout.
 * Subclasses fill each row in bindView, while this base class manages the list and reuses rows
 * through ViewHolder.get.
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

public abstract class ProductListAdapter2<T> extends BaseAdapter {

    protected Context context;
    protected List<Product> products;
    protected LayoutInflater inflater;

    public ProductListAdapter2(Context context, List<Product> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    public Product getProduct(int pos) {
        return products.get(pos);
    }

    public abstract void bindView(ViewHolder holder, Product product, int pos, View convertView);

    /**
     * Copies through a temporary list, so the adapter's own list can be passed in without being
     * emptied before the copy. An existing list object is refilled, or cleared when given null;
     * only a missing list is replaced by the argument itself.
     */
    public void setProducts(List<Product> products) {
        if (this.products != null) {
            if (products != null) {
                List<Product> tempProducts = new ArrayList<>();
                tempProducts.addAll(products);
                this.products.clear();
                this.products.addAll(tempProducts);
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
        // A null list gives zero rows, so getProduct is not reached for it.
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return getProduct(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // The row layout is fixed here rather than passed to the constructor.
        ViewHolder holder = ViewHolder.get(context, view, parent, R.layout.shopcart_list_item, pos);
        bindView(holder, getProduct(pos), pos, view);
        return holder.getItemView();
    }

}
