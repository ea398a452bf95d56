/*
 * Runs the shop search screen. One tag container is filled with hot keywords from the server,
 * another with past searches kept in shared preferences, and a tapped tag opens the product search
 * result page. loadData sends the keyword request (code 50) directly while the stored token expiry
 * is still ahead. Otherwise it first fetches a token (code 1), whose success handler saves it and
 * then sends the keyword request. History is read from preferences either way. A tag tap posts
 * message 20 to handler, which stores the keyword in history, starts the result activity and
 * closes the current one.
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
import com.zentezo.lizhimobileshop.response.HotSearchResponse;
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

/**
 * Description: 商城搜索
 *
 */
public class ShopFragment extends BaseFragment implements ApiRequest.Callback{

    private ListView keyListView;
    /**
     * Replaced by each successful keyword reply and shown in hotTags.
     */
    private List<String> hotKeys = new ArrayList<String>();
    /**
     * Overwritten by each bind of either container, so it refers to whichever container was bound
     * last.
     */
    private TagFactory tagFactory;
    private TagContainerLayout hotTags;
    private TagContainerLayout historyTags;
    HotKeyAdapter hotKeyAdapter;
    /**
     * Filled from the comma-separated shop_search_key preference. This class only adds entries to
     * it.
     */
    private List<String> historyKeys = new ArrayList<String>();
    /**
     * Cleared after each saved token, so a refusal is retried once per run of refusals.
     */
    private boolean tokenRetried;

    @Override
    public void bindListeners() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent; the child views are looked up in initViews.
        View view = inflater.inflate(R.layout.shop_fragment, null, false);

        super.setupView(view);

