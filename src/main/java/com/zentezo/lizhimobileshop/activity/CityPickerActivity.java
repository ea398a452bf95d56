/*
 * Lets the user pick a city and returns its name to the caller in the "picked_city" extra with
 * RESULT_OK. All cities come from the local city database into an indexed list that a side letter
 * bar scrolls. Typed text queries the same database and fills a separate result list. A one-shot
 * location fix marks the current place in the main adapter and can be retried from there. onCreate
 * builds the database and adapters before the views that use them, and starts locating last.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.CityListAdapter;
import com.zentezo.lizhimobileshop.adapter.CityAdapter;
import com.zentezo.lizhimobileshop.db.CityDatabase;
import com.zentezo.lizhimobileshop.model.City;
import com.zentezo.lizhimobileshop.utils.AddressUtils;
import com.zentezo.lizhimobileshop.view.SideLetterBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityPickerActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView allCityListView;
    private SideLetterBar letterBar;
    private EditText searchInput;
    private ViewGroup emptyView;
    private ListView searchResultView;
    private ImageView clearSearchButton;
    private ImageView backButton;

    private CityAdapter cityListAdapter;
    private CityListAdapter searchResultAdapter;
    private List<City> cityList;
    private CityDatabase cityDatabase;

    /**
     * Created in startLocating and reused by the retry callback and by onDestroy.
     */
    private AMapLocationClient locationClient;

    /**
     * Shared by the full list, the located city and the search results; finishing here closes the
     * picker.
     */
    private void returnPickedCity(String name) {
        Intent intent = new Intent();
        intent.putExtra("picked_city", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Asks for a single high-accuracy fix. The listener maps error code 0 to the located state
     * with a formatted address and any other code to the failed state; a null result changes
     * nothing.
     */
    private void startLocating() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        String address = AddressUtils.formatAddress(amapLocation.getCity(),
                                amapLocation.getDistrict());
                        // 888: 定位成功
                        cityListAdapter.setLocateState(888, address);
                    } else {
                        // 666: 定位失败
                        cityListAdapter.setLocateState(666, null);
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * Opens the database and keeps it in a field because search queries it again on each text
     * change. The search adapter starts with no cities until a search returns some.
     */
    private void initCityData() {
        cityDatabase = new CityDatabase(this);
        cityDatabase.open();
        cityList = cityDatabase.getAllCities();
        cityListAdapter = new CityAdapter(this, cityList);
        cityListAdapter.setListener(new CityAdapter.CityListener() {
            @Override
            public void onLocateRetry() {
                // 111: 正在定位
                cityListAdapter.setLocateState(111, null);
                // Reuses the client from startLocating; because once-location is set, each call
                // yields one new fix.
                locationClient.startLocation();
            }

            @Override
            public void onCitySelected(String name) {
                returnPickedCity(name);
            }
        });
        searchResultAdapter = new CityListAdapter(this, null);
    }

    /**
     * The text watcher uses emptyView, searchResultView and clearSearchButton, which are assigned
     * further down in this method; it only runs on a text change, after they are set.
     */
    private void initViews() {
        allCityListView = (ListView) findViewById(R.id.listview_all_city);
        allCityListView.setAdapter(cityListAdapter);
        TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(tvLetterOverlay);
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the full list to the first city under the touched letter, using the
                // position the adapter reports.
                int position = cityListAdapter.getPositionForLetter(letter);
                allCityListView.setSelection(position);
            }
        });
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Empty text hides the result list and the empty view, so the full list shows
                // again.
                if (TextUtils.isEmpty(keyword)) {
                    clearSearchButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultView.setVisibility(View.GONE);
                    return;
                }
                clearSearchButton.setVisibility(View.VISIBLE);
                searchResultView.setVisibility(View.VISIBLE);
                List<City> result = cityDatabase.searchCities(keyword);
                // With no match, or a null result, the empty view is shown and the result adapter
                // is not updated.
                if (result == null || result.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    searchResultAdapter.setCities(result);
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultView = (ListView) findViewById(R.id.listview_search_result);
        searchResultView.setAdapter(searchResultAdapter);
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the cities last given to the search adapter.
                String cityName = searchResultAdapter.getCity(position).getName();
                returnPickedCity(cityName);
            }
        });
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);
        backButton = (ImageView) findViewById(R.id.back);
        clearSearchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Setting the text to "" also runs the watcher's empty branch, which hides the same views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                searchInput.setText("");
                clearSearchButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);
        initCityData();
        initViews();
        startLocating();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fix that startLocating or a retry may still be running.
        locationClient.stopLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the Umeng analytics agent for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
