package com.airsaid.pickerviewlibrary.listener;

/**
 * Small working replacement for the airsaid picker-view library (not served), written from this
 * app's calls: told the picked place, once joined into one text and once as province, city and area.
 */
public interface OnCitySelectListener {

    void onCitySelect(String str);

    void onCitySelect(String province, String city, String area);
}