        return view;

    }

    /**
     * Asks for a token with the app credentials under code 1. A successful reply saves it and then
     * calls loadHotKeys.
     */
    public void fetchToken() {

        Map<String, String> p = new ApiParams().buildAppCredentialsParams();
        TokenRequest tr = new TokenRequest(getContext(), p, 1);
        tr.setCallback(this);
        tr.send();
    }

    /**
     * No code gets error handling, so a failed token or keyword request leaves the hot tags as
     * they were and shows no message.
     */
    @Override
    public void onError2(VolleyError error, int requestCode) {

    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (50 == requestCode) {
            SearchKeywordsResponse keywordsResponse = (SearchKeywordsResponse) response;
            if (1 == keywordsResponse.result) {
                // The reply list replaces hotKeys before binding, so the container shows only the
                // latest keywords.
                hotKeys = keywordsResponse.keywords;
                bindHotTags(hotTags);
            } else if (0 == keywordsResponse.result) {
                showToast(getContext(), keywordsResponse.getInfo());
            }
        } else if (1 == requestCode) {
            TokenResponse tr = (TokenResponse) response;
            if (1 == tr.result) {
                tokenRetried = false;
                TokenStore.saveToken(getContext(), tr.token.getToken());
                ConfigPrefs.putConfig(getContext(), "expir_time", tr.token.getExpir_time());
                loadHotKeys();
            } else if (0 == tr.result && !tokenRetried) {
                // A first refusal sends one more token request at once. A second refusal in a row
                // is dropped, and a later success clears the flag.
                tokenRetried = true;
                fetchToken();
            }
        }
        //根据关键字筛选商品
        else if (99 == requestCode) {
            HotSearchResponse keywordsResponse = (HotSearchResponse) response;
            // For code 99 only a result of 0 is acted on, by showing the server message.
            if (0 == keywordsResponse.result) {
                showToast(getContext(), keywordsResponse.getInfo());
            }
        }
    }

    @Override
    public void loadData() {

        // expir_time is stored in seconds, so the current time is divided by 1000. The default 0
        // makes a first run fetch a token.
        if ((long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l) > (System.currentTimeMillis() / 1000)) {
           loadHotKeys();
        } else {

            // The keyword request is sent once the new token has been saved.
            fetchToken();
        }

        //历史搜索记录
        loadHistory();
    }

    /**
     * Sends the keyword request with session-only parameters under code 50.
     */
    public void loadHotKeys() {
        Map<String, String> p = new ApiParams().buildSessionOnlyParams();
        SearchKeywordsRequest lbr = new SearchKeywordsRequest(getContext(), p, 50);
        lbr.setCallback(this);
        lbr.send();
    }

    @Override
    public void initViews(View view) {
        //热门搜索列表
        keyListView = (ListView) view.findViewById(R.id.search_key_listv);
        // The header row is added before setAdapter, which ListView requires on older platform
        // versions.
        keyListView.addHeaderView(View.inflate(getContext(), R.layout.common_search_hotkey_item, null));
        this.hotKeyAdapter = new HotKeyAdapter(getContext());
        keyListView.setAdapter(this.hotKeyAdapter);
        //热门标签
        this.hotTags = (TagContainerLayout) view.findViewById(R.id.search_tag_container);
        //历史标签
        this.historyTags = (TagContainerLayout) view.findViewById(R.id.search_tag_container_history);
    }

    /**
     * 点击标签后用标签文字发起搜索
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 20 is acted on; the tag click listeners send it with the tag text in obj.
            // Other codes fall through.
            switch (msg.what){
                case 20:
                    startSearch(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * An empty keyword skips the history save but still opens the result page with that keyword.
     */
    public void startSearch(String keyWord){

        if (!SPStringUtils.isEmpty(keyWord)) {
            saveSearchKey(keyWord);
        }

        //跳转到商城搜索结果页面
        Intent intent = new Intent(getActivity(), ProductListSearchResultActivity.class);
        intent.putExtra("searchKey",keyWord);
        startActivity(intent);
        // Finishing the host activity means back from the result page does not return to this
        // screen.
        getActivity().finish();

    }

    /**
     *
     * 加载历史标签集合
     */
    private void loadHistory() {

        // History is one string of keywords joined by commas; for example, "phone,case" yields two
        // tags in that order. An empty value leaves historyTags unbound.
        String history = SpUtils.getString(getContext(), "shop_search_key","");
        if (!TextUtils.isEmpty(history)) {
            String[] historyArr = history.split(",");
            for (int i = 0; i < historyArr.length; i++) {
                this.historyKeys.add(historyArr[i]);
            }
            //标签容器绑定历史标签
            bindHistoryTags(this.historyTags);
        }
    }

    private void bindHistoryTags(TagContainerLayout tagContainerLayout) {
        tagContainerLayout.setTitles(historyKeys);
        // Three TagStyle instances are passed: a default one, one built from search_color and
        // textColor, and one from clickBackGroundColor and white.
        tagFactory = new TagViewFactory(tagContainerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(), new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.search_color), 0, ContextCompat.getColor(getContext(), R.color.textColor)), new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.clickBackGroundColor), 0, ContextCompat.getColor(getContext(), R.color.white)));
        // A tap sends the tapped view's text, not the str argument, to handler as message 20.
        // Cross clicks and long clicks do nothing.
        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, int position, String str) {

                if (null != handler) {
                    Message msg = handler.obtainMessage(20);
                    msg.obj = view.getText();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String str) {

            }
        });
    }


    /**
     * Performs the same binding as bindHistoryTags, applied to hotKeys.
     */
    private void bindHotTags(TagContainerLayout tagContainerLayout) {
        tagContainerLayout.setTitles(hotKeys);
        tagFactory = new TagViewFactory(tagContainerLayout.getAllChildViews(), new TagContainerLayout.TagStyle(), new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.search_color), 0, ContextCompat.getColor(getContext(), R.color.textColor)), new TagContainerLayout.TagStyle(ContextCompat.getColor(getContext(), R.color.clickBackGroundColor), 0, ContextCompat.getColor(getContext(), R.color.white)));
        tagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, int position, String str) {

                if (null != handler) {
                    Message msg = handler.obtainMessage(20);
                    msg.obj = view.getText();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String str) {

            }
        });
    }

    /**
     *
     * 保存搜索列表
     */
    public void saveSearchKey(String searchKey) {

        String sk = SpUtils.getString(getContext(), "shop_search_key", "");
        // There are three cases. An empty stored value stores the key alone, and a stored value
        // not containing the key gets ",key" appended. A stored value that contains the key is
        // written back unchanged. The test is a substring check, so with "phone" stored, "one" is
        // not added.
        if (!SPStringUtils.isEmpty(sk) && !sk.contains(searchKey)) {
            searchKey = sk + "," + searchKey;
        } else if (!SPStringUtils.isEmpty(sk)) {
            searchKey = sk;
        }
        SpUtils.putString(getContext(), "shop_search_key", searchKey);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
