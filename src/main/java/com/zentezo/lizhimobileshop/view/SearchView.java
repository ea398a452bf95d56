package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.common.TextWatcherAdapter;

/**
 * Search bar whose children come from the layout: the EditText search_edit, whose text changes go
 * to the SearchViewListener, and the back button search_back, whose taps do too.
 */
public class SearchView extends LinearLayout {

    private EditText searchEdit;
    private SearchViewListener searchViewListener;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById only works once inflation has added the children, so the lookup happens
        // here and not in the constructors. A layout without search_edit fails on the next line.
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made before a listener is set are dropped, including those from
                // setSearchKey.
                if (searchViewListener != null) {
                    searchViewListener.onSearchTextChange(s.toString());
                }
            }
        });
        findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchViewListener != null) {
                    searchViewListener.onBack();
                }
            }
        });
    }

    public EditText getSearchEditText() {
        return searchEdit;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Puts key in the search box with the cursor after it.
     */
    public void setSearchKey(String key) {
        searchEdit.setText(key);
        // key must not be null, because its length is read to place the cursor at the end.
        searchEdit.setSelection(key.length());
    }

    public interface SearchViewListener {
        void onSearchTextChange(String text);

        void onBack();
    }
}
