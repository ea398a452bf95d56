/*
 * Shows the product's remark HTML in a WebView inside a product detail tab. onAttach stores the
 * host ProductDetailTabActivity. onCreateView reads the remark from that activity's productDetail
 * and passes the inflated view to initWebView. initWebView wraps the remark in a 320-pixel
 * viewport, configures the WebView and loads the page. Link taps are swallowed by the web client,
 * and page start and end are reported to Umeng analytics on resume and pause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.umeng.analytics.MobclickAgent;

public class GoodsConfigFragment extends Fragment {

    public WebView webView;
    private WebSettings webSettings;
    public ProductDetailTabActivity activity;
    private String remark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_config, null);
        // The fragment lifecycle runs onAttach before onCreateView, so activity is already set
        // here. A null remark would be appended to the page as the text "null".
        remark = activity.productDetail.getGoods_remark();
        initWebView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProductDetailTabActivity) context;
    }


    public void initWebView(View view) {
        StringBuffer htmlData = new StringBuffer();
        // The viewport tag fixes the layout width at 320 CSS pixels, and the wide-viewport and
        // overview-mode settings below then scale that layout to fit the view.
        htmlData.append("<meta name='viewport' content='width=320' />")
                .append(remark);
        webView = (WebView) view.findViewById(R.id.wv_goods_config);
        webView.setFocusable(false);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //允许文件打开访问
        webView.getSettings().setAllowFileAccess(true);
        //设置启用缩放功能
        webSettings.setBuiltInZoomControls(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new GoodsConfigWebClient());
        // With a null base URL the string is loaded as data with no page address, so relative
        // links or image paths in the remark have no real location to resolve against.
        webView.loadDataWithBaseURL(null, htmlData.toString(), "text/html", "UTF-8", null);
    }

    private class GoodsConfigWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears any network-image block once loading completes. Nothing in this class sets
            // that block.
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled, and since nothing is loaded,
            // tapping a link in the remark leaves the page unchanged.
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so the analytics library can pair them
        // and time the visit to this fragment.
        MobclickAgent.onPageStart("GoodsConfigFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsConfigFragment");
    }
}
