/*
 * Backs a city picker list with three kinds of row: position 0 shows the current location state,
 * position 1 holds a grid of hot cities, and every later position is one city with an optional
 * index-letter heading. The constructor inserts the two special rows into the given list. It also
 * records the first position of each index letter, so a side index can jump there through
 * getPositionForLetter. Taps are reported through the CityListener set by setListener, either as a
 * city name or as a request to retry locating. setLocateState changes both the first row's text
 * and what tapping that row does.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.City;
import com.zentezo.lizhimobileshop.utils.IndexLetterUtils;
import com.zentezo.lizhimobileshop.view.NoScrollGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;

    private List<City> cities;

    private LayoutInflater inflater;

    /**
     * Maps an index letter to the first list position whose city's pinyin yields that letter.
     */
    private HashMap<String, Integer> letterPositions;

    /**
     * Has the same size as the list and holds a letter only at the first position of each letter
     * run; every other slot stays null.
     */
    private String[] letters;

    private CityListener listener;

    /**
     * Starts as locating, so the first row shows the locating text until setLocateState is called.
     */
    private int locateState = CP_LOCATING;

    private String locatedCity;

    /**
     * The given list itself gains the two special rows, so the caller's list grows by two. A null
     * list becomes a new list holding only those two rows.
     */
    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(context);

        if (cities == null) {
            this.cities = cities = new ArrayList<City>();
        }

        cities.add(0, new City("定位", "0"));
        cities.add(1, new City("热门", "1"));

        int len = cities.size();
        letterPositions = new HashMap<String, Integer>();
        letters = new String[len];
        // A letter is recorded whenever it differs from the previous entry's letter. For example,
        // with letters A, A, B at positions 2 to 4, A maps to 2 and B maps to 4. Position 0 is
        // compared with an empty string.
        for (int i = 0; i < len; i++) {
            String letter = IndexLetterUtils.getIndexLetter(cities.get(i).getPinyin());
            String lastLetter = i >= 1 ? IndexLetterUtils.getIndexLetter(cities.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(letter, lastLetter)) {
                letterPositions.put(letter, i);
                letters[i] = letter;
            }
        }
    }

    /**
     * Returns -1 when no recorded position exists for that letter.
     */
    public int getPositionForLetter(String letter) {
        Integer pos = letterPositions.get(letter);
        return pos == null ? -1 : pos;
    }

    public City getCity(int pos) {
        return cities == null ? null : cities.get(pos);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int pos) {
        return getCity(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private static final int CP_LOCATING = 111;
    private static final int CP_LOCATED_FAILED = 666;
    private static final int CP_LOCATED = 888;

    /**
     * state is meant to be one of the three CP_ constants. Any other value leaves the first row's
     * text as inflated, and tapping that row does nothing.
     */
    public void setLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * Positions 0 and 1 map to their own types, and every later position maps to the plain city
     * type. getViewTypeCount returns 3 to cover all three.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 2)
            return position;
        else
            return 2;
    }

    private static final int TYPE_LOCATE_CITY = 0;
    private static final int TYPE_HOT_CITY = 1;
    private static final int TYPE_CITY_ITEM = 2;
    private static final int TYPE_COUNT = 3;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        int type = getItemViewType(pos);
        switch (type) {

            case TYPE_LOCATE_CITY:

                // This row is inflated anew on every call instead of being reused, so its text and
                // listener always match the current locate state.
                view = inflater.inflate(R.layout.cp_view_locate_city, parent, false);
                ViewGroup group = (ViewGroup) view.findViewById(R.id.layout_locate);
                TextView tv = (TextView) view.findViewById(R.id.tv_located_city);
                switch (locateState) {
                    case CP_LOCATING:
                        tv.setText(context.getString(R.string.cp_locating));
                        break;
                    case CP_LOCATED:
                        tv.setText(locatedCity);
                        break;
                    case CP_LOCATED_FAILED:
                        tv.setText(R.string.cp_located_failed);
                        break;
                }

                // After a failure, a tap asks the listener to retry locating. When a city has been
                // located, a tap selects it. While locating is still in progress, taps are
                // ignored.
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateState == CP_LOCATED_FAILED) {
                            if (listener != null)
                                listener.onLocateRetry();
                        } else if (locateState == CP_LOCATED) {
                            if (listener != null)
                                listener.onCitySelected(locatedCity);
                        }
                    }
                });

                break;

            case TYPE_HOT_CITY:

                // The hot-city grid and its adapter are also rebuilt on every call.
                view = inflater.inflate(R.layout.cp_view_hot_city, parent, false);
                NoScrollGridview gridView = (NoScrollGridview) view.findViewById(R.id.gridview_hot_city);
                final HotCityAdapter hotCityAdapter = new HotCityAdapter(context);
                gridView.setAdapter(hotCityAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (listener != null)
                            listener.onCitySelected(hotCityAdapter.getCity(pos));
                    }
                });

                break;

            case TYPE_CITY_ITEM:

                final CityItemHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                    holder = new CityItemHolder();
                    holder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
                    view.setTag(holder);
                } else {
                    holder = (CityItemHolder) view.getTag();
                }

                // Only positions from 2 upward reach this branch, so the previous entry always
                // exists for the letter comparison.
                if (pos >= 1) {
                    final String cityName = cities.get(pos).getName();
                    holder.name.setText(cityName);

                    String letter = IndexLetterUtils.getIndexLetter(cities.get(pos).getPinyin());
                    String lastLetter = pos >= 1 ? IndexLetterUtils.getIndexLetter(cities.get(pos - 1).getPinyin()) : "";
                    // The heading appears only on the first city of each letter run. For example,
                    // with letters B, B, C, the second B row hides its heading and the C row shows
                    // it. Hiding is required because a recycled row may still show the heading of
                    // another position.
                    if (!TextUtils.equals(letter, lastLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(letter);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }

                    // A new listener is set on every bind, so a tap reports the city now shown,
                    // not one from an earlier use of the row.
                    holder.name.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onCitySelected(cityName);
                        }

                    });

                }

                break;

        }

        return view;

    }

    public static class CityItemHolder {
        TextView letter;
        TextView name;
    }

    public void setListener(CityListener listener) {

        this.listener = listener;

    }

    public interface CityListener {

        /**
         * call when user click a city
         *
         * @param city, name of the city
         */
        void onCitySelected(String city);

        /**
         * call when user click failed view to retry locating.
         */
        void onLocateRetry();

    }

}
