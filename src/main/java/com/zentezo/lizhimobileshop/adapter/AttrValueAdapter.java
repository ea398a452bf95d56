/*
 * Grid adapter that shows the values of one sale attribute as chips, each styled selected or
 * unselected from the value's own checked flag. setAttributes chooses which values are shown and
 * triggers a redraw, and getView reads that current list on each bind.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.SaleAttributeVo;

import java.util.ArrayList;
import java.util.List;

public class AttrValueAdapter extends BaseAdapter {
    private List<SaleAttributeVo> attributes = new ArrayList<>();
    private Context context;

    public AttrValueAdapter(Context context) {
        this.context = context;
    }

    public void setAttributes(boolean isChecked, List<SaleAttributeVo> attributes) {
        // Null or empty input returns before clearing, so the values already shown stay and no
        // redraw is triggered.
        if (attributes == null || attributes.size() == 0) {
            return;
        }
        this.attributes.clear();
        // Expanded shows every value. Collapsed with five values adds indexes 0 to 2, and with two
        // values adds both.
        if (isChecked) {
            this.attributes.addAll(attributes);
        } else {
            // collapsed: show at most the first three values
            for (int i = 0; i < Math.min(3, attributes.size()); i++) {
                this.attributes.add(attributes.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (attributes == null) {
            return 0;
        }
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_attrs, null);
            holder.textView = (TextView) convertView.findViewById(R.id.attr_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The held list stores the same value objects as the caller's list, so a checked flag
        // changed elsewhere shows here on the next redraw.
        holder.textView.setText(attributes.get(position).getValue());
        // Both branches set background and text color, so a recycled chip never keeps the style of
        // the value it showed before.
        if (attributes.get(position).isChecked()) {
            holder.textView.setBackgroundResource(R.drawable.goods_attr_selected_shape);
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.textView.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
            holder.textView.setTextColor(Color.GRAY);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView textView;
    }
}
