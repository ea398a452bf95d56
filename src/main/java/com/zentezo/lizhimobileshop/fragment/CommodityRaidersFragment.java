/*
 * Shows guide categories in a pull-to-refresh list. Loading first compares the cached token expiry
 * with the current time: if it is still valid, categories are requested with code 8; otherwise a
 * token request with code 1 runs, and on success it stores the new token and expiry and then
 * requests categories. Both requests report back through this fragment's ApiRequest.Callback
 * methods, which branch on the request code. Tapping a category opens its product list and logs an
 * analytics event.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.CategoryProductListActivity;
import com.zentezo.lizhimobileshop.adapter.CommodityRaidersAdapter;
import com.zentezo.lizhimobileshop.model.CateListEntity;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.GiftsCategoryRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.GuideListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityRaidersFragment extends BaseFragment implements CommodityRaidersAdapter.CateListener,ApiRequest.Callback {

    private PtrClassicFrameLayout ptrLayout;

    private ListView listView;
    /**
     * Replaced with the category list of each category response, even one whose result is not 1.
     */
    public List<CateListEntity> raiders;
    private CommodityRaidersAdapter adapter;
    /**
     * Allows one extra token request after a result of 0; reset when a token request succeeds.
     */
    private boolean tokenRetried;
    @Override
    public void initViews(View view) {
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.commodity_category_rl);
        listView = (ListView) view.findViewById(R.id.commodity_listv);
    }

    @Override
    public void bindListeners() {
        ptrLayout.postDelayed(new Runnable() {
          @Override
            public void run() {

            }
        }, 150);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            	// A pull to refresh reloads categories directly, without checking token expiry.
            	loadRaiders();
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commodity_raiders_fragment, null, false);
        super.setupView(view);
        return view;
    }

    @Override
    public void loadData() {
    	// The expiry is stored in seconds, so it is compared with milliseconds divided by 1000;
    	// for example, an expiry of 1700 and a current time of 1699000 ms gives 1699, so
    	// categories load without a token request. With no stored value the default 0 forces a
    	// token refresh.
    	long currentTime = (long) ConfigPrefs.getConfig(getContext(), "expir_time", (long) 0);
    	if (currentTime > System.currentTimeMillis() / 1000) {
    		loadRaiders();
    	} else {
    		refreshToken();
    	}
    	// A new adapter is created and set on every loadData call, with this fragment as its click
    	// listener.
    	adapter = new CommodityRaidersAdapter(getContext(), this);
        listView.setAdapter(adapter);
    }

    public void refreshToken() {
		Map<String, String> params = new ApiParams().buildAppCredentialsParams();
		TokenRequest request = new TokenRequest(getContext(), params, 1);
		request.setCallback(this);
		request.send();
	}
    
    public void loadRaiders() {
		Map<String, String> params = new ApiParams().buildSessionParams();
		GiftsCategoryRequest raidersRequest = new GiftsCategoryRequest(getContext(), params, 8);
		raidersRequest.setCallback(this);
		raidersRequest.send();
	}

	@Override
	public void onError2(VolleyError error, int requestCode) {
		// The refresh indicator is stopped on every error so the pull gesture can be used again.
		ptrLayout.refreshComplete();
		// Errors reported with request code 110 show no toast.
		if (requestCode != 110) {
			showToast(getContext(), error.getMessage());
		}
	}

	@Override
	public void onSuccess(BaseResponse response, int requestCode) {
		if(8 == requestCode){
			GuideListResponse guideListResponse = (GuideListResponse) response;
			raiders = guideListResponse.cateList;
			// Result 1 fills the adapter and ends the refresh; result 0 shows the server's info;
			// any other result is ignored here.
			if (1 == guideListResponse.result) {
				try {
					adapter.setCates(raiders);
					ptrLayout.refreshComplete();
				} catch (Exception e) {
					showToast(getContext(),e.getMessage());
					e.printStackTrace();
				}
			}else if(guideListResponse.result == 0) {
    			showToast(getContext(), guideListResponse.getInfo());
			}
		}else if(1 == requestCode){
			TokenResponse tokenResponse = (TokenResponse) response;
			if(1 == tokenResponse.result){
				tokenRetried = false;
				// The token is saved before the expiry so that the category request made next can
				// use it.
				TokenStore.saveToken(getContext(), tokenResponse.token.getToken());
				ConfigPrefs.putConfig(getContext(), "expir_time", tokenResponse.token.getExpir_time());
				loadRaiders();
			}else if(tokenResponse.result == 0 && !tokenRetried){
				tokenRetried = true;
				refreshToken();
			}
		}
	}

	@Override
	public void onCateClick(CateListEntity raider) {
		Intent intent = new Intent(getActivity(), CategoryProductListActivity.class);
		// The category's g_id is passed as the "g_id" extra for the product list screen.
		intent.putExtra("g_id", raider.getG_id());
		getActivity().startActivity(intent);
		// 友盟统计分类ID
		HashMap<String, String> map = new HashMap<String, String>();
		// The event is named "g_id" and carries the category id under the key "type".
		map.put("type", raider.getG_id());
		MobclickAgent.onEvent(getContext(), "g_id", map);
	}
	
	
}
