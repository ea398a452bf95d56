/*
 * Partial ViewAdapter that supplies no drop-down view and keeps a list of registered data set
 * observers, so subclasses only provide the remaining adapter methods.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Base data source that keeps its registered data set observers.
 * */
public abstract class AbstractDataSource implements ViewAdapter {

    private List<DataSetObserver> observers;

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on first registration, so unregistering before any registration does
        // nothing.
        if(observers == null){
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if(observers != null){
            observers.remove(observer);
        }
    }
}
