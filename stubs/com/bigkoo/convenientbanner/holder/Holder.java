package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Small working replacement for the ConvenientBanner library (not served), written from this app's
 * calls: makes the view of one banner page, then fills it with that page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
