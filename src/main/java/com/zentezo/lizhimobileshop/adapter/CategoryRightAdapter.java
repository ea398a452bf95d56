/*
 * Feeds a sticky-header grid of categories. Each cell shows a category name and an image loaded
 * with Glide, or a default picture when the category has no image. getHeaderId returns 0 for every
 * position, so all cells sit under one header. The header text is built from the parent name of
 * the category at the position asked for. Unlike the left list, setCategories refreshes the grid
 * itself.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Category;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class CategoryRightAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private List<Category> categories;
    /**
     * Log tag used when getView runs before any list has been set.
     */
    private String tag = "SPCategoryRightAdapter";
    private int pendingIndex = 0;

    public CategoryRightAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Every position shares id 0, so all cells form a single group with one sticky header.
     */
    @Override
    public long getHeaderId(int i) {
        return 0;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        TitleHolder holder;

        if (view == null) {
            holder = new TitleHolder();
            view = LayoutInflater.from(context).inflate(R.layout.category_grid_title_item, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.catelogy_right_title_txtv);
            view.setTag(holder);
        } else {
            holder = (TitleHolder) view.getTag();
        }
        // The header text is the category's parent name followed by a fixed suffix.
        holder.title.setText(this.categories.get(i).getParentName() + "分类");
        return view;
    }

    class TitleHolder {
        TextView title;
    }

    /**
     * A null list is ignored; otherwise the grid is told to redraw at once.
     */
    public void setCategories(List<Category> categoryLst) {
        if (categoryLst != null) {
            this.categories = categoryLst;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories == null ? null : categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from each category's getC_id value, or are -1 when no list is set.
        return categories == null ? -1 : categories.get(i).getC_id();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RightItemHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_right_item, viewGroup, false);
            holder = new RightItemHolder();
            holder.layout = view.findViewById(R.id.category_item_r1_layout);
            holder.image = (ImageView) view.findViewById(R.id.category_item_r1_imgv);
            holder.name = (TextView) view.findViewById(R.id.category_item_r1_txtv);
            view.setTag(holder);
        } else {
            holder = (RightItemHolder) view.getTag();
        }

        // With no list set, the method logs a warning and returns null instead of a cell.
        if (categories == null) {
            Log.w(tag, "getView mCategoryLst is null .");
            view = null;
        } else if (i < categories.size()) {
            Category category = categories.get(i);
            holder.name.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);

            holder.name.setText(category.getName());

            // Glide shows the default picture while it loads and caches the source data on disk.
            // Categories without an image get the same default set directly, which also replaces
            // any image left in a recycled cell.
            if (category.getImage() != null) {
                Glide.with(context).load(category.getImage())
                        .placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.image);
            } else {
                holder.image.setImageResource(R.mipmap.product_default);
            }
        }
        return view;
    }

    class RightItemHolder {
        View layout;
        ImageView image;
        TextView name;
    }

}
