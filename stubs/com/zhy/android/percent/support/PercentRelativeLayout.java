package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Small working replacement for the zhy percent-support library (not served), written from this
 * app's calls: the app uses it only as a RelativeLayout (found by id and shown or hidden), so it
 * lays its children out as a RelativeLayout does; it reads no percent attributes.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
