package com.chanven.lib.cptr;

import android.view.View;

/**
 * Small working replacement for the chanven pull-to-refresh library (not served), written from this
 * app's calls: the refresh handler. A pull may start only while the content is scrolled to its top;
 * onRefreshBegin runs when the user lets go of a full pull.
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
