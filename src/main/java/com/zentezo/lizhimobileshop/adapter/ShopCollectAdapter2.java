/*
 * Base adapter over ShopCollect rows. getView gets a holder from ViewHolder.get using the fixed
 * shop_list_item layout and lets the subclass's bindView fill it with the row's ShopCollect.
 * setItems replaces the data and refreshes the list, and a null list counts as empty.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ShopCollectAdapter2<T> extends BaseAdapter {
	protected Context context;
	protected List<ShopCollect> items;
	protected LayoutInflater inflater;

	public ShopCollectAdapter2(Context context, List<ShopCollect> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public ShopCollect getItemAt(int position){
		// Unlike getCount, this does not guard against a null list.
		return items.get(position);
	}

	/**
	 * Called on every getView; convertView is the possibly null view the list passed in.
	 */
	public abstract void bindView(ViewHolder holder, ShopCollect t,
			int position, View convertView);

	public void setItems(List<ShopCollect> items){
		if (this.items != null){
			// Copied through temp first, so passing the very list held here does not clear it
			// before it is added back.
			if(items != null){
				List<ShopCollect> temp = new ArrayList<ShopCollect>();
				temp.addAll(items);
				this.items.clear();
				this.items.addAll(temp);
			} else {
				this.items.clear();
			}
		} else {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when setItems changes the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.shop_list_item, position);
		bindView(holder, getItemAt(position), position, convertView);
		return holder.getItemView();
	}
}
