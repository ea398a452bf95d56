/*
 * Abstract list adapter for Order rows with a caller-chosen row layout. The list given at
 * construction is the data, `setOrders` replaces its contents and refreshes the view, and
 * `getView` gets a holder through `ViewHolder.get` for the subclass's `bindView` to fill. T is not
 * used.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public abstract class OrderAdapter<T> extends BaseAdapter {
	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<Order> orders;
	
	/**
	 * Layout resource used for every row; the subclass's `bindView` must only reference views it
	 * contains.
	 */
	protected int layoutRes;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public OrderAdapter(Context context, List<Order> orders, int layoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.layoutRes = layoutRes;
	}
	
	public Order getOrder(int position) {
		return orders.get(position);
	}

	/**
	 * 绑定数据
	 * @param helper 存放显示控件的容器
	 * @param order 当前数据对象
	 * @param position 相对于container元素的位置
	 * @param convertView 单个元素视图对象
	 */
	public abstract void bindView(ViewHolder helper, Order order, int position, View convertView);
	
	/**
	 * Swaps contents into the held list instead of replacing the reference, so the caller's
	 * original list remains the data. Copying first keeps a call with that same list from being
	 * emptied by `clear()`. A null argument clears the rows. If no list was held yet, the argument
	 * itself is stored.
	 */
	public void setOrders(List<Order> orders) {
		if (this.orders != null) {
			if (orders != null) {
				List<Order> tmpOrders = new ArrayList<Order>();
				tmpOrders.addAll(orders);
				this.orders.clear();
				this.orders.addAll(tmpOrders);
			} else {
				this.orders.clear();
			}
		} else this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (orders != null) ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// `bindView` gets both the holder and the original `convertView`, which is null for a
		// newly inflated row. The returned view is the holder's item view.
		ViewHolder vh = ViewHolder.get(context, convertView, parent, layoutRes, position);
		bindView(vh, getOrder(position), position, convertView);
		return vh.getItemView();
	}

}
