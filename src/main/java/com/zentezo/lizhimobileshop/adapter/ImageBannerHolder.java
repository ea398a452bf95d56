/*
 * Banner page holder for image URLs. `createView` inflates one page and keeps its ImageView, and
 * `UpdateUI` later loads that page's URL into it with Glide. `createView` must run first, since
 * `UpdateUI` writes into the stored imageView.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;

public class ImageBannerHolder implements Holder<String> {
    private View rootView;
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.goods_item_head_img, null);
        imageView = (ImageView)rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Shows the default product image until the load finishes, and caches the downloaded
        // source data on disk rather than the resized result.
        Glide.with(context)
                .load(data)
                .placeholder(R.mipmap.product_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
