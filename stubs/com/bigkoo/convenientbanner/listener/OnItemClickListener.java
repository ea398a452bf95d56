package com.bigkoo.convenientbanner.listener;

/**
 * Small working replacement for the ConvenientBanner library (not served), written from this app's
 * calls: told the position of the banner page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
