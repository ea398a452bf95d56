/*
 * Lists collected shops, showing each shop's name, collect count and Glide-loaded logo in a swipe
 * layout that also holds a cancel button. The adapter itself is the click listener for both the
 * row layout and the cancel button. getView stores the row position in each view's tag, and
 * onClick reads it back, looks up the ShopCollect and calls onShopClick or onCancelCollect
 * depending on the view id. The holder field is reassigned on every getView, so it refers to the
 * row bound last.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.ShopCollect;
import com.zentezo.lizhimobileshop.view.RoundCornersImageView;
import com.zentezo.lizhimobileshop.view.SwipeMenuLayout;

import java.util.List;

public class ShopCollectAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private List<ShopCollect> collects;

    private ShopCollectViewHolder holder;

    public ShopCollectAdapter(Context context,ShopCollectListener listener){
        this.context=context;
        this.listener = listener;
    }

    /**
     * A null list is ignored, which keeps the current list and skips the refresh.
     */
    public void setCollects(List<ShopCollect> collects){
        if (collects != null){
            this.collects = collects;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return collects == null ? 0 : collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects == null ? null : collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return collects == null ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_collect_item_layout,parent,false);
            holder = new ShopCollectViewHolder();
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.collectNum = (TextView) convertView.findViewById(R.id.tv_collect_num);
            holder.logo = (RoundCornersImageView) convertView.findViewById(R.id.shop_logo);
            holder.cancelCollect = (Button) convertView.findViewById(R.id.cancel_collect);
            holder.swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_shop_collect);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collect_shop_ll);
            convertView.setTag(holder);
        } else {
            holder = (ShopCollectViewHolder) convertView.getTag();
        }

        holder.shopName.setText(collects.get(position).getSupplier_name());
        holder.collectNum.setText(collects.get(position).getCollect_num());
        Glide.with(context).load(collects.get(position).getLogo())
                .placeholder(R.mipmap.product_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.logo);

        // Each bind re-attaches the one shared listener and overwrites the tag, so a recycled view
        // always reports the position it currently shows.
        holder.cancelCollect.setOnClickListener(this);
        holder.cancelCollect.setTag(position);
        // closeMenu is called on every bind, not only when the row is created, so a recycled row
        // is reset along with its data.
        holder.swipeLayout.closeMenu();

        holder.collectLayout.setOnClickListener(this);
        holder.collectLayout.setTag(position);
        return convertView;
    }

    /**
     * Package-private and set from the constructor. It may be null, which onClick checks before
     * each callback.
     */
    ShopCollectListener listener;

    public interface ShopCollectListener{
        void onCancelCollect(ShopCollect shopCollect);
        void onShopClick(ShopCollect shopCollect);
    }


    class ShopCollectViewHolder{
        TextView shopName;
        TextView collectNum;
        RoundCornersImageView logo;
        Button cancelCollect;
        SwipeMenuLayout swipeLayout;
        LinearLayout collectLayout;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer position set in getView; toString and valueOf turn it back
        // into an int. A clicked view without a tag would throw here.
        int position = Integer.valueOf(v.getTag().toString());
        ShopCollect shopCollect = collects.get(position);
        // Each branch first notifies the listener, if one is set, and then calls closeMenu. Ids
        // other than these two fall through and do nothing.
        switch(v.getId()){
            case R.id.collect_shop_ll:
                if (listener != null){
                    listener.onShopClick(shopCollect);
                }
                holder.swipeLayout.closeMenu();
                break;
            case R.id.cancel_collect:
                if(listener != null){
                    listener.onCancelCollect(shopCollect);
                }
                holder.swipeLayout.closeMenu();
                break;
        }
    }
}
