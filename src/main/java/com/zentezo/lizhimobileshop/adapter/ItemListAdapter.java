/*
 * Abstract list adapter over shopping-cart entries. It holds the list given at construction and
 * creates or reuses each row with ViewHolder2.create for the fixed layout id. It then hands the
 * holder and the entry to the subclass's bindView and returns the holder's view.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.utils.ViewHolder2;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<ShopCar> shopCars;
	protected int layoutId;
	protected LayoutInflater inflater;
	
	public ItemListAdapter(Context context, List<ShopCar> shopCars, int layoutId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shopCars = shopCars;
		this.layoutId = layoutId;
	}
	
	public ShopCar getShopCar(int pos) {
		return shopCars.get(pos);
	}
	
	public abstract void bindView(ViewHolder2 holder, ShopCar shopCar, int pos, View convertView);

	@Override
	public int getCount() {
		// A null list gives zero rows, so getShopCar is not reached for it.
		return shopCars != null ? shopCars.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getShopCar(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are row positions, so they shift whenever entries are added or removed.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder2 holder = ViewHolder2.create(context, view, parent, layoutId, pos);
		bindView(holder, getShopCar(pos), pos, view);
		return holder.getConvertView();
	}

}
