/*
 * Wraps one inflated item view and caches its child views by id. The text, image, visibility,
 * click and watcher setters are chainable and skip the work when an id is not found. Each
 * construction inflates a fresh view and tags it with the holder, so code holding the view can get
 * the holder back with getTag. setProductList fills a nested list with one product row per entry
 * and wires each row to open the product detail screen.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.adapter.ItemListAdapter2;
import com.zentezo.lizhimobileshop.common.TextWatcherAdapter;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.zentezo.lizhimobileshop.view.NoScrollListview;

import java.util.List;

public class ViewHolder2{
    public ViewHolder2(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mLayoutId = layoutId;
        mPosition = position;
        mViews = new SparseArray<>();
        // With attachToRoot false, the parent supplies layout params but the view is not added to
        // it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Builds a new holder with a freshly inflated view on every call.
     */
    public static ViewHolder2 create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        return new ViewHolder2(context,parent,layoutId,position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    private SparseArray<View> mViews;
    private int mLayoutId;
    private int mPosition;
    private View mConvertView;
    private Context mContext;


    /**
     * The first lookup of an id searches the view tree and caches the result. The cast to T is
     * unchecked, so asking for the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T getView(int viewId) {

        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder2 setVisibility(int id,int visibility){
        // The target must be a LinearLayout; any other view type throws ClassCastException here.
        LinearLayout v = getView(id);
        if(v!=null){
            v.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder2 setOnClickListener(int id,View.OnClickListener listener){
        View v = getView(id);
        if(v!=null){
            v.setOnClickListener(listener);
        }
        return this;
    }


    public ViewHolder2 setTextWatcher(int id, TextWatcherAdapter watcher) {
        // Adds rather than replaces, so calling this twice on the same field leaves two watchers
        // attached.
        EditText editText = getView(id);
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
        return this;
    }

    public ViewHolder2 setText(int id, String text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public ViewHolder2 setProductList(int id,List<ShopProduct> list){
        NoScrollListview listview = getView(id);
        // Each call makes a new adapter over the given list and sets it on the list view,
        // replacing any earlier adapter.
        final ItemListAdapter2<ShopProduct> adapter = new ItemListAdapter2<ShopProduct>(mContext, list, R.layout.item_product) {
            @Override
            public void bindView(ViewHolder2 holder,final ShopProduct product, int position, View item) {
                // The discount row is shown only when the minus flag is the string 1. Comparing
                // from the literal side keeps a null flag from throwing.
                if ("1".equals(product.getMinus())) {
                    holder.setText(R.id.tv_confirm_discunt_name,product.getActivity_type());
                    holder.setText(R.id.tv_confirm_discunt_goods,product.getActivity_prompt());
                    holder.setVisibility(R.id.ll_confirm_discunt_goods, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.ll_confirm_discunt_goods, View.GONE);
                }
                holder.setText(R.id.order_product_name,product.getGoods_name());
                holder.setText(R.id.order_product_style,product.getSpec_key_name());
                // Prices and quantity are shown as given, with a ¥ or x prefix and no number
                // formatting.
                holder.setText(R.id.order_product_now_price,"¥"+product.getGoods_price());
                holder.setText(R.id.order_product_old_price,"¥"+product.getMarket_price());
                holder.setText(R.id.order_product_num,"x"+product.getGoods_num());
                holder.setImage(R.id.item_ff,product.getOriginal_img());
                holder.setOnClickListener(R.id.order_product_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductDetailTabActivity.class);
                        // The detail screen receives the product id under the extra key goodID.
                        intent.putExtra("goodID", product.getGoods_id());
                        mContext.startActivity(intent);
                    }
                });
            }
        };
        listview.setAdapter(adapter);
        return this;
    }

    public ViewHolder2 setImage(int id,String url){
        ImageView img = getView(id);
        if(img!=null){
            // Shows the default product image until loading finishes; SOURCE caches the original
            // downloaded data on disk.
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        }
        return this;
    }

}
