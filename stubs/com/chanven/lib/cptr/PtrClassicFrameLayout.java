package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small working replacement for the chanven pull-to-refresh library (not served), written from this
 * app's calls: the frame the layouts use, with PtrFrameLayout's text header ("下拉刷新", "释放刷新",
 * "正在刷新...").
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
