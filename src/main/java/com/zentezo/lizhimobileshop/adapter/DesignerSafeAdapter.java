/*
 * Supplies DesignerSaleModel rows to a list view, always using the designersafe_item layout. It
 * shares the count, lookup and setItems logic of the sibling adapters, and a subclass binds each
 * row's views in bindView. getView asks ViewHolder.get for a holder, fills it through bindView,
 * and returns its item view.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.DesignerSaleModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerSafeAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<DesignerSaleModel> items = null;

	public DesignerSafeAdapter(Context context, List<DesignerSaleModel> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public DesignerSaleModel getItemAt(int position) {
		return (DesignerSaleModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerSaleModel item, int position, View convertView);

	public void setItems(List<DesignerSaleModel> sList) {
		if (items != null) {
			if (sList == null) {
				items.clear();
			} else {
				// Copy before clear so that calling setItems with the adapter's own list keeps its
				// elements instead of emptying it.
				List<DesignerSaleModel> tmp = new ArrayList<DesignerSaleModel>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			// The first non-null list given here becomes the adapter's list itself, not a copy.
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
		// The row layout is fixed here and not passed to the constructor, so every row uses this
		// resource.
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.designersafe_item, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}


}
