/*
 * Lists City names in a list view, one row per city. It inflates a row layout and caches the row's
 * name TextView in a CityViewHolder tag, so recycled rows skip findViewById. setCities swaps the
 * data and refreshes the list.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private List<City> cities;
	private Context context;

	public CityListAdapter(Context context,List<City> cities){
		this.cities=cities;
		this.context=context;
	}

	public City getCity(int position){
		// Only a null list is guarded; a position out of range still throws from List.get.
		return cities == null ? null : cities.get(position) ;
	}

	public void setCities(List<City> cities){
		// Once a list is held, new data is copied into it rather than replacing it, so the adapter
		// keeps owning and changing the first list it was given. Passing null at that point throws
		// from addAll.
		if (this.cities == null){
			this.cities = cities;
		} else {
			this.cities.clear();
			this.cities.addAll(cities);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return cities==null?0:cities.size();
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
		CityViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent,false);
			holder = new CityViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		holder.name.setText(cities.get(position).getName());
		return convertView;
	}
	
	public static class CityViewHolder{
		TextView name;
	}
}
