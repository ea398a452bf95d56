/*
 * List adapter for shipment tracking entries, each row showing an entry's text and time in a
 * layout chosen by the caller. The row at position 0 shows its two red dot images and hides the
 * two gray ones, and every later row does the reverse, so only the first entry is marked in red.
 * Row widgets are looked up once per inflated view and cached in a holder stored in its tag. The
 * type parameter T is not used.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Logistics;

import java.util.List;

public class LogisticsAdapter<T> extends BaseAdapter {

	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<Logistics> logisticsList;
	
	/**
	 * Layout for every row. It must contain all six ids looked up in `getView`, or a holder field
	 * is null and setting it fails.
	 */
	protected int layoutRes;
	
	public LogisticsAdapter(Context context, List<Logistics> logisticsList, int layoutRes) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.logisticsList = logisticsList;
		this.layoutRes = layoutRes;
	}
	
	public Logistics getLogistics(int position) {
		return logisticsList.get(position);
	}
	
	@Override
	public int getCount() {
		return (logisticsList != null) ? logisticsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getLogistics(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsViewHolder viewHolder = null;
		
		// Read before the view is prepared. Since position is below `getCount`, the list is
		// non-null whenever a row is requested.
		Logistics logistics = logisticsList.get(position);
		if (convertView == null) {
			// Inflated with no parent, so the row root's own layout_* attributes are not applied
			// on inflation.
			convertView = View.inflate(context, layoutRes, null);
			viewHolder = new LogisticsViewHolder();

			viewHolder.infoView = (TextView) convertView.findViewById(R.id.logistics_info_item);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.logistics_time);

			viewHolder.redDot = (ImageView) convertView.findViewById(R.id.img_red);
			viewHolder.grayDot = (ImageView) convertView.findViewById(R.id.img_gray);
			viewHolder.grayDotTwo = (ImageView) convertView.findViewById(R.id.img_gray_two);
			viewHolder.redDotOne = (ImageView) convertView.findViewById(R.id.img_red_one);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LogisticsViewHolder) convertView.getTag();
		}
		// Both branches set all four dots because rows are recycled. Without resetting them, a
		// view first used for position 0 would keep its red dots when reused for a later row.
		if (position == 0) {
			viewHolder.redDot.setVisibility(View.VISIBLE);
			viewHolder.redDotOne.setVisibility(View.VISIBLE);
			viewHolder.grayDot.setVisibility(View.GONE);
			viewHolder.grayDotTwo.setVisibility(View.GONE);

		} else {
			viewHolder.redDot.setVisibility(View.GONE);
			viewHolder.redDotOne.setVisibility(View.GONE);
			viewHolder.grayDot.setVisibility(View.VISIBLE);
			viewHolder.grayDotTwo.setVisibility(View.VISIBLE);
		}

		viewHolder.infoView.setText(logistics.getContext());
		viewHolder.timeView.setText(logistics.getTime());

		return convertView;
	}
	/**
	 * 存放显示控件的容器
	 */
	public class LogisticsViewHolder {
		
		TextView infoView;
		TextView timeView;

		ImageView redDot;
		ImageView grayDot;
		ImageView redDotOne;
		ImageView grayDotTwo;
	}
}
