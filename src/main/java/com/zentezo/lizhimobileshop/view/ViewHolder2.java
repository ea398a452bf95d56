/*
 * A view holder for adapter-based lists that recycles rows through the view tag. get2 builds a
 * holder, which inflates the layout, or takes it back from a recycled row. Views found by id are
 * cached in a SparseArray, and chainable setters attach click listeners, fill a product grid from
 * a DiscountBean and load images with Glide. setGridAdapter must run before setGridItemClick,
 * because the second uses the adapter the first stores in gridAdapter.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.adapter.DiscountProductAdapter;
import com.zentezo.lizhimobileshop.model.DiscountBean;

public class ViewHolder2 {
    private SparseArray<View> views;
    private Context context;
    private int itemType;
    private View rootView;
    private int layoutRes;
    private DiscountProductAdapter gridAdapter;

    /**
     * The row is inflated without attaching it to the parent, so the parent's layout params apply
     * while the adapter still adds the view itself. The holder is stored as the root's tag so get2
     * can find it again.
     */
    public ViewHolder2(Context context, ViewGroup parent, int layoutRes, int type) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.itemType = type;
        this.views = new SparseArray();
        this.rootView =(
                LayoutInflater.from(context)).inflate(layoutRes,
                parent,
                false
        );
        this.rootView.setTag(this);
    }

    /**
     * A null view creates a new holder. Otherwise the holder is read from the view's tag and only
     * its type is updated; the layout argument is ignored, so a reused row keeps the layout it was
     * first inflated with. A non-null view must be a root made by this class.
     */
    public static ViewHolder2 get2(Context ct, View v, ViewGroup p, int l, int t) {
        ViewHolder2 holder;
        if (v == null) {
            holder = new ViewHolder2(ct, p, l, t);
        } else {
            holder = (ViewHolder2) v.getTag();
            holder.itemType = t;
        }
        return holder;
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Found views are cached by id. A missing id is stored as null, which reads back as absent, so
     * it is searched again on every call. The cast is unchecked, so a wrong target type fails at
     * the caller.
     */
    public <T extends View> T getView(int id) {
        View v = (View) this.views.get(id);
        if(v == null) {
            v = this.rootView.findViewById(id);
            this.views.put(id, v);
        }
        return (T) v;
    }

    public ViewHolder2 setOnClickListener(int id, View.OnClickListener l) {
        View v = this.getView(id);
        if (v != null) {
            v.setOnClickListener(l);
        }

        return this;
    }

    /**
     * Sets the grid's own item listener and also the adapter's listener, which opens the product
     * detail screen with the goods id of the product at the clicked position. gridAdapter must
     * already be set by setGridAdapter.
     */
    public ViewHolder2 setGridItemClick(int viewId, final AdapterView.OnItemClickListener listeners, final DiscountBean bean) {
        NoScrollGridview grid = this.getView(viewId);
        if(grid != null) {
            grid.setOnItemClickListener(listeners);
            gridAdapter.setOnItemClickListener(new DiscountProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, ProductDetailTabActivity.class);
                    intent.putExtra("goodID",bean.getProducts().get(position).getGoodsID());
                    context.startActivity(intent);
                }
            });
        }

        return this;
    }


    public ViewHolder2 setGridAdapter(int viewId, DiscountBean bean) {
        NoScrollGridview grid = this.getView(viewId);
        if(grid != null) {
            // Each call makes a new adapter over the bean's products and replaces the stored one.
            gridAdapter = new DiscountProductAdapter<>(context,bean.getProducts());
            grid.setAdapter(gridAdapter);
        }

        return this;
    }

    /**
     * Does nothing if the id is not found; otherwise the default product image is shown until the
     * URL loads.
     */
    public ViewHolder2 setImageUrl(int viewId, String url) {
        ImageView iv = this.getView(viewId);
        if(iv != null) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)  // 只缓存原始图片:DiskCacheStrategy.SOURCE
                    .into(iv);
        }

        return this;
    }
}
