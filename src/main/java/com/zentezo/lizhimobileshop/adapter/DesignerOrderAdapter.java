/*
 * Backs a list of DesignerOrderBean rows. The constructor keeps the caller's list and a layout id.
 * getView builds each row through ViewHolder.get with that layout and leaves the filling to the
 * abstract bindView. setItems replaces the contents and then notifies the view. Item ids are just
 * positions, so they shift when the list changes.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DesignerOrderBean;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerOrderAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerOrderBean> items = null;

	public DesignerOrderAdapter(Context context, List<DesignerOrderBean> items,
			int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public DesignerOrderBean getItemAt(int position) {
		return (DesignerOrderBean) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerOrderBean item,
			int position, View convertView);

	/**
	 * A null sList empties the current list rather than dropping it: items [a, b] with sList null
	 * gives a count of 0.
	 */
	public void setItems(List<DesignerOrderBean> sList) {
		if (items != null) {
			if (sList == null) {
				items.clear();
			} else {
				// Copying first lets the adapter's own list be passed back in: tmp gets [a, b],
				// clear runs, and addAll restores [a, b].
				List<DesignerOrderBean> tmp = new ArrayList<DesignerOrderBean>();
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
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
				layoutId, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}

}
