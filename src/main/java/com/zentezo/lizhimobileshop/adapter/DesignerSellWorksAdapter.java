/*
 * List adapter for DesignerSellWorksModel entries. The layout id given at construction is used for
 * every row that ViewHolder.get produces. The subclass's bindView fills each row from the item at
 * that position. setItems can clear, replace or adopt a list, and the view is notified in every
 * case. getCount is 0 while no list is held.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DesignerSellWorksModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerSellWorksAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerSellWorksModel> items = null;

	public DesignerSellWorksAdapter(Context context, List<DesignerSellWorksModel> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public DesignerSellWorksModel getItemAt(int position) {
		return (DesignerSellWorksModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerSellWorksModel item, int position, View convertView);

	public void setItems(List<DesignerSellWorksModel> sList) {
		if (items != null) {
			// Passing null here empties the held list: [a, b, c] becomes [], and getCount returns
			// 0.
			if (sList == null) {
				items.clear();
			} else {
				List<DesignerSellWorksModel> tmp = new ArrayList<DesignerSellWorksModel>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			// No list yet: the caller's list is adopted by reference.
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
