/*
 * Read-only list adapter for Product items, drawn with the caller's layout id. getView gets a
 * holder from ViewHolder.get and lets the subclass's bindView fill it. There is no setItems, so
 * new data must go into the list given at construction, followed by notifyDataSetChanged.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;

public abstract class ProductAdapter3<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<Product> items = null;
	protected int layoutId;

	public ProductAdapter3(Context context, List<Product> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId=layoutId;
	}

	public Product getItemAt(int position) {
		return items.get(position);
	}

	public abstract void bindView(ViewHolder helper, Product item,
			int position, View convertView);

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is not asked for any position.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
				this.layoutId, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}
}
