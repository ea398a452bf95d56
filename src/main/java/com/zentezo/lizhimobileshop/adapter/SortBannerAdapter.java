/*
 * Binds a list of banners to a RecyclerView. Each item view is a full-width ImageView built in
 * code, and each bind hands that banner's image address to Glide. setBanners replaces the whole
 * list and redraws every item.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.SortBanner;
import com.zentezo.lizhimobileshop.view.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-width picture per sort banner of the home page; a banner without an image shows the
 * default picture.
 */
public class SortBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<SortBanner> banners = new ArrayList<SortBanner>();

    public SortBannerAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<SortBanner> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // adjustViewBounds with a wrap_content height lets the picture's own aspect ratio set the
        // row height.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return ItemViewHolder.create(context, imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes the ImageView itself the item view. The
        // placeholder shows until loading ends, and SOURCE caches the downloaded original on disk.
        Glide.with(context).load(banners.get(position).getImage())
                .placeholder(R.mipmap.product_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) holder.itemView);
    }
}
