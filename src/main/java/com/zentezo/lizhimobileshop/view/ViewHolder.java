/*
 * Holds one inflated list row, caching its child views by id and offering chainable setters. Each
 * setter looks up a view, does nothing if the view is absent, and applies one change. The layout
 * is inflated against the parent without attaching it, and the holder tags itself on the root
 * view. Nested product lists are bound in one of two ways: a NoScrollListview whose
 * ProductAdapter3 fills each row through this class, or a ListView with OrderProductAdapter.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.OrderProductAdapter;
import com.zentezo.lizhimobileshop.adapter.ProductAdapter3;
import com.zentezo.lizhimobileshop.common.TextWatcherAdapter;
import com.zentezo.lizhimobileshop.model.Order;
import com.zentezo.lizhimobileshop.model.Product;

import java.util.List;

public class ViewHolder {

  /**
   * A cache hit skips findViewById; a missing id returns null, which reads as a miss, so it is
   * searched again on every call.
   */
  private SparseArray<View> views;
  private Context context;
  private int position;
  private View itemView;
  private int layoutRes;

  public ViewHolder(Context context, ViewGroup parent, int layoutRes,
      int position) {
    this.context = context;
    this.layoutRes = layoutRes;
    this.position = position;
    this.views = new SparseArray<View>();
    this.itemView =
        LayoutInflater.from(context).inflate(layoutRes, parent, false);
    // The holder is stored as the root view's tag.
    this.itemView.setTag(this);
  }

  public static ViewHolder get(Context context, View convertView,
      ViewGroup parent, int layoutRes, int position) {
    return new ViewHolder(context, parent, layoutRes, position);
  }

  public View getItemView() {
    return itemView;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int id) {
    View view = views.get(id);
    if (view == null) {
      view = itemView.findViewById(id);
      views.put(id, view);
    }
    // Unchecked cast: the caller's T must match the real view type, or a ClassCastException is
    // thrown where the result is assigned.
    return (T) view;
  }

  public ViewHolder setVisibility(int resId, int visibility) {
    View view = findView(resId);
    if (view != null)
      view.setVisibility(visibility);
    return this;
  }

  public ViewHolder setTextColorRes(int resId, int colorRes) {
    TextView textView = findView(resId);
    if (textView != null)
      textView.setTextColor(context.getResources().getColor(colorRes));
    return this;
  }

  public ViewHolder setTextVisibility(int resId, int visibility) {
    TextView textView = findView(resId);
    if (textView != null)
      textView.setVisibility(visibility);
    return this;
  }

  public ViewHolder setOnClickListener(int resId,
      View.OnClickListener listener) {
    View view = findView(resId);
    if (view != null)
      view.setOnClickListener(listener);
    return this;
  }

  public ViewHolder setOnItemClickListener(int resId,
      AdapterView.OnItemClickListener onItemClickListener) {
    ListView listView = findView(resId);
    if (listView != null)
      listView.setOnItemClickListener(onItemClickListener);
    return this;
  }

  public ViewHolder addTextWatcher(int resId, TextWatcherAdapter watcher) {
    EditText editText = findView(resId);
    if (editText != null)
      editText.addTextChangedListener(watcher);
    return this;
  }

  public ViewHolder setText(int resId, String text) {
    TextView textView = findView(resId);
    if (textView != null)
      textView.setText(text);
    return this;
  }

  public ViewHolder setProductList(int resId, List<Product> productList) {
    // The id must refer to a NoScrollListview, or this cast throws.
    NoScrollListview listview = (NoScrollListview) findView(resId);
    if (listview != null) {

      // A new adapter is set on each call. Each row's bindView fills the row through a nested
      // ViewHolder, adding a yuan sign before prices and "x" before the quantity; for example,
      // price 99 shows as "¥99" and quantity 2 as "x2".
      listview.setAdapter(new ProductAdapter3(context, productList,
          R.layout.item_product) {

        @Override
        public void bindView(ViewHolder holder, Product item, int position,
            View v) {
          holder.setText(R.id.order_product_name, item.getGoodsName());
          holder.setText(R.id.order_product_style,
              item.getSpecKeyName());
          holder.setText(R.id.order_product_now_price, "¥" + item.getGoodsPrice());
          holder.setText(R.id.order_product_old_price, "¥" + item.getMarketPrice());
          holder.setText(R.id.order_product_num, "x" + item.getGoodsNum());
          holder.setImageUrl(R.id.item_ff, item.imageThumlUrl);
        }
      });
    }
    return this;
  }

  /**
   * An order's products; a tap on a row opens that order's detail.
   */
  public ViewHolder setProductList(int resId, List<Product> productList, Order order) {
    ListView listview = findView(resId);
    if (listview != null) {
      // The adapter receives both the product list and the order they belong to.
      OrderProductAdapter adapter = new OrderProductAdapter(context);
      adapter.setData(productList, order);
      listview.setAdapter(adapter);
    }
    return this;
  }

  public ViewHolder setEditTextVisibility(int resId, int visibility) {
    EditText editText = findView(resId);
    if (editText != null)
      editText.setVisibility(visibility);
    return this;
  }

  public ViewHolder setImageUrl(int resId, String picUrl) {
    ImageView imageView = findView(resId);
    if (imageView != null) {
      // Glide shows the placeholder until the image arrives, caches the original download on disk,
      // and ties the request to the context's lifecycle.
      Glide.with(context).load(picUrl)
          .placeholder(R.mipmap.product_default)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(imageView);
    }
    return this;
  }
}
