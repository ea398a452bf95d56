package com.airsaid.pickerviewlibrary.listener;

/**
 * Small working replacement for the airsaid picker-view library (not served), written from this
 * app's calls: an OnCitySelectListener that only wants province, city and area.
 */
public abstract class OnSimpleCitySelectListener implements OnCitySelectListener {

    @Override
    public void onCitySelect(String str) {
    }
}
