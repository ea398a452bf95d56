/*
 * Builds a three-level province, city and district picker from the bundled asset citys.json and
 * reports the chosen place to a listener. The constructor loads the JSON, flattens it into three
 * parallel lists, and only then hands those lists to the picker, so the order of its three calls
 * matters. A confirmed selection is checked against the lists and sent to the listener twice: once
 * as one joined string and once as three separate parts.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPicker extends com.airsaid.pickerviewlibrary.OptionsPickerView {

    /**
     * Used only to reach the app's assets in loadCityJson.
     */
    private final Context context;
    /**
     * Holds the parsed asset only between loadCityJson and parseCityList; it stays null if loading
     * fails and is cleared once parsing ends.
     */
    private JSONObject cityJson;

    /**
     * provinces.get(i), cities.get(i).get(j) and districts.get(i).get(j).get(k) together name one
     * place; the three lists grow together, one province at a time.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    /**
     * While this is null, selections are dropped without any callback.
     */
    public com.airsaid.pickerviewlibrary.listener.OnCitySelectListener onCitySelectListener;

    public CityPicker(Context context) {
        super(context);
        this.context = context;
        loadCityJson();
        parseCityList();
        initPickerListeners();
    }

    private void initPickerListeners() {
        setTitle("");

        // Runs after parseCityList so the picker gets the filled lists; every level starts at its
        // first entry and does not wrap around.
        setPicker(provinces, cities, districts, true);

        setCyclic(false, false, false);

        setSelectOptions(0, 0, 0);

        setOnOptionsSelectListener(new com.airsaid.pickerviewlibrary.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (onCitySelectListener != null) {
                    // Each index is checked against the nested lists before use; provinces needs
                    // no separate check because it always has the same size as cities. For example
                    // province "A", city "B", district "C" reach the listener first as "ABC", then
                    // as the three strings.
                    if ((cities.size() > options1) && (cities.get(options1).size() > option2) &&
                            (districts.size() > options1) && (districts.get(options1).size() > option2) &&
                            (districts.get(options1).get(option2).size() > options3)) {
                        String province = provinces.get(options1);
                        String city = cities.get(options1).get(option2);
                        String area = districts.get(options1).get(option2).get(options3);
                        onCitySelectListener.onCitySelect(province.concat(city).concat(area));
                        onCitySelectListener.onCitySelect(province, city, area);
                    }
                }
            }
        });
    }

    /**
     * Reads the whole asset into one byte array sized by available() and decodes it as UTF-8; any
     * exception is printed and swallowed, which leaves cityJson null.
     */
    private void loadCityJson() {
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open("citys.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            String text = new String(bytes, "UTF-8");
            cityJson = new JSONObject(text);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects citylist entries with a name and a city array, each city with a name and an area
     * array of strings. A province is appended only after all its cities are parsed, so a
     * JSONException part way through drops that province and all later ones while the three lists
     * stay aligned.
     */
    private void parseCityList() {
        try {
            JSONArray cityList = cityJson.getJSONArray("citylist");
            for (int i = 0; i < cityList.length(); i++) {
                JSONObject _province = cityList.getJSONObject(i);

                String _provinceName = _province.getString("name");
                ArrayList<String> _cities = new ArrayList<>();
                ArrayList<ArrayList<String>> _districts = new ArrayList<>();

                JSONArray _cityList = _province.getJSONArray("city");
                for (int j = 0; j < _cityList.length(); j++) {
                    JSONObject _city = _cityList.getJSONObject(j);

                    _cities.add(_city.getString("name"));

                    ArrayList<String> __districts = new ArrayList<>();
                    JSONArray _districtList = _city.getJSONArray("area");
                    for (int k = 0; k < _districtList.length(); k++) {
                        __districts.add(_districtList.getString(k));
                    }

                    _districts.add(__districts);
                }

                provinces.add(_provinceName);
                cities.add(_cities);
                districts.add(_districts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Frees the parsed tree once its content has been copied into the lists.
        cityJson = null;
    }

    public void setOnCitySelectListener(com.airsaid.pickerviewlibrary.listener.OnCitySelectListener listener) {
        this.onCitySelectListener = listener;
    }

}
