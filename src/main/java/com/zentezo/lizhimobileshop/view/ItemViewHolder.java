/*
 * A RecyclerView holder that keeps the context and item view it was built with and starts an empty
 * SparseArray of views; create is a static factory that simply calls the constructor.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View itemView;
    private SparseArray<View> views;

    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context=context;
        this.itemView=itemView;
        views=new SparseArray<>();
    }
    public static ItemViewHolder create(Context context, View itemView){
         return new ItemViewHolder(context,itemView);
    }
}
