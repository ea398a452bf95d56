/*
 * Abstract list adapter over shop products, set up like the cart adapter. It keeps the list given
 * at construction and reuses rows through ViewHolder2.create with the fixed layout id. Each row is
 * filled by the subclass's bindView before the holder's view is returned.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.zentezo.lizhimobileshop.utils.ViewHolder2;

import java.util.List;

public abstract class ItemListAdapter2<T> extends BaseAdapter {

	protected Context context;
	protected List<ShopProduct> shopProducts;
	protected int layoutId;
	protected LayoutInflater inflater;

	public ItemListAdapter2(Context context, List<ShopProduct> shopProduct, int layoutId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shopProducts = shopProduct;
		this.layoutId = layoutId;
	}

	public ShopProduct getShopProduct(int pos) {
		return shopProducts.get(pos);
	}

	public abstract void bindView(ViewHolder2 holder, ShopProduct shopProduct, int pos, View convertView);

	@Override
	public int getCount() {
		// A null list gives zero rows, so getShopProduct is not reached for it.
		return shopProducts != null ? shopProducts.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getShopProduct(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are row positions, so they shift whenever entries are added or removed.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder2 holder = ViewHolder2.create(context, view, parent, layoutId, pos);
		bindView(holder, getShopProduct(pos), pos, view);
		return holder.getConvertView();
	}

}
