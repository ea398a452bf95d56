package com.bigkoo.convenientbanner.holder;

/**
 * Small working replacement for the ConvenientBanner library (not served), written from this app's
 * calls: gives ConvenientBanner a new Holder for each page it shows.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
