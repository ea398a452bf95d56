/*
 * Shows DesignerInfoWorksListModel entries in a list view, building every row from the
 * designer_name_works_item layout through ViewHolder.get. The subclass's bindView fills each row
 * from getItemAt. setItems refreshes the data in place and calls notifyDataSetChanged, and
 * getCount tolerates a missing list by returning 0. Ids are the row positions.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.DesignerInfoWorksListModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerWorksListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<DesignerInfoWorksListModel> items = null;

	public DesignerWorksListAdapter(Context context,
			List<DesignerInfoWorksListModel> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	/**
	 * Reads by index with no bounds check; a position outside 0 to size - 1 throws from List.get.
	 */
	public DesignerInfoWorksListModel getItemAt(int position) {
		return (DesignerInfoWorksListModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper,
			DesignerInfoWorksListModel item, int position, View convertView);

	public void setItems(List<DesignerInfoWorksListModel> sList) {
		if (items != null) {
			// Null input empties the held list instead of replacing it with null.
			if (sList == null) {
				items.clear();
			} else {
				// Snapshot first so that passing in the adapter's own list keeps its entries after
				// clear.
				List<DesignerInfoWorksListModel> tmp = new ArrayList<DesignerInfoWorksListModel>();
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
		// The row layout is the fixed resource named here for every position.
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
				R.layout.designer_name_works_item, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}


}
