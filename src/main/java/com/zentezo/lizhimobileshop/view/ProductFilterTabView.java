package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sort tabs over a product list: 综合, 销量, 价格 and 新品. The selected tab is highlighted, a tap
 * on a tab selects it and reports its ProductSortType, and the price tab shows its direction with
 * an arrow.
 */
public class ProductFilterTabView extends LinearLayout {

    /**
     * The order must match TITLES. Tab i uses the constant with ordinal i, and both selectSortType
     * and setSort rely on this.
     */
    public enum ProductSortType {
        composite, salenum, price, filter
    }

    private static final String[] TITLES = {"综合", "销量", "价格", "新品"};
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_COLOR = Color.parseColor("#e6002d");

    private final TextView[] tabs = new TextView[TITLES.length];
    private OnSortClickListener onSortClickListener;

    public ProductFilterTabView(Context context) {
        this(context, null);
    }

    public ProductFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 10dp top and bottom, truncated to whole pixels.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            final ProductSortType sortType = ProductSortType.values()[i];
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is highlighted before the listener runs, so the listener may still
                    // change the selection.
                    selectSortType(sortType);
                    if (onSortClickListener != null) {
                        onSortClickListener.onSortTypeSelected(sortType);
                    }
                }
            });
            tabs[i] = tab;
            // Width 0 with weight 1 splits the row into four equal tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        onSortClickListener = listener;
    }

    /**
     * Highlights the tab of sortType without telling the listener.
     */
    public void selectSortType(ProductSortType sortType) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == sortType.ordinal() ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Shows the price direction on the price tab: down for descending, up for ascending.
     */
    public void setSort(boolean descending) {
        // The text is rebuilt from the title, so the new arrow replaces any earlier one.
        tabs[ProductSortType.price.ordinal()].setText(TITLES[ProductSortType.price.ordinal()] + (descending ? "↓" : "↑"));
    }

    public interface OnSortClickListener {
        void onSortTypeSelected(ProductSortType sortType);
    }
}
