/*
 * Base list adapter that holds ApplyModel rows and one row layout id, and leaves filling each row
 * to a subclass through bindView. getView asks ViewHolder.get for a holder tied to the recycled
 * view and that layout, passes the holder and the row's model to bindView, and returns the
 * holder's item view. setItems keeps the adapter's existing list object when there is one, so the
 * list handed to the constructor sees every later change.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.ApplyModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: Activity 或者 Fragment 中重复的Android适配器使用
 */
public abstract class ApplyModelAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<ApplyModel> items;
    protected int layoutId;

    public ApplyModelAdapter(Context context, List<ApplyModel> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    public ApplyModel getApplyModel(int position) {
        return items.get(position);
    }

    public abstract void bindView(ViewHolder holder, ApplyModel applyModel, int position, View view);

    /**
     * The new items go into a temporary list before the clear, so passing the adapter's own list
     * back in does not leave it empty. A null argument just clears. If the adapter had no list
     * yet, the given list is adopted by reference.
     */
    public void setItems(List<ApplyModel> items) {
        if (this.items != null) {
            if (items != null) {
                List<ApplyModel> list = new ArrayList<ApplyModel>();
                list.addAll(items);

                this.items.clear();
                this.items.addAll(list);
            } else {
                this.items.clear();
            }
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is requested.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getApplyModel(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, view, parent, layoutId, position);
        bindView(holder, getApplyModel(position), position, view);
        return holder.getItemView();
    }
}
