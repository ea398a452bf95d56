/*
 * Feeds CommentsModel rows to an Android list view. The base class handles counting, lookup and
 * replacing the list, and a subclass fills each row in bindView. getView gets a ViewHolder for the
 * layout id given at construction, passes it and the row's item to bindView, and returns the
 * holder's view. setItems always ends with notifyDataSetChanged so the list redraws.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.CommentsModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentsAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected int layoutId;
	protected List<CommentsModel> items = null;

	public CommentsAdapter(Context context, List<CommentsModel> items, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutId = layoutId;
	}

	public CommentsModel getItemAt(int position) {
		return (CommentsModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, CommentsModel item, int position, View convertView);

	public void setItems(List<CommentsModel> sList) {
		if (items != null) {
			if (sList == null) {
				items.clear();
			} else {
				// Snapshot sList before clearing, because sList may be this same list; clearing
				// first would empty both and leave nothing to add back.
				List<CommentsModel> tmp = new ArrayList<CommentsModel>();
				tmp.addAll(sList);
				items.clear();
				items.addAll(tmp);
			}
		} else {
			// With no list yet, the caller's own list is kept, so later edits to it change what
			// the adapter shows.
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
