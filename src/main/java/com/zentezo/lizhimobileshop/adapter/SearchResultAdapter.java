/*
 * List adapter for search keyword suggestions, each row showing one keyword. `setResults` stores
 * the list and a flag. Tapping a row opens either the seller product page, with the keyword and
 * supplier id, or the general search result page, with the keyword only. With no list set, the
 * count is 0.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductListSearchResultActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.model.NewSearchResultListModel;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<NewSearchResultListModel> results;
    /**
     * Read when a row is tapped, not when it is bound, so a later `setResults` call changes where
     * taps on rows already on screen lead.
     */
    private boolean fromSeller;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the previous results, but the flag is still updated. The list view is not
     * notified here.
     */
    public void setResults(List<NewSearchResultListModel> results, boolean fromSeller) {
        this.fromSeller = fromSeller;
        if (results != null) {
            this.results = results;
        }
    }

    @Override
    public int getCount() {
        return (results == null) ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return (results == null) ? null : results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // -1 marks that no list is set; with a list, the id is just the position.
        return (results == null) ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_search_result_list_item, parent, false);
            vh = new SearchResultViewHolder();
            vh.keywordView = (TextView) convertView.findViewById(R.id.new_search_tv);
            vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.new_search_result_item);
            convertView.setTag(vh);
        } else {
            vh = (SearchResultViewHolder) convertView.getTag();
        }

        vh.keywordView.setText(results.get(position).getKeyword());

        // A new listener replaces the recycled row's old one on every bind. The final position
        // makes a tap use the position the row was last bound to.
        vh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from `results` at tap time, so it comes from whatever list is
                // current then.
                if (fromSeller) {
                    Intent intent = new Intent(context, SellerProductInfoActivity.class);
                    intent.putExtra("searchKey", results.get(position).getKeyword());
                    intent.putExtra("supplier_id", results.get(position).getS_id());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ProductListSearchResultActivity.class);
                    intent.putExtra("searchKey", results.get(position).getKeyword());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class SearchResultViewHolder {
        TextView keywordView;
        LinearLayout itemLayout;
    }
}
