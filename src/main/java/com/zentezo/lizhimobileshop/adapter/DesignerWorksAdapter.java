/*
 * Binds DesignerWorksModel items to list rows, using a layout id chosen by the caller at
 * construction. For each position, getView pairs a ViewHolder from ViewHolder.get with that item
 * and lets the subclass's bindView fill it. setItems keeps one list object once one is held,
 * clearing and refilling it, and then triggers a redraw.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DesignerWorksModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerWorksAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerWorksModel> items = null;

	public DesignerWorksAdapter(Context context, List<DesignerWorksModel> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public DesignerWorksModel getItemAt(int position) {
		return (DesignerWorksModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerWorksModel item, int position, View convertView);

	public void setItems(List<DesignerWorksModel> sList) {
		// Example: items [a, b] and sList [b, c] gives tmp [b, c], then items is cleared and ends
		// as [b, c].
		if (items != null) {
			if (sList == null) {
				items.clear();
			} else {
				List<DesignerWorksModel> tmp = new ArrayList<DesignerWorksModel>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			// Adopts the caller's list directly; later outside changes to it are seen on the next
			// redraw.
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
