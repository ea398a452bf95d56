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

/**
 * Feeds DesignerSellWorksModel results to a list view using the layout id given at construction.
 * Each row comes from ViewHolder.get and is filled by the abstract bindView. setItems swaps the
 * data and notifies the view, and getItem and getItemAt return the element at that position.
 */
public abstract class SearchDesignerWorkProductAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerSellWorksModel> items = null;

	public SearchDesignerWorkProductAdapter(Context context, List<DesignerSellWorksModel> items,
			int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public DesignerSellWorksModel getItemAt(int position) {
		return (DesignerSellWorksModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerSellWorksModel item, int position,
			View convertView);

	public void setItems(List<DesignerSellWorksModel> sList) {
		if (items != null) {
			// Null clears what is shown: three rows become 0.
			if (sList == null) {
				items.clear();
			} else {
				// Copy before clear guards against sList being this adapter's own list.
				List<DesignerSellWorksModel> tmp = new ArrayList<DesignerSellWorksModel>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			// Until a list is held, the given list is stored by reference, so the caller and
			// adapter share it.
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
		// The item passed to bindView comes from getItemAt, so the position must be below
		// getCount().
		bindView(viewHolder, getItemAt(position), position, convertView);
		return viewHolder.getItemView();

	}
}
