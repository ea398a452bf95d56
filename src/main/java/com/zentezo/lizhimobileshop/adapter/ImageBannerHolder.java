package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.b.b_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;

/**
 * Banner page showing one image loaded from the given address, with a default picture while
 * loading or on failure.
 */
public class ImageBannerHolder implements b_2<String> {
    private View rootView;
    private ImageView imageView;

    @Override
    public View a(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout parameters of the layout are not applied.
        rootView = inflater.inflate(R.layout.goods_item_head_img, null);
        imageView = (ImageView)rootView.findViewById(R.id.sdv_item_head_img);
        return rootView;
    }

    @Override
    public void a(Context context, int position, String data) {
        // Caches the source image on disk, so other sizes of the same image can be made without
        // fetching it again.
        e_2.b(context)
                .a(data)
                .a(R.mipmap.product_default)
                .a(DiskCacheStrategy.SOURCE)
                .a(imageView);
    }
}
