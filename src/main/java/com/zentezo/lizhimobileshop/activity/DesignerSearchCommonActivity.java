/*
 * Lets the user pick a keyword for searching designer works and then opens the matching results
 * screen. On creation it checks the stored token expiry. If the token is still valid it loads
 * keyword suggestions at once; otherwise it refreshes the token first. onSuccess routes both
 * replies by request code: code 1 stores the new token and then loads keywords, and code 99 fills
 * the hot and near_search tag containers in the list header. The list rows show history keys,
 * which are kept as one comma-joined preference string. Tag taps, row taps, the search button and
 * the enter key all end in startSearch, which saves the key, opens the results screen chosen by
 * the selector text and finishes.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.adapter.HotSearchKeyAdapter;
import com.zentezo.lizhimobileshop.model.DesignerWorksPularKeyModel;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.request.WorksSearchKeywordsRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.HotSearchResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.reveiver.NetworkBroadcastReceiver;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.StringPreferences;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.SearchView;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.zentezo.lizhimobileshop.view.TagViewFactory;
import com.soubao.tpshop.utils.SPStringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设计师作品相关搜索Activity
 */
public class DesignerSearchCommonActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback, SearchView.SearchViewListener {

    /**
     * Replaced with a new list by each loadHistoryKeys call; the adapter receives the list that
     * exists when bindListeners runs.
     */
    private List<String> historyKeys = new ArrayList<>();//历史搜索关键词集合
    /**
     * Set only by a code-99 reply whose result is 1, and null until then; the same holds for
     * nearSearchKeys.
     */
    private List<String> hotSearchKeys;//搜索热词关键词集合
    private List<String> nearSearchKeys;//near_search关键词集合

    private DesignerWorksPularKeyModel hotKeyModel;//搜索热词、near_search关键词Model

    private SearchView searchView;
    private ListView searchKeyList;
    HotSearchKeyAdapter hotKeyAdapter;
    NetworkBroadcastReceiver networkReceiver;
    /**
     * Its text decides which results screen startSearch opens, and the popup rows write one of the
     * two choiceItems into it.
     */
    private TextView choiceKeyView;
    private ListView popupList;

    private TagContainerLayout searchTagContainer;//搜索热词TagView容器布局
    private TagContainerLayout nearSearchTagContainer;//near_search TagView容器布局
    private TagFactory tagFactory;//TagView工厂类

    /**
     * Filled in initView with the two options. The popup adapter and its click handler both index
     * into it, so a row position equals a list index.
     */
    private List<String> choiceItems = new ArrayList<>();

