package com.airsaid.pickerviewlibrary;

import android.content.Context;

import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Small working replacement for the airsaid picker-view library (not served), written from this
 * app's calls: a three-wheel province / city / area picker. Its places come from the app's
 * "citys.json" asset ({"citylist":[{"name", "city":[{"name", "area":[...]}]}]}), the list the app's
 * own CityPicker reads.
 */
public class CityPickerView extends OptionsPickerView<String> {

    private final ArrayList<String> provinces = new ArrayList<String>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
    private final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<ArrayList<ArrayList<String>>>();
    private OnCitySelectListener onCitySelectListener;

    public CityPickerView(Context context) {
        super(context);
        loadPlaces(context);
        setPicker(provinces, cities, areas, true);
        setOnOptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (onCitySelectListener != null && options1 < provinces.size()) {
                    String province = provinces.get(options1);
                    String city = option2 < cities.get(options1).size() ? cities.get(options1).get(option2) : "";
                    ArrayList<String> cityAreas = option2 < areas.get(options1).size()
                            ? areas.get(options1).get(option2) : new ArrayList<String>();
                    String area = options3 < cityAreas.size() ? cityAreas.get(options3) : "";
                    onCitySelectListener.onCitySelect(province + city + area);
                    onCitySelectListener.onCitySelect(province, city, area);
                }
            }
        });
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        onCitySelectListener = listener;
    }

    private void loadPlaces(Context context) {
        try {
            InputStream stream = context.getAssets().open("citys.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            JSONArray provinceList = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("citylist");
            for (int i = 0; i < provinceList.length(); i++) {
                JSONObject province = provinceList.getJSONObject(i);
                JSONArray cityList = province.getJSONArray("city");
                ArrayList<String> cityNames = new ArrayList<String>();
                ArrayList<ArrayList<String>> cityAreas = new ArrayList<ArrayList<String>>();
                for (int j = 0; j < cityList.length(); j++) {
                    JSONObject city = cityList.getJSONObject(j);
                    cityNames.add(city.getString("name"));
                    JSONArray areaList = city.getJSONArray("area");
                    ArrayList<String> areaNames = new ArrayList<String>();
                    for (int k = 0; k < areaList.length(); k++) {
                        areaNames.add(areaList.getString(k));
                    }
                    cityAreas.add(areaNames);
                }
                provinces.add(province.getString("name"));
                cities.add(cityNames);
                areas.add(cityAreas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
