/*
 * Abstract list adapter over discount entries. getView obtains a holder from ViewHolder2.get2 for
 * the given layout, hands it with the entry to the subclass's bindView, and returns the holder's
 * root view. setDiscounts replaces the contents and triggers a redraw.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DiscountBean;
import com.zentezo.lizhimobileshop.view.ViewHolder2;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscountAdapter<T> extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero.
     */
    protected List<DiscountBean> discounts;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;

    public DiscountAdapter(Context context, List<DiscountBean> discounts, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.discounts = discounts;
        this.layoutId = layoutId;
    }

    public DiscountBean getDiscount(int index) {
        return discounts.get(index);
    }

    public abstract void bindView(ViewHolder2 holder,
                                  final DiscountBean discount,
                                  final int position,
                                  final View convertView);

    public void setDiscounts(List<DiscountBean> discounts) {
        if (this.discounts != null) {
            if (discounts != null) {
                // Copying first keeps the data if the caller passes the very list this adapter
                // holds, because clearing it would otherwise empty the source before addAll. The
                // held list object is kept, so other references to it see the new contents.
                List<DiscountBean> data = new ArrayList<DiscountBean>();
                data.addAll(discounts);
                this.discounts.clear();
                this.discounts.addAll(data);
            } else {
                this.discounts.clear();
            }
        } else {
            // With no held list yet, the argument is adopted by reference, possibly null.
            this.discounts = discounts;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return discounts != null ? discounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDiscount(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = ViewHolder2.get2(context, convertView, parent, layoutId, position);
        // convertView is passed on as received and is null when the row is first created.
        bindView(holder, getDiscount(position), position, convertView);
        return holder.getRootView();
    }

}
