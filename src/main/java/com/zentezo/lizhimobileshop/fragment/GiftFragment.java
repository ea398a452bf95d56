/*
 * Builds a search page with hot keyword tags fetched from the server, history tags read from
 * shared preferences, and a product search that starts when any tag is tapped. loadData checks the
 * stored token expiry. If the token is still valid, it requests keywords under code 50 directly;
 * otherwise it requests a token under code 1, and onSuccess saves that token and its expiry before
 * requesting keywords. A tag click is posted to the handler as message 20, which records the
 * keyword in the comma-joined history preference, opens the search result activity and finishes
 * the current one.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductListSearchResultActivity;
import com.zentezo.lizhimobileshop.adapter.HotKeyAdapter;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SearchKeywordsRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SearchKeywordsResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;
import com.zentezo.lizhimobileshop.view.TagViewFactory;
import com.soubao.tpshop.utils.SPStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftFragment extends BaseFragment implements ApiRequest.Callback {

    private ListView hotKeyList;
    HotKeyAdapter hotKeyAdapter;
    private TagContainerLayout hotTagLayout;
    private TagContainerLayout historyTagLayout;
    private TagFactory tagFactory;
    /**
     * onSuccess replaces hotKeyTitles wholesale with the server list, while historyList only grows
     * as stored keys are appended to it.
     */
    private List<String> hotKeyTitles = new ArrayList<>();
    private List<String> historyList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    /**
     * Limits failed token requests to one retry per loadData call; loadData clears it before the
     * first token request.
     */
    private boolean tokenRetried;

    @Override
    public void onResume() {
        super.onResume();
    }

    // Message 20 carries the text of a clicked tag to search for
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    startSearch(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The titles are set on the container before its child views are collected for the tag
     * factory, which gets a default style and two styles built from color resources. A tap does
     * not search directly but posts the tag text to the handler as message 20.
     */
    private void initHotTags(TagContainerLayout containerLayout) {
        containerLayout.setTitles(hotKeyTitles);
        tagFactory = new TagViewFactory(containerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(),
                        new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.search_color), 0,
                                        ContextCompat.getColor(getContext(), R.color.textColor)),
                        new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.clickBackGroundColor), 0,
                                        ContextCompat.getColor(getContext(), R.color.white)));

        containerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, int position, String text) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(20);
                    msg.obj = view.getText();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });
    }

    private void loadSearchHistory() {
        // History is one preference string of keys joined by commas, so "phone,case" becomes two
        // tags; an empty or missing value leaves the history container untouched.
        String searchKeys = SpUtils.getString(getContext(), "search_key", "");
        if (!TextUtils.isEmpty(searchKeys)) {
            String[] keys = searchKeys.split(",");
            for (int i = 0; i < keys.length; i++) {
                historyList.add(keys[i]);
            }
            initHistoryTags(historyTagLayout);
        }
    }

    /**
     * Uses the same setup as initHotTags but with the history titles. tagFactory is overwritten
     * here, so it refers to whichever container was set up last.
     */
    private void initHistoryTags(TagContainerLayout containerLayout) {
        containerLayout.setTitles(historyList);
        tagFactory = new TagViewFactory(containerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(),
                        new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.search_color), 0,
                                        ContextCompat.getColor(getContext(), R.color.textColor)),
                        new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.clickBackGroundColor), 0,
                                        ContextCompat.getColor(getContext(), R.color.white)));

        containerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, int position, String text) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(20);
                    msg.obj = view.getText();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View rootView = layoutinflater.inflate(R.layout.gift_fragment, null, false);
        super.setupView(rootView);
        return rootView;
    }

    /**
     * Sends a token request built from app credentials under request code 1; the keyword request
     * follows only from onSuccess once a token has been saved.
     */
    public void fetchHotKeywords() {
        Map<String, String> postParams = new ApiParams().buildAppCredentialsParams();
        TokenRequest request = new TokenRequest(getContext(), postParams, 1);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void onError2(VolleyError volleyerror, int i) {
    }

    // Request code 50: search keywords, request code 1: token
    @Override
    public void onSuccess(BaseResponse baseresponse, int i) {
        SearchKeywordsResponse response = null;
        if (50 == i) {
            response = (SearchKeywordsResponse) baseresponse;
            // Result 1 replaces the titles and rebuilds the hot tags, result 0 shows the server
            // message, and any other result is ignored.
            if (1 == response.result) {
                hotKeyTitles = response.keywords;
                this.initHotTags(this.hotTagLayout);
            } else if (response.result == 0) {
                this.showToast(getContext(), response.getInfo());
            }
        } else if (1 == i) {
            TokenResponse tokenResponse = (TokenResponse) baseresponse;
            if (1 == tokenResponse.result) {
                // Saving the expiry here is what lets a later loadData call skip the token request
                // while the token is still valid.
                TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
                ConfigPrefs.putConfig(getContext(), "expir_time", tokenResponse.token.getExpir_time());
                this.fetchGiftCategories();
                return;
            }
            // Any other result value, or a second failure after the one retry, ends the flow with
            // no keyword request.
            if (tokenResponse.result == 0 && !tokenRetried) {
                // A failed token request starts one more token request per load.
                tokenRetried = true;
                this.fetchHotKeywords();
            }
        }
    }

    @Override
    public void loadData() {
        // The expiry is compared with the current time in seconds. The default 0, used when
        // nothing is stored, always takes the token path. An expiry of 5000 against a current 4999
        // takes the keyword path instead.
        long expirTime = (Long) ConfigPrefs.getConfig(getContext(), "expir_time", 0L);
        if (expirTime > System.currentTimeMillis() / 1000) {
            this.fetchGiftCategories();
        }else {
            // The keywords are loaded once the new token has been saved.
            tokenRetried = false;
            this.fetchHotKeywords();
        }
        // History loads on both branches and does not wait for either network request.
        loadSearchHistory();
    }

    public void fetchGiftCategories() {
        // Uses session-only params under request code 50, which onSuccess casts to the keyword
        // response.
        Map<String, String> postParams = new ApiParams().buildSessionOnlyParams();
        SearchKeywordsRequest request = new SearchKeywordsRequest(getContext(), postParams, 50);
        request.setCallback(this);
        request.send();
    }

    @Override
    public void initViews(View rootView) {
        hotKeyList = (ListView) rootView.findViewById(R.id.gift_search_key_listv);
        View headerView = View.inflate(getContext(), R.layout.common_search_hotkey_item, null);
        // The header is added before setAdapter, the order that older Android ListView versions
        // require.
        hotKeyList.addHeaderView(headerView);
        hotKeyAdapter = new HotKeyAdapter(getContext());
        hotKeyList.setAdapter(hotKeyAdapter);
        hotTagLayout = (TagContainerLayout) rootView.findViewById(R.id.search_tag_container);
        historyTagLayout = (TagContainerLayout) rootView.findViewById(R.id.search_tag_container_history);
    }

    private String searchKeys;
    public void saveSearchKey(String searchKey) {
        // Rereads the stored string on each call, so the field only holds the value last written.
        searchKeys = SpUtils.getString(getContext(), "search_key", "");
        // Duplicates are checked against the whole joined string. With "phone,case" stored, both
        // "case" and "pho" are skipped, while "tablet" gives "phone,case,tablet".
        if (!SPStringUtils.isEmpty(searchKeys) && !searchKeys.contains(searchKey)) {
            searchKeys = searchKeys + "," + searchKey;
        } else if (SPStringUtils.isEmpty(searchKeys)) {
            searchKeys = searchKey;
        }
        SpUtils.putString(getContext(), "search_key", searchKeys);
    }

    public void startSearch(String searchKey) {
        // An empty keyword is not saved but still starts a search with that empty value.
        if(!SPStringUtils.isEmpty(searchKey)){
           this.saveSearchKey(searchKey);
        }
        Intent intent = new Intent(getActivity(), ProductListSearchResultActivity.class);
        intent.putExtra("searchKey", searchKey);
        startActivity(intent);
        // Finishing the host activity removes this screen, so leaving the results does not return
        // here.
        getActivity().finish();
    }
}
