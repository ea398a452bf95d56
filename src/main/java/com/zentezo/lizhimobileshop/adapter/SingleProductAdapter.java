package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.List;

/**
 * 单个商品适配器，列表非空时只显示一项
 */
public abstract class SingleProductAdapter<T> extends BaseAdapter {
	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<Product> products;
	
	protected int layoutRes;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param products 数据集
	 */
	public SingleProductAdapter(Context context, List<Product> products, int layoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		this.layoutRes = layoutRes;
	}
	
	public Product getProduct(int position) {
		return products.get(position);
	}

	/**
	 * 绑定数据
	 * @param helper 存放显示控件的容器
	 * @param product 当前数据对象
	 * @param position 相对于container元素的位置
	 * @param convertView 单个元素视图对象
	 */
	public abstract void bindView(ViewHolder helper, Product product, int position, View convertView);

	@Override
	public int getCount() {
		// The count is at most 1: one row when the list has at least one item, and none when
		// it is null or empty.
		return (products != null && !products.isEmpty()) ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// With the count capped at 1 only position 0 is asked for, and only when the list
		// has an item.
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the layout given to the constructor.
		ViewHolder vh = ViewHolder.get(context, convertView, parent, layoutRes, position);

		bindView(vh, getProduct(position), position, convertView);
		return vh.getItemView();
	}

}
