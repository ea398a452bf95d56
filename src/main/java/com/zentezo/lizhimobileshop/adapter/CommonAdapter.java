/*
 * Base for list adapters over DesignerReturnOrderBean rows. getView asks ViewHolder.get for a
 * holder built from layoutId, passes it with the row's bean and position to the subclass's
 * bindView, and returns the holder's item view. setItems swaps the data and notifies the list, and
 * getCount treats a null list as empty.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DesignerReturnOrderBean;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<DesignerReturnOrderBean> items;
	protected LayoutInflater inflater;
	protected int layoutId;

	public CommonAdapter(Context context, List<DesignerReturnOrderBean> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public DesignerReturnOrderBean getItemAt(int position){
		// Unlike getCount, this has no null guard, so it needs a held list and a position in
		// range.
		return items.get(position);
	}

	/**
	 * Subclasses fill the holder's views here. It runs on every getView, and convertView is the
	 * possibly null view the list passed in.
	 */
	public abstract void bindView(ViewHolder holder, DesignerReturnOrderBean t,
			int position, View convertView);

	public void setItems(List<DesignerReturnOrderBean> items){
		if (this.items != null){
			if(items != null){
				// New items are copied into temp first because the caller may pass the very list
				// held here; clearing it directly would empty the source before addAll.
				List<DesignerReturnOrderBean> temp = new ArrayList<>();
				temp.addAll(items);
				this.items.clear();
				this.items.addAll(temp);
			} else {
				// Null clears the held list instead of dropping it, so the adapter keeps the same
				// list object.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		bindView(holder, getItemAt(position), position, convertView);
		return holder.getItemView();
	}
}
