/*
 * Lists search keyword results, one text row per NewSearchResultListModel. Tapping a row's layout
 * opens SellerProductInfoActivity for that row's supplier. Rows cache their views in a
 * ShopSearchViewHolder stored in the row's tag.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.model.NewSearchResultListModel;

import java.util.List;

public class HotKeyAdapter extends BaseAdapter {

    private Context context;
    /**
     * A single field shared by all rows. It holds whichever row getView bound last, so it only
     * describes the current row while getView is running.
     */
    private ShopSearchViewHolder holder;
    private List<NewSearchResultListModel> items;

    public HotKeyAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 only when no list is held; otherwise the id is simply the position.
        return items == null ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_search_item_layout,parent,false);
            holder = new ShopSearchViewHolder();
            holder.searchText = (TextView) convertView.findViewById(R.id.search_shop_tv);
            holder.searchLayout = (LinearLayout) convertView.findViewById(R.id.search_shop_ll);
            convertView.setTag(holder);
        } else {
            holder = (ShopSearchViewHolder) convertView.getTag();
        }
        holder.searchText.setText(items.get(position).getKeyword());
        // A new listener is attached on every bind, so a recycled row always opens the supplier of
        // the item it currently shows.
        holder.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when tapped, and its getS_id value travels as the
                // supplier_id extra to the opened activity.
                Intent intent = new Intent(context, SellerProductInfoActivity.class);
                intent.putExtra("supplier_id",items.get(position).getS_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ShopSearchViewHolder{
        TextView searchText;
        LinearLayout searchLayout;
    }
}
