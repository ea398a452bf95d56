/*
 * Adapts a list of keyword strings to a ListView whose first row is a fixed title and whose other
 * rows each show one keyword. setKeywords swaps in the list and refreshes. getCount,
 * getItemViewType and getView all treat position 0 as the title and position n as keyword n minus
 * one. Each row type inflates its own layout once and reuses it through a view holder stored as
 * the view's tag.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 *         关键词adapter类
 */
public class HotSearchKeyAdapter extends BaseAdapter {
	private static String logTag = "SearchkeyListAdapter";
	private Context context;
	private Handler handler;
	private List<String> keywords;

	public HotSearchKeyAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * A null list becomes an empty one, so the adapter then shows the title row alone.
	 */
	public void setKeywords(List<String> list) {
		if (list == null) {
			this.keywords = new ArrayList<String>();
		} else {
			this.keywords = list;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row more than there are keywords, for the title: three keywords give four rows. No
		// keywords, or none set yet, give just the title.
		return keywords != null && keywords.size() >= 1 ? keywords.size() + 1
				: 1;
	}

	@Override
	public Object getItem(int position) {
		// Callers pass the ListView position, which also counts the list header, so this index is
		// offset by two while getView reads keywords at position minus one.
		return position >= 2 ? keywords.get(position - 2) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, -1.
		return -1;
	}

	/**
	 * Type 0 is the title row at position 0 and every other row is type 1; both branches give the
	 * same result.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;

		if (keywords != null && keywords.size() >= 1) {
			if (position == 0) {
				viewType = 0;
			} else {
				viewType = 1;
			}
		} else {
			if (position == 0) {
				viewType = 0;
			} else {
				viewType = 1;
			}
		}

		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View retView = null;
		KeywordViewHolder holder = null;

		switch (viewType) {
		case 0:
			if (convertView == null) {
				// The title row's holder stays empty, since its layout has no keyword text.
				holder = new KeywordViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.designer_common_search_key_title_item, parent, false);
				convertView.setTag(holder);
			} else {
				holder = (KeywordViewHolder) convertView.getTag();
			}

			retView = convertView;
			break;
		case 1:
			if (convertView == null) {
				holder = new KeywordViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.designer_common_search_key_item, parent, false);

				holder.keywordView = (TextView) convertView
						.findViewById(R.id.search_item_key_txtv);
				convertView.setTag(holder);
			} else {
				holder = (KeywordViewHolder) convertView.getTag();
			}

			String k = keywords.get(position - 1);
			// The recycled holder's text view is overwritten on every bind, so a reused row never
			// shows an old keyword.
			holder.keywordView.setText(k);
			retView = convertView;
			break;
		}

		return retView;
	}

	@Override
	public int getViewTypeCount() {
		// Two types always: the title row (0) and keyword rows (1), as getItemViewType returns.
		return 2;
	}

	class KeywordViewHolder {
		TextView keywordView;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				Button btn = (Button) v;
			}
		}
	};
}
