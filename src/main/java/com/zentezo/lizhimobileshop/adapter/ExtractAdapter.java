/*
 * Abstract list adapter for ExtractModel rows: the list passed in at construction is the data,
 * `setExtracts` replaces its contents in bulk, and `getView` gets a row from
 * `R.layout.title_offer_item` through `ViewHolder.get` for the subclass's `bindView` to fill. The
 * type parameter T is not used by any member.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ExtractModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表适配器
 */
public abstract class ExtractAdapter<T> extends BaseAdapter {

	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<ExtractModel> extracts;
	
	public ExtractAdapter(Context context, List<ExtractModel> extracts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.extracts = extracts;
	}
	
	public ExtractModel getExtract(int position) {
		return extracts.get(position);
	}
	
	public abstract void bindView(ViewHolder helper, ExtractModel extract, int position, View convertView);
	
	/**
	 * When a list is already held, only its contents are swapped, so the constructor's list object
	 * stays the adapter's data. Copying into a temporary list first matters when the argument is
	 * that same list: `clear()` would otherwise empty it before `addAll` reads it. A null argument
	 * empties the rows. If no list was held, the argument is stored as is.
	 */
	public void setExtracts(List<ExtractModel> extracts) {
		if (this.extracts != null) {
			if (extracts != null) {
				List<ExtractModel> tmpExtracts = new ArrayList<ExtractModel>();
				tmpExtracts.addAll(extracts);
				this.extracts.clear();
				this.extracts.addAll(tmpExtracts);
			} else {
				this.extracts.clear();
			}
		} else this.extracts = extracts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (extracts != null) ? extracts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getExtract(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// `bindView` receives the holder to fill and also the raw `convertView`, which is null for
		// a freshly inflated row. The returned row is the holder's view, not `convertView`.
		ViewHolder vh = ViewHolder.get(context, convertView, parent, R.layout.title_offer_item, position);
		bindView(vh, getExtract(position), position, convertView);
		return vh.getItemView();
	}


}
