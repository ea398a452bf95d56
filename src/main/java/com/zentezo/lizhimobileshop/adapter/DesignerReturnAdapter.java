/*
 * Adapts DesignerReturnOrderBean items for a list view. getCount reports 0 while no list is held,
 * and getItem and getItemAt read straight from the list by index. getView combines ViewHolder.get,
 * using the constructor's layout id, with the subclass's bindView for each row. setItems swaps in
 * new data in place and notifies the view.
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

public abstract class DesignerReturnAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerReturnOrderBean> items = null;

	public DesignerReturnAdapter(Context context, List<DesignerReturnOrderBean> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * Needs a non-null list and a position from 0 to getCount() - 1; otherwise the call throws.
	 */
	public DesignerReturnOrderBean getItemAt(int position) {
		return (DesignerReturnOrderBean) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerReturnOrderBean item, int position, View convertView);

	/**
	 * Replaces contents in place: items [a, b] with sList [c] ends as [c], and getCount returns 1
	 * after the notify.
	 */
	public void setItems(List<DesignerReturnOrderBean> sList) {
		if (items != null) {
			if (sList == null) {
				items.clear();
			} else {
				List<DesignerReturnOrderBean> tmp = new ArrayList<DesignerReturnOrderBean>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			items = sList;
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
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, this.layoutId, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}


}
