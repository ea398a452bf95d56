/*
 * Shows one list row per Filter, with the filter's name as a title and its items as a wrap of
 * checkable tags underneath. setFilters swaps in a non-null list and triggers a redraw. getView
 * reuses a cached holder per row and rebuilds the tags from the current filter on every bind
 * through buildTags. Every row's TagListView reports clicks to the single listener given to the
 * constructor.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Filter;
import com.zentezo.lizhimobileshop.model.FilterItem;
import com.zentezo.lizhimobileshop.view.Tag;
import com.zentezo.lizhimobileshop.view.TagListView;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	private Context context;
	private String tag = "SPProductListFilterAdapter";
	private List<Filter> filters;
	private int selectedPosition = -1;
	private TagListView.OnTagClickListener tagClickListener;

	public FilterListAdapter(Context context, TagListView.OnTagClickListener listener) {
		this.context = context;
		this.tagClickListener = listener;
	}

	/**
	 * Maps each FilterItem to a Tag: the id is the item's index within the filter, checked mirrors
	 * the item's highlight flag, value is its href and title is its name. A null filter yields
	 * null, and a filter with no items yields an empty list.
	 */
	private List<Tag> buildTags(Filter filter) {
		List<Tag> tags = null;

		if (filter == null) {
			return tags;
		} else {
			tags = new ArrayList<Tag>();
		}

		int size = filter.getItems().size();
		for (int i = 0; i < size; i++) {
			FilterItem item = (FilterItem) filter.getItems().get(i);
			Tag tagItem = new Tag();
			tagItem.setId(i);
			if (item.isHighLight()) {
				tagItem.setChecked(true);
			} else {
				tagItem.setChecked(false);
			}
			tagItem.setValue(item.getHref());
			tagItem.setTitle(item.getName());
			tags.add(tagItem);
		}
		return tags;
	}
	
	/**
	 * A null argument is ignored, so the adapter keeps showing the previous filters rather than
	 * clearing.
	 */
	public void setFilters(List<Filter> filters) {
		if (filters != null) {
			this.filters = filters;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return filters == null?0:filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters == null?null:filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder = null;
		// Tag styling and the click listener are applied only when the row is first inflated;
		// recycled rows keep them, so only data is rebound further down.
		if (convertView == null) {
			holder = new FilterViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.fragment_spproduct_list_filter_item, parent, false);
			holder.tagList = (TagListView) convertView.findViewById(R.id.filter_taglstv);
			holder.tagList.setTagViewBackgroundRes(R.drawable.tag_button_bg_unchecked);
			holder.tagList.setTagViewTextColorRes(R.color.color_font_gray);
			holder.tagList.setOnTagClickListener(tagClickListener);
			holder.title = (TextView) convertView.findViewById(R.id.filter_title_txtv);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.color.list_row_normal);
		} else {
			convertView.setBackgroundResource(R.color.list_row_normal);
		}
		
		// Tags are rebuilt from this filter on each bind so a recycled row never keeps the tags of
		// the filter it showed before.
		Filter filter = filters.get(position);
		List<Tag> tags = buildTags(filter);
		holder.tagList.setTags(tags);
		holder.title.setText(filter.getName());
		return convertView;
	}
	
	class FilterViewHolder {
		TextView title;
		TagListView tagList;
	}
}
