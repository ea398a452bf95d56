/*
 * Abstract list adapter over designer work search results. getView gets a holder from
 * ViewHolder.get for the layout, lets the subclass fill it through bindView, and returns the
 * holder's item view. setWorks replaces the data and triggers a redraw.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.SearchDesingerWorksModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchWorksAdapter<T> extends BaseAdapter {
    /**
     * May be null, and getCount then returns zero. getItem and getWork index it directly.
     */
    protected List<SearchDesingerWorksModel> works;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;

    public SearchWorksAdapter(Context context, List<SearchDesingerWorksModel> works, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.works = works;
        this.layoutId = layoutId;
    }

    public SearchDesingerWorksModel getWork(int index) {
        return works.get(index);
    }

    public abstract void bindView(ViewHolder holder,
                                  final SearchDesingerWorksModel work,
                                  final int position,
                                  final View convertView);

    public void setWorks(List<SearchDesingerWorksModel> works) {
        if (this.works != null) {
            if (works != null) {
                // The incoming items are copied out before clearing, so passing the adapter's own
                // list keeps its contents. The held list instance stays the same for any outside
                // references.
                List<SearchDesingerWorksModel> data = new ArrayList<SearchDesingerWorksModel>();
                data.addAll(works);
                this.works.clear();
                this.works.addAll(data);
            } else {
                this.works.clear();
            }
        } else {
            // With no held list yet, the argument becomes the held list by reference.
            this.works = works;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return works != null ? works.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getWork(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        bindView(holder, getWork(position), position, convertView);
        return holder.getItemView();
    }

}
