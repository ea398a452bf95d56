/*
 * Supplies the rows of a category list in which one row at a time can be highlighted. Each row
 * shows a category name; the row whose index equals the stored selection gets a visible marker
 * line and yellow text, and every other row hides the line and uses the normal colour. Views are
 * reused through a holder kept in the view's tag.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Category;

import java.util.List;

public class CategoryLeftAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;

    /**
     * -1 matches no row index, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * Only stores the index. Rows repaint with the new highlight the next time getView runs for
     * them, such as after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public CategoryLeftAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null list is ignored and the previous list is kept. No refresh is triggered here.
     */
    public void setCategories(List<Category> categoryLst) {
        if (categoryLst != null) {
            categories = categoryLst;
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
        return categories == null ? -1 : categories.get(i).getC_id();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LeftItemHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_left_item, viewGroup, false);
            holder = new LeftItemHolder();
            holder.name = (TextView) view.findViewById(R.id.catelogy_left_item_name);
            holder.line = view.findViewById(R.id.forestgreen);
            view.setTag(holder);
        } else {
            holder = (LeftItemHolder) view.getTag();
        }

        // Both branches set the line and the colour, because a reused view may still carry the
        // highlight of the row it showed before.
        if (selectedPosition == i) {
            holder.line.setVisibility(view.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.textColorYellow));
        } else {
            holder.line.setVisibility(view.GONE);
            holder.name.setTextColor(context.getResources().getColor(R.color.textColorNormal));
        }

        Category Category = categories.get(i);
        holder.name.setText(Category.getName());
        return view;
    }

    class LeftItemHolder {
        TextView name;
        View line;
    }

}
