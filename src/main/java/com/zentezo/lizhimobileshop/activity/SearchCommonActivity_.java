/*
 * Subclass that binds views for SearchCommonActivity. onCreate registers it as a listener on its
 * own OnViewChangedNotifier, runs the base onCreate, restores the previous notifier, and only then
 * sets the common_search layout. Every setContentView variant notifies the helper, which calls
 * onViewChanged. onViewChanged looks up the delete button, list and search view, routes delete
 * clicks to onButtonClick, and calls setupLayout.
 */
package com.zentezo.lizhimobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.view.SearchView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchCommonActivity_
        extends SearchCommonActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    // HasViews wants a plain View; the platform's findViewById is generic since API 26.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier so that the registration in
        // bindInjections lands on this instance's helper; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier helperState = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(helperState);
        // Layout is set after super.onCreate, so views and setupLayout run only from this
        // point; anything in the base onCreate that touches views would see null.
        setContentView(R.layout.common_search);
    }

    private void bindInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three fields are looked up again on every setContentView call.
        deleteButton = ((Button) hasViews.findViewById(R.id.search_delete_btn));
        searchKeyListView = ((ListView) hasViews.findViewById(R.id.search_key_listv));
        searchView = ((SearchView) hasViews.findViewById(R.id.search_view));
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClick(view);
                }
            });
        }
        // Runs after the fields are assigned, so setupLayout can use them.
        setupLayout();
    }

}
