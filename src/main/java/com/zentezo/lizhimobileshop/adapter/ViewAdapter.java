package com.zentezo.lizhimobileshop.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an adapter that supplies indexed views, one drop-down view, a count, and
 * registration of data-set observers.
 */
public interface ViewAdapter {
    View getView(int index, View convertView, ViewGroup parent);

    View getDropDownView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    int getCount();

    void unregisterDataSetObserver(DataSetObserver observer);

}
