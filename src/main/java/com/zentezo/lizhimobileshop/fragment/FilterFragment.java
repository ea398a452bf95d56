package com.zentezo.lizhimobileshop.fragment;

/**
 * Filter drawer of the goods search results. ProductListSearchResultActivity adds it to its drawer
 * itself and reaches it, like the other product lists, through
 * ProductListFilterFragment.getInstance(handler), so it works as that fragment does.
 */
public class FilterFragment extends ProductListFilterFragment {
}