    /**
     * Set on the first failed refresh, so a result of 0 leads to at most one extra token request
     * for this activity.
     */
    private boolean tokenRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_designer_search_common);
        // The stored expiry is in seconds, so the millisecond clock is divided by 1000 before the
        // comparison, and the default of 0 counts as expired. Example: a stored 2000 against a
        // clock of 1999500 ms compares 2000 > 1999, so the keywords load directly.
        if ((Long) ConfigPrefs.getConfig(this, "expir_time", 0L) > (System.currentTimeMillis()) / 1000) {
            loadSearchKeywords();
        } else {//过期
            // The keyword request is sent from the token callback once the refresh succeeds.
            refreshToken();
        }
        initPlaceholder();
        super.setupLayout();
    }

    @Override
    public void onSearchTextChange(String text) {

    }

    @Override
    public void onSuccess(BaseResponse success, int requestCode) {
        // In both branches, result values other than 1 and 0 are ignored.
        if (99 == requestCode) {//加载作品热搜关键词成功回调
            HotSearchResponse response = (HotSearchResponse) success;
            if (1 == response.result) {
                hotKeyModel = response.keyModel;
                //设置热词关键词和near_search关键词集合
                hotSearchKeys = hotKeyModel.getHot_search();
                nearSearchKeys = hotKeyModel.getNear_search();
                //动态添加标签Tag
                bindHotTags(searchTagContainer);
                bindNearTags(nearSearchTagContainer);
            } else if (response.result == 0) {
                showToast(this, response.getInfo());
            }
        } else if (1 == requestCode) {//token刷新成功回调
            TokenResponse tokenResponse = (TokenResponse) success;
            if (1 == tokenResponse.result) {
                // The token and its expiry are saved before the keyword request; the expiry is the
                // value the onCreate check reads on later visits.
                TokenStore.saveToken(this, tokenResponse.token.getToken());
                ConfigPrefs.putConfig(this, "expir_time", tokenResponse.token.getExpir_time());
                loadSearchKeywords();
            } else if (tokenResponse.result == 0) {
                // A result of 0 triggers one more token request; further failures are not retried.
                if (!tokenRetried) {
                    tokenRetried = true;
                    refreshToken();
                }
            }
        }
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void initView() {
        //初始化界面布局控件
        searchView = (SearchView) findViewById(R.id.designer_search_view);
        searchKeyList = (ListView) findViewById(R.id.designer_search_key_listv);
        // Position 0 is 设计作品 and position 1 is 在售作品, the same strings that startSearch compares
        // against.
        choiceItems.add("设计作品");
        choiceItems.add("在售作品");
        searchView.getSearchEditText().setFocusable(true);
        searchView.setSearchViewListener(this);
        choiceKeyView = (TextView) searchView.findViewById(R.id.designer_choice_key);
        final LinearLayout choiceLayout = (LinearLayout) searchView.findViewById(R.id.designers_choice_key_ll);
        // The text view and the layout around it open the same popup. Each tap inflates a new
        // popup view and a new adapter.
        choiceLayout.findViewById(R.id.designer_choice_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ppview = getLayoutInflater().inflate(
                        R.layout.designer_popupwindow, null);
                popupList = (ListView) ppview.findViewById(R.id.designer_lsvMore);
                //设置ListView的选择器
                Drawable selector = getResources().getDrawable(R.drawable.button_gray_selector);
                popupList.setSelector(selector);
                SearchKeyAdapter adapter = new SearchKeyAdapter();
                popupList.setAdapter(adapter);
                // 显示PopupWindow
                final PopupWindow pw = new PopupWindow(ppview, 400, 300);
                pw.setAnimationStyle(R.style.popup_window_anim);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.update();
                pw.showAsDropDown(choiceLayout, -10, 0);
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label is read directly from choiceItems by position, because the
                        // adapter's getItem returns null.
                        choiceKeyView.setText(choiceItems.get(position));
                        pw.dismiss();
                    }
                });
            }
        });
        searchView.findViewById(R.id.designers_choice_key_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ppview = getLayoutInflater().inflate(
                        R.layout.designer_popupwindow, null);
                popupList = (ListView) ppview.findViewById(R.id.designer_lsvMore);
                //设置ListView的选择器
                Drawable selector = getResources().getDrawable(R.drawable.button_gray_selector);
                popupList.setSelector(selector);
                SearchKeyAdapter adapter = new SearchKeyAdapter();
                popupList.setAdapter(adapter);
                // 显示PopupWindow
                final PopupWindow pw = new PopupWindow(ppview, 400, 300);
                pw.setAnimationStyle(R.style.popup_window_anim);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.update();
                pw.showAsDropDown(choiceLayout, -10, 0);
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        choiceKeyView.setText(choiceItems.get(position));
                        pw.dismiss();
                    }
                });
            }
        });
        // The search button trims the text, while the enter-key path in initData passes it
        // untrimmed.
        searchView.findViewById(R.id.designer_search_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(searchView.getSearchEditText().getText().toString().trim());
            }
        });
    }

    @Override
    public void bindListeners() {
        // The header holds the two tag containers that are fetched at the end of this method.
        View header = View.inflate(this, R.layout.designer_common_search_hotkey_item, null);

        searchKeyList.addHeaderView(header);
        //设置热词搜索关键词适配器
        hotKeyAdapter = new HotSearchKeyAdapter(this, messageHandler);
        searchKeyList.setAdapter(hotKeyAdapter);

        // A key passed in the intent pre-fills the search box.
        if (getIntent() != null && getIntent().getStringExtra("designer_search_key") != null) {
            String key = getIntent().getStringExtra("designer_search_key");
            searchView.setSearchKey(key);
        }

        // This must run before setKeywords so that the adapter gets the list read from
        // preferences.
        loadHistoryKeys();
        // The list rows show the history keys. The keyword response fills the tag containers, not
        // this adapter.
        hotKeyAdapter.setKeywords(historyKeys);

        searchTagContainer = (TagContainerLayout) header.findViewById(R.id.designer_search_tag_container);
        nearSearchTagContainer = (TagContainerLayout) header.findViewById(R.id.designer_near_search_tag_container);
    }

    @Override
    public void initData() {
        searchKeyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String keyword = (String) hotKeyAdapter.getItem(position);
                startSearch(keyword);
            }

        });
        if (searchView.getSearchEditText() != null) {
            searchView.getSearchEditText().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 只在按下时触发，避免抬起时重复搜索
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String key = searchView.getSearchEditText().getText().toString();
                        startSearch(key);
                    }
                    // Returning false lets the EditText still handle the key after the search has
                    // started.
                    return false;
                }
            });
        }
    }

    private void initPlaceholder() {

    }

    /**
     * 启动搜索
     */
    public void startSearch(String key) {
        // Empty keys are still searched but are not stored in history.
        if (!SPStringUtils.isEmpty(key)) {
            saveSearchKey(key);
        }
        // The selector text chooses the target screen. If it matches neither label, no screen
        // opens, but the activity still finishes.
        if ("设计作品".equals(choiceKeyView.getText().toString().trim())) {
            Intent intent = new Intent(DesignerSearchCommonActivity.this, DesignerWorksListSearchResultActivity.class);
            intent.putExtra("searchKey", key);
            startActivity(intent);
        } else if ("在售作品".equals(choiceKeyView.getText().toString().trim())) {
            Intent intent = new Intent(DesignerSearchCommonActivity.this, DesignerSellWorksListSearchResultActivity.class);
            intent.putExtra("searchKey", key);
            startActivity(intent);
        }
        // The activity finishes in every case, so going back from the results skips this page.
        finish();
    }

    /**
     * 取历史搜索关键词
     */
    public void loadHistoryKeys() {
        // A new list is made on each call, so repeated loads do not duplicate entries.
        historyKeys = new ArrayList<String>();
        String key = StringPreferences.getString(this, "designer_search_key");
        if (SPStringUtils.isEmpty(key)) {
            return;
        }
        // Example: "chair,,lamp" yields chair and lamp, because empty pieces between commas are
        // dropped by the check below.
        String split[] = key.split(",");
        if (split != null) {
            for (int i = 0; i < split.length; i++) {
                if (!SPStringUtils.isEmpty(split[i])) {
                    historyKeys.add(split[i]);
                }
            }
        }
    }

    /**
     * 关键词点击的Handler，收到消息后发起搜索
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 25 is handled. It is the code the tag listeners send, with the tag text in
            // obj.
            switch (msg.what) {
                case 25:
                    startSearch(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 刷新Token
     */
    public void refreshToken() {
        ApiParams apiParams = new ApiParams();
        // App credential params are used with request code 1, which onSuccess routes to the token
        // branch.
        Map<String, String> params = apiParams.buildAppCredentialsParams();
        TokenRequest tokenReq = new TokenRequest(this, params, 1);
        tokenReq.setCallback(this);
        tokenReq.send();
    }

    /**
     * 加载作品热词搜索关键词数据
     */
    public void loadSearchKeywords() {
        ApiParams apiParams = new ApiParams();
        // Request code 99 routes the reply to the keyword branch of onSuccess.
        Map<String, String> params = apiParams.buildTokenOnlyParams();
        WorksSearchKeywordsRequest worksSearchKeywordsRequest = new WorksSearchKeywordsRequest(this, params, 99);
        worksSearchKeywordsRequest.setCallback(this);
        worksSearchKeywordsRequest.send();
    }

    /**
     * near_search关键词多标签绑定
     */
    private void bindNearTags(TagContainerLayout tagContainerLayout) {
        tagContainerLayout.setTitles(nearSearchKeys);//设置关键词
        // The factory gets a default style, a search_color/textColor style and a
        // clickBackGroundColor/white style. The tagFactory field holds whichever bind method ran
        // last.
        tagFactory = new TagViewFactory(tagContainerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(), new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.search_color),
                0, ContextCompat.getColor(this, R.color.textColor)), new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.clickBackGroundColor),
                0, ContextCompat.getColor(this, R.color.white)));
        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView view, int position, String text) {
                // The tag text travels through messageHandler, so startSearch runs in a later pass
                // of the main thread's message loop rather than inside the click callback.
                if (messageHandler != null) {
                    Message message = messageHandler.obtainMessage(25);
                    message.obj = view.getText();
                    messageHandler.sendMessage(message);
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
     * 搜索热词多标签绑定
     */
    private void bindHotTags(TagContainerLayout tagContainerLayout) {
        // This works the same way as bindNearTags, but uses the hot keywords.
        tagContainerLayout.setTitles(hotSearchKeys);//设置关键词
        tagFactory = new TagViewFactory(tagContainerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(), new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.search_color),
                0, ContextCompat.getColor(this, R.color.textColor)), new TagContainerLayout.TagStyle(ContextCompat.getColor(this, R.color.clickBackGroundColor),
                0, ContextCompat.getColor(this, R.color.white)));
        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView view, int position, String text) {
                if (messageHandler != null) {
                    Message message = messageHandler.obtainMessage(25);
                    message.obj = view.getText();
                    messageHandler.sendMessage(message);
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
     * 保存搜索词
     */
    public void saveSearchKey(String key) {
        // History is a single comma-joined string. Example: a stored "lamp" plus the key "chair"
        // becomes "lamp,chair".
        String oldKey = StringPreferences.getString(this, "designer_search_key");
        if (SPStringUtils.isEmpty(oldKey)) {// 第一次执行存储
            oldKey = key;
        } else {
            // contains tests the whole joined string as text, so a key is skipped if it appears
            // anywhere inside it. Example: with "armchair" stored, "chair" is not appended.
            if (!oldKey.contains(key)) {
                oldKey += "," + key;
            }
        }
        StringPreferences.putString(this, "designer_search_key", oldKey);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Backs the two-item choice popup. Each row is a newly inflated designer_searchkey view that
     * shows choiceItems at that index.
     */
    public class SearchKeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return choiceItems.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup group) {
            LayoutInflater inflater = LayoutInflater.from(DesignerSearchCommonActivity.this);
            view = inflater.inflate(R.layout.designer_searchkey, group,
                    false);

            TextView searchKey = (TextView) view
                    .findViewById(R.id.designer_search_key_tv);
            searchKey.setText(choiceItems.get(index));

            return view;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if one was assigned.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the search field focusable again each time the page comes back to the front.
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
}
