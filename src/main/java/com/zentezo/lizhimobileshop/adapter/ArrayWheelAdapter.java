/*
 * Turns an index into a wheel row: getView creates or reuses a row view, finds its TextView and
 * fills it with text from the subclass's getItemText. The row whose index equals currentItem gets
 * the larger text size. Resource codes decide how a row is built: 0 means no view, and -1 means a
 * bare TextView that configureTextView then styles. Each distinct TextView that getView touches is
 * remembered in itemViews, which callers read through getItemViews.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds text items for a wheel. Subclasses supply getItemText, and the item count comes from
 * getCount.
 */
public abstract class ArrayWheelAdapter extends AbstractDataSource {

    /**
     * These are static, so the constructor's writes are shared by every instance: the last adapter
     * constructed sets the selected and normal sizes for all of them.
     */
    private static int selectedTextSize = 24;
    private static int normalTextSize = 14;


    /**
     * context must be non-null, because the inflater is fetched from it here. currentItem is
     * private and only written here, so the index that gets the enlarged text is fixed for the
     * adapter's life.
     */
    protected ArrayWheelAdapter(Context context, int itemResource, int itemTextResource,int currentItem,int SelectedTextSize,int NormalTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedTextSize = SelectedTextSize;
        this.normalTextSize =  NormalTextSize;

        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    protected Context context;

    protected LayoutInflater inflater;

    protected int itemResource;

    protected int itemTextResource;

    /**
     * Read only by getDropDownView. Left at its default of 0, it makes createView return null
     * whenever no view is recycled.
     */
    protected int emptyItemResource;

    private int textColor = 0xFF101010;

    private int defaultTextSize = 24;

    private int currentItem  = 0 ;

    /**
     * Grows by one entry for each distinct TextView passed through getView. The contains check is
     * a linear scan, and nothing here removes entries.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();

    // resource 0 means no view, -1 means a plain TextView
    private View createView(int itemResource, ViewGroup parent) {
        switch (itemResource) {
            case 0:
                return null;
            case -1:
                return new TextView(context);
            default:
                return inflater.inflate(itemResource, parent, false);
        }
    }


    /**
     * With textResource 0 the row itself must be the TextView, otherwise the id is looked up
     * inside the row. It returns null when textResource is 0 and the row is not a TextView. A
     * non-TextView found at the id raises ClassCastException, which is rethrown as
     * IllegalStateException.
     */
    private TextView findTextView(View view, int textResource) {
        try {
            if (textResource == 0 && view instanceof TextView) {
                return (TextView) view;
            } else if (textResource != 0) {
                return (TextView) view.findViewById(textResource);
            }
            return null;
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // An index outside 0 to getCount()-1 returns null instead of a view.
        if (index >= 0 && index < getCount()) {
            // A view is built only when none is recycled; a recycled row keeps its layout and is
            // just refilled below.
            if (convertView == null) {
                convertView = createView(itemResource, parent);
            }
            TextView textView = findTextView(convertView, itemTextResource);
            if(!itemViews.contains(textView)){
                itemViews.add(textView);
            }
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);

                // Example: with currentItem 2 and sizes 24 and 14, row 2 gets 24 and every other
                // row gets 14.
                if(index == currentItem){
                    textView.setTextSize(selectedTextSize);
                }else{
                    textView.setTextSize(normalTextSize);
                }

                // For the bare TextView case this runs after the size step, so configureTextView's
                // setTextSize(defaultTextSize) replaces the selected or normal size just set.
                if (itemResource == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }


    /**
     * Takes no index and builds from emptyItemResource, so every drop-down view is the same empty
     * row, styled only in the -1 case.
     */
    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(emptyItemResource, parent);
        }

        if (emptyItemResource == -1 && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }

        return convertView;
    }

    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(defaultTextSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

}
