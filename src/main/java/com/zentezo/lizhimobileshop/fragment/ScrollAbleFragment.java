package com.zentezo.lizhimobileshop.fragment;

import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.a_2.a_3;

/**
 * A support Fragment that implements a_3 from the scrollable layout library; it adds no members of
 * its own.
 */
public abstract class ScrollAbleFragment extends Fragment implements a_3 {
}
