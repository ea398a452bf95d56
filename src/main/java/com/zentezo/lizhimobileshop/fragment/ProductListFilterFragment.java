package com.zentezo.lizhimobileshop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.FilterListAdapter;
import com.zentezo.lizhimobileshop.model.Filter;
import com.zentezo.lizhimobileshop.view.Tag;
import com.zentezo.lizhimobileshop.view.TagListView;

import java.util.List;

import org.json.JSONObject;

/**
 * Filter drawer of the product lists. The host finds it by the id of its drawer and reaches the
 * shown one through getInstance(handler), which also hands it the host's handler. The host feeds
 * it the goods-list JSON; a tapped filter tag is sent back as message 12 with the tag's href, which
 * the host uses as its new sort field.
 */
public class ProductListFilterFragment extends BaseFragment implements TagListView.OnTagClickListener {

    /** 筛选条件变化 */
    public static final int MSG_FILTER_CHANGED = 12;

    /**
     * Static, so hosts reach the drawer without a reference. It holds the fragment created or
     * resumed last.
     */
    private static ProductListFilterFragment instance;

    private Handler handler;
    private ListView filterListView;
    private TextView emptyView;
    private FilterListAdapter adapter;

    /**
     * Returns the filter fragment shown last, or null when none is alive; the handler given here
     * receives its messages from then on.
     */
    public static ProductListFilterFragment getInstance(Handler handler) {
        if (instance != null) {
            instance.handler = handler;
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list_filter, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen in front owns the drawer again after a screen above it closes.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared only while this one is still registered, so an older fragment going away does
        // not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews(View view) {
        filterListView = (ListView) view.findViewById(R.id.filter_listv);
        emptyView = (TextView) view.findViewById(R.id.filter_empty_txtv);
    }

    @Override
    public void bindListeners() {
        adapter = new FilterListAdapter(getActivity(), this);
        filterListView.setAdapter(adapter);
        filterListView.setEmptyView(emptyView);
    }

    @Override
    public void loadData() {
    }

    /**
     * Reads the filter groups the host's list request put under "filter"; without that key the
     * shown filters stay.
     */
    @SuppressWarnings("unchecked")
    public void setFilterData(JSONObject json) {
        // Until bindListeners has run the adapter is null, and the data is dropped.
        if (json == null || !json.has("filter") || adapter == null) {
            return;
        }
        try {
            // The value must be a List<Filter>. Anything else, a JSONArray included, ends in the
            // catch and leaves the shown filters as they are.
            List<Filter> filters = (List<Filter>) json.get("filter");
            adapter.setFilters(filters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTagClick(TextView tagView, Tag tag) {
        // A tap sends nothing until getInstance has handed over a handler, and nothing for a tag
        // without a value.
        if (handler != null && tag != null && tag.getValue() != null) {
            Message msg = handler.obtainMessage(MSG_FILTER_CHANGED, tag.getValue());
            handler.sendMessage(msg);
        }
    }
}
