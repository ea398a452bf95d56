package com.zentezo.lizhimobileshop.fragment;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * A support Fragment that implements ScrollableHelper.ScrollableContainer from the scrollable
 * layout library; it adds no members of its own.
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
