/*
 * Same flow as the other DesignerSaleModel adapter, but every row is inflated from
 * designersafeverify_item. Rows come from ViewHolder.get and are filled by the subclass's
 * bindView. getCount and getItem read the held list, and setItems rewrites that list in place
 * before calling notifyDataSetChanged. Ids equal positions.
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

public abstract class DesignerSafeVerifyAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<DesignerSaleModel> items = null;

	public DesignerSafeVerifyAdapter(Context context, List<DesignerSaleModel> items) {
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
			// Null input clears the list and keeps the object, so later setItems calls refill that
			// same list.
			if (sList == null) {
				items.clear();
			} else {
				// Temporary copy guards the case where sList and items are one object; clearing
				// first would also wipe sList.
				List<DesignerSaleModel> tmp = new ArrayList<DesignerSaleModel>();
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
		ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.designersafeverify_item, position);
		bindView(viewHolder, getItemAt(position), position, convertView);

		return viewHolder.getItemView();

	}


}
