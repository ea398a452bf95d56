/*
 * Abstract list adapter over Product items that mixes two row kinds: a product whose goodsID is
 * null gets a title row layout, and any other gets a product row layout. The list view uses
 * `getItemViewType` to recycle only views of the same kind, so `ViewHolder.get` receives a
 * `convertView` matching the layout it asks for. The subclass's `bindView` fills both kinds and
 * must tell them apart itself.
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

import java.util.List;

/**
 * 商品列表适配器，无商品 ID 的项显示为标题
 */
public abstract class OrderListAdapter<T> extends BaseAdapter {
	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<Product> products;
	
	public OrderListAdapter(Context context, List<Product> products) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
	}
	
	public Product getProduct(int position) {
		return products.get(position);
	}

	public abstract void bindView(ViewHolder helper, Product product, int position, View convertView);


	@Override
	public int getCount() {
		return (products != null) ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, an item with goodsID null yields 1, the title layout, and one with any
		// goodsID yields 2. Unlike `getCount`, this reads the list without a null check.
		return (products.get(position).goodsID == null) ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		// Types run from 0 to 2, so three slots cover types 1 and 2.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		int viewType = getItemViewType(position);
		switch(viewType) {
		case 1 :
			vh = ViewHolder.get(context, convertView, parent, R.layout.title_order_item, position);
			break;
		case 2 :
			vh = ViewHolder.get(context, convertView, parent, R.layout.order_list_item, position);
			break;
		// Not reached, since `getItemViewType` returns only 1 or 2.
		default :
			break;
		}
		
		bindView(vh, getProduct(position), position, convertView);
		return vh.getItemView();
	}


}
