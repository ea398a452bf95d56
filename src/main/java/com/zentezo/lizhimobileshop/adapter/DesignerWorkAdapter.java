/*
 * Presents DesignerWorkModel items in a list view, always using the designer_work_item layout.
 * getView gets a holder from ViewHolder.get and hands it, with the item at that position, to the
 * abstract bindView. setItems updates the held list in place, except when none is held, and always
 * notifies the view so it redraws.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.DesignerWorkModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class DesignerWorkAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<DesignerWorkModel> items = null;

	public DesignerWorkAdapter(Context context, List<DesignerWorkModel> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public DesignerWorkModel getItemAt(int position) {
		return (DesignerWorkModel) items.get(position);
	}

	public abstract void bindView(ViewHolder helper, DesignerWorkModel item, int position, View convertView);

	public void setItems(List<DesignerWorkModel> sList) {
		if (items != null) {
			// A null argument clears rather than nulls the list, so getCount keeps returning its
			// size (0) instead of relying on the null check.
			if (sList == null) {
				items.clear();
			} else {
				// The copy keeps the elements when sList is the held list itself.
				List<DesignerWorkModel> tmp = new ArrayList<DesignerWorkModel>();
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
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.designer_work_item, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}


}
