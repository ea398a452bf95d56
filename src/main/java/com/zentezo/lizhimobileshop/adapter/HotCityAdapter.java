/*
 * Grid adapter showing a fixed set of nine city names, added in the constructor, with one name per
 * cell in a TextView. `getView` reuses recycled cells through a holder kept in the view's tag, so
 * `findViewById` runs only when a cell is first inflated.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;

import java.util.ArrayList;
import java.util.List;

public class HotCityAdapter extends BaseAdapter {
	
	// 上下文成员变量
	private Context context;
	
	// 城市集合
	private List<String> cities;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public HotCityAdapter(Context context) {
		this.context = context;
		cities = new ArrayList<String>();
		cities.add("北京");
		cities.add("上海");
		cities.add("广州");
		cities.add("深圳");
		cities.add("杭州");
		cities.add("南京");
		cities.add("天津");
		cities.add("武汉");
		cities.add("重庆");
		
	}
	
	/**
	 * 通过所给位置获得相应的城市名称
	 * @param position 位置
	 * @return 城市名称
	 */
	public String getCity(int position) {
		// The constructor always sets the list, so a failure here comes from a position outside
		// 0..8 rather than from null.
		return (cities == null) ? null : cities.get(position);
	}

	@Override
	public int getCount() {
		return (cities == null) ? 0 : cities.size(); 
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCityViewHolder viewHolder;
		// A null `convertView` means no recycled cell is available. The cell is inflated against
		// the parent with attachToRoot false, so the grid adds it itself, and the TextView is
		// cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
			viewHolder = new HotCityViewHolder();
			viewHolder.cityNameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotCityViewHolder) convertView.getTag();
		}
		// Set on both fresh and recycled cells, so a reused cell never keeps the name from its
		// previous position.
		viewHolder.cityNameView.setText(cities.get(position));
		return convertView;
	}
	
	/**
	 * 存放显示控件的容器
	 *
	 */
	public static class HotCityViewHolder {
		
		TextView cityNameView;
	}

}
