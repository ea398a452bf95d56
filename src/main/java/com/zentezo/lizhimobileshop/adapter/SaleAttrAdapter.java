/*
 * List adapter in which each row is a sale attribute name with an arrow and a grid of its values.
 * The row's expanded flag and the values' checked flags live in the SaleAttributeNameVo objects,
 * so they survive view recycling. Each bind creates a fresh AttrValueAdapter that shows all values
 * when expanded or the first three when not. Tapping the arrow toggles expansion, and tapping a
 * value makes it the row's only checked value or unchecks it.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.SaleAttributeNameVo;
import com.zentezo.lizhimobileshop.model.SaleAttributeVo;

import java.util.List;

public class SaleAttrAdapter extends BaseAdapter {
    private Context context;
    private List<SaleAttributeNameVo> names;

    public SaleAttrAdapter(Context context, List<SaleAttributeNameVo> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        if (names == null) {
            return 0;
        }
        return names.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_goods_attr_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.attr_list_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.attr_list_img);
            holder.gridView = (GridView) convertView.findViewById(R.id.attr_list_grid);
            // A transparent selector hides the grid's default press highlight, leaving the chip
            // backgrounds to show selection.
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(names.get(position).getName());
        // A new value adapter per bind ties the grid to this row's data, so a recycled grid never
        // shows another row's values.
        final AttrValueAdapter attrAdapter = new AttrValueAdapter(context);
        holder.gridView.setAdapter(attrAdapter);
        attrAdapter.setAttributes(names.get(position).isNameIsChecked(), names.get(position).getSaleVo());
        holder.arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the icon and the grid show the state switched to.
                names.get(position).setNameIsChecked(!names.get(position).isNameIsChecked());
                if (names.get(position).isNameIsChecked()) {
                    ((ImageView) v).setImageResource(R.mipmap.sort_common_up);
                } else {
                    ((ImageView) v).setImageResource(R.mipmap.sort_common_down);
                }
                attrAdapter.setAttributes(names.get(position).isNameIsChecked(), names.get(position).getSaleVo());
            }
        });

        // A final copy of the holder lets the grid click listener update the arrow icon.
        final ViewHolder finalHolder = holder;
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position1 indexes the shown values, which are always a prefix of the full list,
                // so it points to the same value there.
                names.get(position).getSaleVo().get(position1).setChecked(!names.get(position).getSaleVo().get(position1).isChecked());

                // Unchecking all the others keeps at most one value checked per row. With value 0
                // checked, tapping value 2 checks 2 and unchecks 0, while tapping a checked value
                // unchecks it and leaves none checked.
                for (int i = 0; i < names.get(position).getSaleVo().size(); i++) {
                    if (i != position1) {
                        names.get(position).getSaleVo().get(i).setChecked(false);
                    }
                }

                // The icon and the grid are redrawn with the row's flag as it stands.
                if (names.get(position).isNameIsChecked()) {
                    finalHolder.arrowView.setImageResource(R.mipmap.sort_common_up);
                } else {
                    finalHolder.arrowView.setImageResource(R.mipmap.sort_common_down);
                }
                attrAdapter.setAttributes(names.get(position).isNameIsChecked(), names.get(position).getSaleVo());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public TextView nameView;
        public ImageView arrowView;
        public GridView gridView;
    }
}
