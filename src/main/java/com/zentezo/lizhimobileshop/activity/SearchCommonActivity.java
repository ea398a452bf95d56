/*
 * Search entry screen: the user picks a search type ("商品" or "店铺") from a popup, then enters a
 * key, taps a hot tag or taps a history row, and is sent to the matching result activity. On
 * create it compares the stored token expiry with the current time in seconds. A live token goes
 * straight to the hot-title request (code 50). Otherwise a token request (code 1) runs first, and
 * its success triggers the title request. Titles fill the tag container in the list header, and
 * tag taps reach search() through the handler as message 20. History is one comma-joined
 * preference string under "search_key", which saveSearchKey appends to and loadSearchHistory
 * splits.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.HotSearchKeyAdapter;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.TitleListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchTitleRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.SearchView;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.zentezo.lizhimobileshop.view.TagViewFactory;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCommonActivity extends BaseActivity implements
        ApiRequest.Callback, SearchView
                .SearchViewListener {

    private String TAG = "SearchCommonActivity";

    /**
     * Bound by the subclass's onViewChanged, like searchKeyListView and searchView, and null until
     * the layout has been set.
     */
    Button deleteButton;

    private TagContainerLayout tagContainer;

    ListView searchKeyListView;
    SearchView searchView;
    private TextView choiceKeyText;


    HotSearchKeyAdapter searchKeyAdapter;
    NetworkBroadcastReceiver networkReceiver;

    private List<TagBean> titleBeans = null;
    /**
     * Each loadSearchHistory call replaces this list with a new one, so setKeywords must be called
     * again afterwards or the adapter keeps the old list.
     */
    List<String> searchKeys;

    /**
     * Filled with the two type labels in initView. The popup row count and the label written to
     * choiceKeyText both index into it: position 0 is "商品" and position 1 is "店铺".
     */
    private List<String> searchTypes = new ArrayList<String>();
    /**
     * Hot titles from the last code-50 response with result 1; null until then.
     */
    private List<String> titles;
    private TagFactory tagFactory;

    private ListView popupListView;

    /**
     * Limits a status-0 token reply to one re-request in a row; a successful token resets it.
     */
    private boolean tokenRetried = false;

    /**
     * Created on the thread that builds the activity, so messages are handled there. Message 20
     * carries the key in obj and starts a search. The same handler is also passed to
     * HotSearchKeyAdapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    // obj must be non-null; tag clicks set it to the tag's text.
                    String searchKey = msg.obj.toString();
                    search(searchKey);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Pushes the current titles into the container before reading its child views for the factory,
     * so setTitles must run first. The three styles are a default one, white background with
     * textColor text, and clickBackGroundColor background with white text.
     */
    private void initTags(TagContainerLayout tagView) {

        tagView.setTitles(titles);

        tagFactory = new TagViewFactory(tagView.getAllChildViews(), new TagContainerLayout.TagStyle(),
                new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.white), 0, ContextCompat.getColor(this, R.color.textColor)),
                new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.clickBackGroundColor), 0, ContextCompat.getColor(this, R.color.white)));

        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, int position, String key) {

                if (handler != null) {
                    Message message = handler.obtainMessage(20);
                    // The tag view's text is used, not the key argument.
                    message.obj = view.getText();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });

    }

    /**
     * Neither request made in this class uses code 110. For code 110 a connectivity receiver is
     * registered, and onDestroy unregisters it. Any other failure only shows the error message.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {
        if (requestCode == 110) {
            networkReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        } else {
            showToast(this, error.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {

        // Codes match those passed by requestTitles (50) and requestToken (1); any other code is
        // ignored.
        if (50 == requestCode) {
            TitleListResponse titleResponse = (TitleListResponse) response;
            // Result 1 means success and 0 carries an info message to show; other values are
            // dropped.
            if (1 == titleResponse.result) {
                titles = titleResponse.titles;
                // tagContainer is assigned in initData, so this relies on the header being built
                // before the titles response arrives.
                initTags(tagContainer);
            } else if (titleResponse.result == 0) {
                showToast(this, titleResponse.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tokenResponse = (TokenResponse) response;
            if (1 == tokenResponse.result) {
                tokenRetried = false;
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                // The expiry is stored as returned; onCreate later compares it with the current
                // time in seconds.
                ConfigPrefs.putConfig(SearchCommonActivity.this, "expir_time", tokenResponse.token.getExpir_time());
                requestTitles();
            } else if (tokenResponse.result == 0) {
                // A status of 0 re-requests the token once; other statuses are ignored.
                if (!tokenRetried) {
                    tokenRetried = true;
                    requestToken();
                }
            }
        }
    }

    @Override
    public void onSearchTextChange(String text) {
    }

    // 保存搜索记录
    public void saveSearchKey(String searchKey) {
        String searchKeyPrev = SpUtils.getString2(this, "search_key");
        if (!SPStringUtils.isEmpty(searchKeyPrev)) {
            if (searchKeyPrev.contains(searchKey)) {
                searchKey = searchKeyPrev;
            } else {
                searchKey = searchKeyPrev + "," + searchKey;
            }
        }
        SpUtils.putString(this, "search_key", searchKey);
    }


    // 启动搜索结果列表
    public void search(String searchKey) {
        // An empty key is not saved but still opens the result screen.
        if (!SPStringUtils.isEmpty(searchKey)) {
            saveSearchKey(searchKey);
        }
        // The type is read from the label text, so it must exactly match a searchTypes entry. Any
        // other text starts nothing, yet the screen still finishes.
        if ("商品".equals(choiceKeyText.getText().toString().trim())) {
            Intent intent = new Intent(this, ProductListSearchResultActivity.class);
            intent.putExtra("searchKey", searchKey);
            // searchKeyonce is the raw edit-box text. It differs from searchKey when the search
            // came from a tag or a history row, or when the text had surrounding spaces.
            intent.putExtra("searchKeyonce", searchView.getSearchEditText().getText().toString());
            startActivity(intent);
        } else if ("店铺".equals(choiceKeyText.getText().toString().trim())) {
            Intent intent = new Intent(this, ShopListActivity.class);
            intent.putExtra("searchKey", searchKey);
            startActivity(intent);
        }
        // The screen closes after every search attempt, whichever branch ran.
        finish();
    }


    /**
     * Sets up the type picker. Tapping the label or its surrounding layout opens a 400×300 popup
     * listing searchTypes below the layout, and picking row n writes searchTypes[n] into the
     * label. The search button searches the trimmed edit-box text.
     */
    @Override
    public void initView() {
        searchTypes.add("商品");
        searchTypes.add("店铺");

        searchView.getSearchEditText().setFocusable(true);

        searchView.setSearchViewListener(this);

        choiceKeyText = (TextView) searchView.findViewById(R.id.choice_key);
        final LinearLayout choiceKeyLayout = (LinearLayout) searchView.findViewById(R.id.choice_key_ll);

        // The label sits inside choiceKeyLayout and has its own click listener, so taps on the
        // label are handled here and not by the layout's listener below.
        choiceKeyLayout.findViewById(R.id.choice_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View convertView = getLayoutInflater().inflate(R.layout.popupwindow, null);
                popupListView = (ListView) convertView.findViewById(R.id.lsvMore);
                popupListView.setSelector(getResources().getDrawable(
                        R.drawable.button_gray_selector));
                SearchKeyAdapter adapter = new SearchKeyAdapter();
                popupListView.setAdapter(adapter);
                final PopupWindow window = new PopupWindow(convertView, 400, 300);
                window.setAnimationStyle(R.style.popup_window_anim);

                window.setFocusable(true);
                window.setOutsideTouchable(true);
                window.update();
                // The window opens below choiceKeyLayout, shifted 10 pixels to the left.
                window.showAsDropDown(choiceKeyLayout, -10,
                        0);
                popupListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                                choiceKeyText.setText(searchTypes.get(position));
                                window.dismiss();
                            }
                        });
            }
        });

        searchView.findViewById(R.id.choice_key_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View convertView = getLayoutInflater().inflate(R.layout.popupwindow, null);
                popupListView = (ListView) convertView.findViewById(R.id.lsvMore);
                popupListView.setSelector(getResources().getDrawable(
                        R.drawable.button_gray_selector));
                SearchKeyAdapter adapter = new SearchKeyAdapter();
                popupListView.setAdapter(adapter);
                final PopupWindow window = new PopupWindow(convertView, 400, 300);
                window.setAnimationStyle(R.style.popup_window_anim);

                window.setFocusable(true);
                window.setOutsideTouchable(true);
                window.update();
                window.showAsDropDown(choiceKeyLayout, -10,
                        0);
                popupListView
                        .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                                choiceKeyText.setText(searchTypes.get(position));
                                window.dismiss();
                            }
                        });
            }
        });


        searchView.findViewById(R.id.search_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchView.getSearchEditText().getText().toString().trim();
                search(searchView.getSearchEditText().getText().toString().trim());
            }
        });
    }

    /**
     * The hot-tag header is added before setAdapter, as ListView on older platform versions
     * requires. Any searchKey extra from the intent is preloaded into the search view, then
     * history is loaded into the adapter. tagContainer is looked up from the header, so it stays
     * null until this runs.
     */
    @Override
    public void initData() {
        View headerView = View.inflate(this, R.layout.common_search_hotkey_item, null);
        searchKeyListView.addHeaderView(headerView);

        searchKeyAdapter = new HotSearchKeyAdapter(this, handler);
        searchKeyListView.setAdapter(searchKeyAdapter);

        if (getIntent() != null && getIntent().getStringExtra("searchKey") != null) {
            String keyword = getIntent().getStringExtra("searchKey");
            searchView.setSearchKey(keyword);
        }

        loadSearchHistory();
        searchKeyAdapter.setKeywords(searchKeys);
        tagContainer = (TagContainerLayout) headerView.findViewById(R.id.search_tag_container);
    }

    @Override
    public void bindListeners() {

        searchKeyListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String searchKey = (String) searchKeyAdapter.getItem(position);
                search(searchKey);
            }
        });

        if (searchView.getSearchEditText() != null) {
            searchView.getSearchEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both the search key and the enter key search with the untrimmed text.
                    // Returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        String searchKey = searchView.getSearchEditText().getText().toString();
                        search(searchKey);
                    }
                    return false;
                }
            });
        }
    }

    // 获取token
    public void requestToken() {
        // The reply arrives in onSuccess with code 1, or in onError2.
        Map<String, String> params = new ApiParams().buildAppCredentialsParams();

        TokenRequest request = new TokenRequest(this, params,
                1);
        request.setCallback(this);
        request.send();
    }

    // 获取搜索热门Tag
    public void requestTitles() {
        // The reply arrives in onSuccess with code 50; on success the titles fill the header tags.
        Map<String, String> params = new ApiParams().buildSessionOnlyParams();

        SearchTitleRequest productCategoryRequest = new SearchTitleRequest(this,
                params, 50);
        productCategoryRequest.setCallback(this);
        productCategoryRequest.send();
    }


    @Override
    public void onBack() {
        finish();
    }


    // 加载搜索记录
    public void loadSearchHistory() {
        searchKeys = new ArrayList<String>();

        String historyKeys = SpUtils.getString2(this, "search_key");
        if (!SPStringUtils.isEmpty(historyKeys)) {
            String historyKeyArr[] = historyKeys.split(",");
            if (historyKeyArr != null) {
                for (int i = 0; i < historyKeyArr.length; i++) {
                    if (!SPStringUtils.isEmpty(historyKeyArr[i])) {
                        searchKeys.add(historyKeyArr[i]);
                    }
                }
            }
        }

    }

    /**
     * Feeds the type popup with one row per searchTypes entry, inflating a new row each time. Row
     * 0 gets the goods icon and every other row gets the shop icon.
     */
    public class SearchKeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(SearchCommonActivity.this).inflate(R.layout.searchkey, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.search_key_tv);
            ImageView iv = (ImageView) convertView.findViewById(R.id.search_key_iv);
            textView.setText(searchTypes.get(position));
            if (position == 0) {
                iv.setImageResource(R.mipmap.search_things);
            } else {
                iv.setImageResource(R.mipmap.search_shop);
            }
            return convertView;
        }
    }


    /**
     * Reached from the delete button through the subclass's listener. It clears the edit box and
     * the history preference, then reloads the now-empty history and hands the new list to the
     * adapter.
     */
    public void onButtonClick(View view) {
        switch (view.getId()) {

            case R.id.search_delete_btn:
                // 清除搜索框
                if (searchView.getSearchEditText() != null) {
                    searchView.getSearchEditText().setText("");
                }

                // 清除搜索记录
                SpUtils.putString(this, "search_key", "");
                loadSearchHistory();
                searchKeyAdapter.setKeywords(searchKeys);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A missing value defaults to 0, which always takes the token path. For example, a stored
        // 1000 with the current time at 999 s requests titles directly, while 999 against 1000
        // requests a token first.
        Long expir_time = (Long) ConfigPrefs.getConfig(SearchCommonActivity.this, "expir_time", 0L);
        if (expir_time > (System.currentTimeMillis() / 1000)) {
            requestTitles();
        } else {
            requestToken();
            // The titles are requested once the new token has been saved.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus on the search box is re-enabled on every resume.
        if (searchView.getSearchEditText() != null) {
            searchView.getSearchEditText().setFocusable(true);
            searchView.getSearchEditText().setFocusableInTouchMode(true);
        }
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A receiver exists only if onError2 received code 110.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void setupLayout() {
        super.setupLayout();
    }

}
